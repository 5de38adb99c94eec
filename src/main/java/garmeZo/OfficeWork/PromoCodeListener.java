/*
 * Checks a code entered on the promo screen. A match, ignoring case, stores a one-byte flag in the
 * promors record store if the store is empty, marks the promo as seen and closes the screen. Any
 * other text only shows an invalid-code toast.
 */
package garmeZo.OfficeWork;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import garmeZo.OfficeWork.engine.GameSession;
import garmeZo.compat.rms.RecordStore;
import garmeZo.compat.rms.RecordStoreException;
import garmeZo.compat.rms.RecordStoreFullException;
import garmeZo.compat.rms.RecordStoreNotFoundException;
import garmeZo.compat.rms.RecordStoreNotOpenException;

// Click listener for promo code requests
final class PromoCodeListener implements View.OnClickListener {

	private final EditText codeEdit;
	
	private final GameSession appState;
	
	PromoCodeListener(PromoActivity activity, EditText codeEdit, GameSession appState) {
		
		this.activity = activity;
		this.codeEdit = codeEdit;
		this.appState = appState;
	}
	
	public void onClick(View v) {
		RecordStore promoStore;
		if (this.codeEdit.getText().toString().equalsIgnoreCase("whjmd-8d8br")) {
			Toast.makeText(this.appState.getContext(),
					"Please exit and enter the app to enable the promotional code",
					Toast.LENGTH_LONG).show();
			// Starts as null so a failed open skips both the write and the close below.
			promoStore = null;
			try {
				promoStore = RecordStore.open(this.appState.getContext(),
						"promors", true);
			} catch (RecordStoreFullException e) {
				e.printStackTrace();
			} catch (RecordStoreException e) {
				e.printStackTrace();
			} catch (RecordStoreNotFoundException e) {
				e.printStackTrace();
			}
			// Writing only to an empty store keeps a repeated valid entry from adding a second
			// record.
			if (promoStore != null && promoStore.getNumRecords() == 0) {
				try {
					promoStore.addRecord(new byte[] {1});
				} catch (RecordStoreFullException e) {
					e.printStackTrace();
				} catch (RecordStoreException e) {
					e.printStackTrace();
				}
			}
			if (promoStore != null) {
				try {
					promoStore.close();
				} catch (RecordStoreNotOpenException e) {
					e.printStackTrace();
				} catch (RecordStoreException e) {
					e.printStackTrace();
				}
			}
			// Runs even when the store could not be opened or written, since each store failure is
			// only printed.
			this.appState.setPromoSeen();
			this.activity.finish();
		} else {
			Toast.makeText(this.appState.getContext(),
					"Invalid promo code",
					Toast.LENGTH_LONG).show();
		}
	}

	final PromoActivity activity;

}
