/*
 * Base for sprites a magnet collects once: touching a magnet's bounds calls collect, which adds
 * points to the game score and sets collected, so later contacts do nothing.
 */
package garmeZo.OfficeWork.engine;

import android.graphics.Bitmap;

import garmeZo.OfficeWork.MainApp;

public abstract class Actor extends MovableSprite {

	private boolean collected;
	/**
	 * Zero until resetPoints sets it to 50.
	 */
	private int points;

	public Actor(Bitmap img, int width, int height, String name) {
		super(img, width, height, 1, name);
	}

	public void onMagnetContact(Magnet magnet) {
		if (!collected && this.boundsCollides(magnet)) {
			this.collect();
		}
	}

	public void collect() {
		MainApp.getGame().getGameView().getGameState().addScore(points);
		collected = true;
	}

	public final boolean isCollected() {
		return collected;
	}

	public final void resetPoints() {
		points = 50;
	}
}
