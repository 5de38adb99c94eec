package garmeZo.OfficeWork;

import android.content.Intent;
import android.view.View;

import garmeZo.OfficeWork.game.GameSession;

// Click listener for the account button
final class AccountButtonListener implements View.OnClickListener {

	private final GameSession appState;
	
	AccountButtonListener(GameSession appState) {
		
		this.appState = appState;
	}
	
	public void onClick(View v) {
		// Launched from the game's activity rather than the clicked view, with request code 0.
		appState.getActivity().startActivityForResult(new Intent().setClass(appState.getContext(), OptionsMenuAccountActivity.class), 0);
	}
	
}
