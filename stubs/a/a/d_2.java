// Stand-in for the OAuth client library's consumer interface (OAuthConsumer), kept under the short
// name the app uses, with only the members the app calls. This is a stand-in, not the library.
package a.a;

public interface d_2 {

	/** The token (request token, then access token). */
	String a();

	/** The token secret. */
	String b();

	/** Sets the token and its secret. */
	void a(String token, String tokenSecret);
}
