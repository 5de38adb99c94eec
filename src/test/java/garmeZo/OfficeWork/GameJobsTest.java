package garmeZo.OfficeWork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.android.AsyncFacebookRunner;

import garmeZo.OfficeWork.Twitter.PrepareRequestTokenActivity;
import garmeZo.OfficeWork.engine.GameLevel;
import garmeZo.OfficeWork.engine.GameSession;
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
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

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
		assertTrue(player.getLevelX() > 200);
		assertEquals(screenX, player.getX());
		// the D-pad walks it too, up to the food at 300,300: one more life, 100 more havok
		int lives = stats.getLives();
		assertTrue(app.walkTo(300, 300));
		assertEquals(lives + 1, stats.getLives());
		assertEquals(100, stats.getScore());
		// the outer wall stops it
		assertFalse(app.walkTo(300, 0));
		assertTrue(player.getLevelY() >= 24);
		// a patrolling worker costs a life, also with a D-pad key held through the catch
		assertTrue(app.walkTo(300, 512));
		getCaught(stats, true);
		assertEquals(lives, stats.getLives());
		// the HUD shows both figures
		List<String> texts = new ArrayList<>();
		game.getGameView().draw(new Canvas(Bitmap.createBitmap(AppHarness.WIDTH, AppHarness.HEIGHT, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		assertTrue(texts.contains("Havok: " + stats.getScore()));
		assertTrue(texts.contains("Lives left: " + stats.getLives()));
		// the level paints on a canvas that, as on a device for the manifest's target SDK, refuses
		// a replacing clip
		ReflectionHelpers.callStaticMethod(Canvas.class, "setCompatibilityVersion", ClassParameter.from(int.class, 34));
		game.getGameView().getLevelMap().paint(new Canvas(Bitmap.createBitmap(AppHarness.WIDTH, AppHarness.HEIGHT, Bitmap.Config.ARGB_8888)), 0, 0);
	}

	/**
	 * Stands in the path of mission 1's patrolling worker until it costs a life. Arriving on top
	 * of it from the side only latches the player: the D-pad frees it and it tries again. With
	 * holdKey, a D-pad key is pressed once the player is latched and held until it is freed.
	 */
	private void getCaught(GameStats stats, boolean holdKey) {
		MainView view = (MainView) app.activity.findViewById(ButtonIds.gameView);
		Magnet player = AppHarness.game().getGameView().getLevelMap().getPlayer();
		int lives = stats.getLives();
		for (int tries = 0; tries < 3 && stats.getLives() == lives; tries++) {
			app.walkTo(750, 700);
			// on a retry, the worker first moves on from where the player stood
			if (tries > 0) {
				AppHarness.idle(3000);
			}
			app.walkTo(750, 820);
			boolean held = false;
			for (int wait = 0; wait < 60 && stats.getLives() == lives; wait++) {
				if (holdKey && !held && player.isFrozen()) {
					view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
					held = true;
				} else if (held && !player.isFrozen()) {
					break;
				}
				AppHarness.idle(250);
			}
			if (held) {
				view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
			}
		}
	}

	private <T extends Activity> T waitFor(Class<T> type) {
		for (int wait = 0; wait < 100 && shadowOf(app.activity).peekNextStartedActivity() == null; wait++) {
			AppHarness.idle(100);
		}
		return AppHarness.next(app.activity, type);
	}

	@Test
	public void tiltSteersWhenTheOptionIsOn() throws Exception {
		app.start();
		app.startMission(0, 1);
		SensorManager sensors = (SensorManager) app.activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor field = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		shadowOf(sensors).addSensor(gravity);
		shadowOf(sensors).addSensor(field);
		// back in the foreground, the tracker listens to both sensors
		app.controller.pause().resume();
		AppHarness.game().setSoundEnabled(true);
		Magnet player = AppHarness.game().getGameView().getLevelMap().getPlayer();
		int x = player.getLevelX();
		for (float tilt : new float[] { 0f, 6f }) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, new float[] { tilt, 0f, 9.8f }).build());
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(field, new float[] { 0f, 20f, -40f }).build());
			AppHarness.idle(600);
		}
		assertEquals(512, player.getLevelY(), 6);
		assertTrue(Math.abs(player.getLevelX() - x) > 30);
	}

	@Test
	public void completingALevelShowsResultsUnlocksAndRanks() throws Exception {
		AppHarness.seed("name", "ann");
		AppHarness.seed("password", "pw");
		// logged in to Facebook in an earlier run
		AppHarness.seed("fb", "\u0001");
		RuntimeEnvironment.getApplication().getSharedPreferences("facebook-session", 0).edit()
				.putString("access_token", "earlier").putLong("expires_in", 0).commit();
		app.start();
		// and to Twitter, through the account screen
		OptionsMenuAccountActivity account = Robolectric.buildActivity(OptionsMenuAccountActivity.class).setup().get();
		account.findViewById(WidgetIds.twitterLoginButton).performClick();
		AppHarness.until(() -> shadowOf(account).peekNextStartedActivity() != null);
		PrepareRequestTokenActivity signIn = AppHarness.next(account, PrepareRequestTokenActivity.class);
		AppHarness.until(() -> shadowOf(signIn).peekNextStartedActivity() != null);
		signIn.onNewIntent(new Intent(Intent.ACTION_VIEW, shadowOf(signIn).getNextStartedActivity().getData()));
		AppHarness.until(() -> PreferenceManager.getDefaultSharedPreferences(account).contains("oauth_token"));
		app.startMission(0, 1);
		app.walkTo(880, 512);
		MazeCompletedActivity done = waitFor(MazeCompletedActivity.class);
		AppHarness.until(() -> GameServerStandIn.tweets().stream().anyMatch(t -> t.text.startsWith("Level completed in ")));
		assertTrue(AsyncFacebookRunner.feedPosts().stream().anyMatch(post -> post.startsWith("Level completed in ")));
		AppHarness.idle(1000);
		assertTrue(((TextView) done.findViewById(ButtonIds.completedText)).getText().toString().startsWith("Havok caused: 0"));
		assertTrue(((TextView) done.findViewById(ButtonIds.completedTitle)).getText().toString().contains("Rank: 1"));
		assertTrue(GameServerStandIn.userStats("ann").lastSessionSeconds < 120);
		assertEquals(2, AppHarness.first("levelreached").charAt(0));
		// back from The Man, the screen shows again without counting or posting the level again
		int tweets = GameServerStandIn.tweets().size();
		int posts = AsyncFacebookRunner.feedPosts().size();
		done.onStart();
		AppHarness.idle(1000);
		assertEquals(tweets, GameServerStandIn.tweets().size());
		assertEquals(posts, AsyncFacebookRunner.feedPosts().size());
		done.findViewById(ButtonIds.newGameButton).performClick();
		assertEquals(LayoutIds.level2, shadowOf(app.activity).peekNextStartedActivity().getIntExtra("layout", 0));
		// the next mission starts the player fresh: it walks on toward that mission's exit
		app.briefingStart();
		assertTrue(app.walkTo(480, 160));
	}

	@Test
	public void losingAllLivesEndsTheGame() throws Exception {
		AppHarness.seed("name", "bob");
		AppHarness.seed("password", "pw");
		app.start();
		app.startMission(1, 1);
		GameStats stats = AppHarness.game().getGameView().getGameState();
		while (stats.getLives() > 1) {
			stats.loseLife();
		}
		getCaught(stats, false);
		GameOverActivity over = waitFor(GameOverActivity.class);
		AppHarness.idle(1000);
		assertEquals(1, GameServerStandIn.userStats("bob").livesLost);
		assertEquals("bob, 0, Medium", AppHarness.first("highscores"));
		over.findViewById(ButtonIds.gameOverTheManButton).performClick();
		assertEquals(TheManActivity.class.getName(), shadowOf(over).getNextStartedActivity().getComponent().getClassName());
		over.findViewById(ButtonIds.gameOverContinueButton).performClick();
		assertEquals(1, shadowOf(app.activity).peekNextStartedActivity().getIntExtra("reset_type", -1));
		app.briefingStart();
		assertEquals(10, stats.getLives());
		// the mission goes on: the level runs and the player moves
		assertTrue(AppHarness.game().getGameView().getLevelMap().isRunning());
		assertTrue(app.walkTo(300, 512));
	}


	@Test
	public void finishingMissionEightCompletesTheGame() throws Exception {
		AppHarness.seed("levelreached", "\u0008");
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
		assertEquals(0, AppHarness.first("save").charAt(0));
		assertTrue(app.menuTitles().contains("New Game"));
	}

	@Test
	public void exitSavesDuringAMissionAndShutsDownAtTheBeginScreen() throws Exception {
		AppHarness.seed("levelreached", "\u0003");
		app.start();
		app.startMission(0, 3);
		app.menu(1);
		AppHarness.idle(300);
		assertEquals(2, AppHarness.first("save").charAt(0));
		assertFalse(app.activity.isFinishing());
		app.menu(1);
		assertTrue(app.activity.isFinishing());
	}

	@Test
	public void resumeLastSessionOpensTheSavedMission() throws Exception {
		app.start();
		assertFalse(app.menuTitles().contains("Resume last session"));
		app.stop();
		AppHarness.seed("save", "\u0002");
		app.start();
		assertTrue(app.menuTitles().contains("Resume last session"));
		app.menu(20);
		assertEquals(LayoutIds.level3, shadowOf(app.activity).peekNextStartedActivity().getIntExtra("layout", 0));
		app.briefingStart();
		assertTrue(AppHarness.game().getGameView().getLevelMap().isRunning());
	}

	@Test
	public void rotationCarriesTheLevelOver() throws Exception {
		AppHarness.seed("levelreached", "\u0003");
		app.start();
		app.startMission(0, 1);
		app.walkTo(300, 512);
		Magnet player = AppHarness.game().getGameView().getLevelMap().getPlayer();
		int x = player.getLevelX();
		// turned and turned back before the new surface shows
		app.controller.recreate();
		app.controller.recreate();
		app.activity = app.controller.get();
		AppHarness.fireSurface(app.activity);
		AppHarness.idle(500);
		Magnet after = AppHarness.game().getGameView().getLevelMap().getPlayer();
		assertEquals(x, after.getLevelX());
		assertTrue(AppHarness.game().getGameView().getLevelMap().isRunning());
		// turned to landscape while the view is held at mission 3's top edge, the view still
		// follows the player down
		app.menu(1);
		app.startMission(0, 3);
		assertTrue(app.walkTo(AppHarness.game().getGameView().getLevelMap().getPlayer().getLevelX(), 190));
		RuntimeEnvironment.setQualifiers("+land");
		app.controller.recreate();
		app.activity = app.controller.get();
		AppHarness.fireSurface(app.activity);
		AppHarness.idle(500);
		Magnet turned = AppHarness.game().getGameView().getLevelMap().getPlayer();
		assertTrue(app.walkTo(turned.getLevelX(), 380));
		assertEquals(GameLevel.getMazeHeight() / 2, turned.getCenterY(), 8);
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
		assertEquals(Arrays.asList("New Game", "MultiPlayer", "Options", "The Man", "High Score", "Help", "About", "Promo", "Exit"),
				app.menuTitles());
	}
}
