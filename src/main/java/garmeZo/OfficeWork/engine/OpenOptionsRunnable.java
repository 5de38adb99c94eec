package garmeZo.OfficeWork.engine;

final class OpenOptionsRunnable implements Runnable
{
	final GameSession session;

	OpenOptionsRunnable(GameSession gameSession) { 
		session = gameSession; 
	}
	
	@Override
	public final void run() {
		// The options menu opens only while the activity is not being recreated.
		if (!session.isActivityRecreating()) {
			session.getActivity().openOptionsMenu();
		}
	}
}
