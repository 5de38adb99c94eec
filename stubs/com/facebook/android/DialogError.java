// Stand-in for the Facebook SDK's dialog error type (DialogError), kept under the short name the
// app uses. This is a stand-in, not the SDK: Facebook sign-in is not rebuilt here.
package com.a.a;

/** An error of the sign-in dialog. */
public class e extends Throwable {

	private static final long serialVersionUID = 1L;

	public e(String message) {
		super(message);
	}
}
