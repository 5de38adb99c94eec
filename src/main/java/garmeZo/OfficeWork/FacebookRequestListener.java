package garmeZo.OfficeWork;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

/**
 * Custom request listener implementation used by the Facebook activity.
 */
final class FacebookRequestListener implements RequestListener {

	FacebookRequestListener(FacebookActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onComplete(String response) {
		try {
			JSONObject json = Util.parseJson(response);
			// Only checks that the response parses and has a message field. If it does not, or
			// FacebookError is thrown, the error is only logged.
			json.getString("message");			
			// Nothing additional to do
		} catch (JSONException e) {
			Log.w("Facebook-Example", "JSON Error in response");
		} catch (FacebookError e) {
			Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
		}
	}

	/**
	 * Request failures here show nothing to the user and leave the activity unchanged.
	 */
	@Override
	public void onIOException(IOException e) {
		System.out.println();
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException e) {
		System.out.println();

	}

	@Override
	public void onMalformedURLException(MalformedURLException e) {
		System.out.println();

	}

	@Override
	public void onFacebookError(FacebookError e) {
		System.out.println();

	}

	/** Activity that issued the request */
	final FacebookActivity activity;
}
