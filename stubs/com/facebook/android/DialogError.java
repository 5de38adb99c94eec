// Stand-in for the Facebook SDK's dialog error type (DialogError). This is a stand-in, not the
// SDK: Facebook sign-in is not rebuilt here.
package com.facebook.android;

/** An error of the sign-in dialog. */
public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	/**
	 * Takes a message only, unlike the SDK's DialogError, which also takes an error code and a
	 * failing URL.
	 */
	public DialogError(String message) {
		super(message);
	}
}
