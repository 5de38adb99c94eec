/*
 * Either reuses a stored, still valid Facebook session and finishes at once, or starts a login
 * asking for publish permission. Having no layout of its own, the screen exists to host authorize
 * and to pass the sign-on result back into the shared session through onActivityResult.
 */
package garmeZo.OfficeWork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.android.Facebook;

/**
 * Facebook login screen without a layout. It works on the game's own Facebook session and on the
 * "facebook-session" preferences, so a login made here is what SessionRestorer restores and what
 * the game posts with. FacebookSessionListener stores the new session.
 */
public class FacebookActivity extends Activity {

	/** The game's Facebook session */
	Facebook session;

	/** Where the session is kept between starts */
	SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session = MainApp.getGame().getFacebookSession();
		preferences = getSharedPreferences("facebook-session", Context.MODE_PRIVATE);

		// A stored session that is still valid needs no new login.
		if (SessionRestorer.restoreSession(session, this)) {
			finish();
		} else {
			// The call returns at once, and the outcome reaches FacebookSessionListener later,
			// after the user has answered.
			session.authorize(this, new String[] {"publish_stream"}, new FacebookSessionListener(this));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The single sign-on answer completes the login inside the session.
		session.authorizeCallback(requestCode, resultCode, data);
	}

	@Override
	public void onStart() {
		super.onStart();
		com.flurry.android.FlurryAgent.onStartSession(this,getString(ViewIds.flurryApiKey));
	}

	@Override
	public void onStop() {
		super.onStop();
		com.flurry.android.FlurryAgent.onEndSession(this);
	}
}
