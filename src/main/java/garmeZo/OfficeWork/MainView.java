/*
 * Hosts a GameSession on a SurfaceView, forwards key and touch input to the session's game view,
 * and starts the game once the surface is created. The gameReady latch is released by createGame
 * or setGame, and surfaceCreated blocks on it, so a game must be created or attached before
 * surface creation can finish. The activity sets resumeRequested, which makes the next
 * surfaceChanged mark the session busy and release the game loop's latch. skipNextSurface makes
 * surfaceCreated ignore a single call.
 */
package garmeZo.OfficeWork;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import garmeZo.OfficeWork.engine.GameLevel;
import garmeZo.OfficeWork.engine.GameSession;
import garmeZo.OfficeWork.engine.GameView;
import garmeZo.framework.platform.ContextSetup;
import garmeZo.framework.runtime.GameStartException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The main view which holds the game surface.
 *
 */
public class MainView extends SurfaceView implements SurfaceHolder.Callback {
	/** The current game. */
	private GameSession game;
	/** The context. */
	private Context context;
	/** The surface holder. */
	private SurfaceHolder holder;
	private AtomicBoolean stopped = new AtomicBoolean(); 
	private AtomicBoolean started = new AtomicBoolean();
	/** The game is ready. */
	private CountDownLatch gameReady = new CountDownLatch(1);
	/** Resume signal. */
	private AtomicBoolean resumeRequested = new AtomicBoolean();
	/** Skip next surface created call. */
	private AtomicBoolean skipNextSurface = new AtomicBoolean();
	
	/**
	 * Every constructor ends in init, so the holder callback and context setup happen however the
	 * view is built.
	 */
	public MainView(Context context) {
		super(context);
		init(context);
	}
	
	public MainView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public MainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Initializes the view
	 * @param context the context.
	 */
	private void init(Context context) {
		this.context = context;
		holder = getHolder();
		// Registering this view is what makes the surfaceCreated and surfaceChanged methods below
		// run for this surface.
		holder.addCallback(this);
		ContextSetup.initialize(context);
		// Focus is taken so that key events reach onKeyDown and onKeyUp.
		setFocusableInTouchMode(true);
		requestFocus();
	}
	
	/**
	 * Creates a new game.
	 */
	public final void createGame() {
		// The session receives this view and its holder; counting down releases a surfaceCreated
		// that may be waiting on gameReady.
		game = new GameSession(context, holder, this);
		gameReady.countDown();
	}
	
