package garmeZo.OfficeWork;

import android.content.Context;
import android.content.SharedPreferences;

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
	public static boolean restoreSession(com.a.a.f session, Context context) {
		// Mode 0 is private. A missing token is restored as null and a missing expiry as 0.
		SharedPreferences sessionState = context.getSharedPreferences(
				"facebook-session", 0);
		session.a(sessionState.getString("access_token", null));
		session.a(sessionState.getLong("expires_in", 0));
		
		return session.a();
	}

}
