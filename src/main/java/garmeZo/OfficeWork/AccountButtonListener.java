/*
 * Opens the account options screen when the account button is clicked. It launches the screen from
 * the session's main activity with request code 0, so that activity gets the result.
 */
package garmeZo.OfficeWork;

import android.content.Intent;
import android.view.View;

import garmeZo.OfficeWork.engine.GameSession;

// Click listener for the account button
final class AccountButtonListener implements View.OnClickListener {

	private final OptionsMenuActivity activity;

	private final GameSession appState;
	
	AccountButtonListener(OptionsMenuActivity activity, GameSession appState) {
		
		this.activity = activity;
		this.appState = appState;
	}
	
	public void onClick(View v) {
		appState.getActivity().startActivityForResult(new Intent().setClass(appState.getContext(), OptionsMenuAccountActivity.class), 0);
	}
	
}
