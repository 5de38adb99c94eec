package garmeZo.OfficeWork;

import android.view.View;

// Click listener for hard difficulty level selection button
final class HardDifficultyListener implements View.OnClickListener {

	HardDifficultyListener(DifficultySelectionActivity activity) {

		this.activity = activity;
	}

	/**
	 * Passes difficulty 2, the highest of the three levels.
	 */
	public void onClick(View v) {

		// Begin game play with hard screen difficulty settings
		this.activity.startGame(2);
	}

	final DifficultySelectionActivity activity;

}
