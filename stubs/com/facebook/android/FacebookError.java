// Stand-in for the Facebook SDK's error type (FacebookError). This is a stand-in, not the SDK:
// Facebook sign-in is not rebuilt here.
package com.facebook.android;

/** An error answer from the stand-in Graph service, or a failed request. */
public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
