/*
 * Posted to the login button's handler once logout completes; when run, it tells each registered
 * reset listener.
 */
package garmeZo.OfficeWork;

final class NotifyResetRunnable implements Runnable {

	NotifyResetRunnable(LoginRequestCallback callback) {
		
		this.callback = callback;
	}
	
	@Override
	public void run() {
		SessionListenerRegistry.notifyReset();
	}
	
	final LoginRequestCallback callback;
}
