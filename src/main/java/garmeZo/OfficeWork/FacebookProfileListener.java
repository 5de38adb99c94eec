package garmeZo.OfficeWork;

import android.app.Activity;
import android.util.Log;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

import garmeZo.OfficeWork.engine.GameSession;

import com.facebook.android.FacebookError;
import com.facebook.android.Util;

/**
 * Callback for a Facebook request that returns the user's profile.
 */
public final class FacebookProfileListener extends FacebookErrorLogger {

	GameSession appState;

	private Activity activityContext;

	OptionsMenuAccountActivity accountActivity;

	EditText nameEdit;

	EditText passwordEdit;
	
	/**
	 * Create a new listener for the Facebook profile request.
	 * 
	 * @param activityContext
	 *            The origin activity for the request.
	 * @param accountActivity
	 *            Reference to the OptionsMenuAccountActivity used to update
	 *            options so that the user appears logged in.
	 * @param nameEdit
	 *            Text view used to present the user's name in the account
	 *            activity view.
	 * @param passwordEdit
	 *            Text view used to present the user's password in the account
	 *            activity view.
	 */
	public FacebookProfileListener(GameSession appState, Activity activityContext,
			OptionsMenuAccountActivity accountActivity, EditText nameEdit,
			EditText passwordEdit) {
		
		this.appState = appState;
		this.activityContext = activityContext;
		this.accountActivity = accountActivity;
		this.nameEdit = nameEdit;
		this.passwordEdit = passwordEdit;
	}

	@Override
	public void onComplete(String response) {
		try {
			
			Log.d("Facebook-Example", "Response: " + response.toString());
			
			// A JSONException or a FacebookError from here on is only logged. In that case
			// the credentials and views stay as they were.
			JSONObject json = Util.parseJson(response);
			// getString throws JSONException when the response has no name field. Nothing is then
			// saved and no view changes.
			String name = json.getString("name");
			
			// activityContext must really be a MainActivity, or this cast throws. An empty
			// password is stored with the profile name.
			this.accountActivity.updateCredentials(this.appState,
					(MainActivity) this.activityContext, name, "", false);			
			// Credentials are saved before the view update is queued. The views are only touched
			// through runOnUiThread.
			this.activityContext.runOnUiThread(new ProfileNameUpdater(this, name));
			
		} catch (JSONException e) {
			Log.w("Facebook-Example", "JSON Error in response");
		} catch (FacebookError e) {
			Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
		}
	}
}
