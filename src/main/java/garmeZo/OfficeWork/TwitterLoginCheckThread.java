/*
 * Background thread behind the Twitter button that toggles login. With a valid stored account, it
 * removes both OAuth token entries and reloads the preferences for the button. Otherwise it starts
 * PrepareRequestTokenActivity for a result, with request code 2, from the account screen.
 */
package garmeZo.OfficeWork;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ImageButton;

import garmeZo.OfficeWork.Twitter.PrepareRequestTokenActivity;
import garmeZo.OfficeWork.Twitter.TwitterUtil;

final class TwitterLoginCheckThread extends Thread {
	
	final AccountLoginClickListener listener;
	
	private final SharedPreferences preferences;
	private final ImageButton button;
	
	TwitterLoginCheckThread(AccountLoginClickListener listener,
			SharedPreferences preferences, ImageButton button) {
		this.listener = listener;
		this.preferences = preferences;
		this.button = button;
    }
	
	@Override
	public final void run() {
		if (TwitterUtil.isAccountValid(preferences)) {
			// log out: drop the stored twitter tokens
			final SharedPreferences prefs = PreferenceManager
			.getDefaultSharedPreferences(listener.activity);
			final SharedPreferences.Editor editor = prefs.edit();
			editor.remove("oauth_token");
			editor.remove("oauth_token_secret");
			// The commit comes before loadPreferences, so the reloaded preferences no longer hold
			// the tokens.
			editor.commit();
			listener.activity.loadPreferences(button);
		} else {
			final Intent prepareRequestIntent = new Intent(
			listener.activity.getApplicationContext(), PrepareRequestTokenActivity.class);
			// Request code 2 comes back to the account screen's onActivityResult.
			listener.activity.startActivityForResult(prepareRequestIntent, 2);
		}
	}

}
