package garmeZo.OfficeWork;

import android.view.View;
import android.widget.Toast;

import garmeZo.OfficeWork.engine.GameSession;
import garmeZo.compat.rms.InvalidRecordIdException;
import garmeZo.compat.rms.RecordEnumeration;
import garmeZo.compat.rms.RecordStore;
import garmeZo.compat.rms.RecordStoreException;
import garmeZo.compat.rms.RecordStoreNotFoundException;

// Click listener for saving option changes
final class SaveOptionsListener implements View.OnClickListener {

	private final GameSession appState;
	
	SaveOptionsListener(OptionsMenuActivity activity, GameSession appState) {
		
		this.activity = activity;
		this.appState = appState;
	}
	
	public void onClick(View v) {
		// Save the user's changes to permanent storage
		byte[] encodedInfo = new byte[4];
		// Indexes above 127 wrap when cast to byte; for example, 200 is stored as -56.
		encodedInfo[0] = (byte) this.activity.connectionMode;
		if (appState.isActive()) {
			encodedInfo[1] = 1;
		} else {
			encodedInfo[1] = 0;
		}
		if (appState.isSoundEnabled()) {
			encodedInfo[2] = 1;
		} else {
			encodedInfo[2] = 0;
		}
		encodedInfo[3] = (byte) this.activity.pendingIndex;

		// Also persist the user's changes in the game instance
		this.appState.setConnectionMode(this.activity.connectionMode);
		// The session gets the new values before storage is touched, so it keeps them even if
		// saving fails.
		this.appState.setRotation(this.activity.pendingIndex);

		// Attempt to open the record store so updates can be made
		RecordStore store;
		try {
			store = RecordStore.open(this.appState.getContext(),
					"shipoptions", true);

			// Remove existing records
			RecordEnumeration records;
			// Old records are deleted first so that, on success, the store holds exactly one
			// options record.
			records = store.enumerateRecords(null, true);
			while (records.hasNextElement()) {
				try {
					store.deleteRecord(records.nextRecordId());
				} catch (InvalidRecordIdException e) {
					e.printStackTrace();
				} catch (RecordStoreException e) {
					// TODO: Handle this in the UI somehow
				}
			}

			// Persist the user's changes to the option record store
			records.reset();
			store.addRecord(encodedInfo);
			records.destroy();

			// Close the record store when finished
			store.close();
		} catch (RecordStoreException e) {
			// The user is warned, and the activity still finishes below.
			Toast.makeText(
					this.appState.getContext(),
					"Could not save the options! You will need to reset them the next time you play the game",
					Toast.LENGTH_SHORT).show();
		} catch (RecordStoreNotFoundException e) {
			e.printStackTrace();
		}

		// Return to the options menu
		this.activity.finish();
	}

	final OptionsMenuActivity activity;

}
