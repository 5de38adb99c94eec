/*
 * Shows up to eight mission buttons and starts the chosen mission. onCreate reveals as many
 * buttons as the max_level extra asks for. It gives every button a MissionSelectionLevelListener
 * that shares one button list, and it wires the back button. The back button and the Back key both
 * return to the begin screen through resetToBeginScreen. The intent must carry extras or creation
 * fails.
 */
package garmeZo.OfficeWork;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

import garmeZo.OfficeWork.engine.GameSession;
import garmeZo.OfficeWork.engine.StartMode;

/**
 * Activity where user can pick a mission to start the game
 * 
 */
public class MissionSelectionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.missionSelection);

		Button missionButton1 = (Button) findViewById(WidgetIds.missionButton1);
		Button missionButton2 = (Button) findViewById(WidgetIds.missionButton2);
		Button missionButton3 = (Button) findViewById(WidgetIds.missionButton3);
		Button missionButton4 = (Button) findViewById(WidgetIds.missionButton4);
		Button missionButton5 = (Button) findViewById(WidgetIds.missionButton5);
		Button missionButton6 = (Button) findViewById(WidgetIds.missionButton6);
		Button missionButton7 = (Button) findViewById(WidgetIds.missionButton7);
		Button missionButton8 = (Button) findViewById(WidgetIds.missionButton8);
		Button backBtn = (Button) findViewById(WidgetIds.missionBackButton);

		// The list order fixes each mission's index: the first button is index 0 and the eighth is
		// index 7, as read back by indexOf in the level listener.
		final ArrayList<Button> missionButtons = new ArrayList<Button>();
		missionButtons.add(missionButton1);
		missionButtons.add(missionButton2);
		missionButtons.add(missionButton3);
		missionButtons.add(missionButton4);
		missionButtons.add(missionButton5);
		missionButtons.add(missionButton6);
		missionButtons.add(missionButton7);
		missionButtons.add(missionButton8);

		final GameSession gameData = MainApp.getGame();

		final Bundle extras = getIntent().getExtras();
		// Without an extras bundle, onCreate throws IllegalArgumentException.
		if (extras == null) {
			throw new IllegalArgumentException(
					"extras should be used to pass params");
		}

		// A missing max_level key reads as 0, so no button is made visible. A value of 3 makes the
		// first three visible, and any value above 8 throws IndexOutOfBoundsException from get.
		final int maxLevel = extras.getInt("max_level");
		for (int i = 0; i < maxLevel; i++) {
			missionButtons.get(i).setVisibility(View.VISIBLE);
		}

		backBtn.setOnClickListener(new MissionSelectionBackListener(this));
		
		// set click listeners for all buttons
		for (final Button btn : missionButtons) {
			btn.setOnClickListener(new MissionSelectionLevelListener(this,
					gameData, missionButtons, btn));
		}

	}

	@Override
	public void onBackPressed() {
		resetToBeginScreen();
	}

	/**
	 * Used by both the back button and onBackPressed. It shows the session's progress display,
	 * sets the game view's start mode to BEGIN_SCREEN, then closes this screen.
	 */
	final void resetToBeginScreen() {
		final GameSession gameData = MainApp.getGame();
		gameData.showProgress();
		gameData.getGameView().setStartMode(StartMode.BEGIN_SCREEN);
		finish();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The analytics session opens here and ends in onStop, so each visible period of the
		// screen is paired.
		com.flurry.android.FlurryAgent.onStartSession(this,getString(ViewIds.flurryApiKey));
	}

	@Override
	public void onStop() {
		super.onStop();
		com.flurry.android.FlurryAgent.onEndSession(this);
	}
}
