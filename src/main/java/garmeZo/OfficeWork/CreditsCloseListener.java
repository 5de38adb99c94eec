package garmeZo.OfficeWork;

import android.view.View;

// Click listener for credits menu exit button
final class CreditsCloseListener implements View.OnClickListener {

	CreditsCloseListener(CreditsActivity creditsActivity) {
		
		this.activity = creditsActivity;
	}
	
	public void onClick(View v) {
		
		// Finishing returns the user to the screen that opened the credits.
		this.activity.finish();
	}
	
	final CreditsActivity activity;

}
