/*
 * Holds the HelpActivity it was made for and finishes that activity on any click, whichever view
 * is passed in.
 */
package garmeZo.OfficeWork;

import android.view.View;

// Click listener for help screen exit button
final class HelpCloseListener implements View.OnClickListener {

	HelpCloseListener(HelpActivity helpActivity) {
		
		this.activity = helpActivity;
	}
	
	public void onClick(View v) {
		
		// Finishing returns the user to the screen that opened the help.
		this.activity.finish();
	}
	
	final HelpActivity activity;

}
