package garmeZo.OfficeWork.engine;

import android.graphics.Bitmap;

import java.util.Random;

/**
 * An animated sprite that moves by its speed within screen bounds, or
 * follows an anchor sprite.
 */
public class Sprite extends garmeZo.view.layer.Sprite {
	private int frames;
	private int minX;
	private int minY;
	private int maxX;
	private int maxY;
	private boolean animating = true;
	private Random random = new Random(System.currentTimeMillis());
	private int imageWidth;
	private int imageHeight;
	private int speedX;
	private boolean moved;
	private boolean fixed;
	private boolean atEnd;
	private String label;
	private Sprite anchor;
	private int halfWidth;
	private int halfHeight;
	private boolean stopped;
	private int speedY;

	public Sprite(Bitmap image, final int xPosInImage, final int maxXOnScreen,
	              final int yPosInImage, final int maxYOnScreen, final int frameCount, final String labelIn) {
		// Frame width is the image width divided by frameCount. For example, 120 px and 4 frames
		// give 30 px frames. A frameCount of 0 divides by zero.
		super(image, image.getWidth() / frameCount, image.getHeight());
		frames = frameCount;
		minX = 0;
		maxX = maxXOnScreen;
		minY = 0;
		maxY = maxYOnScreen;
		imageWidth = image.getWidth();
		imageHeight = image.getHeight();
		label = labelIn;
		// New sprites start hidden until shown.
		setVisible(false);
		updateCenter();
	}

	public final int getCenterX() {
		return getX() + halfWidth;
	}

	public final int getCenterY() {
		return getY() + halfHeight;
	}

	public final String getLabel(){
		return label;
	}

	/**
	 * A sprite that is not kept inside its bounds.
	 */
	public Sprite(final Bitmap imageRef,
	              final int width,
	              final int height,
	              final int frames,
	              final String labelIn) {
		this(imageRef, 0, width, 0, height, frames, labelIn);
		fixed = true;
	}

	@Override
	public final void setImage(Bitmap imageBitmap, final int width, final int height) {
		super.setImage(imageBitmap, width, height);
		updateCenter();
	}

	private void updateCenter() {
		halfWidth = getWidth() / 2;
		halfHeight = getHeight() / 2;
	}
	
	/**
	 * Keeps the position inside the bounds unless the sprite is fixed.
	 */
	@Override
	public final void setPosition(final int anX, final int aY) {
		int x = anX, y=aY;
		if (!fixed) {
			if (anX < minX) {
			    x = minX;
			} else if (x + getWidth() >= maxX) {
			    x = maxX - getWidth();
			}
			if (y < minY) {
			    y = minY;
			} else if (y + getHeight() >= maxY) {
			    y = maxY - getHeight();
			}
		}
		super.setPosition(x, y);
	}

	/**
	 * Reset, for next enabling.
	 */
	public void reset() {
		setVisible(false);
		resetFrame();
		atEnd = false;
	}

	public final void clearAtEnd() {
		atEnd = false;
	}

	public final int getMinX() {
		return minX;
	}

	public final int getMaxX() {
		return maxX;
	}

	public final int getMinY() {
		return minY;
	}

	public final int getMaxY() {
		return maxY;
	}

	public void setSpeed(final int x, final int y) {
		speedX = x;
		speedY = y;
	}
	
	public final void setDx(final int speed) {
		this.speedX = speed;
	}

	public final void setDy(final int speed) {
		this.speedY = speed;
	}

	public int getSpeedX() {
		return speedX;
	}

	public int getSpeedY() {
		return speedY;
	}

	public void updatePosition() {
		int newX = getX() + speedX;
		int newY = getY() + speedY;

		getWidth();
		getHeight();

		// An unanchored sprite that is not fixed moves only while some part of it overlaps the
		// bounds; otherwise it is hidden and reset. A fixed one always moves by its speed.
		if (anchor == null) {
			if (!fixed && newX + getWidth() > minX && newX < maxX && newY + getHeight() > minY && newY < maxY) {
				moveBySpeed();
			} else if (!fixed) { // Outside the bounds: hide and reset.
				reset();
			}
			if (!fixed) {
				return;
			}
		} else if (anchor != null) {
			// An anchored sprite is centred on its anchor while the anchor is visible, then still
			// moves by its own speed.
			if (anchor.isVisible()) {
				centerAt(anchor.getCenterX(), anchor.getCenterY());
			}
		}

		moveBySpeed();
	}

	private void moveBySpeed() {
		translate(speedX, speedY);
		if (animating) {
			stepAnimation();
		}
	}

	public final void stepAnimation() {
		if (!stopped) {
			// Without moved, frames loop forward or backward by the sign of speedX. With moved,
			// they play to the last frame once and then set atEnd.
			if (frames != 0 && !moved) {
				if (speedX >= 0) {
					nextFrame();
				} else {
					previousFrame();
				}
			}
			if (frames != 0 && moved) {
				if (getCurrentFrame() != frames - 1) {
					nextFrame();
				}else {
					atEnd = true;
				}
			}
		}
	}

    public final void stopAnimation() {
    	resetFrame();
        stopped = true;
    }

	public final void resumeAnimation() {
        stopped = false;
	}

	public final void centerAt(final int anX,
			final int aY) {
		setPosition(anX - getWidth() / 2, aY - getHeight() / 2);
	}

	/**
	 * This second position is separate from the layer position. After setOffsetFromCenter(100,
	 * 50), getPosCenterX returns 100 and getPosCenterY returns 50.
	 */
	private int posX;
	private int posY;

	public final void setOffsetFromCenter(final int ptrX, final int ptrY) {
		posX=ptrX-halfWidth;
		posY=ptrY-halfHeight;
	}

	public final void setPos(final int x, final int y) {
		posX=x;posY=y;
	}

	public final int getPosX(){
		return posX;
	}

	public final int getPosY() {
		return posY;
	}

	public final int getPosCenterX() {
		return posX+halfWidth;
	}

	public final int getPosCenterY() {
		return posY+halfHeight;
	}
}
