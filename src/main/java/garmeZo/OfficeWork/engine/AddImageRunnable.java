/*
 * Creates an ImageView showing the splash drawable, adds it to the game frame and stores it in
 * session.imageView so RemoveImageRunnable can take it out later. It touches views, so it must run
 * on the UI thread.
 */
package garmeZo.OfficeWork.engine;

import android.widget.FrameLayout;
import android.widget.ImageView;

import garmeZo.OfficeWork.ButtonIds;
import garmeZo.OfficeWork.DrawableIds;

final class AddImageRunnable implements Runnable 
{
	final GameSession session;

	AddImageRunnable(GameSession gameSession) { 
		session = gameSession; 
	}
	
	@Override
	public final void run() { 
		FrameLayout frameLayout = (FrameLayout) session.getActivity()
				.findViewById(
						ButtonIds.game_frame);
		session.imageView = new ImageView(frameLayout.getContext());
		
		session.imageView.setImageResource(DrawableIds.splash);
		// Keeps the image's aspect ratio when the frame sizes it.
		session.imageView.setAdjustViewBounds(true);
		frameLayout.addView(session.imageView);
	}
}
