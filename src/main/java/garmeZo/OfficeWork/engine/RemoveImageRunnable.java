package garmeZo.OfficeWork.engine;

import android.widget.FrameLayout;

import garmeZo.OfficeWork.ButtonIds;

/**
 * Removes the splash view that AddImageRunnable stored in session.imageView. Must run on the UI
 * thread.
 */
final class RemoveImageRunnable implements Runnable
{
	final GameSession session;

	RemoveImageRunnable(GameSession gameSession) { 
		session = gameSession; 
	}

	@Override
	public final void run() {
		((FrameLayout) session.getActivity()
					.findViewById(ButtonIds.game_frame))
					.removeView(session.imageView);
	}
}
