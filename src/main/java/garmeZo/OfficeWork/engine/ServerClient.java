/*
 * Talks to the game server over HTTP POST. Each public request method builds a URL-encoded form
 * payload, mostly with the player's name and password, opens a fresh connection through
 * openConnection and sends it through sendRequest. sendRequest holds requestLock, so requests from
 * the background tasks and threads run one at a time. Replies are read whole as text and compared
 * with fixed strings such as "1" or "Done", and errors reach the user as toasts posted to the UI
 * thread through ToastRunnable. SetOnlineTask, ResetSessionTask and VersionCheckThread call the
 * blocking methods off the UI thread.
 */
package garmeZo.OfficeWork.engine;

import android.app.Activity;
import android.widget.Toast;

import garmeZo.OfficeWork.MainApp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public final class ServerClient {
	private String serverUrl;

	private GameSession host;
	
	private String lastResponse = "";
	
	private String lastMessage = "";
	
	private String lastError = "";
	
	private String internalErrorMessage = "Internal error. Try again!";
	
	private String noWaitingPlayerMessage = "No waiting player at this moment!";
	
	private String badLoginMessage = "Error! Make sure the username and password are correct.";
	
	private String invalidUsernameMessage = "Invalid username";
	
	private String invalidPasswordMessage = "Invalid password";
	
	private String invalidCoopNameMessage = "Invalid coopname value";
	
	private String duplicateUserMessage = "Internal error! Multiple users with same username";
	
	private String invalidMagicNumberMessage = "Invalid magic number";
	
	private String noServersMessage = "No game servers available!";
	
	private AtomicBoolean resetFlag = new AtomicBoolean();
	
	private AtomicBoolean connectionOpened = new AtomicBoolean();
	
	private AtomicBoolean resetFinished = new AtomicBoolean();
	
	private AtomicBoolean syncPending = new AtomicBoolean();
	
	private String lastStatus = "";

	private AtomicBoolean cancelled = new AtomicBoolean();
	
	private String lastPayload = "";

	private ReentrantLock requestLock = new ReentrantLock();
	
	private ReentrantLock threadLock = new ReentrantLock();
	
	private Thread worker;
	
	public ServerClient(GameSession session) {
		host = session;
		
		serverUrl = "http://game-server.example/office/ow_mobile_session.php/";
	}
	
	public final void cancel() {
		threadLock.lock();
		try {
			if (worker != null)
				worker.interrupt();
		} finally {
			threadLock.unlock();
		}
		
		cancelled.set(true);
	}
	
	/**
	 * Reports a finished resetSession once: the flag is cleared as it is read, so a second call
	 * returns false until the next reset completes.
	 */
	public final boolean takeResetFinished() {
		return resetFinished.getAndSet(false);
	}
	
	/**
	 * Returns null after an IOException, once a toast has been shown; sendRequest turns a null
	 * connection into an empty reply, which callers treat as a failed request. Each connection
	 * serves one request, since sendRequest disconnects it.
	 */
	private HttpURLConnection openConnection() {
		HttpURLConnection hc = null;
		
	    try {
		    URL url = new URL(serverUrl);
		    
		    hc = (HttpURLConnection) url.openConnection();
		    
		    if (hc == null)
		    	System.out.println("hc == null");
    	    
	    	hc.setRequestMethod("POST");
		    hc.setRequestProperty("User-Agent", "Profile/MIDP-1.0 Confirguration/CLDC-1.0");
			hc.setRequestProperty("Accept_Language", "en-US");
			hc.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			hc.setUseCaches(false);
			hc.setDoInput(true);
			hc.setDoOutput(true);
			
			connectionOpened.set(true);
	    }
	    catch( IOException e ) {
	    	showToast("Could not connect to main server! Check connection settings!", MainApp.getGame().getActivity());
	    	hc = null;
	    }
	    
	   	return hc;
	}
	
	// Form values are URL-encoded, so an '&' or '=' in them stays part of the value.
	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	private void showToast(final String message, final Activity a) {
		a.runOnUiThread(new ToastRunnable(this, a, message));
	}
	
	/**
	 * Writes the payload, then reads the reply until end of stream, one byte per char. Both
	 * streams are closed with their close errors ignored, and the connection is disconnected; an
	 * IOException from writing or reading still reaches the caller after that cleanup.
	 */
	private String sendRequest(String request, HttpURLConnection httpConnection) throws IOException {
		DataOutputStream outputData = null; 
		DataInputStream inputData = null;
		StringBuilder sb;
		
		requestLock.lock();
		
		try {
			
		if (httpConnection == null)
			return "";
		
		try
		{
			outputData = new DataOutputStream(httpConnection.getOutputStream());
			
			outputData.write(request.getBytes());
			outputData.flush();
			inputData = new DataInputStream(httpConnection.getInputStream());
			sb = new StringBuilder();
			
			// the whole response is read character by character
			int read;
			while ((read = inputData.read()) != -1) {
				sb.append((char) read);
			}
		}
		finally
		{
			try {
				if (outputData != null)
					outputData.close();
			} catch (IOException ioe) {
				;
			}
			
			try {
				if (inputData != null)
					inputData.close();
			} catch (IOException ioe) {
				;
			}
			
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
		}
		
		return sb.toString();
		
		} finally {
			requestLock.unlock();
		}
	}
	
	/**
	 * Returns true only for a reply of "1". Without a player name both fields carry the literal
	 * text null, because concatenating null onto a String appends "null"; the password is sent
	 * only when a name is set.
	 */
	public final boolean sendMessage(String msg) {
	    String response;

	    String payload = "username=";
	    
	    if (host.getPlayerName() != null && !host.getPlayerName().equals("")) {
	    	payload += encode(host.getPlayerName());
	    }
	    else {
	    	payload += null;
	    }
	    	
	    payload += "&password=";
	    
	    if (host.getPlayerName() != null && !host.getPlayerName().equals("")) {
	    	payload += encode(host.getPassword());
	    }
	    else {
	    	payload += null;
	    }

	    payload += "&msg=";
	    payload += encode(msg);
	    
	    try {
	    	response = sendRequest(payload, openConnection());
		  	if (response.equalsIgnoreCase("1"))
		  		return true;

	    } catch (IOException e) {
			e.printStackTrace();
		}

	    return false;
	}
	
	/**
	 * Sends the same credentials with update_lives_lost=1; returns false without a player name, on
	 * an IOException, or for any reply other than "1".
	 */
	public final boolean updateLivesLost() {
	    String response;

		if (host.getPlayerName() != null && !host.getPlayerName().equals("")) {
			
			host.getGameView().getGameState();
		    
			String payload = "username=";
		    
		    payload += encode(host.getPlayerName());
		    
		    payload += "&password=";
		    
		    payload += encode(host.getPassword());
		    
		    payload += "&update_lives_lost=1";
		    
		    try {
		    	response = sendRequest(payload, openConnection());
		  	  	if (response.equalsIgnoreCase("1"))
		  	  		return true;

		    } catch (IOException e) {
				e.printStackTrace();
			}
		}
	    return false;
	}
	
	/**
	 * Sends the current GameStats, with the session time turned from milliseconds into whole
	 * seconds, e.g. 90500 ms is sent as 90.
	 */
	public final boolean updateData() {
	    String response;

		if (host.getPlayerName() != null && !host.getPlayerName().equals("")) {

			GameStats stats = host.getGameView().getGameState();
			
			String payload = "username=";
		    
		    payload += encode(host.getPlayerName());
		    
		    payload += "&password=";
		    
		    payload += encode(host.getPassword());
		    
		    payload += "&update_data=1";
		    
		    payload += "&beta=1";
		    
		    payload += "&score="+ stats.getScore();
		    
		    payload += "&num_powerups="+ stats.getItemsTaken();
		    
		    payload += "&session_time="+ stats.getLastEventTime() / 1000L;
		    
		    payload += "&levels="+ stats.getLevelsCompleted();
		    
		    try {
		    	response = sendRequest(payload, openConnection());
		  	  	if (response.equalsIgnoreCase("1"))
		  	  		return true;

		    } catch (IOException e) {
				e.printStackTrace();
			}
		}
	    return false;
	}
	
	/**
	 * Expects at least seven '+' separated fields: havoc, stolen items, last session seconds, all
	 * sessions seconds, times fired, rank and levels. Two fixed server error replies map to their
	 * own messages. Fewer fields yield "Could not retrieve HighScore", an IOException shows a
	 * toast and yields the same text, and non-numeric session fields throw NumberFormatException.
	 */
	public final String getHighScoreText() {
		String payload = "username=";
		
		if (host.getPlayerName() != null && !host.getPlayerName().equals("")) {
		    
		    payload += encode(host.getPlayerName());
		    
		    payload += "&password=";
		    
		    payload += encode(host.getPassword());
		    
		    payload += "&highscore_mm=1";
		    
		    payload += "&beta=1";
		    
		    try {
		    	String response = sendRequest(payload, openConnection());
		  	  	if (response.equalsIgnoreCase(invalidUsernameMessage))
		  	  		return "Invalid username! Make sure the username and password are correct!";
		  	  	
		  	  	if (response.equalsIgnoreCase("Invalid High Score number"))
		  	  		return "Internal error! Try again later.";
		  	  	
		  	  	boolean firstFound = false;
		  	  	boolean secondFound = false;
		  	  	boolean thirdFound = false;
		  	  	boolean fourthFound = false;
		  	  	boolean fifthFound = false;
		  	  	boolean sixthFound = false;
		  	  	boolean seventhFound = false;
		  	  	
		  	  	byte[] b = response.getBytes();
		  	  	
		  	  	String stringHavoc = null;
		  	  	String stringStolenItems = null;
		  	  	String stringLastSession = null;
		  	  	String stringAllSessions = null;
		  	  	String stringTimesFired = null;
		  	  	String stringRank = null;
		  	  	
		  	  	// the response holds '+' separated fields
		  	  	int firstIndex;
		  	  	for (firstIndex = 0; firstIndex < b.length; firstIndex++) {
		  	  		if (b[firstIndex] == 0x2B) {
		  	 	  		stringHavoc = new String (response.substring(0, firstIndex));
		  	  			firstFound = true;
		  	  			break;
		  	  		}
		  	  	}
		  	  	
		  	  	int secondIndex;
		  	  	for (secondIndex = firstIndex + 1; secondIndex < b.length; secondIndex++) {
		  	  		if (b[secondIndex] == 0x2B) {
		  	 	  		stringStolenItems = new String (response.substring(firstIndex + 1, secondIndex));
		  	  			secondFound = true;
		  	  			break;
		  	  		}
		  	  	}
		  	  	
		  	  	int thirdIndex;
		  	  	for (thirdIndex = secondIndex + 1; thirdIndex < b.length; thirdIndex++) {
		  	  		if (b[thirdIndex] == 0x2B) {
		  		  		stringLastSession = new String (response.substring(secondIndex + 1, thirdIndex));
		  	  			thirdFound = true;
		  	  			break;
		  	  		}
		  	  	}
		  	  	
		  	  	int fourthIndex;
		  	  	for (fourthIndex = thirdIndex + 1; fourthIndex < b.length; fourthIndex++) {
		  	  		if (b[fourthIndex] == 0x2B) {
		  		  		stringAllSessions = new String (response.substring(thirdIndex + 1, fourthIndex));
		  	  			fourthFound = true;
		  	  			break;
		  	  		}
		  	  	}
		  	  	
		  	  	int fifthIndex;
		  	  	for (fifthIndex = fourthIndex + 1; fifthIndex < b.length; fifthIndex++) {
		  	  		if (b[fifthIndex] == 0x2B) {
		  		  		stringTimesFired = new String (response.substring(fourthIndex + 1, fifthIndex));
		  		  		stringRank = new String (response.substring(fifthIndex + 1, response.length()));
		  	  			fifthFound = true;
		  	  			break;
		  	  		}
		  	  	}
		  	  	
		  	  	String stringLevels = null;
		  	  	
		  	  	// This loop never stops early, so the levels field starts after the last '+' and
		  	  	// the rank takes everything between the fifth separator and that one.
		  	  	for (int i = fifthIndex + 1; i < b.length; i++) {
		  	  		if (b[i] == 0x2B) {
		  		  		stringRank = new String (response.substring(fifthIndex + 1, i));
		  		  		stringLevels = new String (response.substring(i + 1, response.length()));
		  	  			sixthFound = true;
		  	  			seventhFound = true;
		  	  		}
		  	  	}
		  	  	
		  	  	if (firstFound && secondFound && thirdFound && fourthFound && fifthFound && sixthFound && seventhFound) {
		  	  		// Seconds become hh:mm:ss, e.g. 3725 gives 1 hour, 125 seconds left, then 2
		  	  		// minutes and 5 seconds, shown as 01:02:05; hours of 100 or more print all
		  	  		// their digits.
		  	  		int lastSeconds = Integer.parseInt(stringLastSession);
		  	  		int hrs = lastSeconds / 3600;
		  	  		int minutesLeft = lastSeconds - hrs * 3600;
		  		    int mins = minutesLeft / 60;
		  		  	int seconds = minutesLeft - mins * 60;
		  	  		String hours = (hrs < 10 ? "0" : "") + String.valueOf(hrs);
		  		  	String minutes = (mins < 10 ? "0" : "") + String.valueOf(mins);
			  		String secs = (seconds < 10 ? "0" : "") + String.valueOf(seconds);
		  	  		String lastTime = hours + ":" + minutes + ":" + secs;
		  	  		
		  	  		int allSeconds = Integer.parseInt(stringAllSessions);
		  	  		int allHrs = allSeconds / 3600;
		  	  		int allMinutesLeft = allSeconds - allHrs * 3600;
		  	  		int allMins = allMinutesLeft / 60;
		  	  		int allSecs = allMinutesLeft - allMins * 60;
		  	  		String allTime = (allHrs < 10 ? "0" : "") + String.valueOf(allHrs) + ":"
		  	  			+ (allMins < 10 ? "0" : "") + String.valueOf(allMins) + ":"
		  	  			+ (allSecs < 10 ? "0" : "") + String.valueOf(allSecs);
			  	  	
		  	  		String text = "Name: " + host.getPlayerName()
		  	  			+ "\nHavok wrecked: " + stringHavoc
		  	  			+ "\nStolen items count: " + stringStolenItems
		  	  			+ "\nTimes fired: " + stringTimesFired
		  	  			+ "\nLast session: " + lastTime
		  	  			+ "\nAll sessions: " + allTime
		  	  			+ "\nRank: " + stringRank
		  	  			+ "\nTotal number of levels played in row: " + stringLevels;
		  	  		
		  	  		return text;
		  	  	}

		    } catch (IOException e) {
				showToast("Server unreachable", MainApp.getGame().getActivity());
			}
		}
		
		else
			return "Invalid username! Make sure the username and password are correct!";
		
	    return "Could not retrieve HighScore";
	}
	
	/**
	 * Runs setOnline on an AsyncTask, so the request leaves the calling thread.
	 */
	public final void setOnlineAsync(final boolean online) {
		new SetOnlineTask(this, online).execute((Object[]) null);
	}
	
	/**
	 * The host's server online state changes only on a reply of "Done"; without a player name no
	 * request is sent, and an IOException shows a toast.
	 */
	public final void setOnline(boolean online) {
	    String response;
		if (host.getPlayerName() == null || host.getPlayerName().equals("")) {
			return;
		}
		try {
			String payload = "username=";
		    
		    payload += encode(host.getPlayerName());
		    
		    payload += "&password=";
		    
		    payload += encode(host.getPassword());
		    
		    payload += "&online=";
		    
		    payload += online ? "1" : "0";
		    
		    payload += "&beta=1";
		    
	    	response = sendRequest(payload, openConnection());
	  	  	if (response.equalsIgnoreCase("Done")) {
	  	  		host.setServerOnline(online);
	  	  	}

	    } catch (IOException e) {
			showToast("Could not set your statusto online. You will not be able to play multiplayer games", MainApp.getGame().getActivity());
		}
	}
	
	/**
	 * The reply is ignored; the finally block sets resetFinished even after an IOException, so
	 * takeResetFinished reports either outcome.
	 */
	public final void resetSession() {
		try {
			resetFlag.set(false);
			
			String payload = "username=";
		    
		    payload += encode(host.getPlayerName());
		    
		    payload += "&password=";
		    
		    payload += encode(host.getPassword());
		    
		    payload += "&reset=1";
		    
		    payload += "&beta=1";
		    
	    	sendRequest(payload, openConnection());
	    }
	    catch (IOException e) {
			return;
		} finally {
			resetFinished.set(true);
		}
	}
	
	/**
	 * Starts a thread only if the version is not already known good, so a wrong or unknown result
	 * is checked again on the next call.
	 */
	public final void checkVersionAsync() {
		if (host.getVersionCheckState() != VersionStatus.VERSION_CHECKED_OK) {
			new VersionCheckThread(this).start();
		}
	}
	
	/**
	 * Maps "1" to VERSION_CHECKED_OK and "0" to VERSION_CHECKED_WRONG with a toast. Any other
	 * reply, including the empty one from a failed connection, leaves the state unchanged, and an
	 * IOException sets VERSION_UNKNOWN.
	 */
	public final void checkVersion() {
	    String response;
	    
		String payload = "version=" + host.getVersionCode();
		
	    try {
		  	response = sendRequest(payload, openConnection());
		  	
		  	if (response.equalsIgnoreCase("1"))
		  		host.setVersionCheckState(VersionStatus.VERSION_CHECKED_OK);
		  	else if (response.equalsIgnoreCase("0")) {
	  	    	showToast("Please update your SpaceRocket version to play multiplayer games", MainApp.getGame().getActivity());
	  	    	host.setVersionCheckState(VersionStatus.VERSION_CHECKED_WRONG);
		  	}

	    }
	    catch (IOException e) {
	    	showToast("Could not check SpaceRocket version. Please go to the main screen and try multiplayer again", MainApp.getGame().getActivity());
	    	host.setVersionCheckState(VersionStatus.VERSION_UNKNOWN);
	    }
	}
}
