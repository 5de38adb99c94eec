// Stand-in for the Flurry analytics agent (com.flurry.android.FlurryAgent), with only the members
// the app calls. This is a stand-in, not the analytics library: it records and sends nothing.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

	private FlurryAgent() {
	}

	/** Starts an analytics session for the given context; nothing is recorded. */
	public static void onStartSession(Context context, String apiKey) {
	}

	/** Ends an analytics session for the given context; nothing is recorded. */
	public static void onEndSession(Context context) {
	}
}
