package garmeZo.OfficeWork;

import android.os.AsyncTask;

/**
 * Task used to fetch scores in the background.
 */
final class ScoreFetchTask extends AsyncTask {

	/**
	 * Create a new background task for fetching scores.
	 * 
	 * @param owner
	 *            The top level activity that created the task.
	 */
	ScoreFetchTask(GameOverActivity owner) {

		this.activity = owner;
	}

	@Override
	protected Object doInBackground(Object... parameters) {
		// Runs off the UI thread and uses the global game, not the owner activity, to fetch
		// scores.
		return MainApp.getGame().getServerClient().updateLivesLost();
	}

	@Override
	protected void onPostExecute(Object parameters) {
		
	}

	/** Activity for which scores will be fetched */
	private final GameOverActivity activity;

}
