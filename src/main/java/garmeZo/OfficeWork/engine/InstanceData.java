/*
 * Remembers the level position of movable sprites by label and puts them back later. register
 * stores a point for each in-bounds sprite and applyPosition restores it. The bounds are a copy of
 * GameLevel's maze size, so refreshMazeSize must be called again if that size changes.
 */
package garmeZo.OfficeWork.engine;

import android.graphics.Point;

import garmeZo.view.layer.Layer;

import java.util.ArrayList;
import java.util.HashMap;

public class InstanceData {
	
	private float mazeWidth;
	private float mazeHeight;
	
	// map to contain positions of registered instances
	private HashMap positions = new HashMap();
	
	private static int instanceCount;
	
	public InstanceData() {
		refreshMazeSize();
		
		synchronized (InstanceData.class) {
			System.out.println("InstanceData inst num: " + ++instanceCount);
		}
	}
	
	/*
	 * Initializes mazeWidth and mazeHeight with the dimensions
	 * of the last loaded maze.
	 */
	public final void refreshMazeSize() {
		mazeWidth = GameLevel.getMazeWidth();
		mazeHeight = GameLevel.getMazeHeight();
	}
	
	public final void register(Layer l) {
		// The bounds test uses the layer's x and y, but the stored point is the level position;
		// each call replaces the list, so a label keeps only its latest point.
		if ((l.getX() >= 0) && (l.getX() < mazeWidth) && (l.getY() >= 0) && (l.getY() < mazeHeight)) {
			if (l instanceof MovableSprite) {
				MovableSprite s = (MovableSprite) l;
				positions.put(s.getLabel(), new ArrayList());
				((ArrayList) positions.get(s.getLabel())).add(new Point(s.getLevelX(), s.getLevelY()));
			}
		}
	}
	
	public final void applyPosition(Layer l) {
		if (l instanceof MovableSprite) {
			MovableSprite s = (MovableSprite) l;
			
			System.out.println("Sprite name: " + s.getLabel());
			
			// A sprite never registered, or out of bounds when registered, gets null here and
			// stays where it is.
			ArrayList positionList = (ArrayList) positions.get(s.getLabel());
			
			if (positionList != null) {
				Point p = (Point) positionList.get(0);
				s.setLevelPosition(p.x, p.y);
			}
		}
	}
}
