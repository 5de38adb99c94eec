package garmeZo.view.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

/**
 * A layer that shows one frame of an image which is split into equally sized
 * frames. The frames are shown in the order of a frame sequence. A sprite can
 * be mirrored, rotated and cropped, and offers bounding box and pixel based
 * collision detection.
 * <p>
 * Transform values: 0 none, 1 mirror with 180 degree rotation, 2 mirror, 3 180
 * degree rotation, 4 mirror with 270 degree rotation, 5 90 degree rotation, 6
 * 270 degree rotation, 7 mirror with 90 degree rotation.
 * </p>
 */
public class Sprite extends Layer {
	/**
	 * The reference x pixel coordinate for this sprite. A positive value means
	 * right, while a negative value means left.
	 */
	int refX;

	/**
	 * The reference y pixel coordinate for this sprite. A positive value means
	 * down, while a negative value means up.
	 */
	int refY;

	/** The total number of frames in this sprite. */
	int frameCount;

	/** The x coordinates of each of the frames. */
	int[] frameSourceX;

	/** The y coordinates of each of the frames. */
	int[] frameSourceY;

	/** The width of one frame. */
	int frameWidth;

	/** The height of one frame. */
	int frameHeight;

	/** The array containing the order of frames. */
	int[] frameSequence;

	/** The index of the current frame, beginning with 0. */
	private int currentFrame;

	/** The current transformation of the sprite. */
	int transform;

	/** The left-most x coordinate of the cropped region. */
	int cropX;

	/** The top-most y coordinate of the cropped region. */
	int cropY;

	/** The total number of pixels of the cropped region, horizontally. */
	int cropWidth;

	/** The total number of pixels of the cropped region, vertically. */
	int cropHeight;

	/** The image for this sprite. */
	Bitmap frameImage;

	Rect srcRect, dstRect;

	Paint paint;

	private float rotationAngle;

	private boolean rotates;

	/** The x offset of the bounding rectangle. */
	int offsetX;

	/** The y offset of the bounding rectangle. */
	int offsetY;

	/** The width of the bounding rectangle. */
	int boundsWidth;

	/** The height of the bounding rectangle. */
	int boundsHeight;

	/**
	 * Whether the current frame sequence is kept when the frames are rebuilt
	 * instead of being reset to the default unpermuted order.
	 */
	private boolean sequenceFixed;

	/**
	 * Order matters: the image sets the frame size, resetCrop needs width and height, and
	 * setTransform(0) then derives the bounds. Unlike setImage, this does not check that the image
	 * splits into whole frames. A zero frame size throws ArithmeticException.
	 */
	public Sprite(Bitmap image, int frameWidth, int frameHeight) {
		super(frameWidth, frameHeight);

		paint = new Paint();
		srcRect = new Rect();
		dstRect = new Rect();

		setImageInternal(image, frameWidth, frameHeight, false);
		resetCrop();
		setTransform(0);
	}

	/**
	 * Sets the current frame back to the first entry of the frame sequence.
	 * 
	 * @throws IndexOutOfBoundsException
	 *             if the frame sequence is empty
	 */
	public final void resetFrame() {
		if (frameSequence.length > 0)
			currentFrame = 0;
		else
			throw new IndexOutOfBoundsException();
	}

	/**
	 * Gets the index into the frame sequence of the displayed frame.
	 * 
	 * @return the index of the current frame
	 */
	public final int getCurrentFrame() {
		return currentFrame;
	}

	/**
	 * Moves to the next frame. The currently displayed frame is set to the next
	 * frame defined in the frame sequence.
	 */
	public final void nextFrame() {
		// Wraps to the first entry; with length 4, frame 3 becomes 0. An empty sequence throws
		// ArithmeticException.
		currentFrame = (currentFrame + 1) % frameSequence.length;
	}

	/**
	 * Moves to the previous frame. The currently displayed frame is set to the
	 * previous frame defined in the frame sequence.
	 */
	public final void previousFrame() {
		if (currentFrame == 0) {
			currentFrame = frameSequence.length - 1;
		} else {
			currentFrame--;
		}
	}

