package garmeZo.OfficeWork;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.facebook.android.FacebookError;
import com.facebook.android.Util;

/**
 * Simple callback for when a wall post is made using the UI dialog for posting.
 */
public final class WallPostListener extends FacebookErrorLogger {

	@Override
	public void onComplete(String response) {
		Log.d("Facebook-Example", "Got response: " + response);
		// This placeholder stays if parsing fails or the message field is absent; those errors are
		// only logged.
		String message = "<empty>";
		try {
			JSONObject json = Util.parseJson(response);
			message = json.getString("message");
		} catch (JSONException e) {
			Log.w("Facebook-Example", "JSON Error in response");
		} catch (FacebookError e) {
			Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
		}
		final String text = "Your Wall Post: " + message;
	}

}
