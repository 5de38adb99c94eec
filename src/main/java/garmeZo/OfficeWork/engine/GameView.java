/*
 * Runs the per-frame logic and drawing of a level and its HUD on a dirty-flag layer; the game loop
 * calls updateLogic and then draw. Starting a level takes two steps. setStartMode builds the
 * LevelSettings for the mission index, which runs from 0 to 7. queueStartMode then stores the mode
 * and sets a flag, and the next updateLogic consumes that flag to load the level and reset the
 * stats. Requests that cross threads (redraw, game over, start) live in atomic flags. The host and
 * the score store are reached through synchronized accessors.
 */
package garmeZo.OfficeWork.engine;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import garmeZo.OfficeWork.ButtonIds;
import garmeZo.OfficeWork.DrawableIds;
import garmeZo.OfficeWork.GameOverActivity;
import garmeZo.OfficeWork.LayoutIds;
import garmeZo.OfficeWork.MainActivity;
import garmeZo.OfficeWork.MainApp;
import garmeZo.compat.rms.RecordEnumeration;
import garmeZo.compat.rms.RecordStore;
import garmeZo.compat.rms.RecordStoreException;
import garmeZo.compat.rms.RecordStoreFullException;
import garmeZo.compat.rms.RecordStoreNotFoundException;
import garmeZo.compat.rms.RecordStoreNotOpenException;
import garmeZo.view.layer.DirtyFlagLayer;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Handles all updating (via updateLogic()) and screen drawing (via draw()).
 * Gives access to the game objects, e.g. the current state of game play and
 * the high scores. Start requests are queued as flags and picked up by the
 * game loop.
 */
public final class GameView extends DirtyFlagLayer {
	
	private ScoreComparator scoreComparator;
    private GameStats gameStats;
    private int viewHeight;
    private int viewWidth;
    private long messageStart;
    private String messageToShow;
    private RecordEnumeration scoreRecord;
    
    private int initialCount = 950;
    private int remaining = initialCount;
    private String messageText = "";
    private boolean gameOverStarted;
    private boolean sensorAvailable = false;
	private float baseY;
	private float baseZ;
	private boolean baseCaptured;
	private float baseX;
    
    private long timerStart;
    private boolean timerExpired;

    private String pendingMessage = "You have a message pending";
    private boolean keyPressed = false;
    private int keyCounter = 0;
    private int keyCode;

    private boolean pausedFlag = false;
    /**
     * These text metrics are static, so every GameView shares them, and each construction measures
     * them again.
     */
    private static int lineHeight;
	private static Paint textPaint;
	private static int textHeight;
	private static int scoreLabelWidth;
	private static int highScoreLabelWidth;
	private static int timeLabelWidth;
	private static int livesLabelWidth;
	private static int messageWidth;
    private int phase = 0;
    private boolean running = true;
    private int textLine;
    private long messageDuration;
   
    private LevelSettings startSettings;
	private GameLevel levelMap;
    private RecordStore scoreDatabase;
    private GameSession host;

    private AtomicBoolean com;
	private long gameOverTime;
	private long messageTime;
	
	private boolean levelWon;
	/**
	 * Read by createLevelSettings. Valid values are 0 to 7; setStartMode(NEW) sets levelWon once
	 * the index reaches 8.
	 */
	private AtomicInteger missionIndex;

	private AtomicBoolean redrawRequested;
	/**
	 * Armed by endLevelTimer; while it is set, updateLogic watches for the out-of-lives state.
	 */
	private AtomicBoolean gameOverPending;
    private StartMode pendingStartMode;
    private AtomicBoolean startRequested;

	/**
	 * Consumed by the next updateLogic, so several requests between frames give a single board
	 * redraw.
	 */
	public final void requestRedraw() {
		redrawRequested.set(true);
	}

