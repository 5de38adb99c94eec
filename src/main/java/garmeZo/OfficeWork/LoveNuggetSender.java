/*
 * Thread that, once started, reads the edit field's text at that moment and passes it to the
 * session's server client.
 */
package garmeZo.OfficeWork;

import android.widget.EditText;

import garmeZo.OfficeWork.engine.GameSession;

final class LoveNuggetSender extends Thread {
	
	private final GameSession appState;

	private final EditText textEdit;
	
	LoveNuggetSender(GameSession appState, EditText textEdit) {
		
		this.appState = appState;
		this.textEdit = textEdit;
	}
	
	public void run() {
		// Send the entered text off the UI thread
		appState.getServerClient().sendMessage(textEdit.getText().toString());
	}
	
}
