/*
 * Extends Exception directly, so a catch of RecordStoreException does not catch a missing store.
 */
package garmeZo.compat.rms;

// Thrown by RecordStore.open without create when the store does not exist.
public class RecordStoreNotFoundException extends Exception {
	public RecordStoreNotFoundException() {
	}

	public RecordStoreNotFoundException(String message) {
		super(message);
	}
}
