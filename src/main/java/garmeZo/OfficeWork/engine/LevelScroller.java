/*
 * Scrolls a level image larger than the screen, decoding only the part near a maze-sized viewport
 * from two images: the drawn level and a collision map. scrollByDelta moves the viewport at most
 * 10 pixels per axis, clamps it to the level image, shifts every actor sprite by the real movement
 * and redraws the map layer. update() then redraws the level layer if a scroll is pending and runs
 * pickups, the goal check, actor groups and timed zones. Both layers share one cached decode
 * region and offset, with a separate dirty flag for each. spawnPlayer needs setPlayerPosition and
 * setGoalBounds first.
 */
package garmeZo.OfficeWork.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;

import garmeZo.OfficeWork.MainApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class LevelScroller {
    /**
     * Level-pixel rectangle the size of the maze; left and top are the level coordinates of screen
     * pixel (0, 0).
     */
    private Rect viewport = new Rect();
    private boolean hitEdge;
    /**
     * Bit 1 is set when the horizontal position was clamped and bit 2 when the vertical one was;
     * reset on every clamp.
     */
    private int edgeMask;
    private InputStream levelStream;
    private InputStream mapStream;
    /**
     * Alternative collision maps chosen by selectMapStream; the first one is used at construction.
     */
    private ArrayList mapStreams;
    private Magnet player;
    private ArrayList actors;
    private ArrayList actorGroups;
    private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    private EndConditions levelRules;
    private ArrayList zones;
    private ArrayList zoneRects;
    /**
     * Last clamped scroll step; while it is nonzero, update() still owes a redraw of the level
     * layer.
     */
    private ScrollOffset scrollDelta = new ScrollOffset();
    private EdgeContact edgeContact = new EdgeContact();
    private Point playerPosition = new Point();
    /**
     * Goal area in level coordinates, kept as given so spawnPlayer can rebuild goalRect from it.
     */
    private Rect goalBounds = new Rect();
    /**
     * Goal area in screen coordinates, shifted whenever the viewport origin moves.
     */
    private Rect goalRect = new Rect();
    private BitmapRegionDecoder levelDecoder;
    private Sprite levelLayer;
    private boolean levelDirty;
    private Bitmap levelBitmap;
    private BitmapRegionDecoder mapDecoder;
    private Sprite mapLayer;
    private boolean mapDirty;
    private Bitmap mapBitmap;
    private ArrayList powerupTargets;
    private boolean goalReached;
    /**
     * Timer state for the one zone currently being timed; zoneRect is compared by identity with
     * ZoneTrigger bounds.
     */
    private long zoneEnterTime;
    private boolean zoneActive;
    private Rect zoneRect;
    /**
     * Level area last decoded for both layers, larger than the viewport so small scrolls need no
     * new decode.
     */
    private Rect cachedRegion = new Rect();
    private Rect lastRegion = new Rect();
    /**
     * Screen position of the cached bitmap's top-left corner; zero or negative on each axis.
     */
    private Point regionOffset = new Point();
    private Point lastViewportPos = new Point();
    private Point lastInput = new Point();

    /**
     * Throws IllegalArgumentException if a POWERUPS level has no powerups and IOException if a
     * decoder cannot be built; mapStreams needs at least one stream.
     */
    public LevelScroller(InputStream levelStream, ArrayList mapStreams, Magnet player,
                         ArrayList actors, ArrayList actorGroups, EndConditions levelRules,
                         ArrayList zoneRects) throws IOException {
        this.zones = new ArrayList();
        this.powerupTargets = new ArrayList();

        this.levelStream = levelStream;
        this.mapStream = (InputStream) mapStreams.get(0);
        this.mapStreams = mapStreams;

        this.player = player;
        this.actors = actors;
        this.actorGroups = actorGroups;
        this.levelRules = levelRules;
        this.zoneRects = zoneRects;

        // Each trigger keeps the same Rect object, not a copy, which is what the identity test in
        // checkZoneEntry relies on.
        for(Rect zoneRect : (ArrayList<Rect>)zoneRects) {
            this.zones.add(new ZoneTrigger(zoneRect));
        }

        // Only POWERUPS needs setup, one tracker per powerup sprite; HIGH_SCORE and NONE need
        // nothing and any other type is rejected.
        switch(levelRules.endType) {
            case POWERUPS:
                if(levelRules.powerups != null && !levelRules.powerups.isEmpty()) {
                    for(Sprite sprite : (ArrayList<Sprite>)levelRules.powerups) {
                        this.powerupTargets.add(new PowerupTarget(sprite));
                    }
                    break;
                } else {
                    throw new IllegalArgumentException("powerups list is empty!");
                }
            case HIGH_SCORE:
            case NONE:
                break;
            default:
                throw new IllegalArgumentException("Invalid end condition "+levelRules.endType);
        }

        // The decoders must exist before placeViewport, because clampViewport reads the level
        // image size from levelDecoder.
        this.levelDecoder = BitmapRegionDecoder.newInstance(this.levelStream, false);
        this.mapDecoder = BitmapRegionDecoder.newInstance(this.mapStream, false);

        // The first bitmaps cover exactly the clamped viewport; cachedRegion is still empty, so
        // the first layer refresh decodes a fresh cached region.
        this.placeViewport(0, 0, null);
        this.levelBitmap = this.levelDecoder.decodeRegion(this.viewport, this.decodeOptions);
        this.mapBitmap = this.mapDecoder.decodeRegion(this.viewport, this.decodeOptions);

        this.levelLayer = new Sprite(this.levelBitmap, 0, 0, 1, "level");
        this.mapLayer = new Sprite(this.mapBitmap, 0, 0, 1, "levelMap");
    }

    /**
     * Sizes the viewport to the maze at (x, y), clamps it, then places every actor at its level
     * position (getPosX, getPosY) less the clamped origin, so a later call places them afresh.
     */
    private void placeViewport(int x, int y, Point intersectOut) {
        this.viewport.left = x;
        this.viewport.right = GameLevel.getMazeWidth() + x;
        this.viewport.top = y;
        this.viewport.bottom = GameLevel.getMazeHeight() + y;
        this.clampViewport(intersectOut);

        for(Pickup actor : (ArrayList<Pickup>)this.actors) {
            actor.setPosition(actor.getPosX() - this.viewport.left,
                    actor.getPosY() - this.viewport.top);
        }

        for(ActorGroup group : (ArrayList<ActorGroup>)this.actorGroups) {
            group.getActor().setPosition(group.getActor().getPosX() - this.viewport.left,
                    group.getActor().getPosY() - this.viewport.top);

            for(int i=0; i<group.getSpriteCount(); i++) {
                group.getSprite(i).setPosition(group.getSprite(i).getPosX() - this.viewport.left,
                        group.getSprite(i).getPosY() - this.viewport.top);
            }
        }

    }

    /**
     * Pulls the viewport back inside the level image while keeping its maze size, and writes the
     * signed overshoot into intersectOut: negative past left or top, positive past right or
     * bottom. An axis that is not clamped leaves intersectOut unchanged. With a maze width of 800
     * and a level width of 2000, left = -30 gives x = -30 and a viewport of 0..800; right = 2050
     * gives x = 50 and a viewport of 1200..2000. edgeContact is only overwritten here, never
     * cleared.
     */
    private void clampViewport(Point intersectOut) {
        this.hitEdge = false;
        this.edgeMask = 0;
        if(this.viewport.left < 0) {
            if(intersectOut != null) {
                intersectOut.x = this.viewport.left;
            }

            this.viewport.left = 0;
            this.viewport.right = GameLevel.getMazeWidth();
            this.edgeMask |= 1;
            this.edgeContact.horizontalEdge = Direction.LEFT;
            this.hitEdge = true;
        } else if(this.viewport.right > this.levelDecoder.getWidth()) {
            if(intersectOut != null) {
                intersectOut.x = this.viewport.right - this.levelDecoder.getWidth();
            }

            this.viewport.right = this.levelDecoder.getWidth();
            this.viewport.left = this.viewport.right - GameLevel.getMazeWidth();
            this.edgeMask |= 1;
            this.edgeContact.horizontalEdge = Direction.RIGHT;
            this.hitEdge = true;
        }

        if(this.viewport.top < 0) {
            if(intersectOut != null) {
                intersectOut.y = this.viewport.top;
            }

            this.viewport.top = 0;
            this.viewport.bottom = GameLevel.getMazeHeight();
            this.edgeMask |= 2;
            this.edgeContact.verticalEdge = Direction.UP;
            this.hitEdge = true;
        } else if(this.viewport.bottom > this.levelDecoder.getHeight()) {
            if(intersectOut != null) {
                intersectOut.y = this.viewport.bottom - this.levelDecoder.getHeight();
            }

            this.viewport.bottom = this.levelDecoder.getHeight();
            this.viewport.top = this.viewport.bottom - GameLevel.getMazeHeight();
            this.edgeMask |= 2;
            this.edgeContact.verticalEdge = Direction.DOWN;
            this.hitEdge = true;
        }

    }

    /**
     * The map layer is never added; it is used only for pixel collision in playerTouchesMap.
     */
    public final void addToScene(GameLevel level) {
        level.addLayer(this.levelLayer);

        for(Pickup actor : (ArrayList<Pickup>)this.actors) {
            level.addLayer(actor);
        }

        for(ActorGroup group : (ArrayList<ActorGroup>)this.actorGroups) {
            level.addLayer(group.getActor());

            for(int i=0; i<group.getSpriteCount(); i++) {
                level.addLayer(group.getSprite(i));
            }
        }

    }

    /**
     * Removes the same sprites addToScene added.
     */
    public final void removeFromScene(GameLevel level) {
        for(Pickup actor : (ArrayList<Pickup>)this.actors) {
            level.removeLayer(actor);
        }

        level.removeLayer(this.levelLayer);

        for(ActorGroup group : (ArrayList<ActorGroup>)this.actorGroups) {
            level.removeLayer(group.getActor());

            for(int i=0; i<group.getSpriteCount(); i++) {
                level.removeLayer(group.getSprite(i));
            }
        }

    }

    /**
     * Despite the name, this only makes the level layer and every actor sprite visible; the map
     * layer is untouched.
     */
    public final void markAllDirty() {
        this.levelLayer.setVisible(true);

        for(Pickup actor : (ArrayList<Pickup>)this.actors) {
            actor.setVisible(true);
        }

        for(ActorGroup group : (ArrayList<ActorGroup>)this.actorGroups) {
            group.getActor().setVisible(true);

            for(int i=0; i<group.getSpriteCount(); i++) {
                group.getSprite(i).setVisible(true);
            }
        }

    }

    /**
     * Tests the given player against the currently decoded map region, which refreshMapLayer
     * placed for the latest viewport.
     */
    public final boolean playerTouchesMap(Magnet player) {
        return player.pixelCollides(this.mapLayer);
    }

    public final void update() {
        // scrollByDelta redraws only the map layer, so the level layer catches up here once per
        // frame and the pending step is then cleared.
        if(this.scrollDelta.deltaX != 0 || this.scrollDelta.deltaY != 0) {
            this.refreshLevelLayer();
            this.scrollDelta.deltaX = 0;
            this.scrollDelta.deltaY = 0;
        }

        for(Pickup actor : (ArrayList<Pickup>)this.actors) {
            // A non-null kind means the pickup was collected; powerup trackers match the pickup by
            // object identity.
            ItemKind itemKind = actor.tryCollect(this.player);
            if(itemKind != null) {
                this.player.applyItem(itemKind);

                for(PowerupTarget powerupTarget : (ArrayList<PowerupTarget>)this.powerupTargets) {
                    if(actor == powerupTarget.target) {
                        powerupTarget.reached = true;
                    }
                }
            }

            actor.updatePosition();
        }

        boolean goalMet = false;
        // goalRect is the goal area in screen coordinates; the end condition is checked only
        // while the player's center is inside it.
        if(this.goalRect.contains(this.player.getCenterX(), this.player.getCenterY())) {
            // POWERUPS needs every tracked powerup reached, and the constructor guarantees the
            // list is non-empty; HIGH_SCORE compares the game score with the threshold.
            switch(this.levelRules.endType) {
                case POWERUPS:
                    goalMet = true;

                    for(PowerupTarget target : (ArrayList<PowerupTarget>)this.powerupTargets) {
                        if(!target.reached) {
                            goalMet = false;
                            break;
                        }
                    }
                    break;
                case HIGH_SCORE:
                    goalMet = MainApp.getGame().getGameView().getGameState().getScore() >=
                            this.levelRules.score;
                    break;
                default:
                    throw new IllegalArgumentException();
            }

            if(goalMet) {
                this.goalReached = true;
            } else if(this.levelRules.score > 0) {
                MainApp.getGame().getGameView().showMessage("You must first cause " + this.levelRules.score + " dollars worth of havok in order to be able to move to the next level");
            }
        }

        // Each group's lead actor is checked against the player before its position and its
        // sprites' positions advance.
        for(ActorGroup group : (ArrayList<ActorGroup>)this.actorGroups) {
            group.getActor().onMagnetContact(this.player);
            group.getActor().updatePosition();

            for(int i=0; i<group.getSpriteCount(); i++) {
                group.getSprite(i).updatePosition();
            }
        }

        this.checkZoneEntry();
    }

    /**
     * Uses the player's level coordinates. An untriggered zone holding the player starts the timer
     * if none runs, or restarts it when the timed zone is a different one. After more than 2000 ms
     * it fires once, adding 200 to the score and calling triggerRelease.
     */
    private void checkZoneEntry() {
        for(ZoneTrigger zoneTrigger : (ArrayList<ZoneTrigger>)this.zones) {
            if(!zoneTrigger.triggered && zoneTrigger.bounds.contains(this.player.getLevelX(), this.player.getLevelY())) {
                if(!this.zoneActive) {
                    this.zoneEnterTime = System.currentTimeMillis();
                    this.zoneRect = zoneTrigger.bounds;
                    this.zoneActive = true;
                }

                // Walking straight from one zone into another restarts the timer for the new zone
                // instead of carrying the old time over.
                if(this.zoneActive && zoneTrigger.bounds != this.zoneRect) {
                    this.zoneEnterTime = System.currentTimeMillis();
                    this.zoneRect = zoneTrigger.bounds;
                }

                // The zone triggers once the player has stayed inside it for over two seconds
                if(this.zoneActive && System.currentTimeMillis() - this.zoneEnterTime > 2000L) {
                    // Clearing the timer lets another zone start counting on a later update.
                    this.zoneRect = null;
                    this.zoneActive = false;
                    zoneTrigger.triggered = true;
                    MainApp.getGame().getGameView().getGameState().addScore(200);
                    this.player.triggerRelease();
                }
            } else if(zoneTrigger.bounds == this.zoneRect) {
                // Leaving the zone stops its timer, so a return starts the two seconds again.
                this.zoneActive = false;
            }
        }

    }

    /**
     * Redraws both layers against the same cached region.
     */
    private void refreshBothLayers() {
        this.refreshLevelLayer();
        this.refreshMapLayer();
    }

    /**
     * Does work only when the viewport moved since the last call, and builds a new cached region
     * only when the viewport left the old one. For an 800x480 viewport at (1000, 600), the boost
     * is 160 and 96, the cache becomes 840..1960 by 504..1176 (then clipped to the image), and
     * regionOffset becomes (-160, -96). Both dirty flags are set because the one region serves
     * both layers. The second layer's call finds lastRegion equal and skips, but its flag stays
     * set until that layer redraws.
     */
    private void updateDirtyRegion() {
        if(!this.lastRegion.equals(this.viewport)) {
            if(!this.cachedRegion.contains(this.viewport)) {
                // Decode a region 20% larger than the viewport on each side so small scrolls reuse it
                int cacheBoostX = (int)((this.viewport.right - this.viewport.left) * 0.2F);
                int cacheBoostY = (int)((this.viewport.bottom - this.viewport.top) * 0.2F);
                this.cachedRegion.set(this.viewport);
                this.cachedRegion.left -= cacheBoostX;
                this.cachedRegion.right += cacheBoostX;
                this.cachedRegion.top -= cacheBoostY;
                this.cachedRegion.bottom += cacheBoostY;
                if(this.cachedRegion.left < 0) {
                    this.cachedRegion.left = 0;
                }

                if(this.cachedRegion.right >= this.levelDecoder.getWidth()) {
                    this.cachedRegion.right = this.levelDecoder.getWidth();
                }

                if(this.cachedRegion.top < 0) {
                    this.cachedRegion.top = 0;
                }

                if(this.cachedRegion.bottom >= this.levelDecoder.getHeight()) {
                    this.cachedRegion.bottom = this.levelDecoder.getHeight();
                }

                this.levelDirty = true;
                this.mapDirty = true;
            }

            // The offset puts the viewport's level pixel at screen (0, 0) when the cached bitmap
            // is drawn there.
            this.lastRegion.set(this.viewport);
            int offsetRight = this.cachedRegion.left - this.viewport.left;
            int offsetBottom = this.cachedRegion.top - this.viewport.top;
            this.regionOffset.set(offsetRight, offsetBottom);
        }

    }

    /**
     * Only the map layer's flag is cleared, so a region change seen here still makes the level
     * layer redecode later.
     */
    private void refreshMapLayer() {
        this.updateDirtyRegion();
        if(this.mapDirty) {
            this.mapDirty = false;
            this.redecodeRegion(this.mapDecoder, this.mapLayer);
        }

        this.mapLayer.setPosition(this.regionOffset.x, this.regionOffset.y);
    }

    private void refreshLevelLayer() {
        this.updateDirtyRegion();
        if(this.levelDirty) {
            this.levelDirty = false;
            this.redecodeRegion(this.levelDecoder, this.levelLayer);
        }

        this.levelLayer.setPosition(this.regionOffset.x, this.regionOffset.y);
    }

    /**
     * The sprite first gets a null image, then the new bitmap with its own size, which near the
     * level edges can be smaller than the boosted region.
     */
    private void redecodeRegion(BitmapRegionDecoder decoder, Sprite sprite) {
        sprite.setImage(null, 0, 0);
        Bitmap bitmap = decoder.decodeRegion(this.cachedRegion, this.decodeOptions);
        sprite.setImage(bitmap, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Example: a request of (25, -3) becomes a step of (10, -3). If the viewport then sits at left
     * = -4, the clamp moves it to 0, so mapSlidLeft = 4 and intersectOut.x = -4. Actors then move
     * by -10 + ... that is, -(10 - 4) = -6, matching the viewport's real 6-pixel move. goalRect is
     * not moved here.
     */
    public final void scrollByDelta(int deltaX, int deltaY, Point intersectOut) {
        this.scrollDelta.deltaX = deltaX;
        this.scrollDelta.deltaY = deltaY;
        if(this.scrollDelta.deltaX > 10) {
            this.scrollDelta.deltaX = 10;
        } else if(this.scrollDelta.deltaX < -10) {
            this.scrollDelta.deltaX = -10;
        }

        if(this.scrollDelta.deltaY > 10) {
            this.scrollDelta.deltaY = 10;
        } else if(this.scrollDelta.deltaY < -10) {
            this.scrollDelta.deltaY = -10;
        }

        // The clamped step is also left in scrollDelta so the next update() redraws the level
        // layer.
        deltaX = this.scrollDelta.deltaX;
        deltaY = this.scrollDelta.deltaY;
        this.viewport.left += deltaX;
        this.viewport.right += deltaX;
        this.viewport.top += deltaY;
        this.viewport.bottom += deltaY;
        // Captured before clamping so the difference after it tells how far the clamp pushed the
        // viewport back; actors move by the opposite of what the viewport really moved.
        int mapSlidLeft = this.viewport.left;
        int mapSlideDown = this.viewport.top;
        this.clampViewport(intersectOut);
        mapSlidLeft = this.viewport.left - mapSlidLeft;
        mapSlideDown = this.viewport.top - mapSlideDown;

        for(Pickup actor : (ArrayList<Pickup>)this.actors) {
            actor.translate(-deltaX - mapSlidLeft, -deltaY - mapSlideDown);
        }

        for(ActorGroup group : (ArrayList<ActorGroup>)this.actorGroups) {
            group.getActor().translate(-deltaX - mapSlidLeft, -deltaY - mapSlideDown);

            for(int i=0; i<group.getSpriteCount(); i++) {
                group.getSprite(i).translate(-deltaX - mapSlidLeft, -deltaY - mapSlideDown);
            }
        }

        // Only the map layer is redrawn at once, so collision tests match the new viewport
        // straight away.
        this.refreshMapLayer();
    }

    /**
     * Centers the viewport on the player's level position, clamped to the level; the player is
     * then drawn at screen centre plus the clamp overshoot. With a maze width of 800 and levelX =
     * 100, x = -300 clamps to 0, newPosition.x = -300, and the player lands at screen x = 100.
     * Axes that are not clamped leave newPosition at 0, which keeps the player centered.
     */
    public final void centerOnPlayer() {
        Point oldOrigin = this.getViewportOrigin();
        Point newPosition = new Point();
        int x = this.player.getLevelX() - GameLevel.getMazeWidth() / 2;
        int y = this.player.getLevelY() - GameLevel.getMazeHeight() / 2;
        this.edgeMask = 0;
        // clampViewport only sets edge directions, so stale ones are cleared here before placing.
        this.edgeContact.horizontalEdge = null;
        this.edgeContact.verticalEdge = null;
        this.hitEdge = false;
        this.placeViewport(x, y, newPosition);
        x = GameLevel.getMazeWidth() / 2 + newPosition.x;
        y = GameLevel.getMazeHeight() / 2 + newPosition.y;
        this.player.centerAt(x, y);
        this.refreshBothLayers();
        newPosition = this.getViewportOrigin();
        // goalRect shifts by the opposite of the viewport's move, keeping it on the same level
        // area.
        this.moveGoalRect(oldOrigin.x - newPosition.x, oldOrigin.y - newPosition.y);
    }

    /**
     * Uses the offset stored by setPlayerPosition. setGoalBounds must be called first, as the
     * goal area is rebuilt from those bounds.
     */
    public final void spawnPlayer() {
        this.player.setOffsetFromCenter(this.playerPosition.x, this.playerPosition.y);
        Point newPosition = new Point();
        this.placeViewport(this.player.getPosCenterX() - GameLevel.getMazeWidth() / 2,
                this.player.getPosCenterY() - GameLevel.getMazeHeight() / 2, newPosition);
        // Same centering as in centerOnPlayer: screen centre plus whatever the clamp cut off.
        int x = GameLevel.getMazeWidth() / 2 + newPosition.x;
        int y = GameLevel.getMazeHeight() / 2 + newPosition.y;
        this.player.centerAt(x, y);
        this.player.setPos(this.player.getPosX(), this.player.getPosY());
        Point pos = this.getViewportOrigin();
        // Adding the viewport origin turns the player's screen position into its level position.
        x += pos.x;
        y += pos.y;
        this.player.setLevelPosition(x, y);
        this.refreshBothLayers();
        pos = this.getViewportOrigin();
        // goalBounds is in level coordinates; subtracting the viewport origin turns it into
        // screen coordinates.
        this.goalRect.set(this.goalBounds);
        this.moveGoalRect(-pos.x, -pos.y);
    }

    /**
     * Returns the stored Point itself, so changes to it alter the next spawnPlayer.
     */
    public final Point getPlayerPosition() {
        return this.playerPosition;
    }

    public final void setPlayerPosition(int x, int y) {
        this.playerPosition.set(x, y);
    }

    /**
     * Copies the bounds; later changes to the caller's Rect have no effect.
     */
    public final void setGoalBounds(Rect bounds) {
        this.goalBounds.set(bounds);
    }

    public final boolean isHitEdge() {
        return this.hitEdge;
    }

    public final int getEdgeMask() {
        return this.edgeMask;
    }

    /**
     * Returns the shared object, which clamping updates in place.
     */
    public final EdgeContact getEdgeContact() {
        return this.edgeContact;
    }

    /**
     * A new Point on each call, so callers can keep it as a snapshot, as centerOnPlayer does.
     */
    public final Point getViewportOrigin() {
        return new Point(this.viewport.left, this.viewport.top);
    }

    /**
     * Takes a screen-space shift; callers pass the opposite of the viewport's movement.
     */
    public final void moveGoalRect(int deltaX, int deltaY) {
        this.goalRect.left += deltaX;
        this.goalRect.right += deltaX;
        this.goalRect.top += deltaY;
        this.goalRect.bottom += deltaY;
    }

    /**
     * Latched: once set, nothing in this class clears it.
     */
    public final boolean isGoalReached() {
        return this.goalReached;
    }

    /**
     * Turns screen input into level coordinates only when the input differs from the last one
     * seen; otherwise levelOut is left as is, even if the viewport scrolled. Input (50, 20) with
     * the viewport origin at (1200, 300) gives (1250, 320).
     */
    public final void mapInputToLevel(AtomicInteger x, AtomicInteger y, Point levelOut) {
        if(this.lastInput.x != x.get() || this.lastInput.y != y.get()) {
            this.lastInput.x = x.get();
            this.lastInput.y = y.get();
            this.lastViewportPos.x = this.viewport.left;
            this.lastViewportPos.y = this.viewport.top;
            levelOut.set(x.get() + this.viewport.left, y.get() + this.viewport.top);
        }

    }

    /**
     * Marks the map dirty so the next refreshMapLayer decodes the current cached region from the
     * new map, with no new region calculation needed.
     */
    public final void selectMapStream(int index) {
        this.mapStream = (InputStream) this.mapStreams.get(index);
        try {
            this.mapDecoder = BitmapRegionDecoder.newInstance(this.mapStream, false);
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.mapDirty = true;
    }
}
