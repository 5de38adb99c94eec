/*
 * Shows a mission goal screen whose layout, start button id and reset type all come from intent
 * extras, and wires the start button to a MissionResetClickListener. Back queues the begin screen
 * and finishes. A Flurry session is opened in onStart and closed in onStop.
 */
package garmeZo.OfficeWork;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.flurry.android.FlurryAgent;

import garmeZo.OfficeWork.engine.GameSession;
import garmeZo.OfficeWork.engine.StartMode;

/**
 * The mission goal activity.
 *
 */
public class MissionActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// Without extras, creation fails; a missing key inside the extras reads as 0.
		if (extras == null) {
			throw new IllegalArgumentException("extras should be used to pass params");
		}
		int layout = extras.getInt("layout");
		int start = extras.getInt("start");
		int resetType = extras.getInt("reset_type");
		setContentView(layout);
		Button startButton = (Button)findViewById(start);
		GameSession game = MainApp.getGame();
		startButton.setOnClickListener(new MissionResetClickListener(this, resetType, game));
	}

	@Override
	public void onBackPressed() {
		MainApp.getGame().getGameView().queueStartMode(StartMode.BEGIN_SCREEN);
	    finish();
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
