/*
 * Starts a new game from the maze-completed screen. The mission screen is shown in NEW mode first,
 * and then the completion screen closes.
 */
package garmeZo.OfficeWork;

import android.view.View;

import garmeZo.OfficeWork.engine.GameSession;
import garmeZo.OfficeWork.engine.StartMode;

final class MazeCompletedNewGameListener implements View.OnClickListener {
	
	final MazeCompletedActivity activity;
	private final GameSession gameData;
	
	MazeCompletedNewGameListener(MazeCompletedActivity activity,
			GameSession gameData) {
		this.activity = activity;
		this.gameData = gameData;
	}
	
	@Override
	public final void onClick(View v) {
		gameData.showMissionScreen(StartMode.NEW);
		activity.finish();
	}
	
}
