/*
 * Checked exception that lets callers catch a full store and a closed store with one handler.
 */
package garmeZo.compat.rms;

// Base of the record-store failures; NotFound and InvalidRecordId are not under it.
public class RecordStoreException extends Exception {
	public RecordStoreException() {
	}

	public RecordStoreException(String message) {
		super(message);
	}
}
