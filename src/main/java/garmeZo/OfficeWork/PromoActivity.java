/*
 * Promo code screen. The submit button gets a PromoCodeListener holding this activity, the code
 * input field and the shared session, and cancel gets a PromoCloseListener. Back simply finishes.
 * Analytics sessions open in onStart and close in onStop.
 */
package garmeZo.OfficeWork;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import garmeZo.OfficeWork.engine.GameSession;

public class PromoActivity extends Activity {
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.promo);
        final EditText promoCode = (EditText) findViewById(WidgetIds.promoCodeInput);
        final Button submit = (Button) findViewById(WidgetIds.promoSubmitButton);
        final Button cancel = (Button) findViewById(WidgetIds.promoCancelButton);
        final GameSession gameData = MainApp.getGame();

        // Only the EditText is passed, so the listener reads the code at click time, not at
        // creation.
        submit.setOnClickListener(new PromoCodeListener(this, promoCode, gameData));
        
        cancel.setOnClickListener(new PromoCloseListener(this));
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
