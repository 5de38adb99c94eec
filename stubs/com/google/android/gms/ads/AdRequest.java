// Stand-in for the mobile ads library's ad request (com.google.android.gms.ads.AdRequest and its
// Builder), with only the members the app calls. This is a stand-in, not the ads library.
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public Builder() {
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
