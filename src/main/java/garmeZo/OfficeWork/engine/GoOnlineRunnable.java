package garmeZo.OfficeWork.engine;

/**
 * Reports the player online to the server when run.
 */
final class GoOnlineRunnable implements Runnable
{
	final GameSession session;

	GoOnlineRunnable(GameSession gameSession) { 
		session = gameSession; 
	}
	
	@Override
	public final void run() {
		session.getServerClient().setOnlineAsync(true);
	}
}
