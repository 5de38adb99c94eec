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

		Button missionButtonId1 = (Button) findViewById(WidgetIds.missionButton1);
		Button missionButtonId2 = (Button) findViewById(WidgetIds.missionButton2);
		Button missionButtonId3 = (Button) findViewById(WidgetIds.missionButton3);
		Button missionButtonId4 = (Button) findViewById(WidgetIds.missionButton4);
		Button missionButtonId5 = (Button) findViewById(WidgetIds.missionButton5);
		Button missionButtonId6 = (Button) findViewById(WidgetIds.missionButton6);
		Button missionButtonId7 = (Button) findViewById(WidgetIds.missionButton7);
		Button missionButtonId8 = (Button) findViewById(WidgetIds.missionButton8);
		Button backBtn = (Button) findViewById(WidgetIds.missionBackButton);

		// List order defines the mission index used by MissionSelectionLevelListener: the first
		// button selects mission 0 and the eighth selects mission 7.
		final ArrayList<Button> buttonIds = new ArrayList<Button>();
		buttonIds.add(missionButtonId1);
		buttonIds.add(missionButtonId2);
		buttonIds.add(missionButtonId3);
		buttonIds.add(missionButtonId4);
		buttonIds.add(missionButtonId5);
		buttonIds.add(missionButtonId6);
		buttonIds.add(missionButtonId7);
		buttonIds.add(missionButtonId8);

		final GameSession gameData = MainApp.getGame();

		final Bundle extras = getIntent().getExtras();
		// Launching without extras is rejected outright instead of showing an empty list.
		if (extras == null) {
			throw new IllegalArgumentException(
					"extras should be used to pass params");
		}

		// A missing key reads as 0 and no mission is shown. Values above 8 throw
		// IndexOutOfBoundsException. Buttons from max_level onward keep their layout visibility.
		final int maxLevel = extras.getInt("max_level");
		for (int i = 0; i < maxLevel; i++) {
			buttonIds.get(i).setVisibility(View.VISIBLE);
		}

		backBtn.setOnClickListener(new MissionSelectionBackListener(this));
		
		// set click listeners for all buttons
		for (final Button btn : buttonIds) {
			btn.setOnClickListener(new MissionSelectionLevelListener(this,
					gameData, buttonIds, btn));
		}

	}

	@Override
	public void onBackPressed() {
		resetToBeginScreen();
	}

	/**
	 * Shared by the back key and the back button. It sets the next start to BEGIN_SCREEN before
	 * finishing.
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
		com.flurry.android.FlurryAgent.onStartSession(this,getString(ViewIds.flurryApiKey));
	}

	@Override
	public void onStop() {
		super.onStop();
		com.flurry.android.FlurryAgent.onEndSession(this);
	}
}
