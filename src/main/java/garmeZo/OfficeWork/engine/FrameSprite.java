package garmeZo.OfficeWork.engine;

import android.graphics.Bitmap;

public final class FrameSprite extends Actor {
    private Bitmap gateActiveBitmap;
    private Bitmap activeBitmap;
    private int mapIndex;
    private MovableSprite gate;
    private LevelLoader level;

    public FrameSprite(Bitmap image, int width, int height, String name, Bitmap activeImage, Bitmap gateActiveImage, MovableSprite gate, LevelLoader level) {

        super(image, width, height, name);
        this.activeBitmap = activeImage;
        this.gateActiveBitmap = gateActiveImage;
        this.mapIndex = 1;
        this.gate = gate;
        this.level = level;

        // Enlarge the area by 20 pixels on every side.
        this.setCrop(-20, -20, getWidth() + 40, getHeight() + 40);
    }

    /**
     * Images and the collision map are switched before the base collect runs. This sprite gets
     * activeBitmap and the gate gets gateActiveBitmap.
     */
    @Override
    public final void collect() {
        super.setImage(activeBitmap, activeBitmap.getWidth(), activeBitmap.getHeight());
        gate.setImage(gateActiveBitmap, gateActiveBitmap.getWidth(), gateActiveBitmap.getHeight());
        level.selectMap(mapIndex);
        super.collect();
    }
}
