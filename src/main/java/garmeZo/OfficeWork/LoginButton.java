package garmeZo.OfficeWork;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.facebook.android.Facebook;

/**
 * A toggle login button which can either log in or log out as needed. 
 *
 */
public class LoginButton extends ImageButton {
	/** State provider. */
	Facebook stateProvider;
	/** Handler to run tasks on the main UI thread. */
	Handler handler;
	/** The options passed to the session. */
	String[] options;
	/** The activity. */
	Activity activity;
	
    /**
     * Created with the button but registered for session and reset events only in setup.
     */
    private LoginButtonSessionHandler listener = new LoginButtonSessionHandler(this);

	public LoginButton(Context context) {
		super(context);
	}

	public LoginButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	/**
	 * Sets the login/logout button up. Must call prior to use.
	 * @param activity the activity which is the parent.
	 * @param stateProvider the state provider to invoke on click.
	 * @param options the optional options.
	 */
	public final void setup(Activity activity, Facebook stateProvider, String[] options) {
		this.activity = activity;
		this.stateProvider = stateProvider;
		this.options = options;
		// Handler() binds to the calling thread's looper, so setup must run on the UI thread.
		handler = new Handler();
		setBackgroundColor(Color.TRANSPARENT);
		setAdjustViewBounds(true);
		// The first image reflects stateProvider.isSessionValid() at setup time only.
		if (stateProvider.isSessionValid()) {
			setImageResource(ImageResources.loggedInImage);
		} else {
			setImageResource(ImageResources.loggedOutImage);
		}
		// Refreshes drawable state after the image swap.
		drawableStateChanged();
		SessionListenerRegistry.addSessionListener(listener);
		SessionListenerRegistry.addResetListener(listener);
		setOnClickListener(new LoginButtonClickListener(this));
	}

	
}
