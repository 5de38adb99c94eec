/*
 * Posted by AccessTokenTask to the account options activity's UI thread once a Twitter access
 * token is saved, so that activity reloads its account preferences.
 */
package garmeZo.OfficeWork.Twitter;

import garmeZo.OfficeWork.OptionsMenuAccountActivity;

final class ActivityRefreshRunnable implements Runnable {
    final AccessTokenTask task;
    private final OptionsMenuAccountActivity activity;

    ActivityRefreshRunnable(AccessTokenTask task, OptionsMenuAccountActivity activity) {
		this.task = task;
		this.activity = activity;
    }

    @Override
    public final void run() {
    	activity.getAccountPreferences();                	
    }
}
