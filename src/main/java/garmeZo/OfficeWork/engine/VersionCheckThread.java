/*
 * Runs ServerClient.checkVersion on its own plain thread, started by checkVersionAsync.
 */
package garmeZo.OfficeWork.engine;

final class VersionCheckThread extends Thread {
	final ServerClient client;
	
	VersionCheckThread(final ServerClient client) {
		this.client = client;
	}
	
	@Override
	public final void run() {
		client.checkVersion();
	}
}
