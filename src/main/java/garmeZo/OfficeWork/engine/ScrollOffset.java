/*
 * Holds the pending scroll step that update() clears after redrawing.
 */
package garmeZo.OfficeWork.engine;

final class ScrollOffset {
    int deltaX;
    int deltaY;

    ScrollOffset() {
    }
}
