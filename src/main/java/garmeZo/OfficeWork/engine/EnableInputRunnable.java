package garmeZo.OfficeWork.engine;

/**
 * Turns input back on through the session's UI controller when run.
 */
final class EnableInputRunnable implements Runnable
{
	final GameSession session;

	EnableInputRunnable(GameSession gameSession) { 
		session = gameSession; 
	}
	
	@Override
	public final void run() {
		session.getServerClient().setOnlineAsync(true);
	}
}
