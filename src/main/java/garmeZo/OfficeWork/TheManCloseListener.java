package garmeZo.OfficeWork;

import android.view.View;

// Click listener for the man screen exit button
final class TheManCloseListener implements View.OnClickListener {

	TheManCloseListener(TheManActivity activity) {
		
		this.activity = activity;
	}
	
	public void onClick(View v) {
		
		// Finishing returns to whichever screen opened the man screen for a result.
		this.activity.finish();
	}
	
	final TheManActivity activity;
}
