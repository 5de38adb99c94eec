/*
 * Gives the game screens one place to read view ids for the main game screen, the maze completed
 * dialog, the orientation options, the mission start buttons, the game completed screen and the
 * game over buttons. Every field is a blank final copied once from R.id in the static block. That
 * block runs when the class is first used, so the values never change afterwards.
 */
package garmeZo.OfficeWork;

/*
 * Convenience class for storing discrete view IDs, taken from R, so that
 * application code does not work directly with R identifiers.
 */
public final class ButtonIds {

	// Main screen views
	public final static int gameView;
	public final static int adContainer;
	public final static int game_frame;
	
	// Maze completed views
	public final static int completedText;
	public final static int completedTitle;
	public final static int newGameButton;
	public final static int theManButton;
	public final static int retryButton;
	
	// Orientation options (the same IDs as the options radio buttons)
	public final static int firstOptionButton;
	public final static int secondOptionButton;
	
	// Mission start buttons
	public final static int level1Start;
	public final static int level2Start;
	public final static int level3Start;
	public final static int level4Start;
	public final static int level5Start;
	public final static int level6Start;
	public final static int level7Start;
	public final static int level8Start;
	
	// Game completed view
	public final static int next;
	
	// Game over views
	public final static int gameOverContinueButton;
	public final static int gameOverRestartButton;
	public final static int gameOverTheManButton;
	
	static {
		// Each blank final above must be assigned exactly once in this block, or the class does
		// not compile, so a field added above needs its own line here as well.
		gameView = R.id.gameView;
		adContainer = R.id.adContainer;
		game_frame = R.id.game_frame;
		
		completedText = R.id.completedText;
		completedTitle = R.id.completedTitle;
		newGameButton = R.id.newGameButton;
		theManButton = R.id.theManButton;
		retryButton = R.id.retryButton;
		
		// These two read the same R.id values that WidgetIds exposes as optionsPortraitButton and
		// optionsLandscapeButton, so a view found under either name is the same view.
		firstOptionButton = R.id.optionsPortraitButton;
		secondOptionButton = R.id.optionsLandscapeButton;
		
		level1Start = R.id.level1Start;
		level2Start = R.id.level2Start;
		level3Start = R.id.level3Start;
		level4Start = R.id.level4Start;
		level5Start = R.id.level5Start;
		level6Start = R.id.level6Start;
		level7Start = R.id.level7Start;
		level8Start = R.id.level8Start;
		
		next = R.id.next;
		
		gameOverContinueButton = R.id.gameOverContinueButton;
		gameOverRestartButton = R.id.gameOverRestartButton;
		gameOverTheManButton = R.id.gameOverTheManButton;
	}
	
}
