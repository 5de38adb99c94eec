/*
 * Pairs a powerup sprite with whether the player has collected it.
 */
package garmeZo.OfficeWork.engine;

final class PowerupTarget {
    public Sprite target;
    public boolean reached;

    public PowerupTarget() {
    }

    public PowerupTarget(Sprite t) {
        target = t;
        reached = false;
    }
}
