// Stand-in for the mobile ads library's banner view (com.google.android.gms.ads.AdView), with only
// the members the app calls. This is a stand-in, not the ads library: it loads no ads and shows a
// plain placeholder banner (a solid bar with the word "Ad") once an ad is requested.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class AdView extends View {

	private final Paint background = new Paint();

	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

	private AdSize adSize = AdSize.BANNER;

	private String adUnitId;

	private boolean loaded;

	public AdView(Context context) {
		super(context);
		background.setColor(Color.rgb(0x44, 0x44, 0x44));
		text.setColor(Color.WHITE);
		text.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
		requestLayout();
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Shows the placeholder banner in place of a loaded ad. */
	public void loadAd(AdRequest request) {
		loaded = true;
		invalidate();
	}

	public void destroy() {
		loaded = false;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = resolveSize(Math.round(adSize.getWidth() * density), widthMeasureSpec);
		int height = resolveSize(Math.round(adSize.getHeight() * density), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!loaded) {
			return;
		}
		canvas.drawRect(0, 0, getWidth(), getHeight(), background);
		text.setTextSize(getHeight() * 0.5f);
		float baseline = getHeight() / 2f - (text.descent() + text.ascent()) / 2f;
		canvas.drawText("Ad", getWidth() / 2f, baseline, text);
	}
}
