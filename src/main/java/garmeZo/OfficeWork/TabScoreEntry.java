package garmeZo.OfficeWork;

final class TabScoreEntry implements Comparable {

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

		// Higher scores sort first, so 90 comes before 50. Equal scores return 0, so a stable sort
		// leaves ties in their original order.
		if ((this.score < ((TabScoreEntry) otherEntry).score)) {
			returnValue = 1;
		} else if ((this.score > ((TabScoreEntry) otherEntry).score)) {

			returnValue = -1;
		}

		return returnValue;
	}
	
	public TabScoreEntry(HighScoreMenuTabActivity activity, String playerName, int score) {

		this.activity = activity;
		this.playerName = playerName;
		this.score = score;
	}
	 
	private final HighScoreMenuTabActivity activity;

}
