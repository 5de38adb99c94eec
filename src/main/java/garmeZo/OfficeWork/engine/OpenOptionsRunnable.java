package garmeZo.OfficeWork.engine;

final class OpenOptionsRunnable implements Runnable
{
	final GameSession session;

	OpenOptionsRunnable(GameSession gameSession) { 
		session = gameSession; 
	}
	
	@Override
	public final void run() {
		// The options menu opens only while vibration is off.
		if (!session.isVibrationOn()) {
			session.getActivity().openOptionsMenu();
		}
	}
}
