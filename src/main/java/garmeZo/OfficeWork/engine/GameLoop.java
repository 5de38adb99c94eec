/*
 * Runs the game on its own thread. Each pass checks for a stop and waits out a pause or a pending
 * latch. It then applies a restored screen and any orientation change, updates the view's logic
 * and draws the view to the session's surface. Finally it sleeps so that a frame lasts at least 50
 * ms. Pausing uses a one-permit semaphore that pauseGame holds until resumeGame hands it back.
 * Once stopped, the thread cancels the server client and, if the session is exiting, builds the
 * results.
 */
package garmeZo.OfficeWork.engine;

import android.content.pm.ActivityInfo;
import android.graphics.Canvas;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Game thread: updates and draws the view every frame until stopped.
 */
public final class GameLoop extends Thread {

	private GameView view;
    
	private GameLevel levelMap;

	private int lastOrientation;

	private GameSession host;

	/**
	 * Set by requestStop and checked once per pass, so the current frame finishes before the
	 * thread ends.
	 */
	private AtomicBoolean stopRequested;

	private AtomicBoolean pausedFlag;

	private boolean loopEnabled;

	private AtomicBoolean finishedFlag;

	private static long lastFrameTime;

	private CountDownLatch pauseLatch;

	public boolean debugFlag;

	private ReentrantLock stateLock;

	/**
	 * One permit, so only one pause can hold it at a time; run() blocks on it while pausedFlag is
	 * true.
	 */
	private Semaphore pauseSemaphore;
    private InputStream inputStream;
    private OutputStream outputStream;
    private Socket socket;

	public GameLoop(final GameView view, final GameSession host) {
		this.stopRequested = new AtomicBoolean();
		this.pausedFlag = new AtomicBoolean();
		this.loopEnabled = true;
		this.finishedFlag = new AtomicBoolean();
		this.debugFlag = false;
		this.stateLock = new ReentrantLock();
		this.pauseSemaphore = new Semaphore(1);
		this.view=view;
		this.host=host;
		this.levelMap=this.view.getLevelMap();
	}

	public final GameSession getHost() {
		return host;
	}

    public final Socket getSocket() {
        return socket;
    }

    public final InputStream getInputStream() {
        return inputStream;
    }

    public final OutputStream getOutputStream() {
        return outputStream;
    }

	/**
	 * The permit is taken before the flag is set, so the loop never sees the flag while the permit
	 * is free. A second call blocks until resumeGame. If interrupted, the flag is still set.
	 */
	public final void pauseGame() {
        System.out.println("Game paused attempt");
		try {
			pauseSemaphore.acquire();
		} catch (final InterruptedException ie) {
			System.err.println("Could not pause game!");
			ie.printStackTrace();
		}
		pausedFlag.set(true);
	}

	/**
	 * The flag is cleared before the release, so the waiting loop reads false once it gets the
	 * permit and leaves its pause loop.
	 */
	public final void resumeGame() {
		pausedFlag.set(false);
        System.out.println("Game resumed attempt");
        pauseSemaphore.release();
	}

	public final boolean isPaused() {
		return pausedFlag.get();
	}

	public final void requestStop() {
		stopRequested.set(true);
	}

	/**
	 * Reads and writes share stateLock with run(), which clears the latch only if it is still the
	 * one it awaited.
	 */
	public final CountDownLatch getLatch() {
        stateLock.lock();
        try {
        	return pauseLatch;
		} finally {
	    	stateLock.unlock();
		}
	}

	public final void setLatch(final CountDownLatch newLatch) {
        stateLock.lock();
        try {
        	this.pauseLatch = newLatch;
		} finally {
        	stateLock.unlock();
		}
	}

