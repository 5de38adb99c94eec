/*
 * Runs one maze level. The constructor decodes every bitmap and sprite once and hands them to a
 * Magnet player and a LevelLoader board. loadLevel then fills the board from raw resources and
 * marks the level running, and update is called each frame to steer, move and finish it. Steering
 * comes from two sources that share state: setTarget and requestRecenter write atomic flags and
 * coordinates that update reads, and D-pad key states read inside update override any touch
 * target. The maze size lives in synchronized statics so InstanceData can read it without a
 * GameLevel reference, and finishing the board launches MazeCompletedActivity once, until
 * deactivate resets the flags.
 */
package garmeZo.OfficeWork.engine;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import garmeZo.OfficeWork.DrawableIds;
import garmeZo.OfficeWork.MazeCompletedActivity;
import garmeZo.framework.sprite.ConsoleSprite;
import garmeZo.framework.sprite.SpriteFactory;
import garmeZo.view.layer.LayerManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class GameLevel extends LayerManager {
	/**
	 * Static drawing origin, set by the most recently constructed level: x is always 0 and y is
	 * the constructor's yOffset.
	 */
	public static int paintX;

	public static int paintY;

	/**
	 * Maze size kept in statics, written by the constructor and read through the synchronized
	 * accessors below.
	 */
	private static int mazeWidth;

	private static int mazeHeight;

	private GameSession session;

	private GameView gameView;
	
	private int startX = 0;

	private int startY = 0;
	
	private int pendingCount = 0;

	private boolean running;

	private boolean completed;

	private boolean activityLaunched;
	
	private ArrayList entities = new ArrayList();
	
	private HashMap cache = new HashMap();
	
	private AtomicBoolean paused = new AtomicBoolean();
	
	/**
	 * Created once in the constructor and kept across loadLevel calls; restartLevel removes it
	 * from the layers.
	 */
	private Magnet player;
	
	private ArrayList pending = new ArrayList();
	
	private AtomicInteger pointerX = new AtomicInteger();
	
	private AtomicInteger pointerY = new AtomicInteger();

	private AtomicInteger targetX = new AtomicInteger();
	
	private AtomicInteger targetY = new AtomicInteger();
	
	private AtomicBoolean targetPending = new AtomicBoolean();
	
	/**
	 * Last touch position, passed to board.getTouchOffset on each steering frame; it outlives the
	 * one-frame targetPending flag.
	 */
	private AtomicInteger anchorX = new AtomicInteger();
	
	private AtomicInteger anchorY = new AtomicInteger();
	
	/**
	 * Set by requestRecenter and cleared by the next running update, after it has forced one
	 * steering step.
	 */
	private AtomicBoolean recenterRequested = new AtomicBoolean();

	/**
	 * True while there is no touch target to follow: loadLevel and any D-pad input set it, and
	 * setTarget clears it.
	 */
	private AtomicBoolean touchTargetCleared = new AtomicBoolean();

	/**
	 * Remembers whether keys were held on the previous frame, which is what lets the key branch
	 * run on the first frame with no keys.
	 */
	private boolean keySteering;
	
	private Magnet bonusSprite;
	
	private ConsoleSprite wandererSprite;

	private ConsoleSprite wandererAltSprite;
	
	private Random random;
	
	private ConsoleSprite deskSprite;
	
	private ConsoleSprite cabinetSprite;
	
	private ConsoleSprite plantSprite;
	
	private ConsoleSprite printerSprite;
	
	private ConsoleSprite chairSprite;
	
	private ConsoleSprite fileSprite;
	
	private ConsoleSprite coolerSprite;
	
	private ConsoleSprite boilerSprite;
	
	/**
	 * The seven furniture sprites that update picks from at random while the player moves;
	 * deskSprite is not among them and goes to the board instead.
	 */
	private ArrayList idleAnimations = new ArrayList();
	
	private Bitmap wandererBitmap;
	private Bitmap wandererAltBitmap;
	private Bitmap foodBitmap;
	private Bitmap fileBitmap;
	private Bitmap workerBitmap;
	private Bitmap consoleBitmap;
	private Bitmap boilerBitmap;
	private Bitmap gateBitmap;
	private Bitmap consoleSpriteBitmap;
	private Bitmap assemblyBitmap;
	private Bitmap assemblyExtraBitmap;
	private Bitmap waterCoolerBitmap;
	private Bitmap waterCoolerExtraBitmap;
	private Bitmap pinkBitmap;
	private Bitmap pinkSlipBitmap;
	private Bitmap moneyBitmap;
	private Bitmap gateSpriteBitmap;
	private Bitmap gateControlBitmap;
	private Bitmap gateControlExtraBitmap;
	private Bitmap gateControlSecondBitmap;
	private Bitmap docsBitmap;
	private Bitmap consoleCoolerBitmap;

	private LevelLoader board;
	
    /**
     * Requests a session pause first, then builds sprites before bitmaps; SpriteFactory.init must
     * run before any create call. The maze size is stored before the Magnet is built because its
     * constructor receives getMazeWidth and getMazeHeight.
     */
    public GameLevel(int yOffset, int w, int h, GameSession session, final GameView gameView) {
    	paintX = 0;
    	paintY = yOffset;
    	setMazeWidth(w);
    	setMazeHeight(h);
    	this.session = session;
    	this.gameView = gameView;
    	
    	// Seeded from the clock, so the idle animation choices differ between runs.
    	random = new Random(System.currentTimeMillis());
    	
		Resources resources = this.session.getContext().getResources();
    	
    	this.session.requestPause();
    	
    	SpriteFactory.init();
    	
    	wandererSprite = SpriteFactory.create(DrawableIds.wandererSprite);
    	wandererAltSprite = SpriteFactory.create(DrawableIds.wandererAltSprite);
    	deskSprite = SpriteFactory.create(DrawableIds.deskSprite);
    	cabinetSprite = SpriteFactory.create(DrawableIds.cabinetSprite);
    	plantSprite = SpriteFactory.create(DrawableIds.plantSprite);
    	printerSprite = SpriteFactory.create(DrawableIds.printerSprite);
    	chairSprite = SpriteFactory.create(DrawableIds.chairSprite);
    	fileSprite = SpriteFactory.create(DrawableIds.fileSprite);
    	coolerSprite = SpriteFactory.create(DrawableIds.coolerSprite);
    	boilerSprite = SpriteFactory.create(DrawableIds.boilerSprite);
    	
    	idleAnimations.add(cabinetSprite);
    	idleAnimations.add(plantSprite);
    	idleAnimations.add(printerSprite);
    	idleAnimations.add(chairSprite);
    	idleAnimations.add(fileSprite);
    	idleAnimations.add(coolerSprite);
    	idleAnimations.add(boilerSprite);
    	
        wandererBitmap = BitmapFactory.decodeResource(resources, DrawableIds.wandererImage);
        wandererAltBitmap = BitmapFactory.decodeResource(resources, DrawableIds.wandererAltImage);
        foodBitmap = BitmapFactory.decodeResource(resources, DrawableIds.foodImage);
        fileBitmap = BitmapFactory.decodeResource(resources, DrawableIds.fileImage);
        workerBitmap = BitmapFactory.decodeResource(resources, DrawableIds.workerImage);
        consoleBitmap = BitmapFactory.decodeResource(resources, DrawableIds.consoleImage);
        boilerBitmap = BitmapFactory.decodeResource(resources, DrawableIds.boilerImage);
        gateBitmap = BitmapFactory.decodeResource(resources, DrawableIds.gateImage);
        consoleSpriteBitmap = BitmapFactory.decodeResource(resources, DrawableIds.consoleSpriteImage);
        assemblyBitmap = BitmapFactory.decodeResource(resources, DrawableIds.assemblyImage);
        assemblyExtraBitmap = BitmapFactory.decodeResource(resources, DrawableIds.assemblyExtraImage);
        waterCoolerBitmap = BitmapFactory.decodeResource(resources, DrawableIds.waterCoolerImage);
        waterCoolerExtraBitmap = BitmapFactory.decodeResource(resources, DrawableIds.waterCoolerExtraImage);
        pinkBitmap = BitmapFactory.decodeResource(resources, DrawableIds.pinkImage);
        pinkSlipBitmap = BitmapFactory.decodeResource(resources, DrawableIds.pinkSlipImage);
        moneyBitmap = BitmapFactory.decodeResource(resources, DrawableIds.moneyImage);
        gateSpriteBitmap = BitmapFactory.decodeResource(resources, DrawableIds.gateSpriteImage);
        gateControlBitmap = BitmapFactory.decodeResource(resources, DrawableIds.gateControlImage);
        gateControlExtraBitmap = BitmapFactory.decodeResource(resources, DrawableIds.gateControlExtraImage);
        gateControlSecondBitmap = BitmapFactory.decodeResource(resources, DrawableIds.gateControlSecondImage);
        docsBitmap = BitmapFactory.decodeResource(resources, DrawableIds.docsImage);
        consoleCoolerBitmap = BitmapFactory.decodeResource(resources, DrawableIds.consoleCoolerImage);
        
        player = new Magnet(wandererBitmap, getMazeWidth(), getMazeHeight(), this.session, "wanderer", wandererSprite, wandererAltSprite, wandererAltBitmap);
        
        board = new LevelLoader(this, fileBitmap, foodBitmap, workerBitmap, consoleBitmap, pinkBitmap, boilerBitmap, gateBitmap, consoleSpriteBitmap, consoleCoolerBitmap, assemblyBitmap, assemblyExtraBitmap, waterCoolerBitmap, waterCoolerExtraBitmap, pinkSlipBitmap, moneyBitmap, gateSpriteBitmap, gateControlExtraBitmap, gateControlBitmap, gateControlSecondBitmap, docsBitmap, deskSprite);
    }
    
    /**
     * Opens the background and every block stream, in l.blockIds order, before touching the board,
     * then exits the old board state, loads and re-enters. touchTargetCleared is set so a touch
     * from the previous level does not steer the player in the new one, and running is set last so
     * update only works on a loaded board. openRawResource throws Resources.NotFoundException for
     * a bad id, and the board is then left as it was.
     */
    public final void loadLevel(LevelSettings l) {
    	Resources resources = session.getContext().getResources();
    	InputStream is = resources.openRawResource(l.background);
    	ArrayList blockStreams = new ArrayList();

		for (int i = 0; i < l.blockIds.size(); i++) {
			blockStreams.add(resources
					.openRawResource(((Integer) l.blockIds.get(i)).intValue()));
		}

		board.onExit(this);
		board.load(is, blockStreams, l.backgroundRes);
		board.onEnter(this);
		touchTargetCleared.set(true);
    	running = true;
    }
    
    /**
     * True once loadLevel has run, until the level is deactivated.
     */
    public final boolean isRunning() {
    	return running;
    }

    /**
     * Leaves the board and removes the player layer but keeps running set; within this class the
     * board only re-enters through loadLevel.
     */
    public final void restartLevel() {
    	board.onExit(this);
    	removeLayer(player);
    }
    
    /**
     * Clears the three flags together, so update does no level work until the next loadLevel and
     * the next completion can launch the activity again.
     */
    public final void deactivate() {
		completed = false;
		running = false;
		activityLaunched = false;
    }
    
    /**
     * Does nothing beyond the sensor hook unless running. The order matters: touch steering is
     * computed first, key input may then overwrite that speed, and only then does the player move
     * and the board update, so input always affects the same frame's move.
     */
    public final void update() {
    	if (session.isSoundEnabled())
    		session.getGameView().updatePlayerFromSensor();
    	
        if (running) {
        	// steer the player towards the touch point unless it is already moving on its own
        	if (!touchTargetCleared.get() && (recenterRequested.get() || (!player.isFrozen() && !player.isBusy()))) {
        		// Fills the reused playerPoint with the board's point for the touch anchor; the
        		// speed is that point's distance from the player, e.g. point (150, 80) with the
        		// player at (100, 100) gives speed (50, -20).
        		board.getTouchOffset(anchorX, anchorY, playerPoint);
        		
        		int x = playerPoint.x - player.getLevelX();
        		int y = playerPoint.y - player.getLevelY();
        		player.setSpeed(x, y);
        	}
        	
        	// Consumed after one use, so a recenter forces a single steering step even while the
        	// player is frozen or busy.
        	if (recenterRequested.get()) {
        		recenterRequested.set(false);
        	}
        	
        	// D-pad game actions (1 UP, 2 LEFT, 5 RIGHT, 6 DOWN) steer at full speed while held and
        	// replace any touch target; the frame after the release stops the player
        	int keys = session.getGameView().getKeyStates();
        	if (keys != 0 || keySteering) {
        		keySteering = keys != 0;
        		// a press frees a latched player; a catch still pending costs its life all the same
        		if (keySteering && isPlayerSettled()) player.attach();
        		touchTargetCleared.set(true);
        		// Worked example: keys 34 (bits 5 and 1, RIGHT and UP) give speed (6, -6); LEFT
        		// and RIGHT held together cancel to 0; keys 0 on the release frame give (0, 0).
        		player.setSpeed((((keys >> 5) & 1) - ((keys >> 2) & 1)) * 6, (((keys >> 6) & 1) - ((keys >> 1) & 1)) * 6);
        	}
        	
        	// While the player moves, about one frame in 120 triggers one idle sprite, picked
        	// uniformly from the seven.
        	if ((player.getSpeedX() != 0 || player.getSpeedY() != 0) && random.nextInt(120) == 0) {
        		((ConsoleSprite) idleAnimations.get(random.nextInt(idleAnimations.size()))).trigger();
        	}
        	
        	// Moves the player by the speed set above, checked against the board, before the board
        	// itself updates.
        	player.moveWithCollision(0, 0, board);
            
        	board.update();
        	
        	// the touch has been taken up; the player walks to it and stays centred on screen
        	targetPending.set(false);
        	
        	// completed latches, so a board that stays complete does not start the activity again
        	// every frame; activityLaunched guards the launch itself, and deactivate is the only
        	// place that clears both.
        	if (!completed && board.isComplete()) {
        		completed = true;
        		if (completed && !activityLaunched) {
        			session.getActivity().startActivityForResult(new Intent()
        					.setClass(session.getContext(), MazeCompletedActivity.class), 0);
        			activityLaunched = true;
        		}
        	}
        }
    }
    
	public final void setPointer(int tx, int ty) {
		pointerX.set(tx);
		pointerY.set(ty);
	}
	
	/**
	 * Synchronized because the size is written while a level is constructed and read by
	 * InstanceData, possibly from another thread.
	 */
	public static synchronized void setMazeWidth(final int w) {
		mazeWidth = w;
	}

	public static synchronized int getMazeWidth() {
		return mazeWidth;
	}

	public static synchronized void setMazeHeight(final int h) {
		mazeHeight = h;
	}

	public static synchronized int getMazeHeight() {
		return mazeHeight;
	}
	
	public final Magnet getPlayer() {
		return player;
	}

	public final Magnet getBonusSprite() {
		return bonusSprite;
	}
	
	/**
	 * Scratch point reused by update's steering step, so that step allocates nothing per frame.
	 */
	private Point playerPoint = new Point();
	
	/**
	 * Records a touch: the anchor feeds the steering in update, and clearing touchTargetCleared
	 * turns that steering on until key input or a new level sets it again.
	 */
	public final void setTarget(int x, int y) {
		targetX.set(x); 
		targetY.set(y);
		anchorX.set(x); 
		anchorY.set(y);
		targetPending.set(true);
		touchTargetCleared.set(false);
	}
	
	/**
	 * True only when the player is both frozen and busy; update's key branch uses it to attach the
	 * player when a key is pressed.
	 */
	public final boolean isPlayerSettled() {
		return player.isFrozen() && player.isBusy();
	}

	/**
	 * Attaches the player, drops any pending collect and forces the next update to steer toward
	 * the anchor even if the player is frozen or busy.
	 */
	public final void requestRecenter() {
		player.attach();
		player.setPendingCollect(false);
		recenterRequested.set(true);
	}
	
	public final void redrawBoard() {
		board.recenterOnPlayer();
	}
}
