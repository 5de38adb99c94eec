/*
 * Base for drawable layers: keeps a position, a non-negative size and a visibility flag, and
 * leaves drawing to subclasses through draw(Canvas). New layers start visible; translate shifts
 * the position by a delta, while setPosition replaces it.
 */
package garmeZo.view.layer;

import android.graphics.Canvas;

public abstract class Layer {
	protected int x;
	protected int y;
	protected int width;
	protected int height;
	protected boolean visible;

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final void translate(int moveX, int moveY) {
		this.x += moveX;
		this.y += moveY;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final boolean isVisible() {
		return visible;
	}

	/**
	 * Package-private so only layers in this package can resize; negative sizes throw, zero is
	 * allowed.
	 */
	final void setWidth(int width) {
		if (width < 0)
			throw new IllegalArgumentException();
		this.width = width;
	}

	final void setHeight(int height) {
		if (height < 0)
			throw new IllegalArgumentException();
		this.height = height;
	}

	protected Layer(int width, int height) {
		this.visible = true;
		setWidth(width);
		setHeight(height);
	}

	public abstract void draw(Canvas g);
}