	@Override
	public final void draw(Canvas g) {
		if (g == null) {
			throw new NullPointerException();
		}
		if (visible) 
		{
			// Pairs with restore below, so the mirror and rotations never reach later layers.
			g.save();

			// mirrored transforms
			if (transform == 2
					|| transform == 7
					|| transform == 1
					|| transform == 4) {
				// Mirroring around the reference pixel keeps that pixel at the same screen
				// position.
				g.scale(-1, 1, x + refX, y + refY);
			}

			switch (transform) {
			case 1:
			case 3:
				g.rotate(180, x + refX, y + refY);
				break;
			case 4:
			case 6:
				g.rotate(270, x + refX, y + refY);
				break;
			case 5:
			case 7:
				g.rotate(90, x + refX, y + refY);
				break;
			default:
				break;
			}

			// Free rotation is applied after the fixed transform, around the layer center. For
			// transforms 4 to 7, width and height are already swapped.
			if (rotates) {
				g.rotate(rotationAngle, x + getWidth() / 2, y
						+ getHeight() / 2);
			}
			srcRect.set(frameSourceX[frameSequence[currentFrame]],
					frameSourceY[frameSequence[currentFrame]],
					(frameSourceX[frameSequence[currentFrame]])
							+ frameWidth,
					(frameSourceY[frameSequence[currentFrame]])
							+ frameHeight);

			// The destination always uses the unswapped frame size; orientation comes only from
			// the canvas transforms above.
			dstRect.set(x, y, x + frameWidth, y + frameHeight);
			g.drawBitmap(frameImage, srcRect, dstRect, paint);

			g.restore();
		}
	}

	/**
	 * Sets the rotate degree. The sprite rotates clockwise around its center
	 * based on the given parameter.
	 */
	public final void setRotation(float degree) {
		rotationAngle = degree;
		rotates = true;
	}

	/**
	 * Sets a different image for this <code>Sprite</code>. The current frame is
	 * kept if the new image has at least as many frames as the old one. If the
	 * frame size changes, the crop region is reset and the position is moved so
	 * that the reference pixel stays at the same place.
	 * 
	 * @param image
	 *            a new frame image
	 * @param frameWidth
	 *            new frame width
	 * @param frameHeight
	 *            new frame height
	 */
	public void setImage(Bitmap image, int frameWidth, int frameHeight) {
		boolean validSequence = false;
		// A null image only clears frameImage; frame data, size and sequence stay as they were.
		if (image == null) {
			frameImage = null;
		} else if ((frameWidth <= 0) || (frameHeight <= 0)
				|| ((image.getWidth() % frameWidth) != 0)
				|| ((image.getHeight() % frameHeight) != 0)) {
			throw new IllegalArgumentException();
		} else {
			// Example: a 64x32 image of 16x16 frames has 4 per row and 8 in all, so the current
			// frame is kept only if the old frameCount was at most 8.
			int rowLength = image.getWidth() / frameWidth;
			// the sequence can only be kept if the new image has enough frames
			if ((image.getHeight() / frameHeight * rowLength) < frameCount) {
				sequenceFixed = false;
			} else {
				validSequence = true;
			}

			boolean sizeUnchanged = (this.frameWidth == frameWidth)
					&& (this.frameHeight == frameHeight);

			if (sizeUnchanged) {
				setImageInternal(image, frameWidth, frameHeight, validSequence);
			} else {
				// screen position of the reference pixel
				int newRefX = x + transformX(refX, refY, transform);
				int newRefY = y + transformY(refX, refY, transform);

				// update width and height
				setWidth(frameWidth);
				setHeight(frameHeight);

				setImageInternal(image, frameWidth, frameHeight, validSequence);
				resetCrop();

				// keep the reference pixel at the same screen position
				x = newRefX - transformX(refX, refY, transform);
				y = newRefY - transformY(refX, refY, transform);

				// Rebuilds the bounds for the new frame size and the reset crop; the transform
				// value itself is unchanged.
				applyTransform(transform);
			}
		}
	}

	/**
	 * Sets the cropping region of the <code>Sprite</code>, which is used for
	 * collision detection. The region is defined by its top-left pixel (x,y)
	 * and its dimensions (width,height) within the untransformed frame.
	 * 
	 * @param x
	 *            of the region top-left pixel
	 * @param y
	 *            of the region top-left pixel
	 * @param width
	 *            of the clipping region
	 * @param height
	 *            of the clipping region
	 */
	public final void setCrop(int x, int y, int width, int height) {
		if (width < 0 || height < 0)
			throw new IllegalArgumentException();
		cropX = x;
		cropY = y;
		cropWidth = width;
		cropHeight = height;
		// Passing the current transform leaves the position as it is and only rebuilds the bounds
		// from the new crop. The crop origin is not range checked.
		setTransform(transform);
	}

