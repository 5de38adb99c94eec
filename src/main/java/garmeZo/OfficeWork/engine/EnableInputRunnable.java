package garmeZo.OfficeWork.engine;

/**
 * Reports the player online to the server when run.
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
