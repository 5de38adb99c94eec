/*
 * Holds one game's whole session state and links the menus, the game loop and the stored settings.
 * The constructor opens record stores to load high scores, the account name and password, user
 * ids, the server address, options, the highest level reached, the Facebook opt-in and the promo
 * flag. After an activity has been set, startGame builds the ServerClient, GameView and GameLoop
 * and shows the main menu, and handleMenuEvent turns each menu command into an activity launch, a
 * pause or resume, or an exit. shutdown ends the activity, while exitGame tears down the view and
 * loop and rebuilds them through startGame. Shared fields are guarded by a mix of synchronized
 * methods, separate ReentrantLocks and atomic values, so each field should keep using the guard it
 * already has.
 */
package garmeZo.OfficeWork.engine;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import garmeZo.OfficeWork.ButtonIds;
import garmeZo.OfficeWork.CreditsActivity;
import garmeZo.OfficeWork.DifficultySelectionActivity;
import garmeZo.OfficeWork.GameCompletedActivity;
import garmeZo.OfficeWork.HelpActivity;
import garmeZo.OfficeWork.HighScoreMenuTabActivity;
import garmeZo.OfficeWork.LayoutIds;
import garmeZo.OfficeWork.LoginSessionListener;
import garmeZo.OfficeWork.MainActivity;
import garmeZo.OfficeWork.MainApp;
import garmeZo.OfficeWork.MissionActivity;
import garmeZo.OfficeWork.MissionSelectionActivity;
import garmeZo.OfficeWork.OptionsMenuAccountActivity;
import garmeZo.OfficeWork.OptionsMenuActivity;
import garmeZo.OfficeWork.PromoActivity;
import garmeZo.OfficeWork.SessionRestorer;
import garmeZo.OfficeWork.TheManActivity;
import garmeZo.OfficeWork.WallPostListener;
import garmeZo.framework.runtime.GameStartException;
import garmeZo.compat.rms.InvalidRecordIdException;
import garmeZo.compat.rms.RecordEnumeration;
import garmeZo.compat.rms.RecordStore;
import garmeZo.compat.rms.RecordStoreException;
import garmeZo.compat.rms.RecordStoreFullException;
import garmeZo.compat.rms.RecordStoreNotFoundException;
import garmeZo.compat.rms.RecordStoreNotOpenException;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

import java.io.IOException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The same instance is passed into ServerClient, GameView, GameLoop, DifficultyTracker and the
 * runnables it builds, so all of them read and change this one session.
 */
public final class GameSession {
    private String playerName;
    private String password;
    /**
     * Filled by loadUserIds with one string per record of the UserID store, in enumeration order.
     * It stays null when that store has no records.
     */
    private String[] userIds;
    private ServerClient serverClient;
    /**
     * Read and written only through getCurrentScreen and setCurrentScreen, under screenLock.
     */
    private InstanceData currentScreen;
    private Display display;
    private MainActivity activity;
    private VersionStatus versionStatus;
    private OptionsMenuAccountActivity accountActivity;
    /**
     * Set to true by startGame when a save record is found and by saveGame after writing one, and
     * set to false when saveGame has nothing to save. showProgress adds the resume-session button
     * only while it is true.
     */
    private boolean hasSavedGame;
    /**
     * When the game loop is created and this is non-null, startGame launches results once and
     * clears it. When it is null, the options screen opens after a delay.
     */
    private ResultsLauncher resultsLauncher;
    private boolean pauseRequested;
    /**
     * Taken from the first byte of the shipoptions record.
     */
    private int connectionMode;
    private Vibrator vibrator;
    private OrientationTracker controls;
    private boolean soundEnabled;
    ImageView imageView;
    /**
     * Stays true from the time showProgress posts AddImageRunnable until removeImage posts
     * RemoveImageRunnable. Each method flips the flag before posting, so repeated calls post at
     * most one runnable per change.
     */
    private boolean imageShown;
    private GameView gameView;
    private GameLoop gameLoop;
    private boolean gameStarted;
    private String statusText;
    /**
     * Decides the teardown path. While true, shutdown closes the loop's streams and socket and
     * leaves the high score store open, and exitGame waits for the three thread-exit flags.
     */
    private AtomicBoolean online;
    private boolean ended;
    private boolean active;
    /**
     * Read by handleMenuEvent through the synchronized isSearching. It is cleared in startGame.
     */
    private boolean searching;
    private boolean waiting;
    /**
     * If this is true while lobbyJoined is false, an exit command asks the server to reset the
     * session.
     */
    private boolean inLobby;
    private boolean ready;
    private boolean lobbyJoined;
    /**
     * Set by the exit command after it calls resetSession. shutdown then waits until the server
     * client reports that the reset has finished.
     */
    private boolean resetPending;
    /**
     * The second constructor argument of each button matches a case in handleMenuEvent, for
     * example 1 for Exit and 7 for New Game. The label is the name used to add and remove the item
     * in the menu group.
     */
    public NamedPoint exitButton;
    public NamedPoint disconnectButton;
    public NamedPoint playAgainButton;
    public NamedPoint resumeButton;
    public NamedPoint pauseButton;
    public NamedPoint okButton;
    public NamedPoint newGameButton;
    public NamedPoint multiPlayerButton;
    public NamedPoint optionsButton;
    public NamedPoint secondOkButton;
    public NamedPoint helpButton;
    public NamedPoint aboutButton;
    public NamedPoint backButton;
    public NamedPoint sendButton;
    public NamedPoint receivedButton;
    public NamedPoint secondSendButton;
    public NamedPoint secondBackButton;
    public NamedPoint doneButton;
    public NamedPoint thirdBackButton;
    public NamedPoint resumeSessionButton;
    public NamedPoint highScoreButton;
    public NamedPoint theManButton;
    public NamedPoint promoButton;
    /**
     * This flag and the two below are cleared in startGame. exitGame polls all three before it
     * tears down an online session.
     */
    private AtomicBoolean connectionThreadExited;
    private AtomicBoolean sendThreadExited;
    private AtomicBoolean receiveThreadExited;
    private boolean initialized;
    private boolean running;
    private AtomicBoolean scoreSubmitted;
    private boolean stopped;
    /**
     * Set to true at the start of the exit command. It is cleared again only on the offline path
     * that goes back to the begin screen.
     */
    private AtomicBoolean exitSelected;
    /**
     * Built with this session. recordHighScore reads its difficulty to label each entry.
     */
    private DifficultyTracker difficultyTracker;
    /**
     * Tracks a pause the player chose while offline. The Back command resumes the loop only when
     * this is false, so returning from a dialog does not undo a chosen pause.
     */
    private boolean paused;
    /**
     * Guards surfaceHolder in its getter and setter.
     */
    private ReentrantLock surfaceLock;
    /**
     * Set to true as the first step of shutdown. After that, recordHighScore returns without
     * writing, and isExiting reports true.
     */
    private AtomicBoolean shuttingDown;
    private Semaphore sendSemaphore;
    private AtomicBoolean busy;
    /**
     * Guards currentScreen.
     */
    private ReentrantLock screenLock;
    private Semaphore screenSemaphore;
    private ReentrantLock displayLock;
    /**
     * A value of -1 means the orientation is not known yet. The constructor sets -1 when no
     * options are stored, and setDisplay then replaces it with 0 or 1 from the display.
     */
    private AtomicInteger rotation;
    /**
     * Guards activity, because runnables and tasks reach it through getActivity from other
     * threads.
     */
    private ReentrantLock activityLock;
    /**
     * Starts at 1. The getter returns this object itself, so callers can change the shared count.
     */
    private AtomicInteger sessionCounter;
    private AtomicBoolean serverOnline;
    private AtomicBoolean loginPending;
    private ReentrantLock loginLock;
    /**
     * During online play, the Resume command clears this flag instead of resuming, and the Pause
     * command skips pausing the loop while the flag is set.
     */
    private AtomicBoolean remotePause;
    /**
     * exitGame takes this lock with tryLock, so a second concurrent call returns at once instead
     * of waiting.
     */
    private ReentrantLock exitLock;
    /**
     * Guards versionStatus in its getter and setter. startGame also writes versionStatus directly.
     */
    private ReentrantLock versionLock;
    /**
     * The app's versionCode from PackageManager, or 1 when the package lookup fails.
     */
    private AtomicInteger versionCode;
    Facebook facebook;
    /**
     * Sends requests through the facebook session without blocking the caller. postToWall uses it
     * for feed posts.
     */
    private AsyncFacebookRunner facebookRequester;
    private AtomicBoolean feedPosted;
    /**
     * Set when the constructor starts Facebook authorization. takePublishRequested reports it once
     * and clears it.
     */
    private AtomicBoolean publishRequested;
    private AtomicBoolean activityRecreating;
    private AtomicBoolean updatePending;
    /**
     * The highest mission that may be chosen. It is loaded from the first byte of the levelreached
     * store, or is 1 when that store is empty. unlockNextLevel raises it by one at a time and
     * never past 8.
     */
    private AtomicInteger maxLevel;
    /**
     * Guards gameView in getGameView and while startGame creates the view.
     */
    private ReentrantLock gameViewLock;
    Context context;
    private SurfaceHolder surfaceHolder;
    private View view;
    /**
     * Kept open for the session. recordHighScore appends entries to it, and shutdown closes it
     * only when the session is offline.
     */
    private RecordStore highScoreStore;
    private RecordStore nameStore;
    private RecordStore passwordStore;
    private RecordStore userIdStore;
    private RecordStore httpIpStore;
    private RecordStore levelStore;
    private RecordStore facebookStore;
    /**
     * Enumerates the fb store. Only its first record is read, as the opt-in flag.
     */
    private RecordEnumeration facebookRecords;
    /**
     * Orders highScoreRecords, which sets the record that recordHighScore removes when the store
     * grows too large.
     */
    private ScoreComparator scoreComparator;
    private RecordEnumeration highScoreRecords;
    private RecordEnumeration nameRecords;
    private RecordEnumeration passwordRecords;
    private RecordEnumeration userIdRecords;
    private RecordEnumeration httpIpRecords;
    /**
     * True when the first byte of the first promors record is non-zero. While it is true,
     * showProgress leaves out the Promo button.
     */
    private boolean promoSeen;
    /**
     * The text of the first httpip record, or a built-in default when that store has no records.
     */
    private String serverAddress;

