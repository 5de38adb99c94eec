/*
 * Session listener for the account screen's Facebook login. When the session opens, it requests
 * the "me" profile with a FacebookProfileListener, which is handed the name and password fields.
 * It then stores a true Facebook flag and shows a wait message. When the session closes, it stores
 * a false flag.
 */
package garmeZo.OfficeWork;

import android.widget.EditText;
import android.widget.Toast;

import garmeZo.OfficeWork.engine.GameSession;

final class NameUpdateCallback implements SessionListener {
	
	final OptionsMenuAccountActivity activity;
	
	private final GameSession gameData;
	private final MainActivity mainActivity;
	private final EditText username;
	private final EditText password;
	
	NameUpdateCallback(OptionsMenuAccountActivity activity,
			GameSession gameData, MainActivity mainActivity,
			EditText username, EditText password) {
		this.activity = activity;
		this.gameData = gameData;
		this.mainActivity = mainActivity;
		this.username = username;
		this.password = password;
	}

    /** {@inheritDoc} */
	@Override
	public final void onOpened() {
    	gameData.getFacebookRequester().request("me",
    			new FacebookProfileListener(gameData,
    					mainActivity, activity, username, password));
    	
    	// The flag is written right after the request is sent, before any profile reply has
    	// arrived.
    	OptionsMenuAccountActivity.updateFacebookFlag(mainActivity, true);
    	
    	Toast.makeText(mainActivity,
				"Please wait while updating your name",
				Toast.LENGTH_LONG).show();
    	
    }

    /** {@inheritDoc} */
	@Override
	public final void onClosed() {
		OptionsMenuAccountActivity.updateFacebookFlag(mainActivity, false);
    }
}
