// Stand-in for the Facebook SDK's session class (Facebook), with only the members the app calls.
// This is a stand-in, not the SDK: Facebook sign-in is not rebuilt here. Signing in always
// succeeds with a generated token and expiry.
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;

public class Facebook {

	/** Lifetime in seconds of a token handed out by the stand-in sign-in (60 days). */
	static final long EXPIRES_IN_SECONDS = 60L * 24L * 60L * 60L;

	private static final SecureRandom RANDOM = new SecureRandom();

	private final String appId;

	private volatile String accessToken;

	/** Expiry in ms since the epoch; 0 means it never expires. */
	private volatile long accessExpires;

	public Facebook(String appId) {
		// A null app id is accepted here, unlike the SDK's constructor, which throws
		// IllegalArgumentException.
		this.appId = appId;
	}

	/** A token is set and it has not expired. */
	public boolean isSessionValid() {
		String token = accessToken;
		long expires = accessExpires;
		return token != null && (expires == 0 || System.currentTimeMillis() < expires);
	}

	public String getAccessToken() {
		return accessToken;
	}

	/** In ms since the epoch (0: never). */
	public long getAccessExpires() {
		return accessExpires;
	}

	/** Null clears it. */
	public void setAccessToken(String token) {
		accessToken = token;
	}

	/** In ms since the epoch (0: never). */
	public void setAccessExpires(long expires) {
		accessExpires = expires;
	}

	/**
	 * Stands in for the sign-in dialog and the user's "allow". A new token and expiry
	 * are generated, then, on the main thread as a finished dialog would, the session takes them
	 * and the listener gets them in a Bundle (access_token, expires_in in seconds).
	 */
	public void authorize(Activity activity, String[] permissions, final DialogListener listener) {
		// The permissions argument is ignored, while the SDK asks the user to grant them.
		final String token = newToken(appId);
		final long expiresIn = EXPIRES_IN_SECONDS;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				setAccessToken(token);
				setAccessExpires(System.currentTimeMillis() + expiresIn * 1000L);
				Bundle values = new Bundle();
				values.putString("access_token", token);
				values.putString("expires_in", String.valueOf(expiresIn));
				listener.onComplete(values);
			}
		});
	}

	/** The stand-in opens no activity for a result, so there is nothing to finish. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	private static String newToken(String appId) {
		byte[] bytes = new byte[24];
		RANDOM.nextBytes(bytes);
		StringBuilder sb = new StringBuilder(appId == null ? "" : appId.replaceAll("[^A-Za-z0-9]", ""));
		sb.append('|');
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}

	/** Receives the result of {@link Facebook#authorize}. */
	public interface DialogListener {

		/** Signed in; the bundle holds access_token and expires_in. */
		void onComplete(Bundle values);

		void onFacebookError(FacebookError error);

		void onError(DialogError error);

		void onCancel();
	}
}