    @Override
	public final void run() {
        // Key states are read once before the first frame so no earlier press is acted on.
        view.getKeyStates();

        long lastSlowCheck = System.currentTimeMillis();
        boolean endNowLocal;

        while (true) {
            lastFrameTime = System.currentTimeMillis();

            // Read before the stop check, so after the loop this holds the exiting state from the
            // start of the last pass.
            endNowLocal = host.isExiting();

            if (stopRequested.get() || finishedFlag.get()) {
            	break;
            }
            
            // Block while paused: the semaphore is held by pauseGame() until resumeGame().
            while (pausedFlag.get()) {
	            // The loop only waits for the permit and gives it straight back, so a later
	            // pauseGame can take it again; the flag is then tested once more.
	            try {
                    System.out.println("Game paused");
	            	pauseSemaphore.acquire();
	    		} catch (InterruptedException e) {
	    			e.printStackTrace();
	    		}
	            pauseSemaphore.release();
                System.out.println("Game resumed");
            }

            // The latch holds one frame until it opens, then is dropped so it is awaited only
            // once. It is read once, and a latch set meanwhile is kept for the next frame.
            CountDownLatch latch = getLatch();
            if (latch != null) {
            	try {
            		latch.await();
            	} catch (InterruptedException e) {
            		e.printStackTrace();
            	}
            	stateLock.lock();
            	try {
            		if (pauseLatch == latch) {
            			pauseLatch = null;
            		}
            	} finally {
            		stateLock.unlock();
            	}
            }

            // A saved screen is restored only when the session's busy flag is set. That flag is
            // cleared last, after the screen is dropped and a redraw is queued.
            if (host.getCurrentScreen() != null) {
                if (host.getBusyFlag().get()) {
                    view.refreshLayout();
                    view.getLevelMap().restorePositions(host.getCurrentScreen());
                    host.setCurrentScreen(null);
                    view.requestRedraw();

                    host.getBusyFlag().set(false);
                }
            }

            // lastOrientation starts at 0, so a rotation of 0 at start requests nothing. Any index
            // other than 0 or 1 throws here and ends the thread.
            if (host.getRotation() != lastOrientation) {
                switch (host.getRotation()) {
                    case 0:
                        host.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        lastOrientation = host.getRotation();
                        System.out.println("Changed to portrait");
                        break;
                    case 1:
                        host.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        lastOrientation = host.getRotation();
                        System.out.println("Changed to landscape");
                        break;
                    default:
                        throw new IllegalArgumentException("Wrong orientation index: "+host.getRotation());
                }
            }
    
            view.updateLogic();
    
            Canvas canvas = null;
            try {
                // lockCanvas can return null when the surface is not ready; that frame is then
                // neither drawn nor posted.
                canvas = host.getSurfaceHolder().lockCanvas(null);
                synchronized (host.getSurfaceHolder()) {
                    if (canvas != null) {
                        view.draw(canvas);
                    }
                }
            } finally {
                if (canvas != null) {
                    host.getSurfaceHolder().unlockCanvasAndPost(canvas);
                }
            }

    		// Pause to avoid maximum CPU usage while keeping smooth motion.
            synchronized (this) {
                try {
                    long timeNow = System.currentTimeMillis();
                    long lastFrameDuration = (timeNow-lastFrameTime);
                    long minFrameDuration = 50;
                    // Example: a frame that took 30 ms waits 20 more, and one that took 70 ms
                    // waits 1. This caps the loop near 20 frames per second.
                    long delay = lastFrameDuration < minFrameDuration ? minFrameDuration - lastFrameDuration: 1;
                    wait(delay);
                } catch (Exception e) {
                    // Catch and ignore, it's just sleep.
                }
            }

            if (System.currentTimeMillis() - lastSlowCheck >= 1000) {
                lastSlowCheck = System.currentTimeMillis();
            }
        }
        
        // Cancels the server client when the session was exiting at the start of the last pass.
        if (endNowLocal) {
            host.getServerClient().cancel();
        }

        if (host.isExiting()) {
        	if (host.getResultsLauncher() != null) {
        		host.getResultsLauncher().buildResultText();
        	}
            // The results text is built before exitGame runs; exitGame is skipped when exit is
            // already selected.
            if (!host.isExitSelected()) {
            	host.exitGame();
            }
        }
	}

}
