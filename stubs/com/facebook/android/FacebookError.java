// Stand-in for the Facebook SDK's error type (FacebookError), kept under the short name the app
// uses. This is a stand-in, not the SDK: Facebook sign-in is not rebuilt here.
package com.a.a;

/** An error answer from the stand-in Graph service, or a failed request. */
public class i extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public i(String message) {
		super(message);
	}
}
