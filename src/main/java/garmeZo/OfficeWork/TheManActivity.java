/*
 * Screen with a text input plus send and cancel buttons. Send gets a LoveNuggetListener holding
 * this activity, the input and the shared session, cancel gets a TheManCloseListener, and Back
 * finishes. Analytics sessions follow onStart and onStop.
 */
package garmeZo.OfficeWork;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import garmeZo.OfficeWork.engine.GameSession;

public class TheManActivity extends Activity {
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.theMan);
        final EditText text = (EditText) findViewById(WidgetIds.theManInput);
        final Button send = (Button) findViewById(WidgetIds.theManSendButton);
        final Button cancel = (Button) findViewById(WidgetIds.theManCancelButton);
        final GameSession gameData = MainApp.getGame();
        
        send.setOnClickListener(new LoveNuggetListener(this, text, gameData));
        
        cancel.setOnClickListener(new TheManCloseListener(this));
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