    /**
     * Each open or read is wrapped on its own, so one failure prints a stack trace and leaves that
     * store or enumeration null while the rest continue. The later steps depend on this order:
     * stores are opened first, then enumerations are made, and only then are player details, user
     * ids and the server address read.
     */
    public GameSession(Context context, SurfaceHolder surfaceHolder, View view) {
        // Opened only to read the promo flag, then closed before the constructor returns.
        RecordStore promoStore = null;
        this.gameStarted = false;
        this.statusText = "";
        this.online = new AtomicBoolean();
        this.ended = false;
        this.active = true;
        this.searching = false;
        this.waiting = false;
        this.inLobby = false;
        this.ready = false;
        this.lobbyJoined = false;
        this.resetPending = false;
        // The buttons are built before any store access, so they exist even when every store fails
        // to open.
        this.exitButton = new NamedPoint("Exit", 1, 99);
        this.disconnectButton = new NamedPoint("Disconnect", 2);
        this.playAgainButton = new NamedPoint("Play Again", 3, 0);
        this.resumeButton = new NamedPoint("Resume", 4, 3);
        this.pauseButton = new NamedPoint("Pause", 5, 3);
        this.okButton = new NamedPoint("Ok", 6);
        this.newGameButton = new NamedPoint("New Game", 7, 0);
        this.multiPlayerButton = new NamedPoint("MultiPlayer", 8, 2);
        this.optionsButton = new NamedPoint("Options", 9, 4);
        this.secondOkButton = new NamedPoint("Ok", 10);
        this.helpButton = new NamedPoint("Help", 11, 6);
        this.aboutButton = new NamedPoint("About", 12, 7);
        this.backButton = new NamedPoint("Back", 13);
        this.sendButton = new NamedPoint("Send", 14);
        this.receivedButton = new NamedPoint("Received", 15);
        this.secondSendButton = new NamedPoint("Send", 16);
        this.secondBackButton = new NamedPoint("Back", 17);
        this.doneButton = new NamedPoint("Done", 18);
        this.thirdBackButton = new NamedPoint("Back", 19);
        this.resumeSessionButton = new NamedPoint("Resume last session", 20, 1);
        this.highScoreButton = new NamedPoint("High Score", 21, 5);
        this.theManButton = new NamedPoint("The Man", 22, 5);
        this.promoButton = new NamedPoint("Promo", 23, 8);
        this.connectionThreadExited = new AtomicBoolean();
        this.sendThreadExited = new AtomicBoolean();
        this.receiveThreadExited = new AtomicBoolean();
        this.initialized = false;
        this.running = false;
        this.scoreSubmitted = new AtomicBoolean();
        this.stopped = false;
        this.exitSelected = new AtomicBoolean();
        this.difficultyTracker = new DifficultyTracker(this);
        this.paused = false;
        this.surfaceLock = new ReentrantLock();
        this.shuttingDown = new AtomicBoolean();
        this.sendSemaphore = new Semaphore(1);
        this.busy = new AtomicBoolean();
        this.screenLock = new ReentrantLock();
        this.screenSemaphore = new Semaphore(1);
        this.displayLock = new ReentrantLock();
        this.rotation = new AtomicInteger();
        this.activityLock = new ReentrantLock();
        this.sessionCounter = new AtomicInteger(1);
        this.serverOnline = new AtomicBoolean();
        this.loginPending = new AtomicBoolean();
        this.loginLock = new ReentrantLock();
        this.remotePause = new AtomicBoolean();
        this.exitLock = new ReentrantLock();
        this.versionLock = new ReentrantLock();
        this.versionCode = new AtomicInteger();
        this.facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
        this.facebookRequester = new AsyncFacebookRunner(this.facebook);
        this.feedPosted = new AtomicBoolean();
        this.publishRequested = new AtomicBoolean();
        this.activityRecreating = new AtomicBoolean();
        this.updatePending = new AtomicBoolean();
        this.maxLevel = new AtomicInteger();
        this.gameViewLock = new ReentrantLock();
        // Assigns these under the object monitor, the same one the synchronized getView and
        // setView use.
        synchronized (this) {
            this.context = context;
            this.surfaceHolder = surfaceHolder;
            this.view = view;
        }
        try {
            // Passing true creates the store when it is missing, so a first run starts with an
            // empty store.
            this.highScoreStore = RecordStore.open(context, "highscores", true);
        }
        catch (RecordStoreFullException recordStoreFullException) {
            recordStoreFullException.printStackTrace();
        }
        catch (RecordStoreNotFoundException recordStoreNotFoundException) {
            recordStoreNotFoundException.printStackTrace();
        }
        catch (RecordStoreException recordStoreException) {
            recordStoreException.printStackTrace();
        }
        try {
            this.nameStore = RecordStore.open(context, "name", true);
        }
        catch (RecordStoreFullException recordStoreFullException) {
            recordStoreFullException.printStackTrace();
        }
        catch (RecordStoreNotFoundException recordStoreNotFoundException) {}
        catch (RecordStoreException recordStoreException) {
            recordStoreException.printStackTrace();
        }
        try {
            this.passwordStore = RecordStore.open(context, "password", true);
        }
        catch (RecordStoreFullException recordStoreFullException) {
            recordStoreFullException.printStackTrace();
        }
        catch (RecordStoreException recordStoreException) {
            recordStoreException.printStackTrace();
        }
        catch (RecordStoreNotFoundException recordStoreNotFoundException) {
            recordStoreNotFoundException.printStackTrace();
        }
        try {
            this.userIdStore = RecordStore.open(context, "UserID", true);
        }
        catch (RecordStoreFullException recordStoreFullException) {
            recordStoreFullException.printStackTrace();
        }
        catch (RecordStoreException recordStoreException) {
            recordStoreException.printStackTrace();
        }
        catch (RecordStoreNotFoundException recordStoreNotFoundException) {
            recordStoreNotFoundException.printStackTrace();
        }
        try {
            this.httpIpStore = RecordStore.open(context, "httpip", true);
        }
        catch (RecordStoreFullException recordStoreFullException) {
            recordStoreFullException.printStackTrace();
        }
        catch (RecordStoreException recordStoreException) {
            recordStoreException.printStackTrace();
        }
        catch (RecordStoreNotFoundException recordStoreNotFoundException) {
            recordStoreNotFoundException.printStackTrace();
        }
        // Opened with false so that a missing store can be detected. In that case the defaults are
        // used: active is set to true and rotation to -1, which lets setDisplay work out the
        // orientation later.
        RecordStore shipOptionsStore;
        try {
            shipOptionsStore = RecordStore.open(context, "shipoptions", false);
        }
        catch (RecordStoreFullException recordStoreFullException) {
            recordStoreFullException.printStackTrace();
            shipOptionsStore = null;
        }
        catch (RecordStoreException recordStoreException) {
            recordStoreException.printStackTrace();
            shipOptionsStore = null;
        }
        catch (RecordStoreNotFoundException recordStoreNotFoundException) {
            // no stored options yet: fall back to defaults
            this.setActive(true);
            this.setRotation(-1);
            shipOptionsStore = null;
        }
        try {
            // Created if missing. An empty store leaves maxLevel at 1 in the next step.
            this.levelStore = RecordStore.open(context, "levelreached", true);
        }
        catch (RecordStoreFullException recordStoreFullException) {
            recordStoreFullException.printStackTrace();
        }
        catch (RecordStoreException recordStoreException) {
            recordStoreException.printStackTrace();
        }
        catch (RecordStoreNotFoundException recordStoreNotFoundException) {
            recordStoreNotFoundException.printStackTrace();
        }
        try {
            // Only the first record is read. For example, a stored byte of 3 lets missions up to 3
            // be selected.
            final RecordEnumeration levelRecords = this.levelStore.enumerateRecords(null, false);
            if (levelRecords.hasNextElement()) {
                try {
                    this.maxLevel.set(levelRecords.nextRecord()[0]);
                }
                catch (InvalidRecordIdException invalidRecordIdException) {
                    invalidRecordIdException.printStackTrace();
                }
                catch (RecordStoreException recordStoreException) {
                    recordStoreException.printStackTrace();
                }
            }
            else {
                this.maxLevel.set(1);
            }
        }
        catch (RecordStoreNotOpenException recordStoreNotOpenException) {
            recordStoreNotOpenException.printStackTrace();
        }
        // Set to 1 only when the fb store does not exist. In that case the Facebook step is
        // skipped and facebookRecords stays null.
        int fbStoreMissing;
        try {
            // Opened with false, so this constructor never creates the fb store.
            this.facebookStore = RecordStore.open(context, "fb", false);
            fbStoreMissing = 0;
        }
        catch (RecordStoreFullException recordStoreFullException) {
            recordStoreFullException.printStackTrace();
            fbStoreMissing = 0;
        }
        catch (RecordStoreException recordStoreException) {
            recordStoreException.printStackTrace();
            fbStoreMissing = 0;
        }
        catch (RecordStoreNotFoundException recordStoreNotFoundException) {
            recordStoreNotFoundException.printStackTrace();
            fbStoreMissing = 1;
        }
        if (fbStoreMissing == 0) {
            try {
                this.facebookRecords = this.facebookStore.enumerateRecords(null, false);
                if (this.facebookRecords.hasNextElement()) {
                    try {
                        // a stored 1 means the user opted in to Facebook posting
                        if (this.facebookRecords.nextRecord()[0] == 1 && !SessionRestorer.restoreSession(this.facebook, context)) {
                            // Reached only when the flag is 1 and restoreSession returns false.
                            // Authorization asks for publish_stream and reports to a
                            // LoginSessionListener, and the flag is recorded so a later caller can
                            // pick up the request once through takePublishRequested.
                            this.facebook.authorize((MainActivity) context, new String[] { "publish_stream" }, new LoginSessionListener());
                            this.publishRequested.set(true);
                        }
                    }
                    catch (InvalidRecordIdException invalidRecordIdException) {
                        invalidRecordIdException.printStackTrace();
                    }
                    catch (RecordStoreException recordStoreException) {
                        recordStoreException.printStackTrace();
                    }
                }
            }
            catch (RecordStoreNotOpenException recordStoreNotOpenException) {
                recordStoreNotOpenException.printStackTrace();
            }
        }
        // Created before highScoreRecords so that the enumeration is sorted by this comparator.
        this.scoreComparator = new ScoreComparator();
        try {
            // These enumerations are kept as fields. loadPlayerDetails, loadUserIds,
            // recordHighScore and shutdown use them later, and several of those methods destroy or
            // reset them.
            this.highScoreRecords = this.highScoreStore.enumerateRecords(this.scoreComparator, false);
            this.nameRecords = this.nameStore.enumerateRecords(null, false);
            this.passwordRecords = this.passwordStore.enumerateRecords(null, false);
            this.userIdRecords = this.userIdStore.enumerateRecords(null, false);
            this.httpIpRecords = this.httpIpStore.enumerateRecords(null, false);
            if (shipOptionsStore != null) {
                // Only the first record is read. The four option reads all happen before any
                // setter runs, so a record shorter than four bytes throws into the empty catch and
                // leaves every option at its default.
                final RecordEnumeration optionRecords = shipOptionsStore.enumerateRecords(null, true);
                try {
                    if (optionRecords.hasNextElement()) {
                        // layout: connection mode, active flag, sound flag, rotation
                        final byte[] options = optionRecords.nextRecord();
                        final byte mode = options[0];
                        final byte activeFlag = options[1];
                        final byte soundFlag = options[2];
                        final byte storedRotation = options[3];
                        // The stored rotation replaces -1. Unless the stored value is itself -1,
                        // setDisplay then leaves it unchanged.
                        this.setConnectionMode(mode);
                        this.setRotation(storedRotation);
                        if (activeFlag == 1) {
                            this.setActive(true);
                        }
                        else {
                            this.setActive(false);
                        }
                        // The sound flag also decides orientation: 1 locks it through MainApp and
                        // anything else unlocks it. Both cases cast the context to MainActivity.
                        if (soundFlag == 1) {
                            this.setSoundEnabled(true);
                            MainApp.lockOrientation((MainActivity) context);
                        }
                        else {
                            this.setSoundEnabled(false);
                            MainApp.unlockOrientation((MainActivity) context);
                        }
                    }
                }
                catch (Exception ex) {}
            }
        }
        catch (RecordStoreNotOpenException recordStoreNotOpenException) {
            recordStoreNotOpenException.printStackTrace();
        }
        try {
            // Created if missing. An empty store gives promoSeen false.
            promoStore = RecordStore.open(context, "promors", true);
        }
        catch (RecordStoreFullException recordStoreFullException) {
            recordStoreFullException.printStackTrace();
        }
        catch (RecordStoreException recordStoreException) {
            recordStoreException.printStackTrace();
        }
        catch (RecordStoreNotFoundException recordStoreNotFoundException) {
            recordStoreNotFoundException.printStackTrace();
        }
        try {
            final RecordEnumeration promoRecords = promoStore.enumerateRecords(null, false);
            if (promoRecords.hasNextElement()) {
                try {
                    // Any non-zero first byte counts as seen, for example 1 or -1.
                    this.promoSeen = (promoRecords.nextRecord()[0] != 0);
                }
                catch (InvalidRecordIdException invalidRecordIdException) {
                    invalidRecordIdException.printStackTrace();
                }
                catch (RecordStoreException recordStoreException) {
                    recordStoreException.printStackTrace();
                }
            }
            else {
                this.promoSeen = false;
            }
            // Resets the enumeration before the store is closed just below.
            promoRecords.reset();
        }
        catch (RecordStoreNotOpenException recordStoreNotOpenException) {
            recordStoreNotOpenException.printStackTrace();
        }
        if (promoStore != null) {
            try {
                promoStore.close();
            }
            catch (RecordStoreNotOpenException recordStoreNotOpenException) {
                recordStoreNotOpenException.printStackTrace();
            }
            catch (RecordStoreException recordStoreException) {
                recordStoreException.printStackTrace();
            }
        }
        // These two calls need the name, password and user id enumerations created above, because
        // they read through those fields.
        this.loadPlayerDetails();
        this.loadUserIds();
        try {
            // The bytes are decoded with the platform default charset.
            if (this.httpIpRecords.hasNextElement()) {
                this.serverAddress = new String(this.httpIpRecords.nextRecord());
            }
            else {
                this.serverAddress = "192.168.1.120";
            }
        }
        catch (InvalidRecordIdException invalidRecordIdException) {
            invalidRecordIdException.printStackTrace();
        }
        catch (RecordStoreNotOpenException recordStoreNotOpenException) {
            recordStoreNotOpenException.printStackTrace();
        }
        catch (RecordStoreException recordStoreException) {
            recordStoreException.printStackTrace();
        }
    }

