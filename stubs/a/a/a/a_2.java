// Stand-in for the OAuth client library's default consumer (DefaultOAuthConsumer), kept under the
// short name the app uses. This is a stand-in, not the library: it keeps the key, secret and token
// and signs nothing.
package a.a.a;

import a.a.d_2;

public class a_2 implements d_2 {

	private final String consumerKey;

	private final String consumerSecret;

	private volatile String token;

	private volatile String tokenSecret;

	public a_2(String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}

	@Override
	public String a() {
		return token;
	}

	@Override
	public String b() {
		return tokenSecret;
	}

	@Override
	public void a(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	String consumerKey() {
		return consumerKey;
	}

	String consumerSecret() {
		return consumerSecret;
	}
}
