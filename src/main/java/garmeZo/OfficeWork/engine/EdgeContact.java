/*
 * Records which horizontal and vertical level edge last stopped the viewport.
 */
package garmeZo.OfficeWork.engine;

public final class EdgeContact {
    public Direction horizontalEdge;
    public Direction verticalEdge;
}
