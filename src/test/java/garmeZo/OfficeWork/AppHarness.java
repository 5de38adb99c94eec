/*
 * Drives the app under Robolectric: start clears static state, builds MainActivity, fires its fake
 * surface and lets the game run. idle alternates main-looper steps with real sleeps, so posted
 * work and the real game thread advance together. The other helpers act as a user would, through
 * menu ids, the Intent each screen started last and D-pad keys, or read and write record stores
 * directly. stop must run after each use to end the game thread and clear the shared game;
 * otherwise the next start inherits them.
 */
package garmeZo.OfficeWork;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.SurfaceHolder;

import garmeZo.OfficeWork.engine.GameLoop;
import garmeZo.OfficeWork.engine.GameSession;
import garmeZo.OfficeWork.engine.MenuRegistry;
import garmeZo.compat.rms.RecordEnumeration;
import garmeZo.compat.rms.RecordStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.GameServerStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

/** Does the host's part for the tests and the launcher: starts the app and its screens. */
public final class AppHarness {
	/**
	 * Surface size passed to surfaceChanged in fireSurface; tests also size their canvases with
	 * these values.
	 */
	public static final int WIDTH = 480;
	public static final int HEIGHT = 800;

	public ActivityController<MainActivity> controller;
	public MainActivity activity;

	/** Starts the stand-in server, then MainActivity with its surface, and runs the first second. */
	public MainActivity start() throws java.io.IOException {
		GameServerStandIn.setProxyProperties();
		// Clears the game and menu group that an earlier run left in static state.
		MainApp.setGame(null);
		MenuRegistry.clearGroup("SpaceRocketActivity");
		// setup takes the activity through create, start and resume.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// The fake holder calls no callbacks by itself, so without this the game view never gets a
		// surface.
		fireSurface(activity);
		// Slightly over one second of real time, so the game loop runs before start returns.
		idle(1100);
		return activity;
	}

