package garmeZo.OfficeWork;

import android.view.View;

// Click listener for promo screen menu exit button
final class PromoCloseListener implements View.OnClickListener {

	PromoCloseListener(PromoActivity activity) {
		
		this.activity = activity;
	}
	
	public void onClick(View v) {
		// Only this screen closes; no entered code is checked or stored.
		this.activity.finish();
	}
	
	final PromoActivity activity;
}
