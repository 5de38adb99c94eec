/*
 * Closes the account screen when cancel is clicked; nothing typed there is written, because only
 * finish() runs.
 */
package garmeZo.OfficeWork;

import android.view.View;

final class AccountCancelClickListener implements View.OnClickListener {
	
	final OptionsMenuAccountActivity activity;
	
	AccountCancelClickListener(OptionsMenuAccountActivity optionsMenu) {
		this.activity = optionsMenu;
	}
	
	@Override
	public final void onClick(View v) {
        activity.finish();
	}
	
}
