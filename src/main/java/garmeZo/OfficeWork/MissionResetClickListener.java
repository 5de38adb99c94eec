/*
 * Handles the mission screen's reset buttons. The code given at construction picks a StartMode.
 * The game view is then stopped, told which mode to start in next and given the current time as
 * its start time, and the mission screen closes.
 */
package garmeZo.OfficeWork;

import android.view.View;

import garmeZo.OfficeWork.engine.GameSession;
import garmeZo.OfficeWork.engine.StartMode;

final class MissionResetClickListener implements View.OnClickListener {
	
	final MissionActivity activity;
	
	private final int resetType;
	private final GameSession gameData;
	
	MissionResetClickListener(MissionActivity activity,
			int resetType, GameSession gameData) {
		this.activity = activity;
		this.resetType = resetType;
		this.gameData = gameData;
	}
	
	@Override
	public final void onClick(View v) {
		StartMode startMode;
		// 0 maps to BEGIN, 1 to CONTINUE, 2 to NEW and 3 to BEGIN_SCREEN. Any other value throws
		// only when the button is clicked, not at construction.
		switch (resetType) {
			case 0:
				startMode = StartMode.BEGIN;
				break;
			case 1:
				startMode = StartMode.CONTINUE;
		        break;
			case 2:
				startMode = StartMode.NEW;
		        break;
			case 3:
				startMode = StartMode.BEGIN_SCREEN;
		        break;
			default:
				throw new IllegalArgumentException("Invalid resettype: " +
						resetType);
		}
		gameData.getGameView().getGameState().setRunning(false);
		gameData.getGameView().queueStartMode(startMode);
		gameData.getGameView().getGameState().setStartTime(
				System.currentTimeMillis());
		activity.finish();
	}
}
