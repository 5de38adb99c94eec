package garmeZo.OfficeWork.engine;

import android.graphics.Bitmap;

public final class FrameSprite extends Actor {
    private Bitmap bitmap2;
    private Bitmap bitmap1;
    private int frames2;
    private MovableSprite want;
    private LevelLoader table;

    public FrameSprite(Bitmap image2, int x, int y, String mLabel, Bitmap image, Bitmap image3, MovableSprite want1, LevelLoader table2) {

        super(image2, x, y, mLabel);
        this.bitmap1 = image;
        this.bitmap2 = image3;
        this.frames2 = 1;
        this.want = want1;
        this.table = table2;

        // Enlarge the area by 20 pixels on every side.
        this.setCrop(-20, -20, getWidth() + 40, getHeight() + 40);
    }

    /**
     * Images and zoom are restored before the base collect runs. This sprite gets bitmap1 and want
     * gets bitmap2.
     */
    @Override
    public final void collect() {
        super.setImage(bitmap1, bitmap1.getWidth(), bitmap1.getHeight());
        want.setImage(bitmap2, bitmap2.getWidth(), bitmap2.getHeight());
        table.setZoom(frames2);
        super.collect();
    }
}
