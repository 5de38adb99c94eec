package garmeZo.OfficeWork;

import android.view.View;
import android.widget.CheckBox;

import garmeZo.OfficeWork.engine.GameSession;

/**
 * Click listener to handle toggling of the game music option.
 */
final class MusicToggleListener implements View.OnClickListener {

	private final OptionsMenuActivity activity;

	private final CheckBox checkBox;
	
	private final GameSession appState;
	

	/**
	 * Create a new listener for the music play toggle.
	 * 
	 * @param checkBox
	 *            Check box whose state is applied to the option.
	 * @param appState
	 *            Reference to the overall game instance.
	 */
	MusicToggleListener(OptionsMenuActivity activity, CheckBox checkBox, GameSession appState) {
		
		this.activity = activity;
		this.checkBox = checkBox;
		this.appState = appState;
	}

	public void onClick(View v) {
		// Orientation changes use the global game's activity, not the GameSession passed in.
		MainActivity mainActivity = MainApp.getGame().getActivity();
		if (this.checkBox.isChecked()) {
			this.appState.setSoundEnabled(true);
			// Turning sound on locks the orientation and turning it off unlocks it, so the two
			// always change together.
			MainApp.lockOrientation(mainActivity);
		} else {
			this.appState.setSoundEnabled(false);
			MainApp.unlockOrientation(mainActivity);
		}
	}

}
