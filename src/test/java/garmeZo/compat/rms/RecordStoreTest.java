/*
 * Robolectric tests of the RecordStore layer: record ids start at 1, grow and are never reused,
 * even after deletion and reopening; opens are counted, so a store stays usable until it has been
 * closed as often as it was opened; bad ids and closed stores raise their own exceptions; and an
 * enumeration sorted by ScoreComparator keeps a snapshot that only rebuild refreshes. The
 * assertThrows helper compares the exact exception class, so each case pins one type.
 */
package garmeZo.compat.rms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import garmeZo.OfficeWork.engine.ScoreComparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The record-store contract the game's stores rest on (gaps/records.md §3-4). */
@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	private interface Call {
		void run() throws Exception;
	}

	/**
	 * fail raises an AssertionError, which is an Error, not an Exception, so it passes the catch
	 * and fails the test.
	 */
	private static void assertThrows(Class<? extends Exception> type, Call call) {
		try {
			call.run();
			fail("expected " + type.getSimpleName());
		} catch (Exception e) {
			assertSame(e.toString(), type, e.getClass());
		}
	}

	@Test
	public void idsFromOneNeverReusedAndDataSurvivesRestart() throws Exception {
		RecordStore store = RecordStore.open(ctx, "save", true);
		assertEquals(1, store.addRecord("a".getBytes()));
		assertEquals(2, store.addRecord("b".getBytes()));
		assertEquals(3, store.addRecord("c".getBytes()));
		// Deleting the highest id still leaves 4 as the next id, which is checked after the reopen
		// below.
		store.deleteRecord(3);
		store.close();

		// Count 0: the next open reads the file again, as after a process restart.
		store = RecordStore.open(ctx, "save", false);
		assertEquals(2, store.getNumRecords());
		RecordEnumeration e = store.enumerateRecords(null, false);
		assertEquals(1, e.nextRecordId());
		// nextRecordId already moved past id 1, so this gives record 2's data.
		assertArrayEquals("b".getBytes(), e.nextRecord());
		// 4, not 3: the deleted id is not reused, even across the reopen.
		assertEquals(4, store.addRecord(new byte[] {9}));
		store.close();
	}

	@Test
	public void errorPaths() throws Exception {
		assertThrows(RecordStoreNotFoundException.class, () -> RecordStore.open(ctx, "fb", false));

		RecordStore store = RecordStore.open(ctx, "name", true);
		// Opening an open name gives the same instance and, as the closes below show, counts as a
		// second open.
		assertSame(store, RecordStore.open(ctx, "name", false));
		store.addRecord(new byte[0]);
		// Id 0 is never valid, since ids start at 1.
		assertThrows(InvalidRecordIdException.class, () -> store.deleteRecord(0));

		RecordEnumeration e = store.enumerateRecords(null, false);
		// The one record is empty, and its data reads as null, not as an empty array.
		assertNull(e.nextRecord());
		assertThrows(InvalidRecordIdException.class, e::nextRecord);
		assertThrows(InvalidRecordIdException.class, e::nextRecordId);

		store.close();
		// Two opens above need two closes before the store stops accepting calls.
		store.addRecord(new byte[] {1}); // still open once
		store.close();
		assertThrows(RecordStoreNotOpenException.class, () -> store.addRecord(new byte[] {1}));
		assertThrows(RecordStoreNotOpenException.class, () -> store.deleteRecord(1));
		assertThrows(RecordStoreNotOpenException.class, () -> store.enumerateRecords(null, false));
		assertThrows(RecordStoreNotOpenException.class, store::close);
		// getNumRecords still answers after the last close and counts the two records added.
		assertEquals(2, store.getNumRecords());
	}

	@Test
	public void scoreOrderIsHighestFirstStableAndSnapshotSurvivesResetRebuildDestroy() throws Exception {
		RecordStore store = RecordStore.open(ctx, "highscores", true);
		for (String r : new String[] {"a, 100, Easy", "b, 300, Easy", "c, 100, Hard", "d, 300, Medium"}) {
			store.addRecord(r.getBytes());
		}
		// Highest score first, with equal scores kept in insertion order: the 300s are ids 2 then
		// 4, the 100s ids 1 then 3.
		RecordEnumeration e = store.enumerateRecords(new ScoreComparator(), false);
		assertEquals(2, e.nextRecordId());
		assertEquals(4, e.nextRecordId());
		assertEquals(1, e.nextRecordId());
		assertEquals(3, e.nextRecordId());
		assertFalse(e.hasNextElement());
		assertEquals(4, e.numRecords());

		store.addRecord("e, 500, Hard".getBytes());
		// reset rewinds the old snapshot without taking the new record, so the count stays 4 and b
		// comes first.
		e.reset();
		assertEquals(4, e.numRecords());
		assertEquals("b, 300, Easy", new String(e.nextRecord()));

		// rebuild takes in the new record, whose score of 500 puts it first.
		e.rebuild();
		assertEquals(5, e.numRecords());
		e.nextRecord();
		e.destroy();
		// After destroy, the snapshot can still be read and starts again from its first record, e.
		assertTrue(e.hasNextElement());
		assertEquals("e, 500, Hard", new String(e.nextRecord()));
		store.close();
	}
}