	/**
	 * Checks whether the bounding rectangles of this <code>Sprite</code> and
	 * the given <code>Sprite</code> overlap and stores a collision area in
	 * <code>collidingRect</code>.
	 * 
	 * @param other
	 *            the other <code>Sprite</code>
	 * @param collidingRect
	 *            receives the collision area, or an empty rectangle if both
	 *            sprites are visible but do not overlap
	 * @return true if both sprites are visible and their bounds intersect
	 */
	public final boolean collidesWithRect(Sprite other, Rect collidingRect) {
		// Returns before touching collidingRect when either sprite is hidden, so its old contents
		// stay.
		if (!other.visible || !visible)
			return false;

		// computed object and other rect
		int otherLeft = other.x + other.offsetX;
		int otherTop = other.y + other.offsetY;
		int otherRight = otherLeft + other.boundsWidth;
		int otherBottom = otherTop + other.boundsHeight;

		int srcLeft = x + offsetX;
		int srcTop = y + offsetY;
		int srcRight = srcLeft + boundsWidth;
		int srcBottom = srcTop + boundsHeight;

		// no overlapping between rects
		if ((srcLeft >= otherRight) || (srcTop >= otherBottom)
				|| (srcRight <= otherLeft) || (srcBottom <= otherTop)) {
			// Edges that only touch count as no overlap.
			collidingRect.left = 0;
			collidingRect.right = 0;
			collidingRect.top = 0;
			collidingRect.bottom = 0;
			return false;
		}

		if (otherLeft < srcLeft) {
			collidingRect.left = srcLeft;
		} else {
			collidingRect.left = otherLeft;
		}

		if (otherTop < srcTop) {
			collidingRect.top = srcTop;
		} else {
			collidingRect.top = otherTop;
		}

		if (otherRight < srcRight) {
			collidingRect.right = otherRight;
		} else {
			collidingRect.right = srcRight;
		}

		if (otherBottom < srcBottom) {
			collidingRect.bottom = otherBottom;
		} else {
			collidingRect.bottom = srcBottom;
		}

		return true;
	}

