package garmeZo.OfficeWork;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

/**
 * Custom listener implementation used to handle Facebook session information.
 */
final class FacebookSessionListener implements DialogListener {

	FacebookSessionListener(FacebookActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onComplete(Bundle values) {
		// Update the session state in a save location
		SharedPreferences.Editor sessionState = this.activity.preferences.edit();
		// Stored under access_token and expires_in, the keys SessionRestorer reads. The other
		// callbacks leave the stored values untouched.
		sessionState.putString("access_token", this.activity.session.getAccessToken());
		sessionState.putLong("expires_in", this.activity.session.getAccessExpires());
		// commit writes synchronously, so the values are on disk before this callback returns.
		sessionState.commit();
		this.activity.finish();
	}

	@Override
	public void onFacebookError(FacebookError error) {
	}

	@Override
	public void onError(DialogError error) {
	}

	@Override
	public void onCancel() {
	}

	/** Activity whose session information is stored */
	final FacebookActivity activity;
}