	/**
	 * D-pad keys map to game key numbers (center 8, left 2, down 6, right 5, up 1), and onKeyUp
	 * releases the same numbers. Returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		GameView g = game.getGameView();
		if (g != null) {
			switch (msg.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
				g.pressGameKey(8);
			    break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				g.pressGameKey(2);
			    break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				g.pressGameKey(6);
			    break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				g.pressGameKey(5);
			    break;
			case KeyEvent.KEYCODE_DPAD_UP:
				g.pressGameKey(1);
			    break;

			case KeyEvent.KEYCODE_0:
			case KeyEvent.KEYCODE_1:
			case KeyEvent.KEYCODE_2:
			case KeyEvent.KEYCODE_3:
			case KeyEvent.KEYCODE_4:
			case KeyEvent.KEYCODE_5:
			case KeyEvent.KEYCODE_6:
			case KeyEvent.KEYCODE_7:
			case KeyEvent.KEYCODE_8:
			case KeyEvent.KEYCODE_9:
				// digits are passed on as their character codes '0'..'9'
				if ((msg.getFlags() & KeyEvent.FLAG_LONG_PRESS) != 0) {
					// A long-press event cancels the digit instead of pressing it again. Example:
					// KEYCODE_7 minus KEYCODE_0 is 7, and adding '0' gives 55, which is '7'.
					g.onKeyCancel(msg.getKeyCode() - KeyEvent.KEYCODE_0 + '0'); 
				} else {
					g.onKeyDown(msg.getKeyCode() - KeyEvent.KEYCODE_0 + '0');
				}
				break;
			}
		}
		return false;
	}

   @Override
   public boolean onKeyUp(int keyCode, KeyEvent msg) {
	   GameView g = game.getGameView();
	   if (g != null) {
		   switch (msg.getKeyCode()) {
		   case KeyEvent.KEYCODE_DPAD_CENTER:
			   g.releaseGameKey(8);
			   break;
		   case KeyEvent.KEYCODE_DPAD_LEFT:
			   g.releaseGameKey(2);
			   break;
		   case KeyEvent.KEYCODE_DPAD_DOWN:
			   g.releaseGameKey(6);
			   break;
		   case KeyEvent.KEYCODE_DPAD_RIGHT:
			   g.releaseGameKey(5);
			   break;
		   case KeyEvent.KEYCODE_DPAD_UP:
			   g.releaseGameKey(1);
			   break;
			   
		   case KeyEvent.KEYCODE_0:
		   case KeyEvent.KEYCODE_1:
		   case KeyEvent.KEYCODE_2:
		   case KeyEvent.KEYCODE_3:
		   case KeyEvent.KEYCODE_4:
		   case KeyEvent.KEYCODE_5:
		   case KeyEvent.KEYCODE_6:
		   case KeyEvent.KEYCODE_7:
		   case KeyEvent.KEYCODE_8:
		   case KeyEvent.KEYCODE_9:
			   // The release passes the same character code, with no long-press check.
			   g.onKeyUp(msg.getKeyCode() - KeyEvent.KEYCODE_0 + '0');
			   break;
		   }
	   }
	   return false;
   }

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
			// Touch reads the game from MainApp rather than from this view's field.
			GameSession game = MainApp.getGame();
			if (game.getGameView() != null) {
				GameLevel levelMap = game.getGameView().getLevelMap();
				int pointc = event.getPointerCount();
				// Pointers are handled in index order, so with several fingers down the last
				// pointer's target and offset are the ones left set.
				for (int pi = 0; pi < pointc; pi++) {
					int id = event.getPointerId(pi);
					int x = (int)event.getX(pi);
					int y = (int)event.getY(pi);
					// Offsets are measured from half the maze size: for a maze of 480 by 800, a
					// touch at (300, 500) gives dx 60 and dy 100.
					int hmsize = GameLevel.getMazeWidth() / 2;
					int vmsize = GameLevel.getMazeHeight() / 2;
					int dx = x - hmsize;
					int dy = y - vmsize;
					if (levelMap.isPlayerSettled()) {
						levelMap.requestRecenter();
					}
					levelMap.setTarget(x, y);
					// Down and move set the pointer offset; up or cancel reset it to (0, 0).
					if (event.getAction() == MotionEvent.ACTION_DOWN
							|| event.getAction() == MotionEvent.ACTION_MOVE) {
						levelMap.setPointer(dx, dy);
					} else if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL) {
						levelMap.setPointer(0, 0);
					}
				}
			}
		
		return true;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The flag is cleared after one release, so later surface changes do not count the loop
		// latch down again; the loop's latch must exist at this point.
		if (resumeRequested.get()) {
			game.getBusyFlag().set(true);
			game.getGameLoop().getLatch().countDown();
			resumeRequested.set(false);
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (skipNextSurface.get()) {
			skipNextSurface.set(false);
			return;
		}
		try {
			// This blocks the calling thread until createGame or setGame counts gameReady down; an
			// interrupt is rethrown as a NullPointerException.
			gameReady.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
			throw new NullPointerException("Could not initialize surface!");
		}
		try {
			// A failed start is only printed.
			game.startGame();
		} catch (GameStartException e) {
			e.printStackTrace();
		}
	}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

	public final GameSession getGame() {
		return game;
	}

	/**
	 * Counting down a latch that is already at zero has no effect, so calling both createGame and
	 * setGame is harmless.
	 */
	public final void setGame(GameSession game) {
		this.game = game;
		gameReady.countDown();
	}

	public final AtomicBoolean getResumeRequested() {
		return resumeRequested;
	}

	public final CountDownLatch getGameReady() {
		return gameReady;
	}


}
