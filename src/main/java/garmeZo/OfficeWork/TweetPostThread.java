/*
 * Background thread that posts one message as a Twitter update, using the account data held in the
 * given preferences.
 */
package garmeZo.OfficeWork;

import android.content.SharedPreferences;

import garmeZo.OfficeWork.Twitter.TwitterUtil;

final class TweetPostThread extends Thread {
	
	final MazeCompletedActivity activity;
	
	private final SharedPreferences preferences;
	private final String message;
	
	TweetPostThread(MazeCompletedActivity activity,
			SharedPreferences sp, String msg) {
		this.activity = activity;
		this.preferences = sp;
		this.message = msg;
    }
    
    @Override
    public final void run() {
		if (TwitterUtil.isAccountValid(preferences)) {
			// Posts only when the account is valid and the message has at most 140 characters. A
			// 141-character message is dropped without notice, and any posting error is only
			// printed.
			if (message.length() <= 140) {
				try {
	    			TwitterUtil.postUpdate(preferences, message);
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    		}
    		}
		}
	}
}
