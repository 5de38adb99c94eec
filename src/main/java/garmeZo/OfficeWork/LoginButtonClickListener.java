package garmeZo.OfficeWork;

import android.view.View;

import com.facebook.android.AsyncFacebookRunner;

final class LoginButtonClickListener implements View.OnClickListener {

	LoginButtonClickListener(LoginButton button) {
		
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		if (button.stateProvider.isSessionValid()) {
			// Already logged in: run the logout request
			SessionListenerRegistry.flushResetListeners();
			// Reset listeners are not notified here. They are only notified later, when this
			// request answers through LoginRequestCallback.
			new AsyncFacebookRunner(button.stateProvider).logout(button.getContext(),
					new LoginRequestCallback(button));
		} else {
			// Simply create a new session and login
			button.stateProvider.authorize(button.activity, button.options,
					new LoginSessionListener());
		}
	}

	/** Button associated with a listener instance */
	final LoginButton button;

}
