/*
 * Options screen that copies session settings into widgets and attaches listeners that change
 * them. The animations box follows isActive, the music box follows isSoundEnabled and the
 * orientation radio group follows getRotation. pendingIndex holds the rotation choice that Save
 * will apply, and SaveOptionsListener receives this activity and the session.
 */
package garmeZo.OfficeWork;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import garmeZo.OfficeWork.engine.GameSession;

public class OptionsMenuActivity extends Activity {
	
	/**
	 * Package-private, so the radio and save listeners, which are handed this activity, can reach
	 * it. onCreate sets it to the stored rotation, 0 or 1.
	 */
	int pendingIndex;
	int connectionMode;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(LayoutIds.optionsMenu);
	        
	        final Button account = (Button) findViewById(WidgetIds.optionsAccountButton);
	        final CheckBox animations = (CheckBox) findViewById(WidgetIds.optionsAnimationsCheckBox);
	        final CheckBox music = (CheckBox) findViewById(WidgetIds.optionsMusicCheckBox);
	        findViewById(WidgetIds.optionsOrientationLabel);
	        final RadioGroup orientation = (RadioGroup) findViewById(WidgetIds.optionsOrientationGroup);
	        final Button save = (Button) findViewById(WidgetIds.optionsSaveButton);
	        
	        final GameSession gameData = MainApp.getGame();
	        
	        // setChecked does not fire the click listeners attached below, so these initial states
	        // are not reported as user changes.
	        if (gameData.isActive()) {
	        	animations.setChecked(true);
	        }
	        else {
	        	animations.setChecked(false);
	        }
	        
	        if (gameData.isSoundEnabled()) {
	        	music.setChecked(true);
	        }
	        else {
	        	music.setChecked(false);
	        }
	        
	        account.setOnClickListener(new AccountButtonListener(this, gameData));
	        
	        animations.setOnClickListener(new OptionToggleListener(this, 
	        		animations, gameData));
	        
	        music.setOnClickListener(new MusicToggleListener(this, music,
	        		gameData));
	        
	        // Rotation 0 selects portrait and 1 selects landscape. Any other stored value throws
	        // IllegalArgumentException, and the screen fails to open.
	        switch (gameData.getRotation()) {
	        case 0:
	        	orientation.check(WidgetIds.optionsPortraitButton);
	        	break;
	        case 1:
	        	orientation.check(WidgetIds.optionsLandscapeButton);
	        	break;
	        default:
	        	throw new IllegalArgumentException(
	        			"screen orientation is invalid: " + 
	        			gameData.getRotation());
	        }
	        
	        // Attached after the initial check, so the preset selection does not fire
	        // OptionRadioListener; Save keeps the stored rotation unless the radio changes.
	        pendingIndex = gameData.getRotation();
	        orientation.setOnCheckedChangeListener(new OptionRadioListener(this));
	        
	        save.setOnClickListener(new SaveOptionsListener(this, gameData));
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
