package garmeZo.OfficeWork.engine;

import java.util.ArrayList;

/**
 * points holds android.graphics.Point values from LevelLoader.addSpawns, in the order the level
 * data lists them.
 */
public final class SpawnGroup {

    public ArrayList points;
    public SpawnType type;

    public SpawnGroup(ArrayList points2, SpawnType type2) {
        this.points = points2;
        this.type = type2;
    }

}
