/*
 * Handles a click on the account screen's Twitter button by starting a TwitterLoginCheckThread.
 * That thread either logs out or begins login, depending on the stored account. The preferences
 * and button are only passed through to it.
 */
package garmeZo.OfficeWork;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;

final class AccountLoginClickListener implements View.OnClickListener {

	final OptionsMenuAccountActivity activity;
	
	private final SharedPreferences preferences;
	private final ImageButton button;
		
	AccountLoginClickListener(OptionsMenuAccountActivity optionsMenu,
			SharedPreferences sp, ImageButton button) {
		this.activity = optionsMenu;
		this.preferences = sp;
		this.button = button;
	}
		
	@Override
	public final void onClick(View v) {
		// Each click starts its own thread, so two quick clicks run two independent checks.
		new TwitterLoginCheckThread(this, preferences, button).start();
	}
	
}
