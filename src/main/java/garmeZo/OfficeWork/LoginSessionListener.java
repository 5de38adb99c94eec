package garmeZo.OfficeWork;

import android.os.Bundle;

/**
 * Callback used for interpreting the result of a login request.
 */
public final class LoginSessionListener implements com.a.a.h {

	@Override
	public void a(Bundle values) {
		// Success notifies opened, and the other three callbacks all notify closed. Each result
		// therefore reaches listeners as exactly one event.
		SessionListenerRegistry.notifyOpened();
	}

	@Override
	public void a(com.a.a.i error) {
		// Notify all application listeners of the result as well
		error.getMessage();
		SessionListenerRegistry.notifyClosed();
	}

	@Override
	public void a(com.a.a.e error) {
		// Notify all application listeners of the result as well
		error.getMessage();
		SessionListenerRegistry.notifyClosed();
	}

	@Override
	public void a() {
		// Notify all application listeners of the result as well
		SessionListenerRegistry.notifyClosed();
	}

}
