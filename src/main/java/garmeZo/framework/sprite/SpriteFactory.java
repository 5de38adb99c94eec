/*
 * Keeps one SoundPool in a static field: init replaces it, and create loads a clip into the
 * current pool and wraps the returned id in a ConsoleSprite. Both methods lock the class, so a
 * create never runs while init is swapping the pool.
 */
package garmeZo.framework.sprite;

import android.media.AudioManager;
import android.media.SoundPool;

import garmeZo.framework.platform.ContextSetup;

/**
 * Builds ConsoleSprites, the one-shot sound clips of a level, all held in one SoundPool.
 */
public final class SpriteFactory {
	private static SoundPool pool;

	/**
	 * Prepares a new pool; called once per GameLevel. The pool of the previous level is released
	 * with its clips.
	 */
	@SuppressWarnings("deprecation")
	public static synchronized void init() {
		if (pool != null) {
			pool.release();
		}
		// At most 4 streams play at once, on the music stream; the last argument is the
		// sample-rate quality, 0 being the default.
		pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * Loads the raw resource resId into the pool, using the Context kept by ContextSetup. init
	 * must have run first.
	 */
	public static synchronized ConsoleSprite create(int resId) {
		// Before init the pool is null and this throws NullPointerException. Each sprite keeps the
		// pool current at its creation, so after the next init it refers to a released pool.
		return new ConsoleSprite(pool, pool.load(ContextSetup.getContext(), resId, 1));
	}
}
