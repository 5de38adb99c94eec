/*
 * Spawn points built by LevelLoader.addSpawns, tagged with the worker or boss kind.
 */
package garmeZo.OfficeWork.engine;

import java.util.ArrayList;

public final class SpawnGroup {

    public ArrayList points;
    public SpawnType type;

    public SpawnGroup(ArrayList points, SpawnType type) {
        this.points = points;
        this.type = type;
    }

}
