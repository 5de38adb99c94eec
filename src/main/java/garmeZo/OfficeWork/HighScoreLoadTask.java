/*
 * Loads the high-score text off the UI thread. doInBackground asks the session's server client for
 * the text on a worker thread, and onPostExecute writes the result into the label on the UI
 * thread. An AsyncTask instance runs once, so every load needs a new task.
 */
package garmeZo.OfficeWork;

import android.os.AsyncTask;
import android.widget.TextView;

import garmeZo.OfficeWork.engine.GameSession;

final class HighScoreLoadTask extends AsyncTask<String, Void, String> {
	
	final MultiplayerCheckHighScoreActivity activity;
	private final GameSession gameData;
	private final TextView scoreLbl;
	
	HighScoreLoadTask(MultiplayerCheckHighScoreActivity activity,
			GameSession gameData, TextView scoreLbl) {
		this.activity = activity;
		this.gameData = gameData;
		this.scoreLbl = scoreLbl;
	}

	@Override
	protected String doInBackground(String... params) {
		return gameData.getServerClient().getHighScoreText();
	}
	
	@Override
	protected void onPostExecute(String result) {
		scoreLbl.setText(result);
    }

}