	/**
	 * Checks whether the overlapping area of this <code>Sprite</code> and the
	 * given <code>Sprite</code> contains a magenta (0xFFFF00FF) pixel in the
	 * current frame of the given <code>Sprite</code>.
	 * 
	 * @param other
	 *            the other <code>Sprite</code>
	 * @return true if a magenta pixel of the other sprite lies in the
	 *         overlapping area
	 */
	public final boolean pixelCollides(Sprite other) {
		// computed object and other rect
		int otherLeft = other.x + other.offsetX;
		// Unlike collidesWithRect and boundsCollides, this does not test visibility.
		int otherTop = other.y + other.offsetY;
		int otherRight = otherLeft + other.boundsWidth;
		int otherBottom = otherTop + other.boundsHeight;

		int srcLeft = x + offsetX;
		int srcTop = y + offsetY;
		int srcRight = srcLeft + boundsWidth;
		int srcBottom = srcTop + boundsHeight;

		// pre test
		// object image and bounds rect
		if (!overlaps(otherLeft, otherTop, otherRight, otherBottom, srcLeft,
				srcTop, srcRight, srcBottom))
			return false;

		// take into account padding and clip image
		if (offsetX < 0)
			srcLeft = x;

		// These clamps trim each bounds rectangle to its sprite's image area, so padding beyond
		// the frame never collides.
		if (offsetY < 0)
			srcTop = y;

		if ((offsetX + boundsWidth) > width)
			srcRight = x + width;

		if ((offsetY + boundsHeight) > height)
			srcBottom = y + height;

		// other image and bounds rect
		if (other.offsetX < 0)
			otherLeft = other.x;

		if (other.offsetY < 0)
			otherTop = other.y;

		if ((other.offsetX + other.boundsWidth) > other.width)
			otherRight = other.x + other.width;

		if ((other.offsetY + other.boundsHeight) > other.height)
			otherBottom = other.y + other.height;

		// check pre test
		// object image and other image
		if (!overlaps(otherLeft, otherTop, otherRight, otherBottom, srcLeft,
				srcTop, srcRight, srcBottom))
			return false;

		// find collision rect
		int collLeft;
		int collTop;
		int collRight;
		int collBottom;

		// The collision area is the intersection of both clamped rectangles; cwidth and cheight
		// are its size.
		if (srcLeft >= otherLeft) {
			collLeft = srcLeft;
		} else {
			collLeft = otherLeft;
		}

		if (srcTop >= otherTop) {
			collTop = srcTop;
		} else {
			collTop = otherTop;
		}

		// other rect in object
		if (srcRight >= otherRight) {
			collRight = otherRight;
		} else {
			collRight = srcRight;
		}

		if (srcBottom >= otherBottom) {
			collBottom = otherBottom;
		} else {
			collBottom = srcBottom;
		}

		// width/height of collision rect
		int cwidth = Math.abs(collRight - collLeft);
		int cheight = Math.abs(collBottom - collTop);

		int xo, yo;

		sourceX(collLeft, collTop, collRight, collBottom);
		sourceY(collLeft, collTop, collRight, collBottom);
		// Top-left of the collision area in the other sprite's source image, in source orientation.
		xo = other.sourceX(collLeft, collTop, collRight, collBottom);
		yo = other.sourceY(collLeft, collTop, collRight, collBottom);

		Bitmap imageO = other.frameImage;
		int transformO = other.transform;

		// image data of the collision area of the other sprite
		int[] dataO = new int[cheight * cwidth];

		// step inside a row
		int pixelStep;
		// step between rows
		int rowStep;
		// index of the first pixel to compare
		int rowStart;

		// check flip flags
		if ((transformO & 0x04) != 0) {
			// width and height are swapped in the source image
			if ((transformO & 0x01) != 0) {
				// With axes swapped (bit 0x04), one screen row runs down a source column, so
				// pixelStep steps by a whole dataO row of cheight. Bit 0x01 starts at the last row
				// and walks up.
				pixelStep = -cheight;
				rowStart = (cwidth * cheight) - cheight;
			} else {
				rowStart = 0;
				pixelStep = cheight;
			}

			// check for mirror
			if ((transformO & 0x02) != 0) {
				// Bit 0x02 makes successive screen rows move leftwards through the source,
				// starting at its right column.
				rowStep = -1;
				rowStart += cheight - 1;
			} else {
				rowStep = 1;
			}

			// get image data to compare
			imageO.getPixels(dataO, 0, cheight, xo, yo, cheight, cwidth);
		} else {
			if ((transformO & 0x01) != 0) {
				// Example: cwidth 3, cheight 2 with bit 0x01 set starts at index 3 and steps by
				// -3, reading source rows bottom-up.
				rowStart = (cwidth * cheight) - cwidth;
				rowStep = -cwidth;
			} else {
				rowStart = 0;
				rowStep = cwidth;
			}

			// check for mirror
			if ((transformO & 0x02) != 0) {
				// Bit 0x02 reads each row right to left, starting at its last pixel.
				pixelStep = -1;
				rowStart += cwidth - 1;
			} else {
				pixelStep = 1;
			}
			// get image data to compare
			imageO.getPixels(dataO, 0, cwidth, xo, yo, cwidth, cheight);
		}

		// Only the other sprite's pixels are tested; this sprite's pixels play no part.
		for (int row = 0; row < cheight; row++) {
			int pixelIndex = rowStart;
			for (int col = 0; col < cwidth; col++) {
				// a magenta pixel marks a collision
				if (dataO[pixelIndex] == 0xFFFF00FF) {
					// return true at first found
					return true;
				} else {
					pixelIndex += pixelStep;
				}
			}
			rowStart += rowStep;
		}

		// not find any collision return false
		return false;
	}

