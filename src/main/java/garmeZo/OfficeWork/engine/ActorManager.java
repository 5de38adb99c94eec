/*
 * Moves path-following worker sprites through a maze, keeping one WorkerPath per worker. addWorker
 * builds a Block centred on the first path point. Each updateWorkers call then runs loopCount
 * one-pixel steps per worker. When WorkerPath.advance reports the current target reached, the next
 * target is fetched and an integer line walk toward it is set up; otherwise the walk places the
 * block one pixel further. The other methods shift blocks and points together, hand blocks to a
 * level or a magnet, and pause or stop a worker found by block identity.
 */
package garmeZo.OfficeWork.engine;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.Iterator;

/** Tracks worker paths and their positions. */
public final class ActorManager {

	private ArrayList workers = new ArrayList();
	private Bitmap workerBitmap;
	private Bitmap bossBitmap;

	public final void clearWorkers() {
		workers.clear();
	}

	public final void addWorker(SpawnGroup spawnGroup) {
		Bitmap workerImage;

		switch (spawnGroup.type) {
			case WORKER:
				workerImage = workerBitmap;
				break;
			case BOSS:
				workerImage = bossBitmap;
				break;
			default:
				throw new IllegalArgumentException("Invalid worker type");
		}

		int mazeWidth = GameLevel.getMazeWidth();
		int mazeHeight = GameLevel.getMazeHeight();
		Block worker = new Block(workerImage, mazeWidth, mazeHeight, "WorkerSprite");

		// The start is read from index 0 before the WorkerPath constructor strips the x == -1 and
		// x == -2 control entries from this same list, so the first entry is expected to be a
		// position. WorkerPath keeps and edits the spawn group's list itself.
		Point startPoint = (Point) spawnGroup.points.get(0);
		worker.centerAt(startPoint.x, startPoint.y);
		worker.setPos(startPoint.x, startPoint.y);

		workers.add(new WorkerPath(worker, spawnGroup.points));
	}

	public final void updateWorkers() {
		for (Iterator iter = workers.iterator(); iter.hasNext();) {
			WorkerPath worker = (WorkerPath) iter.next();
			int step;
			// loopCount is the number of one-pixel steps per call, so it acts as speed. When it is
			// zero, as after resetLoopCount, the worker stays in place.
			for (step = 0; step < worker.loopCount; step++) {
				if (worker.advance()) {
					worker.target = worker.nextTarget();
					float dx = worker.target.x - worker.block.getCenterX();
					float dy = worker.target.y - worker.block.getCenterY();

					worker.block.aimAt(worker.target.x, worker.target.y);

					// Line stepping along the dominant axis ("primary"), the other axis follows by fraction
					if (Math.abs(dy) - Math.abs(dx) > -0.0001f) {
						worker.primaryIsY = true;
					} else {
						worker.primaryIsY = false;
						float temp = dx;
						dx = dy;
						dy = temp;
					}

					worker.accumulator = 0.0f;
					int startX;

					if (dy > 0.0001f || dy < -0.0001f) {
						// stepFraction is how far the secondary axis moves per primary step. For
						// example, dx = 3 and dy = 6 give 0.5, so the secondary coordinate
						// advances on every second primary step and the block ends 3 pixels across
						// after 6 down. A whole ratio such as 0 or ±1 maps to 1.0, which moves the
						// secondary axis every step; that has no effect when secondaryStep is 0.
						float ratio = dx / dy;
						worker.stepFraction = Math.abs(ratio - (int) ratio);
						if (worker.stepFraction > -0.0001f && worker.stepFraction < 0.0001f) {
							worker.stepFraction = 1.0f;
						}

						worker.curPrimary = worker.block.getCenterX();
						worker.curSecondary = worker.block.getCenterY();
						worker.targetPrimary = worker.primaryIsY ? worker.target.y : worker.target.x;
						startX = worker.curPrimary;
						worker.curPrimary = worker.primaryIsY ? worker.curSecondary : worker.curPrimary;

						if (worker.curPrimary < worker.targetPrimary) {
							worker.primaryStep = 1;
						} else if (worker.curPrimary > worker.targetPrimary) {
							worker.primaryStep = -1;
						} else {
							worker.primaryStep = 0;
						}

						worker.secondaryOnly = false;
					} else {
						// The target is the centre itself: the worker keeps its place.
						worker.secondaryOnly = true;
						startX = worker.block.getCenterX();
					}

					worker.targetSecondary = worker.primaryIsY ? worker.target.x : worker.target.y;
					worker.curSecondary = worker.primaryIsY ? startX : worker.curSecondary;

					if (worker.curSecondary < worker.targetSecondary) {
						worker.secondaryStep = 1;
					} else if (worker.curSecondary > worker.targetSecondary) {
						worker.secondaryStep = -1;
					} else {
						worker.secondaryStep = 0;
					}
				}

				// No step is taken while the block's move flag is set, while setPaused has paused
				// it, or while the path waits at a point.
				if (!worker.block.isMoving() && !worker.paused && !worker.waiting) {
					if (worker.secondaryOnly) {
						if ((worker.secondaryStep > 0 && worker.curSecondary + worker.secondaryStep <= worker.targetSecondary + 1)
								|| (worker.secondaryStep < 0 && worker.curSecondary + worker.secondaryStep >= worker.targetSecondary - 1)) {
							int currentY = worker.block.getCenterY();
							worker.block.translate(0, worker.curSecondary - currentY);
							worker.curSecondary += worker.secondaryStep;
						}
					} else {
						// The ±1 slack is needed because the block is placed at the current walk
						// position before the counter advances. Example: cur 0, target 3, step 1
						// places the centre at 0, 1, 2 and 3 while the counter runs to 4. The next
						// check (5 <= 4) fails, leaving the centre exactly on the target so
						// advance can detect arrival.
						if ((worker.primaryStep > 0 && worker.curPrimary + worker.primaryStep <= worker.targetPrimary + 1)
								|| (worker.primaryStep < 0 && worker.curPrimary + worker.primaryStep >= worker.targetPrimary - 1)) {
							int currentX = worker.block.getCenterX();
							int currentY = worker.block.getCenterY();

							if (worker.primaryIsY) {
								worker.block.translate(worker.curSecondary - currentX, worker.curPrimary - currentY);
							} else {
								worker.block.translate(worker.curPrimary - currentX, worker.curSecondary - currentY);
							}

							worker.curPrimary += worker.primaryStep;
							worker.accumulator += worker.stepFraction;

							// The secondary coordinate moves once the summed fraction reaches 0.5,
							// and subtracting 1 keeps the drift from the true line within about
							// half a pixel.
							if (worker.accumulator >= 0.5f) {
								worker.curSecondary += worker.secondaryStep;
								worker.accumulator -= 1.0f;
							}
						}
					}
				}
			}

			worker.block.updatePosition();
		}
	}

