/*
 * Wraps a swappable Android View and reads its size from it on each call; only setView
 * synchronizes.
 */
package garmeZo.view;

import android.view.View;

public abstract class ViewBox {
	synchronized public void setView(View view) {
		this.view = view;
	}

	public ViewBox(View view) {
		this.view = view;
	}

	private View view;

	public final int getHeight() {
		return view.getHeight();
	}
	
	public final int getWidth(){
		return view.getWidth();
	}
}
