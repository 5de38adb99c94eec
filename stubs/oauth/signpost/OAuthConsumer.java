// Stand-in for the signpost OAuth client library's consumer interface (OAuthConsumer), with only
// the members the app calls. This is a stand-in, not the library.
package oauth.signpost;

public interface OAuthConsumer {

	/** The token (request token, then access token). */
	String getToken();

	String getTokenSecret();

	/** Sets the token and its secret. */
	void setTokenWithSecret(String token, String tokenSecret);
}
