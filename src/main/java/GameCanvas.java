/*
 * Runs a vertical-scrolling shooter on a MIDP Canvas. The constructor starts a thread whose loop
 * calls updateGame for game logic, then repaint and serviceRepaints, so each frame's paint
 * finishes before the next update. paint and drawState also move some state forward: intro
 * loading, death and burst timers, boss hand-over, stage clear and game over. gameState picks the
 * screen; keyPressed and keyReleased switch screens and set the movement flags that movePlayer
 * reads. Player shots, enemies, enemy shots and items live in fixed parallel arrays of 40, 20, 80
 * and 10 slots, each with an active flag; shot positions are kept in tenths of a pixel. loadData
 * loads and frees images in numbered steps, and two RecordStores hold the high scores and the
 * saved stage.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * run is the body of the game loop. It is started from the constructor and stops when running is
 * cleared by a quit path in keyPressed.
 */
public final class GameCanvas extends Canvas implements Runnable {

    /**
     * The screen size is fixed at 240 by 320 instead of being read from the Canvas. Every layout,
     * clamp and spawn position is computed from these two values.
     */
    private static short screenWidth = 240;
    private static short screenHeight = 320;
    /**
     * The values are 0 intro, 1 title menu, 2 about, 3 playing, 4 help, 5 credits, 6 ending, 7
     * stage intro and loading, 8 options, 9 ranking and 12 pause. setState changes it and also
     * resets subState; pauseGame and resumeGame write it directly so that subState is kept.
     */
    private byte gameState = 0;
    /**
     * Holds RecordStore IDs in the order loadRecords and saveRecord met them; a saveRecord index
     * refers to a position in this list.
     */
    private Vector recordIds = new Vector();
    /**
     * The top five scores, highest first. loadRecords and insertScore keep the order and
     * drawRanking shows them.
     */
    private int[] highscores = new int[5];
    private int score = 0;
    private mi app;
    private Thread gameThread;
    private Random random = new Random();
    private Boss boss;
    private boolean inGame = false;
    public boolean running = true;
    private int frameCounter = 0;
    /**
     * Set to 100 when the last boss of a stage is gone; updateStageClear counts it down to fly the
     * ship off and leave the stage.
     */
    private int transitionTimer = 0;
    /**
     * A step counter within the current screen. setState zeroes it, and drawTitle, drawStageIntro
     * and updateIntro advance it by one step per paint.
     */
    private byte subState = 0;
    /**
     * 33 points around a circle of radius 10, starting and ending at (10, 0); Boss reads them
     * through getCircleX and getCircleY.
     */
    private final byte[] circleX;
    private final byte[] circleY;
    /**
     * The ship's half-width and half-height padding, 4 across and 5 down. It is added to the
     * target's half-size in every player collision test.
     */
    private byte[] shipHalfSize;
    private static Image[] titleImages = new Image[3];
    private static Image gauzeImage;
    private Image mapImage;
    private Image[] smokeImages;
    /**
     * One background layer per stage, so stageImages always has length 1 and drawBackground only
     * reads index 0.
     */
    private static byte[] stageImageCounts = {1, 1, 1, 1};
    private static Image[] stageImages;
    private static Image[] playerImages = new Image[3];
    private static Image playerHpBar = null;
    private static Image[] boomIcons = new Image[2];
    private static Image[] shot1Images = new Image[1];
    private static Image[] shot2Images = new Image[2];
    private static Image[] shotFireImages = new Image[1];
    private static Image[] subShotImages = new Image[4];
    private static Image[] subShotDanImages = new Image[4];
    private static Image[] hitEffects = new Image[2];
    private static Image[] fireImages = new Image[3];
    private static Image[] shipShadows = new Image[2];
    private static Image sideFireImage = null;
    private static Image[] sa3Images = new Image[1];
    private static Image lifeIcon;
    private static Image rideIcon;
    private static Image numImage;
    private static Image menuStrImage;
    private static Image propImage = null;
    public static Image dangerImage = null;
    public static byte dangerTimer = 0;
    public static boolean dangerDone = false;
    public static Image backgroundImage = null;
    public static Image startImage = null;
    private static Image gameOverImage = null;
    private Image selectImage;
    private Image selectBgImage;
    private Image menuButtonImage;
    private Image backImage;
    /**
     * Counts frames since the last bomb. dropBomb sets it to 0, and updatePlayer advances it only
     * while a bomb flag is set, so after a bomb it stays at its last value and the flash in
     * drawPlaying, on values 2, 4, 6 and 8, does not repeat.
     */
    private int bombTimer;
    /**
     * One flag per weapon type 0 to 2. dropBomb sets the flag of the current type and refuses a
     * new bomb while any flag is set.
     */
    private boolean[] bombActive;
    private int playerX;
    private int playerY;
    private int playerSpeed;
    private boolean playerAlive;
    /**
     * Counts paints after a death. drawPlayer uses 0 to 39 for the smoke and fall, and then
     * respawns the ship if lives remain.
     */
    private int deathTimer;
    /**
     * While positive, movePlayer pushes the ship up 4 px a frame and ignores the movement keys.
     */
    private int launchTimer;
    /**
     * While positive, playerHit takes no life and drawPlayer blinks the ship. resetStage and
     * resetPlayer set it to 60 frames, and dropBomb sets it to 50.
     */
    private int invincibleTimer;
    private int lives;
    private int bombs;
    private int health;
    /**
     * True during the stage-start fly-in. movePlayer raises the ship and clears the flag after 100
     * frames; until then drawPlayer draws the launch pad and drawBullets hides shots.
     */
    private boolean spawnInvincible;
    private byte spawnCounter;
    private int weaponType;
    private int weaponLevel;
    /**
     * These six arrays form 40 player-shot slots. X, Y and the velocities are in tenths of a
     * pixel, so a vy of -90 moves a shot 9 px up per frame.
     */
    private boolean[] bulletActive;
    private int[] bulletType;
    private int[] bulletX;
    private int[] bulletY;
    private int[] bulletVx;
    private int[] bulletVy;
    /**
     * Frames left until fireVolley runs. It fires once the value drops below 0, and fireVolley
     * reloads it with 2 or 3.
     */
    private int shootTimer;
    /**
     * The cool-down of the side pods; fireWeapon reloads it with 10, or 5 for weapon type 2.
     */
    private int secondaryTimer;
    /**
     * Advances by speed once per playing frame. It scrolls the background, and spawnStageEnemies
     * runs when tick % 30 == 1.
     */
    private int tick;
    /**
     * Added to tick each frame and used in several enemy speeds. resetStage sets it to 1, and no
     * shown code changes it.
     */
    public int speed;
    private boolean moveUp;
    private boolean moveDown;
    private boolean moveLeft;
    private boolean moveRight;
    private static Image bulletImage = null;
    /**
     * Enemy sprites indexed by enemy type and then by animation frame. Only the rows used by the
     * current stage are loaded by loadEnemyImages.
     */
    private static Image[][] enemyImages = new Image[60][6];
    /**
     * These enemy arrays form 20 slots indexed together. Enemy positions are whole pixels, unlike
     * shot positions.
     */
    private boolean[] enemyAlive;
    private int[] enemyType;
    private int[] enemyX;
    private int[] enemyY;
    /**
     * A per-type step number read by updateEnemies and enemyShoot. Its starting value comes from
     * spawnWave and picks the entry path or speed.
     */
    private int[] enemyState;
    private int[] enemyVx;
    private int[] enemyVy;
    private int[] enemyW;
    private int[] enemyH;
    private int[] enemyHp;
    private int[] enemyMaxHp;
    /**
     * An item type from 0 to 3 is dropped by killEnemy; 99, set by spawnEnemyAt and resetStage,
     * means no drop.
     */
    private int[] enemyDropType;
    /**
     * Values 0 to 17 play the explosion frames in the draw methods; 18 or more, including the 99
     * set on spawn and reset, means the slot may be reused by spawnEnemy.
     */
    private int[] enemyDeathTimer;
    /**
     * Counts frames for type 13 and type 20 enemies in enemyShoot. Type 13 fires when it reaches
     * 30.
     */
    private int[] enemyAge;
    /**
     * Set when a shot damages the enemy and cleared again after the enemy is drawn, so it lasts
     * one frame.
     */
    private boolean[] enemyHit;
    /**
     * addEnemyBullet sets it when the slot's enemy fires, and the draw methods clear it. Type 52
     * uses it as its fire trigger in enemyShoot.
     */
    private boolean[] enemyFiring;
    /**
     * Enemy shot images: rows 0 to 3 hold one frame each and row 4 holds four animation frames,
     * matching the loop in loadStageImages.
     */
    private Image[][] enemyShotImages;
    /**
     * These seven arrays form 80 enemy-shot slots, with positions and velocities in tenths of a
     * pixel like the player shots.
     */
    private boolean[] enemyBulletActive;
    private int[] enemyBulletType;
    private int[] enemyBulletX;
    private int[] enemyBulletY;
    private int[] enemyBulletVx;
    private int[] enemyBulletVy;
    /**
     * Decremented every frame. Type 3 starts at 10 and bursts below 0; the type 4 beam stays on
     * the boss while it is above -26.
     */
    private int[] enemyBulletTimer;
    /**
     * Holds the last result of aimAt used by fireEnemyPattern; setAimVector and getAimVector
     * expose it statically.
     */
    private int[] aimVector;
    /**
     * Four item types with two blink frames each; drawItems alternates them every 5 paints.
     */
    private static Image[][] itemImages = new Image[4][2];
    /**
     * These seven arrays form 10 item slots. Positions are whole pixels and velocities are whole
     * pixels per frame.
     */
    private boolean[] itemActive;
    private int[] itemType;
    private int[] itemX;
    private int[] itemY;
    private int[] itemVx;
    private int[] itemVy;
    /**
     * Starts at 500 frames when an item appears. Until it runs out the item bounces inside the
     * screen, and afterwards it drifts off.
     */
    private int[] itemTimer;
    /**
     * The loading step number passed as gauge to loadData in drawStageIntro. It goes from 0 to 30
     * for each of the two loading phases.
     */
    private int introTimer;
    private int menuTimer;
    /**
     * The current stage, from 1 to 4. It indexes bossGroups, stageImageCounts and the stage
     * branches of the loaders.
     */
    private byte stage;
    /**
     * False until the first spawn tick of a stage has built enemySchedule; resetStage clears it so
     * each stage builds its own list.
     */
    private boolean enemyListLoaded;
    /**
     * One wave code per spawn tick, where 0 spawns nothing. spawnStageEnemies walks it with
     * enemyScheduleIndex.
     */
    private int[] enemySchedule;
    /**
     * Turns true when the wave list is used up. It enables updateBoss and the boss drawing, and
     * drawPlaying clears it after the last boss is gone.
     */
    private boolean bossActive;
    private int gameOverTimer;
    private boolean stageClear;
    private int hoverTimer;
    private int hudOffsetX;
    private int hudOffsetY;
    public static boolean exitPrompt = false;
    public static boolean menuConfirm = false;
    public static Image logoImage;
    /**
     * Index into bosses of the boss now fighting; drawPlaying advances it as each boss is
     * defeated.
     */
    private byte bossIndex;
    /**
     * Boss type numbers per stage; stages 1 to 3 have one boss and stage 4 fights types 1, 2 and 3
     * in turn.
     */
    private byte[][] bossGroups;
    private Boss[] bosses;
    /**
     * Half-extents for ship-to-boss contact, indexed by bossType - 1.
     */
    private short[][] bossHitBox;
    private String[] menuItems;
    public long startTime;
    private int menuSelection;
    private byte menuItemOffset;
    /**
     * Cycles 0 to 4 on stage 2 and picks one of five cells in the smoke strip drawn for type 11
     * enemies.
     */
    private byte waveFrame;
    /**
     * The map crosshair lines in drawStageIntro; they move 2 px per paint until they reach targetX
     * and targetY.
     */
    public int crosshairX;
    public int crosshairY;
    public int targetX;
    public int targetY;
    /**
     * The loading bar value in drawStageIntro; the bar is drawn progress * 155 / 30 px wide.
     */
    public int progress;
    /**
     * The half-height of the black band opening in drawEnding; it grows 4 px per paint up to half
     * the screen height.
     */
    public int scrollOffset;
    /**
     * The horizontal offset of the stage 1 side layer; updateGame sweeps it between 0 and 50.
     */
    public int bgOffset;
    /**
     * Counts paints during the fly-in in drawPlayer. It starts at 10; the launch pad starts rising
     * at 30 and speeds up from 60.
     */
    private int shipBobTimer;
    private int shipBobOffset;
    public int charWidth;
    public int charGap;
    private byte fireFrame;
    /**
     * Half-extents used when player shots and bombs hit the boss, indexed by bossType - 1. Bomb
     * types widen them in updateBulletHits.
     */
    private final short[][] hitBoxSizes;
    private boolean blink;
    private boolean tickUp;
    /**
     * How many of the lifeThresholds have already given an extra life; it is saved and restored
     * with the game.
     */
    private byte bonusLevel;
    /**
     * Scores that each give one extra life through addScore, in rising order.
     */
    private final int[] lifeThresholds;
    /**
     * The next entry of enemySchedule to release. It passes the end by one to start the boss and
     * then keeps growing, so the boss starts only once.
     */
    private int enemyScheduleIndex;
    /**
     * Starting HP by enemy type: spawnEnemy reads index type - 10, except for types 49, 43 and 47.
     */
    public short[] enemyHpTable;
    /**
     * Half-extents of enemy shots by enemy shot type, added to shipHalfSize in updateEnemyBullets.
     */
    private byte[][] hitBoxes;
    /**
     * Four item headings; addItem negates them to get the other four.
     */
    public byte[][] dirTable;
    /**
     * keyCode0 stays -54321, and keyCode1 is either its initial 12345 or the 9999 set by
     * keyReleased. The two never match, so in play and pause only key -7 reaches pauseGame or
     * resumeGame.
     */
    private int keyCode0;
    private int keyCode1;
    public static Font font;
    /**
     * Set in the static block from the width of one CJK character, or from the width of "qn" when
     * the font reports 0.
     */
    public static final int chineseCharWidth;
    public static final int lineHeight;
    private String[] helpText;
    private String[] aboutText;
    /**
     * The width for wrapped help and about text, which is the screen width minus 20.
     */
    private static final int textWidth;
    /**
     * Vertical offset of the help and about text; it is 0 or negative, and drawHelp and drawAbout
     * clamp it.
     */
    private int textScroll;
    private static final int textAreaHeight;
    /**
     * The screen to return to from pause; -1 means nothing is saved.
     */
    public static byte prevState;
    public Player player;
    /**
     * Starts false as a field default, so playMusic does nothing until toggleSound turns it on.
     */
    public boolean soundOn;

    /**
     * Builds the looping MIDI player from the "/0.mid" resource; setLoopCount(-1) repeats it
     * without end. Any failure is swallowed and player may stay null, and playMusic and stopMusic
     * catch the resulting exceptions.
     */
    public final void loadMusic() {
        try {
            this.player = Manager.createPlayer(this.getClass().getResourceAsStream("/0.mid"),
                "audio/midi");
            this.player.realize();
            this.player.prefetch();
            this.player.setLoopCount(-1);
        } catch (Exception e) {
        }
    }

    /**
     * drawState calls this on every paint of most screens, so it depends on start leaving a player
     * that is already playing running as it is.
     */
    private void playMusic() {
        if(this.soundOn) {
            try {
                this.player.start();
            } catch (Exception e) {
                ;
            }
        }
    }

    /**
     * Called on every paint of the credits and options screens and on pause; exceptions, including
     * a missing player, are ignored.
     */
    private void stopMusic() {
        try {
            this.player.stop();
        } catch (Exception e) {
            ;
        }
    }

    /**
     * Turning sound on does not start the music here; the next paint's playMusic call does.
     */
    private void toggleSound() {
        this.soundOn = !this.soundOn;
        if(!this.soundOn) {
            this.stopMusic();
        }

    }

    /**
     * Sets up every table and slot array before the first paint. It then enters the title state
     * and starts the loop thread; the high scores are read after the thread is already running.
     */
    public GameCanvas(mi midlet) {
        this.circleX = new byte[]{10, 10, 9, 8, 7, 6, 3, 2, 0, -2, -3, -6, -7, -8, -9, -10, -10, -10, -9, -8, -7, -6, -3, -2, 0, 2, 3, 6, 7, 8, 9, 10, 10};
        this.circleY = new byte[]{0, -2, -3, -6, -7, -8, -9, -10, -10, -10, -9, -8, -7, -6, -3, -2, 0, 2, 3, 6, 7, 8, 9, 10, 10, 10, 9, 8, 7, 6, 3, 2, 0};
        this.shipHalfSize = new byte[]{4, 5};
        this.mapImage = null;
        this.smokeImages = new Image[2];
        this.selectImage = null;
        this.selectBgImage = null;
        this.menuButtonImage = null;
        this.backImage = null;
        this.bombTimer = 0;
        this.bombActive = new boolean[3];
        this.playerSpeed = 3;
        this.playerAlive = true;
        this.deathTimer = 0;
        this.launchTimer = 0;
        this.invincibleTimer = 0;
        this.lives = 3;
        this.bombs = 3;
        this.health = 100;
        this.spawnInvincible = false;
        this.spawnCounter = 0;
        this.weaponType = 2;
        this.weaponLevel = 1;
        this.bulletActive = new boolean[40];
        this.bulletType = new int[40];
        this.bulletX = new int[40];
        this.bulletY = new int[40];
        this.bulletVx = new int[40];
        this.bulletVy = new int[40];
        this.speed = 1;
        this.moveUp = false;
        this.moveDown = false;
        this.moveLeft = false;
        this.moveRight = false;
        this.enemyAlive = new boolean[20];
        this.enemyType = new int[20];
        this.enemyX = new int[20];
        this.enemyY = new int[20];
        this.enemyState = new int[20];
        this.enemyVx = new int[20];
        this.enemyVy = new int[20];
        this.enemyW = new int[20];
        this.enemyH = new int[20];
        this.enemyHp = new int[20];
        this.enemyMaxHp = new int[20];
        this.enemyDropType = new int[20];
        this.enemyDeathTimer = new int[20];
        this.enemyAge = new int[20];
        this.enemyHit = new boolean[20];
        this.enemyFiring = new boolean[20];
        this.enemyShotImages = new Image[5][4];
        this.enemyBulletActive = new boolean[80];
        this.enemyBulletType = new int[80];
        this.enemyBulletX = new int[80];
        this.enemyBulletY = new int[80];
        this.enemyBulletVx = new int[80];
        this.enemyBulletVy = new int[80];
        this.enemyBulletTimer = new int[80];
        this.aimVector = new int[2];
        this.itemActive = new boolean[10];
        this.itemType = new int[10];
        this.itemX = new int[10];
        this.itemY = new int[10];
        this.itemVx = new int[10];
        this.itemVy = new int[10];
        this.itemTimer = new int[10];
        this.introTimer = 0;
        this.menuTimer = 0;
        this.stage = 1;
        this.enemyListLoaded = false;
        this.enemySchedule = null;
        this.bossActive = false;
        this.gameOverTimer = 0;
        this.stageClear = false;
        this.hoverTimer = 0;
        this.hudOffsetX = 0;
        this.hudOffsetY = 0;
        this.bossIndex = 0;
        // bossGroups[stage - 1] gives the boss types of each stage; loadEnemyImages builds one
        // Boss per entry.
        this.bossGroups = new byte[][]{{1}, {2}, {3}, {1, 2, 3}};
        // Indexed by bossType - 1. Type 1 gives -1 + 4 = 3 px across and -1 + 5 = 4 px down, while
        // types 2 and 3 give 31 and 32 px.
        this.bossHitBox = new short[][]{{-1, -1}, {27, 27}, {27, 27}, {27, 27}};
        this.menuItems = new String[]{"\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0438\u0442\u044c", "\u0417\u0432\u0443\u043a",
            "\u0412 \u043c\u0435\u043d\u044e", "\u0412\u044b\u0445\u043e\u0434"};
        Runtime.getRuntime().totalMemory();
        this.startTime = 0L;
        this.menuSelection = 0;
        this.menuItemOffset = 0;
        this.waveFrame = 0;
        this.crosshairY = 0;
        this.targetX = 0;
        this.targetY = 0;
        this.progress = -1;
        this.scrollOffset = 0;
        this.bgOffset = 0;
        this.shipBobTimer = 10;
        this.shipBobOffset = 0;
        this.charWidth = 6;
        this.charGap = 1;
        this.fireFrame = 0;
        // Shot hit half-extents per boss type; for type 1 a shot counts within 41 px across and 20
        // px down of the boss centre.
        this.hitBoxSizes = new short[][]{{41, 20}, {50, 9}, {18, 14}, {15, 25}};
        this.blink = false;
        this.tickUp = false;
        this.bonusLevel = 0;
        // Worked case: a score going from 199990 to 200050 passes the first threshold, so lives
        // increases by 1 and bonusLevel becomes 1.
        this.lifeThresholds = new int[]{200000, 800000, 1000000};
        // Worked cases: type 13 reads index 3 and starts with 6 HP; type 40 reads index 30, which
        // is 1; type 59 reads index 49, which is 9; killEnemy scores ten times this value.
        this.enemyHpTable = new short[]{6, 6, 6, 6, 4, 5, 6, 7, 8, 9, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 20, 21, 22, 23, 24, 25, 26, 27, 28, 500, 1, 6, 6, 6, 6, 6, 6, 0, 0, 0, 6, 6, 6, 3, 4, 5, 6, 7, 8, 9};
        // Enemy shot type 0 hits within 2 + 4 = 6 px across and 2 + 5 = 7 px down of the ship;
        // type 4, the beam, is 50 px wide on each side.
        this.hitBoxes = new byte[][]{{2, 2}, {2, 2}, {3, 3}, {3, 3}, {50, 4}};
        // Each entry is an (x, y) step per frame and most point upward; addItem negates them to
        // get the downward half.
        this.dirTable = new byte[][]{{2, -1}, {1, -2}, {-1, -2}, {-2, -1}};
        this.keyCode0 = -54321;
        this.keyCode1 = 12345;
        this.textScroll = 0;
        this.app = midlet;
        // Full screen must be set before anything is drawn; loadMusic must run before the first
        // paint because drawState calls playMusic at once.
        this.setFullScreen();
        this.loadMusic();
        this.loadData(0, true, 30);
        // The state is set before the thread starts so the first paint already draws the title.
        this.setState((byte) 1);
        this.gameThread = new Thread(this);
        this.gameThread.start();
        // Runs after the thread has started, so the ranking screen reads highscores only once this
        // has filled it.
        this.loadRecords();
    }

