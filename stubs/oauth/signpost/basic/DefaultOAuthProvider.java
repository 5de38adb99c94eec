// Stand-in for the signpost OAuth client library's default provider (DefaultOAuthProvider), with
// only the members the app calls. This is a stand-in, not the library: it runs the OAuth 1.0a
// steps in plain http against the local stand-in server (localserver.GameServerStandIn), reached
// only through the JVM proxy setting (-Dhttp.proxyHost/-Dhttp.proxyPort); without that setting it
// refuses, so Twitter is never called. The authorize step stands in for Twitter's authorize page and the user's "allow".
package oauth.signpost.basic;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches request and access tokens over plain http through the JVM proxy and stores each token
 * and secret in the consumer; unlike signpost, which signs requests through the consumer, this
 * stub sends an unsigned Authorization header and throws IOException.
 */
public class DefaultOAuthProvider implements OAuthProvider {

	private final String requestTokenUrl;

	private final String accessTokenUrl;

	private final String authorizeUrl;

	public DefaultOAuthProvider(String requestTokenUrl, String accessTokenUrl, String authorizeUrl) {
		this.requestTokenUrl = requestTokenUrl;
		this.accessTokenUrl = accessTokenUrl;
		this.authorizeUrl = authorizeUrl;
	}

	/**
	 * Gets a request token into the consumer, then "allows" it at the
	 * authorize address and returns where that sends the browser: the callback address with
	 * oauth_token and oauth_verifier.
	 */
	@Override
	public String retrieveRequestToken(OAuthConsumer consumer, String callbackUrl) throws IOException {
		String header = "OAuth oauth_consumer_key=\"" + enc(consumerKey(consumer))
				+ "\", oauth_callback=\"" + enc(callbackUrl) + "\"";
		HttpURLConnection c = open(requestTokenUrl, "POST", header);
		Map<String, String> answer = form(read(c));
		String token = answer.get("oauth_token");
		String secret = answer.get("oauth_token_secret");
		if (token == null || secret == null) {
			throw new IOException("no request token in the answer");
		}
		consumer.setTokenWithSecret(token, secret);

		// Unlike signpost, which returns the authorize address for the user to open, this stub
		// requests that address itself and returns its redirect Location.
		String sep = authorizeUrl.indexOf('?') < 0 ? "?" : "&";
		c = open(authorizeUrl + sep + "oauth_token=" + enc(token), "GET", null);
		int code = c.getResponseCode();
		String location = c.getHeaderField("Location");
		c.disconnect();
		if (code / 100 != 3 || location == null) {
			throw new IOException("authorize answered " + code + " without a callback address");
		}
		return location;
	}

	/** Trades the request token and verifier for an access token and secret. */
	@Override
	public void retrieveAccessToken(OAuthConsumer consumer, String verifier) throws IOException {
		String header = "OAuth oauth_consumer_key=\"" + enc(consumerKey(consumer))
				+ "\", oauth_token=\"" + enc(consumer.getToken()) + "\""
				+ (verifier == null ? "" : ", oauth_verifier=\"" + enc(verifier) + "\"");
		HttpURLConnection c = open(accessTokenUrl, "POST", header);
		Map<String, String> answer = form(read(c));
		String token = answer.get("oauth_token");
		String secret = answer.get("oauth_token_secret");
		if (token == null || secret == null) {
			throw new IOException("no access token in the answer");
		}
		consumer.setTokenWithSecret(token, secret);
	}

	private static String consumerKey(OAuthConsumer consumer) {
		return consumer instanceof DefaultOAuthConsumer
				? ((DefaultOAuthConsumer) consumer).consumerKey() : "";
	}

	private static HttpURLConnection open(String url, String method, String authorization)
			throws IOException {
		// The real provider needs no proxy and keeps https; this stub refuses without a proxy host
		// and rewrites https to http.
		String host = System.getProperty("http.proxyHost");
		if (host == null || host.length() == 0) {
			throw new IOException("The OAuth stand-in talks only to the local stand-in server:"
					+ " set http.proxyHost and http.proxyPort to it");
		}
		// The stand-in server speaks plain http; the proxy carries the request there.
		if (url.startsWith("https:")) {
			url = "http:" + url.substring("https:".length());
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod(method);
		c.setInstanceFollowRedirects(false);
		c.setUseCaches(false);
		c.setConnectTimeout(10000);
		c.setReadTimeout(10000);
		if (authorization != null) {
			c.setRequestProperty("Authorization", authorization);
		}
		if (method.equals("POST")) {
			c.setDoOutput(true);
			c.getOutputStream().close();
		}
		return c;
	}

	private static String read(HttpURLConnection c) throws IOException {
		try {
			InputStream in = c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			c.disconnect();
		}
	}

	private static Map<String, String> form(String body) throws UnsupportedEncodingException {
		Map<String, String> values = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return values;
	}

	private static String enc(String value) throws UnsupportedEncodingException {
		return value == null ? "" : URLEncoder.encode(value, "UTF-8").replace("+", "%20");
	}
}