	@SuppressWarnings("unchecked")
	public GameView(View viewIn, GameSession hostIn) {
		super(viewIn);
		this.com = new AtomicBoolean(false);
        missionIndex = new AtomicInteger(); // current level
        redrawRequested = new AtomicBoolean();
        gameOverPending = new AtomicBoolean();
        startRequested = new AtomicBoolean();
        
        setHost(hostIn);
        synchronized (this) {
            gameStats = new GameStats();
            gameStats.setMuted(true);
            gameStats.setStartTime(10);
            // Runs before the level is built, so viewWidth and viewHeight are set for the
            // GameLevel below.
            refreshLayout();
            
            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            textPaint.setColor(Color.WHITE);
            lineHeight = (int) (fm.bottom - fm.top);
            Rect r = new Rect();
            // Widths are measured from sample strings; livesLabelWidth is later used to
            // right-align the lives text.
            textPaint.getTextBounds("Havok : 00000000", 0, "Havok : 00000000".length(), r);            
            scoreLabelWidth = r.width();
            textHeight = r.height();
            
            textPaint.getTextBounds("HIGH_SCORE:", 0, "HIGH_SCORE:".length(), r);            
            highScoreLabelWidth = r.width();
            
            textPaint.getTextBounds("Time: 10:00", 0, "Time: 10:00".length(), r);            
            timeLabelWidth = r.width();

            textPaint.getTextBounds("Lives left : 0000", 0, "Lives left : 0000".length(), r);
            livesLabelWidth = r.width();

            textPaint.getTextBounds(pendingMessage, 0, pendingMessage.length(), r);          
            messageWidth  = r.width(); 
            scoreComparator = new ScoreComparator();
            try {
                // The level is shifted down by the height of the score text.
                int yOffset = 0 + textHeight;
                levelMap = new GameLevel(yOffset, viewWidth, viewHeight, getHost(),this);
            } catch (RuntimeException e) {
                e.printStackTrace();
                throw e;
            }
            try {
                // Open errors are only printed, and construction continues.
                scoreDatabase = RecordStore.open(host.getContext(), "highscores", true);
            } catch (RecordStoreFullException e1) {
                e1.printStackTrace();
            } catch (RecordStoreNotFoundException e1) {
                e1.printStackTrace();
            } catch (RecordStoreException e1) {
                e1.printStackTrace();
            }
            try {
                scoreRecord = scoreDatabase.enumerateRecords(scoreComparator, false);
            } catch (RecordStoreNotOpenException e1) {
                e1.printStackTrace();
            }
        }
    }

	/**
	 * Drops the score enumeration; getScoreRecord returns null afterwards.
	 */
	public final void onPause() {
		clearScoreRecord();
	}

	/**
	 * Reads the current screen size and passes it on to the level.
	 */
	public final void refreshLayout() {
		viewWidth = getWidth();
		viewHeight = getHeight();
		// The maze size is static on GameLevel, so every level shares it.
		GameLevel.setMazeWidth(viewWidth);
		GameLevel.setMazeHeight(viewHeight);
	}

	public final GameLevel getLevelMap() {
		return levelMap;
	}

	public final synchronized GameStats getGameState() {
	    return gameStats;
	}

	private void endLevelTimer() {
	    gameStats.setRunning(false);
	    gameOverPending.set(true);
    }

	public final synchronized RecordStore getScoreDatabase() {
		return scoreDatabase;
	}

	/**
	 * Prepares the settings for the given start mode; after the last level
	 * the level is marked as won instead.
	 */
	public final void setStartMode(final StartMode mode) {
	    switch (mode) {
	        case BEGIN:
	            startSettings = createLevelSettings();
	            startSettings.resetType = 0;
	            break;
	        case CONTINUE:
	            startSettings = createLevelSettings();
	            startSettings.resetType = 1;
	            break;
	        case NEW:
	            // Example: from index 7, NEW moves to 8, sets levelWon and keeps the previous
	            // startSettings. From 2 it moves to 3 and builds the level4 settings.
	            if (missionIndex.incrementAndGet() >= 8) {
	                levelWon=true;
	            } else {
		            startSettings = createLevelSettings();
		            startSettings.resetType = 2;
	            }
	            break;
	        case BEGIN_SCREEN:
	            levelMap.restartLevel();
	            gameStats.setMuted(true);
	            break;
	        default:
	            break;
	    }
	    // Clearing startRequested drops any mode queued before this call, so queueStartMode has to
	    // follow setStartMode.
	    gameStats.clearDirty();
	    startRequested.set(false);
	}

