/*
 * Shows a long toast with the given message on the given activity; ServerClient posts it through
 * runOnUiThread because the requests that report errors run on background threads.
 */
package garmeZo.OfficeWork.engine;

import android.app.Activity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
	final ServerClient client;
	
	private final Activity activity;

	private final String message;
	
	ToastRunnable(final ServerClient client, final Activity activity, final String message) {
		this.client = client;
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public final void run() {
    	Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}
}
