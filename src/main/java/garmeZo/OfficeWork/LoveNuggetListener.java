/*
 * Sends the text typed on the man screen when the button is clicked. Non-empty text shows a
 * confirmation toast and starts a background sender thread, while empty text only shows a prompt.
 */
package garmeZo.OfficeWork;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import garmeZo.OfficeWork.engine.GameSession;

// Click listener for love nugget request
final class LoveNuggetListener implements View.OnClickListener {

	private final TheManActivity activity;

	private final EditText textEdit;
	
	private final GameSession appState;
	
	LoveNuggetListener(TheManActivity activity, EditText textEdit, GameSession appState) {
		
		this.activity = activity;
		this.textEdit = textEdit;
		this.appState = appState;
	}
	
	public void onClick(View v) {
		// The toast is shown before the send starts, so it appears even if the send later fails.
		if (this.textEdit.getText().length() > 0) {
			Toast.makeText(this.appState.getContext(), "Love nugget sent",
					Toast.LENGTH_LONG).show();
			(new LoveNuggetSender(this.appState, this.textEdit)).start();
		} else {
			Toast.makeText(this.appState.getContext(), "Please enter some text to send first",
					Toast.LENGTH_LONG).show();
		}		
	}

}
