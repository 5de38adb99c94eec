/*
 * Subclass of RecordStoreException, so a handler for the base type also catches use of a closed
 * store.
 */
package garmeZo.compat.rms;

// Thrown when a store is used after its open count fell to 0.
public class RecordStoreNotOpenException extends RecordStoreException {
	public RecordStoreNotOpenException() {
	}

	public RecordStoreNotOpenException(String message) {
		super(message);
	}
}
