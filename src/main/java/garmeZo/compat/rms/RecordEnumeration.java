/*
 * Takes the store's ids and record arrays under the store's lock and sorts them if a comparator
 * was given. hasNextElement, nextRecord and nextRecordId then all test or advance one shared
 * cursor.
 */
package garmeZo.compat.rms;

import java.util.Map;

import garmeZo.framework.util.ByteComparator;

// Snapshot of a store's records, taken at enumerateRecords and again at rebuild: in id order, or
// stably sorted by the comparator (a negative result puts the first record first). It reads only
// the snapshot, and destroy just rewinds it, so it stays usable.
public final class RecordEnumeration {
	private final RecordStore store;
	private final ByteComparator comparator;
	private int[] ids;
	private byte[][] data;
	private int index;

	RecordEnumeration(RecordStore store, ByteComparator comparator) {
		this.store = store;
		this.comparator = comparator;
		rebuild();
	}

	public synchronized boolean hasNextElement() {
		return index < ids.length;
	}

	// A copy of the next record, or null when it is empty.
	public synchronized byte[] nextRecord() throws InvalidRecordIdException, RecordStoreNotOpenException, RecordStoreException {
		if (index >= ids.length) {
			throw new InvalidRecordIdException("no more records");
		}
		// The array is the store's own, held by reference since rebuild, so handing out a clone
		// keeps callers from changing stored data.
		byte[] next = data[index++];
		return next.length == 0 ? null : next.clone();
	}

	public synchronized int nextRecordId() throws InvalidRecordIdException {
		if (index >= ids.length) {
			throw new InvalidRecordIdException("no more records");
		}
		// This shares the cursor with nextRecord, so calling both for one record skips the next
		// one.
		return ids[index++];
	}

	// All records of the snapshot, not only those left.
	public synchronized int numRecords() {
		return ids.length;
	}

	public synchronized void reset() {
		index = 0;
	}

	public synchronized void rebuild() {
		// The store stays locked while the map is read, so a concurrent add or delete cannot
		// change it mid-copy; the sort afterwards runs without that lock.
		synchronized (store) {
			ids = new int[store.records.size()];
			data = new byte[ids.length][];
			int n = 0;
			for (Map.Entry<Integer, byte[]> record : store.records.entrySet()) {
				ids[n] = record.getKey();
				data[n++] = record.getValue();
			}
		}
		// Insertion sort, because it is stable and the comparator need not be a consistent order.
		for (int i = 1; comparator != null && i < ids.length; i++) {
			int id = ids[i];
			byte[] record = data[i];
			int j = i;
			// Example: with [B, C] already in place, a record A that compares negative to both
			// moves to slot 0, while a record comparing 0 stays behind the earlier ones.
			for (; j > 0 && comparator.compare(record, data[j - 1]) < 0; j--) {
				ids[j] = ids[j - 1];
				data[j] = data[j - 1];
			}
			ids[j] = id;
			data[j] = record;
		}
		index = 0;
	}

	public synchronized void destroy() {
		index = 0;
	}
}
