package garmeZo.OfficeWork;

import android.view.View;

// Click listener for the maze complete screen menu retry button
final class MazeRetryListener implements View.OnClickListener {

	MazeRetryListener(MazeCompletedActivity activity) {
		
		this.activity = activity;
	}
	
	public void onClick(View v) {
		
		// Retrying goes through goToBeginScreen; this listener does not finish the screen.
		this.activity.goToBeginScreen();
	}

	final MazeCompletedActivity activity;
}
