// Stand-in for the signpost OAuth client library's provider interface (OAuthProvider), with only
// the members the app calls. This is a stand-in, not the library.
package oauth.signpost;

public interface OAuthProvider {

	/**
	 * Gets a request token into the consumer and returns the address the browser is to open.
	 */
	String retrieveRequestToken(OAuthConsumer consumer, String callbackUrl) throws Exception;

	/** Trades the consumer's request token and the verifier for an access token, into the consumer. */
	void retrieveAccessToken(OAuthConsumer consumer, String verifier) throws Exception;
}
