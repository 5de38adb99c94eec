package garmeZo.OfficeWork.Twitter;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Obtains the authorize URL on a background thread and opens it in a browser. The callback returns
 * to PrepareRequestTokenActivity.onNewIntent.
 */
public final class RequestTokenTask extends AsyncTask {
	
    final String tag = getClass().getName();

	/** A reference to the original calling activity */
	private Context context;
	/** our OAuthConsumer instance */
	private OAuthConsumer consumer;
	/** our OAuthProvider instance */
	private OAuthProvider provider;

    @Override
    protected final Object doInBackground(Object... params) {
        return requestToken();
    }

	public RequestTokenTask(Context context, OAuthConsumer consumer,
			OAuthProvider provider) {
		super();
		/* pass the activity and provider/consumer we will be using */
		this.context = context;
		this.consumer = consumer;
		this.provider = provider;
	}
    
	private Void requestToken() {
		try {
			/*
			 * Retrieve the authorize URL. Opened in the web browser, it shows the
			 * 'allow or deny' screen to the user; on allowing, the browser calls back
			 * into the app through the callback URL with the oauth_verifier.
			 */
            Log.i(tag, "Retrieving request token from Google servers");
			// This callback keeps the scheme that PrepareRequestTokenActivity checks in
			// onNewIntent.
			String url = provider.retrieveRequestToken(consumer,"x-oauthflow-twitter://callback");

            Log.i(tag, "Popping a browser with the authorize URL : " + url);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
            .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|
            Intent.FLAG_ACTIVITY_NO_HISTORY|
            Intent.FLAG_FROM_BACKGROUND);
			((PrepareRequestTokenActivity)context).startActivityForResult(intent, 1);
            
		} catch (Exception e) {
            Log.e(tag, "Error during OAUth retrieve request token", e);
		}
		
		// Always null; failures appear only in the log.
		return null;
	}
}
