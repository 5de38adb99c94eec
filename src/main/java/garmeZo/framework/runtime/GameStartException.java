package garmeZo.framework.runtime;

/**
 * Checked failure to start the game, in the place of J2ME's MIDletStateChangeException: thrown
 * by GameSession.startGame and caught where the surface starts the game.
 */
public class GameStartException extends Exception {
}
