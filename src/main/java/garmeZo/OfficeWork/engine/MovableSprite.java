package garmeZo.OfficeWork.engine;

import android.graphics.Bitmap;

/**
 * Sprite that keeps a second position (x2, y2) of its own, changed only by move and setPosition3.
 */
public class MovableSprite extends Sprite
{	
	private int x2;
	private int y2;
	
	public MovableSprite(Bitmap image, int startFrame, int endFrame, 
			int offsetX, String info) {
		super(image, startFrame, endFrame, offsetX, info);
	}
	
	public MovableSprite(Bitmap image, int spriteWidth, int spriteHeight, 
			String info) {
		super(image, 0, spriteWidth, 0, spriteHeight, 8, info);
	}
	
	/**
	 * Only shifts x2 and y2; level is not used here. Subclasses override this to add behaviour.
	 */
	public void move(int moveX, int moveY, LevelLoader level) 
	{
		x2 += moveX;
		y2 += moveY;
	}	

	public void update() {
	}
	
	public final int getX2() {
		return x2;
	}
	
	public final int getY2() {
		return y2;
	}
	
	/**
	 * Sets x2 and y2 absolutely, without going through move.
	 */
	public final void setPosition3(int x2, int y2) {
		this.x2 = x2;
		this.y2 = y2;
	}
}
