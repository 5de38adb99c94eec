package garmeZo.OfficeWork;

final class LoginRequestCallback extends FacebookErrorLogger {

	LoginRequestCallback(LoginButton button) {
		
		this.button = button;
	}

	/**
	 * The reset is posted to the button's handler, so reset listeners run on that handler's
	 * thread.
	 */
	@Override
	public void onComplete(String response) {
		// Do any visual updates associated with the logout
		this.button.handler.post(new NotifyResetRunnable(this));
	}

	/** Button associated with the instance of this callback */
	final LoginButton button;
}
