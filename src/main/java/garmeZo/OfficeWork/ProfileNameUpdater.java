package garmeZo.OfficeWork;

/**
 * Updates information onscreen about a user's account on the UI thread.
 */
final class ProfileNameUpdater implements Runnable {

	/**
	 * Create a new updater for the user's account name display.
	 * 
	 * @param owner The listener holding the views and state to update.
	 * @param name The new name to display for a user.
	 */
	ProfileNameUpdater(FacebookProfileListener owner, String name) {
		
		this.owner = owner;
		this.name = name;
	}

	/**
	 * Must run on the UI thread because it edits views and finishes an activity. The password
	 * field is blanked to match the empty password stored.
	 */
	@Override
	public void run() {
		owner.nameEdit.setText(this.name);
		owner.passwordEdit.setText("");

		// The user should automatically return to the options menu
		owner.accountActivity.finish();
		
		owner.appState.setFeedPosted(true);
	}
	
	/** Listener that requested the update */
	final FacebookProfileListener owner;

	/** Name associated with the current Facebook identity */
	private final String name;
}
