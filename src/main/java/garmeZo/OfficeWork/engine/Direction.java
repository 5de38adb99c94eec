/*
 * Names the four directions used to report which viewport edge clamped.
 */
package garmeZo.OfficeWork.engine;

public enum Direction {
    LEFT,
    RIGHT,
    UP,
    DOWN
}
