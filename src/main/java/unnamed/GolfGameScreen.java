/*
 * Runs the game's main canvas. paintScreen sends each frame to one of three paths: two text lines
 * on black when the canvas width differs from the fixed logical width, a pause notice, or
 * paintGame. paintGame first runs the staged startup in init, one step per frame behind a loading
 * bar, and then hands frames to the screenManager. Levels load through setState steps; step 8
 * calls parseLevel, which reads the open level's bits and calls setupTile, buildGrid, setTileType,
 * placeTile, loadTileFrames and addItem in turn, staging entries in arrays that later steps turn
 * into LevelSprite and LevelObject instances. Touch handlers turn presses into action codes held
 * in static fields, which consumeAction, isActionActive and consumeQueued read and clear, and the
 * static draw helpers read the same slot tables the hit tests use.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import main.PuttPuttGolfMIDlet;

/**
 * The last constructed instance is kept in instance for getInstance. Most fields are static, so
 * other screen classes read and write them directly, and each new instance resets part of that
 * shared state in its constructor.
 */
public class GolfGameScreen
extends GameCanvas {
    /**
     * Set by init step 1; handleEvent marks the game paused on event 1 only once this is set.
     */
    private boolean started;
    /**
     * While set, paintScreen shows the pause text instead of the game, checkScreenSize discards
     * input until action 8 arrives, and both touch handlers turn any press into action 8.
     * handleEvent event 2 does not resume the screens while it is set.
     */
    private boolean paused;
    public ScreenManager screenManager;
    public static Hud hud;
    /**
     * maxObjects, maxSprites and maxItems are all 50 from the static block. maxSprites and
     * maxItems size the staging arrays in setState step 1, and the first addItem of a level passes
     * maxObjects once to tileMap.reserve.
     */
    public static int maxObjects;
    public static int maxSprites;
    public static int maxItems;
    /**
     * gridWidth is the widest hole window (9), which computeHoleRange and moveCursor keep
     * viewCount within.
     */
    public static byte gridWidth;
    public static byte gridHeight;
    public static byte gridOffset;
    /**
     * screenWidth and screenHeight are the fixed logical size 640 by 360, set by the constructor
     * and by handleEvent event 0. checkScreenSize and paintScreen compare screenWidth with the
     * real canvas width to detect a mismatch.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * levelIndex is 4 from the static block and after init step 8 recreates the balls, and 0 after
     * the ballReady reset in that step.
     */
    public static int levelIndex;
    public static GolfGameScreen instance;
    public static ResourceLoader resourceLoader;
    public static int leftButtonWidth;
    public static int rightButtonWidth;
    public static int buttonHeight;
    /**
     * init step 1 sets frameCounter to -1 and step 7 pre-increments it, so the first loadStep call
     * receives 0 and each later frame the next number.
     */
    public static int frameCounter;
    public static int titleBarHeight;
    public Image tileImage;
    public TileLayer tileMap;
    /**
     * sprites and objects hold the level's built LevelSprite and LevelObject instances; setState
     * steps 9 and 11 fill them, and step 6 and destroyLevel empty them.
     */
    public LevelSprite[] sprites;
    public LevelObject[] objects;
    /**
     * Staging arrays: objX, objY and objType hold sprite entries, and the item arrays hold object
     * entries. They exist only from setState step 1, which allocates them, to step 12, which drops
     * them, and addItem writes into them during parsing.
     */
    public int[] objX;
    public int[] objY;
    public int[] itemX;
    public int[] itemY;
    public int[] itemW;
    public int[] itemH;
    public byte[] objType;
    public byte[] itemType;
    /**
     * objCount and itemCount are the next free index in the staging arrays and, after parsing, the
     * number of staged entries.
     */
    public int objCount;
    public int itemCount;
    Sprite[] hitFrames;
    Sprite[] tapFrames;
    /**
     * placeTile gives cupEdges four new edges for each tile whose type is 9, 11, 13 or 15, so the
     * last such tile placed wins.
     */
    public EdgeSet cupEdges;
    /**
     * shotAngleUp and shotAngleDown start at 90 and 0 in init step 3, and placeTile recomputes
     * them from probe edges.
     */
    public int shotAngleUp;
    public int shotAngleDown;
    /**
     * ballX and ballY take the position of the staged type 6 item in setState step 11.
     */
    public int ballX;
    public int ballY;
    public Rect teeArea;
    public static LevelData levelData;
    /**
     * ballSprites holds four balls, created in init step 4 and recreated or reset in init step 8;
     * computeLastHole indexes it with activeBall.
     */
    public static PlayerBall[] ballSprites;
    public static PlayerBall[] ballSpriteSet;
    /**
     * holePars has 18 entries from init step 3, and setHoleLayout fills them for course types 0, 1
     * and 3.
     */
    public static byte[] holePars;
    public static byte course;
    public static byte level;
    public static byte windLevel;
    public static byte targetType;
    public static byte gameMode;
    public static int cellIndex;
    /**
     * activeBall is -1 while no ball is active; computeLastHole and moveCursor need it to be a
     * valid index.
     */
    public static int activeBall;
    public static int titleHeight;
    public static int titleTextHeight;
    public static int miscA;
    public static int miscB;
    public static int miscC;
    public static int miscD;
    public static int miscE;
    public static int curScrollX;
    public static int curScrollY;
    public static int curScrollEndX;
    /**
     * Two scroll slots, allocated once in init step 6 and set by setHoleLayout for course type 2.
     * Slot 0 serves levels up to 8 and slot 1 the rest, and the chosen slot is copied into the cur
     * fields.
     */
    public static int[] scrollStartX;
    public static int[] scrollStartY;
    public static int[] scrollEndX;
    /**
     * viewStart and viewCount describe the visible window of holes: computeHoleRange sets them
     * from a hole number, and moveCursor shifts them one step at a time.
     */
    public static byte viewStart;
    public static byte viewCount;
    public static byte holeCount;
    /**
     * maxSteps is one more than computeLastHole, the number of holes the window may cover.
     */
    public static byte maxSteps;
    /**
     * moveCursor sets both arrow flags, and drawScrollArrows and drawShotButtons read them.
     */
    public static boolean showLeftArrow;
    public static boolean showRightArrow;
    public static boolean bannerShown;
    public static boolean idleFlag;
    public static boolean aimReady;
    public static boolean shotReady;
    public static boolean holeLoaded;
    public static boolean ballReady;
    public static boolean objectsLoaded;
    public static boolean menuDirty;
    /**
     * paintScreen clears the four redraw flags after every frame, and resetInput clears them too.
     */
    public static boolean redrawLeft;
    public static boolean redrawRight;
    public static boolean redrawTop;
    public static boolean redrawBottom;
    public Sprite[] menuSprites;
    public int cursorX;
    public int holeX;
    public int holeY;
    public int tileTypes;
    public int tileW;
    public int tileH;
    public int gridCols;
    public int gridRows;
    public int mapW;
    public int mapH;
    /**
     * loadedTileImage is the id of the image held in tileImage. setupTile loads a new image only
     * when the requested id differs from it, and destroyLevel sets it to 0.
     */
    int loadedTileImage;
    /**
     * tileImageRes is the image id the current level asks for; destroyLevel and setState step 2
     * set it to -1.
     */
    int tileImageRes;
    /**
     * tileLookup maps a tile id, with its flag bits removed, to the logical type stored in
     * tileGrid. setState step 8 drops it before parsing builds a new one.
     */
    int[] tileLookup;
    /**
     * pendingObjects holds maxObjects from setState step 1 until the first addItem passes it to
     * tileMap.reserve and sets it to 0, so the reservation happens once per level.
     */
    int pendingObjects;
    /**
     * tileGrid is indexed [col][row] and holds logical tile types, not raw tile ids.
     */
    public int[][] tileGrid;
    public FrameTimer timer;
    public Sprite[] titleFrames;
    public Sprite[] titleTextFrames;
    /**
     * screenState selects the screen in updateScreen: 0 adds TitleScreen, 1 MenuScreen and 2
     * PlayScreen. Value 2 also routes presses to handlePlayTouch, and any other value lets
     * checkScreenSize dispatch a held press.
     */
    public byte screenState;
    /**
     * elapsed adds up timer time across loading and transition frames, and each normal paint sets
     * it back to 0.
     */
    long elapsed;
    /**
     * loaded stays false until init step 9. Until then paintGame draws the bar and runs init, and
     * releaseInput dispatches nothing.
     */
    boolean loaded;
    /**
     * paintGame sets transitionDone after each loading frame and each finished switch. While it is
     * set, checkScreenSize drops input, paintGame keeps the bar fill, and once loaded an idle
     * screenManager starts a switch.
     */
    public static boolean transitionDone;
    public static boolean quitting;
    boolean inputLocked;
    /**
     * sizeMismatch records that the canvas width differed from screenWidth on the last check, so
     * onOrientationChange fires only when that state changes.
     */
    private boolean sizeMismatch;
    private boolean sizeChanged;
    /**
     * initStep is the next startup step for init, -1 before the first call.
     */
    public static int initStep;
    /**
     * Loading bar state: barFill counts how many of the barSegments (5) blocks are white, segmentW
     * is the block side computed on first use, barX is the bar's left edge, and startTime and
     * nowTime drive the 200 ms wait in drawLoadingBar.
     */
    int barStart;
    int barFill;
    int barX;
    long startTime;
    long nowTime;
    int barSegments;
    int segmentW;
    /**
     * setState step 8 opens the id formed by baseLevelId plus the level number; step 5 sets
     * baseLevelId from course.
     */
    int baseLevelId;
    /**
     * checkOverflow sets hasOverflow when the map is larger than the screen by more than one tile
     * width.
     */
    public static boolean hasOverflow;
    public static Sprite[] menuFrames;
    /**
     * touchX and touchY keep the last pressed position.
     */
    private static int touchX;
    private static int touchY;
    /**
     * Input hand-off: consumeAction reads pendingAction once; currentAction stays set for
     * isActionActive until release; a release sets queuedAction, which consumeQueued reads once.
     * pressedZone picks the highlighted frame in the draw helpers; 7, the released value, matches
     * none of them.
     */
    public static int pendingAction;
    public static int lastAction;
    public static int currentAction;
    public static int queuedAction;
    public static int pressedZone;
    /**
     * Seventeen slot positions, shared by the draw helpers and hitTestFrame; slotXs and slotYs
     * refer to the same arrays.
     */
    public static int[] buttonXs;
    public static int[] buttonYs;
    public static int[] arrowXs;
    public static int[] arrowYs;
    public static int[] slotXs;
    public static int[] slotYs;
    /**
     * init step 1 loads buttonFrames once, and buttonFramesDown holds one derived sprite per frame
     * at the same indices.
     */
    public static Sprite[] buttonFrames;
    public static Sprite[] buttonFramesDown;
    /**
     * pointerPressed sets pointerDown and a release clears it; checkScreenSize uses it to dispatch
     * a held press on screens other than play.
     */
    public boolean pointerDown;
    private long lastPointerTime;
    /**
     * pressedButton is the slot (8 to 16) pressed while MenuScreen state is 17, or 0 when none;
     * drawLogo highlights that slot.
     */
    public int pressedButton;
    public Image logoImage;
    public static boolean soundOn;
    public static boolean dragging;
    /**
     * touchRadius is the margin handlePlayTouch gives buttons 0, 2 and 3.
     */
    public static int touchRadius;
    public static int touchOffset;
    /**
     * Each draw helper recomputes these at its start: arrowHalfW and arrowHalfH are half the size
     * difference between a pressed frame and its normal frame, and arrowOffsetY and arrowOffsetX
     * come from frame 3 of buttonFrames[3].
     */
    public static int arrowHalfW;
    public static int arrowHalfH;
    public static int arrowOffsetY;
    public static int arrowOffsetX;
    /**
     * textFrames holds the soft key pieces drawLabels uses: 0 left cap, 1 middle, 2 right cap, and
     * 3 to 5 the same pieces when pressed.
     */
    public static Sprite[] textFrames;
    /**
     * The logo sits at 55, 220, the same point as slot 8; its 46 by 47 size also sizes the press
     * highlight.
     */
    public int logoX;
    public int logoY;
    public int logoWidth;
    public int logoHeight;

    /**
     * Sets field defaults, registers this object as the shared instance, and creates the level
     * data, frame timer and screen manager that later steps use. initStep -1 means the first init
     * call only advances the counter, and the size is fixed at 640 by 360 here and again on event
     * 0.
     */
    public GolfGameScreen(MIDlet midlet) {
        super(midlet);
        this.cursorX = 0;
        this.barStart = 0;
        this.barFill = 0;
        this.startTime = 0L;
        this.nowTime = 0L;
        this.barSegments = 5;
        this.pointerDown = false;
        this.lastPointerTime = 0L;
        this.pressedButton = 0;
        this.logoX = 55;
        this.logoY = 220;
        this.logoWidth = 46;
        this.logoHeight = 47;
        GolfGameScreen.instance = this;
        this.loaded = false;
        this.inputLocked = false;
        GolfGameScreen.transitionDone = false;
        GolfGameScreen.titleBarHeight = 0;
        GolfGameScreen.initStep = -1;
        GolfGameScreen.course = 0;
        GolfGameScreen.level = 0;
        this.sprites = null;
        this.objects = null;
        GolfGameScreen.screenWidth = 640;
        GolfGameScreen.screenHeight = 360;
        GolfGameScreen.levelData = new LevelData();
        this.timer = new FrameTimer();
        this.screenManager = new ScreenManager();
        this.menuSprites = null;
        GolfGameScreen.quitting = false;
    }

    /**
     * Returns the instance stored by the most recent constructor call, or null before any.
     */
    public static GolfGameScreen getInstance() {
        return GolfGameScreen.instance;
    }

    /**
     * Runs one startup step per call and then advances initStep, so paintGame calls it once per
     * frame until step 9 sets loaded. initStep starts at -1, so the first call only moves it to 0,
     * and steps without a case just advance. Steps rely on earlier ones: step 5 writes holePars
     * allocated in step 3, and step 8 uses the balls created in step 4.
     */
    public void init() {
        switch (GolfGameScreen.initStep) {
            case 1: {
                this.resetInput();
                this.started = true;
                this.paused = false;
                GolfGameScreen.aimReady = true;
                GolfGameScreen.frameCounter = -1;
                GolfGameScreen.shotReady = true;
                GolfGameScreen.gameMode = -1;
                this.loaded = false;
                this.inputLocked = false;
                GolfGameScreen.transitionDone = false;
                GolfGameScreen.titleBarHeight = 0;
                GolfGameScreen.course = 0;
                GolfGameScreen.level = 0;
                this.elapsed = 0L;
                // The button frames load only once, so later runs of step 1 keep them.
                // buttonFramesDown is built in the same pass, so both arrays always have the same
                // length.
                if (GolfGameScreen.buttonFrames == null) {
                    GolfGameScreen.buttonFrames = Resources.loadSprites(7169);
                    GolfGameScreen.buttonFramesDown = new Sprite[GolfGameScreen.buttonFrames.length];
                    int i = 0;
                    while (i < GolfGameScreen.buttonFrames.length) {
                        GolfGameScreen.buttonFramesDown[i] = GolfGameScreen.buttonFrames[i].derive(175);
                        ++i;
                    }
                }
                if (GolfGameScreen.textFrames == null) {
                    GolfGameScreen.textFrames = Resources.loadSprites(7170);
                }
                // When logoImage already exists the case ends here; otherwise it is loaded once.
                if (this.logoImage != null) break;
                this.logoImage = Resources.getImage(7178);
                break;
            }
            case 9: {
                // The manager is prepared before updateScreen adds and shows TitleScreen for
                // screenState 0.
                this.screenManager.prepare(3, null);
                this.screenState = 0;
                this.updateScreen();
                // Setting loaded ends the loading branch of paintGame, so no further init steps
                // run from there. transitionDone is cleared here, but paintGame sets it again
                // right after init returns.
                this.loaded = true;
                GolfGameScreen.bannerShown = true;
                GolfGameScreen.transitionDone = false;
                break;
            }
            case 8: {
                GolfGameScreen.hud = new Hud(this);
                GolfGameScreen.hud.setup();
                // With ballReady, balls are reset only when no ball is active yet, so an active
                // ball keeps its score. gameMode and course end at -1, and setState step 5
                // maps a course of -1 back to 0.
                if (GolfGameScreen.ballReady) {
                    if (GolfGameScreen.activeBall != -1) break;
                    GolfGameScreen.activeBall = 0;
                    int i = 0;
                    while (i < 4) {
                        GolfGameScreen.gameMode = -1;
                        GolfGameScreen.course = -1;
                        GolfGameScreen.ballSprites[i].score = 0;
                        GolfGameScreen.ballSprites[i].reset();
                        ++i;
                    }
                    GolfGameScreen.levelIndex = 0;
                    break;
                }
                // Without ballReady and with the Hud inactive, all four balls are released and
                // recreated and activeBall goes back to -1; with the Hud active they are kept as
                // they are.
                if (Hud.active) break;
                GolfGameScreen.activeBall = -1;
                GolfGameScreen.levelIndex = 4;
                int i = 0;
                while (i < 4) {
                    if (GolfGameScreen.ballSprites[i] != null) {
                        GolfGameScreen.ballSprites[i].release();
                        GolfGameScreen.ballSprites[i] = null;
                    }
                    GolfGameScreen.ballSprites[i] = new PlayerBall((byte)i);
                    ++i;
                }
                break;
            }
            case 7: {
                if (this.menuSprites == null) {
                    this.menuSprites = Resources.loadSprites(2051);
                }
                if (GolfGameScreen.resourceLoader == null) {
                    GolfGameScreen.resourceLoader = new ResourceLoader();
                }
                // Returning while ResourceLoader.done is false skips the initStep increment, so
                // step 7 repeats once per frame, one load step each, until loading finishes.
                GolfGameScreen.resourceLoader.loadStep(++GolfGameScreen.frameCounter);
                if (ResourceLoader.done) break;
                return;
            }
            case 5: {
                // Course type 0 touches only holePars, which step 3 allocated. Course type 2
                // would also need the scroll arrays that step 6 creates later.
                this.setHoleLayout((byte)0, (byte)0);
                break;
            }
            case 6: {
                // The scroll arrays are allocated only the first time, with both slots zeroed, and
                // slot 0 then becomes the current scroll values.
                if (GolfGameScreen.scrollStartX == null) {
                    GolfGameScreen.scrollStartX = new int[2];
                    GolfGameScreen.scrollStartY = new int[2];
                    GolfGameScreen.scrollEndX = new int[2];
                    GolfGameScreen.scrollEndX[0] = 0;
                    GolfGameScreen.scrollStartY[0] = 0;
                    GolfGameScreen.scrollStartX[0] = 0;
                    GolfGameScreen.scrollEndX[1] = 0;
                    GolfGameScreen.scrollStartY[1] = 0;
                    GolfGameScreen.scrollStartX[1] = 0;
                }
                GolfGameScreen.curScrollEndX = GolfGameScreen.scrollEndX[0];
                GolfGameScreen.curScrollY = GolfGameScreen.scrollStartY[0];
                GolfGameScreen.curScrollX = GolfGameScreen.scrollStartX[0];
                break;
            }
            case 4: {
                // Four balls with ids 0 to 3; activeBall -1 marks that none is active yet, which
                // init step 8 checks.
                GolfGameScreen.activeBall = -1;
                GolfGameScreen.ballSprites = new PlayerBall[4];
                int i = 0;
                while (i < GolfGameScreen.ballSprites.length) {
                    GolfGameScreen.ballSprites[i] = new PlayerBall((byte)i);
                    ++i;
                }
                break;
            }
            case 3: {
                // Step 3 creates what placeTile writes into (cupEdges, teeArea and the default
                // shot angles) and the 18-entry holePars table.
                this.cupEdges = new EdgeSet(4);
                this.shotAngleUp = 90;
                this.shotAngleDown = 0;
                this.teeArea = new Rect();
                GolfGameScreen.holePars = new byte[18];
                break;
            }
            case 2: {
                // Both heights go through loadFrameHeight, so odd font heights are rounded up to
                // even.
                GolfGameScreen.titleHeight = this.loadFrameHeight(this.titleFrames);
                GolfGameScreen.titleTextHeight = this.loadFrameHeight(this.titleTextFrames);
                break;
            }
        }
        // Every step advances here except step 7 while resources are still loading, which returns
        // above.
        GolfGameScreen.initStep = GolfGameScreen.initStep + 1;
    }

    /**
     * For course types 0, 1 and 3, fills the 18 holePars entries from a fixed table per variant.
     * For type 2, sets both scroll slots and picks the current one by level. Other course types,
     * and unlisted variants, leave the table values as they were.
     */
    public void setHoleLayout(byte courseType, byte variant) {
        // Worked sums for course types 0, 1 and 3: the variant 0 entries add up to 72 (34 for
        // indices 0 to 8, 38 for 9 to 17), variant 1 to 73 (40 and 33), and variant 2 to 83 (39
        // and 44).
        switch (courseType) {
            case 0: 
            case 1: 
            case 3: {
                switch (variant) {
                    case 0: {
                        GolfGameScreen.holePars[0] = 3;
                        GolfGameScreen.holePars[1] = 3;
                        GolfGameScreen.holePars[2] = 4;
                        GolfGameScreen.holePars[3] = 4;
                        GolfGameScreen.holePars[4] = 4;
                        GolfGameScreen.holePars[5] = 4;
                        GolfGameScreen.holePars[6] = 4;
                        GolfGameScreen.holePars[7] = 3;
                        GolfGameScreen.holePars[8] = 5;
                        GolfGameScreen.holePars[9] = 4;
                        GolfGameScreen.holePars[10] = 3;
                        GolfGameScreen.holePars[11] = 4;
                        GolfGameScreen.holePars[12] = 5;
                        GolfGameScreen.holePars[13] = 5;
                        GolfGameScreen.holePars[14] = 4;
                        GolfGameScreen.holePars[15] = 4;
                        GolfGameScreen.holePars[16] = 5;
                        GolfGameScreen.holePars[17] = 4;
                        break;
                    }
                    case 1: {
                        GolfGameScreen.holePars[0] = 3;
                        GolfGameScreen.holePars[1] = 5;
                        GolfGameScreen.holePars[2] = 4;
                        GolfGameScreen.holePars[3] = 4;
                        GolfGameScreen.holePars[4] = 4;
                        GolfGameScreen.holePars[5] = 5;
                        GolfGameScreen.holePars[6] = 5;
                        GolfGameScreen.holePars[7] = 5;
                        GolfGameScreen.holePars[8] = 5;
                        GolfGameScreen.holePars[9] = 3;
                        GolfGameScreen.holePars[10] = 4;
                        GolfGameScreen.holePars[11] = 3;
                        GolfGameScreen.holePars[12] = 4;
                        GolfGameScreen.holePars[13] = 4;
                        GolfGameScreen.holePars[14] = 3;
                        GolfGameScreen.holePars[15] = 3;
                        GolfGameScreen.holePars[16] = 4;
                        GolfGameScreen.holePars[17] = 5;
                        break;
                    }
                    case 2: {
                        GolfGameScreen.holePars[0] = 4;
                        GolfGameScreen.holePars[1] = 5;
                        GolfGameScreen.holePars[2] = 5;
                        GolfGameScreen.holePars[3] = 5;
                        GolfGameScreen.holePars[4] = 5;
                        GolfGameScreen.holePars[5] = 3;
                        GolfGameScreen.holePars[6] = 4;
                        GolfGameScreen.holePars[7] = 4;
                        GolfGameScreen.holePars[8] = 4;
                        GolfGameScreen.holePars[9] = 5;
                        GolfGameScreen.holePars[10] = 4;
                        GolfGameScreen.holePars[11] = 5;
                        GolfGameScreen.holePars[12] = 5;
                        GolfGameScreen.holePars[13] = 4;
                        GolfGameScreen.holePars[14] = 5;
                        GolfGameScreen.holePars[15] = 5;
                        GolfGameScreen.holePars[16] = 6;
                        GolfGameScreen.holePars[17] = 5;
                    }
                }
                break;
            }
            // The three variants differ only in scrollStartY: variant 0 puts 30 in slot 0 and 0 in
            // slot 1, variant 1 uses 0 in both, and variant 2 uses 30 in both. scrollEndX is 4 and
            // scrollStartX 0 throughout, and the scroll arrays must exist, which init step 6
            // ensures.
            case 2: {
                switch (variant) {
                    case 0: {
                        GolfGameScreen.scrollEndX[0] = 4;
                        GolfGameScreen.scrollStartY[0] = 30;
                        GolfGameScreen.scrollStartX[0] = 0;
                        GolfGameScreen.scrollEndX[1] = 4;
                        GolfGameScreen.scrollStartY[1] = 0;
                        GolfGameScreen.scrollStartX[1] = 0;
                        break;
                    }
                    case 1: {
                        GolfGameScreen.scrollEndX[0] = 4;
                        GolfGameScreen.scrollStartY[0] = 0;
                        GolfGameScreen.scrollStartX[0] = 0;
                        GolfGameScreen.scrollEndX[1] = 4;
                        GolfGameScreen.scrollStartY[1] = 0;
                        GolfGameScreen.scrollStartX[1] = 0;
                        break;
                    }
                    case 2: {
                        GolfGameScreen.scrollEndX[0] = 4;
                        GolfGameScreen.scrollStartY[0] = 30;
                        GolfGameScreen.scrollStartX[0] = 0;
                        GolfGameScreen.scrollEndX[1] = 4;
                        GolfGameScreen.scrollStartY[1] = 30;
                        GolfGameScreen.scrollStartX[1] = 0;
                    }
                }
                // Levels 0 to 8 copy slot 0 and later levels copy slot 1; level 12 with variant 0
                // gets curScrollY 0 from slot 1.
                if (GolfGameScreen.level <= 8) {
                    GolfGameScreen.curScrollEndX = GolfGameScreen.scrollEndX[0];
                    GolfGameScreen.curScrollY = GolfGameScreen.scrollStartY[0];
                    GolfGameScreen.curScrollX = GolfGameScreen.scrollStartX[0];
                    break;
                }
                GolfGameScreen.curScrollEndX = GolfGameScreen.scrollEndX[1];
                GolfGameScreen.curScrollY = GolfGameScreen.scrollStartY[1];
                GolfGameScreen.curScrollX = GolfGameScreen.scrollStartX[1];
                break;
            }
        }
    }

    /**
     * Makes sure the screen for screenState is registered with screenManager and shown. The title
     * screen is shown only when it is first added; the menu and play screens are shown on every
     * call.
     */
    public void updateScreen() {
        switch (this.screenState) {
            case 0: {
                if (!this.screenManager.hasScreen(0)) {
                    this.screenManager.addScreen(0, new TitleScreen(this), 0, true);
                    this.screenManager.showScreen(0, true);
                    return;
                }
                break;
            }
            case 1: {
                if (!this.screenManager.hasScreen(1)) {
                    // The menu and play screens are created once, on first use, and reused
                    // afterwards.
                    this.screenManager.addScreen(1, new MenuScreen(this), 0, false);
                }
                this.screenManager.showScreen(1, true);
                return;
            }
            case 2: {
                if (!this.screenManager.hasScreen(2)) {
                    this.screenManager.addScreen(2, new PlayScreen(this), 0, false);
                }
                this.screenManager.showScreen(2, true);
            }
        }
    }

    /**
     * Event 0 reloads the language and fonts, 1 stops loading and may pause, 2 resumes the screens,
     * and 3 refreshes the Hud. Every event is then passed on to the superclass.
     */
    @Override
    public void handleEvent(int event) {
        if (event == 0) {
            // Without a stored locale, the first entry of locales is opened, so locales must hold
            // at least one entry.
            if (PuttPuttGolfMIDlet.locale == null) {
                this.setLanguage(PuttPuttGolfMIDlet.openLocale((String)PuttPuttGolfMIDlet.locales.elementAt(0)));
            } else {
                this.setLanguage(PuttPuttGolfMIDlet.openLocale(PuttPuttGolfMIDlet.locale));
            }
            // Both fonts load once, but every event 0 measures the heights again.
            if (this.titleTextFrames == null) {
                this.titleTextFrames = Resources.loadSprites(1027);
            }
            if (this.titleFrames == null) {
                this.titleFrames = Resources.loadSprites(1025);
            }
            GolfGameScreen.titleHeight = this.loadFrameHeight(this.titleFrames);
            GolfGameScreen.titleTextHeight = this.loadFrameHeight(this.titleTextFrames);
            // Clearing loaded sends paintGame back to its loading branch, which draws the bar and
            // calls init each frame.
            GolfGameScreen.screenWidth = 640;
            GolfGameScreen.screenHeight = 360;
            this.loaded = false;
        } else if (event == 1) {
            // Loading stops before the screens pause.
            if (GolfGameScreen.resourceLoader != null) {
                GolfGameScreen.resourceLoader.stop();
            }
            if (this.screenManager != null) {
                this.screenManager.pause();
            }
            // A started game is marked paused unless screenManager reports state 2. paused keeps
            // event 2 from resuming the screens until the user taps through the pause screen.
            if (this.started) {
                this.paused = true;
                if (this.screenManager != null && this.screenManager.getState() == 2) {
                    this.paused = false;
                }
            }
        } else if (event == 2) {
            if (!this.paused && this.screenManager != null) {
                this.screenManager.resume();
            }
        } else if (event == 3 && GolfGameScreen.hud != null) {
            GolfGameScreen.hud.refresh();
        }
        // The superclass sees every event, after the handling above.
        super.handleEvent(event);
    }

    /**
     * Draws arrow slots 4 and 5. With MenuScreen state 12 and a single OptionList item, both
     * arrows use the derived frames and a press changes nothing visible; otherwise pressedZone 2
     * shows the larger frame 6 on slot 4 and pressedZone 3 shows it on slot 5. The larger frame
     * moves up and left by arrowHalfW and arrowHalfH so it stays centred on the slot: a frame 6
     * width of 40 and a frame 5 width of 30 give a 5 px shift. Slot 4 is drawn arrowOffsetY lower
     * than its table y.
     */
    public static void drawTitleButtons(Graphics graphics) {
        GolfGameScreen.arrowHalfW = (GolfGameScreen.buttonFrames[6].width - GolfGameScreen.buttonFrames[5].width) / 2;
        GolfGameScreen.arrowHalfH = (GolfGameScreen.buttonFrames[6].height - GolfGameScreen.buttonFrames[5].height) / 2;
        GolfGameScreen.arrowOffsetY = GolfGameScreen.buttonFrames[3].getFrameHeight(3);
        GolfGameScreen.arrowOffsetX = GolfGameScreen.buttonFrames[3].getFrameWidth(3);
        if (MenuScreen.state == 12) {
            if (OptionList.items.length == 1) {
                GolfGameScreen.buttonFramesDown[5].draw(graphics, GolfGameScreen.slotXs[5], GolfGameScreen.slotYs[5], 0);
                GolfGameScreen.buttonFramesDown[5].draw(graphics, GolfGameScreen.slotXs[4], GolfGameScreen.slotYs[4] + GolfGameScreen.arrowOffsetY, 1);
                return;
            }
            if (GolfGameScreen.pressedZone == 2) {
                GolfGameScreen.buttonFrames[6].draw(graphics, GolfGameScreen.slotXs[4] - GolfGameScreen.arrowHalfW, GolfGameScreen.slotYs[4] + GolfGameScreen.arrowOffsetY - GolfGameScreen.arrowHalfH, 1);
            } else {
                GolfGameScreen.buttonFrames[5].draw(graphics, GolfGameScreen.slotXs[4], GolfGameScreen.slotYs[4] + GolfGameScreen.arrowOffsetY, 1);
            }
            if (GolfGameScreen.pressedZone == 3) {
                GolfGameScreen.buttonFrames[6].draw(graphics, GolfGameScreen.slotXs[5] - GolfGameScreen.arrowHalfW, GolfGameScreen.slotYs[5] - GolfGameScreen.arrowHalfH, 0);
                return;
            }
            GolfGameScreen.buttonFrames[5].draw(graphics, GolfGameScreen.slotXs[5], GolfGameScreen.slotYs[5], 0);
            return;
        }
        if (GolfGameScreen.pressedZone == 2) {
            GolfGameScreen.buttonFrames[6].draw(graphics, GolfGameScreen.slotXs[4] - GolfGameScreen.arrowHalfW, GolfGameScreen.slotYs[4] + GolfGameScreen.arrowOffsetY - GolfGameScreen.arrowHalfH, 1);
        } else {
            GolfGameScreen.buttonFrames[5].draw(graphics, GolfGameScreen.slotXs[4], GolfGameScreen.slotYs[4] + GolfGameScreen.arrowOffsetY, 1);
        }
        if (GolfGameScreen.pressedZone == 3) {
            GolfGameScreen.buttonFrames[6].draw(graphics, GolfGameScreen.slotXs[5] - GolfGameScreen.arrowHalfW, GolfGameScreen.slotYs[5] - GolfGameScreen.arrowHalfH, 0);
            return;
        }
        GolfGameScreen.buttonFrames[5].draw(graphics, GolfGameScreen.slotXs[5], GolfGameScreen.slotYs[5], 0);
    }

    /**
     * Runs the per-frame input checks. The canvas width is compared with the fixed screenWidth:
     * entering a mismatch calls onOrientationChange(1) once, and leaving it calls
     * onOrientationChange(2) once. After updateInput, a mismatch discards all input. With matching
     * sizes, a paused game resumes only on action 8 and otherwise has its input reset, and outside
     * the play screen a held press goes through releaseInput and is then cleared.
     */
    public void checkScreenSize() {
        GolfGameScreen.titleBarHeight = this.getStatusHeight();
        int width = this.getWidth();
        if (GolfGameScreen.screenWidth != width) {
            if (!this.sizeMismatch) {
                this.sizeChanged = true;
                this.onOrientationChange(1);
            }
            this.sizeMismatch = true;
            this.sizeChanged = true;
        } else {
            if (this.sizeMismatch) {
                this.onOrientationChange(2);
            }
            this.sizeMismatch = false;
            this.sizeChanged = false;
        }
        this.updateInput();
        // getWidth is read again here, so a width change between the two reads also ends in the
        // reset at the bottom.
        if (!this.sizeMismatch && GolfGameScreen.screenWidth == this.getWidth()) {
            if (this.paused) {
                if (GolfGameScreen.consumeAction(8)) {
                    this.paused = false;
                    this.resetInput();
                    this.screenManager.resume();
                } else {
                    this.resetInput();
                }
            }
            // Input that arrives during a screen transition, or while screenManager is busy, is
            // dropped.
            if (!this.paused && (GolfGameScreen.transitionDone || this.screenManager.isBusy())) {
                this.resetInput();
            }
            if (this.pointerDown && this.screenState != 2) {
                // releaseInput runs before pointerDown is cleared, and it dispatches only once
                // loading is done.
                this.releaseInput();
                this.pointerDown = false;
            }
            return;
        }
        this.resetInput();
    }

    /**
     * Draws one of three frames: on a width mismatch, a black screen with text 174 above the
     * middle and text 175 below it; when paused, a white screen with text 35 centred; otherwise
     * the game through paintGame. The redraw flags are cleared after every path.
     */
    public void paintScreen(Graphics graphics) {
        if (!this.sizeMismatch && GolfGameScreen.screenWidth == this.getWidth()) {
            if (this.paused) {
                graphics.setColor(255, 255, 255);
                graphics.fillRect(0, 0, GolfGameScreen.screenWidth, GolfGameScreen.screenHeight);
                this.setFont(this.titleTextFrames);
                int textWidth = this.stringWidth(this.getText(35));
                // Halving the leftover width centres the text; a 200 px
                // text starts at x 220 on a 640 px screen.
                this.drawText(graphics, this.getText(35), GolfGameScreen.screenWidth - textWidth >> 1, GolfGameScreen.screenHeight - GolfGameScreen.titleTextHeight >> 1, Graphics.TOP | Graphics.LEFT);
            } else {
                this.paintGame(graphics);
            }
        } else {
            int width = this.getWidth();
            int height = this.getHeight();
            graphics.setColor(0);
            graphics.fillRect(0, 0, width, height);
            graphics.setColor(0xFFFFFF);
            if (this.titleTextFrames != null) {
                this.setFont(this.titleTextFrames);
                int firstWidth = this.stringWidth(this.getText(174));
                // The first line ends at the vertical middle and the second starts there: with a
                // height of 360 and a text height of 16, they start at y 164 and 180.
                this.drawText(graphics, this.getText(174), width - firstWidth >> 1, (height >> 1) - GolfGameScreen.titleTextHeight, Graphics.TOP | Graphics.LEFT);
                int secondWidth = this.stringWidth(this.getText(175));
                this.drawText(graphics, this.getText(175), width - secondWidth >> 1, height >> 1, Graphics.TOP | Graphics.LEFT);
            } else {
                // Without the bitmap font, system font drawing anchored at TOP | HCENTER
                // centres on x without measuring the text.
                graphics.drawString(this.getText(174), width >> 1, (height >> 1) - graphics.getFont().getHeight(), Graphics.TOP | Graphics.HCENTER);
                graphics.drawString(this.getText(175), width >> 1, height >> 1, Graphics.TOP | Graphics.HCENTER);
            }
        }
        GolfGameScreen.redrawLeft = false;
        GolfGameScreen.redrawRight = false;
        GolfGameScreen.redrawTop = false;
        GolfGameScreen.redrawBottom = false;
    }

    /**
     * Until loaded is set, each frame draws one progress bar step and runs one init step. After
     * that, a set transitionDone with an idle screenManager starts a screen switch, and each frame
     * during the switch draws the bar and finishes it. Otherwise the current screen paints and
     * elapsed restarts from 0.
     */
    public void paintGame(Graphics graphics) {
        // The timer ticks every frame. screenManager.paint receives frames, and the elapsed time
        // adds up until a normal paint resets it.
        this.timer.tick();
        int frames = this.timer.getFrames();
        this.elapsed += this.timer.getElapsed();
        // The bar fill restarts from 0 on any frame where transitionDone is clear.
        if (!GolfGameScreen.transitionDone) {
            this.barFill = 0;
        }
        if (!this.loaded) {
            this.drawLoadingBar(graphics);
            // startTime is taken after drawLoadingBar, so its busy wait keeps bar frames at least
            // 200 ms apart.
            this.startTime = System.currentTimeMillis();
            this.init();
            GolfGameScreen.transitionDone = true;
            return;
        }
        // When no switch is running, a set transitionDone starts one and draws a bar frame in
        // place of the screen.
        if (!this.screenManager.isSwitching()) {
            if (GolfGameScreen.transitionDone) {
                this.drawLoadingBar(graphics);
                this.startTime = System.currentTimeMillis();
                this.screenManager.beginSwitch();
                return;
            }
            this.screenManager.paint(graphics, frames);
            this.elapsed = 0L;
            return;
        }
        // During a switch, the resource loader is stopped, a bar frame is drawn, transitionDone is
        // set again and finishSwitch is called.
        if (GolfGameScreen.resourceLoader != null) {
            GolfGameScreen.resourceLoader.stop();
        }
        this.drawLoadingBar(graphics);
        GolfGameScreen.transitionDone = true;
        this.startTime = System.currentTimeMillis();
        this.screenManager.finishSwitch();
    }
    /**
     * Draws barSegments square blocks two block widths apart, the first barFill of them white and
     * the rest grey, then waits until 200 ms have passed since startTime and advances barFill. On
     * a 640 by 360 screen, segmentW is 25 (640 * 4 / 100 rounded down), the bar is 250 wide, barX
     * is 195, and the blocks start at x 220, 270, 320, 370 and 420, at y 155.
     */
    public void drawLoadingBar(Graphics g) {
        nowTime = System.currentTimeMillis();

        if (segmentW == 0) {
            segmentW = screenWidth * 4 / 100;
        }

        g.fillRect(0, 0, screenWidth, screenHeight);

        // white
        g.setColor(255, 255, 255);

        int totalWidth = segmentW * 2 * barSegments;

        barX = (screenWidth - totalWidth) >> 1;

        // --- draw empty blocks (gray) ---
        for (int i = 0; i < barSegments; i++) {
            g.setColor(0x808080);

            g.fillRect(
                barX + segmentW + segmentW * 2 * i,
                (screenHeight >> 1) - segmentW,
                segmentW,
                segmentW
            );
        }

        // --- draw filled blocks (white) ---
        for (int i = 0; i < barFill; i++) {
            g.setColor(0xFFFFFF);

            g.fillRect(
                barX + segmentW + segmentW * 2 * i,
                (screenHeight >> 1) - segmentW,
                segmentW,
                segmentW
            );
        }

        // --- wait until 200ms have passed since startTime ---
        while (nowTime - startTime < 200L) {
            // Spinning on currentTimeMillis holds the paint call for the rest of the 200 ms; a
            // startTime more than 200 ms old, or 0 as on the first frame, skips the wait.
            nowTime = System.currentTimeMillis();
        }

        // --- next step ---
        barFill++;

        // barFill runs from 1 to 5 over successive calls and then wraps to 0, so the drawn fills
        // cycle 0, 1, 2, 3, 4, 5, 0.
        if (barFill == barSegments + 1) {
            barFill = 0;
        }
    }

    /**
     * Clears keys, pointer state and the redraw flags; the action fields such as pendingAction are
     * left as they are.
     */
    public void resetInput() {
        this.clearKeys();
        this.clearPointer();
        GolfGameScreen.redrawLeft = false;
        GolfGameScreen.redrawRight = false;
        GolfGameScreen.redrawTop = false;
        GolfGameScreen.redrawBottom = false;
    }

    /**
     * Hands pendingAction to the screen manager; before loading ends, no action is dispatched.
     */
    public void releaseInput() {
        if (this.loaded) {
            this.screenManager.handleAction(GolfGameScreen.pendingAction);
        }
    }

    /**
     * Leaves font selected as the current font. Odd heights are rounded up: 15 becomes 16, and 16
     * stays 16.
     */
    public int loadFrameHeight(Sprite[] font) {
        this.setFont(font);
        int height = this.fontHeight();
        if (height % 2 != 0) {
            ++height;
        }
        return height;
    }

    /**
     * Draws only the soft key labels for the two text ids, through drawSoftKeys.
     */
    public void drawFrames(int leftTextId, int rightTextId, boolean highlight, Graphics graphics, Sprite[] frames, Rect area) {
        this.drawSoftKeys(graphics, leftTextId, rightTextId);
    }

    /**
     * Drops the level's tile image, tile map, sprites and objects. Setting loadedTileImage to 0
     * makes the next setupTile load its image again unless the requested id is 0. Each objects
     * entry is destroyed before the array and LevelObject.all are cleared, so every entry must be
     * non-null, as setState step 11 leaves them.
     */
    public void destroyLevel() {
        this.loadedTileImage = 0;
        this.tileImageRes = -1;
        if (this.tileImage != null) {
            this.tileImage = null;
        }
        if (this.tileMap != null) {
            this.tileMap.dispose();
            this.tileMap = null;
        }
        if (this.sprites != null) {
            LevelSprite.clearAll();
            this.sprites = null;
        }
        if (this.objects != null) {
            int count = this.objects.length;
            for (int i = 0; i < count; ++i) {
                this.objects[i].destroy();
                this.objects[i] = null;
            }
            this.objects = null;
            LevelObject.all = null;
        }
    }

    /**
     * Loads a level one step per call. Steps without a case do nothing, and only step 12 returns
     * true. Order matters: step 1 prepares the staging arrays before parsing, step 5 picks
     * baseLevelId before step 8 opens the level, steps 9 and 11 build sprites and objects from what
     * parsing staged, and step 12 drops the staging arrays.
     */
    public boolean setState(byte newLevel, int step) {
        // done stays false for every step but 12.
        boolean done = false;
        switch (step) {
            case 1: {
                GolfGameScreen.levelData.reset();
                // addItem indexes these arrays directly, so a level must list at most maxSprites
                // sprite entries and maxItems item entries, 50 of each.
                this.objX = new int[GolfGameScreen.maxSprites];
                this.objY = new int[GolfGameScreen.maxSprites];
                this.itemX = new int[GolfGameScreen.maxItems];
                this.itemY = new int[GolfGameScreen.maxItems];
                this.itemW = new int[GolfGameScreen.maxItems];
                this.itemH = new int[GolfGameScreen.maxItems];
                this.objType = new byte[GolfGameScreen.maxSprites];
                this.itemType = new byte[GolfGameScreen.maxItems];
                this.objCount = 0;
                this.itemCount = 0;
                this.pendingObjects = GolfGameScreen.maxObjects;
                break;
            }
            case 2: {
                // Step 2 frees the previous tile map and image id, sets the default base id and
                // resets holeCount to 18.
                if (this.tileMap != null) {
                    this.tileMap.dispose();
                    this.tileMap = null;
                }
                this.tileImageRes = -1;
                this.baseLevelId = 46080;
                GolfGameScreen.resetHoleState();
                break;
            }
            case 8: {
                // openLevel gets baseLevelId plus newLevel; for example, base 16384 and level 3
                // give 16387.
                GolfGameScreen.level = newLevel;
                // tileLookup and both frame arrays are cleared before parsing, so loadTileFrames
                // loads tapFrames again for this level.
                this.openLevel(this.baseLevelId + newLevel);
                this.tileLookup = null;
                this.hitFrames = null;
                this.tapFrames = null;
                this.parseLevel(1);
                // step 2 dropped the tile map and parsing builds the new one, so it scrolls after
                this.tileMap.scrollTo(0, 0);
                // After parsing, the resource cache is released and checkOverflow compares the new
                // map size with the screen.
                Resources.releaseCache();
                this.checkOverflow();
                break;
            }
            case 5: {
                // Unknown values, including the -1 set by init step 8, fall back to course 0
                // and the default base id.
                switch (GolfGameScreen.course) {
                    case 0: {
                        GolfGameScreen.course = 0;
                        this.baseLevelId = 46080;
                        break;
                    }
                    case 1: {
                        this.baseLevelId = 16384;
                        break;
                    }
                    case 2: {
                        this.baseLevelId = 17408;
                        break;
                    }
                    default: {
                        GolfGameScreen.course = 0;
                        this.baseLevelId = 46080;
                        break;
                    }
                }
                break;
            }
            case 6: {
                // Step 6 clears the previous level's sprites and objects as destroyLevel does,
                // leaving the tile image and tile map in place.
                if (this.sprites != null) {
                    LevelSprite.clearAll();
                    this.sprites = null;
                }
                if (this.objects != null) {
                    int count = this.objects.length;
                    for (int i = 0; i < count; ++i) {
                        this.objects[i].destroy();
                        this.objects[i] = null;
                    }
                    this.objects = null;
                    break;
                }
                break;
            }
            case 9: {
                // Step 9 creates one LevelSprite per staged sprite entry. Every type that addItem
                // stages as a sprite (0 to 4, 10 to 14, 19 and 27 to 30) has a load call here, and
                // types 12, 13 and 14 share one resource pair. The array is registered before its
                // entries are filled.
                if (this.objCount > 0) {
                    this.sprites = new LevelSprite[this.objCount];
                    LevelSprite.register(this.sprites);
                    for (int i = 0; i < this.objCount; ++i) {
                        this.sprites[i] = new LevelSprite(this.objX[i], this.objY[i], this.objType[i]);
                        switch (this.objType[i]) {
                            case 0: {
                                this.sprites[i].load(27649, 27648, this.objType[i]);
                                break;
                            }
                            case 1: {
                                this.sprites[i].load(6148, 6144, this.objType[i]);
                                break;
                            }
                            case 2: {
                                this.sprites[i].load(6150, 6145, this.objType[i]);
                                break;
                            }
                            case 3: {
                                this.sprites[i].load(6151, 6146, this.objType[i]);
                                break;
                            }
                            case 4: {
                                this.sprites[i].load(6152, 6147, this.objType[i]);
                                break;
                            }
                            case 10: {
                                this.sprites[i].load(32772, 32768, this.objType[i]);
                                break;
                            }
                            case 11: {
                                this.sprites[i].load(32777, 32770, this.objType[i]);
                                break;
                            }
                            case 12: 
                            case 13: 
                            case 14: {
                                this.sprites[i].load(32773, 32769, this.objType[i]);
                                break;
                            }
                            case 19: {
                                this.sprites[i].load(32779, 32771, this.objType[i]);
                                break;
                            }
                            case 27: {
                                this.sprites[i].load(10244, 10240, this.objType[i]);
                                break;
                            }
                            case 28: {
                                this.sprites[i].load(10245, 10241, this.objType[i]);
                                break;
                            }
                            case 29: {
                                this.sprites[i].load(10246, 10242, this.objType[i]);
                                break;
                            }
                            case 30: {
                                this.sprites[i].load(10247, 10243, this.objType[i]);
                            }
                        }
                    }
                    break;
                }
                break;
            }
            case 11: {
                GolfGameScreen.targetType = -1;
                GolfGameScreen.objectsLoaded = false;
                // With no staged items, objects stays null and only targetType and objectsLoaded
                // are reset.
                if (this.itemCount > 0) {
                    // Up to two sources (type 7) and two targets (type 8) are recorded; a third of
                    // either would run past these arrays.
                    byte[] sourceIds = new byte[]{-1, -1};
                    byte[] targetIds = new byte[]{-1, -1};
                    byte sourceCount = 0;
                    byte targetCount = 0;
                    this.objects = new LevelObject[this.itemCount];
                    LevelObject.register(this.objects);
                    for (int i = 0; i < this.itemCount; ++i) {
                        this.objects[i] = new LevelObject((byte)i);
                        if (this.itemType[i] == 9) {
                            this.objects[i].setType(this.itemType[i]);
                            // A type 9 item covers the whole map: a 20 by 12 grid of 32 by 16
                            // tiles gives bounds 0, 0, 640, 192.
                            this.objects[i].bounds.set(0, 0, this.gridCols * this.tileW, this.gridRows * this.tileH);
                        } else {
                            if (this.itemType[i] == 7) {
                                sourceIds[sourceCount++] = (byte)i;
                            } else if (this.itemType[i] == 8) {
                                targetIds[targetCount++] = (byte)i;
                            }
                            // Other items get bounds grown by 5 px on every side: an item at 100,
                            // 40 sized 20 by 10 gets 95, 35, 30, 20. Items staged from entries 41
                            // to 58 have width and height 0, so their bounds are 10 by 10.
                            this.objects[i].bounds.set(this.itemX[i] - 5, this.itemY[i] - 5, this.itemW[i] + 10, this.itemH[i] + 10);
                            this.objects[i].place(this.itemType[i], this.itemX[i], this.itemY[i]);
                        }
                        // A type 6 item, staged from entry 70, sets the tee area and the
                        // starting ballX and ballY.
                        if (this.itemType[i] == 6) {
                            if (this.teeArea == null) {
                                this.teeArea = new Rect();
                            }
                            this.teeArea.set(this.itemX[i], this.itemY[i], this.itemW[i], this.itemH[i]);
                            this.ballX = this.itemX[i];
                            this.ballY = this.itemY[i];
                        }
                    }
                    // A single 7/8 pair is always linked. Two pairs are linked only for course
                    // 2 on level 13, and any other mix stays unlinked.
                    if (sourceCount > 0 && targetCount > 0) {
                        if (sourceCount == 1 && targetCount == 1) {
                            this.objects[sourceIds[0]].link(targetIds[0]);
                        } else if (GolfGameScreen.course == 2 && GolfGameScreen.level == 13) {
                            this.objects[sourceIds[0]].link(targetIds[0]);
                            this.objects[sourceIds[1]].link(targetIds[1]);
                        }
                    }
                    // The array is registered again after the links are made.
                    LevelObject.register(this.objects);
                    break;
                }
                break;
            }
            case 12: {
                // Step 12 drops the staging arrays, so steps 9 and 11 cannot run again until steps
                // 1 and 8 have refilled them.
                this.objX = null;
                this.objY = null;
                this.itemX = null;
                this.itemY = null;
                this.itemW = null;
                this.itemH = null;
                this.objType = null;
                this.itemType = null;
                this.objCount = 0;
                this.itemCount = 0;
                done = true;
            }
        }
        return done;
    }

    /**
     * The height check uses the same tileW margin as the width check. With tileW 32, a map 704
     * wide sets the flag (640 < 672), and a map 672 wide does not (640 < 640 is false).
     */
    public void checkOverflow() {
        GolfGameScreen.hasOverflow = false;
        int margin = this.tileW;
        if (GolfGameScreen.screenWidth < this.mapW - margin || GolfGameScreen.screenHeight < this.mapH - margin) {
            GolfGameScreen.hasOverflow = true;
        }
    }

    /**
     * parseLevel calls this first. tileLookup gets tileCount + 1 entries so ids 1 to tileCount
     * index it directly, with entry 0 fixed at type 0. The image is fetched only when its id
     * differs from the one already loaded, so levels that share a tile set keep the same image.
     */
    public void setupTile(int layerId, int tileCount, int imageId, int tileWidth, int tileHeight, int offsetX, int offsetY) {
        this.tileImageRes = imageId;
        this.tileLookup = new int[tileCount + 1];
        this.tileLookup[0] = 0;
        this.tileW = tileWidth;
        this.tileH = tileHeight;
        this.tileTypes = tileCount;
        if (this.loadedTileImage != this.tileImageRes) {
            if (this.tileImage != null) {
                this.tileImage = null;
            }
            this.loadedTileImage = this.tileImageRes;
            this.tileImage = Resources.getImage(this.loadedTileImage);
        }
        this.loadedTileImage = this.tileImageRes;
    }

    /**
     * Sizes the map in pixels and creates a tile layer as wide as the screen and no taller than
     * it: 20 rows of 16 px give 320, and 30 rows give 360. When tileImage is null, the image is
     * fetched again by loadedTileImage. tileGrid gets one zero-filled array per column, indexed
     * [col][row], until placeTile writes the types.
     */
    public void buildGrid(int cols, int rows) {
        this.gridCols = cols;
        this.gridRows = rows;
        this.mapW = this.gridCols * this.tileW;
        this.mapH = this.gridRows * this.tileH;
        this.tileMap = TileLayer.create(GolfGameScreen.screenWidth, Math.min(this.mapH, GolfGameScreen.screenHeight));
        if (this.tileImage != null) {
            this.tileMap.init(this.gridCols, this.gridRows, this.tileImage, this.tileW, this.tileH);
        } else {
            this.tileMap.init(this.gridCols, this.gridRows, Resources.getImage(this.loadedTileImage), this.tileW, this.tileH);
        }
        this.tileGrid = new int[this.gridCols][];
        for (int i = 0; i < this.gridCols; ++i) {
            this.tileGrid[i] = new int[this.gridRows];
        }
        this.tileMap.reserve(-1, true);
    }

    /**
     * Sets the visible tile, then stores the logical type from tileLookup in tileGrid. Type 50
     * places a 5 by 2 tee area. Types 9, 11, 13 and 15 build a closed outline of four edges
     * plus the shot angles and the hole centre. teeArea and cupEdges must already exist, which init
     * step 3 ensures.
     */
    public void placeTile(int col, int row, int tileId) {
        this.tileMap.setTile(col, row, tileId);
        int lookupIndex = tileId;
        // strip the flip/rotation flag bits from ids above the tile count
        if (lookupIndex > this.tileTypes) {
            // The case with both bits set is checked first: with tileTypes 40, id 12293 becomes 5
            // and id 8197 also becomes 5. Ids at or below tileTypes are used as they are, and an
            // id that still lands outside tileLookup throws.
            if ((lookupIndex & 12288) == 12288) {
                lookupIndex -= 12288;
            } else if ((lookupIndex & 8192) == 8192) {
                lookupIndex -= 8192;
            } else if ((lookupIndex & 4096) == 4096) {
                lookupIndex -= 4096;
            }
        }
        this.tileGrid[col][row] = this.tileLookup[lookupIndex];
        switch (this.tileGrid[col][row]) {
            // Example: a type 50 tile at col 3, row 2 with 32 by 16 tiles puts the tee area at
            // 101, 39.
            case 50: {
                // The tee area starts 5 px right of and 7 px below the tile origin.
                this.teeArea.set(5 + col * this.tileW, 7 + row * this.tileH, 5, 2);
                break;
            }
            case 9: {
                // The outline is measured from one pixel above and left of the tile origin, with
                // corners (5,8), (15,3), (28,9) and (18,14) from that base. Each edge starts where
                // the previous one ends, and the fourth returns to the first corner, closing the
                // shape. update is called after each end point changes.
                int baseX = col * this.tileW - 1;
                int baseY = row * this.tileH - 1;
                int edgeIndex = 0;
                Edge[] edges = new Edge[4];
                edges[edgeIndex++] = new Edge();
                edges[edgeIndex - 1].set(baseX + 5, baseY + 8, baseX + 15, baseY + 3);
                edges[edgeIndex++] = new Edge();
                edges[edgeIndex - 1].start.copyFrom(edges[edgeIndex - 2].end);
                edges[edgeIndex - 1].end.setPosition(baseX + 28, baseY + 9);
                edges[edgeIndex - 1].update();
                edges[edgeIndex++] = new Edge();
                edges[edgeIndex - 1].start.copyFrom(edges[edgeIndex - 2].end);
                edges[edgeIndex - 1].end.setPosition(baseX + 18, baseY + 14);
                edges[edgeIndex - 1].update();
                edges[edgeIndex++] = new Edge();
                edges[edgeIndex - 1].start.copyFrom(edges[edgeIndex - 2].end);
                edges[edgeIndex - 1].end.setPosition(baseX + 5, baseY + 8);
                edges[edgeIndex - 1].update();
                this.cupEdges.setEdges(edges);
                // The probe edge only supplies directions: (0,7) to (13,0) for shotAngleUp and
                // (0,7) to (17,16) for shotAngleDown. It is destroyed after use.
                Edge probe = new Edge();
                probe.set(0, 7, 13, 0);
                this.shotAngleUp = MathUtil.angle(probe.direction);
                probe.set(0, 7, 17, 16);
                this.shotAngleDown = MathUtil.angle(probe.direction);
                probe.destroy();
                // The hole centre lies 16 right and 8 down from the base: a tile at col 2, row 1
                // with 32 by 16 tiles gives base 63, 15 and hole 79, 23.
                this.holeX = baseX + 16;
                this.holeY = baseY + 8;
                break;
            }
            case 15: 
            case 13: 
            case 11: {
                // Built the same way, with corners (5,10), (19,3), (27,7) and (13,14), probe
                // directions (0,9) to (17,0) and (0,7) to (13,16), and the hole 16 right and 9
                // down from the base.
                int baseX = col * this.tileW - 1;
                int baseY = row * this.tileH - 1;
                int edgeIndex = 0;
                Edge[] edges = new Edge[4];
                edges[edgeIndex++] = new Edge();
                edges[edgeIndex - 1].set(baseX + 5, baseY + 10, baseX + 19, baseY + 3);
                edges[edgeIndex++] = new Edge();
                edges[edgeIndex - 1].start.copyFrom(edges[edgeIndex - 2].end);
                edges[edgeIndex - 1].end.setPosition(baseX + 27, baseY + 7);
                edges[edgeIndex - 1].update();
                edges[edgeIndex++] = new Edge();
                edges[edgeIndex - 1].start.copyFrom(edges[edgeIndex - 2].end);
                edges[edgeIndex - 1].end.setPosition(baseX + 13, baseY + 14);
                edges[edgeIndex - 1].update();
                edges[edgeIndex++] = new Edge();
                edges[edgeIndex - 1].start.copyFrom(edges[edgeIndex - 2].end);
                edges[edgeIndex - 1].end.setPosition(baseX + 5, baseY + 10);
                edges[edgeIndex - 1].update();
                this.cupEdges.setEdges(edges);
                Edge probe = new Edge();
                probe.set(0, 9, 17, 0);
                this.shotAngleUp = MathUtil.angle(probe.direction);
                probe.set(0, 7, 13, 16);
                this.shotAngleDown = MathUtil.angle(probe.direction);
                probe.destroy();
                this.holeX = baseX + 16;
                this.holeY = baseY + 9;
            }
        }
    }

    /**
     * Strips the same flag bits as placeTile and stores the next 32 bits of level data as that
     * id's type. Typed tiles must be read before the grid cells, since placeTile looks their types
     * up here.
     */
    public void setTileType(int index, int tileId) {
        int lookupIndex = tileId;
        if (lookupIndex > this.tileTypes) {
            if ((lookupIndex & 12288) == 12288) {
                lookupIndex -= 12288;
            } else if ((lookupIndex & 8192) == 8192) {
                lookupIndex -= 8192;
            } else if ((lookupIndex & 4096) == 4096) {
                lookupIndex -= 4096;
            }
        }
        this.tileLookup[lookupIndex] = this.readBits(32);
    }

    /**
     * Reads the open level into the given tile layer: the tile set (tile count, image id, tile
     * width and height, x and y offset), the grid size, each typed tile (its id, then the type
     * that setTileType reads), the tile id of every cell row by row, and the entries (type,
     * variant, x, y; an entry of type 83 is followed by 32 values of 32 bits that addItem skips),
     * calling back the methods above in that order.
     */
    public void parseLevel(int layer) {
        // Java evaluates arguments left to right, so the six reads happen in the order of
        // setupTile's parameters.
        this.setupTile(layer, this.readBits(16), this.readBits(16), this.readBits(8), this.readBits(8), this.readBits(8), this.readBits(8));
        this.buildGrid(this.readBits(16), this.readBits(16));
        int typed = this.readBits(16);
        for (int i = 0; i < typed; ++i) {
            this.setTileType(i, this.readBits(16));
        }
        // Cells are read row by row, while tileGrid is stored column first.
        for (int row = 0; row < this.gridRows; ++row) {
            for (int col = 0; col < this.gridCols; ++col) {
                this.placeTile(col, row, this.readBits(16));
            }
        }
        int entries = this.readBits(16);
        for (int i = 0; i < entries; ++i) {
            int type = this.readBits(8);
            // An entry's frames are loaded before addItem draws or measures them. Type and variant
            // are 8 bits each, and x and y 16 bits each.
            this.loadTileFrames(type, this.readBits(8));
            this.addItem(type, this.readBits(16), this.readBits(16));
        }
    }

    /**
     * Clears hitFrames on every call, so addItem always works with the frames loaded for this
     * entry alone; tapFrames keeps its first load for the rest of the parse. Types that become
     * sprites or unsized items, and type 82, load nothing.
     */
    public void loadTileFrames(int type, int variant) {
        this.hitFrames = null;
        switch (type) {
            case 9: {
                this.hitFrames = Resources.loadSprites(6156);
                break;
            }
            case 82: {
                break;
            }
            case 0: 
            case 1: 
            case 2: 
            case 3: 
            case 4: 
            case 10: 
            case 11: 
            case 12: 
            case 13: 
            case 14: 
            case 19: 
            case 27: 
            case 28: 
            case 29: 
            case 30: {
                break;
            }
            case 5: {
                if (this.tapFrames != null) break;
                this.tapFrames = Resources.loadSprites(6149);
                break;
            }
            case 6: {
                this.hitFrames = Resources.loadSprites(6153);
                break;
            }
            case 7: {
                this.hitFrames = Resources.loadSprites(6154);
                break;
            }
            case 8: {
                this.hitFrames = Resources.loadSprites(6155);
                break;
            }
            case 15: {
                this.hitFrames = Resources.loadSprites(32774);
                break;
            }
            case 16: {
                this.hitFrames = Resources.loadSprites(32775);
                break;
            }
            case 17: {
                this.hitFrames = Resources.loadSprites(32776);
                break;
            }
            case 18: {
                this.hitFrames = Resources.loadSprites(32778);
                break;
            }
            case 20: {
                this.hitFrames = Resources.loadSprites(32780);
                break;
            }
            case 21: {
                this.hitFrames = Resources.loadSprites(32781);
                break;
            }
            case 22: {
                this.hitFrames = Resources.loadSprites(32782);
                break;
            }
            case 25: {
                this.hitFrames = Resources.loadSprites(32783);
                break;
            }
            case 26: {
                this.hitFrames = Resources.loadSprites(32784);
                break;
            }
            case 23: {
                this.hitFrames = Resources.loadSprites(32785);
                break;
            }
            case 24: {
                this.hitFrames = Resources.loadSprites(32786);
                break;
            }
            case 31: {
                this.hitFrames = Resources.loadSprites(10249);
                break;
            }
            case 32: {
                this.hitFrames = Resources.loadSprites(10250);
                break;
            }
            case 33: {
                this.hitFrames = Resources.loadSprites(10252);
                break;
            }
            case 34: {
                this.hitFrames = Resources.loadSprites(10253);
                break;
            }
            case 35: {
                this.hitFrames = Resources.loadSprites(10254);
                break;
            }
            case 36: {
                this.hitFrames = Resources.loadSprites(10255);
                break;
            }
            case 37: {
                this.hitFrames = Resources.loadSprites(10248);
                break;
            }
            case 38: {
                this.hitFrames = Resources.loadSprites(10251);
                break;
            }
            case 39: {
                this.hitFrames = Resources.loadSprites(10256);
                break;
            }
            case 40: {
                this.hitFrames = Resources.loadSprites(10257);
                break;
            }
            case 41: 
            case 42: 
            case 43: 
            case 44: 
            case 45: 
            case 46: 
            case 47: 
            case 49: 
            case 50: 
            case 51: 
            case 53: 
            case 54: 
            case 55: 
            case 56: 
            case 57: 
            case 58: {
                break;
            }
            case 59: {
                this.hitFrames = Resources.loadSprites(26624);
                break;
            }
            case 60: {
                this.hitFrames = Resources.loadSprites(26625);
                break;
            }
            case 67: {
                this.hitFrames = Resources.loadSprites(19473);
                break;
            }
            case 68: {
                this.hitFrames = Resources.loadSprites(19474);
                break;
            }
            case 70: {
                this.hitFrames = Resources.loadSprites(27650);
                break;
            }
            case 71: {
                this.hitFrames = Resources.loadSprites(27651);
                break;
            }
            case 72: {
                this.hitFrames = Resources.loadSprites(27652);
                break;
            }
            case 73: {
                this.hitFrames = Resources.loadSprites(27653);
                break;
            }
            case 74: {
                this.hitFrames = Resources.loadSprites(27654);
                break;
            }
            case 75: {
                this.hitFrames = Resources.loadSprites(27655);
                break;
            }
            case 76: {
                this.hitFrames = Resources.loadSprites(27656);
                break;
            }
            case 77: {
                this.hitFrames = Resources.loadSprites(27657);
                break;
            }
            case 78: {
                this.hitFrames = Resources.loadSprites(27658);
                break;
            }
            case 79: {
                this.hitFrames = Resources.loadSprites(27659);
                break;
            }
            case 80: {
                this.hitFrames = Resources.loadSprites(27660);
                break;
            }
            case 81: {
                this.hitFrames = Resources.loadSprites(27661);
                break;
            }
        }
    }

    public void addItem(int type, int x, int y) {
        // The first entry of a level reserves maxObjects places on the tile map.
        if (this.pendingObjects > 0) {
            this.tileMap.reserve(this.pendingObjects, true);
            this.pendingObjects = 0;
        }
        // Types without a case, such as 48, 52 or 61, are read and then ignored.
        switch (type) {
            // Sprite entries are staged at the next objCount index under their own type, and
            // setState step 9 builds them.
            case 0: {
                this.objX[this.objCount] = x;
                this.objY[this.objCount] = y;
                this.objType[this.objCount++] = (byte)type;
                break;
            }
            case 1:
            case 3:
            case 4:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 19:
            case 27:
            case 28:
            case 29:
            case 30: {
                this.objX[this.objCount] = x;
                this.objY[this.objCount] = y;
                this.objType[this.objCount++] = (byte)type;
                break;
            }
            case 2: {
                this.objX[this.objCount] = x;
                this.objY[this.objCount] = y;
                this.objType[this.objCount++] = (byte)type;
                break;
            }
            // Types 5 to 40 that are not sprites are drawn once into the tile map and keep no
            // object; type 5 uses tapFrames, and the rest use the hitFrames just loaded.
            case 5: {
                this.tileMap.drawSprite(this.tapFrames[0], x, y, 0);
                break;
            }
            case 6: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                break;
            }
            case 7: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                break;
            }
            case 8: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                break;
            }
            case 9: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                break;
            }
            case 15: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                break;
            }
            case 16: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                break;
            }
            case 17: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                break;
            }
            case 18: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                break;
            }
            case 20: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                break;
            }
            case 21: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                break;
            }
            case 22: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                break;
            }
            case 25: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                break;
            }
            case 26: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                break;
            }
            case 23: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                break;
            }
            case 24: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                break;
            }
            case 31: 
            case 32: 
            case 33: 
            case 34: 
            case 35: 
            case 36: 
            case 37: 
            case 38: 
            case 39: 
            case 40: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                break;
            }
            // Entries 41 to 58 are staged as items under a different type number, for example 41
            // as 27 and 58 as 10. Width and height are not written, so they keep the zeros from
            // setState step 1.
            case 41: {
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemType[this.itemCount++] = 27;
                break;
            }
            case 42: {
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemType[this.itemCount++] = 36;
                break;
            }
            case 43: {
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemType[this.itemCount++] = 37;
                break;
            }
            case 44: {
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemType[this.itemCount++] = 44;
                break;
            }
            case 45: {
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemType[this.itemCount++] = 28;
                break;
            }
            case 46: {
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemType[this.itemCount++] = 29;
                break;
            }
            case 47: {
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemType[this.itemCount++] = 30;
                break;
            }
            case 49: {
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemType[this.itemCount++] = 32;
                break;
            }
            case 50: {
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemType[this.itemCount++] = 33;
                break;
            }
            case 51: {
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemType[this.itemCount++] = 34;
                break;
            }
            case 53: {
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemType[this.itemCount++] = 38;
                break;
            }
            case 54: {
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemType[this.itemCount++] = 39;
                break;
            }
            case 55: {
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemType[this.itemCount++] = 40;
                break;
            }
            case 56: {
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemType[this.itemCount++] = 41;
                break;
            }
            case 57: {
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemType[this.itemCount++] = 42;
                break;
            }
            case 58: {
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemType[this.itemCount++] = 10;
                break;
            }
            // Entries 59 to 81 are drawn into the tile map and staged as items sized by frame 0,
            // for example 59 as type 15, 77 as 0 and 81 as 45.
            case 59: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemW[this.itemCount] = this.hitFrames[0].getFrameWidth(0);
                this.itemH[this.itemCount] = this.hitFrames[0].getFrameHeight(0);
                this.itemType[this.itemCount++] = 15;
                break;
            }
            case 60: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemW[this.itemCount] = this.hitFrames[0].getFrameWidth(0);
                this.itemH[this.itemCount] = this.hitFrames[0].getFrameHeight(0);
                this.itemType[this.itemCount++] = 16;
                break;
            }
            case 67: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemW[this.itemCount] = this.hitFrames[0].getFrameWidth(0);
                this.itemH[this.itemCount] = this.hitFrames[0].getFrameHeight(0);
                this.itemType[this.itemCount++] = 23;
                break;
            }
            case 68: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemW[this.itemCount] = this.hitFrames[0].getFrameWidth(0);
                this.itemH[this.itemCount] = this.hitFrames[0].getFrameHeight(0);
                this.itemType[this.itemCount++] = 24;
                break;
            }
            // Entry 70 stages item type 6, which setState step 11 uses for the tee area and the
            // ball start.
            case 70: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemW[this.itemCount] = this.hitFrames[0].getFrameWidth(0);
                this.itemH[this.itemCount] = this.hitFrames[0].getFrameHeight(0);
                this.itemType[this.itemCount++] = 6;
                break;
            }
            case 71: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemW[this.itemCount] = this.hitFrames[0].getFrameWidth(0);
                this.itemH[this.itemCount] = this.hitFrames[0].getFrameHeight(0);
                this.itemType[this.itemCount++] = 7;
                break;
            }
            case 72: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemW[this.itemCount] = this.hitFrames[0].getFrameWidth(0);
                this.itemH[this.itemCount] = this.hitFrames[0].getFrameHeight(0);
                this.itemType[this.itemCount++] = 8;
                break;
            }
            case 73: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemW[this.itemCount] = this.hitFrames[0].getFrameWidth(0);
                this.itemH[this.itemCount] = this.hitFrames[0].getFrameHeight(0);
                this.itemType[this.itemCount++] = 43;
                break;
            }
            case 74: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemW[this.itemCount] = this.hitFrames[0].getFrameWidth(0);
                this.itemH[this.itemCount] = this.hitFrames[0].getFrameHeight(0);
                this.itemType[this.itemCount++] = 11;
                break;
            }
            case 75: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemW[this.itemCount] = this.hitFrames[0].getFrameWidth(0);
                this.itemH[this.itemCount] = this.hitFrames[0].getFrameHeight(0);
                this.itemType[this.itemCount++] = 12;
                break;
            }
            case 76: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemW[this.itemCount] = this.hitFrames[0].getFrameWidth(0);
                this.itemH[this.itemCount] = this.hitFrames[0].getFrameHeight(0);
                this.itemType[this.itemCount++] = 26;
                break;
            }
            case 77: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemW[this.itemCount] = this.hitFrames[0].getFrameWidth(0);
                this.itemH[this.itemCount] = this.hitFrames[0].getFrameHeight(0);
                this.itemType[this.itemCount++] = 0;
                break;
            }
            case 78: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemW[this.itemCount] = this.hitFrames[0].getFrameWidth(0);
                this.itemH[this.itemCount] = this.hitFrames[0].getFrameHeight(0);
                this.itemType[this.itemCount++] = 1;
                break;
            }
            case 79: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemW[this.itemCount] = this.hitFrames[0].getFrameWidth(0);
                this.itemH[this.itemCount] = this.hitFrames[0].getFrameHeight(0);
                this.itemType[this.itemCount++] = 2;
                break;
            }
            case 80: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemW[this.itemCount] = this.hitFrames[0].getFrameWidth(0);
                this.itemH[this.itemCount] = this.hitFrames[0].getFrameHeight(0);
                this.itemType[this.itemCount++] = 3;
                break;
            }
            case 81: {
                this.tileMap.drawSprite(this.hitFrames[0], x, y, 0);
                this.itemX[this.itemCount] = x;
                this.itemY[this.itemCount] = y;
                this.itemW[this.itemCount] = this.hitFrames[0].getFrameWidth(0);
                this.itemH[this.itemCount] = this.hitFrames[0].getFrameHeight(0);
                this.itemType[this.itemCount++] = 45;
                break;
            }
            // Entry 82 stages type 9, which setState step 11 stretches over the whole map; its
            // coordinates are not stored.
            case 82: {
                this.itemType[this.itemCount++] = 9;
                break;
            }
            case 83: {
                // skip the 32 values that follow this entry
                for (int i = 0; i < 32; ++i) {
                    this.readBits(32);
                }
            }
        }
    }

    /**
     * Draws four nested rounded rectangles, each smaller one on top. With pad = size / 4, the
     * outer one is grown by 2 * pad on each side, then 1.5 * pad, then pad, then the rectangle
     * itself. For size 8, pad is 2 and the rims are 4, 3, 2 and 0 px wide.
     */
    public static void drawPanel(Graphics graphics, Rect rect, int size) {
        int pad = size >> 2;
        graphics.setColor(0xFFFFFF);
        GameCanvas.fillRoundRect(graphics, rect.x - (pad << 1), rect.y - (pad << 1), rect.width + (pad << 2), rect.height + (pad << 2), 10, 10);
        graphics.setColor(0x01B9FF);
        GameCanvas.fillRoundRect(graphics, rect.x - pad - (pad >> 1), rect.y - pad - (pad >> 1), rect.width + (pad << 1) + pad, rect.height + (pad << 1) + pad, 10, 10);
        graphics.setColor(0xFCFF00);
        GameCanvas.fillRoundRect(graphics, rect.x - pad, rect.y - pad, rect.width + (pad << 1), rect.height + (pad << 1), 10, 10);
        graphics.setColor(0xFFD800);
        GameCanvas.fillRoundRect(graphics, rect.x, rect.y, rect.width, rect.height, 10, 10);
    }

    /**
     * Enables vibration, then asks the canvas to vibrate with the value 500.
     */
    public void triggerVibration() {
        this.setVibration(true);
        this.vibrate(500);
    }

    /**
     * Loads the menu frames on first use; later calls reuse them.
     */
    public static void loadMenuFrames() {
        if (GolfGameScreen.menuFrames == null) {
            GolfGameScreen.menuFrames = Resources.loadSprites(4096);
        }
    }

    /**
     * Does nothing until loadMenuFrames has run. Both arrows share one y, top - offset. The left
     * one starts half a frame width left of centre and the right one half a frame width right of
     * it: a 40 px frame on the 640 px screen puts them at x 300 and 340.
     */
    public static void drawScrollArrows(Graphics graphics, int top, int offset) {
        if (GolfGameScreen.menuFrames != null) {
            if (GolfGameScreen.showLeftArrow) {
                GolfGameScreen.drawArrowFrame(graphics, 0, (GolfGameScreen.screenWidth >> 1) - (GolfGameScreen.menuFrames[0].width >> 1), top - offset, 0, true);
            }
            if (GolfGameScreen.showRightArrow) {
                GolfGameScreen.drawArrowFrame(graphics, 1, (GolfGameScreen.screenWidth >> 1) + (GolfGameScreen.menuFrames[0].width >> 1), top - offset, 0, false);
            }
        }
    }

    /**
     * Works like drawScrollArrows, but the flags are passed in and there is no null check, so
     * menuFrames must already be loaded.
     */
    public static void drawArrows(Graphics graphics, boolean left, boolean right, int top, int offset) {
        if (left) {
            GolfGameScreen.drawArrowFrame(graphics, 0, (GolfGameScreen.screenWidth >> 1) - (GolfGameScreen.menuFrames[0].width >> 1), top - offset, 0, true);
        }
        if (right) {
            GolfGameScreen.drawArrowFrame(graphics, 1, (GolfGameScreen.screenWidth >> 1) + (GolfGameScreen.menuFrames[0].width >> 1), top - offset, 0, false);
        }
    }

    /**
     * Draws menuFrames[direction] at x and y.
     */
    private static void drawArrowFrame(Graphics graphics, int direction, int x, int y, int frame, boolean leftSide) {
        GolfGameScreen.menuFrames[direction].draw(graphics, x, y, 0);
    }

    /**
     * Sets holeCount to 18 and returns it.
     */
    public static byte resetHoleState() {
        GolfGameScreen.holeCount = 18;
        return GolfGameScreen.holeCount;
    }

    /**
     * Returns 18 for every course.
     */
    public static byte computeHoleCount(byte course) {
        return 18;
    }

    /**
     * Fits a window of at most gridWidth (9) entries over holeTotal (18) entries so that it ends on
     * hole. Holes 9 and above start the window at 9, and it never runs past holeTotal. Hole 4 gives
     * viewStart 0 and viewCount 5; hole 12 gives viewStart 9 and viewCount 4.
     */
    public static void computeHoleRange(byte hole) {
        GolfGameScreen.viewStart = 0;
        GolfGameScreen.viewCount = 1;
        byte holeTotal = GolfGameScreen.computeHoleCount(GolfGameScreen.course);
        if (hole >= 9) {
            GolfGameScreen.viewStart = 9;
        }
        int limit = GolfGameScreen.gridWidth + GolfGameScreen.viewStart;
        // A hole past the window's end slides viewStart so the window ends on that hole.
        if (hole >= limit) {
            GolfGameScreen.viewStart += (byte)(hole - limit + 1);
        }
        if (holeTotal - GolfGameScreen.viewStart < GolfGameScreen.gridWidth) {
            GolfGameScreen.viewStart = (byte)(holeTotal - GolfGameScreen.gridWidth);
        }
        GolfGameScreen.viewCount = (byte)(hole - GolfGameScreen.viewStart + 1);
        if (GolfGameScreen.viewCount > GolfGameScreen.gridWidth) {
            GolfGameScreen.viewCount = GolfGameScreen.gridWidth;
        }
    }

    /**
     * Returns the last index the cursor may reach for the active ball. That is 8 below hole 9 and
     * holeTotal - 1 (17) otherwise, except 8 again for gameMode 3 with windLevel 0. A hole value of
     * 100 gives 0, and activeBall must be a valid index.
     */
    public static byte computeLastHole() {
        byte hole = GolfGameScreen.ballSprites[GolfGameScreen.activeBall].getHole();
        byte limit = 0;
        if (hole != 100) {
            if (hole < 9) {
                limit = 8;
            } else {
                limit = (byte)(GolfGameScreen.computeHoleCount(GolfGameScreen.course) - 1);
                if (GolfGameScreen.gameMode == 3 && GolfGameScreen.windLevel == 0) {
                    limit = 8;
                }
            }
        }
        return limit;
    }

    /**
     * Refreshes maxSteps from computeLastHole, so activeBall must be valid. Direction 0 fits the
     * window to the current level. Direction 1 shrinks viewCount, and at 0 moves viewStart back
     * one and keeps a count of 1. Direction 2 grows viewCount, and past gridWidth slides viewStart
     * forward while more than gridWidth holes remain. The left arrow hides at count 1 from start
     * 0, and the right arrow hides when a full window ends at maxSteps: maxSteps 18, viewStart 9
     * and viewCount 9 hide it.
     */
    public static void moveCursor(int direction) {
        GolfGameScreen.maxSteps = (byte)(GolfGameScreen.computeLastHole() + 1);
        GolfGameScreen.loadMenuFrames();
        switch (direction) {
            case 0: {
                GolfGameScreen.computeHoleRange(GolfGameScreen.level);
                GolfGameScreen.showLeftArrow = true;
                GolfGameScreen.showRightArrow = true;
                if (GolfGameScreen.viewCount == 1 && GolfGameScreen.viewStart == 0) {
                    GolfGameScreen.showLeftArrow = false;
                }
                if (GolfGameScreen.viewCount != GolfGameScreen.gridWidth || GolfGameScreen.maxSteps != GolfGameScreen.viewStart + GolfGameScreen.viewCount) break;
                GolfGameScreen.showRightArrow = false;
                break;
            }
            case 1: {
                GolfGameScreen.showLeftArrow = true;
                GolfGameScreen.showRightArrow = true;
                GolfGameScreen.viewCount = (byte)(GolfGameScreen.viewCount - 1);
                if (GolfGameScreen.viewCount == 0) {
                    if (GolfGameScreen.viewStart > 0) {
                        GolfGameScreen.viewStart = (byte)(GolfGameScreen.viewStart - 1);
                    }
                    GolfGameScreen.viewCount = 1;
                }
                if (GolfGameScreen.viewCount == 1 && GolfGameScreen.viewStart == 0) {
                    GolfGameScreen.showLeftArrow = false;
                }
                if (GolfGameScreen.viewCount != GolfGameScreen.gridWidth || GolfGameScreen.maxSteps != GolfGameScreen.viewStart + GolfGameScreen.viewCount) break;
                GolfGameScreen.showRightArrow = false;
                break;
            }
            case 2: {
                GolfGameScreen.showLeftArrow = true;
                GolfGameScreen.showRightArrow = true;
                GolfGameScreen.viewCount = (byte)(GolfGameScreen.viewCount + 1);
                if (GolfGameScreen.viewCount > GolfGameScreen.gridWidth) {
                    if (GolfGameScreen.maxSteps - GolfGameScreen.viewStart > GolfGameScreen.gridWidth) {
                        GolfGameScreen.viewStart = (byte)(GolfGameScreen.viewStart + 1);
                    }
                    GolfGameScreen.viewCount = GolfGameScreen.gridWidth;
                }
                if (GolfGameScreen.viewCount == 1 && GolfGameScreen.viewStart == 0) {
                    GolfGameScreen.showLeftArrow = false;
                }
                if (GolfGameScreen.viewCount != GolfGameScreen.gridWidth || GolfGameScreen.maxSteps != GolfGameScreen.viewStart + GolfGameScreen.viewCount) break;
                GolfGameScreen.showRightArrow = false;
            }
        }
    }

    /**
     * Returns minutes, seconds and milliseconds in that order: 125340 gives 2, 5 and 340. The
     * minute count passes through a byte cast, so more than 127 minutes wraps to a negative value.
     */
    public static int[] splitTime(long millis) {
        int[] parts = new int[3];
        parts[2] = (int)(millis % 1000L);
        parts[1] = (int)((millis - parts[2]) / 1000L % 60L);
        parts[0] = (byte)(int)((millis - (parts[2] + parts[1] * 1000)) / 60000L);
        return parts;
    }

    /**
     * Reverses splitTime: 2, 5 and 340 give 125340. The sum is computed in int arithmetic before
     * widening to long.
     */
    public static long toMillis(byte minutes, byte seconds, short millis) {
        return (minutes * 60 + seconds) * 1000 + millis;
    }

    /**
     * Reuses the given box after reset, or creates one when the argument is null; either way, a
     * space is the only word separator.
     */
    public TextBox getTextBox(TextBox box) {
        char[] separators = new char[]{' '};
        if (box == null) {
            box = new TextBox(this);
            box.setSeparators(separators);
        } else {
            box.reset();
            box.setSeparators(separators);
        }
        return box;
    }

    /**
     * Replaces the first '%' not followed by a space, together with the character after it, with
     * value. "50 % of %s" with "x" gives "50 % of x"; text with no such '%', as "50 %" or "50%",
     * comes back unchanged.
     */
    public static String formatText(String text, String value) {
        String result = text;
        int index = text.indexOf('%');
        if (index != -1) {
            // skip '%' signs that are followed by a space
            while (index != -1 && index < text.length() - 1 && text.charAt(index + 1) == ' ') {
                index = text.indexOf('%', index + 1);
            }
            if (index == -1 || index == text.length() - 1) {
                return text;
            }
            // substring(2) on the tail drops the '%' and the character after it.
            String rest = text.substring(index).substring(2);
            String replaced = value + rest;
            result = text.substring(0, index) + replaced;
        }
        return result;
    }

    /**
     * On the play screen (screenState 2), presses go through the button tests of handlePlayTouch;
     * elsewhere they go through handleTouchDown.
     */
    public void pointerPressed(int x, int y) {
        // The position is stored before dispatch, and pointerDown is set on both paths.
        GolfGameScreen.touchX = x;
        GolfGameScreen.touchY = y;
        if (this.screenState != 2) {
            this.handleTouchDown(x, y);
            this.pointerDown = true;
        } else {
            this.handlePlayTouch(x, y);
            this.pointerDown = true;
        }
    }

    /**
     * Clears every press and action field, then on the play screen turns the release into a queued
     * action. In mode 2, a release over button 4, grown by 10 px, queues 8; in mode 1, a release
     * over button 2 or 3, grown by 10 px, queues 2 or 5. A queued action stays until consumeQueued
     * reads it.
     */
    protected void pointerReleased(int x, int y) {
        this.pointerDown = false;
        GolfGameScreen.pressedZone = 7;
        GolfGameScreen.dragging = false;
        GolfGameScreen.currentAction = 0;
        GolfGameScreen.pendingAction = 0;
        GolfGameScreen.lastAction = 0;
        this.pressedButton = 0;
        if (this.screenState == 2) {
            if (PlayScreen.mode == 2 && this.hitTestCenter(x, y, 10)) {
                GolfGameScreen.pressedZone = 6;
                GolfGameScreen.queuedAction = 8;
            }
            if (PlayScreen.mode == 1) {
                if (this.hitTestButton(x, y, 2, 10)) {
                    GolfGameScreen.pressedZone = 0;
                    GolfGameScreen.queuedAction = 2;
                } else if (this.hitTestButton(x, y, 3, 10)) {
                    GolfGameScreen.pressedZone = 1;
                    GolfGameScreen.queuedAction = 5;
                }
            }
        }
    }

    /**
     * Tests regions in priority order and stops at the first hit: pause (8), the left soft key
     * (27), the right soft key (29, also held in currentAction), slots 4 and 5 (1 and 6), then
     * slots 0 and 1 (2 and 5). In MenuScreen state 17, slots 8 to 16 map to actions 17 to 25 (slot
     * n to n + 9) and set pressedButton. Otherwise, a press on the title screen in TitleScreen
     * state 7 gives action 8.
     */
    public void handleTouchDown(int x, int y) {
        if (this.paused) {
            GolfGameScreen.pressedZone = 6;
            GolfGameScreen.pendingAction = 8;
            return;
        }
        if (this.inLeftBar(x, y)) {
            GolfGameScreen.pressedZone = 4;
            GolfGameScreen.pendingAction = 27;
            return;
        }
        if (this.inRightBar(x, y)) {
            GolfGameScreen.pressedZone = 5;
            GolfGameScreen.pendingAction = 29;
            GolfGameScreen.currentAction = 29;
            return;
        }
        if (this.hitTestFrame(x, y, 4)) {
            GolfGameScreen.pressedZone = 2;
            GolfGameScreen.pendingAction = 1;
            return;
        }
        if (this.hitTestFrame(x, y, 5)) {
            GolfGameScreen.pressedZone = 3;
            GolfGameScreen.pendingAction = 6;
            return;
        }
        if (this.hitTestFrame(x, y, 0)) {
            GolfGameScreen.pressedZone = 0;
            GolfGameScreen.pendingAction = 2;
            return;
        }
        if (this.hitTestFrame(x, y, 1)) {
            GolfGameScreen.pressedZone = 1;
            GolfGameScreen.pendingAction = 5;
            return;
        }
        if (MenuScreen.state == 17) {
            if (this.hitTestFrame(x, y, 8)) {
                this.pressedButton = 8;
                GolfGameScreen.pendingAction = 17;
                return;
            }
            if (this.hitTestFrame(x, y, 9)) {
                this.pressedButton = 9;
                GolfGameScreen.pendingAction = 18;
                return;
            }
            if (this.hitTestFrame(x, y, 10)) {
                this.pressedButton = 10;
                GolfGameScreen.pendingAction = 19;
                return;
            }
            if (this.hitTestFrame(x, y, 11)) {
                this.pressedButton = 11;
                GolfGameScreen.pendingAction = 20;
                return;
            }
            if (this.hitTestFrame(x, y, 12)) {
                this.pressedButton = 12;
                GolfGameScreen.pendingAction = 21;
                return;
            }
            if (this.hitTestFrame(x, y, 13)) {
                this.pressedButton = 13;
                GolfGameScreen.pendingAction = 22;
                return;
            }
            if (this.hitTestFrame(x, y, 14)) {
                this.pressedButton = 14;
                GolfGameScreen.pendingAction = 23;
                return;
            }
            if (this.hitTestFrame(x, y, 15)) {
                this.pressedButton = 15;
                GolfGameScreen.pendingAction = 24;
                return;
            }
            if (this.hitTestFrame(x, y, 16)) {
                this.pressedButton = 16;
                GolfGameScreen.pendingAction = 25;
                return;
            }
        } else if (TitleScreen.state == 7 && this.screenState == 0 || this.paused) {
            GolfGameScreen.pressedZone = 6;
            GolfGameScreen.pendingAction = 8;
        }
    }

    /**
     * Matches pendingAction once: on a hit it is copied to lastAction and cleared, so a second
     * call for the same press returns false.
     */
    public static boolean consumeAction(int actionID) {
        if (GolfGameScreen.pendingAction == actionID) {
            GolfGameScreen.lastAction = GolfGameScreen.pendingAction;
            GolfGameScreen.pendingAction = 0;
            return true;
        }
        return false;
    }

    /**
     * currentAction stays set until pointerReleased, so this returns true for as long as a press
     * is held.
     */
    public static boolean isActionActive(int actionID) {
        return GolfGameScreen.currentAction == actionID;
    }

    /**
     * Reads queuedAction once and clears it on a match.
     */
    public static boolean consumeQueued(int actionID) {
        if (GolfGameScreen.queuedAction == actionID) {
            GolfGameScreen.queuedAction = 0;
            return true;
        }
        return false;
    }

    /**
     * Unlike handleTouchDown, these tests do not return, so a later match overwrites an earlier
     * one: a press in the left soft key area that also hits a play button ends with the button's
     * action. Arrow slots 4 and 5 count only while PlayScreen shows arrows or an Overlay is
     * visible. In modes 15 and 3, buttons 0, 2 and 3 get a 20 px margin, button 1 gets 10 px and
     * button 4 none; mode 1 tests buttons 2, 3 and 4, and mode 2 tests only button 4.
     */
    public void handlePlayTouch(int x, int y) {
        if (this.paused) {
            GolfGameScreen.pressedZone = 6;
            GolfGameScreen.pendingAction = 8;
            return;
        }
        if (this.inLeftBar(x, y)) {
            GolfGameScreen.pressedZone = 4;
            GolfGameScreen.pendingAction = 27;
        } else if (this.inRightBar(x, y)) {
            GolfGameScreen.pressedZone = 5;
            GolfGameScreen.pendingAction = 29;
        }
        if (PlayScreen.arrowsVisible || Overlay.visible) {
            if (this.hitTestFrame(x, y, 4)) {
                GolfGameScreen.pressedZone = 2;
                GolfGameScreen.pendingAction = 1;
            } else if (this.hitTestFrame(x, y, 5)) {
                GolfGameScreen.pressedZone = 3;
                GolfGameScreen.pendingAction = 6;
            }
        }
        if (PlayScreen.mode == 15 || PlayScreen.mode == 3) {
            GolfGameScreen.touchRadius = 20;
            GolfGameScreen.touchOffset = 0;
            if (this.hitTestButton(x, y, 0, GolfGameScreen.touchRadius)) {
                GolfGameScreen.pressedZone = 2;
                GolfGameScreen.pendingAction = 1;
                GolfGameScreen.currentAction = 1;
                PlayScreen.pressButton(0);
                GolfGameScreen.dragging = true;
            } else if (this.hitTestButton(x, y, 1, 10)) {
                GolfGameScreen.pressedZone = 3;
                GolfGameScreen.pendingAction = 6;
                GolfGameScreen.currentAction = 6;
                PlayScreen.pressButton(1);
                GolfGameScreen.dragging = true;
            } else if (this.hitTestButton(x, y, 2, GolfGameScreen.touchRadius)) {
                GolfGameScreen.pressedZone = 0;
                GolfGameScreen.pendingAction = 2;
                GolfGameScreen.currentAction = 2;
                PlayScreen.pressButton(2);
                GolfGameScreen.dragging = true;
            } else if (this.hitTestButton(x, y, 3, GolfGameScreen.touchRadius)) {
                GolfGameScreen.pressedZone = 1;
                GolfGameScreen.pendingAction = 5;
                GolfGameScreen.currentAction = 5;
                PlayScreen.pressButton(3);
                GolfGameScreen.dragging = true;
            } else if (this.hitTestButton(x, y, 4, 0)) {
                GolfGameScreen.pressedZone = 6;
                GolfGameScreen.pendingAction = 8;
                GolfGameScreen.currentAction = 8;
                PlayScreen.pressButton(4);
                GolfGameScreen.dragging = true;
            }
        }
        if (PlayScreen.mode == 1) {
            GolfGameScreen.touchRadius = 20;
            GolfGameScreen.touchOffset = 0;
            if (this.hitTestButton(x, y, 2, GolfGameScreen.touchRadius)) {
                GolfGameScreen.pressedZone = 0;
                GolfGameScreen.pendingAction = 2;
                GolfGameScreen.currentAction = 2;
                PlayScreen.pressButton(2);
                GolfGameScreen.dragging = true;
            } else if (this.hitTestButton(x, y, 3, GolfGameScreen.touchRadius)) {
                GolfGameScreen.pressedZone = 1;
                GolfGameScreen.pendingAction = 5;
                GolfGameScreen.currentAction = 5;
                PlayScreen.pressButton(3);
                GolfGameScreen.dragging = true;
            } else if (this.hitTestButton(x, y, 4, 0)) {
                GolfGameScreen.pressedZone = 6;
                GolfGameScreen.pendingAction = 8;
                GolfGameScreen.currentAction = 8;
                PlayScreen.pressButton(4);
                GolfGameScreen.dragging = true;
            }
        }
        if (PlayScreen.mode == 2 && this.hitTestButton(x, y, 4, 0)) {
            GolfGameScreen.pressedZone = 6;
            GolfGameScreen.pendingAction = 8;
            GolfGameScreen.currentAction = 8;
            PlayScreen.pressButton(4);
            GolfGameScreen.dragging = true;
        }
    }

    /**
     * Tests button 4's position with the size of buttonSprites[2], grown by radius on every side.
     */
    private boolean hitTestCenter(int px, int py, int radius) {
        return GolfGameScreen.inRect(px, py, PlayScreen.buttonXs[4] - radius, PlayScreen.buttonYs[4] - radius, PlayScreen.buttonSprites[2].width + radius * 2, PlayScreen.buttonSprites[2].height + radius * 2);
    }

    /**
     * Every index is tested with the size of buttonSprites[3], grown by radius on every side: a 40
     * by 40 sprite at 36, 311 with radius 20 covers x 16 to 96 and y 291 to 371.
     */
    private boolean hitTestButton(int px, int py, int index, int radius) {
        return GolfGameScreen.inRect(px, py, PlayScreen.buttonXs[index] - radius, PlayScreen.buttonYs[index] - radius, PlayScreen.buttonSprites[3].width + radius * 2, PlayScreen.buttonSprites[3].height + radius * 2);
    }

    /**
     * Every slot is tested with the size of buttonFrames[6]. Until init step 1 loads the frames
     * no slot is drawn, so none is hit.
     */
    private boolean hitTestFrame(int px, int py, int index) {
        if (GolfGameScreen.buttonFrames == null) {
            return false;
        }
        return GolfGameScreen.inRect(px, py, GolfGameScreen.slotXs[index], GolfGameScreen.slotYs[index], GolfGameScreen.buttonFrames[6].width, GolfGameScreen.buttonFrames[6].height);
    }

    /**
     * drawLabels remeasures leftButtonWidth and buttonHeight; before that, they are 120 and 15
     * from the static block. The strip covers the bottom buttonHeight pixels, edges included.
     */
    private boolean inLeftBar(int px, int py) {
        return px <= GolfGameScreen.leftButtonWidth && py >= GolfGameScreen.screenHeight - GolfGameScreen.buttonHeight;
    }

    /**
     * Both edges count as inside, so a width of 5 from x 10 accepts x 10 to 15.
     */
    public static boolean inRect(int tx, int ty, int rx, int ry, int width, int height) {
        return tx >= rx && tx <= rx + width && ty >= ry && ty <= ry + height;
    }

    /**
     * Mirrors inLeftBar at the right edge: with rightButtonWidth 120, the strip starts at x 520.
     */
    private boolean inRightBar(int px, int py) {
        return px >= GolfGameScreen.screenWidth - GolfGameScreen.rightButtonWidth && py >= GolfGameScreen.screenHeight - GolfGameScreen.buttonHeight;
    }

    /**
     * Draws arrow slots 4 and 5 for the flags set by moveCursor. With only showLeftArrow, slot 4
     * is live, drawn normal or pressed (zone 2), and slot 5 shows the derived frame. With only
     * showRightArrow the roles swap and zone 3 presses slot 5. With neither flag, nothing is
     * drawn.
     */
    public static void drawShotButtons(Graphics graphics) {
        GolfGameScreen.arrowHalfW = (GolfGameScreen.buttonFrames[6].width - GolfGameScreen.buttonFrames[5].width) / 2;
        GolfGameScreen.arrowHalfH = (GolfGameScreen.buttonFrames[6].height - GolfGameScreen.buttonFrames[5].height) / 2;
        GolfGameScreen.arrowOffsetY = GolfGameScreen.buttonFrames[3].getFrameHeight(3);
        GolfGameScreen.arrowOffsetX = GolfGameScreen.buttonFrames[3].getFrameWidth(3);
        if (GolfGameScreen.showLeftArrow) {
            if (GolfGameScreen.pressedZone == 2) {
                GolfGameScreen.buttonFrames[6].draw(graphics, GolfGameScreen.slotXs[4] - GolfGameScreen.arrowHalfW, GolfGameScreen.slotYs[4] + GolfGameScreen.arrowOffsetY - GolfGameScreen.arrowHalfH, 1);
            } else {
                GolfGameScreen.buttonFrames[5].draw(graphics, GolfGameScreen.slotXs[4], GolfGameScreen.slotYs[4] + GolfGameScreen.arrowOffsetY, 1);
            }
            GolfGameScreen.buttonFramesDown[5].draw(graphics, GolfGameScreen.slotXs[5], GolfGameScreen.slotYs[5], 0);
        }
        if (GolfGameScreen.showRightArrow) {
            if (GolfGameScreen.pressedZone == 3) {
                GolfGameScreen.buttonFrames[6].draw(graphics, GolfGameScreen.slotXs[5] - GolfGameScreen.arrowHalfW, GolfGameScreen.slotYs[5] - GolfGameScreen.arrowHalfH, 0);
            } else {
                GolfGameScreen.buttonFrames[5].draw(graphics, GolfGameScreen.slotXs[5], GolfGameScreen.slotYs[5], 0);
            }
            GolfGameScreen.buttonFramesDown[5].draw(graphics, GolfGameScreen.slotXs[4], GolfGameScreen.slotYs[4] + GolfGameScreen.arrowOffsetY, 1);
        }
    }

    /**
     * Draws slots 0 and 1 with frames 3 and 4. Slot 0 is shifted right by arrowOffsetX, and its
     * pressed frame (zone 0) 3 px further before the centring shift; slot 1 shows pressed in zone
     * 1.
     */
    public static void drawAimButtons(Graphics graphics) {
        GolfGameScreen.arrowHalfW = (GolfGameScreen.buttonFrames[4].width - GolfGameScreen.buttonFrames[3].width) / 2;
        GolfGameScreen.arrowHalfH = (GolfGameScreen.buttonFrames[4].height - GolfGameScreen.buttonFrames[3].height) / 2;
        GolfGameScreen.arrowOffsetY = GolfGameScreen.buttonFrames[3].getFrameHeight(3);
        GolfGameScreen.arrowOffsetX = GolfGameScreen.buttonFrames[3].getFrameWidth(3);
        if (GolfGameScreen.pressedZone == 0) {
            GolfGameScreen.buttonFrames[4].draw(graphics, GolfGameScreen.slotXs[0] + GolfGameScreen.arrowOffsetX + 3 - GolfGameScreen.arrowHalfW, GolfGameScreen.slotYs[0] - GolfGameScreen.arrowHalfH, 2);
        } else {
            GolfGameScreen.buttonFrames[3].draw(graphics, GolfGameScreen.slotXs[0] + GolfGameScreen.arrowOffsetX, GolfGameScreen.slotYs[0], 2);
        }
        if (GolfGameScreen.pressedZone == 1) {
            GolfGameScreen.buttonFrames[4].draw(graphics, GolfGameScreen.slotXs[1] - GolfGameScreen.arrowHalfW, GolfGameScreen.slotYs[1] - GolfGameScreen.arrowHalfH, 0);
        } else {
            GolfGameScreen.buttonFrames[3].draw(graphics, GolfGameScreen.slotXs[1], GolfGameScreen.slotYs[1], 0);
        }
    }

    /**
     * Text id 37 stands for no label: that side gets null, and drawLabels draws nothing there.
     */
    public void drawSoftKeys(Graphics g, int leftTextId, int rightTextId) {
        String leftText = null;
        String rightText = null;
        if (leftTextId != 37) {
            leftText = this.getText(leftTextId);
        }
        if (rightTextId != 37) rightText = this.getText(rightTextId);

        this.drawLabels(g, leftText, rightText);
    }

    /**
     * Draws each label on a capped strip of tiles along the bottom and stores the strip widths
     * that inLeftBar and inRightBar test. The middle tile count is textW / tile width + 2. Left:
     * text 60 wide with 10 px caps and tiles gives 8 tiles, a 100 px box starting at x -20, text
     * at x 10 and leftButtonWidth 90. Right: the text ends 10 px from the edge, so the same text
     * gives text x 570, box x 560 and rightButtonWidth 90. Zones 4 and 5 swap in the pressed
     * frames 3 to 5.
     */
    public void drawLabels(Graphics g, String left, String right) {

        setFont(titleFrames);
        // buttonHeight follows the pressed cap's height, and both soft key hit tests use it.
        buttonHeight = textFrames[3].height;

        // LEFT SIDE
        if (left != null) {

            int textW = this.stringWidth(left);
            int textH = this.fontHeight();

            // y centres the font height in the strip: a strip of 40 and text of 20 give y 330 on a
            // 360 px screen, with the strip starting at y 320.
            int y = screenHeight - ((textFrames[1].height + textH) >> 1);

            int midTiles = (textW / textFrames[1].width) + 2;
            int totalW = textFrames[0].width * 2 + midTiles * textFrames[1].width;

            leftButtonWidth = textFrames[0].width + midTiles * textFrames[1].width;

            int x = 10 - (totalW - textW) / 2 - 10;

            int yy = screenHeight - textFrames[1].height;

            // left cap
            if (pressedZone == 4) {
                textFrames[3].draw(g, x, yy, 0);
            } else {
                textFrames[0].draw(g, x, yy, 0);
            }

            int drawX = x + textFrames[0].width;
            int mid = textFrames[1].width;

            for (int i = 0; i < midTiles; i++) {
                if (pressedZone == 4) {
                    textFrames[4].draw(g, drawX, yy, 0);
                } else {
                    textFrames[1].draw(g, drawX, yy, 0);
                }
                drawX += mid;
            }

            // right cap
            if (pressedZone == 4) {
                textFrames[5].draw(g, drawX, yy, 0);
            } else {
                textFrames[2].draw(g, drawX, yy, 0);
            }

            drawText(g, left, 10, y, Graphics.TOP | Graphics.LEFT);
        }

        // RIGHT SIDE
        if (right != null) {

            int textW = this.stringWidth(right);
            int textH = this.fontHeight();

            int x = screenWidth - 10 - textW;

            int y = screenHeight - ((textFrames[1].height + textH) >> 1);

            int midTiles = (textW / textFrames[1].width) + 2;
            int totalW = textFrames[0].width * 2 + midTiles * textFrames[1].width;

            rightButtonWidth = textFrames[0].width + midTiles * textFrames[1].width;

            int boxX = x - (totalW - textW) / 2 + 10;

            int yy = screenHeight - textFrames[1].height;

            // left cap
            if (pressedZone == 5) {
                textFrames[3].draw(g, boxX, yy, 0);
            } else {
                textFrames[0].draw(g, boxX, yy, 0);
            }

            int drawX = boxX + textFrames[0].width;
            int mid = textFrames[1].width;

            for (int i = 0; i < midTiles; i++) {
                if (pressedZone == 5) {
                    textFrames[4].draw(g, drawX, yy, 0);
                } else {
                    textFrames[1].draw(g, drawX, yy, 0);
                }
                drawX += mid;
            }

            // right cap
            if (pressedZone == 5) {
                textFrames[5].draw(g, drawX, yy, 0);
            } else {
                textFrames[2].draw(g, drawX, yy, 0);
            }

            drawText(g, right, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * The highlight is drawn before the image, so the logo stays on top. The highlight uses the
     * pressed slot's position with the logo's size plus 2 px on each side, while the logo itself
     * stays at logoX and logoY: slot 8 at 55, 220 gives a 50 by 51 box at 53, 218. logoImage is
     * loaded in init step 1.
     */
    public void drawLogo(Graphics g) {

        int margin = 2;

        // draw press highlight first
        if (pressedButton > 0) {
            g.setColor(0x01B9FF);
            g.fillRect(
                    slotXs[pressedButton] - margin,
                    slotYs[pressedButton] - margin,
                    logoWidth + (margin * 2),
                    logoHeight + (margin * 2)
            );
        }

        // then draw logo on top
        g.drawImage(logoImage, logoX, logoY, Graphics.TOP | Graphics.LEFT);
    }
    static {
         // Level capacities: at most 50 sprite entries and 50 item entries per level, and 50
         // reserved places on the tile map.
         GolfGameScreen.maxObjects = 50;
         GolfGameScreen.maxSprites = 50;
         GolfGameScreen.maxItems = 50;
         // gridWidth 9 is the widest hole window that computeHoleRange and moveCursor allow.
         GolfGameScreen.gridWidth = 9;
         GolfGameScreen.gridHeight = 18;
         GolfGameScreen.gridOffset = 0;
         GolfGameScreen.screenWidth = 0;
         GolfGameScreen.screenHeight = 0;
         GolfGameScreen.levelIndex = 4;
         GolfGameScreen.instance = null;
         GolfGameScreen.leftButtonWidth = 120;
         GolfGameScreen.rightButtonWidth = 120;
         GolfGameScreen.buttonHeight = 15;
         hasOverflow = false;
         pendingAction = 0;
         lastAction = 0;
         currentAction = 0;
         queuedAction = 0;
         // pressedZone 7 means no press; no draw helper highlights it.
         pressedZone = 7;
         // Slot table: drawAimButtons draws slots 0 and 1, slots 4 and 5 hold the arrows, and
         // slots 8 to 16 form a row at y 220 spaced 60 px apart from x 55, which drawLogo and the
         // MenuScreen state 17 tests use.
         buttonXs = new int[]{107, 493, 36, 558, 570, 570, 310, 260, 55, 115, 175, 235, 295, 355, 415, 475, 535};
         buttonYs = new int[]{162, 162, 311, 311, 100, 200, 315, 315, 220, 220, 220, 220, 220, 220, 220, 220, 220};
         arrowXs = new int[]{36, 558, 36, 558, 36, 558};
         arrowYs = new int[]{76, 76, 311, 311, 199, 199};
         // slotXs and slotYs point at the same arrays as buttonXs and buttonYs, so a write through
         // either name changes both.
         slotXs = buttonXs;
         slotYs = buttonYs;
         soundOn = false;
         dragging = false;
    }
}
