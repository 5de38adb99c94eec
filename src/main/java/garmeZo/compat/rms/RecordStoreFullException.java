/*
 * Subclass of RecordStoreException, so a catch of the base type also catches a full store.
 */
package garmeZo.compat.rms;

// Thrown when a store has no room left for a record.
public class RecordStoreFullException extends RecordStoreException {
	public RecordStoreFullException() {
	}

	public RecordStoreFullException(String message) {
		super(message);
	}
}
