/*
 * Shows the credits layout and wires its close button to CreditsCloseListener. onStart and onStop
 * open and end a FlurryAgent session, so each visible stretch of the screen counts as one session.
 */
package garmeZo.OfficeWork;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

/**
 * The About screen: credits text and a close button. The game was paused by the menu command, and
 * MainActivity resumes it when this screen closes.
 */
public class CreditsActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.credits);
		final Button close = (Button) findViewById(WidgetIds.creditsCloseButton);

		close.setOnClickListener(new CreditsCloseListener(this));
	}

	@Override
	public void onStart() {
		super.onStart();
		// The API key is read from a string resource through ViewIds, not written into the call.
		com.flurry.android.FlurryAgent.onStartSession(this,getString(ViewIds.flurryApiKey));
	}

	@Override
	public void onStop() {
		super.onStop();
		com.flurry.android.FlurryAgent.onEndSession(this);
	}
}
