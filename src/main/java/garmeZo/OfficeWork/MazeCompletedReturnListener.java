/*
 * Sends the player from the maze-completed screen back to the begin screen through the activity's
 * goToBeginScreen.
 */
package garmeZo.OfficeWork;

import android.view.View;

final class MazeCompletedReturnListener implements View.OnClickListener {
	
	final MazeCompletedActivity activity;
	
	MazeCompletedReturnListener(MazeCompletedActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.goToBeginScreen();
	}
}
