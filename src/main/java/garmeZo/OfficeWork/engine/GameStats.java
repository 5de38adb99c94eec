/*
 * Counters and flags for one game run, each held in an atomic so that single reads and updates are
 * safe from several threads without locks. Game code reaches it through
 * session.getGameView().getGameState(), as Magnet does when it takes lives, adds score and counts
 * items. Separate calls are not combined into one atomic step.
 */
package garmeZo.OfficeWork.engine;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds specific game data we want to track.
 */
public final class GameStats
{
	private AtomicInteger score = new AtomicInteger();
	private AtomicLong startTime = new AtomicLong();
	private AtomicBoolean running = new AtomicBoolean();
	private AtomicInteger bonusCount = new AtomicInteger();
	private AtomicBoolean muted = new AtomicBoolean();
	private AtomicInteger itemsTaken = new AtomicInteger();
	private AtomicInteger retries = new AtomicInteger();
	private AtomicInteger gameOvers = new AtomicInteger();
	private AtomicInteger maxLevel = new AtomicInteger();
	private AtomicLong lastEventTime = new AtomicLong();
	private AtomicBoolean dirty = new AtomicBoolean();
	private AtomicInteger levelsCompleted = new AtomicInteger();	
	/**
	 * Starts at 0, so resetLives must run before play for the run to start with 10 lives.
	 */
	private AtomicInteger lives = new AtomicInteger();
	
	public GameStats() {}

	/**
	 * There is no lower bound, so repeated calls take the count below zero.
	 */
	public final void loseLife() {
		lives.decrementAndGet();
	}

	public final void gainLife() {
		lives.incrementAndGet();
	}

	public final void resetLives() {
		// Each call restores exactly 10, whatever the current count.
		lives.set(10);
	}

	public final int getLives() {
		return lives.get();
	}

	public final void setRunning(boolean running) {
		this.running.set(running);
	}

	public final boolean isRunning() {
		return running.get();
	}
	public final void resetScore() {
		this.score.set(0);
	}

	public final int getScore() {
		return this.score.get();
	}

	/**
	 * The score never stays negative. For example, a score of 30 plus an amount of -50 gives -20,
	 * which the check below resets to 0.
	 */
	public final void addScore(int amount) {	
		int result = this.score.addAndGet(amount);	

		// The add and the reset are two separate atomic steps, not one.
		if (result < 0) {
			this.score.set(0);
		}
	}
	
	public final void setStartTime(long time) {
		startTime.set(time);
	}

	public final long getStartTime() {
		return startTime.get();
	}

	public final void setMuted(boolean muted) {
		this.muted.set(muted);
	}

	public final boolean isMuted() {
		return muted.get();
	}

	public final void addItemTaken() {
		itemsTaken.incrementAndGet();
	}

	public final int getItemsTaken() {
		return itemsTaken.get();
	}

	public final void setLastEventTime(long time) {
		lastEventTime.set(time);
	}

	public final long getLastEventTime() {
		return lastEventTime.get();
	}

	public final int getGameOvers() {
		return gameOvers.get();
	}

	public final void addGameOver() {
		gameOvers.incrementAndGet();
	}

	/**
	 * The flag can be cleared here and read below.
	 */
	public final void clearDirty() {
		dirty.set(false);
	}

	public final boolean isDirty() {
		return dirty.get();
	}

	public final void addLevelCompleted() {
		levelsCompleted.incrementAndGet();
	}

	public final int getLevelsCompleted() {
		return levelsCompleted.get();
	}	
}