	public final boolean handleMagnet(Magnet magnet) {
		boolean collision = false;
		for (Iterator iter = workers.iterator(); iter.hasNext();) {
			WorkerPath worker = (WorkerPath) iter.next();
			// |= does not short-circuit, so every block is offered to the magnet even after one
			// has latched. The result is true if any block latched.
			collision |= magnet.tryLatch(worker.block, this);
		}
		return collision;
	}

	public final void addAllShifted(GameLevel level, Point offsetPoint) {
		Point pt;
		WorkerPath worker;
		for (Iterator iter = workers.iterator(); iter.hasNext();) {
			worker = (WorkerPath) iter.next();
			level.addLayer(worker.block);
			// The y shift sits in the loop's update clause, so it runs after each point's x shift,
			// once pt has been assigned.
			for (Iterator pointIter = worker.points.iterator(); pointIter.hasNext(); pt.y -= offsetPoint.y) {
				pt = (Point) pointIter.next();
				pt.x -= offsetPoint.x;
			}
			worker.block.translate(-offsetPoint.x, -offsetPoint.y);
		}
	}

	public final void removeAllFromScene(GameLevel level) {
		for (Iterator iter = workers.iterator(); iter.hasNext();) {
			WorkerPath worker = (WorkerPath) iter.next();
			level.removeLayer(worker.block);
		}
	}

	public final void refreshWorkers() {
		for (Iterator iter = workers.iterator(); iter.hasNext();) {
			WorkerPath worker = (WorkerPath) iter.next();
			worker.block.setVisible(true);
		}
	}

	/**
	 * Blocks, path points and the in-progress walk fields all move by the same delta, so a walk
	 * continues on the same line. primaryIsY decides which of dx and dy each primary or secondary
	 * field receives.
	 */
	public final void shiftAll(int dx, int dy) {
		for (Iterator iter = workers.iterator(); iter.hasNext();) {
			WorkerPath worker = (WorkerPath) iter.next();
			worker.block.translate(dx, dy);
			for (Iterator pointIter = worker.points.iterator(); pointIter.hasNext();) {
				Point p = (Point) pointIter.next();
				p.x += dx;
				p.y += dy;
			}
			if (worker.primaryIsY) {
				worker.targetPrimary += dy;
				worker.targetSecondary += dx;
				worker.curSecondary += dx;
				worker.curPrimary += dy;
			} else {
				worker.targetPrimary += dx;
				worker.targetSecondary += dy;
				worker.curPrimary += dx;
				worker.curSecondary += dy;
			}
		}
	}

	/**
	 * Zeroes loopCount on each path holding this exact block, compared by identity, which halts it
	 * in updateWorkers. Throws for null or for a block the manager does not hold.
	 */
	public final void resetLoopCount(Block worker) {
		boolean found = false;

		if (worker == null) {
			throw new NullPointerException("Worker passed is null");
		}

		for (Iterator iter = workers.iterator(); iter.hasNext();) {
			WorkerPath path = (WorkerPath) iter.next();
			if (path.block == worker) {
				found = true;
				path.loopCount = 0;
			}
		}

		if (!found) {
			throw new IllegalArgumentException("Worker could not be found in manager!");
		}
	}

	public final Block getBlock(int index) {
		return ((WorkerPath) workers.get(index)).block;
	}

	public final void setPaused(Block worker, boolean paused) {
		for (Iterator iter = workers.iterator(); iter.hasNext();) {
			WorkerPath path = (WorkerPath) iter.next();
			if (path.block == worker) {
				path.paused = paused;
				break;
			}
		}
	}

	public final void setBossBitmap(Bitmap bitmap) {
		this.bossBitmap = bitmap;
	}

	public final void setWorkerBitmap(Bitmap bitmap) {
		this.workerBitmap = bitmap;
	}
}
