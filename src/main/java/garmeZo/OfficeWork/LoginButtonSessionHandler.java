/*
 * Keeps the login button image and the stored Facebook session in step with session events. On
 * open it shows the logged-in image and saves the token and expiry in the facebook-session
 * preferences. On reset it clears those preferences and shows the logged-out image.
 */
package garmeZo.OfficeWork;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.android.Facebook;

final class LoginButtonSessionHandler implements SessionListener, ResetListener {

	LoginButtonSessionHandler(LoginButton button) {
		
		this.button = button;
	}
	
	@Override
	public void onOpened() {
		
		button.setImageResource(ImageResources.loggedInImage);
		
		// Store the session information to preferences
		Facebook session = button.stateProvider;
		final SharedPreferences preferences = button.getContext()
				.getSharedPreferences("facebook-session",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// These are the keys SessionRestorer reads back, so a later restore picks up this token.
		editor.putString("access_token", session.getAccessToken());
		editor.putLong("expires_in", session.getAccessExpires());
		editor.commit();
	}

	@Override
	public void onClosed() {
	}

	@Override
	public void onReset() {
		// Destroy any saved tokens
		final SharedPreferences preferences = button.getContext()
				.getSharedPreferences("facebook-session",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
		
		// Update visual state of the button
		button.setImageResource(ImageResources.loggedOutImage);
	}

	final LoginButton button;
	
}
