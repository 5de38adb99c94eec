package garmeZo.OfficeWork;

import android.view.View;
import android.widget.CheckBox;

import garmeZo.OfficeWork.engine.GameSession;

/**
 * Click listener to handle toggling of the game active option.
 */
final class OptionToggleListener implements View.OnClickListener {

	private final OptionsMenuActivity activity;

	private final CheckBox checkBox;
	
	private final GameSession appState;

	/**
	 * Create a new listener for the game active toggle.
	 * 
	 * @param checkBox
	 *            Check box whose state is applied to the option.
	 */
	OptionToggleListener(OptionsMenuActivity activity, CheckBox checkBox, GameSession appState) {
		
		this.activity = activity;
		this.checkBox = checkBox;
		this.appState = appState;
	}

	@Override
	public void onClick(View v) {
		// The box has already toggled when onClick runs, so the option always ends up matching the
		// box the user now sees.
		if (this.checkBox.isChecked()) {
			this.appState.setActive(true);
		} else {
			this.appState.setActive(false);
		}
	}

}