	/**
	 * Fills the settings with the resource ids of the current mission. Indexes 4 and 7 add two
	 * block ids and the others add one. Any index outside 0 to 7 throws.
	 */
	private LevelSettings createLevelSettings() {
		final LevelSettings settings = new LevelSettings();
		switch(missionIndex.get()) {
			case 0:
				settings.background = DrawableIds.level1Background;
				settings.blockIds.add(DrawableIds.level1Block);
				settings.backgroundRes = DrawableIds.level1BackgroundRes;
				settings.layout = LayoutIds.level1;
				settings.startFlag = ButtonIds.level1Start;
				break;
			case 1:
				settings.background = DrawableIds.level2Background;
				settings.blockIds.add(DrawableIds.level2Block);
				settings.backgroundRes = DrawableIds.level2BackgroundRes;
				settings.layout = LayoutIds.level2;
				settings.startFlag = ButtonIds.level2Start;
				break;
			case 2:
				settings.background = DrawableIds.level3Background;
				settings.blockIds.add(DrawableIds.level3Block);
				settings.backgroundRes = DrawableIds.level3BackgroundRes;
				settings.layout = LayoutIds.level3;
				settings.startFlag = ButtonIds.level3Start;
				break;
			case 3:
				settings.background = DrawableIds.level4Background;
				settings.blockIds.add(DrawableIds.level4Block);
				settings.backgroundRes = DrawableIds.level4BackgroundRes;
				settings.layout = LayoutIds.level4;
				settings.startFlag = ButtonIds.level4Start;
				break;
			case 4:
				settings.background = DrawableIds.level5Background;
				settings.blockIds.add(DrawableIds.level5Block1);
				settings.blockIds.add(DrawableIds.level5Block2);
				settings.backgroundRes = DrawableIds.level5BackgroundRes;
				settings.layout = LayoutIds.level5;
				settings.startFlag = ButtonIds.level5Start;
				break;
			case 5:
				settings.background = DrawableIds.level6Background;
				settings.blockIds.add(DrawableIds.level6Block);
				settings.backgroundRes = DrawableIds.level6BackgroundRes;
				settings.layout = LayoutIds.level6;
				settings.startFlag = ButtonIds.level6Start;
				break;
			case 6:
				settings.background = DrawableIds.level7Background;
				settings.blockIds.add(DrawableIds.level7Block);
				settings.backgroundRes = DrawableIds.level7BackgroundRes;
				settings.layout = LayoutIds.level7;
				settings.startFlag = ButtonIds.level7Start;
				break;
			case 7:
				settings.background = DrawableIds.level8Background;
				settings.blockIds.add(DrawableIds.level8Block1);
				settings.blockIds.add(DrawableIds.level8Block2);
				settings.backgroundRes = DrawableIds.level8BackgroundRes;
				settings.layout = LayoutIds.level8;
				settings.startFlag = ButtonIds.level8Start;
				break;
			default:throw new IllegalArgumentException("Invalid level: "+missionIndex);
		}
		return settings;
	}

	/**
	 * Applied by the next updateLogic; a second call before then replaces the mode.
	 */
	public final void queueStartMode(StartMode mode) {
		pendingStartMode = mode;
		startRequested.set(true);
	}

	public final synchronized RecordEnumeration getScoreRecord() {
		return scoreRecord;
	}

	public final String getMessageText() {
		return messageText;
	}

    @Override
	public final void draw(final Canvas canvas) {
        canvas.drawARGB(255, 255, 255, 255); // Clear entire screen with white.
        
        try {
			// Failures while painting the level are printed, so the HUD and the message are still
			// drawn.
			levelMap.paint(canvas, GameLevel.paintX, GameLevel.paintY);
		} catch (Exception e) {
			e.printStackTrace();
		}

        // The HUD is hidden while muted and while the session is exiting. Score sits at the left
        // and lives at the right, both with their baseline textHeight plus 55 pixels down.
        if (!gameStats.isMuted()) {
            textPaint.setColor(Color.BLACK);
            if (!host.isExiting()) {
            	canvas.drawText("Havok: " + gameStats.getScore(), 0, 0 + textHeight + 55, textPaint);
            	if (gameStats.getStartTime() < 1000) {
            		gameStats.setStartTime(0);
            	}

            	canvas.drawText("Lives left: " + gameStats.getLives(), viewWidth - livesLabelWidth, 0 + textHeight + 55, textPaint);
            }
        }

        // A message stays up for 10 s after showMessage. textLine restarts at 0 so the wrapped
        // lines stack from the same top on each frame.
        if (System.currentTimeMillis() - messageStart < messageDuration) {
            textPaint.setColor(Color.BLACK);
            textLine = 0;
            drawWrappedText(canvas, messageToShow, 0);
        }
        // Drawn centred on the first text line whenever the running flag is set; updateLogic sets
        // that flag when it opens the game over screen.
        if (gameStats.isRunning()) {
            canvas.drawText("Game Over!", (viewWidth - (int) textPaint.measureText("Game Over!")) >> 1, 0 + (lineHeight * 1), textPaint);
        }
    }

