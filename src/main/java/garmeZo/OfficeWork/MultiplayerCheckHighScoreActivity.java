/*
 * Shows high-score text fetched in the background. onCreate starts a HighScoreLoadTask that fills
 * the label when it finishes. It attaches a close listener, and the refresh button gets a
 * HighScoreRefreshListener bound to this activity. The close button and the Back key both just
 * finish the screen.
 */
package garmeZo.OfficeWork;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import garmeZo.OfficeWork.engine.GameSession;

public class MultiplayerCheckHighScoreActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.multiplayerCheckHighScore);
		GameSession gameData = MainApp.getGame();
		
		// The player's name and password go to the task as its execute arguments, in that order.
		String[] params = new String[2];
		params[0] = gameData.getPlayerName();
		params[1] = gameData.getPassword();
        
        final TextView scoreLbl = (TextView) findViewById(WidgetIds.highScoreText);
        final Button closeBtn = (Button) findViewById(WidgetIds.highScoreCloseButton);
        
        new HighScoreLoadTask(this, gameData, scoreLbl).execute(params);
        
        closeBtn.setOnClickListener(new HighScoreCloseListener(this));
        
        ((Button) findViewById(WidgetIds.highScoreRefreshButton)).setOnClickListener(new HighScoreRefreshListener(this));
	}
	
	/**
	 * Runs the background load again; the label is refilled when it completes.
	 */
	final void refreshScores() {
		GameSession gameData = MainApp.getGame();
		// The label is looked up again here rather than kept from onCreate. A new task is built
		// because an AsyncTask instance can run only once.
		new HighScoreLoadTask(this, gameData, (TextView) findViewById(WidgetIds.highScoreText))
			.execute(gameData.getPlayerName(), gameData.getPassword());
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		com.flurry.android.FlurryAgent.onStartSession(this,getString(ViewIds.flurryApiKey));
	}

	@Override
	public void onStop() {
		super.onStop();
		com.flurry.android.FlurryAgent.onEndSession(this);
	}
}
