/*
 * Starts a new game from the maze completed screen. It shows the mission screen in new-game mode,
 * then finishes the maze completed activity.
 */
package garmeZo.OfficeWork;

import android.view.View;

import garmeZo.OfficeWork.engine.GameSession;
import garmeZo.OfficeWork.engine.StartMode;

// Click listener for the maze complete screen menu new game button
final class MazeNewGameListener implements View.OnClickListener {

	private final GameSession appState;
	
	MazeNewGameListener(MazeCompletedActivity activity, GameSession appState) {
		
		this.activity = activity;
		this.appState = appState;
	}
	
	public void onClick(View v) {
		
		this.appState.showMissionScreen(StartMode.NEW);
		
		this.activity.finish();
	}
	
	final MazeCompletedActivity activity;
}
