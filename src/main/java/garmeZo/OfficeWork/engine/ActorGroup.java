/*
 * Bundles one actor with the sprites and blocks tied to it; LevelLoader builds one for each
 * console, gate, assembly line piece and water cooler.
 */
package garmeZo.OfficeWork.engine;

import java.util.ArrayList;

public final class ActorGroup {

    Actor actor;
    private ArrayList sprites = new ArrayList<MovableSprite>();
    private ArrayList workers = new ArrayList<Block>();

    /**
     * This form leaves actor null and both lists empty; LevelLoader then assigns actor directly.
     * Gate groups store a null block.
     */
    public ActorGroup() {
    }

    public ActorGroup(Actor actor, Block workerInitial, MovableSprite spriteInitial) {
        super();
        this.actor = actor;
        workers.add(workerInitial);
        sprites.add(spriteInitial);
    }

    public final Actor getActor() {
        return actor;
    }

    public final MovableSprite getSprite(int index) {
        return (MovableSprite) sprites.get(index);
    }

    public final int getSpriteCount() {
        return sprites.size();
    }
}
