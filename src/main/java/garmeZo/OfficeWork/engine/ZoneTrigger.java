/*
 * Wraps a zone rectangle with a flag set once its timer fires.
 */
package garmeZo.OfficeWork.engine;

import android.graphics.Rect;

final class ZoneTrigger {
    public Rect bounds;
    public boolean triggered;

    public ZoneTrigger(Rect rect) {
        bounds = rect;
    }
}
