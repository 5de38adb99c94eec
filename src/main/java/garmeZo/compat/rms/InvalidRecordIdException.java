/*
 * A checked exception with an optional message, thrown by RecordStore and RecordEnumeration.
 */
package garmeZo.compat.rms;

// Thrown for a record id that does not exist and by an exhausted enumeration.
public class InvalidRecordIdException extends Exception {
	public InvalidRecordIdException() {
	}

	public InvalidRecordIdException(String message) {
		super(message);
	}
}
