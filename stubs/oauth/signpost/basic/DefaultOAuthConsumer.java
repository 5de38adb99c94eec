// Stand-in for the signpost OAuth client library's default consumer (DefaultOAuthConsumer). This
// is a stand-in, not the library: it keeps the key, secret and token and signs nothing.
package oauth.signpost.basic;

import oauth.signpost.OAuthConsumer;

public class DefaultOAuthConsumer implements OAuthConsumer {

	private final String consumerKey;

	private final String consumerSecret;

	private volatile String token;

	private volatile String tokenSecret;

	public DefaultOAuthConsumer(String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}

	@Override
	public String getToken() {
		return token;
	}

	@Override
	public String getTokenSecret() {
		return tokenSecret;
	}

	@Override
	public void setTokenWithSecret(String token, String tokenSecret) {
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
