/*
 * Pairs a SoundPool with one sound id returned by its load, so callers can play the clip without
 * holding either.
 */
package garmeZo.framework.sprite;

import android.media.SoundPool;

/**
 * A short sound clip loaded by SpriteFactory. It is never drawn; trigger plays it once.
 */
public final class ConsoleSprite {
	private final SoundPool pool;
	private final int soundId;

	ConsoleSprite(SoundPool pool, int soundId) {
		this.pool = pool;
		this.soundId = soundId;
	}

	/**
	 * Plays the clip once at full volume. A clip that has not finished loading is not played.
	 */
	public void trigger() {
		// Arguments: left and right volume 1.0, priority 1, loop 0 (play once), rate 1.0 (normal
		// speed).
		pool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
	}
}
