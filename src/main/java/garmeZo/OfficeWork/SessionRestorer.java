package garmeZo.OfficeWork;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.android.Facebook;

/**
 * Helper intended to share code between different classes that need to
 * automatically restore the user's Facebook credentials.
 */
public final class SessionRestorer {

	/**
	 * Attempt to restore a user's Facebook credentials.
	 * 
	 * @param session
	 *            The session state manager to update with saved credentials.
	 * @param context
	 *            The context used to access session information.
	 */
	public static boolean restoreSession(Facebook session, Context context) {
		// Mode 0 is private. A missing token is restored as null and a missing expiry as 0.
		SharedPreferences sessionState = context.getSharedPreferences(
				"facebook-session", 0);
		session.setAccessToken(sessionState.getString("access_token", null));
		session.setAccessExpires(sessionState.getLong("expires_in", 0));
		
		return session.isSessionValid();
	}

}
