package garmeZo.OfficeWork;

import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

/**
 * Callback used for interpreting the result of a login request.
 */
public final class LoginSessionListener implements DialogListener {

	@Override
	public void onComplete(Bundle values) {
		// Success notifies opened, and the other three callbacks all notify closed. Each result
		// therefore reaches listeners as exactly one event.
		SessionListenerRegistry.notifyOpened();
	}

	@Override
	public void onFacebookError(FacebookError error) {
		// Notify all application listeners of the result as well
		error.getMessage();
		SessionListenerRegistry.notifyClosed();
	}

	@Override
	public void onError(DialogError error) {
		// Notify all application listeners of the result as well
		error.getMessage();
		SessionListenerRegistry.notifyClosed();
	}

	@Override
	public void onCancel() {
		// Notify all application listeners of the result as well
		SessionListenerRegistry.notifyClosed();
	}

}
