/*
 * Gathers the widget ids for the mission selection, options, account, promo code, The Man message,
 * online high scores, the local high score tabs and the small close and difficulty screens. Each
 * field is a blank final set from R.id in the static initializer when the class is first touched,
 * so the values are fixed from then on. CreditsActivity, HelpActivity, FinalResultsActivity,
 * DifficultyActivity and DifficultySelectionActivity look up their views through these fields.
 */
package garmeZo.OfficeWork;

/*
 * Convenience class for storing discrete widget IDs, taken from R, so that
 * application code does not work directly with R identifiers.
 */
public final class WidgetIds {

	// Mission selection
	public final static int missionButton1;
	public final static int missionButton2;
	public final static int missionButton3;
	public final static int missionButton4;
	public final static int missionButton5;
	public final static int missionButton6;
	public final static int missionButton7;
	public final static int missionButton8;
	public final static int missionBackButton;
	
	// Options menu
	public final static int optionsAccountButton;
	public final static int optionsAnimationsCheckBox;
	public final static int optionsMusicCheckBox;
	public final static int optionsOrientationLabel;
	public final static int optionsOrientationGroup;
	/**
	 * These two share their R.id values with ButtonIds.firstOptionButton and secondOptionButton,
	 * so either class finds the same radio buttons.
	 */
	public final static int optionsPortraitButton;
	public final static int optionsLandscapeButton;
	public final static int optionsSaveButton;
	
	// Account options
	public final static int accountUsernameInput;
	public final static int accountPasswordInput;
	public final static int accountSaveButton;
	public final static int accountCancelButton;
	public final static int accountHighScoreButton;
	public final static int facebookLoginButton;
	public final static int twitterLoginButton;
	
	// Promo code
	public final static int promoCodeInput;
	public final static int promoSubmitButton;
	public final static int promoCancelButton;
	
	// The Man
	public final static int theManInput;
	public final static int theManSendButton;
	public final static int theManCancelButton;
	
	// Online high scores
	public final static int highScoreText;
	/**
	 * highScoreCloseButton and highScoreMenuCloseButton are separate ids, one for the online score
	 * view and one for the local tab screen, so each listener must be bound to the right one.
	 */
	public final static int highScoreCloseButton;
	public final static int highScoreRefreshButton;
	
	// Local high score tabs
	public final static int highScoreMenuCloseButton;
	
	// Credits, help and final results
	public final static int creditsCloseButton;
	public final static int helpCloseButton;
	/**
	 * finalResultsText is the TextView that FinalResultsActivity fills from its "results" extra;
	 * the other ids in this group are buttons.
	 */
	public final static int finalResultsText;
	public final static int finalResultsCloseButton;
	
	// Difficulty tab page and difficulty selection
	public final static int difficultyText;
	/**
	 * DifficultySelectionActivity binds these three, in the order easy, medium and hard, to
	 * difficulties 0, 1 and 2.
	 */
	public final static int difficultyEasyButton;
	public final static int difficultyMediumButton;
	public final static int difficultyHardButton;
	
	static {
		// Every declaration above needs its assignment here exactly once, or the class does not
		// compile.
		missionButton1 = R.id.missionButton1;
		missionButton2 = R.id.missionButton2;
		missionButton3 = R.id.missionButton3;
		missionButton4 = R.id.missionButton4;
		missionButton5 = R.id.missionButton5;
		missionButton6 = R.id.missionButton6;
		missionButton7 = R.id.missionButton7;
		missionButton8 = R.id.missionButton8;
		missionBackButton = R.id.missionBackButton;
		
		optionsAccountButton = R.id.optionsAccountButton;
		optionsAnimationsCheckBox = R.id.optionsAnimationsCheckBox;
		optionsMusicCheckBox = R.id.optionsMusicCheckBox;
		optionsOrientationLabel = R.id.optionsOrientationLabel;
		optionsOrientationGroup = R.id.optionsOrientationGroup;
		optionsPortraitButton = R.id.optionsPortraitButton;
		optionsLandscapeButton = R.id.optionsLandscapeButton;
		optionsSaveButton = R.id.optionsSaveButton;
		
		accountUsernameInput = R.id.accountUsernameInput;
		accountPasswordInput = R.id.accountPasswordInput;
		accountSaveButton = R.id.accountSaveButton;
		accountCancelButton = R.id.accountCancelButton;
		accountHighScoreButton = R.id.accountHighScoreButton;
		facebookLoginButton = R.id.facebookLoginButton;
		twitterLoginButton = R.id.twitterLoginButton;
		
		promoCodeInput = R.id.promoCodeInput;
		promoSubmitButton = R.id.promoSubmitButton;
		promoCancelButton = R.id.promoCancelButton;
		
		theManInput = R.id.theManInput;
		theManSendButton = R.id.theManSendButton;
		theManCancelButton = R.id.theManCancelButton;
		
		highScoreText = R.id.highScoreText;
		highScoreCloseButton = R.id.highScoreCloseButton;
		highScoreRefreshButton = R.id.highScoreRefreshButton;
		
		highScoreMenuCloseButton = R.id.highScoreMenuCloseButton;
		
		creditsCloseButton = R.id.creditsCloseButton;
		helpCloseButton = R.id.helpCloseButton;
		finalResultsText = R.id.finalResultsText;
		finalResultsCloseButton = R.id.finalResultsCloseButton;
		
		difficultyText = R.id.difficultyText;
		difficultyEasyButton = R.id.difficultyEasyButton;
		difficultyMediumButton = R.id.difficultyMediumButton;
		difficultyHardButton = R.id.difficultyHardButton;
	}
	
}
