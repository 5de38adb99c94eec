package garmeZo.OfficeWork.engine;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import garmeZo.framework.sprite.ConsoleSprite;

/**
 * Block that latches onto other blocks, collects items and drives level scrolling from its own
 * movement.
 */
public final class Magnet extends Block 
{		
	private long lastPickupTime = 0;
	private boolean pendingCollect;
	private boolean latched;
	private Block latchedTo;
	private boolean triggered;
	private boolean powerUpActive;	
	private AtomicInteger hitCount = new AtomicInteger();
	private AtomicInteger tickCount = new AtomicInteger();
	private AtomicBoolean busy = new AtomicBoolean();
	private Rect hitRect = new Rect();	
	private Rect lastRect = new Rect();
	private Queue actionQueue = new LinkedList();
	private ConsoleSprite latchHandler;
	private ConsoleSprite releaseHandler;
	private boolean scrolling;
	private int scrollAxes;
	private EdgeContact edgeContact;

	private Bitmap activeBitmap;
	private Bitmap idleBitmap;

	/**
	 * The starting image is also the idle bitmap restored when a power-up expires.
	 */
	public Magnet(Bitmap image, int width, int height, GameSession session, 
			String name, ConsoleSprite latchHandler, 
			ConsoleSprite releaseHandler, Bitmap activeBitmap) 
	{
		super(image, width, height, name, (byte) 0);
		this.session = session;

		this.latchHandler = latchHandler;
		this.releaseHandler = releaseHandler;
		this.activeBitmap = activeBitmap;
		this.idleBitmap = image;
	}

	public final void triggerRelease() {
		releaseHandler.trigger();
	}

	@Override
	public final void onMoved(LevelLoader level) {
		boolean handled = level.handleTouch(this);
		setBlocked(handled);
	}

	/**
	 * Returns true for any overlap, including pickups and non-block sprites, and false only when
	 * nothing overlaps. hitRect is passed to intersects and emptied after each overlap.
	 */
	public final boolean tryLatch(Sprite sprite, ActorManager actors) {
		boolean latchedNow = true;

		if (collidesWithRect(sprite, hitRect)) {
			if (sprite instanceof Pickup) {
				// Pickups are not latched onto.
			} else {
				if (sprite instanceof Block) {
					Block block = (Block)sprite;

					// Overlapping a different block first unlatches the old one, so at most one
					// block is marked latched at a time.
					if (latched) {
						if (latchedTo != block) {
							latched = false;
							actors.setPaused(latchedTo, false);
						}
					}

					if (latched && (hitRect.contains(lastRect))) {
						if (hitRect.left < lastRect.left) {
							int left = lastRect.left;
							int hitLeft = hitRect.left;
						} else if (hitRect.right > lastRect.right) {
							int right = lastRect.right;
							int hitRight = hitRect.right;
						}

						if (hitRect.top < lastRect.top) {
							int top = lastRect.top;
							int hitTop = hitRect.top;
						} else if (hitRect.bottom > lastRect.bottom) {
							int bottom = lastRect.bottom;
							int hitBottom = hitRect.bottom;
						}
					}

					// On first contact, records the overlap, marks the block latched and fires
					// latchHandler if the block reports a trigger at the magnet's position. That
					// trigger later costs a life through stopMove and moveWithCollision.
					if (false == latched){
						latched = true;	
						lastRect.set(hitRect);
						latchedTo = block;
						actors.setPaused(block, true);

						// The block reports a trigger at the magnet's position.
						if (block.isWithinCone(getX(), getY())) {
							latchHandler.trigger();
							triggered = true;
						}

						startMove();
						setFrozen(true);
					}

					block.isMoving();

					// Blocks are not activated while a power-up is active.
					if (!block.isMoving() && !powerUpActive) {
						block.startMove();
					}
				}
			}

			hitRect.setEmpty();
		} else {
			// Only leaving the latched sprite clears the latch. A lost overlap with any other
			// sprite leaves it in place.
			if (latched && latchedTo == sprite) {
				actors.setPaused(latchedTo, false);
				latched = false;
				lastRect.setEmpty();
				hitRect.setEmpty();
			}

			latchedNow = false;
		}

		return latchedNow;
	}

	/**
	 * Marks the magnet busy. A trigger raised while latched becomes pendingCollect, and the next
	 * moveWithCollision consumes it.
	 */
	@Override
	public final void stopMove() {
		super.stopMove();
		setBusy(true);

		if (triggered) {
			triggered = false;
			pendingCollect = true;
		}
	}

	@Override
	public final void moveWithCollision(int offsetX, int offsetY, LevelLoader level) {
		// Handled once: moves the camera to the magnet and removes one life.
		if (pendingCollect) {
			pendingCollect = false;
			level.moveCameraTo(this);
			session.getGameView().getGameState().loseLife();
		}

		if (powerUpActive) {
			// A power-up lasts 15000 ms after the last FILE pickup. The idle bitmap is then
			// restored using one eighth of its width, so 640 px gives 80.
			if ((System.currentTimeMillis() - 
					lastPickupTime) > 15000) 
			{
				setImage(idleBitmap, idleBitmap.getWidth() / 8,
						idleBitmap.getHeight());
				powerUpActive = false;	
			}
		}

		super.moveWithCollision(offsetX, offsetY, level);
	}

