/*
 * Shows a long toast telling the user the session is shutting down. A Toast needs a Looper thread,
 * such as the UI thread.
 */
package garmeZo.OfficeWork.engine;

import android.widget.Toast;

final class ShutdownToastRunnable implements Runnable
{
	final GameSession session;
	ShutdownToastRunnable(GameSession gameSession) { 
		session = gameSession; 
	}
	
	@Override
	public final void run() {
		Toast.makeText(session.context, "Session shutting down. Please wait...",
				Toast.LENGTH_LONG).show();
	}
}
