package garmeZo.OfficeWork;

/**
 * Interface for listeners to implement to discover when a user has triggered a
 * reset of the application's local state.
 */
public interface ResetListener {

	/**
	 * Called on each notifyReset, in the order listeners were registered.
	 */
	public void onReset();

}