	/** Fires the fake surface's callbacks, as a real surface would when it is shown. */
	public static void fireSurface(Activity activity) {
		MainView view = (MainView) activity.findViewById(ButtonIds.gameView);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		// Iterates over a copy, so a callback that adds or removes callbacks does not disturb the
		// loop.
		for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
			callback.surfaceCreated(holder);
			// Every surfaceCreated is followed by surfaceChanged with the fixed 480x800 size.
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		}
	}

	public static GameSession game() {
		return MainApp.getGame();
	}

	/** Runs the main looper for the given time while the game thread runs for real. */
	public static void idle(long millis) {
		// Each 20 ms step advances the paused main looper's clock by 20 ms and also sleeps 20 ms
		// of wall time; idle(100), for example, runs about 5 steps.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// On interrupt it returns at once and skips the final idle below.
				return;
			}
		}
		// Runs whatever became due at the current clock time, including tasks posted during the
		// last step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The titles of the options menu as MainActivity fills it. */
	public List<String> menuTitles() {
		// onPrepareOptionsMenu is called before reading, so the titles reflect the app's current
		// state; onOptionsMenuClosed afterwards mirrors the menu closing.
		Menu menu = shadowOf(activity).getOptionsMenu();
		activity.onPrepareOptionsMenu(menu);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < menu.size(); i++) {
			titles.add(menu.getItem(i).getTitle().toString());
		}
		activity.onOptionsMenuClosed(menu);
		return titles;
	}

	/** Picks a menu entry by its command id, as a user does. */
	public void menu(int command) {
		// command is the menu item id, for example 7 for New Game as used by startMission.
		shadowOf(activity).clickMenuItem(command);
		idle(100);
	}

	/** Opens the screen that the given activity started last. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the Intent from the queue, so each started screen is
		// taken only once; a null Intent or another class fails with the Intent in the message.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
		}
		// The screen is built from the Intent, so it receives the extras the app put there, and it
		// comes back created, started and resumed.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** New Game, the given difficulty (0..2), mission n (1..8), its briefing's Start. */
	public void startMission(int difficulty, int mission) {
		menu(7);
		DifficultySelectionActivity difficultyScreen = next(activity, DifficultySelectionActivity.class);
		// difficulty indexes this array (0 easy, 1 medium, 2 hard); any other value throws
		// ArrayIndexOutOfBoundsException.
		int[] buttons = { WidgetIds.difficultyEasyButton, WidgetIds.difficultyMediumButton, WidgetIds.difficultyHardButton };
		difficultyScreen.findViewById(buttons[difficulty]).performClick();
		// The mission screen's Intent is taken from MainActivity's queue, not from the difficulty
		// screen's.
		MissionSelectionActivity selection = next(activity, MissionSelectionActivity.class);
		int[] missions = { WidgetIds.missionButton1, WidgetIds.missionButton2, WidgetIds.missionButton3, WidgetIds.missionButton4,
				WidgetIds.missionButton5, WidgetIds.missionButton6, WidgetIds.missionButton7, WidgetIds.missionButton8 };
		// mission is 1-based, so mission 1 clicks missions[0].
		selection.findViewById(missions[mission - 1]).performClick();
		briefingStart();
	}

	/** Presses Start on the mission briefing that MainActivity opened last, and lets the level load. */
	public void briefingStart() {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		MissionActivity briefing = Robolectric.buildActivity(MissionActivity.class, intent).setup().get();
		// The Start button's id arrives in the start extra; a missing extra gives 0, findViewById
		// returns null and the click throws NullPointerException.
		briefing.findViewById(intent.getIntExtra("start", 0)).performClick();
		// 500 ms lets the level load before the caller checks it.
		idle(500);
	}

	/** Walks the player with the D-pad, first along x, then along y; false when it got stuck. */
	public boolean walkTo(int x, int y) {
		// Because of &&, the y walk is skipped when the x walk got stuck.
		return walkAxis(true, x) && walkAxis(false, y);
	}

	private boolean walkAxis(boolean horizontal, int target) {
		MainView view = (MainView) activity.findViewById(ButtonIds.gameView);
		garmeZo.OfficeWork.engine.Magnet player = game().getGameView().getLevelMap().getPlayer();
		int last = Integer.MIN_VALUE;
		// stuck counts consecutive steps without movement; 20 in a row end the walk with false.
		for (int stuck = 0; stuck < 20;) {
			int at = horizontal ? player.getLevelX() : player.getLevelY();
			// Within 3 pixels counts as arrived, so a small overshoot still succeeds: target 300
			// with the player at 298 returns true.
			if (Math.abs(target - at) <= 3) {
				return true;
			}
			// The sign of target minus at picks the key; a larger target means right, or down,
			// since y grows downward.
			int code = horizontal ? (target > at ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT)
					: (target > at ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP);
			view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			// The key is held 60 ms while more than 30 pixels away and 25 ms when closer: at 100
			// with target 300 it is 60 ms, at 280 it is 25 ms.
			idle(Math.abs(target - at) > 30 ? 60 : 25);
			view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			// After release, 60 ms more lets the step's movement settle before the next position
			// is read.
			idle(60);
			// A step that starts where the previous one started adds to stuck, and any movement
			// resets it to 0; at 24 twice in a row makes stuck 1.
			stuck = at == last ? stuck + 1 : 0;
			last = at;
		}
		return false;
	}

	/** Writes records into a store, as an earlier run of the app would have. */
	public static void seed(String store, String... records) throws Exception {
		// true creates the store if it does not exist; records are appended in argument order as
		// bytes in the platform default charset.
		RecordStore rs = RecordStore.open(RuntimeEnvironment.getApplication(), store, true);
		for (String record : records) {
			rs.addRecord(record.getBytes());
		}
		// Each open is paired with a close, so the store's open count returns to what it was.
		rs.close();
	}

	/** The first record of a store, or null when it has none. */
	public static String first(String store) {
		try {
			// Opened with create, so a store that was never written reads as empty and yields null
			// instead of failing.
			RecordStore rs = RecordStore.open(RuntimeEnvironment.getApplication(), store, true);
			RecordEnumeration records = rs.enumerateRecords(null, false);
			// Only the first element the enumeration yields is read, decoded with the platform
			// default charset.
			String first = records.hasNextElement() ? new String(records.nextRecord()) : null;
			rs.close();
			return first;
		} catch (Exception e) {
			// Any store failure becomes an AssertionError, so callers need no throws clause.
			throw new AssertionError(e);
		}
	}

	/** Runs the app until the condition holds, for at most ten seconds. */
	public static void until(BooleanSupplier condition) {
		// The condition is checked before every 50 ms wait; if it still fails after 10 s of wall
		// time, the assertion fails with timed out.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			AppHarness.idle(50);
		}
		// One more idle after success lets the work that follows the condition run.
		AppHarness.idle(50);
	}

	/** Stops the game thread so that the next test starts clean. */
	public void stop() {
		GameSession game = game();
		// There is nothing to stop when no game or loop was created.
		if (game != null && game.getGameLoop() != null) {
			GameLoop loop = game.getGameLoop();
			// The loop is also resumed and its latch counted down, so a thread that is paused or
			// waiting on the latch gets past the wait and sees the stop request.
			loop.requestStop();
			if (loop.isPaused()) {
				loop.resumeGame();
			}
			if (loop.getLatch() != null) {
				loop.getLatch().countDown();
			}
			try {
				// Waits up to 2 s; a thread that is still alive after that is left running.
				loop.join(2000);
			} catch (InterruptedException e) {
				// the test ends anyway
			}
		}
		// Cleared, so the next start begins without this game.
		MainApp.setGame(null);
	}
}
