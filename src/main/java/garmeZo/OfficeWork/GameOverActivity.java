/*
 * Binds the three game over buttons to their own listeners, passing this activity and, for
 * continue and The Man, the shared GameSession. The score work in onCreate runs once per game
 * over, guarded by the saved state. Restart calls prepareContinue, then applyContinue, then a
 * BEGIN mission start, in that order, before the screen closes; Back queues the begin screen
 * instead.
 */
package garmeZo.OfficeWork;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.flurry.android.FlurryAgent;

import garmeZo.OfficeWork.engine.GameSession;
import garmeZo.OfficeWork.engine.MenuRegistry;
import garmeZo.OfficeWork.engine.StartMode;

/**
 * Screen shown by GameView once the lives have run out. Continue goes on with the current mission,
 * restart loads it again, and The Man opens the message screen.
 */
public class GameOverActivity extends Activity {

	/**
	 * The score is recorded and the lost lives are sent to the server only on the first creation,
	 * not when the screen is recreated after a rotation.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.gameOver);
		Button continueButton = (Button) findViewById(ButtonIds.gameOverContinueButton);
		Button restartButton = (Button) findViewById(ButtonIds.gameOverRestartButton);
		Button theManButton = (Button) findViewById(ButtonIds.gameOverTheManButton);
		final GameSession game = MainApp.getGame();

		if (savedInstanceState == null) {
			// recordHighScore ignores a null or empty name, so only players with an account get a
			// local high score entry.
			game.recordHighScore(game.getPlayerName());
			// The fetch starts after the local entry has been written, so the local record exists
			// whatever the server answers.
			new ScoreFetchTask(this).execute();
		}

		continueButton.setOnClickListener(new GameOverContinueListener(this, game));

		restartButton.setOnClickListener(new GameOverRestartListener(this));

		theManButton.setOnClickListener(new GameOverTheManListener(this, game));
	}

	/**
	 * GameView removes the pause entry at game over; it is added back here the same way Play Again
	 * does, because play goes on after the mission screen.
	 */
	static void prepareContinue(GameSession game) {
		// The pause entry is placed again under its name, at the pause button's current position,
		// in the "SpaceRocketActivity" menu group.
		MenuRegistry.addItem("SpaceRocketActivity", game.pauseButton.getX(), game.pauseButton.getY(), game.pauseButton.getName());
	}

	/**
	 * Lives and score are reset by the CONTINUE start itself. Only the resume entry, which the
	 * main screen added when this screen covered it, is dropped; the main screen resumes the loop
	 * when it comes back.
	 */
	final void applyContinue(GameSession game) {
		// The entry is removed by the resume button's name from the same menu group that
		// prepareContinue adds to.
		MenuRegistry.removeItem("SpaceRocketActivity", game.resumeButton.getName());
	}

	/**
	 * Loads the current mission again from its start. BEGIN also resets lives and score.
	 */
	final void restartGame() {
		final GameSession game = MainApp.getGame();
		// Both calls come before the BEGIN start, so the menu already has the pause entry back and
		// the resume entry gone when the mission loads.
		prepareContinue(game);
		applyContinue(game);
		game.showMissionScreen(StartMode.BEGIN);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back returns to the begin screen, like the other result screens.
		MainApp.getGame().getGameView().queueStartMode(StartMode.BEGIN_SCREEN);
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getString(ViewIds.flurryApiKey));
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
