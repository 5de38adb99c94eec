package garmeZo.OfficeWork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import garmeZo.OfficeWork.engine.GameSession;
import garmeZo.compat.rms.RecordEnumeration;
import garmeZo.compat.rms.RecordStore;
import garmeZo.OfficeWork.engine.GameStats;
import garmeZo.OfficeWork.engine.Magnet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.GameServerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The game jobs, run through MainActivity as a user runs them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameJobsTest {
	private final AppHarness app = new AppHarness();

	@After
	public void tearDown() {
		app.stop();
	}


	@Test
	public void newGameChoosesDifficultyAndMission() throws Exception {
		app.start();
		app.menu(7);
		DifficultySelectionActivity difficulty = AppHarness.next(app.activity, DifficultySelectionActivity.class);
		difficulty.findViewById(WidgetIds.difficultyHardButton).performClick();
		assertEquals(2, AppHarness.game().getDifficultyTracker().getDifficulty());
		MissionSelectionActivity selection = AppHarness.next(app.activity, MissionSelectionActivity.class);
		assertEquals(View.VISIBLE, selection.findViewById(WidgetIds.missionButton1).getVisibility());
		assertEquals(View.GONE, selection.findViewById(WidgetIds.missionButton2).getVisibility());
		selection.findViewById(WidgetIds.missionButton1).performClick();
		Intent briefing = shadowOf(app.activity).peekNextStartedActivity();
		assertEquals(LayoutIds.level1, briefing.getIntExtra("layout", 0));
		app.briefingStart();
		assertTrue(AppHarness.game().getGameView().getLevelMap().isRunning());
	}

	@Test
	public void playerMovesScrollsStopsAtWallsPicksUpAndIsCaught() throws Exception {
		app.start();
		app.startMission(0, 1);
		GameSession game = AppHarness.game();
		GameStats stats = game.getGameView().getGameState();
		Magnet player = game.getGameView().getLevelMap().getPlayer();
		int screenX = player.getX();
		// a touch to the right walks the player there; the level scrolls under it
		MainView view = (MainView) app.activity.findViewById(ButtonIds.gameView);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, screenX + 100, player.getY() + 16, 0));
		AppHarness.idle(800);
		assertTrue(player.getX2() > 200);
		assertEquals(screenX, player.getX());
		// the D-pad walks it too, up to the food at 300,300: one more life, 100 more havok
		int lives = stats.getLives();
		assertTrue(app.walkTo(300, 300));
		assertEquals(lives + 1, stats.getLives());
		assertEquals(100, stats.getStamina());
		// the outer wall stops it
		assertFalse(app.walkTo(300, 0));
		assertTrue(player.getY2() >= 24);
		// a patrolling worker costs a life
		assertTrue(app.walkTo(300, 512) && app.walkTo(750, 700));
		app.walkTo(750, 820);
		for (int wait = 0; wait < 60 && stats.getLives() > lives; wait++) {
			AppHarness.idle(250);
		}
		assertEquals(lives, stats.getLives());
		// the HUD shows both figures
		List<String> texts = new ArrayList<>();
		game.getGameView().draw(new Canvas(Bitmap.createBitmap(AppHarness.WIDTH, AppHarness.HEIGHT, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		assertTrue(texts.contains("Havok: " + stats.getStamina()));
		assertTrue(texts.contains("Lives left: " + stats.getLives()));
	}


	/** Writes one record into a store before the app starts, as an earlier session would have. */
	private static void store(String name, byte[] record) throws Exception {
		RecordStore store = RecordStore.open(RuntimeEnvironment.getApplication(), name, true);
		store.addRecord(record);
		store.close();
	}

	private static byte[] read(String name) throws Exception {
		RecordStore store = RecordStore.open(RuntimeEnvironment.getApplication(), name, false);
		RecordEnumeration records = store.enumerateRecords(null, false);
		byte[] first = records.hasNextElement() ? records.nextRecord() : null;
		store.close();
		return first;
	}

	private <T extends Activity> T waitFor(Class<T> type) {
		for (int wait = 0; wait < 100 && shadowOf(app.activity).peekNextStartedActivity() == null; wait++) {
			AppHarness.idle(100);
		}
		return AppHarness.next(app.activity, type);
	}

	@Test
	public void completingALevelShowsResultsUnlocksAndRanks() throws Exception {
		store("name", "ann".getBytes());
		store("password", "pw".getBytes());
		app.start();
		app.startMission(0, 1);
		app.walkTo(880, 512);
		MazeCompletedActivity done = waitFor(MazeCompletedActivity.class);
		AppHarness.idle(1500);
		assertTrue(((TextView) done.findViewById(ButtonIds.completedText)).getText().toString().startsWith("Havok caused: 0"));
		assertTrue(((TextView) done.findViewById(ButtonIds.completedTitle)).getText().toString().contains("Rank: 1"));
		assertTrue(GameServerStandIn.userStats("ann").lastSessionSeconds < 120);
		assertEquals(2, read("levelreached")[0]);
		done.findViewById(ButtonIds.newGameButton).performClick();
		assertEquals(LayoutIds.level2, shadowOf(app.activity).getNextStartedActivity().getIntExtra("layout", 0));
	}

	@Test
	public void losingAllLivesEndsTheGame() throws Exception {
		store("name", "bob".getBytes());
		store("password", "pw".getBytes());
		app.start();
		app.startMission(1, 1);
		GameStats stats = AppHarness.game().getGameView().getGameState();
		while (stats.getLives() > 1) {
			stats.loseLife();
		}
		app.walkTo(750, 512);
		app.walkTo(750, 820);
		GameOverActivity over = waitFor(GameOverActivity.class);
		AppHarness.idle(1000);
		assertEquals(1, GameServerStandIn.userStats("bob").livesLost);
		assertEquals("bob, 0, Medium", new String(read("highscores")));
		over.findViewById(ButtonIds.gameOverTheManButton).performClick();
		assertEquals(TheManActivity.class.getName(), shadowOf(over).getNextStartedActivity().getComponent().getClassName());
		over.findViewById(ButtonIds.gameOverContinueButton).performClick();
		assertEquals(1, shadowOf(app.activity).peekNextStartedActivity().getIntExtra("reset_type", -1));
		app.briefingStart();
		assertEquals(10, stats.getLives());
	}


	@Test
	public void finishingMissionEightCompletesTheGame() throws Exception {
		store("levelreached", new byte[] { 8 });
		app.start();
		app.startMission(0, 8);
		assertTrue(app.walkTo(144, 880) && app.walkTo(144, 144));
		waitFor(MazeCompletedActivity.class).findViewById(ButtonIds.newGameButton).performClick();
		Intent intent = shadowOf(app.activity).getNextStartedActivity();
		GameCompletedActivity completed = Robolectric.buildActivity(GameCompletedActivity.class, intent).setup().get();
		completed.findViewById(intent.getIntExtra("button", 0)).performClick();
		AppHarness.idle(300);
		assertTrue(app.menuTitles().contains("New Game"));
		app.startMission(0, 1);
		assertTrue(AppHarness.game().getGameView().getLevelMap().isRunning());
	}

	@Test
	public void pauseResumeAndBackExits() throws Exception {
		app.start();
		app.startMission(0, 1);
		app.menu(5);
		assertTrue(AppHarness.game().getGameLoop().isPaused());
		assertTrue(app.menuTitles().contains("Resume"));
		app.menu(4);
		assertFalse(AppHarness.game().getGameLoop().isPaused());
		app.activity.onBackPressed();
		AppHarness.idle(300);
		assertEquals(0, read("save")[0]);
		assertTrue(app.menuTitles().contains("New Game"));
	}

	@Test
	public void exitSavesDuringAMissionAndShutsDownAtTheBeginScreen() throws Exception {
		store("levelreached", new byte[] { 3 });
		app.start();
		app.startMission(0, 3);
		app.menu(1);
		AppHarness.idle(300);
		assertEquals(2, read("save")[0]);
		assertFalse(app.activity.isFinishing());
		app.menu(1);
		assertTrue(app.activity.isFinishing());
	}

	@Test
	public void resumeLastSessionOpensTheSavedMission() throws Exception {
		app.start();
		assertFalse(app.menuTitles().contains("Resume last session"));
		app.stop();
		store("save", new byte[] { 2 });
		app.start();
		assertTrue(app.menuTitles().contains("Resume last session"));
		app.menu(20);
		assertEquals(LayoutIds.level3, shadowOf(app.activity).peekNextStartedActivity().getIntExtra("layout", 0));
		app.briefingStart();
		assertTrue(AppHarness.game().getGameView().getLevelMap().isRunning());
	}

	@Test
	public void rotationCarriesTheLevelOver() throws Exception {
		app.start();
		app.startMission(0, 1);
		app.walkTo(300, 512);
		Magnet player = AppHarness.game().getGameView().getLevelMap().getPlayer();
		int x = player.getX2();
		app.controller.recreate();
		app.activity = app.controller.get();
		AppHarness.fireSurface(app.activity);
		AppHarness.idle(500);
		Magnet after = AppHarness.game().getGameView().getLevelMap().getPlayer();
		assertEquals(x, after.getX2());
		assertTrue(AppHarness.game().getGameView().getLevelMap().isRunning());
	}

	@Test
	public void startShowsSplashGameAndMenu() throws Exception {
		MainActivity activity = app.start();
		GameSession game = AppHarness.game();
		assertNotNull(game.getGameView());
		assertNotNull(game.getGameView().getLevelMap());
		assertTrue(game.getGameLoop().isAlive());
		FrameLayout frame = (FrameLayout) activity.findViewById(ButtonIds.game_frame);
		assertEquals(2, frame.getChildCount());
		assertTrue(((android.view.ViewGroup) activity.findViewById(ButtonIds.adContainer)).getChildCount() > 0);
		assertEquals(Arrays.asList("New Game", "MultiPlayer", "Options", "High Score", "The Man", "Help", "About", "Promo", "Exit"),
				app.menuTitles());
	}
}
