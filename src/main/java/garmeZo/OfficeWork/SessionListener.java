package garmeZo.OfficeWork;

/**
 * Interface for listeners to implement if they intended to be notified whenever
 * a session is either opened or closed.
 */
public interface SessionListener {

	/**
	 * Callback for when a session has been opened.
	 */
	public void onOpened();

	/**
	 * Callback for when a session has been closed.
	 */
	public void onClosed();

}
