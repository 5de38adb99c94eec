/*
 * Draws a grid of tiles from a tile set bitmap, skipping columns and rows outside the canvas clip.
 * A cell value of 0 draws nothing, a positive value indexes tileXs/tileYs for the tile's source
 * corner, and a negative value is first looked up in animatedTiles.
 */
package garmeZo.view.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class TiledLayer extends Layer{
	private int rowCount;

	private int columnCount;

	private int[][] cells;

	private int[] animatedTiles;
	private int animatedCount;

	private int tileWidth;
	private int tileHeight;
	Bitmap tileSet;

	private Paint paint;
	private Rect srcRect;
	private Rect dstRect;

	int[] tileXs;
	int[] tileYs;

	protected TiledLayer() {
		super(0, 0);
	}
	
	@Override
	public final void draw(Canvas g) {
		if (g ==null){
			throw new NullPointerException();
		}
		if(visible){
			int startRow;
			int endRow;
			int startCol; 
			int endCol;

			startRow = 0;
			endCol = columnCount;
			endRow = rowCount;
			Rect r = g.getClipBounds();

			// optimize by running only the visible portion
			startCol = (r.left - x) / tileWidth;
			// Division truncates toward zero, so a clip starting left of the layer gives zero or
			// less and is clamped; r.left=70, x=10, tileWidth=16 gives column 3.
			if (startCol <= 0) {
				startCol = 0;
			}

			// Counts whole columns right of the clip: x=10, 20 columns of 16 and r.right=200 give
			// 130/16=8, so endCol becomes 12.
			int hiddenCols = (x + columnCount * tileWidth - r.right) / tileWidth;
			if (hiddenCols > 0) {
				endCol -= hiddenCols;
			}
			int firstRow = (r.top - y) / tileHeight;
			if (firstRow > 0) {
				startRow = firstRow;
			}
			int hiddenRows = (y + rowCount * tileHeight - r.bottom) / tileHeight;
			if (hiddenRows > 0) {
				endRow -= hiddenRows;
			}

			int currY = y + (tileHeight * startRow);

			for (int row = startRow; row < endRow; row++) {

				int currX = x + (tileWidth * startCol);
				for (int col = startCol; col < endCol; col++) {
					int tileIndex = cells[row][col];

					// nothing is drawn for tile 0
					if (tileIndex != 0) {
						// a negative index refers to an animated tile
						if (tileIndex < 0) {
							int index = (-tileIndex);
							// Index 0 and indices at or beyond animatedCount throw, so cell value
							// -1 reads animatedTiles[1].
							if (animatedTiles == null || index <= 0
									|| index >= animatedCount) {
								throw new IndexOutOfBoundsException();
							}

							tileIndex = animatedTiles[index];
						}

						srcRect.set(tileXs[tileIndex], tileYs[tileIndex],
								(tileXs[tileIndex]) + tileWidth,
								(tileYs[tileIndex]) + tileHeight);

						dstRect.set(currX, currY, (currX) + tileWidth,
								(currY) + tileHeight);

						g.drawBitmap(tileSet, srcRect, dstRect, paint);
					}
					currX += tileWidth;
				}
				currY += tileHeight;
			}
		}
	}

}
