package garmeZo.OfficeWork;

import android.view.View;

// Click listener for easy difficulty level difficulty selection button
final class EasyDifficultyListener implements View.OnClickListener {

	EasyDifficultyListener(DifficultySelectionActivity activity) {

		this.activity = activity;
	}

	/**
	 * Passes difficulty 0. The medium and hard listeners pass 1 and 2, so the three values must
	 * stay distinct.
	 */
	public void onClick(View v) {

		// Begin game play with easy screen difficulty settings
		this.activity.startGame(0);
	}

	final DifficultySelectionActivity activity;

}
