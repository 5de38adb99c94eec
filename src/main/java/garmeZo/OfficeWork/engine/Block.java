/*
 * Sprite whose speed is held to ±6 per axis under a lock, with a facing direction for aiming and
 * cone checks, a move flag that lapses after three seconds, and a collision walk.
 * moveWithCollision clamps the speed to the movement bounds, then moves in small steps. After each
 * step it calls the onMoved hook and reads the blocked flag that setBlocked leaves, sliding along
 * one axis or stopping when a step is blocked.
 */
package garmeZo.OfficeWork.engine;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class Block extends MovableSprite {

	private ReentrantLock moveLock = new ReentrantLock();
	private AtomicBoolean redrawRequested = new AtomicBoolean();

	private int cacheLeft = -1;
	private int cacheTop = -1;
	private int cacheRight = -1;
	private int cacheBottom = -1;

	protected int index;
	protected GameSession session;
	protected boolean selected;

	private float rotation;
	private float dirX;
	private float dirY;

	private int turnCount;
	private int maxTurns;

	private Rect bounds = new Rect();
	private float angle;
	private boolean blocked;
	private AtomicBoolean frozen = new AtomicBoolean();
	private boolean finished;

	private long moveStart;
	private boolean moving;

	public Block(Bitmap image, int width, int height, String name) {
		super(image, width, height, 8, name);
	}

	public Block(Bitmap image, int width, int height, String name, byte variant) {
		super(image, width, height, name);
	}

	@Override
	public final void update() {
	}

	/**
	 * Adding 90 shifts atan2's angle so that a target straight above, where atan2 gives -90
	 * degrees, yields rotation 0. The stored unit direction feeds isWithinCone. A target at the
	 * centre makes the length 0 and the direction NaN.
	 */
	public final void aimAt(int targetX, int targetY) {
		rotation = (float) Math.toDegrees(Math.atan2(targetY - this.getCenterY(), targetX - this.getCenterX())) + 90.0f;
		float diffX = targetX - this.getCenterX();
		float diffY = targetY - this.getCenterY();
		float length = (float) Math.sqrt(diffX * diffX + diffY * diffY);
		dirX = diffX / length;
		dirY = diffY / length;
		this.setRotation(rotation);
	}

	/**
	 * Angle in degrees between the stored aim direction and the direction to the target. The
	 * result is true only strictly between 0 and 45, so a target exactly on the aim line, behind
	 * the block, or giving a NaN angle returns false.
	 */
	public final boolean isWithinCone(int targetX, int targetY) {
		float diffX = targetX - this.getCenterX();
		float diffY = targetY - this.getCenterY();
		float length = (float) Math.sqrt(diffX * diffX + diffY * diffY);
		float dot = (diffX / length) * dirX + (diffY / length) * dirY;
		float angle = (float) Math.acos(dot) * 57.29578f;
		return angle > 0.0f && angle < 45.0f;
	}

	@Override
	public final void setSpeed(int dx, int dy) {
		// Ignored while frozen. Each component is clamped to [-6, 6], so setSpeed(10, -3) stores
		// (6, -3). The getters take the same lock, so a read waits for a running setSpeed to
		// finish.
		if (!frozen.get()) {
			moveLock.lock();
			try {
				if (dx <= 6 && dx >= -6) {
					this.setDx(dx);
				} else if (dx > 0) {
					this.setDx(6);
				} else {
					this.setDx(-6);
				}

				if (dy <= 6 && dy >= -6) {
					this.setDy(dy);
				} else if (dy > 0) {
					this.setDy(6);
				} else {
					this.setDy(-6);
				}
			} finally {
				moveLock.unlock();
			}
		}
	}

	@Override
	public final int getSpeedX() {
		moveLock.lock();
		try {
			return super.getSpeedX();
		} finally {
			moveLock.unlock();
		}
	}

	@Override
	public final int getSpeedY() {
		moveLock.lock();
		try {
			return super.getSpeedY();
		} finally {
			moveLock.unlock();
		}
	}

	/**
	 * Empty hook called after each step of the walk. A step counts as blocked only if
	 * setBlocked(true) has run by the time the walk checks the flag, for example from an override
	 * of this hook.
	 */
	public void onMoved(LevelLoader level) {
	}

	@Override
	public final void updatePosition() {
		checkMoveTimeout();
		super.updatePosition();
	}

	public void moveWithCollision(int dx, int dy, LevelLoader level) {
		onMoved(level);
		checkMoveTimeout();

		if (turnCount++ < maxTurns) {
			this.setRotation(angle + 90.0f);
		}

		int curX = this.getX();
		int curY = this.getY();
		int minX = this.getMinX();
		int maxX = this.getMaxX();
		int minY = this.getMinY();
		int maxY = this.getMaxY();

		// Speed is cut so the box stays inside the bounds. With curX 5, minX 3 and speed -4, dx
		// becomes -1 and the left edge lands at 4; on the right the edge lands exactly on maxX. Y
		// is handled the same way.
		if (this.getSpeedX() + curX < minX) {
			this.setDx(minX - curX + 1);
			System.out.println("Left bound hit");
		}

		int width = this.getWidth();
		int height = this.getHeight();

		if (curX + width + this.getSpeedX() > maxX) {
			this.setDx(maxX - curX - width);
			System.out.println("Right bound hit");
		}

		if (this.getSpeedY() + curY < minY) {
			this.setDy(minY - curY + 1);
			System.out.println("Upper bound hit");
		}

		if (curY + height + this.getSpeedY() > maxY) {
			this.setDy(maxY - curY - height);
			System.out.println("Lower bound hit");
		}

		int totalDx = this.getSpeedX();
		int totalDy = this.getSpeedY();

		if (totalDx != 0 || totalDy != 0) {
			float movedY;
			float movedX;

			// Unit step along the longer axis, proportional step along the shorter one
			if (Math.abs(totalDx) < Math.abs(totalDy)) {
				if (totalDx != 0) {
					movedX = Math.signum(totalDx);
					movedY = Math.abs((float) totalDy / totalDx) * Math.signum(totalDy);
				} else {
					movedX = 0.0f;
					movedY = Math.signum(totalDy);
				}
			} else if (totalDy != 0) {
				movedX = Math.abs((float) totalDx / totalDy) * Math.signum(totalDx);
				movedY = Math.signum(totalDy);
			} else {
				movedX = Math.signum(totalDx);
				movedY = 0.0f;
			}

			// Example: a total of (6, 3) gives a step of (2, 1), and three moves bring moved to
			// (6, 3), where the loop stops. xDone and yDone mark totals one step already covers.
			// For (1, 0), the steps are zeroed after the first move and the next pass breaks.
			float targetX = totalDx;
			float targetY = totalDy;
			boolean xDone = Math.abs(targetX - movedX) < 0.01f;
			float stepY = movedY;
			float stepX = movedX;
			boolean yDone = Math.abs(targetY - movedY) < 0.01;
			// The walk counts what it has moved from zero, so its last step reaches the total.
			movedX = 0.0f;
			movedY = 0.0f;

			// Walk toward the target step by step, sliding along an axis when blocked
			while ((Math.abs(targetX - movedX) > 0.01f || totalDx == 0 || xDone)
					&& (Math.abs(targetY - movedY) > 0.01f || totalDy == 0 || yDone)) {
				int stepXi = Math.round(stepX);
				int stepYi = Math.round(stepY);
				move(stepXi, stepYi, level);
				onMoved(level);

				// On a block the walk backs out the x part and tries y alone, then x alone. If
				// both fail it returns to the start and drops x. While the hook keeps reporting a
				// block, it repeats the full step, backing out on any axis whose step would cross
				// the bounds.
				if (blocked) {
					blocked = false;
					move(-stepXi, 0, level);
					onMoved(level);

					if (blocked) {
						blocked = false;
						move(stepXi, -stepYi, level);
						onMoved(level);

						if (blocked) {
							blocked = false;
							move(-stepXi, 0, level);
							movedX = 0.0f;
							stepX = 0.0f;
							onMoved(level);
							System.out.println("Moved to initial position");

							while (blocked) {
								blocked = false;
								move(stepXi, stepYi, level);
								boolean moved = false;
								int newX = this.getX();
								int newY = this.getY();

								if (newX + stepXi < minX) {
									System.out.println("Moved back to avoid left limit");
									move(-stepXi, 0, level);
									moved = true;
								}

								if (newX + width + stepXi > maxX) {
									System.out.println("Moved back to avoid right limit");
									move(-stepXi, 0, level);
									moved = true;
								}

								if (newY + stepYi < minY) {
									System.out.println("Moved back to avoid upper limit");
									move(0, -stepYi, level);
									moved = true;
								}

								if (newY + height + stepYi > maxY) {
									System.out.println("Moved back to avoid lower limit");
									move(0, -stepYi, level);
									moved = true;
								}

								if (moved) {
									movedX = 0.0f;
									stepX = 0.0f;
									break;
								}

								onMoved(level);
							}
						}

						// Reached only after y alone failed, so y is dropped: a successful x-only
						// try keeps sliding along x. If x was dropped too, both steps are zero and
						// the check below ends the walk.
						movedY = 0.0f;
						stepY = 0.0f;
					} else {
						movedX = 0.0f;
						stepX = 0.0f;
					}
				}

				if (stepX == 0.0f && stepY == 0.0f) {
					break;
				}

				if (xDone) {
					stepX = 0.0f;
				} else {
					movedX += stepX;
				}

				if (yDone) {
					stepY = 0.0f;
				} else {
					movedY += stepY;
				}
			}

			this.stepAnimation();
		} else {
			this.resetFrame();
		}

		if (redrawRequested.get()) {
			this.setSpeed(0, 0);
			redrawRequested.set(false);
		}
	}

	/**
	 * Called from both updatePosition and moveWithCollision, so a move flag older than 3000 ms is
	 * cleared even if stopMove is never called.
	 */
	private void checkMoveTimeout() {
		if (moving && System.currentTimeMillis() - moveStart > 3000L) {
			stopMove();
		}
	}

	public final void setBlocked(boolean b) {
		blocked = b;
	}

	/**
	 * Only the first call while not moving starts the timer and stops the animation. Repeat calls
	 * do not extend the timer.
	 */
	public final void startMove() {
		if (!moving) {
			moving = true;
			moveStart = System.currentTimeMillis();
			stopAnimation();
		}
	}

	public final boolean isMoving() {
		return moving;
	}

	public void stopMove() {
		moving = false;
		resumeAnimation();
	}

	/**
	 * Speed is zeroed before the flag is set because setSpeed does nothing once frozen.
	 */
	public final void setFrozen(boolean val) {
		if (val) {
			setSpeed(0, 0);
		}
		frozen.set(val);
	}

	public final boolean isFrozen() {
		return frozen.get();
	}

	public final boolean isFinished() {
		return finished;
	}

	public final void markFinished() {
		finished = true;
	}
}
