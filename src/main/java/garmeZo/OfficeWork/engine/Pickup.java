package garmeZo.OfficeWork.engine;

import android.graphics.Bitmap;

import java.util.Random;

/**
 * Collectible item sprite. It starts disabled, and setEnabled(true) is needed before it takes part
 * in the game.
 */
public final class Pickup extends MovableSprite
{
	private Random random2;
	private ItemKind kind;
	private long spawnTime;	
	private int state;
	
	Pickup(Bitmap image, int spriteWidth, int spriteHeight, ItemKind kind,
			String info) {
		super(image, spriteWidth, spriteHeight, 1, info);
		spawnTime = 0;
		this.kind = kind;
		random2 = new Random(System.currentTimeMillis());
		state = 1;
		setEnabled(false);
	}

	/**
	 * On collision, returns its kind and disables, resets and removes itself; otherwise returns
	 * null. Exceptions are swallowed, and one thrown after the match still returns the kind.
	 */
	public final ItemKind tryCollect(Magnet magnet) {
		ItemKind collected = null;
		try {
			if (collidesWith(magnet)) {
				collected = kind;
				setEnabled(false);
				resetPosition();
				remove();
			}
		} catch (Exception e) {

		}

		return collected;
	}
}
