/*
 * Per-worker path state for ActorManager: the point list, a cursor into it, optional per-point
 * wait times, and the line-walk fields the manager reads and writes. advance reports when the
 * block's centre sits exactly on the current target and a new target is due. nextTarget picks that
 * target, wrapping to the first point after the last. A reverse request becomes a return trip to
 * the point last reached.
 */
package garmeZo.OfficeWork.engine;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Iterator;

final class WorkerPath {

	public Block block;
	public ArrayList points;

	public Point target;
	public boolean primaryIsY;
	public float stepFraction;
	public float accumulator;
	public int curPrimary;
	public int curSecondary;
	public int primaryStep;
	public int secondaryStep;
	public int targetPrimary;
	public int targetSecondary;
	public int loopCount;
	public boolean secondaryOnly;
	public boolean paused;

	public boolean reverse;
	private boolean returning;
	private int pointIndex = -1;
	boolean waiting;
	private boolean atPoint;
	private ArrayList waitTimes = new ArrayList();
	private long waitStart;
	private boolean waitArmed;
	private int lastIndex = -1;

	public WorkerPath(Block sprite, ArrayList targetPoints) {
		this.block = sprite;
		this.points = targetPoints;

		// Entries with x == -1 carry the loop count, x == -2 a wait time; both are taken out of the path
		for (Iterator iter = points.iterator(); iter.hasNext();) {
			Point pt = (Point) iter.next();
			if (pt.x == -1) {
				this.loopCount = pt.y;
				iter.remove();
			} else if (pt.x == -2) {
				waitTimes.add(Integer.valueOf(pt.y));
				iter.remove();
			}
		}
	}

	/**
	 * pointIndex starts at -1, so the first target is point 0. With reverse set, this call also
	 * switches to returning, so it changes state rather than only reading it.
	 */
	public final Point nextTarget() {
		int idx;

		if (reverse) {
			idx = pointIndex;
		} else {
			idx = pointIndex + 1;
		}

		if (returning) {
			idx = pointIndex;
		}

		if (!reverse && !returning && pointIndex + 1 >= points.size()) {
			idx = 0;
		}

		if (reverse) {
			returning = true;
			reverse = false;
		}

		return (Point) points.get(idx);
	}

	/**
	 * Returns true when a new target is due: on arrival unless a wait starts there, when a wait
	 * ends, or at once while reverse is set. Returns false while still travelling or waiting.
	 */
	public final boolean advance() {
		if (!reverse) {
			Point target = nextTarget();
			int deltaX = target.x - block.getCenterX();
			int deltaY = target.y - block.getCenterY();

			if (!waiting) {
				atPoint = false;

				if (deltaX == 0 && deltaY == 0) {
					atPoint = true;

					if (returning) {
						returning = false;
					} else if (++pointIndex >= points.size()) {
						pointIndex = 0;
					}

					boolean waitResult = checkWait();
					if (waiting) {
						return waitResult;
					}

					return true;
				}

				return false;
			} else {
				return checkWait();
			}
		}

		return true;
	}

	private boolean checkWait() {
		if (atPoint || waiting) {
			if (pointIndex != lastIndex) {
				waitArmed = true;
			}

			if (waiting) {
				long currentTime = System.currentTimeMillis();
				// Wait times pair with points by order, so the i-th x == -2 entry applies at point
				// i. Waits of [0, 500] give no stop at point 0 and a 500 ms stop at point 1.
				if (currentTime - waitStart > ((Integer) waitTimes.get(pointIndex)).intValue()) {
					waiting = false;
					block.resumeAnimation();
					return true;
				}
			} else {
				if (pointIndex < waitTimes.size()) {
					int waitDuration = ((Integer) waitTimes.get(pointIndex)).intValue();

					if (waitDuration > 0 && (lastIndex != pointIndex || waitArmed)) {
						waiting = true;
						waitStart = System.currentTimeMillis();
						block.stopAnimation();
						return false;
					}
				}
				return true;
			}
		}

		return false;
	}
}
