/*
 * Builds a plain text summary of the player's score, game overs and items from the view's stats
 * and the bonus sprite's hit count. It then starts FinalResultsActivity with that text as the
 * "results" extra.
 */
package garmeZo.OfficeWork.engine;

import android.app.Activity;
import android.content.Intent;

import garmeZo.OfficeWork.FinalResultsActivity;

public final class ResultsLauncher {

    private String resultText;
    private GameLoop game;
    private GameView gameView;
    
	public final void buildResultText() {

		final GameStats gameState = gameView.getGameState();
		// Game overs are reported as lives lost and items taken as powerups taken.
		resultText =    game.getHost().getPlayerName()+" :"
				+"\nScore : "+gameState.getScore()
				+"\nTotal lives lost : "+gameState.getGameOvers()
				+"\nTotal powerups taken : "+gameState.getItemsTaken()
				+"\n\n"+gameView.getMessageText()+" :"
				+"\nScore : "+gameView.getLevelMap().getBonusSprite().getHitCount()
		;
		System.out.println("ResultString set!");
	}

	/**
	 * buildResultText must run first, or the extra is null.
	 */
	public final void launchResults(final Activity activity) {
		final Intent scoreMenu = new Intent().setClass(activity, FinalResultsActivity.class)
				.putExtra("results", resultText);
		activity.startActivityForResult(scoreMenu, 0);
	}

}
