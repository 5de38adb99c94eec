/*
 * Runs ServerClient.resetSession on an AsyncTask background thread, off the calling thread.
 */
package garmeZo.OfficeWork.engine;

import android.os.AsyncTask;

final class ResetSessionTask extends AsyncTask {
	final ServerClient client;
	
	ResetSessionTask(final ServerClient client) {
		this.client = client;
	}
	
	@Override
	protected final Object doInBackground(final Object... params) {
		client.resetSession();
		return null;
	}
}
