/*
 * Robolectric tests that pin down engine rules: how a shape resource splits into keys, primitives
 * and point pairs, how the menu registry orders and drops repeated items per group, that the score
 * never drops below zero, that a block moves its full speed in one step, that scrolling past the
 * level's top edge stops at zero without shifting actors, and how end conditions decide at the
 * goal. Some tests register a GameSession in MainApp, and tearDown clears it after every test so
 * no session carries over into the next.
 */
package garmeZo.OfficeWork.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Menu;

import garmeZo.OfficeWork.MainActivity;
import garmeZo.OfficeWork.MainApp;
import garmeZo.OfficeWork.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/** Shape file parsing, menu registry order, the score clamp and the level end check. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * The Robolectric application context, used for resources, menus and the session.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() {
		// Tests that call MainApp.setGame would otherwise leave their session visible to later
		// tests.
		MainApp.setGame(null);
	}

	/** "x,y" of every point of every primitive, primitives joined by ';'. */
	private static String shape(HashMap shapes, String key) {
		List<String> primitives = new ArrayList<>();
		// The map is raw: each value is a list of primitives and each primitive a list of Point2,
		// so the casts follow that layout; points are joined by spaces, e.g. "800,96 960,224".
		for (Object primitive : (ArrayList) shapes.get(key)) {
			List<String> points = new ArrayList<>();
			for (Object p : (ArrayList) primitive) {
				points.add(((Point2) p).x + "," + ((Point2) p).y);
			}
			primitives.add(String.join(" ", points));
		}
		return String.join(";", primitives);
	}

	@Test
	public void shapeLoaderSplitsKeysPrimitivesAndPairs() {
		// loadShapes reads the raw resource through the session's activity.
		GameSession game = new GameSession(ctx, null, null);
		// The activity is built but not created, so only the object exists; loadShapes reaches the
		// raw resource through it.
		game.setActivity(Robolectric.buildActivity(MainActivity.class).get());
		MainApp.setGame(game);

		HashMap shapes = ShapeLoader.loadShapes(R.raw.level4_shapes);
		// Seven keys are expected, though only four of them are checked below.
		assertEquals(7, shapes.size());
		assertEquals("160,864", shape(shapes, "p_beg_pos"));
		assertEquals("800,96 960,224", shape(shapes, "p_end_pos"));
		// worker has two primitives split at ';', and negative values such as -1 and -2 are kept
		// as ordinary pairs.
		assertEquals("500,400 900,400 -1,2;500,800 900,800 -1,1 -2,0 -2,1000", shape(shapes, "worker"));
		assertEquals("-1,0 -1,1", shape(shapes, "cond_end"));
	}

	private static List<String> titles(Menu menu) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < menu.size(); i++) {
			// Each entry reads "id title", so both the item id and its title are checked.
			titles.add(menu.getItem(i).getItemId() + " " + menu.getItem(i).getTitle());
		}
		return titles;
	}

	@Test
	public void menuRegistryOrdersByOrderValueAndDropsRepeats() {
		String g = "RulesTest";
		MenuRegistry.clearGroup(g);
		MenuRegistry.addItem(g, 1, 5, "Five");
		MenuRegistry.addItem(g, 2, 1, "One");
		MenuRegistry.addItem(g, 3, 3, "Three");
		// Order 0 would sort first, but "ONE" repeats "One" when case is ignored, and the expected
		// list keeps the earlier item with id 2.
		MenuRegistry.addItem(g, 9, 0, "ONE");
		Menu menu = new RoboMenu(ctx);
		MenuRegistry.populateMenu(g, menu);
		// The second call must leave the same three items, so populating again never doubles the
		// entries.
		MenuRegistry.populateMenu(g, menu);
		assertEquals(Arrays.asList("2 One", "3 Three", "1 Five"), titles(menu));

		// Both spellings are removed in turn; the result shows the item is gone and that a
		// repeated removal does not fail.
		MenuRegistry.removeItem(g, "three");
		MenuRegistry.removeItem(g, "Three");
		MenuRegistry.populateMenu(g, menu);
		assertEquals(Arrays.asList("2 One", "1 Five"), titles(menu));

		// An unknown group leaves the menu untouched, so the two items stay.
		MenuRegistry.populateMenu("RulesTest-unknown", menu);
		assertEquals(2, menu.size());

		MenuRegistry.clearGroup(g);
		// A cleared group, unlike an unknown one, empties the menu.
		MenuRegistry.populateMenu(g, menu);
		assertEquals(0, menu.size());
		// Adding titles again after clearGroup works, so clearing does not keep the old titles as
		// repeats.
		MenuRegistry.addItem(g, 1, 5, "Five");
		MenuRegistry.addItem(g, 2, 1, "One");
		MenuRegistry.populateMenu(g, menu);
		assertEquals(Arrays.asList("2 One", "1 Five"), titles(menu));
	}

	@Test
	public void scoreIsClampedAtZero() {
		GameStats stats = new GameStats();
		stats.addScore(30);
		// 30 - 50 would be -20; the clamp gives 0 and the lost 20 is not remembered, since adding
		// 70 then gives 70, not 50.
		stats.addScore(-50);
		assertEquals(0, stats.getScore());
		stats.addScore(70);
		assertEquals(70, stats.getScore());
	}

	/** A scroller over level 1's art and mask, with level 1's goal rectangle. */
	private LevelScroller scroller(EndConditions rules, ArrayList actors) throws Exception {
		GameLevel.setMazeWidth(480);
		GameLevel.setMazeHeight(800);
		Bitmap image = Bitmap.createBitmap(64, 16, Bitmap.Config.ARGB_8888);
		Magnet player = new Magnet(image, 480, 800, null, "wanderer", null, null, image);
		Resources res = ctx.getResources();
		LevelScroller scroller = new LevelScroller(res.openRawResource(R.raw.level1_background),
				new ArrayList<>(Arrays.asList(res.openRawResource(R.raw.level1_block))),
				player, actors, new ArrayList(), rules, new ArrayList());
		// Goal spans x 800 to 960 and y 448 to 576, so a spawn at (880, 512) lands inside it.
		scroller.setGoalBounds(new Rect(800, 448, 960, 576));
		return scroller;
	}

	@Test
	public void aMoveCoversTheWholeSpeed() {
		Block block = new Block(Bitmap.createBitmap(64, 16, Bitmap.Config.ARGB_8888), 480, 800, "WorkerSprite");
		block.setPosition(100, 100);
		// Each speed is applied in one moveWithCollision call, and the asserts need the full dx
		// and dy, including a negative dx, with nothing cut short.
		int[][] speeds = { { 0, 6 }, { 2, 6 }, { -6, 3 } };
		for (int[] speed : speeds) {
			int x = block.getLevelX();
			int y = block.getLevelY();
			block.setSpeed(speed[0], speed[1]);
			block.moveWithCollision(0, 0, null);
			assertEquals(x + speed[0], block.getLevelX());
			assertEquals(y + speed[1], block.getLevelY());
		}
	}

	@Test
	public void scrollingAgainstTheLevelEdgeKeepsActorsInPlace() throws Exception {
		Pickup food = new Pickup(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 480, 800, ItemKind.FOOD, "FoodPowerup");
		food.setPosition(300, 300);
		food.setOffsetFromCenter(300, 300);
		LevelScroller level = scroller(new EndConditions(), new ArrayList<>(Arrays.asList(food)));
		level.setPlayerPosition(160, 512);
		level.spawnPlayer();
		// from viewport top 112 up to the edge and on against it
		for (int i = 0; i < 14; i++) {
			// Fourteen steps of -10 ask for 140 pixels but only 112 are left: the 12th call is
			// clamped from 2 to 0 and the last two move nothing.
			level.scrollByDelta(0, -10, new Point());
		}
		assertEquals(0, level.getViewportOrigin().y);
		// getY must still equal getPosY, so the clamped steps must not shift actors by the
		// requested delta.
		assertEquals(food.getPosY(), food.getY());
	}

	private static void spawnAt(LevelScroller scroller, int x, int y) {
		scroller.setPlayerPosition(x, y);
		scroller.spawnPlayer();
		// update after the spawn runs the end check at the spawn point, which is what makes the
		// goal cases throw or report.
		scroller.update();
	}

	@Test
	public void endConditionsAtTheGoal() throws Exception {
		// Without cond_end the type stays NONE: moving is fine, reaching the goal throws.
		LevelScroller none = scroller(new EndConditions(), new ArrayList());
		spawnAt(none, 160, 512);
		try {
			// (880, 512) is inside the goal rectangle, so with end type NONE this update throws.
			spawnAt(none, 880, 512);
			fail("goal without end condition");
		} catch (IllegalArgumentException expected) {
		}

		// POWERUPS needs its targets: none at all is refused, one not yet collected keeps the goal shut.
		EndConditions powerups = new EndConditions();
		powerups.endType = EndType.POWERUPS;
		powerups.powerups = new ArrayList();
		try {
			// The constructor itself refuses an empty target list.
			scroller(powerups, new ArrayList());
			fail("POWERUPS without targets");
		} catch (IllegalArgumentException expected) {
		}
		Pickup file = new Pickup(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 480, 800, ItemKind.FILE, "FilePowerup");
		file.setPosition(300, 760);
		// A visible target at (300, 760), far from the player at the goal, so it stays
		// uncollected.
		file.setVisible(true);
		powerups.powerups.add(file);
		LevelScroller level = scroller(powerups, new ArrayList<>(Arrays.asList(file)));
		spawnAt(level, 880, 512);
		// Standing inside the goal is not enough while a target is still uncollected.
		assertFalse(level.isGoalReached());
	}
}
