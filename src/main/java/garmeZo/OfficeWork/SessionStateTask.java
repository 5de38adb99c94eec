package garmeZo.OfficeWork;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.ImageButton;

import garmeZo.OfficeWork.Twitter.TwitterUtil;

/**
 * Task to retrieve account credentials and evaluate the validity of a user's
 * account in the background.
 */
final class SessionStateTask extends AsyncTask {

	private final SharedPreferences preferences;
	
	private final ImageButton button;

	/**
	 * Create a new task for retrieving the user's account credentials and
	 * evaluating their validity.
	 * 
	 * @param options
	 *            The shared preferences object containing application options.
	 * @param button
	 *            An image button whose state is updated in response to
	 *            completing the task.
	 */
	SessionStateTask(SharedPreferences options, ImageButton button) {
		this.preferences = options;
		this.button = button;
	}

	@Override
	protected Object doInBackground(Object... parameters) {
		// Runs off the UI thread. The result comes back as an Object and must be a Boolean,
		// because onPostExecute casts it back.
		return TwitterUtil.isAccountValid(this.preferences);
	}

	@Override
	protected void onPostExecute(Object result) {
		// This runs on the UI thread, so the button can be changed here. The result must be a
		// non-null Boolean or this unboxing cast throws.
		if ((Boolean)result) {
			this.button.setImageResource(ImageResources.activeImage);
		} else {
			this.button.setImageResource(ImageResources.inactiveImage);
		}
	}

}
