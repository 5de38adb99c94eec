package garmeZo.view.layer;

import android.graphics.Canvas;
import android.view.View;

import garmeZo.view.ViewBox;

public class DirtyFlagLayer extends ViewBox{

	/**
	 * gameAction is a bit number; Java shifts use only its low five bits, so 32 marks the same bit
	 * as 0.
	 */
	public final void pressGameKey(int gameAction) {
		gameAction = 1<<gameAction;
		synchronized (this) {
			latchedKeys |= gameAction;
			heldKeys |= gameAction;
		}
	}

	public final void releaseGameKey(int gameAction) {
		gameAction = 1<<gameAction;
		synchronized (this) {
			heldKeys &=~gameAction;
		}
	}

	public DirtyFlagLayer(View view) {
		super(view);
	}

	private int heldKeys;

	private int latchedKeys;

	protected void draw(Canvas g) {
	}
	
	/**
	 * Returns the key bits pressed since the last call. Keys still held carry into the next call, so
	 * a key that is pressed and then released is still reported once.
	 */
	public final int getKeyStates(){
		synchronized (this) {
			int ans = latchedKeys;
			latchedKeys = heldKeys;
			return ans;
		}
	}
}
