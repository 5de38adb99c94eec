/*
 * Carries the online value into an AsyncTask whose background thread calls ServerClient.setOnline,
 * keeping that blocking request off the calling thread.
 */
package garmeZo.OfficeWork.engine;

import android.os.AsyncTask;

final class SetOnlineTask extends AsyncTask {
	final ServerClient client;
	
	private final boolean online;
	
	SetOnlineTask(final ServerClient client, final boolean online) {
		this.client = client;
		this.online = online;
	}
	
	@Override
	protected final Object doInBackground(final Object... params) {
		client.setOnline(online);
		return null;
	}
}
