/*
 * Names, in one place, the layout resources for the menus and dialogs, the eight mission
 * briefings, the completion screen and the smaller screens. Each id is copied from R.layout once,
 * in the static block, when the class is first used.
 */
package garmeZo.OfficeWork;

/*
 * Convenience class for storing discrete layout IDs, taken from R, so that
 * application code does not work directly with R identifiers.
 */
public final class LayoutIds {

	// Menu and dialog layouts
	public final static int mainLayout;
	public final static int missionSelection;
	public final static int optionsMenu;
	public final static int optionsMenuAccount;
	public final static int promo;
	public final static int theMan;
	public final static int mazeCompletedLayout;
	public final static int multiplayerCheckHighScore;
	/**
	 * The value is the high_score_tabs layout, while the page shown inside a tab, as
	 * DifficultyActivity sets it, is the difficulty layout.
	 */
	public final static int highScoreLayout;
	
	// Mission briefing layouts
	public final static int level1;
	public final static int level2;
	public final static int level3;
	public final static int level4;
	public final static int level5;
	public final static int level6;
	public final static int level7;
	public final static int level8;
	
	// Game completed layout
	public final static int completed;
	
	// Game over, credits, help, results and difficulty layouts
	public final static int gameOver;
	public final static int credits;
	public final static int help;
	public final static int finalResults;
	public final static int difficulty;
	public final static int difficultySelection;
	
	static {
		// mainLayout is backed by the layout named main; a field added above stays unassigned, and
		// the class fails to compile, until it gets its own line here.
		mainLayout = R.layout.main;
		missionSelection = R.layout.mission_selection;
		optionsMenu = R.layout.options_menu;
		optionsMenuAccount = R.layout.options_menu_account;
		promo = R.layout.promo;
		theMan = R.layout.the_man;
		mazeCompletedLayout = R.layout.maze_completed;
		multiplayerCheckHighScore = R.layout.multiplayer_check_high_score;
		highScoreLayout = R.layout.high_score_tabs;
		
		level1 = R.layout.level1;
		level2 = R.layout.level2;
		level3 = R.layout.level3;
		level4 = R.layout.level4;
		level5 = R.layout.level5;
		level6 = R.layout.level6;
		level7 = R.layout.level7;
		level8 = R.layout.level8;
		
		completed = R.layout.completed;
		
		gameOver = R.layout.game_over;
		credits = R.layout.credits;
		help = R.layout.help;
		finalResults = R.layout.final_results;
		difficulty = R.layout.difficulty;
		difficultySelection = R.layout.difficulty_selection;
	}
	
}
