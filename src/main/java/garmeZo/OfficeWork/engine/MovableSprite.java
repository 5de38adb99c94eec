package garmeZo.OfficeWork.engine;

import android.graphics.Bitmap;

/**
 * Sprite that keeps its own position in level coordinates (levelX, levelY), changed only by move
 * and setLevelPosition.
 */
public class MovableSprite extends Sprite
{	
	private int levelX;
	private int levelY;
	
	public MovableSprite(Bitmap image, int width, int height, 
			int frames, String info) {
		super(image, width, height, frames, info);
	}
	
	public MovableSprite(Bitmap image, int spriteWidth, int spriteHeight, 
			String info) {
		super(image, 0, spriteWidth, 0, spriteHeight, 8, info);
	}
	
	/**
	 * Only shifts levelX and levelY; level is not used here. Subclasses override this to add
	 * behaviour.
	 */
	public void move(int moveX, int moveY, LevelLoader level) 
	{
		levelX += moveX;
		levelY += moveY;
	}	

	public void update() {
	}
	
	public final int getLevelX() {
		return levelX;
	}
	
	public final int getLevelY() {
		return levelY;
	}
	
	/**
	 * Sets levelX and levelY absolutely, without going through move.
	 */
	public final void setLevelPosition(int levelX, int levelY) {
		this.levelX = levelX;
		this.levelY = levelY;
	}
}
