package garmeZo.OfficeWork;

import android.view.View;

// Click listener for final results screen menu exit button
final class FinalResultsCloseListener implements View.OnClickListener {

	FinalResultsCloseListener(FinalResultsActivity activity) {
		
		this.activity = activity;
	}
	
	public void onClick(View v) {
		
		// Only this screen is finished; the results are not saved or changed.
		this.activity.finish();
	}
	
	final FinalResultsActivity activity;
}