    /**
     * Switches the Canvas to full-screen mode and keeps the fixed 320 px height for all layout.
     */
    private void setFullScreen() {
        this.setFullScreenMode(true);
        screenHeight = 320;
    }

    /**
     * Use this for screen changes that should restart the screen's own steps; pauseGame and
     * resumeGame write gameState directly to keep subState.
     */
    private void setState(byte state) {
        this.gameState = state;
        this.subState = 0;
    }

    /**
     * Each pass runs one update and one paint and then sleeps for what is left of 40 ms, so it
     * runs at up to 25 frames a second. A frame that takes longer is not slowed down further.
     */
    public final void run() {
        long frameTime = 40L;

        while(this.running) {
            long start = System.currentTimeMillis();
            Thread.yield();
            this.updateGame();
            this.repaint();
            this.serviceRepaints();
            long end = System.currentTimeMillis();
            long elapsed = end - start;
            // Worked case: an update plus paint taking 15 ms leads to a 25 ms sleep.
            if(elapsed < frameTime) {
                try {
                    Thread.sleep(frameTime - elapsed);
                } catch (Exception e) {
                    logMessage("sleep error in run()");
                }
            }
        }

        // Reached only after running is set false by a quit path in keyPressed.
        this.app.notifyDestroyed();
    }

    /**
     * Needed at every screen change into or out of play. keyReleased only clears the flags in
     * state 3, so a key held across a screen change would otherwise keep the ship moving.
     */
    private void clearKeys() {
        this.moveUp = false;
        this.moveDown = false;
        this.moveLeft = false;
        this.moveRight = false;
    }

    /**
     * When the canvas is hidden the held keys are dropped, since their release may never arrive,
     * and the game goes into pause (state 12).
     */
    public final void hideNotify() {
        this.clearKeys();
        this.pauseGame();
    }

    /**
     * Nothing resumes automatically here; a paused game stays in state 12 until key -7 is pressed.
     */
    public final void showNotify() {
    }

    /**
     * Only the playing state has per-frame logic here. Other screens advance inside their draw
     * methods.
     */
    private void updateGame() {
        switch(this.gameState) {
            case 3:
                ++this.hoverTimer;
                // the stage 1 side layer drifts back and forth between 0 and 50
                if(this.bgOffset >= 50) {
                    this.tickUp = true;
                } else if(this.bgOffset <= 0) {
                    this.tickUp = false;
                }

                // A step happens every 52 frames, so a full sweep of 50 steps takes 2600 frames,
                // about 104 seconds at 25 frames a second.
                if(this.tickUp) {
                    if(this.hoverTimer >= 52) {
                        --this.bgOffset;
                        this.hoverTimer = 0;
                    }
                } else if(this.hoverTimer >= 52) {
                    ++this.bgOffset;
                    this.hoverTimer = 0;
                }

                // tick moves the background and times the waves; it stops while the game is in any
                // other state.
                this.tick += this.speed;
                this.blink = !this.blink;
                // The player moves and fires before enemies move, and contact with large enemies
                // and the boss is tested last against the new positions.
                this.updatePlayer();
                this.updateBoss();
                this.updateSpawns();
                this.updateItems();
                this.checkBossCollision();
                break;
            default:
                break;
        }

    }

    /**
     * step picks the loader: 0 title images, 1 stage-wide images, 2 enemy and boss images, 3 title
     * release. gauge is the sub-step number and load picks loading or freeing. It returns true
     * only when a loader reports that it is finished.
     */
    private boolean loadData(int step, boolean load, int gauge) {
        switch(step) {
            case 0:
                return this.loadTitleImages(load);
            case 1:
                return this.loadStageImages(load, gauge);
            case 2:
                return this.loadEnemyImages(load, gauge);
            case 3:
                return releaseImages(load);
            default:
                logMessage("error in loadData(int step,boolean is)");
                logMessage("step = " + step);
                return false;
        }
    }

    /**
     * Frees title images 1 and up and the menu strip, but keeps titleImages[0], which help, about
     * and ranking still draw as their backdrop. Loading through this step does nothing.
     */
    private static boolean releaseImages(boolean load) {
        if(!load) {
            for(int i = 1; i < titleImages.length; ++i) {
                titleImages[i] = null;
            }

            mainMenuImage = null;
            System.gc();
            return true;
        } else {
            return true;
        }
    }

    private static Image mainMenuImage = null;

    /**
     * Loading reloads every title screen image, including the map and option images that the stage
     * intro and options screen use later. Freeing drops them all, including titleImages[0].
     */
    private boolean loadTitleImages(boolean load) {
        if(load) {
            for(int i = 0; i < titleImages.length; ++i) {
                titleImages[i] = loadImage("/title_" + i + ".png");
            }

            mainMenuImage = loadImage("/mainMenu.png");
            numImage = loadImage("/num.png");
            gauzeImage = loadImage("/gauze.png");
            this.mapImage = loadImage("/map.png");
            this.selectImage = loadImage("/imgChos.png");
            this.selectBgImage = loadImage("/imgChBg.png");
            this.menuButtonImage = loadImage("/menuBu.png");
            this.backImage = loadImage("/imgBack.png");
            return true;
        } else {
            for(int i = 0; i < titleImages.length; ++i) {
                titleImages[i] = null;
            }

            mainMenuImage = null;
            gauzeImage = null;
            numImage = null;
            this.mapImage = null;
            this.selectImage = null;
            this.selectBgImage = null;
            this.menuButtonImage = null;
            this.backImage = null;
            System.gc();
            return true;
        }
    }

    /**
     * drawStageIntro calls this once per paint with gauge 0 to 30, and each call loads one batch.
     * Only gauge 30 returns true, so the phase always takes 31 frames even where a gauge loads
     * nothing. A negative gauge is rejected.
     */
    private boolean loadStageImages(boolean load, int gauge) {
        if(gauge < 0) {
            logMessage("error in loadData_1 guage < 0");
            return false;
        } else {
            if(load) {
                switch(gauge) {
                    case 0:
                        dangerImage = loadImage("/danger.png");
                        playerHpBar = loadImage("/PlayHP.png");

                        for(int i = 0; i < playerImages.length; ++i) {
                            playerImages[i] = loadImage("/player_" + i + ".png");
                        }
                        break;
                    case 1:
                        for(int i = 0; i < boomIcons.length; ++i) {
                            boomIcons[i] = loadImage("/boomIcon_" + i + ".png");
                        }

                        loadImage("/wepFire.png");

                        for(int i = 0; i < subShotImages.length; ++i) {
                            subShotImages[i] = loadImage("/subShot_" + i + ".png");
                        }
                        break;
                    case 2:
                        startImage = loadImage("/start.png");
                        shot1Images[0] = loadImage("/shot1.png");
                        propImage = loadImage("/imgProp.png");
                        break;
                    case 3:
                        shot2Images[0] = loadImage("/shot2_0.png");
                        menuStrImage = loadImage("/menu_Str.png");
                        sideFireImage = loadImage("/sideFire.png");
                        break;
                    case 4:
                        shot2Images[1] = loadImage("/shot2_1.png");

                        for(int i = 0; i < shipShadows.length; ++i) {
                            shipShadows[i] = loadImage("/imgMyShipshadow_" + i + ".png");
                        }
                        break;
                    case 5:
                        // This reuses a subShot image, so it depends on gauge 1 having loaded
                        // subShotImages before gauge 5; subShotDanImages[1] at gauge 17 depends on
                        // the same.
                        shotFireImages[0] = subShotImages[1];

                        for(int i = 0; i < fireImages.length; ++i) {
                            fireImages[i] = loadImage("/fire_" + i + ".png");
                        }
                        break;
                    case 6:
                        dangerDone = false;
                        gameOverImage = loadImage("/over.png");
                        bulletImage = loadImage("/bomb_enemy.png");
                        break;
                    case 9:
                        for(int i = 0; i < sa3Images.length; ++i) {
                            sa3Images[i] = loadImage("/sa3_" + i + ".png");
                        }
                        break;
                    case 11:
                        hitEffects[0] = loadImage("/hited_0.png");
                        hitEffects[1] = loadImage("/hited_1.png");
                        break;
                    case 12:
                        // Rows 0 to 3 load one frame and row 4 loads four, matching
                        // drawEnemyBullets, which animates only type 4.
                        for(int i = 0; i < this.enemyShotImages.length; ++i) {
                            int frames = 4;
                            if(i <= 3) {
                                frames = 1;
                            }

                            for(int j = 0; j < frames; ++j) {
                                this.enemyShotImages[i][j] = loadImage("/enemyshot" + i + "_" + j + ".png");
                            }
                        }
                        break;
                    case 13:
                        for(int i = 0; i < itemImages.length; ++i) {
                            itemImages[i][0] = loadImage("/item_" + i + "_0.png");
                            itemImages[i][1] = loadImage("/item_" + i + "_1.png");
                        }
                        break;
                    case 14:
                        lifeIcon = loadImage("/imglife.png");
                        rideIcon = loadImage("/imgRide.png");
                        break;
                    case 15:
                        numImage = loadImage("/num.png");
                        gauzeImage = loadImage("/gauze.png");
                        break;
                    case 17:
                        subShotDanImages[0] = loadImage("/subShotDan_0.png");
                        subShotDanImages[1] = subShotImages[1];
                        subShotDanImages[2] = loadImage("/subShotDan_2.png");
                        subShotDanImages[3] = loadImage("/subShotDan_3.png");
                        break;
                    // The last step returns before the map targets are set, but earlier steps have
                    // already set them for the current stage.
                    case 30:
                        return true;
                    default:
                        break;
                }

                // Picks the point the map crosshair homes in on. On the 320 px screen stage 1
                // gives (60, 100), stage 2 gives (30, 80), stage 3 gives (20, 54) and stage 4
                // gives (70, 64).
                switch(this.stage) {
                    case 1:
                        this.targetX = 60;
                        this.targetY = screenHeight / 2 - 60;
                        break;
                    case 2:
                        this.targetX = 30;
                        this.targetY = screenHeight / 2 - screenHeight / 4;
                        break;
                    case 3:
                        this.targetX = 20;
                        this.targetY = screenHeight / 2 - screenHeight / 3;
                        break;
                    case 4:
                        this.targetX = 70;
                        this.targetY = screenHeight / 5;
                        break;
                    default:
                        break;
                }
            }

            // Every gauge other than 30 reports that loading is not finished.
            return false;
        }
    }

