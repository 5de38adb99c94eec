// Stand-in for the Facebook SDK's dialog listener (Facebook.DialogListener), kept under the short
// name the app uses. This is a stand-in, not the SDK.
package com.a.a;

import android.os.Bundle;

/** Receives the result of {@link f#a(android.app.Activity, String[], h)}. */
public interface h {

	/** Signed in; the bundle holds access_token and expires_in. */
	void a(Bundle values);

	void a(i error);

	void a(e error);

	/** Cancelled. */
	void a();
}