	/**
	 * Check if <code>Sprite</code>'s bound collides to this
	 * <code>Sprite</code>'s bound.
	 * 
	 * @param other
	 *            the other <code>Sprite</code> to collide with
	 * 
	 * @return true if it collides, false otherwise
	 */
	public final boolean boundsCollides(Sprite other) {
		boolean collide = false;

		// Touching edges do not collide, since overlaps uses strict comparisons.
		if (other.visible && visible) {
			// computed object and other rect
			int otherLeft = other.x + other.offsetX;
			int otherTop = other.y + other.offsetY;
			int otherRight = otherLeft + other.boundsWidth;
			int otherBottom = otherTop + other.boundsHeight;

			int srcLeft = x + offsetX;
			int srcTop = y + offsetY;
			int srcRight = srcLeft + boundsWidth;
			int srcBottom = srcTop + boundsHeight;

			// check for overlapping between rects
			if (overlaps(otherLeft, otherTop, otherRight, otherBottom, srcLeft,
					srcTop, srcRight, srcBottom))
				collide = true;
		}
		return collide;
	}

	/**
	 * Frames are numbered row by row; a 48x32 image of 16x16 frames puts frame 3 at (0,16). A
	 * fixed sequence is kept as it is, so its entries must stay below the new frame count.
	 */
	private void setImageInternal(Bitmap img, int w, int h, boolean keepFrames) {
		int imgWidth = img.getWidth();
		int imgHeight = img.getHeight();

		int numRows = imgHeight / h;
		int rowLength = imgWidth / w;

		frameImage = img;

		frameWidth = w;
		frameHeight = h;

		// calculate the number of frames in the image
		int frames = rowLength * numRows;
		frameCount = frames;
		frameSourceX = new int[frames];
		frameSourceY = new int[frames];

		if (!keepFrames)
			currentFrame = 0;

		// build the default sequence, selecting all frames, if not fixed
		if (!sequenceFixed) {
			frameSequence = new int[frames];
		}

		int index = 0;

		// make source rectangle matrix
		for (int currentY = 0; currentY < imgHeight; currentY += h) {
			for (int currentX = 0; currentX < imgWidth; currentX += w) {
				frameSourceX[index] = currentX;
				frameSourceY[index] = currentY;

				if (!sequenceFixed) {
					frameSequence[index] = index;
				}

				++index;
			}
		}
	}

	/**
	 * Both callers set width and height to the frame size first, so the crop covers the whole
	 * untransformed frame.
	 */
	private void resetCrop() {
		// reset the cropping region to the full frame
		cropX = 0;
		cropY = 0;
		cropWidth = width;
		cropHeight = height;
	}

	/**
	 * Compute source x location of image data of the frame for the given
	 * screen area.
	 */
	private int sourceX(int left, int top, int right, int bottom) {
		// Maps a screen area back to the x of its start in the source image; mirrored and rotated
		// cases measure from the opposite edge. Example: transform 2, x 10, width 16, right 20
		// gives 6 plus the frame's source x.
		int frameX = 0;

		switch (transform) {
		case 0:
		case 1:
			frameX = (left - x);
			break;

		case 2:
		case 3:
			frameX = (x + width - right);
			break;

		case 4:
		case 5:
			frameX = (top - y);
			break;

		case 6:
		case 7:
			frameX = (y + height - bottom);
			break;

		default:
			Log.e(getClass().getName(), "Sprite: t_currentTransformation="
					+ transform);
			return 0;
		}

		return frameX + (frameSourceX[frameSequence[currentFrame]]);
	}

	/**
	 * Compute source y location of image data of the frame for the given
	 * screen area.
	 */
	private int sourceY(int left, int top, int right, int bottom) {
		int frameY = 0;

		switch (transform) {
		case 0:
		case 2:
			frameY = (top - (y));
			break;

		case 1:
		case 3:
			frameY = (y + height - bottom);
			break;

		case 4:
		case 6:
			frameY = (left - x);
			break;

		case 5:
		case 7:
			frameY = (x + width - right);
			break;

		default:
			Log.e(getClass().getName(), "Sprite: t_currentTransformation="
					+ transform);
			return 0;
		}

		return frameY + (frameSourceY[frameSequence[currentFrame]]);
	}

	private static boolean overlaps(int aLeft, int aTop, int aRight,
			int aBottom, int bLeft, int bTop, int bRight, int bBottom) {
		return aLeft < bRight && aTop < bBottom && aRight > bLeft
				&& aBottom > bTop;
	}