	/**
	 * Draws the message centred; a message wider than the screen is split
	 * in two halves at a space, each drawn recursively. A single word is drawn as it is.
	 */
	private void drawWrappedText(Canvas canvas, String message, int offset) {
        // A negative value means the message is wider than the view.
        int lineWidth = viewWidth - (int) textPaint.measureText(message);
        boolean drew = false;
        if (lineWidth < 0 && message.indexOf(' ') >= 0) {
        	final String[] messageWords = message.split(" ");
        	// Example: five words split at 5 / 2 = 2, giving lines of two and three words. Each
        	// half is measured again and split further if it is still too wide.
        	final int split = messageWords.length / 2;
        	final ArrayList<String> messages = new ArrayList<String>();
        	final StringBuilder line = new StringBuilder(); 

        	for (int counter = 0; counter < messageWords.length; counter++) {
        		if (counter == split) {
        			messages.add(line.toString().trim());
        			line.delete(0, line.length());
        		}
        		line.append(messageWords[counter]).append(" ");
        	}
        	messages.add(line.toString().trim());
            for (final String messageLine : messages) {
                drawWrappedText(canvas, messageLine, offset);
                offset++;
            }
        } else {
            drew = true;
        }

        if (drew) {
			// Only leaf lines are drawn, and their y comes from textLine, not offset, starting at
			// two thirds of the maze height. With a height of 900 and lineHeight 20, lines land at
			// 600, 620 and so on.
			canvas.drawText(message, (viewWidth - (int) textPaint.measureText(message)) >> 1, (GameLevel.getMazeHeight()*2)/3 + (lineHeight * textLine++), textPaint);
        }
    }

	public final void showMessage(String message) {
		messageToShow = message;
		messageStart = System.currentTimeMillis();
		// Each call restarts the 10 s window with the new text.
		messageDuration = 10000;
	}

	public final void markMessageTime() {
		messageTime = System.currentTimeMillis();
	}

    public final void updateLogic() {
        gameStats.isMuted();
        // timerExpired is cleared once more than 7 s have passed since timerStart.
        if (System.currentTimeMillis() - timerStart > 7000) {
        	timerExpired = false;
        }
        
		// getAndSet clears the request in the same step, so requests that pile up give one redraw.
		if (redrawRequested.getAndSet(false)) {
        	if (levelMap != null) {
        		levelMap.redrawBoard();
			}
        }
        
    	levelMap.update();
		 
		// Out of lives: wait three seconds, then show the game over screen.
		if (gameOverPending.get()) {
		  // Game over needs all of these: the armed flag, stats that are neither running nor
		  // dirty, no lives left, and a session that is not exiting.
		  if (!gameStats.isRunning() && !gameStats.isDirty() && gameStats.getLives()<=0 && !getHost().isExiting()) {
	          // The first matching frame removes the pause and resume menu items and starts the 3
	          // s wait.
	          if (!gameOverStarted) {
	          	MenuRegistry.removeItem( "SpaceRocketActivity", getHost().resumeButton.getName() );
	          	MenuRegistry.removeItem( "SpaceRocketActivity",getHost().pauseButton.getName() );
		  		gameOverTime=System.currentTimeMillis();
				gameOverStarted = true;
	          }
			  // Example: a game over at t = 10000 ms opens the game over activity on the first
			  // frame after 13000 ms. The host context must be a MainActivity for the cast.
			  if (System.currentTimeMillis()-gameOverTime>3000){
				Intent gameOverMenu = new Intent()
							.setClass( getHost().getContext(), GameOverActivity.class );
				( (MainActivity) getHost().getContext() ).startActivityForResult( gameOverMenu, 0 );
		        // Each game over is counted, and the results screen reports the count as lives lost.
		        gameStats.addGameOver();
		        // Setting running and clearing the armed flag keep this block from firing again
		        // until endLevelTimer arms it once more.
		        gameStats.setRunning(true);
		        gameOverPending.set(false);
				gameOverStarted = false;
				getHost();
			  }
		  }
		}

        // The flag is cleared before the mode is read, so one request is applied once.
        if (startRequested.get()) {
            startRequested.set(false);
            final StartMode mode = pendingStartMode;
			// Every mode but CONTINUE deactivates the level first. CONTINUE only resets stats and
			// lets the current level go on.
			if (mode != StartMode.CONTINUE) levelMap.deactivate();
			// the HUD shows during a mission; the begin screen mutes it again
			gameStats.setMuted(false);
			// BEGIN and CONTINUE reset lives and score and arm the game over watch. NEW loads the
			// next level and keeps the lives. BEGIN_SCREEN restarts the level, mutes the HUD and
			// shows progress.
			switch (mode) {
			case BEGIN:
				// loadLevel uses the settings built by setStartMode, so that call must come first.
				levelMap.loadLevel(startSettings);
				gameStats.resetLives();
				gameStats.resetScore();
				endLevelTimer();
				break;
			case NEW:
				levelMap.loadLevel(startSettings);
				gameStats.resetScore();
			    break;
			case BEGIN_SCREEN:
				levelMap.restartLevel();
				gameStats.setMuted(true);
		    	MainApp.getGame().showProgress();
			    break;
			case CONTINUE:
				gameStats.resetLives();
				gameStats.resetScore();
				endLevelTimer();
				break;
			}
		}
    }

