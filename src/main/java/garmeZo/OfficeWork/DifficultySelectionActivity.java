/*
 * Three buttons each hand a fixed difficulty to startGame through their own listener. startGame
 * stores it in the shared GameSession, opens the mission selection on behalf of the main activity,
 * and then closes this screen. Back leaves without touching the difficulty and sends the game view
 * to the begin screen instead.
 */
package garmeZo.OfficeWork;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import garmeZo.OfficeWork.engine.GameSession;
import garmeZo.OfficeWork.engine.StartMode;

/**
 * Opened by New Game before the mission selection. The chosen difficulty is what recordHighScore
 * stores with a score, and so the high score tab the score is listed under.
 */
public class DifficultySelectionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.difficultySelection);
		final Button easy = (Button) findViewById(WidgetIds.difficultyEasyButton);
		final Button medium = (Button) findViewById(WidgetIds.difficultyMediumButton);
		final Button hard = (Button) findViewById(WidgetIds.difficultyHardButton);

		easy.setOnClickListener(new EasyDifficultyListener(this));
		medium.setOnClickListener(new MediumDifficultyListener(this));
		hard.setOnClickListener(new HardDifficultyListener(this));
	}

	/**
	 * Sets the difficulty (0 easy, 1 medium, 2 hard) and goes on to the mission selection with the
	 * "max_level" extra New Game passed here (mission 1 only without it). The main activity starts
	 * it, as New Game does, so its result goes there.
	 */
	final void startGame(int difficulty) {
		final GameSession gameData = MainApp.getGame();
		// The difficulty is stored before the next screen opens, so it is already set when a score
		// from the following game is recorded.
		gameData.getDifficultyTracker().setDifficulty(difficulty);
		// The request is started from the session's activity, not from this one, because this
		// screen finishes right after and could not receive the result.
		gameData.getActivity().startActivityForResult(new Intent().setClass(this, MissionSelectionActivity.class)
				.putExtra("max_level", getIntent().getIntExtra("max_level", 1)), 0);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back returns to the begin screen, as the mission selection's back does.
		final GameSession gameData = MainApp.getGame();
		gameData.showProgress();
		gameData.getGameView().setStartMode(StartMode.BEGIN_SCREEN);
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