    /**
     * Does nothing when no image is shown. The flag is cleared before posting, so two calls in a
     * row post the removal only once.
     */
    private void removeImage() {
        if (this.imageShown) {
            this.imageShown = false;
            this.getActivity().runOnUiThread(new RemoveImageRunnable(this));
        }
    }

    /**
     * Also rewrites the levelreached store so that it holds exactly one record with the new
     * maximum. That record is what the constructor reads at the next start.
     */
    public final void unlockNextLevel() {
        RecordEnumeration levelRecords = null;
        // Advances only when the view's mission index is exactly one below maxLevel and maxLevel
        // is under 8. For example, an index of 2 with maxLevel 3 raises it to 4, while a smaller
        // index or a maxLevel of 8 changes nothing.
        if (this.gameView.getMissionIndex() + 1 == this.maxLevel.get() && this.maxLevel.get() < 8) {
            this.maxLevel.incrementAndGet();
            try {
                // When the enumeration cannot be created, the in-memory maximum has already risen
                // but nothing is written.
                levelRecords = this.levelStore.enumerateRecords(null, false);
            }
            catch (RecordStoreNotOpenException recordStoreNotOpenException) {
                recordStoreNotOpenException.printStackTrace();
            }
            if (levelRecords != null) {
                // Every existing record is deleted first, so only the single value added below
                // remains.
                while (levelRecords.hasNextElement()) {
                    try {
                        this.levelStore.deleteRecord(levelRecords.nextRecordId());
                    }
                    catch (RecordStoreNotOpenException recordStoreNotOpenException) {
                        recordStoreNotOpenException.printStackTrace();
                    }
                    catch (InvalidRecordIdException invalidRecordIdException) {
                        invalidRecordIdException.printStackTrace();
                    }
                    catch (RecordStoreException recordStoreException) {
                        recordStoreException.printStackTrace();
                    }
                }
                try {
                    // The value is at most 8 here, so the byte cast keeps it unchanged.
                    this.levelStore.addRecord(new byte[] { (byte) this.maxLevel.get() });
                }
                catch (RecordStoreNotOpenException recordStoreNotOpenException) {
                    recordStoreNotOpenException.printStackTrace();
                }
                catch (RecordStoreFullException recordStoreFullException) {
                    recordStoreFullException.printStackTrace();
                }
                catch (RecordStoreException recordStoreException) {
                    recordStoreException.printStackTrace();
                }
            }
        }
    }

