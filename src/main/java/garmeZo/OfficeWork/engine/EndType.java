/*
 * Which win rule applies; NONE when a level defines neither.
 */
package garmeZo.OfficeWork.engine;

public enum EndType {
    POWERUPS,
    HIGH_SCORE,
    NONE
}
