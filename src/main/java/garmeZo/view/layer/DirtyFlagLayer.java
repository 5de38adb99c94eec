package garmeZo.view.layer;

import android.graphics.Canvas;
import android.view.View;

import garmeZo.view.ViewBox;

public class DirtyFlagLayer extends ViewBox{

	/**
	 * x is a bit number; Java shifts use only its low five bits, so 32 marks the same bit as 0.
	 */
	public final void markDirty(int x) {
		x = 1<<x;
		synchronized (this) {
			pendingFlags |= x;
			dirtyFlags |= x;
		}
	}

	public final void clearDirty(int x) {
		x = 1<<x;
		synchronized (this) {
			dirtyFlags &=~x;
		}
	}

	public DirtyFlagLayer(View view) {
		super(view);
	}

	private int dirtyFlags;

	private int pendingFlags;

	protected void draw(Canvas g) {
	}
	
	/**
	 * Returns the bits marked since the last flush. Bits still dirty carry into the next flush, so
	 * a bit that is marked and then cleared is still reported once.
	 */
	public final int flushFlags(){
		synchronized (this) {
			int ans = pendingFlags;
			pendingFlags = dirtyFlags;
			return ans;
		}
	}
}
