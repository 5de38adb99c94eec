package garmeZo.OfficeWork.Twitter;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import garmeZo.OfficeWork.MainApp;
import garmeZo.OfficeWork.OptionsMenuAccountActivity;

/**
 * Completes the exchange from the callback URI, stores the token pair in shared preferences, and
 * asks the account screen to refresh.
 */
public final class AccessTokenTask extends AsyncTask {
	/** A reference to the original calling activity */
	private Context context;
	/** our OAuthConsumer instance */
	private OAuthConsumer consumer;
	/** our OAuthProvider instance */
	private OAuthProvider provider;

	/** Shared preferences the tokens are stored in. */
	private SharedPreferences prefs;

    final PrepareRequestTokenActivity activity;

    @Override
    protected final Object doInBackground(Object... params) {
        // Expects at least one Uri; only the first is read.
        return fetchAccessToken((Uri[]) params);
    }

	public AccessTokenTask(PrepareRequestTokenActivity activity, Context context, OAuthConsumer consumer,
			OAuthProvider provider, SharedPreferences prefs) {
		super();
        this.activity = activity;
		/* pass the activity and provider/consumer we will be using */
		this.context = context;
		this.consumer = consumer;
		this.provider = provider;

		/* our shared preferences to store the token */
		this.prefs = prefs;
	}

	/* Retrieve the oauth_verifier, and store the oauth and oauth_token_secret
	 * for future API calls. */
	private Void fetchAccessToken(Uri... params) {
		Uri uri = params[0];
		// This is null when the callback lacks the parameter, and it is passed on unchanged.
		String oauth_verifier = uri.getQueryParameter("oauth_verifier");

		try {
			/*
			 * Get the token and token_secret from the server.
			 */
			provider.retrieveAccessToken(consumer, oauth_verifier);

            SharedPreferences.Editor edit = prefs.edit();
        	
        	/* Save the access token for future */
            edit.putString("oauth_token", consumer.getToken());
            edit.putString("oauth_token_secret", consumer.getTokenSecret());
				
			// commit blocks until the values are written, which this background thread can afford.
			// The values are read back right below.
			edit.commit();

			// The consumer is set from the values read back from prefs, so it holds exactly what
			// was stored.
			String token = prefs.getString("oauth_token", "");
			String secret = prefs.getString("oauth_token_secret", "");
	       	/* Now initialize the consumer with the stored token and secret */
			consumer.setTokenWithSecret(token, secret);

	        
            // The refresh is posted to the account activity's UI thread because this method runs
            // in the background.
            final OptionsMenuAccountActivity accountActivity = MainApp.getGame().getAccountActivity();
            accountActivity.runOnUiThread(new ActivityRefreshRunnable(this, accountActivity));
	        
			// The log tag is read from the activity passed in, even though that activity finished
			// when the task started.
			Log.i(activity.tag, "OAuth - Access Token Retrieved");
		} catch (Exception e) {
			Log.e(activity.tag, "OAuth - Access Token Retrieval Error", e);
		}
		
		return null;
	}

}
