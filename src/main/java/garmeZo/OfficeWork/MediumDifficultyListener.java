package garmeZo.OfficeWork;

import android.view.View;

// Click listener for medium difficulty level selection button
final class MediumDifficultyListener implements View.OnClickListener {

	MediumDifficultyListener(DifficultySelectionActivity activity) {

		this.activity = activity;
	}

	/**
	 * Passes difficulty 1, between easy at 0 and hard at 2.
	 */
	public void onClick(View v) {

		// Begin game play with medium screen difficulty settings
		this.activity.startGame(1);
	}

	final DifficultySelectionActivity activity;

}
