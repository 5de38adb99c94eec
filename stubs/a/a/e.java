// Stand-in for the OAuth client library's provider interface (OAuthProvider), kept under the short
// name the app uses, with only the members the app calls. This is a stand-in, not the library.
package a.a;

public interface e {

	/**
	 * Gets a request token into the consumer and returns the address the browser is to open.
	 */
	String a(d_2 consumer, String callbackUrl) throws Exception;

	/** Trades the consumer's request token and the verifier for an access token, into the consumer. */
	void b(d_2 consumer, String verifier) throws Exception;
}
