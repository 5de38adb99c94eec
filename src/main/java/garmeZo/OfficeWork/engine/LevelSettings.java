package garmeZo.OfficeWork.engine;

import java.util.ArrayList;

/**
 * Resources and start values of one level.
 */
public final class LevelSettings {

    public int layout;

    public ArrayList blockIds = new ArrayList();

    public int background;

    public int backgroundRes;

    public int startFlag;

    /**
     * 0 for BEGIN, 1 for CONTINUE, 2 for NEW, as set by GameView.setStartMode.
     */
    public int resetType;

}
