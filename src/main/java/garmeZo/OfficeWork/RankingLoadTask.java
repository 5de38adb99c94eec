/*
 * Loads the high-score ranking from the game server off the UI thread and shows it in a TextView,
 * or shows an account hint when no ranking could be fetched. AsyncTask runs doInBackground on a
 * worker thread and passes its String result to onPostExecute on the UI thread.
 */
package garmeZo.OfficeWork;

import android.os.AsyncTask;
import android.widget.TextView;

import garmeZo.OfficeWork.engine.GameSession;

final class RankingLoadTask extends AsyncTask {
	
    final MazeCompletedActivity activity;

    private final GameSession session;
	private final TextView rankingView;

    RankingLoadTask(MazeCompletedActivity activity, GameSession session, TextView rankingView) {
		this.activity = activity;
		this.session = session;
		this.rankingView = rankingView;

	}

    @Override
    protected final Object doInBackground(Object... params) {
        String ranking = null;
        // getHighScoreText is only tried when the server accepts updateData, so a refused or failed
        // update yields null.
        if (session.getServerClient().updateData()) {
    		ranking = session.getServerClient().getHighScoreText();
    	}
        
        return ranking;
    }

    @Override
    protected final void onPostExecute(Object data) {
    	// The cast holds because doInBackground returns only a String or null.
    	String ranking = (String)data;

        // Null covers both a refused update and a missing ranking text.
        if (ranking != null) {
        	rankingView.setText(ranking);
        } else {
        	String message = "Could not retrieve ranking from server at this time! Are you sure your account is set? " +
        			"If not please login from Options menu -> Account. " +
        			"You can also login with Facebook or Twitter so you can have your score, rank, powerups taken etc. written on your wall or tweeted!";
        	rankingView.setText(message);
        }
    }
    
}
