package garmeZo.OfficeWork;

import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * Custom listener implementation used to handle Facebook session information.
 */
final class FacebookSessionListener implements com.a.a.h {

	FacebookSessionListener(FacebookActivity activity) {

		this.activity = activity;
	}

	@Override
	public void a(Bundle values) {
		// Update the session state in a save location
		SharedPreferences.Editor sessionState = this.activity.preferences.edit();
		// Stored under access_token and expires_in, the keys SessionRestorer reads. The other
		// callbacks leave the stored values untouched.
		sessionState.putString("access_token", this.activity.session.b());
		sessionState.putLong("expires_in", this.activity.session.c());
		// commit writes synchronously, so the values are on disk before this callback returns.
		sessionState.commit();
		this.activity.finish();
	}

	@Override
	public void a(com.a.a.i error) {
	}

	@Override
	public void a(com.a.a.e error) {
	}

	@Override
	public void a() {
	}

	/** Activity whose session information is stored */
	final FacebookActivity activity;
}
