/*
 * Closes the high-score screen when its close button is clicked.
 */
package garmeZo.OfficeWork;

import android.view.View;

final class HighScoreCloseListener implements View.OnClickListener {

	final MultiplayerCheckHighScoreActivity activity;
	
	HighScoreCloseListener(MultiplayerCheckHighScoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