    public final OptionsMenuAccountActivity getAccountActivity() {
        return this.accountActivity;
    }

    public final void setAccountActivity(final OptionsMenuAccountActivity accountActivity) {
        this.accountActivity = accountActivity;
    }

    public final boolean isUpdatePending() {
        return this.updatePending.get();
    }

    public final void clearUpdatePending() {
        this.updatePending.set(false);
    }

    public final boolean isActivityRecreating() {
        return this.activityRecreating.get();
    }

    public final void setActivityRecreating(final boolean on) {
        this.activityRecreating.set(on);
    }

    /**
     * getAndSet returns the old value and clears it, so only the first caller after authorization
     * sees true.
     */
    public final boolean takePublishRequested() {
        return this.publishRequested.getAndSet(false);
    }

    public final int getVersionCode() {
        return this.versionCode.get();
    }

    /**
     * Written under versionLock so that readers on other threads see a complete update.
     */
    public final void setVersionCheckState(final VersionStatus versionStatus) {
        this.versionLock.lock();
        try {
            this.versionStatus = versionStatus;
        }
        finally {
            this.versionLock.unlock();
        }
    }

    public final VersionStatus getVersionCheckState() {
        this.versionLock.lock();
        try {
            return this.versionStatus;
        }
        finally {
            this.versionLock.unlock();
        }
    }

    /**
     * Returns the live counter, not a copy of its value, so changes made by callers are shared.
     */
    public final AtomicInteger getSessionCounter() {
        return this.sessionCounter;
    }

    /**
     * Sets the orientation only while rotation is still -1. For example, a display rotation of 0
     * or 2 gives 0, and 1 or 3 gives 1, so a stored rotation is never overwritten. Any other value
     * throws IllegalArgumentException.
     */
    public final void setDisplay(final Display display) {
        this.display = display;
        if (this.rotation.get() == -1) {
            switch (display.getRotation()) {
                case 0:
                case 2: {
                    this.setRotation(0);
                    break;
                }
                case 1:
                case 3: {
                    this.setRotation(1);
                    break;
                }
                default: {
                    throw new IllegalArgumentException("Wrong rotation???");
                }
            }
        }
    }

    public final void setVibrator(final Vibrator vibrator) {
        this.vibrator = vibrator;
    }

    /**
     * Synchronized like the other flag setters, so it shares the object monitor with them.
     */
    public final synchronized void setConnectionMode(final int connectionMode) {
        this.connectionMode = connectionMode;
    }

    public final DifficultyTracker getDifficultyTracker() {
        return this.difficultyTracker;
    }

    /**
     * This accessor and the two below are read by handleMenuEvent to decide whether an exit should
     * reset the server session.
     */
    private synchronized void clearLobbyJoined() {
        this.lobbyJoined = false;
    }

    private synchronized boolean isLobbyJoined() {
        return this.lobbyJoined;
    }

    private synchronized boolean isInLobby() {
        return this.inLobby;
    }

    public final ServerClient getServerClient() {
        return this.serverClient;
    }

    private synchronized boolean isSearching() {
        return this.searching;
    }

    public final synchronized boolean isActive() {
        return this.active;
    }

    public final synchronized void setActive(final boolean active) {
        this.active = active;
    }

