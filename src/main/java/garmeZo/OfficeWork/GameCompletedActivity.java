/*
 * Builds its content from a layout id and a button id passed as int extras, so the caller picks
 * which layout is shown. Back leads to returnToMenu, which resets the game view's mission state
 * before the screen closes.
 */
package garmeZo.OfficeWork;

import android.app.Activity;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;

import garmeZo.OfficeWork.engine.GameView;
import garmeZo.OfficeWork.engine.StartMode;

/**
 * Shown by GameSession.showMissionScreen once the last mission has been won. The layout and the
 * id of its button come from the "layout" and "button" extras.
 */
public class GameCompletedActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			// With no extras there is no layout id to inflate, so creation fails here with a clear
			// message.
			throw new IllegalArgumentException("extras should be used to pass params");
		}
		setContentView(extras.getInt("layout"));
		// findViewById returns null when the passed id is not in that layout, and setting the
		// listener would then throw.
		findViewById(extras.getInt("button")).setOnClickListener(new GameCompletedListener(this));
	}

	/**
	 * Clears the won flag, which would otherwise reopen this screen on every later mission start,
	 * and brings the level counter (8 after the last mission) back to the first mission, since
	 * only 0 to 7 name a level and Exit saves the counter. Then the begin screen is queued.
	 */
	final void returnToMenu() {
		final GameView gameView = MainApp.getGame().getGameView();
		gameView.clearLevelWon();
		gameView.setMissionIndex(0);
		gameView.queueStartMode(StartMode.BEGIN_SCREEN);
		finish();
	}

	@Override
	public void onBackPressed() {
		returnToMenu();
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getString(ViewIds.flurryApiKey));
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