	public final void onKeyDown(int keyCode) {
		this.keyCode = keyCode;
		keyPressed=true;
	}

	public final void onKeyUp(int keyCode) {
		this.keyCode = keyCode;
		keyPressed = true;
		// Releases of key 51 are counted modulo 10, so the tenth release sets the count back to 0;
		// onKeyCancel also clears it.
		if (keyCode == 51) {
			keyCounter++;
			if(keyCounter == 10) {
				keyCounter = 0;
			}
		}
	}

	public final void onKeyCancel(int keyCode) {
		if (keyCode == 51) {
			keyCounter = 0;
		}
	}

	/**
	 * The first reading is stored as the base; later readings change the
	 * player's speed by the tilt relative to that base.
	 */
	public final void updatePlayerFromSensor() {
		// Only roll and pitch change the speed; azimuth is stored in the base but not used.
		float x = getHost().getControls().getAzimuth();
		float y = getHost().getControls().getPitch();
		float z = getHost().getControls().getRoll();
		if (!baseCaptured) {
			baseX = x;
			baseY = y;
			baseZ = z;
			baseCaptured = true;
		} else {
			final Magnet player = levelMap.getPlayer();
			if (player != null) {
				if (player.isVisible()) {
					// For roll, with d = baseZ - z, a reading more than 3 above the base adds
					// round(|d| / 3) to x speed, and one more than 3 below subtracts it. A reading
					// equal to the base slows x speed by 1 toward 0, and other small differences
					// leave it as it is. Example: base 0 and reading 7.5 give d = -7.5, so x speed
					// grows by round(2.5) = 3.
					float deltaX = Math.abs(baseZ - z);
					if((baseZ - z) < -3){
						player.setSpeed(player.getSpeedX() + Math.round(deltaX / 3), player.getSpeedY());
					}else if((baseZ - z) > 3){
						player.setSpeed(player.getSpeedX() - Math.round(deltaX / 3), player.getSpeedY());
					}else if (Math.abs(baseZ - z) < 0.00001f) {
						if (player.getSpeedX() > 0) {
							player.setSpeed(player.getSpeedX() - 1, player.getSpeedY());
						} else if (player.getSpeedX() < 0) {
							player.setSpeed(player.getSpeedX() + 1, player.getSpeedY());
						}
					}
					
				 	// Pitch uses the opposite sign: a reading more than 3 below the base adds to y
				 	// speed, and one more than 3 above subtracts.
				 	float deltaY = Math.abs(baseY - y);
					if((baseY - y) > 3){
						player.setSpeed(player.getSpeedX(), player.getSpeedY() + Math.round(deltaY / 3));
					}else if((baseY - y) < -3){
						player.setSpeed(player.getSpeedX(), player.getSpeedY() - Math.round(deltaY / 3));
					}else if (Math.abs(baseY - y) < 0.00001f) {
						if (player.getSpeedY() > 0) {
							player.setSpeed(player.getSpeedX(), player.getSpeedY() - 1);
						} else if (player.getSpeedY() < 0) {
							player.setSpeed(player.getSpeedX(), player.getSpeedY() + 1);
						}
					}	
				}
			}
			
			// The target is one step ahead of the player's centre, by its current speed.
			levelMap.setTarget(player.getCenterX() + player.getSpeedX(), player.getCenterY() + player.getSpeedY());
		}
	}
	
	private synchronized void clearScoreRecord() {
		scoreRecord = null;
	}

	private synchronized void setHost(final GameSession supervisor) {
		host = supervisor;
	}

	private synchronized GameSession getHost() {
		return host;
	}

	@Override
	public final synchronized void setView(View view) {
		super.setView(view);
	}

	public final void putLevelExtras(Intent it) {
		// Uses startSettings, so setStartMode must have built them. reset_type is 0 for BEGIN, 1
		// for CONTINUE and 2 for NEW.
		it.putExtra( "layout", startSettings.layout)
		.putExtra( "start", startSettings.startFlag)
		.putExtra( "reset_type", startSettings.resetType);
	}
	
	public final int getMissionIndex() {
		return missionIndex.get();
	}

	/**
	 * The index is not range-checked here; createLevelSettings throws for anything outside 0 to 7.
	 */
	public final void setMissionIndex(int i) {
		missionIndex.set(i);
	}

	public final boolean isLevelWon() {
		return levelWon;
	}

	public final void clearLevelWon() {
		levelWon=false;
	}
}
