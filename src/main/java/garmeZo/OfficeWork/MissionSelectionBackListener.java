/*
 * Back button on the mission selection screen; it delegates to resetToBeginScreen, so it behaves
 * exactly like the Back key.
 */
package garmeZo.OfficeWork;

import android.view.View;

final class MissionSelectionBackListener implements View.OnClickListener {
	
	final MissionSelectionActivity activity;
	
	MissionSelectionBackListener(MissionSelectionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.resetToBeginScreen();
	}
}
