/*
 * Opens the high-score screen from the account screen. The intent is started from MainActivity
 * with request code 0, so the result goes to MainActivity and not to the account screen.
 */
package garmeZo.OfficeWork;

import android.content.Intent;
import android.view.View;

final class OpenHighScoreListener implements View.OnClickListener {

	final OptionsMenuAccountActivity activity;
	
	private final MainActivity mainActivity;
	
	OpenHighScoreListener(OptionsMenuAccountActivity optionsMenu,
			MainActivity mainActivity) {
		this.activity = optionsMenu;
		this.mainActivity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
		final Intent checkHighScoreIntent = new Intent()
        .setClass(mainActivity, MultiplayerCheckHighScoreActivity.class);
		mainActivity.startActivityForResult(checkHighScoreIntent, 0);
	}

}
