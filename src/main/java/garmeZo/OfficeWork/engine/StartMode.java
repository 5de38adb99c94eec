/*
 * Start modes that GameView prepares with setStartMode and applies in updateLogic.
 */
package garmeZo.OfficeWork.engine;

 public enum StartMode {

    BEGIN,

    CONTINUE,

    NEW,

    BEGIN_SCREEN;

}
