package garmeZo.OfficeWork;

import android.widget.RadioGroup;

/**
 * Radio button listener that records which of two options the user has
 * selected.
 */
final class OptionRadioListener implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Construct a new option listener that will be attached to a radio button
	 * group.
	 * 
	 * @param activity
	 *            Reference to the options menu that will keep track of info
	 *            changed by the user.
	 */
	OptionRadioListener(OptionsMenuActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the two known button IDs change pendingIndex. Any other ID keeps the earlier
		// choice, which is stored when options are saved.
		if (checkedId == ButtonIds.firstOptionButton) {
			this.activity.pendingIndex = 0;
		} else if (checkedId == ButtonIds.secondOptionButton) {
			this.activity.pendingIndex = 1;
		}
	}

	private final OptionsMenuActivity activity;

}
