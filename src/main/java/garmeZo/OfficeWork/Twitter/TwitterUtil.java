/*
 * Static helpers that build a twitter4j client from the OAuth token and secret saved in shared
 * preferences by the sign-in flow. isAccountValid probes the account with a settings request and
 * turns any TwitterException into false; postUpdate posts a status and lets the exception reach
 * the caller.
 */
package garmeZo.OfficeWork.Twitter;

import android.content.SharedPreferences;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.http.AccessToken;

public final class TwitterUtil {
	
	public static boolean isAccountValid(SharedPreferences prefs) {
		String token = prefs.getString("oauth_token", "");
		String secret = prefs.getString("oauth_token_secret", "");

		AccessToken accesstoken = new AccessToken(token, secret);
		Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
		twitter.setOAuthAccessToken(accesstoken);
		
		// valid becomes true only when getAccountSettings returns without throwing, so network
		// failures also count as an invalid account.
		boolean valid = false;
		try {
			twitter.getAccountSettings();
			valid = true;
		} catch (TwitterException e) {}
		
		return valid;
	}
	
	public static void postUpdate(SharedPreferences prefs, String status) throws TwitterException {
		String token = prefs.getString("oauth_token", "");
		String secret = prefs.getString("oauth_token_secret", "");

		AccessToken accesstoken = new AccessToken(token, secret);
		Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
		twitter.setOAuthAccessToken(accesstoken);

		twitter.updateStatus(status);
		
	}

}
