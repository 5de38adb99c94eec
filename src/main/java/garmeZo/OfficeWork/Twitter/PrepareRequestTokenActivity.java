/*
 * Runs the Twitter OAuth sign-in in two steps. onCreate builds the signpost consumer and provider
 * and starts RequestTokenTask, which gets a request token and opens the authorize page in a
 * browser. When the browser comes back through the x-oauthflow-twitter callback, onNewIntent hands
 * that URI to AccessTokenTask, which exchanges the verifier for an access token and saves it in
 * the default shared preferences. Both tasks must get the same consumer and provider, since
 * signpost keeps the request token from the first step in the consumer.
 */
package garmeZo.OfficeWork.Twitter;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.basic.DefaultOAuthProvider;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

public class PrepareRequestTokenActivity  extends Activity {
                /**
                 * Also read by AccessTokenTask, which logs under this activity's tag.
                 */
                final String tag = getClass().getName();
                 private OAuthConsumer consumer;
                private OAuthProvider provider;

            
                /** Called when the activity is first created. */
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    
                    try {
						this.consumer = new DefaultOAuthConsumer(
						                "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
						this.provider = new DefaultOAuthProvider(
	                            "https://api.twitter.com/oauth/request_token", "https://api.twitter.com/oauth/access_token",
	                            "https://api.twitter.com/oauth/authorize");
                    } catch (Exception e) {
                    	Log.e(tag, "Error creating consumer / provider",e);
                    }

                    Log.i(tag, "Starting task to retrieve request token.");
                    new RequestTokenTask(this, consumer, provider).execute(new Void[0]);
                }

                /* Handle the callback from the OAuth component and save the tokens */
                @Override
                public void onNewIntent(Intent intent) {
                    super.onNewIntent(intent);
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

                    // only react to our own OAuth callback
                    Uri uri = intent.getData();
                    if (uri != null && uri.getScheme().equals("x-oauthflow-twitter")) {
                                    Log.i(tag, "Callback received");
                                    Log.i(tag, "Retrieving Access Token");
                                    new AccessTokenTask(this,this, consumer, provider, prefs).execute(new Uri[]{uri});
                                    // finish runs right after execute, so the exchange goes on in
                                    // the background after this activity closes; the account
                                    // screen learns of the result through ActivityRefreshRunnable.
                                    finish();
                    }
                }
                
            	@Override
            	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            		super.onActivityResult(requestCode, resultCode, data);
                    
            	}
}
