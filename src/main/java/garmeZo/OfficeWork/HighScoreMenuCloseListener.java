package garmeZo.OfficeWork;

import android.view.View;

// Click listener for high score menu exit button
final class HighScoreMenuCloseListener implements View.OnClickListener {

	HighScoreMenuCloseListener(HighScoreMenuTabActivity activity) {
		
		this.activity = activity;
	}
	
	public void onClick(View v) {
		
		// Only closes the menu; the scores shown are not saved or changed.
		this.activity.finish();
	}
	
	final HighScoreMenuTabActivity activity;
}
