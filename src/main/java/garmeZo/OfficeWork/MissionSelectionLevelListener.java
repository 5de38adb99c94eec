/*
 * Click handler for one mission button. It sets the game view's mission index to the button's
 * position in the shared list, shows the mission screen in BEGIN mode and closes the selection
 * screen.
 */
package garmeZo.OfficeWork;

import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

import garmeZo.OfficeWork.engine.GameSession;
import garmeZo.OfficeWork.engine.StartMode;

final class MissionSelectionLevelListener implements View.OnClickListener {
	
	final MissionSelectionActivity activity;
	
	private final GameSession gameData;
	private final ArrayList<Button> missionButtons;
	private final Button btn;
	
	MissionSelectionLevelListener(MissionSelectionActivity activity,
			GameSession gameData, ArrayList<Button> missionButtons, Button btn) {
		this.activity = activity;
		this.gameData = gameData;
		this.missionButtons = missionButtons;
		this.btn = btn;
	}
	
	@Override
	public final void onClick(View v) {
		// Views do not override equals, so indexOf matches by identity. The third button added
		// gives 2, and a button missing from the list would give -1.
		gameData.getGameView().setMissionIndex(
				missionButtons.indexOf(btn));
		
		gameData.showMissionScreen(StartMode.BEGIN);
		activity.finish();
	}
}
