/*
 * Collectable actor whose collection triggers a console sprite and swaps the images on itself, a
 * companion sprite and a managed block. It stops that block's path, marks the block finished, and
 * then lets the base class add the score.
 */
package garmeZo.OfficeWork.engine;

import android.graphics.Bitmap;

import garmeZo.framework.sprite.ConsoleSprite;

public final class ConsoleActor extends Actor {

	private ConsoleSprite consoleSprite;
	private ActorManager manager;
	private Block block;
	private MovableSprite movable;

	private Bitmap blockBitmap;
	private Bitmap movableBitmap;
	private Bitmap actorBitmap;

	public ConsoleActor(Bitmap img, int width, int height, String name, ActorManager mgr, Block blk, MovableSprite mov,
	                    Bitmap blkImage, Bitmap movImage, Bitmap actImage, ConsoleSprite cons) {
		super(img, width, height, name);
		this.manager = mgr;
		this.block = blk;
		this.movable = mov;
		this.blockBitmap = blkImage;
		this.movableBitmap = movImage;
		this.actorBitmap = actImage;
		this.consoleSprite = cons;
		setCrop(-20, -20, this.getWidth() + 40, this.getHeight() + 40);
	}

	@Override
	public final void collect() {
		consoleSprite.trigger();
		this.setImage(actorBitmap, actorBitmap.getWidth(), actorBitmap.getHeight());
		movable.setImage(movableBitmap, movableBitmap.getWidth(), movableBitmap.getHeight());
		// resetLoopCount throws for a block the manager does not hold. In that case the block is
		// not marked finished and no score is added.
		manager.resetLoopCount(block);
		block.setImage(blockBitmap, blockBitmap.getWidth(), blockBitmap.getHeight());
		block.markFinished();
		super.collect();
	}
}
