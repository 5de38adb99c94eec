package garmeZo.OfficeWork;

import android.view.View;

// Click listener for game over screen restart mission button
final class GameOverRestartListener implements View.OnClickListener {

	GameOverRestartListener(GameOverActivity activity) {
		
		this.activity = activity;
	}
	
	public void onClick(View v) {
		
		// Restarting is left to the activity; this listener does not finish the screen.
		this.activity.restartGame();
	}

	final GameOverActivity activity;
}
