/*
 * Asks the multiplayer high score activity to refresh its scores each time the refresh button is
 * clicked.
 */
package garmeZo.OfficeWork;

import android.view.View;

// Click listener for high score refresh button
final class HighScoreRefreshListener implements View.OnClickListener {

	HighScoreRefreshListener(MultiplayerCheckHighScoreActivity activity) {
		
		this.activity = activity;
	}
	
	public void onClick(View v) {
		
		this.activity.refreshScores();
	}
	
	final MultiplayerCheckHighScoreActivity activity;
}
