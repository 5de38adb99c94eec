package garmeZo.OfficeWork;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Surface;

import garmeZo.OfficeWork.engine.GameSession;

/**
 * Application object. Handles the lifecycle of the game session.
 *
 */
public class MainApp extends Application {
	/** The game. */
	private static GameSession game;
	
	/** Sets the game. */
	public static void setGame(GameSession game) {
		// A static field, so the session lives as long as the process and is shared by all
		// activities.
		MainApp.game = game;
	}
	
	/** Gets the game. */
	public static GameSession getGame() {
		return game;
	}

	/**
	 * Locks orientation of the parent activity.
	 * @param activity the activity to lock orientation on.
	 */
	public static void lockOrientation(Activity activity) {
		// The orientation is portrait or landscape from the configuration. The rotation is the
		// display's turn from its natural position.
		int orientation = activity.getResources().getConfiguration().orientation;
	
		int rotation = activity.getWindowManager().getDefaultDisplay().getOrientation();
	
		// reverse orientations are only available above API level 8
		int reversePortrait = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		int reverseLandscape = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		if (Build.VERSION.SDK_INT > 8) {
			reversePortrait = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			reverseLandscape = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		}
		// A rotation/orientation pair not matched here leaves the requested orientation unchanged.
		switch (rotation) {
		case Surface.ROTATION_0:
		case Surface.ROTATION_90:
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			break;
		case Surface.ROTATION_180:
		case Surface.ROTATION_270:
			// At API level 8 or lower these stay the plain constants, so an upside-down screen
			// locks to the non-reversed orientation.
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				activity.setRequestedOrientation(reversePortrait);
			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				activity.setRequestedOrientation(reverseLandscape);
			}
			break;
		}
	}

	/**
	 * Unlocks the orientation of the parent activity.
	 * @param activity the activity to unlock.
	 */
	public static void unlockOrientation(Activity activity) {
		// Unspecified hands the choice back to the system.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}

}
