package garmeZo.OfficeWork;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Static registry for storing references to session and reset listeners in
 * one central location.
 */
public final class SessionListenerRegistry {

	/**
	 * Add a new listener to be notified when session state changes occur.
	 * 
	 * @param listener
	 *            The listener that will be informed of all logins and logouts.
	 */
	public static void addSessionListener(SessionListener listener) {
		// Listeners are never removed. Adding the same listener twice makes it get every
		// notification twice.
		sessionListeners.add(listener);
	}

	/**
	 * Add a new listener to be notified when a user triggers a reset of the
	 * application's current state.
	 * 
	 * @param listener
	 *            The listener that will be informed of all reset events.
	 */
	public static void addResetListener(ResetListener listener) {
		resetListeners.add(listener);
	}

	/**
	 * Notify all listeners with a session start event.
	 */
	public static void notifyOpened() {
		// Listeners are called in registration order on the calling thread. Registering a listener
		// from inside a callback throws ConcurrentModificationException.
		final Iterator it = sessionListeners.iterator();
		while (it.hasNext()) {
			((SessionListener) it.next()).onOpened();
		}
	}

	/**
	 * Notify all listeners with a session end event.
	 */
	public static void notifyClosed() {
		final Iterator it = sessionListeners.iterator();
		while (it.hasNext()) {
			((SessionListener) it.next()).onClosed();
		}
	}

	/**
	 * Walk over the reset listeners without notifying any of them.
	 */
	public static void flushResetListeners() {
		// Only advances the iterator; no listener is called and none is removed.
		final Iterator it = resetListeners.iterator();
		while (it.hasNext()) {
			it.next();
		}
	}

	/**
	 * Notify all listeners with a reset event.
	 */
	public static void notifyReset() {
		final Iterator it = resetListeners.iterator();
		while (it.hasNext()) {
			((ResetListener) it.next()).onReset();
		}
	}

	/** List containing all listeners to be notified of session events */
	private static LinkedList sessionListeners = new LinkedList();

	/** List containing all listeners to be notified of resets */
	private static LinkedList resetListeners = new LinkedList();

}