	/**
	 * Horizontal position of frame pixel (x, y) inside the transformed sprite. Example: frameWidth
	 * 16, x 3, transform 2 gives 12. Unknown transforms log and give 0.
	 */
	private int transformX(int x, int y, int transform) {
		switch (transform) {

		case 0:
		case 1:
			break;

		case 2:
			x = (frameWidth - x) - 1;
			break;

		case 3:
			x = (frameWidth - x) - 1;
			break;

		case 4:
			x = y;
			break;

		case 5:
			x = (frameHeight - y) - 1;
			break;

		case 6:
			x = y;
			break;

		case 7:
			x = (frameHeight - y) - 1;
			break;

		default:
			Log.e(getClass().getName(), "Sprite: transform=" + transform);
			x = 0;
		}

		return x;
	}

	/**
	 * Vertical counterpart of transformX; rotated cases take the other coordinate.
	 */
	private int transformY(int x, int y, int transform) {
		switch (transform) {

		case 0:
		case 2:
			break;

		case 1:
			y = (frameHeight - y) - 1;
			break;

		case 3:
			y = (frameHeight - y) - 1;
			break;

		case 4:
			y = x;
			break;

		case 5:
			y = x;
			break;

		case 6:
			y = (frameWidth - x) - 1;
			break;

		case 7:
			y = (frameWidth - x) - 1;
			break;

		default:
			Log.e(getClass().getName(), "Sprite: transform=" + transform);
			y = 0;
		}
		return y;
	}

	/**
	 * Set current Transform of the sprite, keeping the reference pixel at the
	 * same screen position.
	 */
	private void setTransform(int transform) {
		// Reads the old transform before it is overwritten below, so the reference pixel stays
		// put. Example: refX 3, frameWidth 16, going from 0 to 2 moves x by 3 - 12 = -9.
		this.x = this.x
				+ transformX(this.refX, this.refY, this.transform)
				- transformX(this.refX, this.refY, transform);

		this.y = this.y
				+ transformY(this.refX, this.refY, this.transform)
				- transformY(this.refX, this.refY, transform);
		applyTransform(transform);
		this.transform = transform;
	}

	private void applyTransform(int transform) {
		// Values outside 0 to 7 throw IllegalArgumentException. Cases 4 to 7 swap width and
		// height, so a 16x8 frame becomes 8 wide and 16 tall.
		switch (transform) {
		case 0: {
			offsetX = cropX;
			offsetY = cropY;
			boundsWidth = cropWidth;
			boundsHeight = cropHeight;

			width = frameWidth;
			height = frameHeight;
			break;
		}
		case 1: {
			offsetY = frameHeight - (cropY + cropHeight);
			offsetX = cropX;

			boundsWidth = cropWidth;
			boundsHeight = cropHeight;
			width = frameWidth;
			height = frameHeight;
			break;
		}
		case 2: {
			// Mirrored axes measure the crop from the opposite edge: frameWidth 16, cropX 2 and
			// cropWidth 4 give offsetX 10.
			offsetX = frameWidth - (cropX + cropWidth);
			offsetY = cropY;
			boundsWidth = cropWidth;
			boundsHeight = cropHeight;
			width = frameWidth;
			height = frameHeight;
			break;
		}
		case 3: {

			offsetX = frameWidth - (cropWidth + cropX);
			offsetY = frameHeight - (cropHeight + cropY);
			boundsWidth = cropWidth;
			boundsHeight = cropHeight;
			width = frameWidth;
			height = frameHeight;
			break;
		}
		case 4: {
			offsetY = cropX;
			offsetX = cropY;

			boundsHeight = cropWidth;
			boundsWidth = cropHeight;
			width = frameHeight;
			height = frameWidth;

			break;
		}
		case 5: {
			offsetX = frameHeight - (cropHeight + cropY);
			offsetY = cropX;

			boundsHeight = cropWidth;
			boundsWidth = cropHeight;
			width = frameHeight;
			height = frameWidth;
			break;
		}
		case 6: {
			offsetX = cropY;
			offsetY = frameWidth - (cropWidth + cropX);

			boundsHeight = cropWidth;
			boundsWidth = cropHeight;
			width = frameHeight;
			height = frameWidth;

			break;
		}
		case 7: {
			offsetX = frameHeight - (cropHeight + cropY);
			offsetY = frameWidth - (cropWidth + cropX);

			boundsHeight = cropWidth;
			boundsWidth = cropHeight;
			width = frameHeight;
			height = frameWidth;

			break;
		}
		default:
			throw new IllegalArgumentException();

		}

	}

}
