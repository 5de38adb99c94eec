package garmeZo.OfficeWork.engine;

import android.graphics.Bitmap;

import garmeZo.OfficeWork.MainApp;

import java.util.Random;

/**
 * Collectible item sprite. It starts hidden, and setVisible(true) is needed before it takes part
 * in the game.
 */
public final class Pickup extends MovableSprite
{
	private Random random;
	private ItemKind kind;
	private long spawnTime;	
	private int state;
	
	Pickup(Bitmap image, int spriteWidth, int spriteHeight, ItemKind kind,
			String info) {
		super(image, spriteWidth, spriteHeight, 1, info);
		spawnTime = 0;
		this.kind = kind;
		random = new Random(System.currentTimeMillis());
		state = 1;
		setVisible(false);
	}

	/**
	 * On collision, returns its kind and disables, resets and removes itself; otherwise returns
	 * null. Exceptions are swallowed, and one thrown after the match still returns the kind.
	 */
	public final ItemKind tryCollect(Magnet magnet) {
		ItemKind collected = null;
		try {
			if (boundsCollides(magnet)) {
				collected = kind;
				setVisible(false);
				reset();
				remove();
			}
		} catch (Exception e) {

		}

		return collected;
	}

	/**
	 * Takes the pickup out of the level's layers, so it is no longer drawn.
	 */
	private void remove() {
		MainApp.getGame().getGameView().getLevelMap().removeLayer(this);
	}
}