	public final int getHitCount() {
		return hitCount.get();
	}

	@Override
	public final void move(int moveX, int moveY, LevelLoader level) {
		super.move(moveX, moveY, level);
		int centeredX = GameLevel.getMazeWidth()/2;
		int centeredY = GameLevel.getMazeHeight()/2;

		if (level.isHitEdge()) {
			scrolling = true;
			scrollAxes |= level.getEdgeMask();
		}

		if (scrolling) {
			if ((scrollAxes & 1) != 0) {
				translate(moveX, 0);
			}

			if ((scrollAxes & 2) != 0) {
				translate(0, moveY);
			}
		}
		edgeContact = level.getEdgeContact();

		// When the camera is held in a direction and the magnet crosses the screen centre, it
		// snaps to the centre and releases that axis.
		if (getX() != centeredX || getY() != centeredY) {
			if (edgeContact.horizontalEdge != null) {
				switch (edgeContact.horizontalEdge) {
				case LEFT:
					if (getX() > centeredX) {
						setPosition(centeredX, getY());
						edgeContact.horizontalEdge = null;
						scrollAxes &= ~1;
					}
					break;
				case RIGHT:
					if (getX() < centeredX) {
						setPosition(centeredX, getY());
						edgeContact.horizontalEdge = null;
						scrollAxes &= ~1;
					}
					break;
				}
			}

			if (edgeContact.verticalEdge != null) {
				switch (edgeContact.verticalEdge) {
				case UP:
					if (getY() > centeredY) {
						setPosition(getX(), centeredY);
						edgeContact.verticalEdge = null;
						scrollAxes &= ~2;
					}
					break;
				case DOWN:
					if (getY() < centeredY) {
						setPosition(getX(), centeredY);
						edgeContact.verticalEdge = null;
						scrollAxes &= ~2;
					}
					break;
				}
			}	
		}

		// The level scrolls only along axes the camera is not holding. A held horizontal scrolls
		// only Y, a held vertical only X, both held scrolls nothing, and neither held scrolls
		// both.
		if (edgeContact != null && (edgeContact.horizontalEdge != null || edgeContact.verticalEdge != null)) {
			if (edgeContact.horizontalEdge != null && edgeContact.verticalEdge == null) {
				level.scrollBy(0, moveY);
			} else if (edgeContact.horizontalEdge == null && edgeContact.verticalEdge != null) {
				level.scrollBy(moveX, 0);
			}
		} else {
			level.scrollBy(moveX, moveY);
		}

		// Scrolling stops once both axis bits are cleared.
		if (0 == scrollAxes) {
			scrolling = false;
		}
	}

	/**
	 * Every item is counted as taken and fires releaseHandler before its own effect. A null kind
	 * throws from the switch, and Pickup.tryCollect returns null on a miss, so callers must check.
	 */
	public final void applyItem(ItemKind itemKind) {
		GameStats gameStats = session
				.getGameView().getGameState();
		gameStats.addItemTaken();
		releaseHandler.trigger();

		switch (itemKind) {
		case FILE:
			// Each FILE pickup restarts the 15 s power-up window and switches to the active
			// bitmap.
			lastPickupTime = System.currentTimeMillis();
			powerUpActive = true;
			gameStats.addScore(50);
			setImage(activeBitmap, activeBitmap.getWidth() / 8,
					activeBitmap.getHeight());
			break;
		case FOOD:
			gameStats.gainLife();
			gameStats.addScore(100);
			break;
		case PINK_SLIP:
			gameStats.addScore(500);		
			break;	
		case MONEY:
			gameStats.addScore(1000);		
			break;	
		case DOCS:
			gameStats.addScore(500);		
			break;	
		default: 
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Atomic so other threads can read the flag. stopMove sets it.
	 */
	public final boolean isBusy() {
		return busy.get();
	}

	public final void setBusy(boolean busy) {
		this.busy.set(busy);
	}

	public final boolean isPowerUpActive() {
		return powerUpActive;
	}

	public final void setPendingCollect(boolean pendingCollect) {
		this.pendingCollect = pendingCollect;
	}

	/**
	 * Leaves edge-scroll mode before a respawn or after a recentre. The latch is kept, so the next
	 * onMoved still frees the latched worker once the magnet no longer overlaps it.
	 */
	public final void detach() {
		scrolling = false;
		scrollAxes = 0;
	}

	/**
	 * Hands control back after a capture: unfrozen and no longer busy.
	 */
	public final void attach() {
		setFrozen(false);
		setBusy(false);
	}
}
