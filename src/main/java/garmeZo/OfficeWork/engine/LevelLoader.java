/*
 * Builds one playable level from the shape data ShapeLoader returns for a level number, turning
 * each keyed entry into pickups, spawn groups or actor groups and handing them, with the map
 * stream, to a new LevelScroller. load must run before onEnter and every other method that goes
 * through scroller, since scroller is only created there; recenterOnPlayer alone checks for null.
 * onEnter puts the scroller, actors and player into the stage and onExit takes them out, both
 * guarded by sceneAdded. After entry, update, scrollBy, moveCameraTo and handleTouch keep scroller
 * and ActorManager in step.
 */
package garmeZo.OfficeWork.engine;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import garmeZo.framework.sprite.ConsoleSprite;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public final class LevelLoader {

    /**
     * The same manager is kept across loads: load clears its workers and adds the new level's
     * spawn groups, and onEnter and onExit move its actors into and out of the stage.
     */
    private ActorManager actorManager = new ActorManager();
    private LevelScroller scroller;
    /**
     * Scratch output for scrollBy: reset to (0, 0) before each scrollByDelta call, which writes
     * the scroll correction into it.
     */
    private Point scratchPoint = new Point();

    private Bitmap fileBitmap;
    private Bitmap foodBitmap;
    private Bitmap workerBitmap;
    private Bitmap consoleBitmap;
    private Bitmap pinkBitmap;
    private Bitmap boilerBitmap;
    private Bitmap gateBitmap;
    private Bitmap consoleSpriteBitmap;
    private Bitmap consoleCoolerBitmap;
    private Bitmap assemblyBitmap;
    private Bitmap assemblyExtraBitmap;
    private Bitmap waterCoolerBitmap;
    private Bitmap waterCoolerExtraBitmap;
    private Bitmap pinkSlipBitmap;
    private Bitmap moneyBitmap;
    private Bitmap gateSpriteBitmap;
    private Bitmap gateControlExtraBitmap;
    private Bitmap gateControlBitmap;
    private Bitmap gateControlSecondBitmap;
    private Bitmap docsBitmap;
    /**
     * Shape data for the current level, keyed by names such as food, gate or cond_end; every value
     * used here is a list of lists of Point2, and a key the level lacks maps to null.
     */
    private HashMap levelData;
    private ConsoleSprite deskSprite;
    private GameLevel stage;
    /**
     * True from onEnter until the next onExit, so a reload or a repeated exit removes scene
     * content only once.
     */
    private boolean sceneAdded;

    public LevelLoader(GameLevel stage, Bitmap fileBitmap, Bitmap foodBitmap, Bitmap workerBitmap, Bitmap consoleBitmap, Bitmap pinkBitmap, Bitmap boilerBitmap, Bitmap gateBitmap, Bitmap consoleSpriteBitmap, Bitmap consoleCoolerBitmap, Bitmap assemblyBitmap, Bitmap assemblyExtraBitmap, Bitmap waterCoolerBitmap, Bitmap waterCoolerExtraBitmap, Bitmap pinkSlipBitmap, Bitmap moneyBitmap, Bitmap gateSpriteBitmap,
            Bitmap gateControlExtraBitmap, Bitmap gateControlBitmap, Bitmap gateControlBitmapAlt, Bitmap docsBitmap, ConsoleSprite deskSprite) {
        super();

        this.stage = stage;

        this.fileBitmap = fileBitmap;
        this.foodBitmap = foodBitmap;
        this.workerBitmap = workerBitmap;
        this.consoleBitmap = consoleBitmap;
        this.pinkBitmap = pinkBitmap;
        this.boilerBitmap = boilerBitmap;
        this.gateBitmap = gateBitmap;
        this.consoleSpriteBitmap = consoleSpriteBitmap;
        this.consoleCoolerBitmap = consoleCoolerBitmap;
        this.assemblyBitmap = assemblyBitmap;
        this.assemblyExtraBitmap = assemblyExtraBitmap;
        this.waterCoolerBitmap = waterCoolerBitmap;
        this.waterCoolerExtraBitmap = waterCoolerExtraBitmap;
        this.pinkSlipBitmap = pinkSlipBitmap;
        this.moneyBitmap = moneyBitmap;
        this.gateSpriteBitmap = gateSpriteBitmap;
        this.gateControlExtraBitmap = gateControlExtraBitmap;
        this.gateControlBitmap = gateControlBitmap;
        this.gateControlSecondBitmap = gateControlBitmapAlt;
        this.docsBitmap = docsBitmap;
        this.deskSprite = deskSprite;

        // Workers are drawn with workerBitmap and bosses with pinkBitmap for every level this
        // loader builds.
        actorManager.setWorkerBitmap(workerBitmap);
        actorManager.setBossBitmap(pinkBitmap);
    }

    /**
     * Makes one Pickup per point in the first inner list under key; any further inner lists are
     * ignored and a missing key yields an empty list. Each crop reaches one sprite size past every
     * edge: a 16 by 16 sprite gets crop arguments (-16, -16, 48, 48).
     */
    private static ArrayList createSprites(HashMap levelData, String key, Bitmap spriteBitmap, ItemKind itemKind, String name) {
        ArrayList sprites = new ArrayList();

        if (levelData.get(key) != null) {
            ArrayList fileListOuter = (ArrayList) levelData.get(key);
            ArrayList fileList = (ArrayList) fileListOuter.get(0);
            Iterator fileIter = fileList.iterator();
            while (fileIter.hasNext()) {
                Point2 coords = (Point2) fileIter.next();

                Pickup file = new Pickup(spriteBitmap, GameLevel.getMazeWidth(), GameLevel.getMazeHeight(), itemKind, name);
                file.setPosition(coords.x, coords.y);

                file.setOffsetFromCenter(coords.x, coords.y);
                file.setCrop(
                        -file.getWidth(),
                        -file.getHeight(), 
                        3 * file.getWidth(), 
                        3 * file.getHeight());

                sprites.add(file);
            }
        }

        return sprites;
    }

    public final void load(InputStream mapInput, ArrayList blocks, int level) {
        // loading a level
        if (sceneAdded) {
            onExit(stage);
            sceneAdded = false;
        }

        // ShapeLoader picks the data by level number; mapInput is only read later by
        // LevelScroller.
        levelData = ShapeLoader.loadShapes(level);

        ArrayList foods = createSprites(levelData, "food", foodBitmap, ItemKind.FOOD, "FoodPowerup");

        ArrayList files = createSprites(levelData, "file", fileBitmap, ItemKind.FILE, "FilePowerup");

        // Each docs entry is [center, rotation marker]; the marker's x must be -1 and its y goes
        // straight to setRotation, unlike water coolers, the pink slip and money, whose y is a
        // quarter-turn index.
        ArrayList documents = new ArrayList();
        if (levelData.get("docs") != null) {
            ArrayList fileListOuter = (ArrayList) levelData.get("docs");
            Iterator fileIter = fileListOuter.iterator();
            while (fileIter.hasNext()) {
                ArrayList centerList = (ArrayList) fileIter.next();
                Point2 center = (Point2) centerList.get(0);
                Point2 rot = (Point2) centerList.get(1);

                Pickup file = new Pickup(docsBitmap, GameLevel.getMazeWidth(), GameLevel.getMazeHeight(), ItemKind.DOCS, "DocsPowerup");
                file.setPosition(center.x, center.y);

                file.setOffsetFromCenter(center.x, center.y);
                file.setCrop(
                        -file.getWidth(),
                        -file.getHeight(), 
                        3 * file.getWidth(), 
                        3 * file.getHeight());

                documents.add(file);

                if (rot.x != -1)
                    throw new IllegalArgumentException("x must be -1 to represent rotation");
                file.setRotation(rot.y);
            }
        }

        // powerups ends up as foods, files and documents, then the chosen pink slip and the money
        // pickups appended further down; only this combined list reaches LevelScroller.
        ArrayList powerups = new ArrayList();
        powerups.addAll(foods);
        powerups.addAll(files);
        powerups.addAll(documents);

        ArrayList spawnGroups = new ArrayList();
        // Boss groups are collected before worker groups, and the manager receives them in that
        // order once its previous workers are cleared.
        addSpawns(spawnGroups, "boss", SpawnType.BOSS);
        addSpawns(spawnGroups, "worker", SpawnType.WORKER);

        actorManager.clearWorkers();

        Iterator spawnIter = spawnGroups.iterator();
        SpawnGroup spawnGroup;
        while (spawnIter.hasNext()) {
            spawnGroup = (SpawnGroup) spawnIter.next();
            actorManager.addWorker(spawnGroup);
        }

        // Each boiler_console entry is [boiler, console, worker marker], so the boiler comes first
        // even though the console is read first. The marker's x must be -1 and its y is passed to
        // actorManager.getBlock, which runs after this level's spawn groups were added. The chosen
        // block and the boiler sprite become the group's first entries, with the ConsoleActor as
        // its actor.
        ArrayList actorGroups = new ArrayList();
        if (levelData.get("boiler_console") != null) {
            ArrayList fileListOuter = (ArrayList) levelData.get("boiler_console");
            Iterator fileIter = fileListOuter.iterator();
            while (fileIter.hasNext()) {
                ArrayList centerList = (ArrayList) fileIter.next();
                Point2 consoleCoords = (Point2) centerList.get(1);
                Point2 boilerCoords = (Point2) centerList.get(0);
                Point2 workerMarker = (Point2) centerList.get(2);
                if (workerMarker.x != -1)
                    throw new IllegalArgumentException("Invalid coords for worker in event. Must be -1");

                MovableSprite boiler = new MovableSprite(boilerBitmap, GameLevel.getMazeWidth(), GameLevel.getMazeHeight(), 1, "boilerSprite");
                boiler.setLevelPosition(boilerCoords.x, boilerCoords.y);
                boiler.setOffsetFromCenter(boilerCoords.x, boilerCoords.y);

                Block boilerBlock = actorManager.getBlock(workerMarker.y);
                ConsoleActor consoleActor = new ConsoleActor(consoleSpriteBitmap, GameLevel.getMazeWidth(), GameLevel.getMazeHeight(), "consoleSprite", actorManager, boilerBlock, boiler, consoleBitmap, gateBitmap, consoleCoolerBitmap, deskSprite);
                consoleActor.setPosition(consoleCoords.x, consoleCoords.y);
                consoleActor.setOffsetFromCenter(consoleCoords.x, consoleCoords.y);

                actorGroups.add(new ActorGroup(consoleActor, boilerBlock, boiler));
            }
        }

        // Each gate entry is [gate, control]; the control is a FrameSprite that receives the gate
        // sprite and this loader, and the group stores no block.
        if (levelData.get("gate") != null) {
            ArrayList gateListOuter = (ArrayList) levelData.get("gate");
            Iterator fileIter = gateListOuter.iterator();
            while (fileIter.hasNext()) {
                ArrayList centerList = (ArrayList) fileIter.next();
                Point2 gateCoords = (Point2) centerList.get(0);
                Point2 gateControlCoords = (Point2) centerList.get(1);

                MovableSprite gate = new MovableSprite(gateSpriteBitmap, GameLevel.getMazeWidth(), GameLevel.getMazeHeight(), 1, "gateSprite");
                gate.setLevelPosition(gateCoords.x, gateCoords.y);
                gate.setOffsetFromCenter(gateCoords.x, gateCoords.y);

                FrameSprite gateControl = new FrameSprite(gateControlBitmap, GameLevel.getMazeWidth(), GameLevel.getMazeHeight(), "gateControlSprite", gateControlSecondBitmap, gateControlExtraBitmap, gate, this);
                gateControl.setPosition(gateControlCoords.x, gateControlCoords.y);
                gateControl.setOffsetFromCenter(gateControlCoords.x, gateControlCoords.y);

                actorGroups.add(new ActorGroup(gateControl, null, gate));

            }
        }

        // Unlike the other keys, every point in every assembly_line list becomes its own sprite
        // and group, with no rotation marker.
        if (levelData.get("assembly_line") != null) {
            ArrayList gateListOuter = (ArrayList) levelData.get("assembly_line");
            Iterator fileIter = gateListOuter.iterator();
            while (fileIter.hasNext()) {
                ArrayList list = (ArrayList) fileIter.next();
                Iterator coordIter = list.iterator();
                while (coordIter.hasNext()) {
                    Point2 coords = (Point2) coordIter.next();
                    RotatableSprite assembly = new RotatableSprite(assemblyBitmap, GameLevel.getMazeWidth(), GameLevel.getMazeHeight(), "assemblyLineSprite", assemblyExtraBitmap);
                    assembly.setPosition(coords.x, coords.y);
                    assembly.setOffsetFromCenter(coords.x, coords.y);

                    // A half-size margin on each side: a 20 by 10 sprite gets crop (-10, -5, 40,
                    // 20); an odd width truncates toward zero, so 15 gives -7 and 30.
                    int cropX = (int) (-assembly.getWidth() / 2f);
                    int cropY = (int) (-assembly.getHeight() / 2f);
                    int cropW = (int) (assembly.getWidth() * 2f);
                    int cropH = (int) (assembly.getHeight() * 2f);
                    assembly.setCrop(cropX, cropY, cropW, cropH);

                    assembly.resetPoints();

                    ActorGroup g = new ActorGroup();
                    g.actor = assembly;
                    actorGroups.add(g);
                }

            }
        }

        // Each water_cooler entry is [position, rotation marker], and the marker's x must be -1.
        if (levelData.get("water_cooler") != null) {
            ArrayList coolerListOuter = (ArrayList) levelData.get("water_cooler");
            Iterator coolerIter = coolerListOuter.iterator();
            while (coolerIter.hasNext()) {
                ArrayList centerList = (ArrayList) coolerIter.next();
                Point2 coolerCoords = (Point2) centerList.get(0);
                Point2 rotCord = (Point2) centerList.get(1);
                if (rotCord.x != -1)
                    throw new IllegalArgumentException("water cooler should use -1 for rot");

                RotatableSprite waterCooler = new RotatableSprite(waterCoolerBitmap, GameLevel.getMazeWidth(), GameLevel.getMazeHeight(), "waterCoolerSprite", waterCoolerExtraBitmap);
                waterCooler.setPosition(coolerCoords.x, coolerCoords.y);
                waterCooler.setOffsetFromCenter(coolerCoords.x, coolerCoords.y);

                int cropX, cropY, cropW, cropH;
                // A fixed 20-unit margin rather than a size-based one: a 30 by 50 cooler gets crop
                // (-20, -20, 70, 90).
                cropX = -20;
                cropY = -20;
                cropW = 40 + waterCooler.getWidth();
                cropH = 40 + waterCooler.getHeight();

                waterCooler.setCrop(cropX, cropY, cropW, cropH);

                waterCooler.resetPoints();

                // The marker's y is a quarter-turn index: 0 keeps the sprite as drawn, 1 to 3 give
                // 90, 180 and 270 degrees, and any other value aborts the whole load.
                switch (rotCord.y) {
                case 0: {
                }
                    break;
                case 1:
                    waterCooler.setRotation(90);
                    break;
                case 2: {
                    waterCooler.setRotation(180);
                }
                    break;
                case 3: {
                    waterCooler.setRotation(270);
                }
                    break;
                default:
                    throw new IllegalArgumentException("Illegal rot value " + rotCord.y);
                }

                ActorGroup actorGroup = new ActorGroup();
                actorGroup.actor = waterCooler;

                actorGroups.add(actorGroup);

            }
        }

        // Only one of the listed pink slip positions is used, picked with a clock-seeded Random,
        // so the slip can sit elsewhere on each load; pinkSlip stays null when the level lists
        // none.
        Pickup pinkSlip = null;
        if (levelData.get("pink_slip") != null) {
            // An empty pink_slip list makes nextInt throw, since its bound must be positive.
            int choice = new Random(System.currentTimeMillis()).nextInt(((ArrayList) levelData.get("pink_slip")).size());

            Point2 slipCoords = (Point2) ((ArrayList) ((ArrayList) levelData.get("pink_slip")).get(choice)).get(0);
            Point2 slipRotCord = (Point2) ((ArrayList) ((ArrayList) levelData.get("pink_slip")).get(choice)).get(1);

            pinkSlip = new Pickup(pinkSlipBitmap, GameLevel.getMazeWidth(), GameLevel.getMazeHeight(), ItemKind.PINK_SLIP, "pinkSlipSprite");
            pinkSlip.setPosition(slipCoords.x, slipCoords.y);

            pinkSlip.setOffsetFromCenter(slipCoords.x, slipCoords.y);
            pinkSlip.setCrop(
                    -pinkSlip.getWidth(),
                    -pinkSlip.getHeight(), 
                    3 * pinkSlip.getWidth(), 
                    3 * pinkSlip.getHeight());

            // The slip is built before its rotation marker is checked; it joins powerups only once
            // the check and the switch pass.
            if (slipRotCord.x != -1)
                throw new IllegalArgumentException("pink slip should use -1 for rot");
            switch (slipRotCord.y) {
            case 0: {
            }
                break;
            case 1:
                pinkSlip.setRotation(90);
                break;
            case 2: {
                pinkSlip.setRotation(180);
            }
                break;
            case 3: {
                pinkSlip.setRotation(270);
            }
                break;
            default:
                throw new IllegalArgumentException("Illegal rot value " + slipRotCord.y);
            }

            powerups.add(pinkSlip);
        }

        // Each money entry is [position, rotation marker] with the same quarter-turn rule as water
        // coolers, and its crop uses the half-size margin of the assembly line pieces.
        if (levelData.get("money") != null) {
            ArrayList moneyListOuter = (ArrayList) levelData.get("money");
            Iterator moneyIter = moneyListOuter.iterator();
            while (moneyIter.hasNext()) {
                ArrayList centerList = (ArrayList) moneyIter.next();
                Point2 coords = (Point2) centerList.get(0);
                Point2 rotCord = (Point2) centerList.get(1);
                if (rotCord.x != -1)
                    throw new IllegalArgumentException("money should use -1 for rot");

                Pickup money = new Pickup(moneyBitmap, GameLevel.getMazeWidth(), GameLevel.getMazeHeight(), ItemKind.MONEY, "dollarsSprite");
                money.setPosition(coords.x, coords.y);

                money.setOffsetFromCenter(coords.x, coords.y);

                int cropX, cropY, cropW, cropH;
                cropX = (int) (-money.getWidth() / 2f);
                cropY = (int) (-money.getHeight() / 2f);
                cropW = (int) (money.getWidth() * 2f);
                cropH = (int) (money.getHeight() * 2f);
                money.setCrop(
                        cropX,
                        cropY, 
                        cropW, 
                        cropH);

                switch (rotCord.y) {
                case 0: {
                }
                    break;
                case 1:
                    money.setRotation(90);
                    break;
                case 2: {
                    money.setRotation(180);
                }
                    break;
                case 3: {
                    money.setRotation(270);
                }
                    break;
                default:
                    throw new IllegalArgumentException("Illegal rot value " + rotCord.y);
                }
                powerups.add(money);

            }
        }

        // cond_end points are tagged by x: -1 requires the file pickup at index y of this level's
        // file list, -3 requires the pink slip, and -2 sets a target score of y. For example (-1,
        // 2) adds the third file pickup to winData, and (-2, 500) asks for a score of 500.
        EndConditions endConditions = new EndConditions();
        ArrayList winData = new ArrayList();
        if (levelData.get("cond_end") != null) {
            ArrayList condEnd = (ArrayList) levelData.get("cond_end");
            Iterator condIter = condEnd.iterator();
            while (condIter.hasNext()) {
                ArrayList coords = (ArrayList) condIter.next();
                Iterator pointIter = coords.iterator();
                while (pointIter.hasNext()) {
                    Point2 point = (Point2) pointIter.next();

                    switch (point.x) {
                    case -1: {
                        // files.get throws when y lies outside the file pickups built above.
                        Pickup powerup = (Pickup) files.get(point.y);
                        winData.add(powerup);
                    }
                        break;
                    case -3: {
                        if (pinkSlip == null)
                            throw new NullPointerException("There should be at least onepink slip");
                        winData.add(pinkSlip);
                    }
                        break;
                    case -2:
                        endConditions.score = point.y;
                        endConditions.endType = EndType.HIGH_SCORE;
                        break;
                    default:
                        throw new IllegalArgumentException("Invalid cond_end: " + point.x);
                    }
                }
            }
        }
        endConditions.powerups = winData;

        // Any required pickup makes this a POWERUPS level; mixing pickups with a -2 score point
        // aborts the load, so a level gets at most one win rule and stays NONE when cond_end is
        // absent.
        if (!winData.isEmpty()) {
            if (endConditions.endType == EndType.HIGH_SCORE)
                throw new IllegalArgumentException("Already setted to high score!");
            endConditions.endType = EndType.POWERUPS;
        }

        // hack_pos entries are [origin, corner] pairs read as left, top, right and bottom of a
        // Rect, so (2, 3) and (10, 8) give a region 8 wide and 5 high.
        ArrayList hackRegions = new ArrayList();
        if (levelData.get("hack_pos") != null) {
            ArrayList hackData = (ArrayList) levelData.get("hack_pos");
            Iterator hackIter = hackData.iterator();
            while (hackIter.hasNext()) {
                ArrayList rectPoints = (ArrayList) hackIter.next();
                Point2 origin = (Point2) rectPoints.get(0);
                Point2 corner = (Point2) rectPoints.get(1);

                Rect rect = new Rect(origin.x, origin.y, corner.x, corner.y);
                hackRegions.add(rect);
            }
        }

        // Only an IOException is caught here; it is printed and loading carries on with the start
        // and goal positions below.
        try {
            scroller = new LevelScroller(mapInput, blocks, stage.getPlayer(), powerups, actorGroups, endConditions, hackRegions);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // p_beg_pos and p_end_pos are read without a null check, so every level must define both;
        // only the first point of the start list is used.
        ArrayList playerStartList = (ArrayList) ((ArrayList) levelData.get("p_beg_pos")).get(0);
        Point2 playerStart = (Point2) playerStartList.get(0);
        ArrayList playerEndList = (ArrayList) ((ArrayList) levelData.get("p_end_pos")).get(0);
        Point2 goalOrigin = (Point2) playerEndList.get(0);
        Point2 goalCorner = (Point2) playerEndList.get(1);

        Rect rect = new Rect();
        // Uses the same corner convention as hack regions, with the result used as the goal area.
        rect.set(goalOrigin.x, goalOrigin.y, goalCorner.x, goalCorner.y);

        // Start position and goal area are set on the new scroller, which onEnter then uses to
        // spawn the player.
        scroller.setPlayerPosition(playerStart.x, playerStart.y);
        scroller.setGoalBounds(rect);
    }

    /**
     * Turns each list of Point2 under key into a SpawnGroup of android Points of the given type,
     * keeping the list order; a missing key adds nothing, and an empty inner list still yields a
     * group with no points.
     */
    private void addSpawns(ArrayList spawnGroups, String key, SpawnType spawnType) {
        if (levelData.get(key) != null) {
            ArrayList bossListOuter = (ArrayList) levelData.get(key);
            Iterator bossIter = bossListOuter.iterator();
            while (bossIter.hasNext()) {
                ArrayList bossList = (ArrayList) bossIter.next();
                ArrayList bossPoints = new ArrayList();
                Iterator coordIter = bossList.iterator();
                while (coordIter.hasNext()) {
                    Point2 coords = (Point2) coordIter.next();
                    Point point = new Point(coords.x, coords.y);
                    bossPoints.add(point);
                }

                SpawnGroup spawnGroup = new SpawnGroup(bossPoints, spawnType);
                spawnGroups.add(spawnGroup);
            }
        }
    }

    /**
     * Requires load to have run. The player is respawned from the scroller's start, then the
     * scroller, the actors offset by the current viewport origin, and the player are added to the
     * stage in that order; sceneAdded is set last so load and onExit later take them out again.
     */
    public final void onEnter(GameLevel stage) {
        scroller.spawnPlayer();
        // the player starts fresh, as after a capture: no scroll or frozen state from before
        stage.getPlayer().detach();
        stage.getPlayer().attach();
        scroller.addToScene(stage);
        Point p = scroller.getViewportOrigin();
        actorManager.addAllShifted(stage, p);
        stage.addLayer(stage.getPlayer());
        scroller.markAllDirty();
        actorManager.refreshWorkers();
        stage.getPlayer().setVisible(true);
        sceneAdded = true;
    }

    /**
     * A second call, or a call before onEnter, does nothing because sceneAdded is already false.
     */
    public final void onExit(GameLevel stage) {
        // called when the manager wants to load another level
        if (sceneAdded) {
            scroller.removeFromScene(stage);
            actorManager.removeAllFromScene(stage);
            sceneAdded = false;
        }
    }

    /**
     * Advances the scroller, then the workers; requires a prior load.
     */
    public final void update() {
        scroller.update();
        actorManager.updateWorkers();
    }

    /**
     * While the player's power-up is active, touching an actor counts as a hit at once and the map
     * is not checked; otherwise the result comes from the map alone. handleMagnet runs on every
     * call either way, so its effects on the actors happen whatever is returned.
     */
    public final boolean handleTouch(Magnet player) {
        boolean touchesActor = actorManager.handleMagnet(player); 
        if (player.isPowerUpActive() && touchesActor)
            return true;
        return scroller.playerTouchesMap(player);
    }

    public final void scrollBy(int deltaX, int deltaY) {
        // scratchPoint must start at (0, 0) because scrollByDelta reports its correction into it;
        // a stale value would be added to the next shift.
        scratchPoint.set(0, 0);
        scroller.scrollByDelta(deltaX, deltaY, scratchPoint);
        // Actors and the goal area move by the negated delta plus the correction reported back.
        // For example, delta (10, 0) with correction (3, 0) moves them by (-7, 0).
        deltaX = -deltaX + scratchPoint.x;
        deltaY = -deltaY + scratchPoint.y;
        // Actors and the goal rectangle get the same shift, so they keep their positions relative
        // to each other.
        actorManager.shiftAll(deltaX, deltaY);
        scroller.moveGoalRect(deltaX, deltaY);
    }

    /**
     * Reads the viewport origin before and after respawning and centring on the player, then
     * shifts actors by begin minus end: an origin moving from (100, 40) to (160, 40) shifts them
     * by (-60, 0). The player is told through onMoved, with this loader, only after that shift.
     */
    public final void moveCameraTo(Magnet player) {
        Point pBegin = scroller.getViewportOrigin();
        scroller.spawnPlayer();
        scroller.centerOnPlayer();
        Point pEnd = scroller.getViewportOrigin();
        player.detach();
        player.attach();

        int deltaX, deltaY;
        deltaX = pBegin.x - pEnd.x;
        deltaY = pBegin.y - pEnd.y;

        actorManager.shiftAll(deltaX, deltaY);
        player.onMoved(this);

    }

    /**
     * This and the three queries below just forward to the scroller, so each requires a prior
     * load.
     */
    public final boolean isComplete() {
        return scroller.isGoalReached();
    }

    public final int getEdgeMask() {
        return scroller.getEdgeMask();
    }

    public final EdgeContact getEdgeContact() {
        return scroller.getEdgeContact();
    }

    public final boolean isHitEdge() {
        return scroller.isHitEdge();
    }

    /**
     * Recenters on the player, which leaves edge-scroll mode as in moveCameraTo. Does nothing
     * when no level has been built yet.
     */
    public final void recenterOnPlayer() {
        if (scroller != null) {
            scroller.centerOnPlayer();
            stage.getPlayer().detach();
        }
    }

    public final void getTouchOffset(AtomicInteger touchMazeX, AtomicInteger touchMazeY, Point touchOffset) {
        scroller.mapInputToLevel(touchMazeX, touchMazeY, touchOffset);
    }

    public final void selectMap(int index) {
        scroller.selectMapStream(index);
    }

}
