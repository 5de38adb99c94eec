package garmeZo.OfficeWork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import garmeZo.OfficeWork.engine.GameSession;
import garmeZo.OfficeWork.engine.InstanceData;
import garmeZo.OfficeWork.engine.MenuRegistry;
import garmeZo.OfficeWork.engine.OrientationTracker;

import java.util.concurrent.CountDownLatch;

/**
 * The main activity which loads the game.
 *
 */
public class MainActivity extends Activity {
    /** The current game. */
    private GameSession game;
    /** The sensor controller, if any. */
	private OrientationTracker sensorController;
	/** Optional ad view. */
	private AdView adView;
  	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.mainLayout);
        
        // retrieve the maze from our Application
        game = MainApp.getGame();
        
        // Non-null only when the activity is recreated after a configuration change and
        // onRetainNonConfigurationInstance returned level data.
        InstanceData data = (InstanceData) getLastNonConfigurationInstance();
        
        if (data == null) {
	        // A session kept in MainApp outlives this activity. If there is one, only the new view
	        // is attached to it; otherwise a new session is built.
	        if (game != null) {
		        MainView view = (MainView)findViewById(ButtonIds.gameView);
		        sensorController = game.getControls();
		        game.setView(view);
		        game.setSurfaceHolder(view.getHolder());
		        game.setActivity(this);
		        view.setGame(game);
	        } else {
	        	Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
	        	Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	        	sensorController = new OrientationTracker((SensorManager)getSystemService(SENSOR_SERVICE), display);
		        MainView view = (MainView)findViewById(ButtonIds.gameView);
		        // createGame counts down the view's gameReady latch, which lets surfaceCreated
		        // proceed.
		        view.createGame();
		        game = view.getGame();
		        // Stored in MainApp so the other activities reach the same session.
		        MainApp.setGame(game);
		        game.setVibrator(vibrator);
		        game.setControls(sensorController);
		        game.setDisplay(display);
		        game.setActivity(this);
	        }
        } else {
	        game = MainApp.getGame();
	        sensorController = game.getControls();
	        // The current screen is still live: the earlier restore is pending. The new view takes
	        // the game over and its latch is released; returning skips the restore and the ad setup
	        // below.
	        if (game.getCurrentScreen() != null) {
	        	MainView view = (MainView)findViewById(ButtonIds.gameView);
	        	game.setView(view);
	        	game.setSurfaceHolder(view.getHolder());
	        	game.setActivity(this);
	        	view.getResumeRequested().set(true);
	        	view.setGame(game);
	        	return;
	        } else {
	        	// we had a running game instance; let's restart it
		        MainView view = (MainView)findViewById(ButtonIds.gameView);
		        game.setView(view);
		        game.setSurfaceHolder(view.getHolder());
		        game.setActivity(this);
		        game.setCurrentScreen(data);
		        // The next surfaceChanged sees this flag and releases the game loop's resume
		        // latch.
		        view.getResumeRequested().set(true);
		        view.setGame(game);
		        game.setActivityRecreating(false);
	        }
        }
      // The banner is added only while the promo has not been seen.
      if (!game.isPromoSeen()) {
	      // promotional ad
	      adView = new AdView(this);
	      adView.setAdSize(AdSize.BANNER);
	      adView.setAdUnitId("YOUR_AD_UNIT_ID");
	     
	     LinearLayout layout = (LinearLayout)findViewById(ButtonIds.adContainer);
	      layout.addView(adView);
	   // Initiate a generic request to load it with an ad
	      AdRequest adRequest = new AdRequest.Builder().build();
	      adView.loadAd(adRequest);

      }
    }
    
	@Override
	protected void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(this, getString(ViewIds.flurryApiKey));
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
		FlurryAgent.onEndSession(this);
    	resumeGame();
    }
    
    /** 
     * Helper method to resume the game. 
     * Note that the method may be called more than once. 
     */
	private void resumeGame() {
		System.out.println("Game resumed attempt");
    	if (game.getSessionCounter().get() != 0) {
	    	System.out.println("Game resumed");
    		game.getSessionCounter().set(0);
			if (sensorController != null) {
				sensorController.start();
			}
			if (game.isUpdatePending()) {
	    		game.clearUpdatePending();
				openOptionsMenu();
			}
	    	if (game.getGameLoop() != null && game.getGameLoop().isPaused()) {
	    		if (game.getCurrentScreen() != null) {
	    			// Releases any thread waiting on the old latch.
	    			if (game.getGameLoop().getLatch() != null) {
	    				game.getGameLoop().getLatch().countDown();
	    			}
	    			// A counted-down latch cannot be reset, so a fresh one is installed for the
	    			// next wait.
	    			game.getGameLoop().setLatch(new CountDownLatch(1));
	    		}
	    		game.handleMenuEvent(game.resumeButton.getX());
	    	}
    		
    	}
    }
    
    @Override
    protected void onPause() {
    	// The game is paused before the activity itself is paused.
    	pauseGame();
		super.onPause();
    }
    /** 
     * Helper method to pause the game. 
     * Note that the method may be called more than once. 
     */
	private void pauseGame() {
		if (game.getSessionCounter().get() != 1) {
    		game.getSessionCounter().set(1);
			if (sensorController != null) {
				sensorController.stop();
			}
	    	if (game.getGameLoop() != null && !game.getGameLoop().isPaused()) {
	    		game.handleMenuEvent(game.pauseButton.getX());
	    	}
    	}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		if (sensorController != null) {
			sensorController.stop();
		}
		if (adView != null) {
	        adView.destroy();
		}
		super.onDestroy();
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
    		GameSession game = MainApp.getGame();
            // The result is forwarded to the Facebook session only when takePublishRequested
            // returns true.
            if (game.takePublishRequested()) {
            	game.getFacebookSession().authorizeCallback(requestCode, resultCode, data);
            }
    }

	@Override
	public void onBackPressed() {
		// called when Back button pressed
		game.handleMenuEvent(game.exitButton.getX());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		System.out.println("Menu pause");
		// While exiting, opening or closing the menu neither pauses nor resumes.
		if (!game.isExiting()) {
			pauseGame();
		}
		MenuRegistry.populateMenu("SpaceRocketActivity", menu);
		return true;
	}
	
	@Override
	public void onOptionsMenuClosed(Menu menu) {
		System.out.println("Menu closed resume");
		if (!game.isExiting()) {
			resumeGame();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		System.out.println("Menu item selected resume");
		if (!game.isExiting()) {
			resumeGame();
		}
		game.handleMenuEvent(item.getItemId());
		return true;
	}


	/**
	 * Handles configuration changes.
	 * @return the instance data which survives configuration change.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		// The view is detached because it belongs to the activity being destroyed. Null is
		// returned when no level is running, so onCreate then takes the first-start path.
		InstanceData data = null;
		game.setView(null);
		if (game.getGameView() != null) {
			game.setActivityRecreating(true);
	        data = game.getGameView().getLevelMap().savePositions();
		}
		
		return data;
	}

}
