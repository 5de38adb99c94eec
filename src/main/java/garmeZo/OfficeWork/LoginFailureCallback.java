/*
 * Reset callback for the account screen. It clears the session's feed-posted flag and writes false
 * into the stored Facebook flag through OptionsMenuAccountActivity.updateFacebookFlag.
 */
package garmeZo.OfficeWork;

import garmeZo.OfficeWork.engine.GameSession;

final class LoginFailureCallback implements ResetListener {
	
	final OptionsMenuAccountActivity activity;
	
	private final GameSession gameData;
	private final MainActivity mainActivity;
	
	LoginFailureCallback(OptionsMenuAccountActivity activity,
			GameSession gameData, MainActivity mainActivity) {
		this.activity = activity;
		this.gameData = gameData;
		this.mainActivity = mainActivity;
	}

    /** {@inheritDoc} */
	@Override
	public final void onReset() {
    	gameData.setFeedPosted(false);
    	OptionsMenuAccountActivity.updateFacebookFlag(mainActivity, false);
    }

}
