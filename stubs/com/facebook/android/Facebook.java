// Stand-in for the Facebook SDK's session class (Facebook), kept under the short name the app
// uses, with only the members the app calls. This is a stand-in, not the SDK: Facebook sign-in is
// not rebuilt here. Signing in always succeeds with a generated token and expiry.
package com.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;

public class f {

	/** Lifetime in seconds of a token handed out by the stand-in sign-in (60 days). */
	static final long EXPIRES_IN_SECONDS = 60L * 24L * 60L * 60L;

	private static final SecureRandom RANDOM = new SecureRandom();

	private final String appId;

	private volatile String accessToken;

	/** Expiry in ms since the epoch; 0 means it never expires. */
	private volatile long accessExpires;

	public f(String appId) {
		this.appId = appId;
	}

	/** isSessionValid: a token is set and it has not expired. */
	public boolean a() {
		String token = accessToken;
		long expires = accessExpires;
		return token != null && (expires == 0 || System.currentTimeMillis() < expires);
	}

	/** getAccessToken. */
	public String b() {
		return accessToken;
	}

	/** getAccessExpires, in ms since the epoch (0: never). */
	public long c() {
		return accessExpires;
	}

	/** setAccessToken; null clears it. */
	public void a(String token) {
		accessToken = token;
	}

	/** setAccessExpires, in ms since the epoch (0: never). */
	public void a(long expires) {
		accessExpires = expires;
	}

	/**
	 * authorize: stands in for the sign-in dialog and the user's "allow". A new token and expiry
	 * are generated, then, on the main thread as a finished dialog would, the session takes them
	 * and the listener gets them in a Bundle (access_token, expires_in in seconds).
	 */
	public void a(Activity activity, String[] permissions, final h listener) {
		final String token = newToken(appId);
		final long expiresIn = EXPIRES_IN_SECONDS;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				a(token);
				a(System.currentTimeMillis() + expiresIn * 1000L);
				Bundle values = new Bundle();
				values.putString("access_token", token);
				values.putString("expires_in", String.valueOf(expiresIn));
				listener.a(values);
			}
		});
	}

	/** authorizeCallback: the stand-in opens no activity for a result, so there is nothing to finish. */
	public void a(int requestCode, int resultCode, Intent data) {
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
}
