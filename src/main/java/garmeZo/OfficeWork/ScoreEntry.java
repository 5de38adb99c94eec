package garmeZo.OfficeWork;

final class ScoreEntry implements Comparable {

	/** The name of the player associated with an entry */
	public String playerName;

	/** The score associated with an entry */
	public int score;

	/*
	 * Orders entries by descending score.
	 */
	@Override
	public int compareTo(Object otherEntry) {
		int returnValue = 0;

		// Higher scores sort first, so 90 comes before 50. Equal scores compare as 0, so a stable
		// sort keeps ties in their original order.
		if ((this.score < ((ScoreEntry) otherEntry).score)) {
			returnValue = 1;
		} else if ((this.score > ((ScoreEntry) otherEntry).score)) {

			returnValue = -1;
		}

		return returnValue;
	}
	
	public ScoreEntry(HighScoreMenuTabActivity activity, String playerName, int score) {

		this.activity = activity;
		this.playerName = playerName;
		this.score = score;
	}
	 
	private final HighScoreMenuTabActivity activity;

}
