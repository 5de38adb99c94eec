/*
 * Static holder of one Context: initialize sets it and getContext returns it, both locking the
 * class.
 */
package garmeZo.framework.platform;

import android.content.Context;

/**
 * Keeps the application Context for code that is handed none, such as SpriteFactory.create.
 * Each MainView calls initialize, so repeated calls just keep the same application Context.
 */
public final class ContextSetup {
	private static Context context;

	public static synchronized void initialize(Context c) {
		// The application Context is kept rather than c, so a short-lived Context passed in is not
		// held here.
		context = c.getApplicationContext();
	}

	public static synchronized Context getContext() {
		// Returns null until initialize has run once.
		return context;
	}
}
