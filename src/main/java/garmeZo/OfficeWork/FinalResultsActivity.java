/*
 * Puts the text from the "results" extra into a TextView and closes through
 * FinalResultsCloseListener; a FlurryAgent session starts in onStart and ends in onStop.
 */
package garmeZo.OfficeWork;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows the result text that ResultsLauncher passes in the "results" extra, with a close button.
 */
public class FinalResultsActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.finalResults);
		final TextView results = (TextView) findViewById(WidgetIds.finalResultsText);
		final Button close = (Button) findViewById(WidgetIds.finalResultsCloseButton);

		// A missing extra gives null here, which TextView shows as empty text rather than failing.
		results.setText(getIntent().getStringExtra("results"));

		close.setOnClickListener(new FinalResultsCloseListener(this));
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
