/*
 * Holds an integer difficulty, zero until set, next to the session given at construction.
 */
package garmeZo.OfficeWork.engine;

public final class DifficultyTracker {

	private GameSession session;
	private int difficulty;

	public DifficultyTracker(GameSession sess) {
		this.session = sess;
	}

	public final int getDifficulty() {
		return difficulty;
	}

	public final void setDifficulty(int diff) {
		difficulty = diff;
	}
}
