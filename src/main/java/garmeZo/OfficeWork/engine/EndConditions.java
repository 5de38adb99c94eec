/*
 * Holds the win rule LevelLoader reads from a level's cond_end data.
 */
package garmeZo.OfficeWork.engine;

import java.util.ArrayList;

public final class EndConditions {

    public EndType endType = EndType.NONE;
    public int score;
    public ArrayList powerups;

}
