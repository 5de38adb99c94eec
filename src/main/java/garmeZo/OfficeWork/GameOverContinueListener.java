/*
 * Handles the game over screen's continue button. It prepares the session for a continue and lets
 * the game over activity apply it. It then shows the mission screen in continue mode and closes
 * the game over screen.
 */
package garmeZo.OfficeWork;

import android.view.View;

import garmeZo.OfficeWork.engine.GameSession;
import garmeZo.OfficeWork.engine.StartMode;

// Click listener for game over mission continue screen menu button
final class GameOverContinueListener implements View.OnClickListener {

	private final GameSession appState;
	
	GameOverContinueListener(GameOverActivity activity, GameSession appState) {
		
		this.activity = activity;
		this.appState = appState;
	}
	
	public void onClick(View v) {
		
		GameOverActivity.prepareContinue(this.appState);
		this.activity.applyContinue(this.appState);
		this.appState.showMissionScreen(StartMode.CONTINUE);
		
		this.activity.finish();
	}
	
	final GameOverActivity activity;
}
