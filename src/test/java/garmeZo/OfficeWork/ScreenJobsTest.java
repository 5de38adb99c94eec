package garmeZo.OfficeWork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import garmeZo.OfficeWork.Twitter.PrepareRequestTokenActivity;
import garmeZo.OfficeWork.engine.ServerClient;
import garmeZo.OfficeWork.engine.VersionStatus;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import localserver.GameServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The screen jobs (J10-J19) through MainActivity's menu and the screens' buttons, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest {
	/**
	 * JUnit creates a new instance for each test, so each test gets its own harness.
	 */
	private final AppHarness app = new AppHarness();

	@Before
	public void clearServer() {
		GameServerStandIn.clear();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void optionsAreSavedAndRestoredOnNextStart() throws Exception {
		app.start();
		OptionsMenuActivity options = options();
		// The defaults are animations on and music off.
		assertTrue(box(options, WidgetIds.optionsAnimationsCheckBox).isChecked());
		assertFalse(box(options, WidgetIds.optionsMusicCheckBox).isChecked());
		// Each click toggles its box. The landscape radio button is read through the same
		// CompoundButton cast in box.
		box(options, WidgetIds.optionsAnimationsCheckBox).performClick();
		box(options, WidgetIds.optionsMusicCheckBox).performClick();
		options.findViewById(WidgetIds.optionsLandscapeButton).performClick();
		options.findViewById(WidgetIds.optionsSaveButton).performClick();
		assertTrue(options.isFinishing());
		// After restart, the checked states come from the stored record, since the activity is
		// built anew.
		restart();
		options = options();
		assertFalse(box(options, WidgetIds.optionsAnimationsCheckBox).isChecked());
		assertTrue(box(options, WidgetIds.optionsMusicCheckBox).isChecked());
		assertTrue(box(options, WidgetIds.optionsLandscapeButton).isChecked());
		// Save without touching the radio keeps landscape
		options.findViewById(WidgetIds.optionsSaveButton).performClick();
		// The record's fourth char must be 1, which ties it to the landscape choice that Save
		// kept.
		assertEquals(1, AppHarness.first("shipoptions").charAt(3));
	}

	@Test
	public void accountSavesNameAndPasswordOnlyForAValidName() throws Exception {
		app.start();
		OptionsMenuActivity options = options();
		// Bob is refused for its capital letter, and nothing is stored.
		save(account(options), "Bob", "secret");
		assertEquals("Please enter a valid name created only with characters and numbers!", ShadowToast.getTextOfLatestToast());
		assertNull(AppHarness.first("name"));
		OptionsMenuAccountActivity account = account(options);
		// Cancel after typing a valid name must not store it either.
		type(account, "bob_7", "secret");
		account.findViewById(WidgetIds.accountCancelButton).performClick();
		assertTrue(account.isFinishing());
		assertNull(AppHarness.first("name"));
		// A valid name stores name and password in separate stores, each as a single record.
		save(account(options), "bob_7", "secret");
		assertEquals("bob_7", AppHarness.first("name"));
		assertEquals("secret", AppHarness.first("password"));
		account = account(options);
		// The reopened screen is filled in with the stored name.
		assertEquals("bob_7", text(account, WidgetIds.accountUsernameInput));
		// The high score screen is started from MainActivity, so its Intent is read there.
		account.findViewById(WidgetIds.accountHighScoreButton).performClick();
		assertEquals(MultiplayerCheckHighScoreActivity.class.getName(),
				shadowOf(app.activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void accountNameRuleAcceptsTwoToFifteenLowercaseDigitsDashAndUnderscore() throws Exception {
		app.start();
		OptionsMenuAccountActivity account = account(options());
		// Each pair is the name tried and the name expected in the store afterwards: an accepted
		// name replaces the stored one, and a refused one leaves the last accepted name. For
		// example, "a" (1 char) leaves "ab", 16 letters leave the 15-letter name, and a space, a
		// dot, capitals or an empty name are all refused.
		String[][] tried = { { "ab", "ab" }, { "a", "ab" }, { "a-b_9", "a-b_9" }, { "Ab", "a-b_9" },
				{ "abcdefghijklmno", "abcdefghijklmno" }, { "abcdefghijklmnop", "abcdefghijklmno" },
				{ "a b", "abcdefghijklmno" }, { "ab.c", "abcdefghijklmno" }, { "", "abcdefghijklmno" } };
		for (String[] name : tried) {
			// Called directly instead of through the buttons, so only the stored result is
			// checked.
			account.updateCredentials(AppHarness.game(), app.activity, name[0], "pw", true);
			// The tried name is the assertion message, so a failure shows which name broke the
			// rule.
			assertEquals(name[0], name[1], AppHarness.first("name"));
		}
	}

	@Test
	public void facebookButtonLogsInFetchesTheNameKeepsTheSessionAndLogsOut() throws Exception {
		app.start();
		LoginButton button = (LoginButton) account(options()).findViewById(WidgetIds.facebookLoginButton);
		// image compares resource ids of the drawables, so this checks which picture the button
		// shows.
		assertEquals(ImageResources.loggedOutImage, image(button));
		button.performClick();
		// Login completes asynchronously; the wait ends when the fetched name reaches the name
		// store.
		AppHarness.until(() -> "fbuser".equals(AppHarness.first("name")));
		assertEquals("fbuser", AppHarness.game().getPlayerName());
		// The token is kept in the facebook-session preferences and must match the live session's
		// token.
		SharedPreferences session = app.activity.getSharedPreferences("facebook-session", 0);
		String token = session.getString("access_token", null);
		assertEquals(AppHarness.game().getFacebookSession().getAccessToken(), token);
		assertEquals(ImageResources.loggedInImage, image(button));
		// After restart the session is read back from preferences and is still valid.
		restart();
		assertEquals(token, AppHarness.game().getFacebookSession().getAccessToken());
		assertTrue(AppHarness.game().getFacebookSession().isSessionValid());
		button = (LoginButton) account(options()).findViewById(WidgetIds.facebookLoginButton);
		assertEquals(ImageResources.loggedInImage, image(button));
		// A second click logs out: the stored token is removed and the logged-out image returns.
		button.performClick();
		AppHarness.until(() -> !session.contains("access_token"));
		assertEquals(ImageResources.loggedOutImage, image(button));
	}

	@Test
	public void twitterButtonSignsInThroughOAuthKeepsTheTokensAndSignsOut() throws Exception {
		app.start();
		OptionsMenuAccountActivity account = account(options());
		ImageView button = (ImageView) account.findViewById(WidgetIds.twitterLoginButton);
		// Flow: the click starts PrepareRequestTokenActivity, which then starts a browser Intent;
		// passing that Intent's data URI back through onNewIntent delivers the callback a browser
		// would send after sign-in.
		button.performClick();
		AppHarness.until(() -> shadowOf(account).peekNextStartedActivity() != null);
		PrepareRequestTokenActivity signIn = AppHarness.next(account, PrepareRequestTokenActivity.class);
		AppHarness.until(() -> shadowOf(signIn).peekNextStartedActivity() != null);
		Intent browser = shadowOf(signIn).getNextStartedActivity();
		signIn.onNewIntent(new Intent(Intent.ACTION_VIEW, browser.getData()));
		assertTrue(signIn.isFinishing());
		// The button shows the active image only once the tokens are stored.
		AppHarness.until(() -> image(button) == ImageResources.activeImage);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(account);
		assertTrue(GameServerStandIn.isIssuedTwitterToken(prefs.getString("oauth_token", null)));
		assertTrue(prefs.getString("oauth_token_secret", "").length() > 0);
		// A second click signs out and removes the stored token.
		button.performClick();
		AppHarness.until(() -> image(button) == ImageResources.inactiveImage);
		assertFalse(prefs.contains("oauth_token"));
	}

	@Test
	public void highScoreTabsListLocalScoresBestFirst() throws Exception {
		// Scores are seeded out of order and across difficulties.
		AppHarness.seed("highscores", "ann, 120, Easy", "bob, 300, Easy", "cy, 50, Hard");
		app.start();
		// The button's getX gives the menu command id of its entry; the same pattern opens the
		// other screens below.
		TabHost tabs = open(AppHarness.game().highScoreButton.getX(), HighScoreMenuTabActivity.class).getTabHost();
		// Per tab: Easy lists bob 300 before ann 120 by score, Medium has no record and shows the
		// placeholder, and Hard has cy alone.
		String[][] expected = { { "easy", "bob 300\nann 120" }, { "medium", "No scores added yet!" }, { "hard", "cy 50" } };
		for (String[] tab : expected) {
			// Each tab's content is an Intent; building DifficultyActivity from it yields the text
			// the tab would show, without the TabHost launching it.
			Intent page = shadowOf(shadowOf(tabs).getSpecByTag(tab[0])).getContentAsIntent();
			assertEquals(tab[1], text(Robolectric.buildActivity(DifficultyActivity.class, page).setup().get(), WidgetIds.difficultyText));
		}
	}

	@Test
	public void serverHighScoreShowsTheErrorTextThenTheRecordOnRefresh() throws Exception {
		AppHarness.seed("name", "ann");
		AppHarness.seed("password", "pw");
		app.start();
		// The first fetch shows the Internal error text; after updateLivesLost succeeds, Refresh
		// shows the full record with Times fired at 1.
		account(options()).findViewById(WidgetIds.accountHighScoreButton).performClick();
		MultiplayerCheckHighScoreActivity screen = AppHarness.next(app.activity, MultiplayerCheckHighScoreActivity.class);
		AppHarness.until(() -> text(screen, WidgetIds.highScoreText).startsWith("Internal error"));
		assertTrue(AppHarness.game().getServerClient().updateLivesLost());
		screen.findViewById(WidgetIds.highScoreRefreshButton).performClick();
		AppHarness.until(() -> text(screen, WidgetIds.highScoreText).startsWith("Name:"));
		// Zero seconds are formatted as 00:00:00 for both the last and the total session.
		assertEquals("Name: ann\nHavok wrecked: 0\nStolen items count: 0\nTimes fired: 1\nLast session: 00:00:00"
				+ "\nAll sessions: 00:00:00\nRank: 1\nTotal number of levels played in row: 0", text(screen, WidgetIds.highScoreText));
	}

	@Test
	public void serverClientParsesTheSevenFieldHighScoreRecordAndItsErrors() throws Exception {
		AppHarness.seed("name", "ann");
		app.start();
		ServerClient client = AppHarness.game().getServerClient();
		// A one-element array, so the handler lambda can read a value the loop changes.
		String[] answer = { "" };
		// Port 0 binds a free port on loopback; the actual port is read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = answer[0].getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// Replaces the proxy port that setProxyProperties set, so the client's requests reach this
		// server.
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			// The seven plus-separated fields are havok, stolen items, last-session seconds,
			// all-sessions seconds, times fired, rank and levels in a row. 3725 s is 1 h 2 min 5
			// s, giving 01:02:05, and 90061 s is 25 h 1 min 1 s, giving 25:01:01, so hours do not
			// wrap at 24. Six fields or an unknown error text both give Could not retrieve
			// HighScore.
			String[][] cases = {
					{ "1234+56+3725+90061+7+3+12", "Name: ann\nHavok wrecked: 1234\nStolen items count: 56\nTimes fired: 7"
							+ "\nLast session: 01:02:05\nAll sessions: 25:01:01\nRank: 3\nTotal number of levels played in row: 12" },
					{ "Invalid username", "Invalid username! Make sure the username and password are correct!" },
					{ "Invalid High Score number", "Internal error! Try again later." },
					{ "1+2+3+4+5+6", "Could not retrieve HighScore" },
					{ "Invalid password", "Could not retrieve HighScore" } };
			for (String[] c : cases) {
				answer[0] = c[0];
				// The server's answer is the assertion message, so a failure names its case.
				assertEquals(c[0], c[1], client.getHighScoreText());
			}
		} finally {
			server.stop(0);
			GameServerStandIn.setProxyProperties();
		}
	}

	@Test
	public void theManSendsTheTypedMessageAndRefusesAnEmptyOne() throws Exception {
		AppHarness.seed("name", "ann");
		AppHarness.seed("password", "pw");
		app.start();
		TheManActivity man = open(AppHarness.game().theManButton.getX(), TheManActivity.class);
		// An empty input is refused with a toast before anything is sent.
		man.findViewById(WidgetIds.theManSendButton).performClick();
		assertEquals("Please enter some text to send first", ShadowToast.getTextOfLatestToast());
		((EditText) man.findViewById(WidgetIds.theManInput)).setText("coffee & cake");
		man.findViewById(WidgetIds.theManSendButton).performClick();
		assertEquals("Love nugget sent", ShadowToast.getTextOfLatestToast());
		AppHarness.until(() -> GameServerStandIn.messages().size() == 1);
		assertEquals("ann", GameServerStandIn.messages().get(0).from);
		assertEquals("coffee & cake", GameServerStandIn.messages().get(0).text);
	}

	@Test
	public void promoCodeIsRefusedWhenWrongAndRemovesPromoAndAdWhenRight() throws Exception {
		app.start();
		PromoActivity promo = open(AppHarness.game().promoButton.getX(), PromoActivity.class);
		EditText code = (EditText) promo.findViewById(WidgetIds.promoCodeInput);
		code.setText("free-stuff");
		promo.findViewById(WidgetIds.promoSubmitButton).performClick();
		assertEquals("Invalid promo code", ShadowToast.getTextOfLatestToast());
		// A wrong code keeps the screen open.
		assertFalse(promo.isFinishing());
		code.setText("whjmd-8d8br");
		promo.findViewById(WidgetIds.promoSubmitButton).performClick();
		assertTrue(promo.isFinishing());
		// The accepted code closes the screen and stores a record holding the single char 1.
		assertEquals("\1", AppHarness.first("promors"));
		restart();
		// After restart the menu has no Promo entry and the ad container has no children.
		assertFalse(app.menuTitles().contains("Promo"));
		assertEquals(0, ((ViewGroup) app.activity.findViewById(ButtonIds.adContainer)).getChildCount());
	}

	@Test
	public void aboutAndHelpOpenAndClose() throws Exception {
		app.start();
		CreditsActivity credits = open(AppHarness.game().aboutButton.getX(), CreditsActivity.class);
		assertTrue(shown(credits.getWindow().getDecorView()).contains("Credits"));
		credits.findViewById(WidgetIds.creditsCloseButton).performClick();
		assertTrue(credits.isFinishing());
		// back resumes MainActivity, which open paused, before the next menu pick.
		back();
		HelpActivity help = open(AppHarness.game().helpButton.getX(), HelpActivity.class);
		assertTrue(shown(help.getWindow().getDecorView()).contains("How to play"));
		help.findViewById(WidgetIds.helpCloseButton).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void multiPlayerNeedsAnAccountThenChecksTheVersion() throws Exception {
		app.start();
		int multiPlayer = AppHarness.game().multiPlayerButton.getX();
		app.menu(multiPlayer);
		// Without a stored name and password, the version check is not reached and a toast asks
		// for the account.
		assertEquals("Please set the name and password in options menu!", ShadowToast.getTextOfLatestToast());
		save(account(options()), "ann", "pw");
		back();
		// A minimum version one above the app's own forces the wrong-version result.
		GameServerStandIn.setMinVersion(AppHarness.game().getVersionCode() + 1);
		app.menu(multiPlayer);
		AppHarness.until(() -> AppHarness.game().getVersionCheckState() == VersionStatus.VERSION_CHECKED_WRONG);
		assertEquals("Please update your SpaceRocket version to play multiplayer games", ShadowToast.getTextOfLatestToast());
		// A minimum of 1 lets the same app pass the check.
		GameServerStandIn.setMinVersion(1);
		app.menu(multiPlayer);
		AppHarness.until(() -> AppHarness.game().getVersionCheckState() == VersionStatus.VERSION_CHECKED_OK);
	}

	/**
	 * Stops the game thread and starts a new MainActivity; record stores and preferences carry
	 * over.
	 */
	private void restart() throws Exception {
		app.stop();
		app.start();
	}

	/** Opens the screen of a menu entry; MainActivity goes to the background under it. */
	private <T extends Activity> T open(int command, Class<T> type) {
		app.menu(command);
		T screen = AppHarness.next(app.activity, type);
		// Pausing MainActivity mirrors it going under the new screen; back resumes it.
		app.controller.pause();
		return screen;
	}

	/** Back from the screens to MainActivity. */
	private void back() {
		app.controller.resume();
	}

	private OptionsMenuActivity options() {
		return open(AppHarness.game().optionsButton.getX(), OptionsMenuActivity.class);
	}

	/** The account screen that a click on Account in the options screen opens. */
	private OptionsMenuAccountActivity account(Activity options) {
		options.findViewById(WidgetIds.optionsAccountButton).performClick();
		// The account screen's Intent is taken from MainActivity's queue, where the options
		// screen's click put it.
		return AppHarness.next(app.activity, OptionsMenuAccountActivity.class);
	}

	private static void type(Activity account, String name, String password) {
		((EditText) account.findViewById(WidgetIds.accountUsernameInput)).setText(name);
		((EditText) account.findViewById(WidgetIds.accountPasswordInput)).setText(password);
	}

	private static void save(Activity account, String name, String password) {
		type(account, name, password);
		account.findViewById(WidgetIds.accountSaveButton).performClick();
		// Save must close the screen whether or not the name was accepted.
		assertTrue(account.isFinishing());
	}

	private static CompoundButton box(Activity activity, int id) {
		return (CompoundButton) activity.findViewById(id);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int image(ImageView button) {
		// The resource id the drawable was created from, for comparing with ImageResources ids.
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	/** All text the view shows. */
	private static String shown(View view) {
		// Depth-first: a TextView gives its text plus a newline, a group concatenates its children
		// in order, and any other view gives an empty string.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text.append(shown(((ViewGroup) view).getChildAt(i)));
		}
		return text.toString();
	}

}
