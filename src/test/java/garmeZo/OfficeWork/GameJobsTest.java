package garmeZo.OfficeWork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import garmeZo.OfficeWork.engine.GameSession;
import garmeZo.OfficeWork.engine.GameStats;
import garmeZo.OfficeWork.engine.Magnet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
