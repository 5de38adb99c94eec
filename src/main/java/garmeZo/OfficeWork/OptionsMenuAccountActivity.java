/*
 * Account screen that edits the player's name and password and handles the Twitter and Facebook
 * logins. onCreate registers this screen with the session, fills the fields from the session and
 * gives the same widgets and session to the click and session listeners. Those listeners call back
 * into updateCredentials and updateFacebookFlag. updateCredentials replaces the name and password
 * records and reloads the player details, while updateFacebookFlag rewrites a one-byte record in
 * the "fb" record store. Every activity result is forwarded to the Facebook session.
 */
package garmeZo.OfficeWork;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.regex.Pattern;

import garmeZo.OfficeWork.engine.GameSession;
import garmeZo.compat.rms.InvalidRecordIdException;
import garmeZo.compat.rms.RecordEnumeration;
import garmeZo.compat.rms.RecordStore;
import garmeZo.compat.rms.RecordStoreException;
import garmeZo.compat.rms.RecordStoreFullException;
import garmeZo.compat.rms.RecordStoreNotFoundException;
import garmeZo.compat.rms.RecordStoreNotOpenException;

public class OptionsMenuAccountActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.optionsMenuAccount);
		
		EditText username = (EditText) findViewById(WidgetIds.accountUsernameInput);
		EditText password = (EditText) findViewById(WidgetIds.accountPasswordInput);
		Button save = (Button) findViewById(WidgetIds.accountSaveButton);
		Button cancel = (Button) findViewById(WidgetIds.accountCancelButton);
		final Button highScore = (Button) findViewById(WidgetIds.accountHighScoreButton);
		final LoginButton fbLoginButton = (LoginButton) findViewById(WidgetIds.facebookLoginButton);
		final ImageButton twLoginButton = (ImageButton) findViewById(WidgetIds.twitterLoginButton);
		
		// Loading the preferences also starts the background session-state check for the Twitter
		// button. The Twitter click listener then keeps the returned preferences.
		final SharedPreferences mSharedPreferences = loadPreferences(twLoginButton);
		
		
		final GameSession gameData = MainApp.getGame();
		final MainActivity mainActivity = gameData.getActivity();
		gameData.setAccountActivity(this);
		
		
		twLoginButton.setOnClickListener(new AccountLoginClickListener(this, 
				mSharedPreferences, twLoginButton));
		    	
		// The Facebook session is restored first, and only then are the open/close and reset
		// listeners added to the shared registry.
		SessionRestorer.restoreSession(gameData.getFacebookSession(), 
				this);
		SessionListenerRegistry.addSessionListener(new NameUpdateCallback(
				this, gameData, mainActivity, username, password));
		SessionListenerRegistry.addResetListener(new LoginFailureCallback(this,
				gameData, mainActivity));
    	
    	// The login button asks for the publish_stream permission when it starts a Facebook login.
    	fbLoginButton.setup(this, gameData.getFacebookSession(), new String[] {"publish_stream"});
    	
    	// The fields start out with the stored credentials, so saving without edits writes the
    	// same values back.
    	username.setText(gameData.getPlayerName());
        password.setText(gameData.getPassword());
        
        save.setOnClickListener(new SaveNameClickListener(this, username, 
        		password, gameData, mainActivity));
        
        cancel.setOnClickListener(new AccountCancelClickListener(this));
        
        highScore.setOnClickListener(new OpenHighScoreListener(this,
        		mainActivity));
	}
	
	/**
	 * Reads the default shared preferences and starts a SessionStateTask with them and the Twitter
	 * button. The preferences come back at once, before that task finishes, and every call starts
	 * another task.
	 */
	public final SharedPreferences loadPreferences(ImageButton twLoginButton) {
		final SharedPreferences sharedPreferences = 
				PreferenceManager.getDefaultSharedPreferences(this);
		new SessionStateTask(sharedPreferences, twLoginButton).execute((Void)null);
		return sharedPreferences;
	}
    
    /**
     * Same as loadPreferences, but it finds the Twitter button itself, so callers without the
     * widget can start the refresh.
     */
    public final SharedPreferences getAccountPreferences() {
    	final ImageButton twLoginButton = (ImageButton) findViewById(WidgetIds.twitterLoginButton);
    	return loadPreferences(twLoginButton);
    }
    
    @Override
    protected void onResume() {
      super.onResume();
    }
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		final GameSession gameData = MainApp.getGame();

    	// Every result that reaches this screen goes to the Facebook session, whatever its request
    	// code. That includes code 2 from the Twitter login flow.
    	gameData.getFacebookSession().authorizeCallback(requestCode, responseCode, intent);
    	
    	findViewById(WidgetIds.twitterLoginButton);
    }
	
	public final void updateCredentials(final GameSession gameData,
			final MainActivity mainActivity, String username,
			String password, boolean validateUsername) {
		// A null name or password leaves the stores and the player details untouched.
		if (username == null || password == null) {
			return;
		}
		
		// With validation on, the name must be 2 to 15 characters of lowercase letters, digits,
		// underscore or hyphen. "bob_7" passes; "Bob" (uppercase) or "x" (too short) shows a toast
		// and returns without saving. The password is never checked.
		if (validateUsername && !Pattern.matches("^[a-z0-9_-]{2,15}$", username)) {
			Toast.makeText(mainActivity,
					"Please enter a valid name created only with characters and numbers!", 
							Toast.LENGTH_LONG).show();
			return;
		}
		final RecordStore nameStore = gameData.getNameStore();
		final RecordStore passwordStore = gameData.getPasswordStore();
		// Both strings are turned into bytes with the platform default charset before any record
		// is deleted.
		final byte[] usernameBytes = username.getBytes();
		final byte[] passwordBytes = password.getBytes();
		try {
			final RecordEnumeration nameEnum = gameData.getNameRecords();
			final RecordEnumeration passwordEnum = gameData.getPasswordRecords();
			// Both enumerations are reset so deletion starts at the first record. Every existing
			// record is then removed, so each store holds only the new record once the adds
			// succeed.
			nameEnum.reset();
			passwordEnum.reset();
			while(nameEnum.hasNextElement()) {
				nameStore.deleteRecord(nameEnum.nextRecordId());
			}
			while(passwordEnum.hasNextElement()) {
				passwordStore.deleteRecord(passwordEnum.nextRecordId());
			}
			nameStore.addRecord(usernameBytes);
			passwordStore.addRecord(passwordBytes);
			// rebuild makes the enumerations include the records just added, for later reads
			// through the session.
			nameEnum.rebuild();
			passwordEnum.rebuild();
		}
		catch (RecordStoreNotOpenException e) {
			// Only a store that is not open produces a toast; the other caught failures are just
			// printed.
			Toast.makeText(getApplicationContext(),
					"Could not update username and password",
					Toast.LENGTH_LONG).show();
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} catch (InvalidRecordIdException e) {
			e.printStackTrace();
		}
		
		// Reached even after a caught store failure, so the session is reloaded from whatever the
		// stores now hold.
		gameData.loadPlayerDetails();
	}
	
	/**
	 * Replaces the contents of the "fb" record store, created if absent, with one record holding
	 * byte 1 for true or 0 for false. If the store cannot be opened, nothing is written. If the
	 * records cannot be enumerated, the method returns before deleting anything.
	 */
	public static void updateFacebookFlag(MainActivity mainActivity, boolean flag) {
		RecordStore recordStore = null;
		RecordEnumeration recordEnumeration = null;
		try {
			recordStore = RecordStore.open(mainActivity, "fb", true);
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		}
		
		if (recordStore != null) {
			try {
				recordEnumeration = recordStore.enumerateRecords(null, false);
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			}
			
			if (recordEnumeration == null) {
				return;
			}
			
			// nextRecordId advances the enumeration before deleteRecord runs, so a failed deletion
			// is logged and the loop goes on to the next record.
			while (recordEnumeration.hasNextElement()) {
				try {
					recordStore.deleteRecord(recordEnumeration.nextRecordId());
				} catch (RecordStoreNotOpenException e) {
					e.printStackTrace();
				} catch (InvalidRecordIdException e) {
					e.printStackTrace();
				} catch (RecordStoreException e) {
					e.printStackTrace();
				}
			}
			
			// The enumeration is refreshed after the deletions and before the flag record is
			// added.
			recordEnumeration.rebuild();
			
			byte[] flagBytes = new byte[1];
			flagBytes[0] = flag ? (byte)1 : (byte)0;
			
			try {
				recordStore.addRecord(flagBytes);
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			} catch (RecordStoreFullException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
			
			// Each call releases its enumeration and closes the store itself after writing.
			recordEnumeration.destroy();
			
			try {
				recordStore.close();
			} catch (RecordStoreNotOpenException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			}
		}
		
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
