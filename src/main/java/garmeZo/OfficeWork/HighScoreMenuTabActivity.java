/*
 * Builds a three-tab high score screen, one tab per difficulty, where each tab runs
 * DifficultyActivity and receives its score text as the "difficulty" extra. loadScores reads every
 * record from the game view's score enumeration and parses each as "name,score,difficulty". It
 * groups the parsed entries by difficulty, sorts each group, and renders a group as
 * newline-separated "name score" lines, or a placeholder when the group is absent. onStart and
 * onStop open and close a Flurry session.
 */
package garmeZo.OfficeWork;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.flurry.android.FlurryAgent;

import garmeZo.OfficeWork.engine.GameView;
import garmeZo.compat.rms.InvalidRecordIdException;
import garmeZo.compat.rms.RecordEnumeration;
import garmeZo.compat.rms.RecordStoreNotOpenException;
import garmeZo.compat.rms.RecordStoreException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A tab activity for showing nice tabs for high scores.
 *
 */
public class HighScoreMenuTabActivity extends TabActivity {
	/**
	 * The score text is loaded before any tab is built, because each tab's intent carries its text
	 * at creation; when there is no game view, loadScores returns an empty map and every extra is
	 * null.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.highScoreLayout);
		HashMap<String, String> scores = loadScores();
		getResources();
		TabHost tabHost = getTabHost();
		
		// Tab for easy
		{
			// Each tab hosts its own DifficultyActivity, and the tab tag and indicator both use
			// the lowercase key that loadScores writes.
			Intent intent = new Intent().setClass(this, DifficultyActivity.class);
			intent.putExtra("difficulty", scores.get("easy"));
			tabHost.addTab(tabHost.newTabSpec("easy").setIndicator("easy").setContent(intent));
		}
		// Tab for medium
		{
			Intent intent = new Intent().setClass(this, DifficultyActivity.class);
			intent.putExtra("difficulty", scores.get("medium"));
			tabHost.addTab(tabHost.newTabSpec("medium").setIndicator("medium").setContent(intent));
		}
		// Tab for hard
		{
			Intent intent = new Intent().setClass(this, DifficultyActivity.class);
			intent.putExtra("difficulty", scores.get("hard"));
			tabHost.addTab(tabHost.newTabSpec("hard").setIndicator("hard").setContent(intent));
		}
		// Selects the first tab added, easy.
		tabHost.setCurrentTab(0);
		findViewById(WidgetIds.highScoreMenuCloseButton).setOnClickListener(new HighScoreMenuCloseListener(this));
	}

	/**
	 * Returns a map from lowercase difficulty key to display text for that tab.
	 */
	private HashMap<String, String> loadScores() {
		GameView gameView = MainApp.getGame().getGameView();
		HashMap<String, String> result = new HashMap<String, String>();
		HashMap<String, ArrayList<TabScoreEntry>> scores = new HashMap<String, ArrayList<TabScoreEntry>>();
		if (gameView != null) {
			RecordEnumeration r = gameView.getScoreRecord();
			gameView.getScoreDatabase();
			byte buffer[] = null;
			// These are only read when malformed is false, which means both comma searches in the
			// same iteration succeeded and set all three.
			String playerName = null;
			String scoreString = null;
			String difficulty = null;
			// set for a record without its two commas, which is then skipped
			boolean malformed = false;
			// rebuild, not reset: the enumeration is a snapshot and misses scores recorded since.
			r.rebuild();
			while (r.hasNextElement()) {
				buffer = null;
				malformed = false;
				try {
					// Any of the three record store exceptions is printed and leaves buffer null,
					// so the record is skipped below.
					buffer = r.nextRecord();
				} catch (InvalidRecordIdException e) {
					e.printStackTrace();
				} catch (RecordStoreNotOpenException e) {
					e.printStackTrace();
				} catch (RecordStoreException e) {
					e.printStackTrace();
				}
				// a record that could not be read, or an empty one, is skipped
				if (buffer == null) {
					continue;
				}

				// build a string from it; records look like "name,score,difficulty"
				String recString = new String(buffer);
				int commaLocation = recString.indexOf(',');
				if (commaLocation != -1) {
					playerName = recString.substring(0, commaLocation).trim();
				} else {
					malformed = true;
				}
				// The search starts just past the first comma, and everything after the second
				// comma becomes the difficulty. Example: "Ann, 120 ,Hard" gives name "Ann", score
				// "120" and difficulty "Hard".
				int secondCommaLocation = recString.indexOf(',', commaLocation + 1);
				if (secondCommaLocation != -1) {
					scoreString = recString.substring(commaLocation + 1, secondCommaLocation).trim();
					difficulty = recString.substring(secondCommaLocation + 1, recString.length()).trim();
				} else {
					malformed = true;
				}
				if (!malformed) {
					// The list is created before the score is parsed, so a difficulty whose
					// records all have non-numeric scores still gets an empty list, which renders
					// as empty text rather than the placeholder.
					ArrayList<TabScoreEntry> entries = scores.get(difficulty);
					if (entries == null) {
						entries = new ArrayList<TabScoreEntry>();
						scores.put(difficulty, entries);
					}
					try {
						// A score that is not an integer is printed and that record is dropped.
						entries.add(new TabScoreEntry(this, playerName, Integer.parseInt(scoreString)));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
			for (Map.Entry<String, ArrayList<TabScoreEntry>> entry:scores.entrySet()) {
				// Each group is sorted in place by TabScoreEntry's natural ordering, which sets
				// the line order in its tab.
				Collections.sort(entry.getValue());
			}
			// The stored difficulty text is matched exactly, so only records whose trimmed
			// difficulty reads Hard, Medium or Easy reach a tab.
			ArrayList<TabScoreEntry> hardTab = scores.get("Hard");
			ArrayList<TabScoreEntry> mediumTab = scores.get("Medium");
			ArrayList<TabScoreEntry> easyTab = scores.get("Easy");
			
			if (hardTab != null) {
				StringBuilder sb = new StringBuilder();
				Iterator<TabScoreEntry> it = hardTab.iterator();
				while (it.hasNext()) {
					TabScoreEntry e = it.next();
					// The newline goes only between entries: entries Ann 120 and Bob 90 give "Ann
					// 120\nBob 90", with no trailing newline.
					sb.append(e.playerName).append(" ").append(e.score).append(it.hasNext()?'\n':"");
				}
				result.put("hard", sb.toString());
			} else {
				result.put("hard", "No scores added yet!");
			}
			if (mediumTab != null) {
				StringBuilder sb = new StringBuilder();
				Iterator<TabScoreEntry> it = mediumTab.iterator();
				while (it.hasNext()) {
					TabScoreEntry e = it.next();
					sb.append(e.playerName).append(" ").append(e.score).append(it.hasNext()?'\n':"");
				}
				result.put("medium", sb.toString());
			} else {
				result.put("medium", "No scores added yet!");
			}
			if (easyTab != null) {
				StringBuilder sb = new StringBuilder();
				Iterator<TabScoreEntry> it = easyTab.iterator();
				while (it.hasNext()) {
					TabScoreEntry e = it.next();
					sb.append(e.playerName).append(" ").append(e.score).append(it.hasNext()?'\n':"");
				}
				result.put("easy", sb.toString());
			} else {
				result.put("easy", "No scores added yet!");
			}
		}
		
		return result;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The session opened here is closed in onStop.
		FlurryAgent.onStartSession(this, getString(ViewIds.flurryApiKey));
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}


}
