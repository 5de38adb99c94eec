/*
 * Save button on the account screen. It trims both fields and, unless the session reports a posted
 * feed, passes them to updateCredentials with name validation on. The screen closes in both cases.
 */
package garmeZo.OfficeWork;

import android.view.View;
import android.widget.EditText;

import garmeZo.OfficeWork.engine.GameSession;

final class SaveNameClickListener implements View.OnClickListener {
	
	final OptionsMenuAccountActivity activity;
	
	private final EditText username;
	private final EditText password;
	private final GameSession gameData;
	private final MainActivity mainActivity;
	SaveNameClickListener(OptionsMenuAccountActivity optionsMenu,
			EditText username, EditText password, GameSession gameData,
			MainActivity mainActivity) {
		this.activity = optionsMenu;
		this.username = username;
		this.password = password;
		this.gameData = gameData;
		this.mainActivity = mainActivity;
	}
	
	@Override
	public final void onClick(View v) {
        // Trimming comes before validation, so " bob " is saved as "bob". An invalid name shows a
        // toast, yet the screen still closes right after.
        String username = this.username.getText().toString().trim();
        String password = this.password.getText().toString().trim();
        if (!gameData.isFeedPosted()) {
        	activity.updateCredentials(gameData, mainActivity,
        			username, password, true);
        }
        activity.finish();
	}

}
