// Stand-in for the mobile ads library's ad size (com.google.android.gms.ads.AdSize), with only the
// member the app uses. This is a stand-in, not the ads library.
package com.google.android.gms.ads;

public final class AdSize {

	/** The standard banner, 320 x 50 dp. */
	public static final AdSize BANNER = new AdSize(320, 50);

	private final int width;

	private final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Width in dp. */
	public int getWidth() {
		return width;
	}

	/** Height in dp. */
	public int getHeight() {
		return height;
	}
}
