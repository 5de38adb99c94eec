/*
 * Mutable integer point; ShapeLoader builds shape primitives from these.
 */
package garmeZo.OfficeWork.engine;

public final class Point2 
{
	public Point2(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int x;
	public int y;
}