    /**
     * When freeing, it drops the boss objects and their images, the stage layers and every enemy
     * sprite. When loading, it builds the bosses at gauge 2, the stage layers at gauge 7 and the
     * stage's enemy sprites at set gauges, and reports done at gauge 30.
     */
    private boolean loadEnemyImages(boolean load, int gauge) {
        if(gauge < 0) {
            logMessage("error in loadData_2 guage < 0");
            return false;
        } else {
            // The boss list is cleared only when it exists, but stage layers and enemy sprites are
            // cleared either way, so this is also done on the first stage and after game over.
            if(!load) {
                if(this.bosses != null) {
                    for(int i = 0; i < this.bosses.length; ++i) {
                        if(this.bosses[i].bossImages != null) {
                            for(int j = 0; j < this.bosses[i].bossImages.length; ++j) {
                                this.bosses[i].bossImages[j] = null;
                            }

                            this.bosses[i].bossImages = null;
                        }

                        if(this.bosses[i].partImages != null) {
                            for(int j = 0; j < this.bosses[i].partImages.length; ++j) {
                                this.bosses[i].partImages[j] = null;
                            }

                            this.bosses[i].partImages = null;
                        }
                    }

                    this.bosses = null;
                    this.boss = null;
                    backgroundImage = null;
                }

                // Setting stageImages to null here is what lets gauge 7 build a new array sized
                // for the next stage.
                if(stageImages != null) {
                    for(int i = 0; i < stageImages.length; ++i) {
                        stageImages[i] = null;
                    }

                    stageImages = null;
                }

                for(int i = 0; i < enemyImages.length; ++i) {
                    for(int j = 0; j < enemyImages[i].length; ++j) {
                        enemyImages[i][j] = null;
                    }
                }

                System.gc();
                return false;
            } else {
                // Each Boss is created with this canvas, so it must exist before the boss appears.
                // The bosses == null check stops a second gauge 2 call from replacing bosses that
                // are already built.
                switch(gauge) {
                    case 2:
                        // The first boss of the group becomes current; the others take over in
                        // drawPlaying as each one is defeated.
                        if(this.bosses == null) {
                            this.bosses = new Boss[this.bossGroups[this.stage - 1].length];

                            for(int i = 0; i < this.bosses.length; ++i) {
                                this.bosses[i] = new Boss(this, this.bossGroups[this.stage - 1][i]);
                            }

                            this.boss = this.bosses[0];
                            this.bossIndex = 0;
                        }
                        break;
                    case 7:
                        this.bgOffset = 0;
                        // bgOffset restarts at 0 so the stage 1 side layer begins its sweep at the
                        // right edge.
                        stageImages = new Image[stageImageCounts[this.stage - 1]];

                        for(int i = 0; i < stageImages.length; ++i) {
                            stageImages[i] = loadImage("/stage" + this.stage + "/" + i + ".png");
                        }
                        break;
                    default:
                        break;
                }

                // Each stage loads only the sprite rows its waves use; spawnEnemy reads the width
                // and height of these images, so a wave that uses a row that was not loaded cannot
                // be spawned.
                switch(this.stage) {
                    case 1:
                        switch(gauge) {
                            case 11:
                                backgroundImage = loadImage("/bg_1.png");

                                for(int i = 0; i < 1; ++i) {
                                    enemyImages[40][0] = loadImage("/enemy/e40_" + 0 + ".png");
                                    // Types 41 and 42 share the type 40 sprite by pointing at the
                                    // same Image.
                                    enemyImages[41][0] = enemyImages[40][0];
                                    enemyImages[42][0] = enemyImages[40][0];
                                }
                                break;
                            case 13:
                                for(int i = 0; i < 1; ++i) {
                                    enemyImages[46][0] = loadImage("/enemy/e46_" + 0 + ".png");
                                }
                                break;
                            case 14:
                                for(int i = 0; i < 1; ++i) {
                                    enemyImages[13][0] = loadImage("/enemy/e13_" + 0 + ".png");
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 2:
                        switch(gauge) {
                            case 10:
                                for(int i = 0; i < 1; ++i) {
                                    enemyImages[11][0] = loadImage("/enemy/e_2_11_" + 0 + ".png");
                                }
                                break;
                            case 11:
                                for(int i = 0; i < 1; ++i) {
                                    enemyImages[12][0] = loadImage("/enemy/e_2_12_" + 0 + ".png");
                                }
                                break;
                            case 12:
                                for(int i = 0; i < 1; ++i) {
                                    enemyImages[46][0] = loadImage("/enemy/e46_" + 0 + ".png");
                                }
                                break;
                            case 13:
                                for(int i = 0; i < 1; ++i) {
                                    enemyImages[13][0] = loadImage("/enemy/e13_" + 0 + ".png");
                                }
                                break;
                            case 14:
                                this.smokeImages[0] = loadImage("/smoke_0.png");
                                break;
                            default:
                                break;
                        }
                        break;
                    case 3:
                        switch(gauge) {
                            case 10:
                                for(int i = 0; i < 1; ++i) {
                                    enemyImages[50][0] = loadImage("/enemy/e_3_50_" + 0 + ".png");
                                }
                                break;
                            case 11:
                                enemyImages[51][0] = loadImage("/enemy/e_3_51_0.png");
                                break;
                            case 12:
                                this.smokeImages[1] = loadImage("/smoke_1.png");

                                for(int i = 0; i < 1; ++i) {
                                    enemyImages[46][0] = loadImage("/enemy/e46_" + 0 + ".png");
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 4:
                        switch(gauge) {
                            case 10:
                                for(int i = 0; i < 1; ++i) {
                                    // Stage 4 loads the image into row 59, the type its wave code
                                    // 70 spawns.
                                    enemyImages[59][0] = loadImage("/enemy/e_4_61_" + 0 + ".png");
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }

                // Only the last gauge ends the phase, whatever the stage.
                return gauge == 30;
            }
        }
    }

    /**
     * Returns null when the image cannot be created and prints the path, so a missing file shows
     * up as a null image later.
     */
    private static Image loadImage(String path) {
        Image image = null;

        try {
            image = Image.createImage(path);
        } catch (Exception e) {
            System.out.println("initImage ### " + path + " ### error  &&  " + e.toString());
        }

        return image;
    }

    /**
     * Touching a large enemy (type 40 and up) or the boss goes through playerHit. shipHalfSize
     * pads the distance by 4 px across and 5 px down for the ship.
     */
    private void checkBossCollision() {
        for(int i = 0; i < 20; ++i) {
            if(this.enemyType[i] >= 40 && this.enemyAlive[i] && this.playerAlive) {
                if(Math.abs(this.enemyX[i] - this.playerX) <= this.enemyW[i] / 2 + this.shipHalfSize[0] &&
                    Math.abs(this.enemyY[i] - this.playerY) <= this.enemyH[i] / 2 + this.shipHalfSize[1]) {
                    this.playerHit();
                }
            }
        }

        // Worked case for boss type 2: the ship touches it within 27 + 4 = 31 px across and 27 + 5
        // = 32 px down of its centre.
        if(this.playerAlive && this.boss.active) {
            if(Math.abs(this.boss.centerX - this.playerX) <= this.bossHitBox[this.boss.bossType - 1][0] + this.shipHalfSize[0] &&
                Math.abs(this.boss.centerY - this.playerY) <= this.bossHitBox[this.boss.bossType - 1][1] + this.shipHalfSize[1]) {
                this.playerHit();
            }
        }

    }

    /**
     * Used after a death, when lives remain. The ship starts 20 px below the screen at y 340 and
     * launches up 4 px a frame for 20 frames to y 260, with 60 frames of invincibility and bombs
     * refilled to 3.
     */
    private void resetPlayer() {
        this.playerAlive = true;
        this.deathTimer = 0;
        this.health = 100;
        this.bombs = 3;
        this.invincibleTimer = 60;
        this.launchTimer = 20;
        this.shootTimer = this.launchTimer >> 1;
        this.secondaryTimer = 0;
        this.playerX = screenWidth / 2;
        this.playerY = screenHeight + 20;
    }

    /**
     * The order is movement, timers, main volley, side pods, shot movement and then the bomb
     * upkeep; the bomb loop returns early, so it must stay last.
     */
    private void updatePlayer() {
        this.movePlayer();
        if(this.launchTimer > 0) {
            --this.launchTimer;
        }

        if(this.invincibleTimer > 0) {
            --this.invincibleTimer;
        }

        // The volley fires once the timer falls below 0. A reload of 3 therefore fires every 4
        // frames and a reload of 2 every 3 frames.
        --this.shootTimer;
        if(this.shootTimer < 0) {
            this.fireVolley();
        }

        // Side pods fire only from weapon level 2 up, and their cool-down stops counting below
        // that level.
        if(this.weaponLevel >= 2) {
            if(this.secondaryTimer > 0) {
                --this.secondaryTimer;
            }

            if(this.secondaryTimer == 0) {
                this.fireWeapon();
            }
        }

        this.moveBullets();

        // while a bomb is active, all enemy bullets are wiped every frame
        for(int i = 0; i < this.bombActive.length; ++i) {
            if(this.bombActive[i]) {
                for(int j = 0; j < this.enemyBulletActive.length; ++j) {
                    this.enemyBulletActive[j] = false;
                }

                switch(i) {
                    case 0:
                        // bombTimer counts frames since the bomb went off. Bomb 0 lasts 70 frames
                        // and bomb 1 lasts 89; bomb 2 is ended by updateBulletHits instead.
                        if(this.bombTimer >= 70) {
                            this.bombActive[0] = false;
                        }
                        break;
                    case 1:
                        if(this.bombTimer >= 89) {
                            this.bombActive[1] = false;
                        }
                        break;
                    default:
                        break;
                }

                // Only the first active bomb is handled, so bombTimer advances once per frame.
                ++this.bombTimer;
                return;
            }
        }

    }

    /**
     * Spawning, enemy movement, enemy fire and enemy shot movement and hits run in that order, so
     * shots fired this frame also move and are tested this frame.
     */
    private void updateSpawns() {
        // With speed 1 this is true at tick 1, 31, 61 and so on. The first call only builds the
        // wave list, so the first wave appears at tick 31 and a new entry is released every 30
        // frames.
        if(this.tick % 30 == 1) {
            this.spawnStageEnemies();
        }

        this.updateEnemies();
        this.enemyShoot();
        this.moveEnemyBullets();
        this.updateEnemyBullets();
        // Steps through 0 to 4 to animate the five-cell smoke strip; it only runs on stage 2.
        if(this.stage == 2) {
            ++this.waveFrame;
            if(this.waveFrame > 4) {
                this.waveFrame = 0;
            }
        }

    }

    /**
     * Boss logic runs only after the wave list is used up and while the current boss is active;
     * firing is advanced only while the boss reports attacking.
     */
    private void updateBoss() {
        if(this.bossActive) {
            System.out.println("Boss_ Y" + this.boss.centerY);
            if(this.boss.active) {
                Boss.updateStateOf(this.boss);
                if(this.boss.attacking) {
                    Boss.advanceFireOf(this.boss);
                }
            }
        }

    }

    /**
     * Items move first and are collected against their new positions.
     */
    private void updateItems() {
        this.moveItems();
        this.collectItems();
    }

    /**
     * Draws the four options rows from menuStrImage, which has five equal rows: rows 0 to 3 are
     * the labels, and row 4 holds the sound on and off cells in its first and second quarters.
     * menuConfirm covers everything with a prompt.
     */
    private void drawOptions(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(this.selectBgImage, screenWidth >> 1, screenHeight >> 1, 3);

        for(int i = 0; i < 4; ++i) {
            if(this.menuSelection == i) {
                // Rows start 20 px below the top of the centred backdrop and are 20 px apart. With
                // a 160 px backdrop, the rows sit at y 100, 120, 140 and 160.
                g.drawImage(this.selectImage, screenWidth >> 1, (screenHeight - this.selectBgImage.getHeight() >> 1) + i * 20 + 20, 17);
            }

            g.drawRegion(menuStrImage, 0, i * menuStrImage.getHeight() / 5, menuStrImage.getWidth(), menuStrImage.getHeight() / 5, 0,
                screenWidth >> 1, (screenHeight - this.selectBgImage.getHeight() >> 1) + i * 20 + 20, 17);
            // The sound row also shows a quarter-width on or off cell, centred 3/8 of the strip
            // width to the right of the screen centre.
            if(i == 1) {
                if(this.soundOn) {
                    g.drawRegion(menuStrImage, 0, 4 * menuStrImage.getHeight() / 5, menuStrImage.getWidth() / 4, menuStrImage.getHeight() / 5, 0,
                        screenWidth + menuStrImage.getWidth() - menuStrImage.getWidth() / 4 >> 1, (screenHeight - this.selectBgImage.getHeight() >> 1) + 20 + 20, 17);
                } else {
                    g.drawRegion(menuStrImage, menuStrImage.getWidth() / 4, 4 * menuStrImage.getHeight() / 5,
                        menuStrImage.getWidth() / 4, menuStrImage.getHeight() / 5, 0,
                        screenWidth + menuStrImage.getWidth() - menuStrImage.getWidth() / 4 >> 1, (screenHeight - this.selectBgImage.getHeight() >> 1) + 20 + 20, 17);
                }
            }
        }

        // drawBottomImages needs both images loaded; they come from loadTitleImages, which the
        // options screen depends on staying loaded during play.
        drawBottomImages(g, this.menuButtonImage, this.backImage);
        // The prompt is drawn last so it hides the menu; keyPressed state 8 reads menuConfirm to
        // accept with -6 or cancel with -7.
        if(menuConfirm) {
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setColor(16777215);
            g.drawString("\u0412 \u043c\u0435\u043d\u044e?",
                screenWidth - font.stringWidth("\u0412 \u043c\u0435\u043d\u044e?") >> 1,
                screenHeight >> 1, 36);
            g.drawString("\u0412\u044b\u0431\u0440\u0430\u0442\u044c", 0, screenHeight, 36);
            g.drawString("\u041d\u0430\u0437\u0430\u0434", screenWidth, screenHeight, 40);
        }
    }

    /**
     * frameCounter wraps before reaching the int limit, so the % checks used for animation never
     * see a negative value.
     */
    public final void paint(Graphics g) {
        // It is advanced once per paint, so the animations it drives follow paints, which happen
        // once per loop frame.
        this.frameCounter = (this.frameCounter + 1) % 2147483646;
        this.drawState(g);
    }

    /**
     * Dispatches by gameState. Most screens keep the music playing, while the credits and options
     * screens stop it.
     */
    private void drawState(Graphics g) {
        // The font is set again on every paint because drawString widths elsewhere are measured
        // with the static font, which is the same system font.
        g.setFont(Font.getFont(0, 0, 0));
        switch(this.gameState) {
            // The intro state draws nothing; updateIntro only counts frames and then switches to
            // the title.
            case 0:
                this.updateIntro();
                return;
            case 1:
                this.playMusic();
                this.drawTitle(g);
                return;
            case 2:
                this.playMusic();
                this.drawAbout(g);
                return;
            case 3:
                this.playMusic();
                this.drawPlaying(g);
                return;
            case 4:
                this.playMusic();
                this.drawHelp(g);
                return;
            case 5:
                this.stopMusic();
                drawCreditsScreen(g);
                return;
            case 6:
                this.playMusic();
                this.drawEnding(g);
                return;
            case 7:
                this.playMusic();
                this.drawStageIntro(g);
                return;
            case 8:
                this.stopMusic();
                this.drawOptions(g);
                return;
            case 9:
                this.playMusic();
                this.drawRanking(g);
                return;
            // The pause screen does not touch the music; pauseGame has already stopped it.
            case 12:
                drawPause(g);
                break;
            default:
                break;
        }
    }

    /**
     * Waits two paints, then loads the title images, moves to the title and sleeps until 1.5
     * seconds after startTime have passed.
     */
    private void updateIntro() {
        try {
            // The post-increment means cases 0 and 1 take the first two paints and case 2 runs on
            // the third.
            switch(this.subState++) {
                case 0:
                    return;
                case 1:
                    return;
                case 2:
                    this.loadData(0, true, 30);
                    this.setState((byte) 1);
                    this.menuTimer = 0;
                    this.menuSelection = 0;
                    // keep the splash on screen for at least 1.5 seconds
                    if(1500L - (System.currentTimeMillis() - this.startTime) > 0L) {
                        Thread.sleep(1500L - (System.currentTimeMillis() - this.startTime));
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            ;
        }
    }

    /**
     * subStates 0 to 2 take two frames before the menu shows; subState 3 draws it. mainMenuImage
     * has nine rows: one per menu item 0 to 7, and row 8 for the on and off cells.
     */
    private void drawTitle(Graphics g) {
        ++this.menuTimer;
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(titleImages[0], 0, 0, 20);
        switch(this.subState) {
            case 0:
                ++this.subState;
                break;
            case 1:
                break;
            case 2:
                ++this.subState;
                return;
            case 3:
                g.drawImage(titleImages[1], 20, 29, 20);
                g.drawImage(titleImages[2], 0, screenHeight - 38, 20);
                if(this.menuSelection == 6) {
                    if(this.soundOn) {
                        g.drawRegion(mainMenuImage, 0, 8 * mainMenuImage.getHeight() / 9, mainMenuImage.getWidth() / 4, mainMenuImage.getHeight() / 9, 0, (screenWidth >> 1) + 0 + mainMenuImage.getWidth() / 4, screenHeight - 20, 33);
                    } else {
                        g.drawRegion(mainMenuImage, mainMenuImage.getWidth() / 4, 8 * mainMenuImage.getHeight() / 9, mainMenuImage.getWidth() / 4, mainMenuImage.getHeight() / 9, 0, (screenWidth >> 1) + 0 + mainMenuImage.getWidth() / 4, screenHeight - 20, 33);
                    }
                }

                // Rows 3 and 6 of the strip are drawn 6 px right of centre, and row 6 also gets
                // its sound cell.
                if(this.menuSelection != 3 && this.menuSelection != 6) {
                    this.menuItemOffset = 0;
                } else {
                    this.menuItemOffset = 6;
                }

                g.drawRegion(mainMenuImage, 0, this.menuSelection * mainMenuImage.getHeight() / 9, mainMenuImage.getWidth(), mainMenuImage.getHeight() / 9, 0, (screenWidth >> 1) + this.menuItemOffset, screenHeight - 20, 33);
                if(exitPrompt) {
                    g.setColor(0);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.setColor(16777215);
                    g.drawString("\u0412\u044b\u0439\u0442\u0438?",
                        screenWidth - font.stringWidth("\u0412\u044b\u0439\u0442\u0438?") >> 1,
                        screenHeight >> 1, 36);
                    g.drawString("\u0412\u044b\u0431\u0440\u0430\u0442\u044c", 0, screenHeight, 36);
                    g.drawString("\u041d\u0430\u0437\u0430\u0434", screenWidth, screenHeight, 40);
                }

                return;
            default:
                return;
        }

        ++this.subState;
    }

    /**
     * Draws small enemies, types 10 to 29, from slot 19 down to 0, so lower slots are drawn on
     * top. A dead slot plays its 18-frame burst here, and that burst is what frees the slot for
     * spawnEnemy.
     */
    private void drawEnemies(Graphics g) {
        for(int i = 19; i >= 0; --i) {
            // Types 14 to 20 pass this range test but have no case below, so they draw nothing
            // while alive, though their bursts still play.
            if(this.enemyType[i] >= 10 && this.enemyType[i] <= 29) {
                if(this.enemyAlive[i]) {
                    switch(this.enemyType[i]) {
                        case 10:
                            g.drawImage(enemyImages[this.enemyType[i]][0], this.enemyX[i], this.enemyY[i], 3);
                            break;
                        case 11:
                            g.drawRegion(this.smokeImages[0], this.waveFrame * this.smokeImages[0].getWidth() / 5, 0, this.smokeImages[0].getWidth() / 5, this.smokeImages[0].getHeight(), 0, this.enemyX[i], this.enemyY[i] - 20, 3);
                            if(this.stage == 2) {
                                g.drawImage(enemyImages[this.enemyType[i]][0], this.enemyX[i], this.enemyY[i], 3);
                            }
                            break;
                        case 12:
                        case 13:
                            g.drawImage(enemyImages[this.enemyType[i]][0], this.enemyX[i], this.enemyY[i], 3);
                            break;
                        case 29:
                            // Type 29 switches between frames 0 and 1 every 10 paints.
                            g.drawImage(enemyImages[this.enemyType[i]][this.frameCounter % 20 / 10], this.enemyX[i], this.enemyY[i], 3);
                            break;
                        default:
                            break;
                    }

                    // Clearing after drawing keeps enemyFiring and enemyHit set for exactly the
                    // one frame in which they were raised.
                    this.enemyFiring[i] = false;
                    this.enemyHit[i] = false;
                } else if(this.enemyDeathTimer[i] < 18) {
                    drawBurst(g, this.enemyDeathTimer[i], this.enemyX[i], this.enemyY[i]);
                    ++this.enemyDeathTimer[i];
                }
            }
        }

    }

    /**
     * Draws enemies of type 40 and up the same way as drawEnemies. It runs after the boss is
     * drawn, so these enemies appear above the boss.
     */
    private void drawLargeEnemies(Graphics g) {
        for(int i = 19; i >= 0; --i) {
            if(this.enemyType[i] >= 40) {
                if(this.enemyAlive[i]) {
                    switch(this.enemyType[i]) {
                        case 40:
                        case 41:
                        case 42:
                            g.drawImage(enemyImages[this.enemyType[i]][0], this.enemyX[i], this.enemyY[i], 3);
                            break;
                        case 43:
                        case 44:
                        case 45:
                        // Types 43, 44, 45 and 47 reuse the type 40 sprite, and type 49 uses the
                        // type 13 sprite, matching the sizes spawnEnemy takes.
                        case 47:
                            g.drawImage(enemyImages[40][0], this.enemyX[i], this.enemyY[i], 3);
                            break;
                        case 46:
                            g.drawImage(enemyImages[this.enemyType[i]][0], this.enemyX[i], this.enemyY[i], 3);
                            break;
                        case 49:
                            g.drawImage(enemyImages[13][0], this.enemyX[i], this.enemyY[i], 3);
                            break;
                        case 50:
                            g.drawImage(enemyImages[this.enemyType[i]][0], this.enemyX[i], this.enemyY[i], 3);
                            break;
                        case 51:
                            g.drawImage(enemyImages[this.enemyType[i]][0], this.enemyX[i], this.enemyY[i], 3);
                            break;
                        case 52:
                            // Type 52 shows frame 1 while it approaches (states 1 to 3) and frame
                            // 0 after it fires (state 4); it is not drawn in other states.
                            switch(this.enemyState[i]) {
                                case 1:
                                case 2:
                                case 3:
                                    g.drawImage(enemyImages[this.enemyType[i]][1], this.enemyX[i], this.enemyY[i], 3);
                                    break;
                                case 4:
                                    g.drawImage(enemyImages[this.enemyType[i]][0], this.enemyX[i], this.enemyY[i], 3);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 59:
                            g.drawImage(enemyImages[this.enemyType[i]][0], this.enemyX[i], this.enemyY[i], 3);
                            break;
                        default:
                            break;
                    }

                    this.enemyFiring[i] = false;
                    this.enemyHit[i] = false;
                } else if(this.enemyDeathTimer[i] < 18) {
                    drawBurst(g, this.enemyDeathTimer[i], this.enemyX[i], this.enemyY[i]);
                    ++this.enemyDeathTimer[i];
                }
            }
        }

    }

    /**
     * Layers from back to front: background, bomb flash, small enemies, boss, large enemies,
     * items, player shots, ship, enemy shots and HUD. Boss defeat, game over and stage clear are
     * also moved forward here, once per paint.
     */
    private void drawPlaying(Graphics g) {
        this.drawBackground(g);
        // The screen flashes in the weapon colour on bomb frames 2, 4, 6 and 8 only.
        if(this.bombTimer > 0 && this.bombTimer < 10 && this.bombTimer % 2 == 0) {
            this.drawFlashBg(g);
        }

        this.drawEnemies(g);
        if(this.bossActive) {
            Boss.drawBlinkOf(this.boss, g);
            // The boss is defeated once its health is below 0: it stops, its maxHealth is added to
            // the score and all enemy shots are cleared.
            if(this.boss.health < 0 && this.boss.active) {
                this.boss.active = false;
                this.addScore(this.boss.maxHealth);

                for(int i = 0; i < 80; ++i) {
                    this.enemyBulletActive[i] = false;
                }
            }

            if(this.boss.active) {
                Boss.drawBossOf(this.boss, g);
            } else if(Boss.drawIntroOf(this.boss, g)) {
                if(this.bossIndex < this.bosses.length - 1) {
                    this.boss = this.bosses[++this.bossIndex];
                    this.boss.active = true;
                    this.boss.centerX = this.bosses[this.bossIndex - 1].centerX;
                    this.boss.centerY = this.bosses[this.bossIndex - 1].centerY;
                } else {
                    this.bossActive = false;
                    this.stageClear = true;
                    this.transitionTimer = 100;
                    dangerTimer = 0;
                    dangerDone = false;
                }
            }
        }

        // Large enemies and every later layer are drawn after the boss so they appear on top of
        // it.
        this.drawLargeEnemies(g);
        this.drawItems(g);
        this.drawBullets(g);
        this.drawPlayer(g);
        this.drawEnemyBullets(g);
        this.drawHud(g);
        this.drawGameOver(g);
        this.updateStageClear();
    }

    /**
     * Step 0 frees the previous stage's enemy and boss images. Step 1 loads stage-wide images and
     * step 2 loads enemy images, each with gauge 0 to 30. After that resetStage runs and play
     * starts. introTimer is reset to -1 and incremented at the end of each paint, so each phase
     * starts at gauge 0.
     */
    private void drawStageIntro(Graphics g) {
        switch(this.subState) {
            case 0:
                // Freeing first keeps the old stage's sprites out of memory while the new ones
                // load.
                this.loadData(2, false, 30);
                this.introTimer = -1;
                ++this.subState;
                break;
            case 1:
                // Step 1 fills half the bar: at gauge 30, progress is 15, which gives 77 px.
                this.progress = this.introTimer / 2;
                if(this.loadData(1, true, this.introTimer)) {
                    this.introTimer = -1;
                    ++this.subState;
                }
                break;
            case 2:
                // Step 2 adds introTimer / 2 on each paint, so progress soon passes 30; the clip
                // below stops the bar at 155 px.
                this.progress += this.introTimer / 2;
                if(this.loadData(2, true, this.introTimer)) {
                    this.resetStage();
                    this.introTimer = -1;
                    this.progress = this.introTimer;
                    this.setState((byte) 3);
                    this.crosshairX = 0;
                    this.crosshairY = 0;
                }
                break;
            default:
                break;
        }

        // introTimer also drives the blinking target dot, which is red on even paints and white on
        // odd ones.
        ++this.introTimer;
        this.crosshairX += 2;
        this.crosshairY += 2;
        g.drawImage(this.mapImage, 0, 0, 20);
        // The dot and the crosshair lines are clipped to the map frame, which is 209 px tall from
        // y 21.
        g.setClip(45, 21, screenWidth - 42, 209);
        if(this.introTimer % 2 == 0) {
            g.setColor(16711680);
        } else {
            g.setColor(16777215);
        }

        g.fillArc(this.targetX - 2, this.targetY - 2, 4, 4, 0, 360);
        g.setColor(16777215);
        // The lines stop exactly on the target once they reach it, since they only move toward
        // larger values.
        if(this.crosshairX >= this.targetX) {
            this.crosshairX = this.targetX;
        }

        if(this.crosshairY >= this.targetY) {
            this.crosshairY = this.targetY;
        }

        g.drawLine(this.crosshairX, 21, this.crosshairX, 229);
        g.drawLine(46, this.crosshairY, screenWidth - 42, this.crosshairY);
        // The progress bar is 155 by 2 px at y 237.
        g.setClip(46, 237, 155, 2);
        g.setColor(2031360);
        g.fillRect(46, 237, this.progress * 155 / 30, 2);
    }

    /**
     * Only stage 1 resets score, lives, bombs and weapon. Later stages keep the values carried
     * over or restored by loadGame. Every slot array is emptied and the ship starts the fly-in
     * from 20 px below the screen.
     */
    private void resetStage() {
        // Stage 1 means a new game. Both the title's new game option and loadGame with no save set
        // stage 1 first.
        if(this.stage == 1) {
            this.score = 0;
            this.lives = 3;
            this.bombs = 3;
            this.weaponType = 2;
            this.weaponLevel = 1;
        }

        this.inGame = true;
        this.clearKeys();
        this.playerAlive = true;
        this.deathTimer = 0;
        this.invincibleTimer = 60;
        this.launchTimer = 20;
        this.shootTimer = 20;
        this.secondaryTimer = 20;
        this.playerX = screenWidth >> 1;
        this.playerY = screenHeight + 20;
        this.health = 100;
        dangerTimer = 0;
        this.enemyListLoaded = false;
        this.frameCounter = 0;
        // Stage start uses the fly-in instead of the launch used after a death. launchTimer and
        // invincibleTimer run out during it, at 20 and 60 frames.
        this.spawnInvincible = true;
        this.shipBobTimer = 10;
        this.spawnCounter = 0;
        this.shipBobOffset = 0;
        this.tick = 0;
        this.speed = 1;
        this.bgOffset = 0;
        this.hoverTimer = 0;
        this.bossActive = false;
        this.stageClear = false;

        for(int i = 0; i < this.bombActive.length; ++i) {
            this.bombActive[i] = false;
        }

        for(int i = 0; i < 40; ++i) {
            this.bulletActive[i] = false;
        }

        // The death timer is set to 99 so no burst plays and spawnEnemy sees every slot as free; a
        // drop type of 99 means no item.
        for(int i = 0; i < 20; ++i) {
            this.enemyAlive[i] = false;
            this.enemyDeathTimer[i] = 99;
            this.enemyDropType[i] = 99;
        }

        for(int i = 0; i < 80; ++i) {
            this.enemyBulletActive[i] = false;
        }

        for(int i = 0; i < 10; ++i) {
            this.itemActive[i] = false;
        }

    }

    /**
     * An empty label is skipped, so screens with only a back label pass "" on the left.
     */
    private void drawBottomLabels(Graphics g, String left, String right) {
        g.setColor(16777215);
        if(left.length() != 0) {
            drawShadowText(g, left, 1, screenHeight - 1, 16777215, 0, 36);
        }

        if(right.length() != 0) {
            drawShadowText(g, right, screenWidth - 1, screenHeight - 1, 16777215, 0, 40);
        }

    }

    /**
     * Places the icons in the bottom corners, measured by their own sizes; both images must be
     * loaded.
     */
    private static void drawBottomImages(Graphics g, Image leftIcon, Image rightIcon) {
        g.drawImage(leftIcon, 0, screenHeight - leftIcon.getHeight(), 20);
        g.drawImage(rightIcon, screenWidth - rightIcon.getWidth(), screenHeight - rightIcon.getHeight(), 20);
    }

    /**
     * Covers the area with the gauze image in a grid of 60 by 10 px cells, clipped to the area. A
     * 240 by 320 area takes 5 columns and 33 rows. The clip is reset to the whole screen
     * afterwards.
     */
    private static void fillTiles(Graphics g, int x, int y, int width, int height, boolean unused) {
        g.setClip(x, y, width, height);

        for(int row = 0; row < height / 10 + 1; ++row) {
            for(int col = 0; col < width / 60 + 1; ++col) {
                g.drawImage(gauzeImage, x + col * 60, y + row * 10, 20);
            }
        }

        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Rows are 20 px apart from y 36. Rank and score use the digit strip, so only digits appear.
     */
    private void drawRanking(Graphics g) {
        g.drawImage(titleImages[0], 0, 0, 20);
        g.setColor(16777215);
        drawShadowText(g, "\u0422\u043e\u043f", screenWidth >> 1, 9, 16777215, 0, 17);

        for(int i = 0; i < this.highscores.length; ++i) {
            this.drawScore(g, 1, String.valueOf(i + 1), 20, 36 + i * 20);
            this.drawScore(g, 1, String.valueOf(this.highscores[i]), (screenWidth >> 1) + 10, 36 + i * 20);
        }

        this.drawBottomLabels(g, "", "\u041d\u0430\u0437\u0430\u0434");
    }

    /**
     * Only the second line of the help file is shown, and '^' inside it marks line breaks, so the
     * file needs at least two lines. The text is wrapped again on every paint.
     */
    private void drawHelp(Graphics g) {
        g.drawImage(titleImages[0], 0, 0, 20);
        TextLines wrapped;
        String[] lines = new String[(wrapped = wrapText(this.helpText[1], font, textWidth, '^')).count];
        wrapped.fill(lines);
        // Worked case: 30 lines at a 16 px line height in a 300 px area give a lowest scroll of
        // -(496 - 300) = -196. Text shorter than the area gives a positive bound, and the next
        // check then pins the scroll at 0.
        if(this.textScroll <= -((lines.length + 1) * lineHeight - textAreaHeight)) {
            this.textScroll = -((lines.length + 1) * lineHeight - textAreaHeight);
        }

        if(this.textScroll >= 0) {
            this.textScroll = 0;
        }

        drawTextList(g, lines, 0, 5, screenWidth, textAreaHeight, 16777215, 0, this.textScroll);
        this.drawBottomLabels(g, "", "\u041d\u0430\u0437\u0430\u0434");
    }

    /**
     * Works like drawHelp, using the second line of the about file.
     */
    private void drawAbout(Graphics g) {
        g.drawImage(titleImages[0], 0, 0, 20);
        TextLines wrapped;
        String[] lines = new String[(wrapped = wrapText(this.aboutText[1], font, textWidth, '^')).count];
        wrapped.fill(lines);
        if(this.textScroll <= -((lines.length + 1) * lineHeight - textAreaHeight)) {
            this.textScroll = -((lines.length + 1) * lineHeight - textAreaHeight);
        }

        if(this.textScroll >= 0) {
            this.textScroll = 0;
        }

        drawTextList(g, lines, 0, 5, screenWidth, textAreaHeight, 16777215, 0, this.textScroll);
        this.drawBottomLabels(g, "", "\u041d\u0430\u0437\u0430\u0434");
    }

    /**
     * A black band opens from the middle over the gauze. It grows 4 px per paint on each side and
     * is fully open after 40 paints at half the screen height.
     */
    private void drawEnding(Graphics g) {
        if(this.scrollOffset < screenHeight >> 1) {
            this.scrollOffset += 4;
        }

        if(this.scrollOffset >= screenHeight >> 1) {
            this.scrollOffset = screenHeight >> 1;
        }

        fillTiles(g, 0, 0, screenWidth, screenHeight, true);
        // fillTiles resets the clip on return, so the band clip must be set after it.
        g.setClip(0, (screenHeight >> 1) - this.scrollOffset, screenWidth, this.scrollOffset * 2);
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        drawText("\u041f\u0440\u043e\u0441\u0432\u0435\u0442", screenWidth >> 1, screenHeight >> 1, 33, g);
        drawText("\u041d\u0430\u0436\u043c\u0438\u0442\u0435 \u043a\u043b\u0430\u0432\u0438\u0448\u0443", screenWidth >> 1,
            (screenHeight >> 1) + 20, 33, g);
    }

    /**
     * Draws the layer twice, one screen height apart, so one copy fills the gap the other leaves.
     * Worked case: tick 100 puts them at y 100 and -220, and tick 321 wraps back to 0.
     */
    private void drawBackground(Graphics g) {
        g.drawImage(stageImages[0], 0, this.tick % (screenHeight + 1), 20);
        g.drawImage(stageImages[0], 0, this.tick % (screenHeight + 1) - screenHeight, 20);
        if(this.stage == 1) {
            // The stage 1 side layer scrolls five times as fast, so tick 100 gives y 500 % 321 =
            // 179. bgOffset shifts it right by up to 50 px.
            g.drawImage(backgroundImage, screenWidth - backgroundImage.getWidth() + this.bgOffset, 5 * this.tick % (screenHeight + 1), 20);
            g.drawImage(backgroundImage, screenWidth - backgroundImage.getWidth() + this.bgOffset, 5 * this.tick % (screenHeight + 1) - screenHeight, 20);
        }

    }

    /**
     * Runs once lives reach 0. From paint 40 the image blinks on for 10 paints and off for 10, and
     * at paint 100 the game returns to the title menu and the score goes into the high-score
     * table.
     */
    private void drawGameOver(Graphics g) {
        if(this.lives <= 0) {
            // The clip starts at the image's top edge, which is the screen centre because anchor
            // 17 is top and horizontal centre.
            if(this.gameOverTimer >= 40 && this.gameOverTimer % 20 < 10) {
                g.setClip(screenWidth - gameOverImage.getWidth() >> 1, screenHeight >> 1, gameOverImage.getWidth(), gameOverImage.getHeight());
                g.drawImage(gameOverImage, screenWidth >> 1, screenHeight >> 1, 17);
            }

            // subState 3 makes the menu show at once. Stage images are freed before the title
            // images are loaded again.
            if(this.gameOverTimer >= 100) {
                this.gameOverTimer = 0;
                this.setState((byte) 1);
                this.subState = 3;
                this.menuTimer = 0;
                this.menuSelection = 0;
                this.inGame = false;
                this.loadData(2, false, 30);
                this.loadData(0, true, 30);
                this.insertScore();
                return;
            }

            ++this.gameOverTimer;
        }

    }

    /**
     * Counts down transitionTimer and, once it falls below 70, flies the ship upward faster each
     * frame. The stage ends when the timer reaches 0 or the ship is more than 10 px above the top.
     */
    private void updateStageClear() {
        if(this.stageClear) {
            if(this.transitionTimer > 0) {
                --this.transitionTimer;
            }

            // Worked case: at timer 60 the ship rises 1 px a frame and at timer 10 it rises 6 px.
            if(this.transitionTimer < 70 && this.playerY + 10 > 0) {
                this.playerY -= (70 - this.transitionTimer) / 10;
            }

            if(this.transitionTimer <= 0 || this.playerY + 10 < 0) {
                // Stages 1 to 3 go on to the next stage's intro, saving first so that continue
                // resumes at the new stage.
                if(this.stage < 4) {
                    ++this.stage;
                    this.saveGame();
                    this.setState((byte) 7);
                    return;
                }

                // After stage 4 the ending plays and the final score goes into the high-score
                // table.
                this.setState((byte) 6);
                this.insertScore();
            }
        }

    }

    /**
     * Draws the fly-in pad, the ship, the shadow and the side pods, or the death sequence. The
     * death and respawn timers advance here, once per paint.
     */
    private void drawPlayer(Graphics g) {
        if(this.playerAlive) {
            if(this.spawnInvincible) {
                // The pad stays for 20 paints after the timer's start value of 10, then rises 1 px
                // per paint. From 60 it rises 6 px per paint.
                ++this.shipBobTimer;
                if(this.shipBobTimer >= 60) {
                    this.shipBobOffset += 5;
                }

                if(this.shipBobTimer < 30) {
                    g.drawImage(startImage, this.playerX, this.playerY - 20, 3);
                    // The mirror transform (2) draws a flipped copy one image width to the right,
                    // so the pad looks symmetric.
                    g.drawRegion(startImage, 0, 0, startImage.getWidth(), startImage.getHeight(), 2, this.playerX + startImage.getWidth(), this.playerY - 20, 3);
                } else {
                    ++this.shipBobOffset;
                    g.drawImage(startImage, this.playerX, this.playerY - 20 - this.shipBobOffset, 3);
                    g.drawRegion(startImage, 0, 0, startImage.getWidth(), startImage.getHeight(), 2, this.playerX + startImage.getWidth(), this.playerY - 20 - this.shipBobOffset, 3);
                }

                g.drawImage(playerImages[1], this.playerX, this.playerY, 3);
                g.drawRegion(shipShadows[0], 0, 0, shipShadows[0].getWidth(), shipShadows[0].getHeight(), 0, this.playerX + 5, this.playerY + 20, 3);
                return;
            }

            // While invincibleTimer runs, the ship shows only on frames where it is a multiple of 3,
            // which makes it blink.
            if(this.invincibleTimer > 0 && this.invincibleTimer % 3 == 0) {
                if(this.moveLeft) {
                    g.drawRegion(shipShadows[1], 0, 0, shipShadows[1].getWidth(), shipShadows[1].getHeight(), 0, this.playerX + 5, this.playerY + 20, 3);
                    g.drawImage(playerImages[0], this.playerX, this.playerY, 3);
                    g.drawRegion(sideFireImage, 0, 0, sideFireImage.getWidth(), sideFireImage.getHeight() / 2, 2, this.playerX + 10, this.playerY + 5, 3);
                } else if(this.moveRight) {
                    g.drawRegion(shipShadows[1], 0, 0, shipShadows[1].getWidth(), shipShadows[1].getHeight(), 2, this.playerX + 5, this.playerY + 20, 3);
                    g.drawImage(playerImages[2], this.playerX, this.playerY, 3);
                    g.drawRegion(sideFireImage, 0, 0, sideFireImage.getWidth(), sideFireImage.getHeight() / 2, 0, this.playerX - 10, this.playerY + 5, 3);
                } else {
                    g.drawRegion(shipShadows[0], 0, 0, shipShadows[0].getWidth(), shipShadows[0].getHeight(), 0, this.playerX + 5, this.playerY + 20, 3);
                    g.drawImage(playerImages[1], this.playerX, this.playerY, 3);
                }
            } else if(this.invincibleTimer <= 0) {
                if(this.moveLeft) {
                    g.drawRegion(shipShadows[1], 0, 0, shipShadows[1].getWidth(), shipShadows[1].getHeight(), 0, this.playerX + 5, this.playerY + 20, 3);
                    g.drawImage(playerImages[0], this.playerX, this.playerY, 3);
                } else if(this.moveRight) {
                    g.drawRegion(shipShadows[1], 0, 0, shipShadows[1].getWidth(), shipShadows[1].getHeight(), 2, this.playerX + 5, this.playerY + 20, 3);
                    g.drawImage(playerImages[2], this.playerX, this.playerY, 3);
                } else {
                    g.drawRegion(shipShadows[0], 0, 0, shipShadows[0].getWidth(), shipShadows[0].getHeight(), 0, this.playerX + 5, this.playerY + 20, 3);
                    g.drawImage(playerImages[1], this.playerX, this.playerY, 3);
                }
            }

            // The pods are drawn 15 px either side of the ship from weapon level 2, matching
            // fireWeapon's shot positions.
            if(this.weaponLevel >= 2) {
                if(this.weaponType == 2) {
                    g.drawImage(subShotImages[2], this.playerX - 15, this.playerY, 3);
                    g.drawImage(subShotImages[2], this.playerX + 15, this.playerY, 3);
                    return;
                }

                g.drawImage(subShotImages[this.weaponType], this.playerX - 15, this.playerY, 3);
                g.drawImage(subShotImages[this.weaponType], this.playerX + 15, this.playerY, 3);
                return;
            }
        } else {
            // For the first 18 paints the smoke plays while the wreck sinks 1 px a paint. After
            // that it drops faster, by deathTimer - 1 px a paint, until paint 40.
            if(this.deathTimer < 40) {
                if(this.deathTimer < 18) {
                    drawSmoke(g, this.deathTimer, this.playerX, this.playerY);
                    ++this.playerY;
                } else {
                    this.playerY += this.deathTimer - 1;
                }

                ++this.deathTimer;
                return;
            }

            // With no lives left nothing respawns and drawGameOver takes over.
            if(this.lives > 0) {
                this.resetPlayer();
            }
        }

    }

    /**
     * Drives the fly-in, the post-death launch or free movement, in that order of priority.
     */
    private void movePlayer() {
        if(this.spawnInvincible) {
            ++this.spawnCounter;
            // The fly-in climbs 2 px a frame for 39 frames, from y 340 to 262. It ends at frame
            // 100, well after launchTimer and invincibleTimer have run out.
            if(this.spawnCounter < 40) {
                this.playerY -= 2;
            }

            if(this.spawnCounter >= 100) {
                this.spawnInvincible = false;
                this.spawnCounter = 0;
                this.shipBobTimer = 10;
                this.shipBobOffset = 0;
            }
        } else {
            // During the launch the ship cannot be steered.
            if(this.launchTimer > 0) {
                this.playerY -= 4;
                return;
            }

            if(this.playerAlive && this.launchTimer <= 0) {
                if(this.moveUp) {
                    // Each clamp checks before moving, so the ship can pass a bound by up to
                    // playerSpeed - 1 for one frame. Worked case: x 8 moving left becomes 5, and
                    // the next frame snaps it to 7.
                    if(this.playerY <= 10) {
                        this.playerY = 10;
                    } else {
                        this.playerY -= this.playerSpeed;
                    }
                }

                if(this.moveDown) {
                    if(this.playerY >= screenHeight - 10) {
                        this.playerY = screenHeight - 10;
                    } else {
                        this.playerY += this.playerSpeed;
                    }
                }

                if(this.moveLeft) {
                    if(this.playerX <= 7) {
                        this.playerX = 7;
                    } else {
                        this.playerX -= this.playerSpeed;
                    }
                }

                if(this.moveRight) {
                    if(this.playerX >= screenWidth - 7) {
                        this.playerX = screenWidth - 7;
                    } else {
                        this.playerX += this.playerSpeed;
                    }
                }
            }
        }

    }

    /**
     * Draws each character of text as a charWidth cell cut from numImage, charWidth + charGap
     * apart. Only style 1 draws anything, and the clip is reset to the whole screen afterwards.
     */
    private void drawScore(Graphics g, int style, String text, int x, int y) {
        for(int i = 0; i < text.length(); ++i) {
            String digit = text.substring(i, i + 1);
            // The hash of a one-character String equals that character's code, so '5' gives 53 and
            // glyph 21.
            int code = digit.hashCode();
            int charX = i * (this.charWidth + this.charGap) + x;
            int glyph = code - 32;
            // the digit strip starts at '0', glyph 16 counted from ' '
            if(style == 1) {
                g.setClip(charX, y, this.charWidth, numImage.getHeight());
                // Shifting the strip left by (glyph - 16) cells puts the right digit under the
                // clip; '5' shifts by 5 * 6 = 30 px.
                g.drawImage(numImage, charX - (glyph - 16) * this.charWidth, y, 20);
            }
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * The HUD sits at the bottom, apart from the score at the top left; hudOffsetX and hudOffsetY
     * shift the whole block.
     */
    private void drawHud(Graphics g) {
        g.setColor(16777215);
        g.drawImage(propImage, 10 + this.hudOffsetX, screenHeight - this.hudOffsetY - propImage.getHeight() - 10, 20);
        g.drawImage(lifeIcon, this.hudOffsetX + 50, screenHeight - this.hudOffsetY - 18, 20);
        g.drawImage(rideIcon, this.hudOffsetX + 63, screenHeight - this.hudOffsetY - 18, 20);
        // The HP bar is clipped to health percent of its width: 60 health on a 50 px bar shows 30
        // px.
        g.setClip(10 + this.hudOffsetX, screenHeight - this.hudOffsetY - 1 - playerHpBar.getHeight() - 10, playerHpBar.getWidth() * this.health / 100, playerHpBar.getHeight());
        g.drawImage(playerHpBar, 11 + this.hudOffsetX, screenHeight - playerHpBar.getHeight() - 11 - this.hudOffsetY, 20);
        // Shows the ships in reserve, lives - 1, and never less than 0.
        if(this.lives - 1 < 0) {
            this.drawScore(g, 1, "0", this.hudOffsetX + 70, screenHeight - this.hudOffsetY - 18);
        } else {
            this.drawScore(g, 1, String.valueOf(this.lives - 1), this.hudOffsetX + 70, screenHeight - this.hudOffsetY - 18);
        }

        this.drawScore(g, 1, String.valueOf(this.score), this.hudOffsetX + 5, 6);
        g.drawImage(boomIcons[0], this.hudOffsetX + 120, screenHeight - this.hudOffsetY - 18, 20);
        g.drawImage(rideIcon, this.hudOffsetX + 120 + 20, screenHeight - this.hudOffsetY - 18, 20);
        // An empty bomb count is shown as "00".
        if(this.bombs > 0) {
            this.drawScore(g, 1, String.valueOf(this.bombs), this.hudOffsetX + 120 + 30, screenHeight - this.hudOffsetY - 18);
        } else {
            this.drawScore(g, 1, "00", this.hudOffsetX + 120 + 30, screenHeight - this.hudOffsetY - 18);
        }

    }

    /**
     * Plays a six-cell strip from the enemy shot image, holding each cell for 3 frames, so frame 7
     * shows cell 2. Frames outside 0 to 17 draw nothing.
     */
    private static void drawSmoke(Graphics g, int frame, int x, int y) {
        if(frame >= 0 && frame < 18) {
            g.drawRegion(bulletImage, frame / 3 * bulletImage.getWidth() / 6, 0, bulletImage.getWidth() / 6, bulletImage.getHeight(), 0, x, y, 3);
        }

    }

    /**
     * Same strip and timing as drawSmoke; the enemy burst after a kill runs through it.
     */
    private static void drawBurst(Graphics g, int frame, int x, int y) {
        if(frame >= 0 && frame < 18) {
            g.drawRegion(bulletImage, frame / 3 * bulletImage.getWidth() / 6, 0, bulletImage.getWidth() / 6, bulletImage.getHeight(), 0, x, y, 3);
        }

    }

    /**
     * Same strip and timing again; drawBurstOf reaches it through this method.
     */
    private static void drawSpark(Graphics g, int frame, int x, int y) {
        if(frame >= 0 && frame < 18) {
            g.drawRegion(bulletImage, frame / 3 * bulletImage.getWidth() / 6, 0, bulletImage.getWidth() / 6, bulletImage.getHeight(), 0, x, y, 3);
        }

    }

    /**
     * Items 0 to 2 are weapon items and item 3 is a bomb. A matching weapon item raises the level
     * up to 4, and at 4 it adds 1000 straight to score without the extra-life check in addScore. A
     * weapon item of another type switches weaponType to 2 and keeps the level.
     */
    private void upgradeWeapon(int itemType) {
        if(itemType < 3) {
            if(this.weaponType == itemType) {
                if(this.weaponLevel >= 4) {
                    this.score += 1000;
                } else {
                    ++this.weaponLevel;
                }
            } else {
                this.weaponType = 2;
            }
        } else if(itemType == 3) {
            ++this.bombs;
        }

    }

    private void drawFlashBg(Graphics g) {
        switch(this.weaponType) {
            case 0:
                g.setColor(205, 243, 250);
                break;
            case 1:
                g.setColor(207, 255, 172);
                break;
            case 2:
                g.setColor(252, 241, 143);
                break;
            default:
                break;
        }

        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(16777215);
    }

    /**
     * Drops a bomb of the current weapon type. Only one bomb may be active at a time, and the
     * 50-frame invincibleTimer keeps playerHit from taking a life meanwhile.
     */
    private void dropBomb() {
        if(this.bombs > 0 && this.playerAlive && !this.bombActive[0] && !this.bombActive[1] && !this.bombActive[2]) {
            this.invincibleTimer = 50;
            this.bombTimer = 0;
            --this.bombs;
            this.bombActive[this.weaponType] = true;
            // Each weapon type has its own blast: type 0 sends five blasts out from the ship, type
            // 1 places one large blast 90 px ahead and type 2 launches five columns from below the
            // screen.
            switch(this.weaponType) {
                case 0:
                    this.addBullet(3, 0, -10, this.playerX, this.playerY - 90);
                    this.addBullet(3, 0, -2, this.playerX, this.playerY);
                    this.addBullet(3, -10, -2, this.playerX - 50, this.playerY);
                    this.addBullet(3, 10, -2, this.playerX + 50, this.playerY);
                    this.addBullet(3, 0, 10, this.playerX, this.playerY + 90);
                    break;
                case 1:
                    this.addBullet(4, 0, 0, this.playerX, this.playerY - 90);
                    break;
                case 2:
                    // Type 5 columns start 66 to 190 px below the screen at fifths of its width
                    // and speed up in moveBullets, each at a rate set by its slot.
                    this.addBullet(5, 0, -10, screenWidth / 5, screenHeight + 66);
                    this.addBullet(5, 0, -15, screenWidth / 5 * 4, screenHeight + 132);
                    this.addBullet(5, 0, 0, screenWidth / 5 * 2, screenHeight + 150);
                    this.addBullet(5, 0, -5, screenWidth / 5 * 3, screenHeight + 150);
                    this.addBullet(5, 0, -10, screenWidth / 5 + 15, screenHeight + 190);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Pod shots start at 3 px a frame upward and gain 0.2 px a frame each frame in moveBullets.
     * Type 2 also steps through four shot layouts.
     */
    private void fireWeapon() {
        switch(this.weaponType) {
            case 0:
                this.addBullet(10, 0, -30, this.playerX - 10, this.playerY);
                this.addBullet(10, 0, -30, this.playerX + 10, this.playerY);
                this.secondaryTimer = 10;
                break;
            case 1:
                this.addBullet(11, 0, -30, this.playerX - 10, this.playerY);
                this.addBullet(11, 0, -30, this.playerX + 10, this.playerY);
                this.secondaryTimer = 10;
                break;
            case 2:
                // fireFrame runs 1, 2, 3, 4, 0 and then repeats, so % 4 gives layouts 1, 2, 3, 0,
                // 0 and layout 0 is used twice in every five volleys.
                ++this.fireFrame;
                if(this.fireFrame > 4) {
                    this.fireFrame = 0;
                }

                if(this.fireFrame % 4 == 0) {
                    this.addBullet(12, 0, -50, this.playerX - 15, this.playerY - 6);
                    this.addBullet(12, 0, -50, this.playerX + 15, this.playerY - 6);
                } else if(this.fireFrame % 4 == 1) {
                    this.addBullet(12, 0, -50, this.playerX - 10, this.playerY - 9);
                    this.addBullet(12, 0, -50, this.playerX + 10, this.playerY - 3);
                } else if(this.fireFrame % 4 == 2) {
                    this.addBullet(12, 0, -50, this.playerX - 5, this.playerY - 12);
                    this.addBullet(12, 0, -50, this.playerX + 5, this.playerY);
                } else {
                    this.addBullet(12, 0, -50, this.playerX + 10, this.playerY - 9);
                    this.addBullet(12, 0, -50, this.playerX - 10, this.playerY - 3);
                }

                this.secondaryTimer = 5;
                break;
            default:
                break;
        }

    }

    /**
     * A life is lost only once invincibleTimer has run out, so the respawn and bomb windows block it.
     * Health is not restored here; resetPlayer refills it.
     */
    private void playerHit() {
        if(this.invincibleTimer <= 0) {
            // the lost weapon power drops as items
            switch(this.weaponLevel) {
                case 1:
                case 2:
                    this.addItem(this.weaponType, this.playerX, this.playerY - 30);
                    break;
                case 3:
                case 4:
                    this.addItem(this.weaponType, this.playerX - 20, this.playerY - 50);
                    this.addItem(this.weaponType, this.playerX + 10, this.playerY - 30);
                    break;
                default:
                    break;
            }

            // A full bomb stock of 3 or more also drops a bomb item. bombs itself is refilled by
            // resetPlayer, not lowered here.
            if(this.bombs >= 3) {
                this.addItem(3, this.playerX, this.playerY - 50);
            }

            // The death sequence in drawPlayer and the game over check in drawGameOver react to
            // these fields on the next paints.
            --this.lives;
            this.playerAlive = false;
            this.weaponLevel = 1;
        }

    }

    /**
     * Takes the first free slot from 0. When all 40 are in use, or the ship is dead, the shot is
     * dropped without notice. x and y come in as pixels and are stored in tenths.
     */
    private void addBullet(int type, int vx, int vy, int x, int y) {
        if(this.playerAlive) {
            for(int i = 0; i < 40; ++i) {
                if(!this.bulletActive[i]) {
                    this.bulletActive[i] = true;
                    this.bulletType[i] = type;
                    this.bulletVx[i] = vx;
                    this.bulletVy[i] = vy;
                    // Multiplying by 10 lets the integer speeds below 10 still move shots by
                    // fractions of a pixel.
                    this.bulletX[i] = x * 10;
                    this.bulletY[i] = y * 10;
                    break;
                }
            }
        }

    }

    // main gun volley, the spread depends on weapon type and level
    private void fireVolley() {
        // Velocities are in tenths of a pixel, so -90 is 9 px a frame upward. Levels 1 to 3 reload
        // in 3 frames and level 4 reloads in 2.
        switch(this.weaponType) {
            case 0:
                switch(this.weaponLevel) {
                    case 1:
                        this.addBullet(0, -10, -90, this.playerX - 5, this.playerY - 10);
                        this.addBullet(0, 10, -90, this.playerX + 5, this.playerY - 10);
                        this.shootTimer = 3;
                        return;
                    case 2:
                        this.addBullet(0, -15, -100, this.playerX - 5, this.playerY - 10);
                        this.addBullet(0, 0, -100, this.playerX, this.playerY - 10);
                        this.addBullet(0, 15, -100, this.playerX + 5, this.playerY - 10);
                        this.shootTimer = 3;
                        return;
                    case 3:
                        this.addBullet(0, -20, -100, this.playerX - 10, this.playerY - 8);
                        this.addBullet(0, -5, -110, this.playerX - 5, this.playerY - 10);
                        this.addBullet(0, 5, -110, this.playerX + 5, this.playerY - 10);
                        this.addBullet(0, 20, -100, this.playerX + 10, this.playerY - 8);
                        this.shootTimer = 3;
                        return;
                    case 4:
                        this.addBullet(0, 0, -120, this.playerX, this.playerY - 10);
                        this.addBullet(0, -15, -120, this.playerX - 7, this.playerY - 8);
                        this.addBullet(0, 15, -120, this.playerX + 7, this.playerY - 8);
                        this.addBullet(0, -25, -110, this.playerX - 14, this.playerY - 6);
                        this.addBullet(0, 25, -110, this.playerX + 14, this.playerY - 6);
                        this.shootTimer = 2;
                        break;
                    default:
                        break;
                }
                return;
            case 1:
                switch(this.weaponLevel) {
                    case 1:
                        this.addBullet(2, -10, -90, this.playerX - 5, this.playerY - 10);
                        this.addBullet(2, 10, -90, this.playerX + 5, this.playerY - 10);
                        this.shootTimer = 3;
                        return;
                    case 2:
                        this.addBullet(2, -15, -100, this.playerX - 5, this.playerY - 10);
                        this.addBullet(2, 0, -100, this.playerX, this.playerY - 10);
                        this.addBullet(2, 15, -100, this.playerX + 5, this.playerY - 10);
                        this.shootTimer = 3;
                        return;
                    case 3:
                        this.addBullet(2, -20, -100, this.playerX - 10, this.playerY - 8);
                        this.addBullet(2, -5, -110, this.playerX - 5, this.playerY - 10);
                        this.addBullet(2, 5, -110, this.playerX + 5, this.playerY - 10);
                        this.addBullet(2, 20, -100, this.playerX + 10, this.playerY - 8);
                        this.shootTimer = 3;
                        return;
                    case 4:
                        this.addBullet(2, 0, -120, this.playerX, this.playerY - 10);
                        this.addBullet(2, -15, -120, this.playerX - 7, this.playerY - 8);
                        this.addBullet(2, 15, -120, this.playerX + 7, this.playerY - 8);
                        this.addBullet(2, -25, -110, this.playerX - 14, this.playerY - 6);
                        this.addBullet(2, 25, -110, this.playerX + 14, this.playerY - 6);
                        this.shootTimer = 2;
                        return;
                    default:
                        return;
                }
            // Type 2 fires straight shots with no sideways speed; more of them are added as the
            // level rises, up to seven at level 4.
            case 2:
                switch(this.weaponLevel) {
                    case 1:
                        this.addBullet(1, 0, -110, this.playerX - 3, this.playerY - 19);
                        this.addBullet(1, 0, -110, this.playerX + 3, this.playerY - 19);
                        this.shootTimer = 3;
                        return;
                    case 2:
                        this.addBullet(1, 0, -120, this.playerX - 2, this.playerY - 19);
                        this.addBullet(1, 0, -120, this.playerX + 2, this.playerY - 19);
                        this.addBullet(1, 0, -110, this.playerX - 5, this.playerY - 17);
                        this.addBullet(1, 0, -110, this.playerX + 5, this.playerY - 17);
                        this.shootTimer = 3;
                        return;
                    case 3:
                        this.addBullet(1, 0, -120, this.playerX, this.playerY - 19);
                        this.addBullet(1, 0, -120, this.playerX - 3, this.playerY - 17);
                        this.addBullet(1, 0, -120, this.playerX + 3, this.playerY - 17);
                        this.addBullet(1, 0, -110, this.playerX - 6, this.playerY - 14);
                        this.addBullet(1, 0, -110, this.playerX + 6, this.playerY - 14);
                        this.shootTimer = 3;
                        return;
                    case 4:
                        this.addBullet(1, 0, -130, this.playerX, this.playerY - 19);
                        this.addBullet(1, 0, -130, this.playerX - 3, this.playerY - 17);
                        this.addBullet(1, 0, -130, this.playerX + 3, this.playerY - 17);
                        this.addBullet(1, 0, -115, this.playerX - 6, this.playerY - 14);
                        this.addBullet(1, 0, -115, this.playerX + 6, this.playerY - 14);
                        this.addBullet(1, 0, -115, this.playerX - 9, this.playerY - 11);
                        this.addBullet(1, 0, -115, this.playerX + 9, this.playerY - 11);
                        this.shootTimer = 2;
                        break;
                    default:
                        break;
                }
                return;
            default:
                break;
        }
    }

    /**
     * Moves every active shot by its velocity, in tenths of a pixel. Leaving the screen and hits
     * are handled in updateBulletHits.
     */
    private void moveBullets() {
        for(int i = 39; i >= 0; --i) {
            if(this.bulletActive[i]) {
                // Pod shots gain 2 tenths a frame upward, so one that starts at -30 moves at -50
                // after 10 frames.
                if(this.bulletType[i] == 10 || this.bulletType[i] == 11 || this.bulletType[i] == 12) {
                    this.bulletVy[i] -= 2;
                }

                // The column's upward gain depends on its slot: slot 7 gains 2 and slot 5 gains 1,
                // so the five columns rise at different rates.
                if(this.bulletType[i] == 5) {
                    this.bulletVy[i] -= i % 5 == 0 ? 1 : i % 5;
                }

                this.bulletX[i] += this.bulletVx[i];
                this.bulletY[i] += this.bulletVy[i];
            }
        }

    }

    /**
     * Runs from drawBullets during paint, so hits are resolved after the frame's movement and the
     * hit sparks draw straight onto the frame. Each hit removes 6 HP, and the bomb types hit in
     * wide areas.
     */
    private void updateBulletHits(Graphics g) {
        // bombActive[2] is worked out again each paint: it becomes true only while a type 5 column
        // is still active.
        this.bombActive[2] = false;

        for(int i = 0; i < 40; ++i) {
            if(this.bulletActive[i]) {
                switch(this.bulletType[i]) {
                    case 0:
                    case 1:
                    case 2:
                    case 10:
                    case 11:
                    case 12:
                        // A shot is tested only while its tip is no more than 10 px above the
                        // screen and within its width; otherwise it is removed below.
                        if(this.bulletY[i] / 10 >= -10 && this.bulletX[i] / 10 >= 0 && this.bulletX[i] / 10 <= screenWidth) {
                            for(int j = 0; j < 20; ++j) {
                                if(this.enemyAlive[j] && Math.abs(this.bulletX[i] / 10 - this.enemyX[j]) <= this.enemyW[j] >> 1
                                    && Math.abs(this.bulletY[i] / 10 - this.enemyY[j]) <= this.enemyH[j] >> 1) {
                                    // The shot is removed but the enemy loop goes on, so one shot
                                    // can still damage every enemy it overlaps in that frame.
                                    this.bulletActive[i] = false;
                                    // An enemy dies only on a hit that lands when its HP is
                                    // already 0 or less. Worked case: 6 HP needs two hits, 6 to 0
                                    // and then the kill, and 1 HP also needs two.
                                    if(this.enemyHp[j] <= 0) {
                                        this.killEnemy(j);
                                    } else {
                                        this.enemyHit[j] = true;
                                        this.enemyHp[j] -= 6;
                                        if(this.frameCounter % 4 < 2) {
                                            g.drawImage(hitEffects[0], this.bulletX[i] / 10, this.bulletY[i] / 10, 3);
                                        } else {
                                            g.drawImage(hitEffects[1], this.bulletX[i] / 10, this.bulletY[i] / 10, 3);
                                        }
                                    }
                                }
                            }

                            // The boss takes shot damage only while it is attacking, within
                            // hitBoxSizes of its centre.
                            if(this.boss.active && this.boss.attacking && Math.abs(this.bulletX[i] / 10 - this.boss.centerX) <= this.hitBoxSizes[this.boss.bossType - 1][0]
                                && Math.abs(this.bulletY[i] / 10 - this.boss.centerY) <= this.hitBoxSizes[this.boss.bossType - 1][1]) {
                                this.bulletActive[i] = false;
                                Boss.takeDamageOf(this.boss, 6);
                                if(this.frameCounter % 4 < 2) {
                                    g.drawImage(hitEffects[0], this.bulletX[i] / 10, this.bulletY[i] / 10, 3);
                                } else {
                                    g.drawImage(hitEffects[1], this.bulletX[i] / 10, this.bulletY[i] / 10, 3);
                                }
                            }
                            break;
                        }

                        // Shots off the screen are freed here, since moveBullets never frees them.
                        this.bulletActive[i] = false;
                        break;
                    case 3:
                    case 4:
                        // bomb blasts hit every enemy on screen while the bomb lasts
                        if(!this.bombActive[this.bulletType[i] - 3]) {
                            this.bulletActive[i] = false;
                            break;
                        }

                        // Blast types 3 and 4 hit every live enemy on every frame while the bomb
                        // lasts, wherever the blast is.
                        for(int j = 0; j < 20; ++j) {
                            if(this.enemyAlive[j]) {
                                if(this.enemyHp[j] <= 0) {
                                    this.killEnemy(j);
                                } else {
                                    this.enemyHit[j] = true;
                                    this.enemyHp[j] -= 6;
                                }
                            }
                        }

                        // The boss is hit only within its hitbox plus 48 px of the blast.
                        if(this.boss.active && this.boss.attacking && Math.abs(this.bulletX[i] / 10 - this.boss.centerX) <= this.hitBoxSizes[this.boss.bossType - 1][0] + 48
                            && Math.abs(this.bulletY[i] / 10 - this.boss.centerY) <= this.hitBoxSizes[this.boss.bossType - 1][1] + 48) {
                            Boss.takeDamageOf(this.boss, 6);
                        }
                        break;
                    case 5:
                        // Setting the flag for each live column keeps bomb 2 active until the last
                        // column is gone.
                        this.bombActive[2] = true;
                        if(this.bulletY[i] / 10 + 66 < 0) {
                            this.bulletActive[i] = false;
                            break;
                        }

                        // A column hits enemies within 8 px across and 66 px along from its
                        // centre; it is removed once it is 66 px above the top.
                        for(int j = 0; j < 20; ++j) {
                            if(this.enemyAlive[j] && Math.abs(this.bulletX[i] / 10 - this.enemyX[j]) <= (this.enemyW[j] >> 1) + 8
                                && Math.abs(this.bulletY[i] / 10 - this.enemyY[j]) <= (this.enemyH[j] >> 1) + 66) {
                                if(this.enemyHp[j] <= 0) {
                                    this.killEnemy(j);
                                } else {
                                    this.enemyHit[j] = true;
                                    this.enemyHp[j] -= 6;
                                }
                            }
                        }

                        if(this.boss.active && this.boss.attacking && Math.abs(this.bulletX[i] / 10 - this.boss.centerX) <= this.hitBoxSizes[this.boss.bossType - 1][0] + 8
                            && Math.abs(this.bulletY[i] / 10 - this.boss.centerY) <= this.hitBoxSizes[this.boss.bossType - 1][1] + 66) {
                            // Columns deal 18 to the boss, three times a normal shot.
                            Boss.takeDamageOf(this.boss, 18);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Hits are resolved before the shots are drawn. Shots are hidden during the fly-in, after
     * death and during stage clear, but they still move and hit. Bomb blast types 3 and 4 have no
     * image here.
     */
    private void drawBullets(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        this.updateBulletHits(g);
        // Skipping the drawing does not stop the hit test above, which has already run.
        if(this.playerAlive && !this.spawnInvincible && !this.stageClear) {
            for(int i = 0; i < 40; ++i) {
                if(this.bulletActive[i]) {
                    switch(this.bulletType[i]) {
                        case 0:
                            g.drawImage(shot1Images[0], this.bulletX[i] / 10, this.bulletY[i] / 10, 3);
                            break;
                        case 1:
                            if(this.weaponLevel < 2) {
                                g.drawImage(shot2Images[0], this.bulletX[i] / 10, this.bulletY[i] / 10, 3);
                                break;
                            }
                            g.drawImage(shot2Images[1], this.bulletX[i] / 10, this.bulletY[i] / 10, 3);
                            break;
                        case 2:
                            g.drawImage(shotFireImages[0], this.bulletX[i] / 10, this.bulletY[i] / 10, 3);
                            break;
                        case 5:
                            g.drawImage(sa3Images[0], this.bulletX[i] / 10, this.bulletY[i] / 10, 3);
                            break;
                        case 10:
                            g.drawImage(subShotDanImages[0], this.bulletX[i] / 10, this.bulletY[i] / 10, 3);
                            break;
                        case 11:
                            g.drawImage(subShotDanImages[1], this.bulletX[i] / 10, this.bulletY[i] / 10, 3);
                            break;
                        case 12:
                            g.drawImage(subShotDanImages[3], this.bulletX[i] / 10, this.bulletY[i] / 10, 3);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Adds points and gives at most one extra life per call when the next threshold is reached.
     * bonusLevel drops back to 0 when score is below the first threshold, which is what a new
     * game's score of 0 does.
     */
    private void addScore(int points) {
        this.score += points;
        // A score that gained enough at once to pass two thresholds still gives one life now and
        // the next one on a later call.
        if(this.score < this.lifeThresholds[0] && this.bonusLevel != 0) {
            this.bonusLevel = 0;
        }

        if(this.bonusLevel < this.lifeThresholds.length && this.score >= this.lifeThresholds[this.bonusLevel]) {
            ++this.bonusLevel;
            ++this.lives;
        }

    }

    /**
     * Draws the text in shadowColor at all nine positions within 1 px, then in color on top,
     * giving a 1 px outline.
     */
    private static void drawShadowText(Graphics g, String text, int x, int y, int color, int shadowColor, int anchor) {
        g.setColor(shadowColor);

        for(byte dx = -1; dx <= 1; ++dx) {
            for(byte dy = -1; dy <= 1; ++dy) {
                g.drawString(text, x + dx, y + dy, anchor);
            }
        }

        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }

    // the first call builds the stage's wave list, later calls release one wave each, then the boss
    private void spawnStageEnemies() {
        // The schedule arrays are built in code for each stage; an unknown stage leaves
        // enemySchedule as it was.
        if(!this.enemyListLoaded) {
            int[] schedule;
            switch(this.stage) {
                case 1:
                    // Stage 1 has 68 ticks: its waves run from tick 31 to tick 2041, and the boss
                    // starts at tick 2071.
                    schedule = new int[68];
                    schedule[3] = 45;
                    schedule[5] = 13;
                    schedule[7] = 13;
                    schedule[9] = 44;
                    schedule[12] = 46;
                    schedule[16] = 40;
                    schedule[18] = 42;
                    schedule[20] = 43;
                    schedule[23] = 43;
                    schedule[24] = 45;
                    schedule[28] = 49;
                    schedule[30] = 43;
                    schedule[32] = 13;
                    schedule[36] = 46;
                    schedule[39] = 40;
                    schedule[42] = 13;
                    schedule[45] = 13;
                    schedule[48] = 40;
                    schedule[50] = 41;
                    schedule[52] = 49;
                    schedule[54] = 43;
                    schedule[58] = 42;
                    schedule[61] = 41;
                    schedule[62] = 41;
                    schedule[64] = 40;
                    this.enemySchedule = schedule;
                    break;
                case 2:
                    schedule = new int[110];
                    schedule[2] = 16;
                    schedule[3] = 12;
                    schedule[5] = 20;
                    schedule[8] = 46;
                    schedule[9] = 16;
                    schedule[11] = 11;
                    schedule[12] = 12;
                    schedule[13] = 14;
                    schedule[14] = 46;
                    schedule[17] = 18;
                    schedule[19] = 19;
                    schedule[21] = 20;
                    schedule[22] = 15;
                    schedule[25] = 18;
                    schedule[26] = 18;
                    schedule[27] = 18;
                    schedule[29] = 46;
                    schedule[31] = 19;
                    schedule[32] = 20;
                    schedule[33] = 18;
                    schedule[34] = 20;
                    schedule[35] = 13;
                    schedule[37] = 11;
                    schedule[38] = 20;
                    schedule[41] = 16;
                    schedule[44] = 46;
                    schedule[45] = 12;
                    schedule[46] = 11;
                    schedule[47] = 46;
                    schedule[48] = 18;
                    schedule[49] = 20;
                    schedule[52] = 18;
                    schedule[53] = 18;
                    schedule[54] = 19;
                    schedule[55] = 19;
                    schedule[56] = 18;
                    schedule[58] = 11;
                    schedule[61] = 12;
                    schedule[62] = 11;
                    schedule[63] = 46;
                    schedule[65] = 20;
                    schedule[67] = 18;
                    schedule[68] = 15;
                    schedule[71] = 18;
                    schedule[72] = 11;
                    schedule[74] = 13;
                    schedule[76] = 13;
                    schedule[78] = 16;
                    schedule[81] = 15;
                    schedule[83] = 11;
                    schedule[84] = 12;
                    schedule[85] = 11;
                    schedule[86] = 46;
                    schedule[87] = 11;
                    schedule[91] = 18;
                    schedule[92] = 12;
                    schedule[93] = 11;
                    schedule[94] = 12;
                    schedule[95] = 11;
                    schedule[96] = 46;
                    schedule[97] = 12;
                    schedule[99] = 19;
                    schedule[101] = 20;
                    schedule[103] = 13;
                    schedule[105] = 14;
                    schedule[107] = 18;
                    this.enemySchedule = schedule;
                    break;
                case 3:
                    schedule = new int[120];
                    schedule[1] = 50;
                    schedule[2] = 51;
                    schedule[5] = 50;
                    schedule[6] = 51;
                    schedule[8] = 51;
                    schedule[11] = 50;
                    schedule[13] = 58;
                    schedule[14] = 50;
                    schedule[16] = 46;
                    schedule[18] = 50;
                    schedule[21] = 51;
                    schedule[22] = 51;
                    schedule[24] = 50;
                    schedule[26] = 51;
                    schedule[28] = 51;
                    schedule[29] = 50;
                    schedule[31] = 50;
                    schedule[32] = 46;
                    schedule[35] = 50;
                    schedule[37] = 50;
                    schedule[39] = 51;
                    schedule[41] = 51;
                    schedule[42] = 58;
                    schedule[43] = 46;
                    schedule[44] = 51;
                    schedule[47] = 59;
                    schedule[48] = 50;
                    schedule[49] = 58;
                    schedule[51] = 59;
                    schedule[54] = 51;
                    schedule[57] = 51;
                    schedule[60] = 50;
                    schedule[62] = 51;
                    schedule[64] = 59;
                    schedule[66] = 51;
                    schedule[68] = 58;
                    schedule[71] = 58;
                    schedule[73] = 51;
                    schedule[75] = 59;
                    schedule[77] = 58;
                    schedule[79] = 46;
                    schedule[81] = 51;
                    schedule[83] = 52;
                    schedule[85] = 51;
                    schedule[87] = 50;
                    schedule[91] = 59;
                    schedule[94] = 50;
                    schedule[95] = 52;
                    schedule[96] = 50;
                    schedule[98] = 51;
                    schedule[101] = 53;
                    schedule[103] = 52;
                    schedule[105] = 51;
                    schedule[108] = 50;
                    schedule[111] = 51;
                    schedule[113] = 52;
                    schedule[114] = 58;
                    this.enemySchedule = schedule;
                    break;
                case 4:
                    schedule = new int[16];
                    schedule[2] = 70;
                    schedule[3] = 70;
                    schedule[5] = 70;
                    schedule[6] = 70;
                    schedule[9] = 70;
                    schedule[11] = 70;
                    schedule[13] = 70;
                    this.enemySchedule = schedule;
                    break;
                default:
                    break;
            }

            // Marking the list as loaded here means the first wave is released on the next spawn
            // tick, 30 frames later.
            this.enemyListLoaded = true;
            this.enemyScheduleIndex = 0;
        } else if(this.enemyScheduleIndex < this.enemySchedule.length) {
            System.out.println("createEnemy:" + this.enemyScheduleIndex);
            this.spawnWave(this.enemySchedule[this.enemyScheduleIndex++]);
        } else if(this.enemyScheduleIndex++ == this.enemySchedule.length) {
            this.bossActive = true;
            this.boss.active = true;
        }

    }

    /**
     * Fills the highest free slot whose burst has ended. If none is free the enemy is dropped. The
     * size comes from the type's loaded sprite and HP from enemyHpTable, so the sprite must be
     * loaded for the current stage.
     */
    private void spawnEnemy(int type, int x, int y, int state, int dropType) {
        for(int i = 19; i >= 0; --i) {
            // A slot still playing its burst (death timer under 18) is not taken, so the explosion
            // is not cut short.
            if(!this.enemyAlive[i] && this.enemyDeathTimer[i] >= 18) {
                this.enemyAlive[i] = true;
                this.enemyDeathTimer[i] = 99;
                this.enemyAge[i] = 0;
                this.enemyHit[i] = false;
                this.enemyFiring[i] = false;
                this.enemyType[i] = type;
                this.enemyX[i] = x;
                this.enemyY[i] = y;
                this.enemyState[i] = state;
                this.enemyDropType[i] = dropType;
                this.enemyVx[i] = 0;
                this.enemyVy[i] = 0;
                // Type 49 uses the type 13 sprite and index 3 of the HP table, giving 6 HP.
                if(type == 49) {
                    this.enemyW[i] = enemyImages[13][0].getWidth();
                    this.enemyH[i] = enemyImages[13][0].getHeight();
                    this.enemyHp[i] = this.enemyHpTable[3];
                    this.enemyMaxHp[i] = this.enemyHp[i];
                    return;
                }

                // Any other type uses its own sprite row and HP index type - 10; type 46, for
                // example, reads index 36 and gets 6 HP.
                if(type != 43 && type != 47) {
                    this.enemyW[i] = enemyImages[type][0].getWidth();
                    this.enemyH[i] = enemyImages[type][0].getHeight();
                    this.enemyHp[i] = this.enemyHpTable[type - 10];
                    this.enemyMaxHp[i] = this.enemyHp[i];
                    return;
                }

                // Types 43 and 47 use the type 40 sprite and index 30, giving 1 HP.
                this.enemyW[i] = enemyImages[40][0].getWidth();
                this.enemyH[i] = enemyImages[40][0].getHeight();
                this.enemyHp[i] = this.enemyHpTable[30];
                this.enemyMaxHp[i] = this.enemyHp[i];
                return;
            }
        }

    }

    /**
     * Spawns with drop type 99, so nothing drops on death.
     */
    private void spawnEnemyAt(int type, int x, int y, int state) {
        this.spawnEnemy(type, x, y, state, 99);
    }

    /**
     * Passes an explicit drop type; the callers pass either 99 or the player's current weaponType.
     */
    private void spawnEnemyWithDrop(int type, int x, int y, int state, int dropType) {
        this.spawnEnemy(type, x, y, state, dropType);
    }

    /**
     * Turns a schedule code into enemies. The code is not the enemy type: wave 41 spawns type 13
     * and wave 52 spawns types 50 and 51. Codes 0, 29, 55 and unknown codes spawn nothing.
     */
    private void spawnWave(int wave) {
        byte count;
        switch(wave) {
            case 0:
                return;
            case 10:
                this.spawnEnemyAt(10, screenWidth / 5, -10, 0);
                this.spawnEnemyAt(10, screenWidth / 5 * 2, -60, 0);
                this.spawnEnemyAt(10, screenWidth / 5 * 3, -20, 0);
                this.spawnEnemyAt(10, screenWidth / 5 * 4, -70, 0);
                this.spawnEnemyAt(10, screenWidth / 5, -70, 0);
                return;
            case 11:
                this.spawnEnemyAt(11, screenWidth / 3, -22, 1);
                this.spawnEnemyAt(11, screenWidth / 3 * 2, -66, 2);
                return;
            case 12:
                this.spawnEnemyAt(12, screenWidth >> 2, -23, 1);
                this.spawnEnemyAt(12, screenWidth >> 1, -50, 2);
                this.spawnEnemyAt(12, screenWidth / 3 * 2, -50, 1);
                return;
            case 13:
                // Two pairs enter from off screen at each side. State 1 flies down and right, and
                // state -1 flies down and left.
                this.spawnEnemyAt(13, -15, 0, 1);
                this.spawnEnemyAt(13, -45, 0, 1);
                this.spawnEnemyAt(13, screenWidth + 15, 0, -1);
                this.spawnEnemyAt(13, screenWidth + 45, 0, -1);
                return;
            case 14:
                this.spawnEnemyWithDrop(13, screenWidth / 3, -22, 14, 99);
                return;
            case 15:
                this.spawnEnemyWithDrop(13, screenWidth >> 1, -22, 15, 99);
                return;
            case 16:
                this.spawnEnemyWithDrop(12, screenWidth / 3 * 2, -22, 16, 99);
                return;
            case 17:
                this.spawnEnemyAt(11, screenWidth / 3, -22, 1);
                this.spawnEnemyAt(12, screenWidth >> 1, -80, 3);
                this.spawnEnemyAt(11, screenWidth / 3 * 2, -66, 2);
                this.spawnEnemyAt(12, screenWidth / 3, -22, 2);
                return;
            case 18:
                // nextInt() % 3 lies in -2 to 2, so abs gives 0 to 2 and the count is 3 to 5. With
                // 4 enemies the x positions are 48, 96, 144 and 192. Start y is 0 to -91, and
                // state 1 to 4 sets the fall speed.
                count = (byte) (Math.abs(this.random.nextInt() % 3) + 3);
                for(int i = 1; i <= count; ++i) {
                    this.spawnEnemyAt(12, screenWidth / (count + 1) * i, -Math.abs(this.random.nextInt() % 70 + 22), Math.abs(this.random.nextInt() % 4) + 1);
                }
                return;
            case 19:
                // The count is 0 to 2 here, so this wave can spawn nothing.
                count = (byte) Math.abs(this.random.nextInt() % 3);
                for(int i = 1; i <= count; ++i) {
                    this.spawnEnemyAt(11, screenWidth / (count + 1) * i, -Math.abs(this.random.nextInt() % 70 + 22), Math.abs(this.random.nextInt() % 4) + 1);
                }
                return;
            case 20:
                // Spawns 0 to 3 enemies at quarter widths, each either type 12 or type 11 by the
                // sign of a random int.
                count = (byte) Math.abs(this.random.nextInt() % 4);
                for(int i = 1; i <= count; ++i) {
                    if(this.random.nextInt() < 0) {
                        this.spawnEnemyAt(12, screenWidth / 4 * i, -Math.abs(this.random.nextInt() % 70 + 22), Math.abs(this.random.nextInt() % 4) + 1);
                    } else {
                        this.spawnEnemyAt(11, screenWidth / 4 * i, -Math.abs(this.random.nextInt() % 70 + 22), Math.abs(this.random.nextInt() % 4) + 1);
                    }
                }
                return;
            case 29:
                return;
            case 40:
                this.spawnEnemyAt(40, screenWidth >> 2, -20, 0);
                this.spawnEnemyAt(40, screenWidth >> 1, 0, 0);
                this.spawnEnemyAt(40, (screenWidth >> 2) * 3, -20, 0);
                return;
            case 41:
                this.spawnEnemyAt(13, -15, -30, 1);
                this.spawnEnemyAt(13, -75, 0, 1);
                this.spawnEnemyAt(13, screenWidth + 15, -30, -1);
                this.spawnEnemyAt(13, screenWidth + 45, 0, -1);
                return;
            case 42:
                this.spawnEnemyAt(41, -20, -20, 0);
                this.spawnEnemyAt(41, screenWidth + 20, -20, 1);
                return;
            case 43:
                this.spawnEnemyAt(42, -30, -30, 0);
                this.spawnEnemyAt(42, screenWidth + 30, -30, 1);
                return;
            case 44:
                this.spawnEnemyAt(43, -30, screenHeight + 30, 0);
                this.spawnEnemyAt(43, screenWidth + 30, screenHeight + 30, 1);
                return;
            case 45:
                this.spawnEnemyAt(40, 5, -30, 0);
                this.spawnEnemyAt(40, (screenWidth >> 2) * 3, -20, 0);
                this.spawnEnemyAt(40, screenWidth - 5, -30, 0);
                this.spawnEnemyAt(40, screenWidth >> 2, -20, 0);
                return;
            case 46:
                // These carriers drop an item of the player's current weapon type, so shooting one
                // raises the weapon level.
                this.spawnEnemyWithDrop(46, screenWidth / 3, 0, 0, this.weaponType);
                return;
            case 47:
                this.spawnEnemyWithDrop(46, screenWidth / 3 * 2, 0, 0, this.weaponType);
                return;
            case 48:
                this.spawnEnemyWithDrop(46, screenWidth >> 1, 0, 0, this.weaponType);
                return;
            case 49:
                this.spawnEnemyAt(49, screenWidth >> 2, 0, 0);
                this.spawnEnemyAt(49, screenWidth >> 1, -30, 0);
                this.spawnEnemyAt(49, (screenWidth >> 2) * 3, -20, 0);
                return;
            case 50:
                this.spawnEnemyAt(50, screenWidth >> 2, -36, 2);
                this.spawnEnemyAt(50, screenWidth >> 1, -18, 1);
                this.spawnEnemyAt(50, screenWidth / 4 * 3, -25, 2);
                return;
            case 51:
                this.spawnEnemyAt(51, screenWidth / 5, -10, 0);
                this.spawnEnemyAt(51, screenWidth / 5 * 3, -10, 0);
                this.spawnEnemyAt(51, screenWidth / 5 * 2, -80, 0);
                this.spawnEnemyAt(51, screenWidth / 5 * 4, -80, 0);
                return;
            case 52:
                this.spawnEnemyAt(50, 35, -22, 1);
                this.spawnEnemyAt(51, 85, -69, 1);
                this.spawnEnemyAt(50, 133, -40, 1);
                return;
            case 53:
                count = (byte) (Math.abs(this.random.nextInt() % 3) + 3);
                for(int i = 1; i <= count; ++i) {
                    this.spawnEnemyAt(50, screenWidth / (count + 1) * i, -Math.abs(this.random.nextInt() % 70 + 22), Math.abs(this.random.nextInt() % 3) + 1);
                }
                return;
            case 54:
                count = (byte) (Math.abs(this.random.nextInt() % 3) + 3);
                for(int i = 1; i <= count; ++i) {
                    this.spawnEnemyAt(51, screenWidth / (count + 1) * i, -Math.abs(this.random.nextInt() % 70 + 22), Math.abs(this.random.nextInt() % 3) + 1);
                }
                return;
            case 55:
                return;
            case 58:
                this.spawnEnemyWithDrop(46, screenWidth / 3, -18, 58, this.weaponType);
                return;
            case 59:
                this.spawnEnemyAt(51, screenWidth / 5 * 2, -80, 0);
                this.spawnEnemyAt(51, screenWidth / 5 * 4, -80, 0);
                this.spawnEnemyWithDrop(46, screenWidth >> 1, -18, 59, this.weaponType);
                return;
            case 60:
                this.spawnEnemyAt(50, screenWidth / 5 * 2, -80, 0);
                this.spawnEnemyAt(50, screenWidth / 5 * 4, -80, 0);
                this.spawnEnemyWithDrop(46, screenWidth / 3 * 2, -18, 60, this.weaponType);
                return;
            case 70:
                // Four fast type 59 enemies drop from x 10 to 165 and start up to 99 px above the
                // screen.
                this.spawnEnemyAt(59, 10 + Math.abs(this.random.nextInt() % 156), -Math.abs(this.random.nextInt() % 100), 1);
                this.spawnEnemyAt(59, 10 + Math.abs(this.random.nextInt() % 156), -Math.abs(this.random.nextInt() % 100), 1);
                this.spawnEnemyAt(59, 10 + Math.abs(this.random.nextInt() % 156), -Math.abs(this.random.nextInt() % 100), 1);
                this.spawnEnemyAt(59, 10 + Math.abs(this.random.nextInt() % 156), -Math.abs(this.random.nextInt() % 100), 1);
                break;
            default:
                break;
        }

    }

    /**
     * Sets each live enemy's velocity from its type and state, then moves it. A slot outside the
     * play area is marked dead without a burst, and its 99 death timer frees it at once.
     */
    private void updateEnemies() {
        for(int i = 0; i < 20; ++i) {
            // The area reaches 100 px past the sides and top but only 50 px below, so enemies
            // leave soon after passing the bottom.
            if(this.enemyX[i] >= -100 && this.enemyX[i] <= screenWidth + 100 && this.enemyY[i] >= -100 && this.enemyY[i] <= screenHeight + 50) {
                if(this.enemyAlive[i]) {
                    switch(this.enemyType[i]) {
                        case 10:
                            // Type 10 falls 2 px a frame. State 1 lasts a single frame once past a
                            // third of the height, which is when enemyShoot fires its one volley.
                            this.enemyVy[i] = this.speed + 1;
                            switch(this.enemyState[i]) {
                                case 0:
                                    if(this.enemyY[i] >= screenHeight / 3) {
                                        ++this.enemyState[i];
                                    }
                                    break;
                                case 1:
                                    ++this.enemyState[i];
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 11:
                            // On stage 1, type 11 falls 2 px a frame and goes through states 100
                            // to 102. State 101 lasts one frame past a third of the height, and
                            // enemyShoot fires then.
                            if(this.stage == 1) {
                                if(this.enemyState[i] < 100 && this.enemyState[i] >= 0) {
                                    this.enemyVy[i] = 2;
                                    this.enemyState[i] = 100;
                                }

                                switch(this.enemyState[i]) {
                                    case 100:
                                        if(this.enemyType[i] == 11 && this.enemyY[i] >= screenHeight / 3) {
                                            ++this.enemyState[i];
                                        }

                                        if(this.enemyType[i] == 12 && this.enemyY[i] >= screenHeight >> 1) {
                                            ++this.enemyState[i];
                                        }
                                        break;
                                    case 101:
                                        ++this.enemyState[i];
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            }

                            if(this.enemyState[i] < 100 && this.enemyState[i] >= 0) {
                                if(this.enemyType[i] == 11) {
                                    this.enemyVy[i] = 2;
                                }

                                if(this.enemyType[i] == 12) {
                                    this.enemyVy[i] = 5;
                                }

                                this.enemyState[i] = 100;
                            }

                            switch(this.enemyState[i]) {
                                case 100:
                                    if(this.enemyType[i] == 11 && this.enemyY[i] >= screenHeight / 3) {
                                        ++this.enemyState[i];
                                    }

                                    if(this.enemyType[i] == 12 && this.enemyY[i] >= screenHeight >> 1) {
                                        ++this.enemyState[i];
                                    }
                                    break;
                                case 101:
                                    ++this.enemyState[i];
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 12:
                            if(this.enemyState[i] < 100 && this.enemyState[i] >= 0) {
                                // Type 12 falls at speed plus its spawn state: with speed 1, state
                                // 3 gives 4 px a frame. It fires once at state 101, on reaching
                                // half the height.
                                this.enemyVy[i] = this.speed + this.enemyState[i];
                                this.enemyState[i] = 100;
                            }

                            switch(this.enemyState[i]) {
                                case 100:
                                    if(this.enemyType[i] == 11 && this.enemyY[i] >= screenHeight / 3) {
                                        ++this.enemyState[i];
                                    }

                                    if(this.enemyType[i] == 12 && this.enemyY[i] >= screenHeight >> 1) {
                                        ++this.enemyState[i];
                                    }
                                    break;
                                case 101:
                                    ++this.enemyState[i];
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 13:
                            // Side entrants (state 1 or -1) fly diagonally at 4 px a frame and
                            // switch to state 0, which is the only state in which they fire, 30
                            // frames after spawning. States 14 to 16 dive straight down at 7 px a
                            // frame and never fire.
                            switch(this.enemyState[i]) {
                                case -1:
                                    this.enemyVy[i] = 4;
                                    this.enemyVx[i] = -4;
                                    this.enemyState[i] = 0;
                                    break;
                                case 1:
                                    this.enemyVy[i] = 4;
                                    this.enemyVx[i] = 4;
                                    this.enemyState[i] = 0;
                                    break;
                                case 14:
                                case 15:
                                case 16:
                                    this.enemyVy[i] = 7;
                                    this.enemyState[i] = 99;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 29:
                            switch(this.enemyState[i]) {
                                case 0:
                                    this.enemyVx[i] = 3;
                                    this.enemyVy[i] = 5;
                                    break;
                                case 1:
                                    this.enemyVx[i] = -3;
                                    this.enemyVy[i] = 5;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 39:
                            switch(this.enemyState[i]) {
                                case 0:
                                    this.enemyVx[i] = 3;
                                    this.enemyVy[i] = -5;
                                    break;
                                case 1:
                                    this.enemyVx[i] = -3;
                                    this.enemyVy[i] = -5;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 40:
                            this.enemyVy[i] = 3;
                            switch(this.enemyState[i]) {
                                case 0:
                                    // Type 40 falls 3 px a frame and reaches state 1 once past a
                                    // quarter of the height. In that same frame enemyShoot fires
                                    // its pair, and the state then moves on.
                                    if(this.enemyY[i] >= screenHeight >> 2) {
                                        ++this.enemyState[i];
                                    }
                                    break;
                                case 1:
                                    ++this.enemyState[i];
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 41:
                            switch(this.enemyState[i]) {
                                case 0:
                                    this.enemyVx[i] = 3;
                                    this.enemyVy[i] = 5;
                                    if(this.enemyX[i] >= screenWidth / 3) {
                                        this.enemyState[i] = 2;
                                    }
                                    break;
                                case 1:
                                    this.enemyVx[i] = -3;
                                    this.enemyVy[i] = 5;
                                    if(this.enemyX[i] <= screenWidth / 3 * 2) {
                                        this.enemyState[i] = 2;
                                    }
                                    break;
                                case 2:
                                    ++this.enemyState[i];
                                    break;
                                case 3:
                                    // In state 3 the fall speed drops by 1 on frames where y is a
                                    // multiple of 4, so the enemy slows and can turn back up.
                                    if(this.enemyY[i] % 4 == 0) {
                                        --this.enemyVy[i];
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 42:
                            // Type 42 glides in until a third of the way across, stops for its one
                            // volley at state 2, then falls 3 px a frame.
                            switch(this.enemyState[i]) {
                                case 0:
                                    this.enemyVx[i] = 3;
                                    this.enemyVy[i] = 3;
                                    if(this.enemyX[i] >= screenWidth / 3) {
                                        this.enemyVx[i] = 0;
                                        this.enemyVy[i] = 0;
                                        this.enemyState[i] = 2;
                                    }
                                    break;
                                case 1:
                                    this.enemyVx[i] = -3;
                                    this.enemyVy[i] = 3;
                                    if(this.enemyX[i] <= screenWidth / 3 * 2) {
                                        this.enemyVx[i] = 0;
                                        this.enemyVy[i] = 0;
                                        this.enemyState[i] = 2;
                                    }
                                    break;
                                case 2:
                                    ++this.enemyState[i];
                                    break;
                                case 3:
                                    this.enemyVy[i] = 3;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 43:
                            // Type 43 climbs diagonally from below the screen until x reaches
                            // three quarters or one quarter of the width. It then falls at 3 px a
                            // frame in state 2, which is the frame enemyShoot fires in.
                            switch(this.enemyState[i]) {
                                case 0:
                                    this.enemyVx[i] = 3;
                                    this.enemyVy[i] = -3;
                                    if(this.enemyX[i] >= screenWidth / 4 * 3) {
                                        this.enemyVx[i] = 0;
                                        this.enemyVy[i] = 3;
                                        this.enemyState[i] = 2;
                                    }
                                    break;
                                case 1:
                                    this.enemyVx[i] = -3;
                                    this.enemyVy[i] = -3;
                                    if(this.enemyX[i] <= screenWidth / 4) {
                                        this.enemyVx[i] = 0;
                                        this.enemyVy[i] = 3;
                                        this.enemyState[i] = 2;
                                    }
                                    break;
                                case 2:
                                    this.enemyState[i] = 3;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 46:
                            // Falls at twice speed plus 1, which is 3 px a frame at speed 1.
                            this.enemyVy[i] = (this.speed << 1) + 1;
                            break;
                        case 47:
                            // Zigzags: it moves right until past the centre, then left until off
                            // the left edge, then right again.
                            switch(this.enemyState[i]) {
                                case 0:
                                    this.enemyVx[i] = 2;
                                    this.enemyVy[i] = 2;
                                    if(this.enemyX[i] > screenWidth >> 1) {
                                        this.enemyState[i] = 1;
                                    }
                                    break;
                                case 1:
                                    this.enemyVx[i] = -2;
                                    this.enemyVy[i] = 2;
                                    if(this.enemyX[i] < 0) {
                                        this.enemyState[i] = 0;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 49:
                            this.enemyVy[i] = 6;
                            // Once past a quarter of the height the state runs 1, 2, 3, 4, 5, 0,
                            // 1, and so on, one step a frame. State 2 fires, so it fires a pair
                            // every 6 frames while falling 6 px a frame.
                            switch(this.enemyState[i]) {
                                case 0:
                                    if(this.enemyY[i] >= screenHeight >> 2) {
                                        ++this.enemyState[i];
                                    }
                                    break;
                                case 1:
                                    ++this.enemyState[i];
                                    break;
                                case 2:
                                    ++this.enemyState[i];
                                    break;
                                case 3:
                                    ++this.enemyState[i];
                                    break;
                                case 4:
                                    ++this.enemyState[i];
                                    break;
                                case 5:
                                    this.enemyState[i] = 0;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 50:
                            // Spawn states 0 to 9 set the fall speed to speed plus state, so state
                            // 2 gives 3 px a frame. State 11 lasts one frame at a third of the
                            // height, which is the frame it fires.
                            if(this.enemyState[i] >= 0 && this.enemyState[i] < 10) {
                                this.enemyVx[i] = 0;
                                this.enemyVy[i] = this.speed + this.enemyState[i];
                                this.enemyState[i] = 10;
                            }

                            // Spawn state 58 falls at speed plus 1 and moves on to 59, which the
                            // switch below does not handle, so it never fires.
                            if(this.enemyState[i] == 58) {
                                this.enemyVx[i] = 0;
                                this.enemyVy[i] = this.speed + 1;
                                ++this.enemyState[i];
                            }

                            switch(this.enemyState[i]) {
                                case 10:
                                    if(this.enemyY[i] >= screenHeight / 3) {
                                        this.enemyState[i] = 11;
                                    }
                                    break;
                                case 11:
                                    this.enemyState[i] = 12;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 51:
                            // From state 0 it falls 4 px a frame, then 2 px from a third of the
                            // height as state 1. After that the state rises one per frame, firing
                            // at 5, until state 10 fixes the fall at 5 px. Spawn states 1 to 3
                            // skip the fall, stay still with velocity 0 and fire when they reach
                            // 5.
                            switch(this.enemyState[i]) {
                                case 0:
                                    this.enemyVy[i] = 4;
                                    if(this.enemyY[i] >= screenHeight / 3) {
                                        this.enemyVy[i] = 2;
                                        ++this.enemyState[i];
                                    }
                                    break;
                                case 10:
                                    this.enemyVy[i] = 5;
                                    break;
                                default:
                                    ++this.enemyState[i];
                                    break;
                            }
                            break;
                        case 52:
                            // Type 52 falls at speed plus 1 until within one step of a third of
                            // the height. It then sets a fall four times speed and raises
                            // enemyFiring, which makes enemyShoot fire once.
                            switch(this.enemyState[i]) {
                                case 1:
                                    this.enemyVy[i] = this.speed + 1;
                                    ++this.enemyState[i];
                                    break;
                                case 2:
                                    if(Math.abs(this.enemyY[i] - screenHeight / 3) < this.enemyVy[i]) {
                                        ++this.enemyState[i];
                                    }
                                    break;
                                case 3:
                                    this.enemyVy[i] = this.speed << 2;
                                    this.enemyFiring[i] = true;
                                    ++this.enemyState[i];
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 59:
                            this.enemyVy[i] = 15;
                            break;
                        default:
                            break;
                    }

                    // Enemy positions are whole pixels, unlike the shots.
                    this.enemyX[i] += this.enemyVx[i];
                    this.enemyY[i] += this.enemyVy[i];
                }
            } else {
                this.enemyAlive[i] = false;
            }
        }

    }

    /**
     * Fires a numbered volley from (x, y) and marks the shooter slot through addEnemyBullet.
     * Velocities are in tenths of a pixel per frame.
     */
    private void fireEnemyPattern(int pattern, int x, int y, int shooter) {
        switch(pattern) {
            case 0:
                this.addEnemyBullet(2, x, y, -40, 20, shooter);
                this.addEnemyBullet(2, x, y, -10, 25, shooter);
                this.addEnemyBullet(2, x, y, 10, 25, shooter);
                this.addEnemyBullet(2, x, y, 40, 25, shooter);
                return;
            case 1:
                this.addEnemyBullet(0, x, y, -8, 15, shooter);
                this.addEnemyBullet(0, x, y, 0, 18, shooter);
                this.addEnemyBullet(0, x, y, 8, 15, shooter);
                return;
            case 2:
                // Two aimed shots, one at the ship and one 10 px to its right. aimAt with scale 4
                // sets the larger axis to 16 tenths, or 1.6 px a frame.
                this.aimVector = aimAt(x, y, this.playerX, this.playerY, 4);
                this.addEnemyBullet(0, x, y, this.aimVector[0], this.aimVector[1], shooter);
                this.aimVector = aimAt(x, y, this.playerX + 10, this.playerY, 4);
                this.addEnemyBullet(0, x, y, this.aimVector[0], this.aimVector[1], shooter);
                return;
            case 3:
                this.addEnemyBullet(0, x - 5, y, 0, 35, shooter);
                return;
            case 4:
                this.addEnemyBullet(0, x, y, -40, 60, shooter);
                this.addEnemyBullet(0, x, y, -10, 65, shooter);
                this.addEnemyBullet(0, x, y, 10, 65, shooter);
                this.addEnemyBullet(0, x, y, 40, 65, shooter);
                return;
            case 5:
                this.addEnemyBullet(0, x - 5, y, 0, 80, shooter);
                this.addEnemyBullet(0, x + 5, y, 0, 80, shooter);
                break;
            default:
                break;
        }

    }

    /**
     * Decides for each live enemy whether it fires this frame, from its type and state. Most types
     * fire on a state that lasts one frame, so each fires a single volley.
     */
    private void enemyShoot() {
        for(int i = 0; i < 20; ++i) {
            if(this.enemyAlive[i]) {
                switch(this.enemyType[i]) {
                    case 10:
                        if(this.enemyState[i] == 1) {
                            // A random int is negative about half the time, choosing between the
                            // two patterns.
                            if(this.random.nextInt() < 0) {
                                this.fireEnemyPattern(1, this.enemyX[i], this.enemyY[i], i);
                                break;
                            }
                            this.fireEnemyPattern(2, this.enemyX[i], this.enemyY[i], i);
                        }
                        break;
                    case 11:
                    case 12:
                        if(this.enemyState[i] == 101) {
                            if(this.random.nextInt() < 0) {
                                this.fireEnemyPattern(1, this.enemyX[i], this.enemyY[i], i);
                                break;
                            }
                            this.fireEnemyPattern(2, this.enemyX[i], this.enemyY[i], i);
                        }
                        break;
                    case 13:
                        // The age counts up on every frame, but the shot only fires on the frame
                        // it reaches 30 and only while in state 0.
                        if(++this.enemyAge[i] == 30 && this.enemyState[i] == 0) {
                            this.fireEnemyPattern(1, this.enemyX[i], this.enemyY[i], i);
                        }
                        break;
                    case 20:
                        ++this.enemyAge[i];
                        break;
                    case 40:
                        if(this.enemyState[i] == 1) {
                            this.fireEnemyPattern(5, this.enemyX[i], this.enemyY[i], i);
                        }
                        break;
                    case 41:
                        if(this.enemyState[i] == 2) {
                            this.fireEnemyPattern(2, this.enemyX[i], this.enemyY[i], i);
                        }
                        break;
                    case 42:
                        if(this.enemyState[i] == 2) {
                            this.fireEnemyPattern(4, this.enemyX[i], this.enemyY[i], i);
                        }
                        break;
                    case 43:
                        // The vy check matches the frame in which updateEnemies set fall speed 3
                        // and state 2.
                        if(this.enemyVy[i] == 3 && this.enemyState[i] == 2) {
                            this.fireEnemyPattern(4, this.enemyX[i], this.enemyY[i], i);
                        }
                        break;
                    case 49:
                        if(this.enemyState[i] == 2) {
                            this.fireEnemyPattern(5, this.enemyX[i], this.enemyY[i], i);
                        }
                        break;
                    case 50:
                        if(this.enemyState[i] == 11) {
                            if(this.random.nextInt() < 0) {
                                this.fireEnemyPattern(2, this.enemyX[i], this.enemyY[i], i);
                                break;
                            }
                            this.fireEnemyPattern(1, this.enemyX[i], this.enemyY[i], i);
                        }
                        break;
                    case 51:
                        if(this.enemyState[i] == 5) {
                            if(this.random.nextInt() < 0) {
                                this.fireEnemyPattern(1, this.enemyX[i], this.enemyY[i], i);
                                break;
                            }
                            this.fireEnemyPattern(2, this.enemyX[i], this.enemyY[i], i);
                        }
                        break;
                    case 52:
                        if(this.enemyFiring[i]) {
                            this.fireEnemyPattern(1, this.enemyX[i], this.enemyY[i], i);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Drops any item set for the enemy, scores ten points per point of starting HP, and starts the
     * burst by setting the death timer to 0. Worked case: a type 13 with 6 HP scores 60.
     */
    private void killEnemy(int index) {
        if(this.enemyDropType[index] < 4) {
            this.addItem(this.enemyDropType[index], this.enemyX[index], this.enemyY[index]);
        }

        // maxHp is used because current HP is 0 or below when the kill lands.
        this.addScore(this.enemyMaxHp[index] * 10);
        this.enemyAlive[index] = false;
        this.enemyDeathTimer[index] = 0;
    }

    /**
     * Takes the highest free slot. When all 80 are in use the shot is dropped and the shooter is
     * not marked as firing. x and y come in as pixels and are stored in tenths.
     */
    private void addEnemyBullet(int type, int x, int y, int vx, int vy, int shooter) {
        for(int i = 79; i >= 0; --i) {
            if(!this.enemyBulletActive[i]) {
                this.enemyBulletActive[i] = true;
                this.enemyBulletType[i] = type;
                this.enemyBulletX[i] = x * 10;
                this.enemyBulletY[i] = y * 10;
                this.enemyBulletVx[i] = vx;
                this.enemyBulletVy[i] = vy;
                // A type 3 shot bursts after 11 frames, once updateEnemyBullets has counted its
                // timer from 10 down past 0.
                if(type == 3) {
                    this.enemyBulletTimer[i] = 10;
                } else {
                    this.enemyBulletTimer[i] = 0;
                }

                // 999 marks a bullet that no enemy slot owns
                if(shooter != 999) {
                    this.enemyFiring[shooter] = true;
                    return;
                }
                break;
            }
        }

    }

    /**
     * Draws from slot 79 down, so lower slots are drawn on top. Types 0 to 3 are still images;
     * types outside 0 to 4 are not drawn.
     */
    private void drawEnemyBullets(Graphics g) {
        for(int i = 79; i >= 0; --i) {
            if(this.enemyBulletActive[i]) {
                switch(this.enemyBulletType[i]) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        g.drawImage(this.enemyShotImages[this.enemyBulletType[i]][0], this.enemyBulletX[i] / 10, this.enemyBulletY[i] / 10, 3);
                        break;
                    case 4:
                        // The type 4 beam steps through its four frames, one every 2 paints.
                        g.drawImage(this.enemyShotImages[this.enemyBulletType[i]][this.frameCounter % 8 / 2], this.enemyBulletX[i] / 10, this.enemyBulletY[i] / 10, 3);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Moves every active enemy shot by its velocity. A type 4 beam is placed on the boss for its
     * first 26 frames (timer 0 to -25), at an offset below the centre read from the boss plus 84
     * px, and after that it moves by its own velocity.
     */
    private void moveEnemyBullets() {
        for(int i = 79; i >= 0; --i) {
            if(this.enemyBulletActive[i]) {
                // type 4 is a beam that stays attached to the boss for a while
                if(this.enemyBulletType[i] == 4 && this.enemyBulletTimer[i] > -26) {
                    this.enemyBulletX[i] = this.boss.centerX * 10;
                    this.enemyBulletY[i] = (this.boss.centerY + this.boss.firePoints[7][1] + this.boss.animCounters[0] + 84) * 10;
                } else {
                    this.enemyBulletX[i] += this.enemyBulletVx[i];
                    this.enemyBulletY[i] += this.enemyBulletVy[i];
                }
            }
        }

    }

    /**
     * Counts down each shot's timer, bursts type 3 shots and frees shots that leave the screen.
     * Each hit on the ship costs 10 health, and a life is lost through playerHit once health
     * reaches 0.
     */
    private void updateEnemyBullets() {
        for(int i = 79; i >= 0; --i) {
            if(this.enemyBulletActive[i]) {
                --this.enemyBulletTimer[i];
                // type 3 bursts into a ring of bullets when its timer runs out
                if(this.enemyBulletType[i] == 3 && this.enemyBulletTimer[i] < 0) {
                    this.enemyBulletActive[i] = false;
                    int x = this.enemyBulletX[i] / 10;
                    int y = this.enemyBulletY[i] / 10;

                    // Every second one of the 33 circle points gives 17 shots. Each moves at twice
                    // the point, 2 px a frame; the first and last points are both (10, 0), so two
                    // of them travel together to the right.
                    for(int j = 0; j < this.circleX.length; j += 2) {
                        this.addEnemyBullet(0, x, y, this.circleX[j] * 2, this.circleY[j] * 2, 999);
                    }
                }

                // The screen test is strict at 0 to the screen size, so shots are removed as soon
                // as their centre leaves the screen.
                if(this.enemyBulletX[i] / 10 >= 0 && this.enemyBulletX[i] / 10 <= screenWidth && this.enemyBulletY[i] / 10 >= 0 && this.enemyBulletY[i] / 10 <= screenHeight) {
                    if(this.playerAlive && Math.abs(this.enemyBulletX[i] / 10 - this.playerX) <= this.shipHalfSize[0] + this.hitBoxes[this.enemyBulletType[i]][0]
                        && Math.abs(this.enemyBulletY[i] / 10 - this.playerY) <= this.shipHalfSize[1] + this.hitBoxes[this.enemyBulletType[i]][1]) {
                        // The beam is not used up by a hit, so it drains 10 health on every frame
                        // it overlaps the ship; 10 frames empty a full bar.
                        if(this.enemyBulletType[i] != 4) {
                            this.enemyBulletActive[i] = false;
                        }

                        // Health falls even while invincibleTimer runs, but playerHit takes a life
                        // only after the timer ends.
                        this.health -= 10;
                        if(this.health <= 0) {
                            this.playerHit();
                        }
                    }
                } else {
                    this.enemyBulletActive[i] = false;
                }
            }
        }

    }

    /**
     * Draws every active item with its two blink frames, switching every 5 paints.
     */
    private void drawItems(Graphics g) {
        for(int i = 9; i >= 0; --i) {
            if(this.itemActive[i] && this.itemType[i] <= 3) {
                g.drawImage(itemImages[this.itemType[i]][this.frameCounter % 10 / 5], this.itemX[i], this.itemY[i], 3);
            }
        }

    }

    /**
     * Takes the highest free slot, and the item is lost when all 10 are in use. It lives 500
     * frames, 20 seconds at 25 frames a second, with a random heading from dirTable.
     */
    private void addItem(int type, int x, int y) {
        int slot = 9;

        while(true) {
            if(slot < 0) {
                return;
            }

            if(!this.itemActive[slot]) {
                break;
            }

            --slot;
        }

        this.itemActive[slot] = true;
        this.itemType[slot] = type;
        // 500 is the bouncing period; moveItems lets the item drift off the screen afterwards.
        this.itemTimer[slot] = 500;
        this.itemX[slot] = x;
        this.itemY[slot] = y;
        byte direction;
        // A random direction of 0 to 3 uses dirTable as it is, and 4 to 7 use the negated entry.
        // Worked case: 5 gives -(1, -2), which is (-1, 2), down and to the left.
        if((direction = (byte) Math.abs(this.random.nextInt() % 8)) < 4) {
            this.itemVx[slot] = this.dirTable[direction][0];
            this.itemVy[slot] = this.dirTable[direction][1];
            return;
        }

        this.itemVx[slot] = -this.dirTable[direction - 4][0];
        this.itemVy[slot] = -this.dirTable[direction - 4][1];
    }

    /**
     * Moves each item by its velocity. While its timer lasts it bounces off a 10 px inner border;
     * after that it goes on in a straight line and is freed once more than 10 px off the screen.
     */
    private void moveItems() {
        for(int i = 9; i >= 0; --i) {
            if(this.itemActive[i]) {
                // items bounce inside the screen until their timer expires, then drift off
                if(--this.itemTimer[i] > 0) {
                    // Worked case: an item at x 232 with vx 2 on a 240 px screen is pulled back to
                    // 230 and vx becomes -2.
                    if(this.itemX[i] < 10 || this.itemX[i] > screenWidth - 10) {
                        if(this.itemX[i] < 10) {
                            this.itemX[i] = 10;
                        }

                        if(this.itemX[i] > screenWidth - 10) {
                            this.itemX[i] = screenWidth - 10;
                        }

                        this.itemVx[i] *= -1;
                    }

                    if(this.itemY[i] < 10 || this.itemY[i] > screenHeight - 10) {
                        if(this.itemY[i] < 10) {
                            this.itemY[i] = 10;
                        }

                        if(this.itemY[i] > screenHeight - 10) {
                            this.itemY[i] = screenHeight - 10;
                        }

                        this.itemVy[i] *= -1;
                    }
                } else if(this.itemX[i] < -10 || this.itemX[i] > screenWidth + 10 || this.itemY[i] < -10 || this.itemY[i] > screenHeight + 10) {
                    this.itemActive[i] = false;
                }

                // The move comes after the bounce, so a reversed item steps back inside on the
                // same frame.
                this.itemX[i] += this.itemVx[i];
                this.itemY[i] += this.itemVy[i];
            }
        }

    }

    /**
     * An item is taken within 21 px across and 12 px down of the ship, only while the ship is
     * alive.
     */
    private void collectItems() {
        for(int i = 9; i >= 0; --i) {
            if(this.itemActive[i] && this.playerAlive && Math.abs(this.playerX - this.itemX[i]) <= 21 && Math.abs(this.playerY - this.itemY[i]) <= 12) {
                this.upgradeWeapon(this.itemType[i]);
                this.itemActive[i] = false;
            }
        }

    }

    /**
     * Returns a step toward the target in which the longer axis is ±4 and the shorter one is
     * scaled by the distance ratio, multiplied by scale. Worked case: (100, 50) to (130, 150)
     * gives stepX 30 * 4 / 100 = 1 and stepY 4, and with scale 4 that is (4, 16).
     */
    public static int[] aimAt(int fromX, int fromY, int toX, int toY, int scale) {
        int stepX;
        int stepY;
        // Integer division rounds the shorter axis toward zero, so nearly straight lines come out
        // fully straight.
        if(Math.abs(fromX - toX) > Math.abs(fromY - toY)) {
            if(toX < fromX) {
                stepX = -4;
            } else {
                stepX = 4;
            }

            if(toY < fromY) {
                stepY = -(Math.abs(fromY - toY) * 4 / Math.abs(fromX - toX));
            } else {
                stepY = Math.abs(fromY - toY) * 4 / Math.abs(fromX - toX);
            }
        } else if(Math.abs(fromX - toX) < Math.abs(fromY - toY)) {
            if(toY < fromY) {
                stepY = -4;
            } else {
                stepY = 4;
            }

            if(toX < fromX) {
                stepX = -(Math.abs(fromX - toX) * 4 / Math.abs(fromY - toY));
            } else {
                stepX = Math.abs(fromX - toX) * 4 / Math.abs(fromY - toY);
            }
        } else {
            if(toX < fromX) {
                stepX = -4;
            } else {
                stepX = 4;
            }

            if(toY < fromY) {
                stepY = -4;
            } else {
                stepY = 4;
            }
        }

        return new int[]{stepX * scale, stepY * scale};
    }

    /**
     * Always draws in white; the colour stays set for later drawing on this Graphics.
     */
    private static void drawText(String text, int x, int y, int anchor, Graphics g) {
        g.setColor(16777215);
        g.drawString(text, x, y, anchor);
    }

    private static void logMessage(String message) {
        System.out.println(message);
    }

    /**
     * Handles key presses for each screen. Number keys and negative codes go through the same
     * cases, and UP and DOWN use getGameAction only for text scrolling. Switching screens here
     * often reloads or frees images through loadData.
     */
    public final void keyPressed(int keyCode) {
        switch(this.gameState) {
            case 1:
                // Title keys work only once the menu is on screen (subState 3).
                if(this.subState == 3) {
                    // While the exit prompt is shown only -6, which opens the credits screen, and
                    // -7, which cancels, are handled.
                    if(exitPrompt) {
                        if(keyCode == -6) {
                            this.loadLogo();
                            exitPrompt = false;
                            return;
                        }

                        if(keyCode == -7) {
                            exitPrompt = false;
                            return;
                        }
                        break;
                    }

                    // The title menu has 8 items and wraps around in both directions.
                    switch(keyCode) {
                        case -2:
                        case '8':
                            ++this.menuSelection;
                            if(this.menuSelection >= 8) {
                                this.menuSelection = 0;
                            }

                            this.menuTimer = 0;
                            return;
                        case -1:
                        case '2':
                            --this.menuSelection;
                            if(this.menuSelection < 0) {
                                this.menuSelection = 7;
                            }

                            this.menuTimer = 0;
                            return;
                        default:
                            // -6, -5 and '5' choose the highlighted item.
                            if(keyCode != -6 && keyCode != -5 && keyCode != '5') {
                                break;
                            }

                            switch(this.menuSelection) {
                                case 0:
                                    // A new game frees the title images except the backdrop and
                                    // the images the stage intro needs, then starts at stage 1.
                                    this.loadData(3, false, 30);
                                    this.stage = 1;
                                    this.setState((byte) 7);
                                    break;
                                case 1:
                                    // loadGame goes to the stage intro itself, for the saved stage
                                    // or for stage 1.
                                    this.loadGame();
                                    break;
                                case 2:
                                    // This item calls mi.openHomePage, then turns sound off with
                                    // toggleSound, stops the loop and calls destroyApp(false) on
                                    // app.
                                    mi.openHomePage();
                                    this.toggleSound();
                                    this.running = false;

                                    try {
                                        this.app.destroyApp(false);
                                    } catch (Exception e) {
                                        logMessage("app.destroyApp(false) app.notifyDestroyed();");
                                    }
                                    break;
                                case 3:
                                    // The ranking reads highscores, which loadRecords filled when
                                    // the canvas was built.
                                    this.setState((byte) 9);
                                    break;
                                case 4:
                                    // The text is reloaded from the resource each time and starts
                                    // scrolled to the top.
                                    this.textScroll = 0;
                                    this.loadHelp("/help.txt");
                                    this.setState((byte) 4);
                                    break;
                                case 5:
                                    this.textScroll = 0;
                                    this.loadAbout("/about.txt");
                                    this.setState((byte) 2);
                                    break;
                                case 6:
                                    this.toggleSound();
                                    break;
                                case 7:
                                    exitPrompt = true;
                                    break;
                                default:
                                    break;
                            }

                            this.menuTimer = 0;
                            return;
                    }
                }
                break;
            case 2:
            case 4:
            case 9:
                // -7 goes back to the options screen during play or to the title menu otherwise,
                // keeping inGame as it was.
                if(keyCode == -7) {
                    if(this.inGame) {
                        this.setState((byte) 8);
                    } else {
                        this.setState((byte) 1);
                        this.menuTimer = 0;
                        this.subState = 3;
                    }
                }

                // Game actions 1 (UP) and 6 (DOWN) scroll by one line height; drawHelp and
                // drawAbout keep the value in range.
                switch(this.getGameAction(keyCode)) {
                    case 1:
                        this.textScroll += lineHeight;
                        return;
                    case 6:
                        this.textScroll -= lineHeight;
                        return;
                    default:
                        return;
                }
            case 3:
                // '0' drops a bomb, and dropBomb checks the stock and whether a bomb is already
                // active.
                if(keyCode == '0') {
                    this.dropBomb();
                    return;
                }

                if(keyCode == '1') {
                    // Cuts the remaining protection from invincibleTimer down to one frame.
                    this.invincibleTimer = 1;
                }

                switch(keyCode) {
                    case -4:
                    case '6':
                        this.moveRight = true;
                        return;
                    case -3:
                    case '4':
                        this.moveLeft = true;
                        return;
                    case -2:
                    case '8':
                        this.moveDown = true;
                        return;
                    case -1:
                    case '2':
                        this.moveUp = true;
                        return;
                    default:
                        // -6 opens the options screen in play with the first item highlighted.
                        if(keyCode == -6) {
                            this.setState((byte) 8);
                            this.menuSelection = 0;
                            return;
                        }

                        // Given keyCode0 and keyCode1, this test always passes, so only -7 gets
                        // through to pauseGame.
                        if(this.keyCode1 != this.keyCode0 && keyCode != -7) {
                            return;
                        }

                        this.pauseGame();
                        return;
                }
            // On the credits screen both soft keys close the game; -6 also calls mi.openHomePage
            // first.
            case 5:
                if(keyCode == -7) {
                    this.toggleSound();
                    this.running = false;

                    try {
                        this.app.destroyApp(false);
                        return;
                    } catch (Exception e) {
                        logMessage("app.destroyApp(false) app.notifyDestroyed();");
                        return;
                    }
                }

                if(keyCode == -6) {
                    mi.openHomePage();
                    this.toggleSound();
                    this.running = false;

                    try {
                        this.app.destroyApp(false);
                        return;
                    } catch (Exception e) {
                        logMessage("app.destroyApp(false) app.notifyDestroyed();");
                        return;
                    }
                }
                break;
            // Any key leaves the ending: stage images are freed, the title images loaded again and
            // the menu shown at once.
            case 6:
                this.loadData(2, false, 30);
                this.loadData(0, true, 30);
                this.setState((byte) 1);
                this.menuSelection = 0;
                this.menuTimer = 0;
                this.subState = 3;
                this.inGame = false;
                this.scrollOffset = 0;
                return;
            case 8:
                // While the confirm prompt is shown, -6 leaves for the title and records the
                // score, and -7 only hides the prompt.
                if(menuConfirm) {
                    if(keyCode == -6) {
                        menuConfirm = false;
                        this.clearKeys();
                        this.setState((byte) 1);
                        this.menuSelection = 0;
                        this.menuTimer = 0;
                        this.subState = 3;
                        this.inGame = false;
                        this.loadData(2, false, 30);
                        this.loadData(0, true, 30);
                        this.insertScore();
                        return;
                    }

                    if(keyCode == -7) {
                        menuConfirm = false;
                        return;
                    }
                    break;
                }

                // Options navigation wraps over the four menuItems entries.
                switch(keyCode) {
                    case -2:
                    case '8':
                        this.menuSelection = (this.menuSelection + 1) % this.menuItems.length;
                        return;
                    case -1:
                    case '2':
                        --this.menuSelection;
                        if(this.menuSelection < 0) {
                            this.menuSelection = this.menuItems.length - 1;
                        }

                        return;
                    default:
                        // Any key other than the select keys and -7 does nothing; -7 goes back to
                        // play.
                        if(keyCode != -6 && keyCode != -5 && keyCode != '5') {
                            if(keyCode == -7) {
                                this.clearKeys();
                                this.setState((byte) 3);
                            }
                            return;
                        }

                        // 0 resumes, 1 toggles sound, 2 opens help (its back key returns here
                        // because inGame is set) and 3 asks for confirmation before leaving.
                        switch(this.menuSelection) {
                            case 0:
                                this.clearKeys();
                                this.setState((byte) 3);
                                return;
                            case 1:
                                this.toggleSound();
                                return;
                            case 2:
                                this.clearKeys();
                                this.loadHelp("/help.txt");
                                this.setState((byte) 4);
                                return;
                            case 3:
                                menuConfirm = true;
                                break;
                            default:
                                break;
                        }
                        return;
                }
            // Only -7 resumes, restoring the screen saved by pauseGame.
            case 12:
                if(this.keyCode1 != this.keyCode0 && keyCode != -7) {
                    break;
                }

                this.resumeGame();
                break;
            default:
                break;
        }

    }

    /**
     * Clears only the movement flag of the released direction, and only during play; clearKeys
     * covers the other screen changes.
     */
    public final void keyReleased(int keyCode) {
        // Any release sets keyCode1 to 9999, which still differs from keyCode0.
        this.keyCode1 = 9999;
        switch(this.gameState) {
            case 3:
                switch(keyCode) {
                    case -4:
                    case '6':
                        this.moveRight = false;
                        return;
                    case -3:
                    case '4':
                        this.moveLeft = false;
                        return;
                    case -2:
                    case '8':
                        this.moveDown = false;
                        return;
                    case -1:
                    case '2':
                        this.moveUp = false;
                        return;
                    default:
                        return;
                }
            default:
                break;
        }

    }

    /**
     * Record store "QX84" holds one decimal score per record. Every record is read and its ID
     * kept; a score above the lowest of the five takes its place, and the five are then
     * bubble-sorted highest first in four passes; read errors leave the remaining entries at 0.
     */
    private void loadRecords() {
        RecordStore store = null;

        try {
            this.recordIds.removeAllElements();
            store = RecordStore.openRecordStore("QX84", true);
            RecordEnumeration records = store.enumerateRecords(null, null, true);

            while(records.hasNextElement()) {
                int recordId = records.nextRecordId();
                String value = new String(store.getRecord(recordId));
                if(Integer.parseInt(value) > this.highscores[4]) {
                    this.highscores[4] = Integer.parseInt(value);

                    for(int pass = 0; pass < 4; ++pass) {
                        for(int i = 0; i < 4 - pass; ++i) {
                            if(this.highscores[i] < this.highscores[i + 1]) {
                                int swap = this.highscores[i];
                                this.highscores[i] = this.highscores[i + 1];
                                this.highscores[i + 1] = swap;
                            }
                        }
                    }
                }

                // Every record ID is kept, even for scores that did not make the top five, so
                // saveRecord indexes can reach any record.
                this.recordIds.addElement(new Integer(recordId));
            }
        } catch (RecordStoreException e) {
            ;
        } finally {
            if(store != null) {
                try {
                    store.closeRecordStore();
                } catch (RecordStoreException e) {
                    ;
                }
            }

        }

    }

    /**
     * With index 0 or more it rewrites the record at that position of recordIds, or deletes it
     * when value is empty. With a negative index it adds a new record if the store has room. The
     * store is always closed at the end.
     */
    private boolean saveRecord(int index, String value) {
        RecordStore store = null;

        try {
            store = RecordStore.openRecordStore("QX84", true);
            // insertScore only passes -1, so in the shown code this branch is never reached.
            if(index >= 0) {
                int recordId = ((Integer) this.recordIds.elementAt(index)).intValue();
                if(value.length() > 0) {
                    byte[] bytes = value.getBytes();
                    store.setRecord(recordId, bytes, 0, bytes.length);
                    return true;
                }

                store.deleteRecord(recordId);
                return true;
            }

            // A record is added only when the free space is at least the value's byte length;
            // otherwise false is returned and nothing is stored.
            int available = store.getSizeAvailable();
            byte[] bytes = value.getBytes();
            if(available >= bytes.length) {
                int recordId = store.addRecord(bytes, 0, bytes.length);
                this.recordIds.addElement(new Integer(recordId));
                return true;
            }
        } catch (RecordStoreException e) {
            return true;
        } finally {
            if(store != null) {
                try {
                    store.closeRecordStore();
                } catch (RecordStoreException e) {
                    ;
                }
            }

        }

        return false;
    }

    /**
     * Inserts score before the first lower entry, moves the rest down one and stores the score as
     * a new record. Worked case: [500, 400, 300, 200, 100] with 350 becomes [500, 400, 350, 300,
     * 200].
     */
    private void insertScore() {
        for(int i = 0; i <= 4; ++i) {
            if(this.score > this.highscores[i]) {
                for(int j = 4; j > i; --j) {
                    this.highscores[j] = this.highscores[j - 1];
                }

                this.highscores[i] = this.score;
                this.saveRecord(-1, String.valueOf(this.score));
                return;
            }
        }

    }

    /**
     * Writes 18 bytes: score (int), bonusLevel (byte), stage (byte), lives, weaponLevel and bombs
     * (ints). loadGame must read them in the same order. Any error is ignored and nothing is
     * saved.
     */
    private void saveGame() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(this.score);
            out.writeByte(this.bonusLevel);
            out.writeByte(this.stage);
            out.writeInt(this.lives);
            out.writeInt(this.weaponLevel);
            out.writeInt(this.bombs);
            RecordStore store;
            // The save always lives in record ID 1, which is the first ID a RecordStore hands out,
            // so later saves overwrite it.
            if((store = RecordStore.openRecordStore("Oshio", true)).getNumRecords() > 0) {
                store.setRecord(1, bytes.toByteArray(), 0, bytes.toByteArray().length);
            } else {
                store.addRecord(bytes.toByteArray(), 0, bytes.toByteArray().length);
            }

            out.close();
            store.closeRecordStore();
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Restores the saved run and goes to the stage intro; resetStage keeps the restored values
     * because saves are only made for stage 2 and up. With no save it starts a new game at stage
     * 1. Errors are ignored and the screen stays as it was.
     */
    private void loadGame() {
        try {
            RecordStore store;
            // The store is opened with create set, so an empty store counts as no save.
            if((store = RecordStore.openRecordStore("Oshio", true)).getNumRecords() <= 0) {
                store.closeRecordStore();
                this.loadData(3, false, 30);
                this.stage = 1;
                this.setState((byte) 7);
            } else {
                byte[] record = store.getRecord(1);
                ByteArrayInputStream bytes = new ByteArrayInputStream(record);
                DataInputStream in = new DataInputStream(bytes);
                this.score = in.readInt();
                this.bonusLevel = in.readByte();
                this.stage = in.readByte();
                this.lives = in.readInt();
                this.weaponLevel = in.readInt();
                this.bombs = in.readInt();
                in.close();
                store.closeRecordStore();
                this.loadData(3, false, 30);
                this.setState((byte) 7);
            }
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Characters below 255 count as narrow; any other character is itself a break point in
     * wrapText.
     */
    private static boolean isNarrow(char c) {
        return (short) c < 255;
    }

    /**
     * Splits text at every separator and where a line would be wider than maxWidth. Lines are
     * collected into TextLines, and any exception is ignored, leaving the lines gathered so far.
     */
    private static TextLines wrapText(String text, Font textFont, int maxWidth, char separator) {
        TextLines lines = new TextLines();

        try {
            String source = text + separator;
            int breakAt = 0;
            int lineStart = 0;

            for(int i = 0; i < source.length(); ++i) {
                char c;
                boolean isSeparator = (c = source.charAt(i)) == separator;
                // The break point is set at spaces, commas, separators and wide characters.
                if((c == ' ' || c == ',') && isNarrow(c) || isSeparator || !isNarrow(c)) {
                    breakAt = i;
                }

                boolean tooWide;
                // When the text so far is too wide, the line is cut just before the character that
                // made it too wide, even if a space came earlier, and that character starts the
                // next line.
                if((tooWide = textFont.stringWidth(source.substring(lineStart, i + 1)) > maxWidth) || isSeparator) {
                    if(tooWide) {
                        breakAt = i;
                    }

                    lines.addLine(source.substring(lineStart, breakAt));
                    // After a separator the next line starts after it, so the '^' is never shown.
                    // Worked case: "ab^cd" gives "ab" and "cd".
                    if(isSeparator) {
                        lineStart = breakAt + 1;
                    } else {
                        lineStart = breakAt;
                    }
                }
            }
        } catch (Exception e) {
            ;
        }

        return lines;
    }

    /**
     * Draws lines one lineHeight apart, moved by scroll and clipped to the given box, then resets
     * the clip and returns scroll unchanged. Anchor 0 means top-left in drawString.
     */
    private static int drawTextList(Graphics g, String[] lines, int x, int y, int width, int height, int color, int outlineColor, int scroll) {
        g.setClip(x, y, width, height);
        g.setColor(color);

        for(int i = 0; i < lines.length; ++i) {
            drawOutlinedText(g, lines[i], x, y + scroll + i * lineHeight, outlineColor, color, 0);
        }

        g.setClip(0, 0, screenWidth, screenHeight);
        return scroll;
    }

    /**
     * Reads the resource as two-byte characters with readChar and splits it into lines. Reading
     * ends when readChar throws at end of file, and the characters after the last newline form a
     * final line.
     */
    private static String[] readTextFile(String path) {
        StringBuffer buffer = new StringBuffer();
        TextLines lines = new TextLines();
        DataInputStream stream = openResource(path);

        try {
            // skip the UTF-16 byte order mark; reading ends with an EOF exception
            stream.skip(2L);
            char readChar;

            while((readChar = stream.readChar()) != -1) {
                // At each newline the last buffered character, the '\r' of a CRLF pair, is
                // dropped. Worked case: "A\r\nB" gives "A" and "B".
                if(readChar == '\n') {
                    System.out.println();
                    buffer.deleteCharAt(buffer.length() - 1);
                    lines.addLine(buffer.toString());
                    buffer.delete(0, buffer.length());
                } else {
                    buffer.append(readChar);
                    System.out.print(readChar);
                }
            }
        } catch (Exception e) {
            ;
        } finally {
            closeStream(stream);
        }

        // Keeps a last line that has no newline after it.
        if(buffer.length() > 0) {
            lines.addLine(buffer.toString());
        }

        String[] result = new String[lines.count];
        lines.fill(result);
        return result;
    }

    /**
     * Closes the stream, printing any error, then asks for garbage collection to free the read
     * buffers.
     */
    private static void closeStream(DataInputStream stream) {
        try {
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.gc();
    }

    /**
     * Paths are absolute, such as "/help.txt", so the class used to open the resource does not
     * change where it is found.
     */
    private static DataInputStream openResource(String path) {
        System.out.println("OPENSTREAM  OK......" + path);
        return new DataInputStream("QQ".getClass().getResourceAsStream(path));
    }

    /**
     * Draws the text in outlineColor at the eight positions around it, then in color on top, for a
     * 1 px outline.
     */
    private static void drawOutlinedText(Graphics g, String text, int x, int y, int outlineColor, int color, int anchor) {
        g.setColor(outlineColor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x + 1, y + 1, anchor);
        g.drawString(text, x - 1, y - 1, anchor);
        g.drawString(text, x + 1, y - 1, anchor);
        g.drawString(text, x - 1, y + 1, anchor);
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }

    /**
     * Read again each time help is opened; drawHelp uses element 1.
     */
    private void loadHelp(String path) {
        this.helpText = readTextFile(path);
    }

    private void loadAbout(String path) {
        this.aboutText = readTextFile(path);
    }

    /**
     * The credits screen must have logoImage loaded before it is drawn.
     */
    private void loadLogo() {
        logoImage = loadImage("/logo/last.png");
        this.setState((byte) 5);
    }

    /**
     * Centres the logo and the text lines with the static font; the bottom labels use the
     * bottom-left (36) and bottom-right (40) anchors.
     */
    private static void drawCreditsScreen(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.drawImage(logoImage, screenWidth >> 1, screenHeight >> 1, 3);
        g.setColor(16777215);
        g.drawString("\u0414\u0440\u0443\u0433\u043e\u0435",
            screenWidth - font.stringWidth("\u0414\u0440\u0443\u0433\u043e\u0435") >> 1,
            (screenHeight >> 1) - font.getHeight(), 36);
        g.drawString("\u0418\u0433\u0440\u0435",
            screenWidth - font.stringWidth("\u0418\u0433\u0440\u0435") >> 1,
            screenHeight >> 1, 36);
        g.drawString("wap.games.example",
            screenWidth - font.stringWidth("wap.games.example") >> 1,
            screenHeight >> 1, 20);
        g.drawString("\u0412\u044b\u0431\u0440\u0430\u0442\u044c", 0, screenHeight, 36);
        g.drawString("\u0412\u044b\u0439\u0442\u0438 ", screenWidth, screenHeight, 40);
    }

    /**
     * The screen is saved only when not already paused, so a second hideNotify keeps the first
     * saved screen. The music stops only if sound is on.
     */
    private void pauseGame() {
        if(this.gameState != 12) {
            prevState = this.gameState;
            this.gameState = 12;
            if(this.soundOn) {
                this.stopMusic();
            }

        }
    }

    /**
     * Returning to the options screen does not restart the music, since that screen keeps it
     * stopped. prevState goes back to -1.
     */
    private void resumeGame() {
        this.gameState = prevState;
        prevState = -1;
        if(this.soundOn && this.gameState != 8) {
            this.playMusic();
        }

    }

    /**
     * A full black screen with a centred label and the back label at the bottom right.
     */
    private static void drawPause(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(16777215);
        g.drawString("\u0412\u043a\u043b",
            screenWidth - font.stringWidth("\u0412\u043a\u043b") >> 1,
            screenHeight >> 1, 36);
        g.drawString("\u041d\u0430\u0437\u0430\u0434", screenWidth, screenHeight, 40);
    }

    /**
     * Static helpers take the canvas explicitly. Some ignore it, such as this one and the screen
     * size getters. Others return the canvas's own arrays and objects, so changes made through
     * them act on the live game state.
     */
    public static Image loadImageOf(GameCanvas canvas, String path) {
        return loadImage(path);
    }

    public static short getScreenWidth() {
        return screenWidth;
    }

    public static int getFrameCounter(GameCanvas canvas) {
        return canvas.frameCounter;
    }

    public static boolean isBossActive(GameCanvas canvas) {
        return canvas.bossActive;
    }

    public static short getScreenHeight() {
        return screenHeight;
    }

    /**
     * Plays the same six-cell strip as the enemy bursts, through drawSpark.
     */
    public static void drawBurstOf(GameCanvas canvas, Graphics g, int frame, int x, int y) {
        drawSpark(g, frame, x, y);
    }

    public static Boss getBoss(GameCanvas canvas) {
        return canvas.boss;
    }

    public static void drawSmokeOf(GameCanvas canvas, Graphics g, int frame, int x, int y) {
        drawSmoke(g, frame, x, y);
    }

    public static void setAimVector(GameCanvas canvas, int[] vector) {
        canvas.aimVector = vector;
    }

    public static int[] getAimVector(GameCanvas canvas) {
        return canvas.aimVector;
    }

    /**
     * Returns the live enemy arrays themselves, so a caller that writes to them changes slots the
     * canvas will use.
     */
    public static int[] getEnemyTypes(GameCanvas canvas) {
        return canvas.enemyType;
    }

    public static boolean[] getEnemyAlive(GameCanvas canvas) {
        return canvas.enemyAlive;
    }

    /**
     * Same slot rules as addEnemyBullet; shooter 999 adds a shot that marks no enemy slot.
     */
    public static void forwardBullet(GameCanvas canvas, int type, int x, int y, int vx, int vy, int shooter) {
        canvas.addEnemyBullet(type, x, y, vx, vy, shooter);
    }

    public static byte[] getCircleX(GameCanvas canvas) {
        return canvas.circleX;
    }

    public static byte[] getCircleY(GameCanvas canvas) {
        return canvas.circleY;
    }

    public static Random getRandom(GameCanvas canvas) {
        return canvas.random;
    }

    public static int getPlayerX(GameCanvas canvas) {
        return canvas.playerX;
    }

    public static int getPlayerY(GameCanvas canvas) {
        return canvas.playerY;
    }

    public static void addScoreTo(GameCanvas canvas, int points) {
        canvas.addScore(points);
    }

    static {
        // Font.getFont(0, 0, 0) is the system face, plain style, medium size, and it is used for
        // all text measuring.
        font = Font.getFont(0, 0, 0);
        // Static fields are set in the order they appear, so screenWidth and screenHeight are
        // already 240 and 320 when this block runs.
        chineseCharWidth = font.charWidth('\u4e2d') <= 0 ? font.stringWidth("qn") : font.charWidth('\u4e2d');
        // Falls back to the character width plus 2 when the font reports a height of 0.
        lineHeight = font.getHeight() <= 0 ? chineseCharWidth + 2 : font.getHeight();
        // On the 240 by 320 screen the text is 220 px wide and 300 px tall.
        textWidth = screenWidth - 20;
        textAreaHeight = screenHeight - 20;
        prevState = -1;
    }
}
