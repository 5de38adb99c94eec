/*
 * Actor that a magnet collects only after holding contact for more than holdTime (1000 ms). On
 * collection it switches to its colour bitmap.
 */
package garmeZo.OfficeWork.engine;

import android.graphics.Bitmap;

public final class RotatableSprite extends Actor {

	private boolean touching;
	private long touchStart;
	private long holdTime = 1000L;
	private Bitmap activeBitmap;

	public RotatableSprite(Bitmap image, int width, int height, String name, Bitmap colourImage) {
		super(image, width, height, name);
		this.activeBitmap = colourImage;
	}

	@Override
	public final void onMagnetContact(Magnet magnet) {
		if (!this.isCollected()) {
			if (this.boundsCollides(magnet)) {
				// The first contact frame starts the timer, and losing contact clears it, so the
				// hold must be unbroken. Contact from t = 0 collects on the first check after t =
				// 1000 ms.
				if (touching) {
					if (System.currentTimeMillis() - touchStart > holdTime) {
						this.collect();
					}
				} else {
					touching = true;
					touchStart = System.currentTimeMillis();
				}
			} else {
				touching = false;
			}
		}
	}

	@Override
	public final void collect() {
		this.setImage(activeBitmap, activeBitmap.getWidth(), activeBitmap.getHeight());
		super.collect();
	}
}
