package garmeZo.OfficeWork;

import android.content.Intent;
import android.view.View;

import garmeZo.OfficeWork.engine.GameSession;

// Click listener for the maze complete screen button that opens the man screen
final class MazeTheManListener implements View.OnClickListener {
	
	private final GameSession appState;

	MazeTheManListener(MazeCompletedActivity activity, GameSession appState) {
		
		this.activity = activity;
		this.appState = appState;
	}
	
	public void onClick(View v) {
		
		// Started from the maze completed activity with request code 0, so finishing the man
		// screen returns here.
		this.activity.startActivityForResult(new Intent().setClass(this.appState.getContext(), TheManActivity.class), 0);
	}
	
	final MazeCompletedActivity activity;
}
