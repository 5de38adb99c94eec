package garmeZo.OfficeWork;

import android.view.View;

// Click listener for game completed screen menu button
final class GameCompletedListener implements View.OnClickListener {

	GameCompletedListener(GameCompletedActivity activity) {
		
		this.activity = activity;
	}
	
	public void onClick(View v) {
		
		// Leaving goes through the activity's returnToMenu rather than a plain finish.
		this.activity.returnToMenu();
	}
	
	final GameCompletedActivity activity;
}
