package garmeZo.OfficeWork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;

import garmeZo.OfficeWork.engine.GameSession;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game jobs, run through MainActivity as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
	private final AppHarness app = new AppHarness();

	@After
	public void tearDown() {
		app.stop();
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