    public final synchronized void setSoundEnabled(final boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public final synchronized boolean isSoundEnabled() {
        return this.soundEnabled;
    }

    /**
     * startGame clears this again when it builds a new view.
     */
    public final synchronized void setEnded() {
        this.ended = true;
    }

    public final boolean isOnline() {
        return this.online.get();
    }

    /**
     * Can return null after shutdown or exitGame have cleared the view and before startGame
     * rebuilds it.
     */
    public final GameView getGameView() {
        this.gameViewLock.lock();
        try {
            return this.gameView;
        }
        finally {
            this.gameViewLock.unlock();
        }
    }

    public final String getPlayerName() {
        return this.playerName;
    }

    public final String getPassword() {
        return this.password;
    }

    public final RecordStore getNameStore() {
        return this.nameStore;
    }

    public final RecordStore getPasswordStore() {
        return this.passwordStore;
    }

    /**
     * loadPlayerDetails destroys this enumeration after reading it, so callers get an enumeration
     * that has already been used.
     */
    public final RecordEnumeration getNameRecords() {
        return this.nameRecords;
    }

    public final RecordEnumeration getPasswordRecords() {
        return this.passwordRecords;
    }

    public final Context getContext() {
        return this.context;
    }

    public final synchronized View getView() {
        return this.view;
    }

    /**
     * Also passes the new view on to the game view when one exists, so both hold the same view.
     */
    public final synchronized void setView(final View view) {
        this.view = view;
        if (this.gameView != null) {
            this.gameView.setView(view);
        }
    }

    public final SurfaceHolder getSurfaceHolder() {
        this.surfaceLock.lock();
        try {
            return this.surfaceHolder;
        }
        finally {
            this.surfaceLock.unlock();
        }
    }

    public final void setSurfaceHolder(final SurfaceHolder surfaceHolder) {
        this.surfaceLock.lock();
        try {
            this.surfaceHolder = surfaceHolder;
        }
        finally {
            this.surfaceLock.unlock();
        }
    }

    /**
     * Does nothing unless the Facebook session is valid. The post goes to the user's feed with a
     * title and the message, and a WallPostListener receives the result.
     */
    public final void postToWall(final String message) {
        if (this.facebook.isSessionValid()) {
            this.getGameView().getGameState();
            final Bundle bundle = new Bundle();
            bundle.putString("title", "Moving Maze");
            bundle.putString("message", message);
            this.facebookRequester.request("me/feed", bundle, "POST", new WallPostListener());
        }
    }

    /**
     * Leaves userIds unset when the store has no records. Otherwise the array is sized from
     * numRecords and filled in enumeration order, and a read error ends filling early, leaving
     * null entries at the end. The enumeration is destroyed afterwards in both cases.
     */
    private void loadUserIds() {
        if (this.userIdRecords.hasNextElement()) {
            try {
                this.userIds = new String[this.userIdRecords.numRecords()];
                int index = 0;
                while (this.userIdRecords.hasNextElement()) {
                    this.userIds[index] = new String(this.userIdRecords.nextRecord());
                    index++;
                }
            }
            catch (InvalidRecordIdException invalidRecordIdException) {
                invalidRecordIdException.printStackTrace();
            }
            catch (RecordStoreNotOpenException recordStoreNotOpenException) {
                recordStoreNotOpenException.printStackTrace();
            }
            catch (RecordStoreException recordStoreException) {
                recordStoreException.printStackTrace();
            }
            this.userIdRecords.destroy();
        }
    }

    /**
     * Reads only the first name record and the first password record, each trimmed. A
     * NullPointerException, for example from a null record, sets the value to an empty string.
     * Each enumeration is destroyed after use, so a later call finds nothing new to read.
     */
    public final void loadPlayerDetails() {
        if (this.nameRecords.hasNextElement()) {
            try {
                this.playerName = new String(this.nameRecords.nextRecord()).trim();
            }
            catch (NullPointerException ex) {
                this.playerName = "";
            }
            catch (InvalidRecordIdException invalidRecordIdException) {
                invalidRecordIdException.printStackTrace();
            }
            catch (RecordStoreNotOpenException recordStoreNotOpenException) {
                recordStoreNotOpenException.printStackTrace();
            }
            catch (RecordStoreException recordStoreException) {
                recordStoreException.printStackTrace();
            }
            this.nameRecords.destroy();
        }
        if (this.passwordRecords.hasNextElement()) {
            try {
                this.password = new String(this.passwordRecords.nextRecord()).trim();
            }
            catch (NullPointerException ex) {
                this.password = "";
            }
            catch (InvalidRecordIdException invalidRecordIdException) {
                invalidRecordIdException.printStackTrace();
            }
            catch (RecordStoreNotOpenException recordStoreNotOpenException) {
                recordStoreNotOpenException.printStackTrace();
            }
            catch (RecordStoreException recordStoreException) {
                recordStoreException.printStackTrace();
            }
            this.passwordRecords.destroy();
        }
    }

    public final GameLoop getGameLoop() {
        return this.gameLoop;
    }

    public final ResultsLauncher getResultsLauncher() {
        return this.resultsLauncher;
    }

    /**
     * Works in two stages. The view stage runs only when gameView is null and rebuilds the server
     * client, the view, the saved-game state and every session flag. The loop stage runs only when
     * gameLoop is null. exitGame clears both fields before calling this, so a full rebuild
     * follows, while a call with both fields present only sets initialized and running.
     */
    public final void startGame() throws GameStartException {
        this.initialized = true;
        this.running = true;
        if (this.gameView == null) {
            // A new server client is created each time the view is rebuilt, so older clients are
            // dropped along with the old view.
            this.serverClient = new ServerClient(this);
            this.gameViewLock.lock();
            try {
                this.gameView = new GameView(this.view, this);
            }
            finally {
                this.gameViewLock.unlock();
            }
            RecordStore saveStore;
            try {
                // Created if missing. With no save record, hasSavedGame keeps its earlier value.
                saveStore = RecordStore.open(this.context, "save", true);
            }
            catch (RecordStoreFullException recordStoreFullException) {
                recordStoreFullException.printStackTrace();
                saveStore = null;
            }
            catch (RecordStoreException recordStoreException) {
                recordStoreException.printStackTrace();
                saveStore = null;
            }
            catch (RecordStoreNotFoundException recordStoreNotFoundException) {
                recordStoreNotFoundException.printStackTrace();
                saveStore = null;
            }
            if (saveStore != null) {
                try {
                    final RecordEnumeration saveRecords = saveStore.enumerateRecords(null, true);
                    // The first byte of the first non-null save record goes to the view as its
                    // mission index and marks a saved game as present.
                    while (saveRecords.hasNextElement()) {
                        final byte[] nextRecord = saveRecords.nextRecord();
                        if (nextRecord != null) {
                            final byte missionIndex = nextRecord[0];
                            this.hasSavedGame = true;
                            this.gameView.setMissionIndex(missionIndex);
                            break;
                        }
                    }
                    // Resets the enumeration before the store is closed below.
                    saveRecords.reset();
                }
                catch (RecordStoreNotOpenException recordStoreNotOpenException) {
                    recordStoreNotOpenException.printStackTrace();
                }
                catch (InvalidRecordIdException invalidRecordIdException) {
                    invalidRecordIdException.printStackTrace();
                }
                catch (RecordStoreException recordStoreException) {
                    recordStoreException.printStackTrace();
                }
                try {
                    saveStore.close();
                }
                catch (RecordStoreNotOpenException recordStoreNotOpenException) {
                    recordStoreNotOpenException.printStackTrace();
                }
                catch (RecordStoreException recordStoreException) {
                    recordStoreException.printStackTrace();
                }
            }
            // Runs before the flags below are reset, and it needs an activity to have been set,
            // because it posts to the UI thread through getActivity.
            this.showProgress();
            // These resets return the session to its offline, not-started state, because the same
            // object is reused after exitGame.
            this.online.set(false);
            this.gameStarted = false;
            this.ended = false;
            this.searching = false;
            this.waiting = false;
            this.inLobby = false;
            this.ready = false;
            this.lobbyJoined = false;
            this.resetPending = false;
            this.receiveThreadExited.set(false);
            this.connectionThreadExited.set(false);
            this.sendThreadExited.set(false);
            this.scoreSubmitted.set(false);
            this.stopped = false;
            this.exitSelected.set(false);
            this.paused = false;
            this.shuttingDown.set(false);
            this.remotePause.set(false);
            this.versionStatus = VersionStatus.VERSION_NOT_CHECKED;
            try {
                // A ComponentName built from this class gives the app's package name, and that
                // name is used to look up versionCode. If the lookup fails, the version code falls
                // back to 1.
                final ComponentName componentName = new ComponentName(this.context, this.getClass());
                final PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(componentName.getPackageName(), 0);
                this.versionCode.set(packageInfo.versionCode);
            }
            catch (PackageManager.NameNotFoundException ex) {
                this.versionCode.set(1);
            }
        }
        if (this.gameLoop == null) {
            // The loop is started before the session reset task and the input enabling are queued.
            this.gameLoop = new GameLoop(this.gameView, this);
            this.gameLoop.start();
            new ResetSessionTask(this.serverClient).execute((Object[]) null);
            // A Handler built this way posts to the looper of the calling thread, so the calling
            // thread needs a Looper.
            new Handler().post(new EnableInputRunnable(this));
            // A waiting results launcher is used once and then cleared. Without one, the options
            // screen opens after 1000 ms.
            if (this.resultsLauncher != null) {
                this.resultsLauncher.launchResults(this.getActivity());
                this.resultsLauncher = null;
            }
            else {
                new Handler().postDelayed(new OpenOptionsRunnable(this), 1000L);
            }
        }
    }

    /**
     * Rebuilds the main menu group from scratch each time: it clears the group, adds the eight
     * fixed buttons, then adds Promo only when it has not been seen and Resume last session only
     * when a save exists. The progress image is added once until removeImage runs.
     */
    public final void showProgress() {
        if (!this.imageShown) {
            this.imageShown = true;
            this.getActivity().runOnUiThread(new AddImageRunnable(this));
        }
        MenuRegistry.clearGroup("SpaceRocketActivity");
        MenuRegistry.addItem("SpaceRocketActivity", this.exitButton.getX(), this.exitButton.getY(), this.exitButton.getName());
        MenuRegistry.addItem("SpaceRocketActivity", this.newGameButton.getX(), this.newGameButton.getY(), this.newGameButton.getName());
        MenuRegistry.addItem("SpaceRocketActivity", this.optionsButton.getX(), this.optionsButton.getY(), this.optionsButton.getName());
        MenuRegistry.addItem("SpaceRocketActivity", this.aboutButton.getX(), this.aboutButton.getY(), this.aboutButton.getName());
        MenuRegistry.addItem("SpaceRocketActivity", this.theManButton.getX(), this.theManButton.getY(), this.theManButton.getName());
        MenuRegistry.addItem("SpaceRocketActivity", this.helpButton.getX(), this.helpButton.getY(), this.helpButton.getName());
        MenuRegistry.addItem("SpaceRocketActivity", this.highScoreButton.getX(), this.highScoreButton.getY(), this.highScoreButton.getName());
        MenuRegistry.addItem("SpaceRocketActivity", this.multiPlayerButton.getX(), this.multiPlayerButton.getY(), this.multiPlayerButton.getName());
        if (!this.promoSeen) {
            MenuRegistry.addItem("SpaceRocketActivity", this.promoButton.getX(), this.promoButton.getY(), this.promoButton.getName());
        }
        if (this.hasSavedGame) {
            MenuRegistry.addItem("SpaceRocketActivity", this.resumeSessionButton.getX(), this.resumeSessionButton.getY(), this.resumeSessionButton.getName());
        }
    }

    public final boolean isExitSelected() {
        return this.exitSelected.get();
    }

    public final boolean isExiting() {
        return this.shuttingDown.get();
    }

    /**
     * Order of teardown: mark the session as shutting down, wait for any pending server reset,
     * reset the enumerations, stop and join the loop, close the network streams when online,
     * release the view's score record, drop the loop and view, close the stores, and finally
     * finish the activity.
     */
    private void shutdown() {
        this.shuttingDown.set(true);
        // Checks every 50 ms until the server client reports that the reset has finished. There is
        // no time limit, so this waits as long as the reset takes.
        if (this.resetPending) {
            while (true) {
                synchronized (this) {
                    if (this.serverClient.takeResetFinished()) {
                        break;
                    }
                    try {
                        Thread.sleep(50L);
                    }
                    catch (InterruptedException ex) {}
                }
            }
        }
        synchronized (this) {
            // Each enumeration is null-checked because a store that failed to open leaves its
            // enumeration unset.
            if (this.nameRecords != null) {
                this.nameRecords.reset();
            }
            if (this.passwordRecords != null) {
                this.passwordRecords.reset();
            }
            if (this.userIdRecords != null) {
                this.userIdRecords.reset();
            }
            if (this.httpIpRecords != null) {
                this.httpIpRecords.reset();
            }
        }
        try {
            // Offline, the loop is asked to stop before join waits for it. Online, join waits
            // without that request, and the streams and socket are closed only after the loop
            // thread has ended.
            if (this.gameLoop != null && !this.online.get()) {
                this.gameLoop.requestStop();
            }
            try {
                this.gameLoop.join();
            }
            catch (InterruptedException ex) {}
            if (this.online.get()) {
                try {
                    this.gameLoop.getInputStream().close();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
                try {
                    this.gameLoop.getOutputStream().close();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
                try {
                    this.gameLoop.getSocket().close();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            // The score record is destroyed and the view paused only when such a record exists.
            if (this.gameView.getScoreRecord() != null) {
                this.gameView.getScoreRecord().destroy();
                this.gameView.onPause();
            }
            // Clearing both fields means a later startGame would rebuild the view and the loop.
            this.gameLoop = null;
            this.gameView = null;
            if (!this.online.get()) {
                try {
                    this.highScoreStore.close();
                }
                catch (RecordStoreNotOpenException recordStoreNotOpenException) {
                    recordStoreNotOpenException.printStackTrace();
                }
                catch (RecordStoreException recordStoreException) {
                    recordStoreException.printStackTrace();
                }
            }
            // These three closes share one try, so a failure on an earlier close skips the ones
            // after it.
            try {
                this.nameStore.close();
                this.passwordStore.close();
                this.userIdStore.close();
            }
            catch (RecordStoreNotOpenException recordStoreNotOpenException) {
                recordStoreNotOpenException.printStackTrace();
            }
            catch (RecordStoreException recordStoreException) {
                recordStoreException.printStackTrace();
            }
            System.gc();
        }
        catch (Exception ex) {
            System.out.println("Exception in destroyApp" + ex.toString());
        }
        this.activity.finish();
    }

    /**
     * Saves only an offline game whose level map is running while the game state is not running.
     * In every other case it clears hasSavedGame and writes nothing. When it does save, the store
     * is emptied and refilled with a single byte.
     */
    private void saveGame() {
        RecordStore saveStore = null;
        if (this.online.get() || !this.gameView.getLevelMap().isRunning() || this.gameView.getGameState().isRunning()) {
            this.hasSavedGame = false;
            return;
        }
        try {
            try {
                saveStore = RecordStore.open(this.context, "save", true);
            }
            catch (RecordStoreNotFoundException ex) {
                ex.printStackTrace();
            }
            if (saveStore != null) {
                // keep only one record: the level to resume from
                final RecordEnumeration saveRecords = saveStore.enumerateRecords(null, true);
                // An invalid record id is printed and skipped. Any other store error stops the
                // deletion loop early.
                while (saveRecords.hasNextElement()) {
                    try {
                        saveStore.deleteRecord(saveRecords.nextRecordId());
                    }
                    catch (InvalidRecordIdException ex) {
                        ex.printStackTrace();
                    }
                    catch (RecordStoreException ex) {
                        break;
                    }
                }
                // Rebuilds the enumeration after the deletions so that it matches the store's
                // current contents.
                saveRecords.rebuild();
                // The record is one byte. The cast keeps only the low 8 bits, so a mission index
                // of 200 would read back as -56.
                saveStore.addRecord(new byte[] { (byte) this.gameView.getMissionIndex() });
                this.hasSavedGame = true;
                saveRecords.reset();
                saveStore.close();
            }
        }
        catch (RecordStoreException ex) {}
    }

    /**
     * Online, it shows the shutdown toast, stops the loop and waits for the connection, send and
     * receive threads. It then drops the view and loop and calls startGame to rebuild an offline
     * session. Any exception from startGame is swallowed, and the lock is always released.
     */
    public final void exitGame() {
        if (this.exitLock.tryLock()) {
            try {
                if (this.online.get()) {
                    this.activity.runOnUiThread(new ShutdownToastRunnable(this));
                    this.gameLoop.requestStop();
                    int tries = 0;
                    // tries runs from 0 to 50, so the wait ends after at most 51 checks of 500 ms
                    // each, about 25.5 seconds, even if the threads never report that they have
                    // exited.
                    while ((!this.connectionThreadExited.get() || !this.sendThreadExited.get() || !this.receiveThreadExited.get()) && tries <= 50) {
                        System.out.println("tryCloseNum = " + tries);
                        tries++;
                        try {
                            Thread.sleep(500L);
                        }
                        catch (InterruptedException ex) {
                            System.out.println("Sleep interrupted in ExitGame() " + ex);
                        }
                    }
                    System.out.println("ConnectionThread, SendThread and ReceiveMessgeThread exited");
                }
                this.gameView = null;
                this.gameLoop = null;
                System.gc();
                try {
                    this.startGame();
                }
                catch (Exception ex) {}
            }
            finally {
                this.exitLock.unlock();
            }
        }
    }

    /**
     * The command values match the second constructor argument of the button fields. Values
     * without a case, such as 2 or 6, fall to the default and do nothing.
     */
    public final void handleMenuEvent(final int command) {
        byte[] nextRecord = null;
        switch (command) {
            case 1: {
                // Leaving while in the lobby before joining, or while searching, asks the server
                // to reset the session. It also marks the reset as pending so that shutdown waits
                // for it.
                if ((this.isInLobby() && !this.isLobbyJoined()) || this.isSearching()) {
                    this.serverClient.resetSession();
                    this.resetPending = true;
                }
                this.exitSelected.set(true);
                // An online exit goes through exitGame, which rebuilds an offline session instead
                // of finishing the activity.
                if (this.online.get()) {
                    this.exitGame();
                    break;
                }
                if (this.getGameView() != null) {
                    // When the game state reports muted, the server is told the player is offline
                    // and the activity is shut down. Otherwise the game is saved, the main menu
                    // comes back, the begin screen is queued, and exitSelected is cleared.
                    if (this.getGameView().getGameState().isMuted()) {
                        this.serverClient.setOnlineAsync(false);
                        this.shutdown();
                        break;
                    }
                    this.saveGame();
                    this.showProgress();
                    this.getGameView().queueStartMode(StartMode.BEGIN_SCREEN);
                    this.exitSelected.set(false);
                }
                break;
            }
            // Play Again works only offline. It swaps the Play Again item for Pause and shows the
            // mission screen in NEW mode.
            case 3: {
                if (!this.online.get()) {
                    MenuRegistry.removeItem("SpaceRocketActivity", this.playAgainButton.getName());
                    MenuRegistry.addItem("SpaceRocketActivity", this.pauseButton.getX(), this.pauseButton.getY(), this.pauseButton.getName());
                    this.showMissionScreen(StartMode.NEW);
                }
                break;
            }
            // Offline, Resume swaps itself for Pause, clears the chosen pause and resumes. Online,
            // it resumes only when no remote pause is set, and otherwise just clears that flag.
            case 4: {
                if (!this.online.get()) {
                    MenuRegistry.removeItem("SpaceRocketActivity", this.resumeButton.getName());
                    this.paused = false;
                    MenuRegistry.addItem("SpaceRocketActivity", this.pauseButton.getX(), this.pauseButton.getY(), this.pauseButton.getName());
                    this.resumeGame();
                    break;
                }
                if (!this.remotePause.get()) {
                    this.resumeGame();
                    break;
                }
                this.remotePause.set(false);
                break;
            }
            // Offline, Pause records the chosen pause and swaps Pause for Resume. Online, the loop
            // is paused only when no remote pause is active.
            case 5: {
                if (!this.online.get()) {
                    this.paused = true;
                    MenuRegistry.removeItem("SpaceRocketActivity", this.pauseButton.getName());
                    MenuRegistry.addItem("SpaceRocketActivity", this.resumeButton.getX(), this.resumeButton.getY(), this.resumeButton.getName());
                    System.out.println("Who the hell?");
                    this.gameLoop.pauseGame();
                    break;
                }
                if (!this.remotePause.get()) {
                    this.gameLoop.pauseGame();
                }
                break;
            }
            // A missing account only shows a warning. The start menu items are swapped for Exit
            // and Pause, and difficulty selection opens with max_level set to the current
            // maxLevel, so only unlocked missions can be offered.
            case 7: {
                this.clearLobbyJoined();
                if (this.playerName == null || this.playerName.equals("")) {
                    // This is only a warning; the new game still starts.
                    Toast.makeText(this.context, "It's recommended to create an account before playing so you can track your high score", Toast.LENGTH_LONG).show();
                }
                MenuRegistry.removeItem("SpaceRocketActivity", this.multiPlayerButton.getName());
                MenuRegistry.removeItem("SpaceRocketActivity", this.newGameButton.getName());
                MenuRegistry.removeItem("SpaceRocketActivity", this.resumeSessionButton.getName());
                MenuRegistry.removeItem("SpaceRocketActivity", this.optionsButton.getName());
                MenuRegistry.addItem("SpaceRocketActivity", this.exitButton.getX(), this.exitButton.getY(), this.exitButton.getName());
                MenuRegistry.addItem("SpaceRocketActivity", this.pauseButton.getX(), this.pauseButton.getY(), this.pauseButton.getName());
                this.getActivity().startActivityForResult(new Intent().setClass(this.context, DifficultySelectionActivity.class).putExtra("max_level", this.maxLevel.get()), 0);
                this.removeImage();
                this.gameView.clearLevelWon();
                break;
            }
            case 8: {
                this.clearLobbyJoined();
                // Multiplayer needs a non-empty name and password. With both present, an
                // asynchronous version check runs; otherwise a toast asks for them.
                if (this.playerName != null && this.password != null && !this.playerName.equals("") && !this.password.equals("")) {
                    this.serverClient.checkVersionAsync();
                    break;
                }
                Toast.makeText(this.context, "Please set the name and password in options menu!", Toast.LENGTH_LONG).show();
                break;
            }
            case 9: {
                // Options, Help and About each pause the loop first when offline, then open their
                // activity with request code 0.
                if (!this.online.get()) {
                    this.gameLoop.pauseGame();
                }
                final Intent intent = new Intent().setClass(this.context, OptionsMenuActivity.class);
                this.getActivity().startActivityForResult(intent, 0);
                break;
            }
            case 11: {
                if (!this.online.get()) {
                    this.gameLoop.pauseGame();
                }
                final Intent intent = new Intent().setClass(this.context, HelpActivity.class);
                this.getActivity().startActivityForResult(intent, 0);
                break;
            }
            case 12: {
                if (!this.online.get()) {
                    this.gameLoop.pauseGame();
                }
                final Intent intent = new Intent().setClass(this.context, CreditsActivity.class);
                this.getActivity().startActivityForResult(intent, 0);
                break;
            }
            case 13: {
                // Resumes only an offline game the player did not pause, so closing a dialog after
                // a chosen pause leaves the game paused.
                if (!this.online.get() && !this.paused) {
                    this.gameLoop.resumeGame();
                }
                break;
            }
            case 20: {
                try {
                    // Opened with false, so a missing save store goes to the toast below instead
                    // of creating an empty store. The menu is changed before the record is read,
                    // so it changes even when no record is found.
                    final RecordStore saveStore = RecordStore.open(this.context, "save", false);
                    MenuRegistry.removeItem("SpaceRocketActivity", this.multiPlayerButton.getName());
                    MenuRegistry.removeItem("SpaceRocketActivity", this.newGameButton.getName());
                    MenuRegistry.removeItem("SpaceRocketActivity", this.resumeSessionButton.getName());
                    MenuRegistry.addItem("SpaceRocketActivity", this.exitButton.getX(), this.exitButton.getY(), this.exitButton.getName());
                    MenuRegistry.addItem("SpaceRocketActivity", this.pauseButton.getX(), this.pauseButton.getY(), this.pauseButton.getName());
                    this.gameView.clearLevelWon();
                    final RecordEnumeration saveRecords = saveStore.enumerateRecords(null, false);
                    if (saveRecords.hasNextElement()) {
                        try {
                            nextRecord = saveRecords.nextRecord();
                        }
                        catch (InvalidRecordIdException ex) {
                            ex.printStackTrace();
                        }
                        if (nextRecord != null) {
                            // The first byte of the first record becomes the mission index, and
                            // the mission screen opens in BEGIN mode.
                            this.gameView.setMissionIndex(nextRecord[0]);
                            this.showMissionScreen(StartMode.BEGIN);
                        }
                    }
                    saveRecords.reset();
                    saveStore.close();
                }
                catch (RecordStoreNotFoundException ex) {
                    Toast.makeText(this.context, "There is no saved game!", Toast.LENGTH_SHORT).show();
                }
                catch (RecordStoreException ex) {}
                // Runs on every path through this case, including when no save exists.
                this.removeImage();
                break;
            }
            case 21: {
                // High Score, The Man and Promo open their activities without pausing the loop.
                final Intent intent = new Intent().setClass(this.context, HighScoreMenuTabActivity.class);
                this.getActivity().startActivityForResult(intent, 0);
                break;
            }
            case 22: {
                this.getActivity().startActivityForResult(new Intent().setClass(this.context, TheManActivity.class), 0);
                break;
            }
            case 23: {
                this.getActivity().startActivityForResult(new Intent().setClass(this.context, PromoActivity.class), 0);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * The start mode is set before the intent is built. A level marked as won opens the completed
     * screen with fixed layout and button extras; otherwise the view adds the mission's extras and
     * the mission screen opens.
     */
    public final void showMissionScreen(final StartMode startMode) {
        this.gameView.setStartMode(startMode);
        final Intent intent = new Intent();
        if (this.gameView.isLevelWon()) {
            intent.putExtra("layout", LayoutIds.completed);
            intent.putExtra("button", ButtonIds.next);
            intent.setClass(this.context, GameCompletedActivity.class);
        }
        else {
            this.gameView.putLevelExtras(intent);
            intent.setClass(this.context, MissionActivity.class);
        }
        this.getActivity().startActivityForResult(intent, 0);
    }

    /**
     * Clears the won flag and marks the message time before the loop resumes, so the view starts
     * again from a clean state.
     */
    public final void resumeGame() {
        this.gameView.clearLevelWon();
        this.gameView.markMessageTime();
        this.gameLoop.resumeGame();
    }

    /**
     * Does nothing while shutting down or for a null or empty name. Otherwise it appends one text
     * entry with the name, score and difficulty, and removes one record when the store passes
     * 10000 bytes. At the end, highScoreRecords is rebuilt and then destroyed.
     */
    public final void recordHighScore(final String name) {
        int recordId = 0;
        if (this.shuttingDown.get() || name == null || "".equals(name)) {
            return;
        }
        // commas separate the stored fields, so replace them in the name
        final byte[] bytes = name.getBytes();
        for (int index = 0; index < bytes.length; index++) {
            // In ASCII, 44 is a comma and 32 a space. For example, name "Ann,B" with score 120 at
            // difficulty 1 is stored as "Ann B, 120, Medium". A difficulty outside 0 to 2 gets no
            // difficulty field.
            if (bytes[index] == 44) {
                bytes[index] = 32;
            }
        }
        final String cleanName = new String(bytes);
        // Reads the score from the current view's game state, so the view must still exist when
        // this is called.
        final String score = String.valueOf(this.gameView.getGameState().getScore());
        final int difficulty = this.difficultyTracker.getDifficulty();
        String entry = cleanName + ", " + score;
        switch (difficulty) {
            case 0: {
                entry = entry + ", Easy";
                break;
            }
            case 1: {
                entry = entry + ", Medium";
                break;
            }
            case 2: {
                entry = entry + ", Hard";
                break;
            }
            default: {
                break;
            }
        }
        try {
            this.highScoreStore.addRecord(entry.getBytes());
        }
        catch (RecordStoreNotOpenException ex) {
            ex.printStackTrace();
        }
        catch (RecordStoreFullException ex) {
            ex.printStackTrace();
        }
        catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        try {
            // Once the store's size is over 10000 bytes, the next record id from the
            // comparator-sorted enumeration is deleted, trimming one entry for each new one added.
            if (this.highScoreStore.getSize() > 10000) {
                try {
                    recordId = this.highScoreRecords.nextRecordId();
                }
                catch (InvalidRecordIdException ex) {
                    ex.printStackTrace();
                }
                try {
                    this.highScoreStore.deleteRecord(recordId);
                }
                catch (RecordStoreNotOpenException ex) {
                    ex.printStackTrace();
                }
                catch (InvalidRecordIdException ex) {
                    ex.printStackTrace();
                }
                catch (RecordStoreException ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // The enumeration is rebuilt to include the new entry and is then destroyed, so later
        // calls use an enumeration that has already been destroyed.
        this.highScoreRecords.rebuild();
        this.highScoreRecords.destroy();
    }

    public final void requestPause() {
        this.pauseRequested = true;
    }

    public final void setControls(final OrientationTracker controls) {
        this.controls = controls;
    }

    public final OrientationTracker getControls() {
        return this.controls;
    }

    /**
     * Returns the shared flag itself, so callers can set and test it atomically.
     */
    public final AtomicBoolean getBusyFlag() {
        return this.busy;
    }

    /**
     * Read under screenLock so the value stays consistent with setCurrentScreen.
     */
    public final InstanceData getCurrentScreen() {
        this.screenLock.lock();
        try {
            return this.currentScreen;
        }
        finally {
            this.screenLock.unlock();
        }
    }

    public final void setCurrentScreen(final InstanceData currentScreen) {
        this.screenLock.lock();
        try {
            this.currentScreen = currentScreen;
        }
        finally {
            this.screenLock.unlock();
        }
    }

    /**
     * -1 marks the rotation as unknown for setDisplay. 0 and 1 are the values setDisplay produces.
     */
    public final void setRotation(final int rotation) {
        this.rotation.set(rotation);
    }

    public final int getRotation() {
        return this.rotation.get();
    }

    /**
     * Must be called before startGame or showProgress, because both post work to the UI thread
     * through getActivity.
     */
    public final void setActivity(final MainActivity activity) {
        this.activityLock.lock();
        try {
            this.activity = activity;
        }
        finally {
            this.activityLock.unlock();
        }
    }

    public final MainActivity getActivity() {
        this.activityLock.lock();
        try {
            return this.activity;
        }
        finally {
            this.activityLock.unlock();
        }
    }

    public final void setServerOnline(final boolean online) {
        this.serverOnline.set(online);
    }

    public final Facebook getFacebookSession() {
        return this.facebook;
    }

    public final AsyncFacebookRunner getFacebookRequester() {
        return this.facebookRequester;
    }

    public final void setFeedPosted(final boolean posted) {
        this.feedPosted.set(posted);
    }

    public final boolean isFeedPosted() {
        return this.feedPosted.get();
    }

    public final boolean isPromoSeen() {
        return this.promoSeen;
    }

    /**
     * Changes only the in-memory flag. The next showProgress leaves out the Promo button.
     */
    public final void setPromoSeen() {
        this.promoSeen = true;
    }
}
