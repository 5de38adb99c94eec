/*
 * Shows the level completion screen. onCreate writes a damage and items summary and wires three
 * buttons. Each onStart unlocks the next level; only the first start records the elapsed time,
 * counts the level, posts the message to the wall, starts a TweetPostThread, loads the ranking
 * into the title, and rebinds the new game and retry buttons. completionReported makes that
 * reporting run once per activity instance.
 */
package garmeZo.OfficeWork;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import garmeZo.OfficeWork.engine.GameSession;
import garmeZo.OfficeWork.engine.GameStats;
import garmeZo.OfficeWork.engine.StartMode;

/**
 * The activity which is shown when a level has been completed.
 *
 */
public class MazeCompletedActivity extends Activity {
    /**
     * Set on the first onStart; a new instance of the activity starts with false.
     */
    private boolean completionReported;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.mazeCompletedLayout);
        TextView completedText = (TextView)findViewById(ButtonIds.completedText);
        findViewById(ButtonIds.completedTitle);

        Button newGameButton = (Button)findViewById(ButtonIds.newGameButton);
        Button theManButton = (Button)findViewById(ButtonIds.theManButton);
        Button retryButton = (Button)findViewById(ButtonIds.retryButton);
        // retrieve the maze from our Application
        GameSession game = MainApp.getGame();
        GameStats status = game.getGameView().getGameState();
        StringBuilder sb = new StringBuilder();
        
        sb.append("Havok caused: ").append(status.getScore())
        	.append(" dollars worth of damages").append('\n');
        sb.append("Number of items taken: ").append(status.getItemsTaken())
        	.append(" from level");
        completedText.setText(sb.toString());
        // The first onStart replaces the new game and retry listeners set here, and because
        // onStart follows onCreate, those replacements are the ones in effect. The Man button
        // keeps its listener.
        newGameButton.setOnClickListener(new MazeNewGameListener(this, game));
        
        theManButton.setOnClickListener(new MazeTheManListener(this, game));
        
        retryButton.setOnClickListener(new MazeRetryListener(this));
    }
    
    /**
     * The begin screen is queued on the game view before finishing, so it is waiting when this
     * activity closes.
     */
    final void goToBeginScreen() {
		MainApp.getGame().getGameView().queueStartMode(StartMode.BEGIN_SCREEN);
        finish();
    }

    @Override
    public void onBackPressed() {
		goToBeginScreen();
	}
    
    @Override
    protected void onStart() {
    	super.onStart();
        GameSession game = MainApp.getGame();
		// This runs on every start, including returns from The Man, because it comes before the
		// once-only check.
		game.unlockNextLevel();
	    	FlurryAgent.onStartSession(this, getString(ViewIds.flurryApiKey));
	    	// The completion is timed, counted and posted once; a return from The Man only shows it.
	    	if (completionReported) {
	    		return;
	    	}
	    	completionReported = true;
	    	TextView cmpLabel = (TextView)findViewById(ButtonIds.completedTitle);
	
	    	Button newGameButton = (Button)findViewById(ButtonIds.newGameButton);
	    	Button retryButton = (Button)findViewById(ButtonIds.retryButton);
	    	GameStats status = game.getGameView().getGameState();
	    	// The start timestamp set when the mission started is subtracted from now, giving the
	    	// elapsed milliseconds. Example: a start of 1000 and a current time of 61000 give 60000,
	    	// shown as 60 seconds below.
	    	status.setLastEventTime(System.currentTimeMillis() - status.getStartTime());
	    	status.addLevelCompleted();
	    	System.out.println("Status last time: " + status.getLastEventTime());
	    	StringBuilder message = new StringBuilder();
	    	// Integer division truncates, so 60999 ms is shown as 60.
	    	message.append("Level completed in ").append(status.getLastEventTime() / 1000L)
	    	.append(" with havok of ").append(status.getScore())
	    	.append("$ caused and with ").append(status.getItemsTaken())
	    	.append(" items taken!");
	    	final String cmpStr = message.toString();
	    	// The same message string is passed to the wall post and to the tweet thread.
	    	game.postToWall(cmpStr);
	    	
	    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	
	    	// The post runs on its own thread, so onStart does not wait for it.
	    	Thread t = new TweetPostThread(this, prefs, cmpStr);
	    	t.start();
	    	
			RankingLoadTask rl = new RankingLoadTask(this, game, cmpLabel);
	    	// RankingLoadTask receives the title label; execute is called with a null argument
	    	// array.
	    	rl.execute((Object[]) null);
	
	    	newGameButton.setOnClickListener(new MazeCompletedNewGameListener(this, game));
	    	
	    	retryButton.setOnClickListener(new MazeCompletedReturnListener(this));
	}
    
    @Override
    protected void onStop() {
    	// The Flurry session is ended before super.onStop.
    	FlurryAgent.onEndSession(this);
    	super.onStop();
    }

}
