/*
 * Instances are kept in a static map keyed by file path, so every open of one name gets the same
 * object and the same open count. open creates or reuses the instance and calls reopen, which
 * loads the file for the first opener. addRecord and deleteRecord change the in-memory TreeMap and
 * then save the whole file, while close only lowers the count. Records sit in memory in id order,
 * and RecordEnumeration reads them under the same lock.
 */
package garmeZo.compat.rms;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import garmeZo.framework.util.ByteComparator;

// J2ME-style record store: one shared instance per name with an open count, kept in the file
// rms_<name> under the app's files dir and rewritten on every add and delete. The file holds
// nextId, the record count, then id, length and data of each record. Ids start at 1 and are
// never reused.
public final class RecordStore {
	private static final HashMap<String, RecordStore> stores = new HashMap<String, RecordStore>();

	private final File file;
	final TreeMap<Integer, byte[]> records = new TreeMap<Integer, byte[]>();
	/**
	 * nextId is saved in the file, so ids stay unique across restarts even after the highest
	 * record has been deleted.
	 */
	private int nextId = 1;
	private int openCount;

	private RecordStore(File file) {
		this.file = file;
	}

	public static RecordStore open(Context context, String name, boolean create) throws RecordStoreException, RecordStoreFullException, RecordStoreNotFoundException {
		File file = new File(context.getFilesDir(), "rms_" + name);
		// Lookup and creation happen under the map's lock, so two threads opening one name get one
		// instance.
		synchronized (stores) {
			RecordStore store = stores.get(file.getPath());
			if (store == null) {
				store = new RecordStore(file);
				stores.put(file.getPath(), store);
			}
			store.reopen(create, name);
			return store;
		}
	}

	// The first opener, or any opener once the file is gone, (re)reads the file or creates it.
	private synchronized void reopen(boolean create, String name) throws RecordStoreException, RecordStoreNotFoundException {
		// Once the count is above 0 the in-memory copy is kept as it is, and only a file removed
		// in the meantime forces a reset. With create false that reset throws
		// RecordStoreNotFoundException and leaves the count unchanged.
		if (openCount == 0 || !file.exists()) {
			records.clear();
			nextId = 1;
			if (file.exists()) {
				load();
			} else if (create) {
				save();
			} else {
				throw new RecordStoreNotFoundException(name);
			}
		}
		openCount++;
	}

	private void load() throws RecordStoreException {
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
			nextId = in.readInt();
			for (int n = in.readInt(); n > 0; n--) {
				int id = in.readInt();
				// The length read from the file sizes the array directly; a file cut short ends in
				// an EOFException, which is reported as a RecordStoreException.
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				records.put(id, data);
			}
		} catch (IOException e) {
			throw new RecordStoreException(file + ": " + e);
		}
	}

	// Written to a temp file and renamed, so the file is always whole.
	private void save() throws RecordStoreException {
		File temp = new File(file.getPath() + ".tmp");
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(temp)))) {
			out.writeInt(nextId);
			out.writeInt(records.size());
			for (Map.Entry<Integer, byte[]> record : records.entrySet()) {
				out.writeInt(record.getKey());
				out.writeInt(record.getValue().length);
				out.write(record.getValue());
			}
		} catch (IOException e) {
			throw new RecordStoreException(file + ": " + e);
		}
		if (!temp.renameTo(file)) {
			throw new RecordStoreException(file + ": rename failed");
		}
	}

	private void checkOpen() throws RecordStoreNotOpenException {
		if (openCount == 0) {
			throw new RecordStoreNotOpenException(file.getName());
		}
	}

	public synchronized int addRecord(byte[] data) throws RecordStoreNotOpenException, RecordStoreFullException, RecordStoreException {
		checkOpen();
		// Example: after ids 1, 2 and 3 with 3 deleted, nextId is still 4, so the next record gets
		// id 4.
		int id = nextId++;
		// A null argument is stored as an empty array, and the clone keeps later changes to the
		// caller's array from reaching the store.
		records.put(id, data == null ? new byte[0] : data.clone());
		save();
		return id;
	}

	public synchronized void deleteRecord(int id) throws RecordStoreNotOpenException, InvalidRecordIdException, RecordStoreException {
		checkOpen();
		if (records.remove(id) == null) {
			throw new InvalidRecordIdException(file.getName() + ": no record " + id);
		}
		save();
	}

	public synchronized void close() throws RecordStoreNotOpenException, RecordStoreException {
		checkOpen();
		// Nothing is flushed here, since every change was already saved; once the count is back at
		// 0, further calls throw RecordStoreNotOpenException.
		openCount--;
	}

	public synchronized int getNumRecords() {
		return records.size();
	}

	// The bytes of record data held.
	public synchronized int getSize() {
		int size = 0;
		for (byte[] data : records.values()) {
			size += data.length;
		}
		return size;
	}

	// keepUpdated is ignored: the enumeration is a snapshot until rebuild.
	public synchronized RecordEnumeration enumerateRecords(ByteComparator comparator, boolean keepUpdated) throws RecordStoreNotOpenException {
		checkOpen();
		return new RecordEnumeration(this, comparator);
	}
}
