/*
 * Fills one high score tab with text handed in by its starter, so it formats nothing itself. The
 * onStart and onStop pair brackets a FlurryAgent session around the time the page is visible.
 */
package garmeZo.OfficeWork;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * One tab page of HighScoreMenuTabActivity. It shows the ready-made score text of the
 * "difficulty" extra; the extra is null when no game was running, and a placeholder is shown then.
 */
public class DifficultyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.difficulty);
		final TextView scores = (TextView) findViewById(WidgetIds.difficultyText);
		// getStringExtra returns null when the intent carries no such extra, which is the case the
		// placeholder below covers.
		final String text = getIntent().getStringExtra("difficulty");

		scores.setText(text != null ? text : "High scores are not available right now.");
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
