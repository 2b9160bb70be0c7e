/*
 * Drives one enemy boss of four kinds: it loads each kind's images and scripts, moves the boss
 * along waypoint lists, fires bullet patterns from a looping script, and draws the body, the intro
 * explosion and the warning blink. Outside code reaches the private per-tick methods through the
 * static ...Of wrappers at the end. Movement (updateState through moveAlongPath) and firing
 * (advanceFire through fireAttack) each take one step per call and share the boss centre, so
 * bullets leave from fire points that travel with the body. fireAttack and drawBoss share
 * firePoints: firing sets a point's flash flag and may slide type 1's side parts, and drawing
 * shows the flash and clears the flag. The canvas's aim vector is shared by movement and pattern
 * 14, and each sets it just before reading it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Boss {
    /**
     * Starts at maxHealth in loadImages and falls only through takeDamage in this class. Nothing
     * here clamps it at zero or acts when it runs out.
     */
    public int health;
    /**
     * Set per type in the constructor: 50000, 100000, 60000 or 80000 for types 1 to 4.
     */
    public int maxHealth;
    /**
     * Boss centre in screen pixels. Body pieces, fire points, smoke and bursts are all placed
     * relative to centerX and centerY.
     */
    public int centerX;
    public int centerY;
    /**
     * Taken from bossImages[0] in loadImages. State 0 of updateState uses height to decide when
     * the top edge has come into view.
     */
    public int width;
    public int height;
    /**
     * Counts updateState calls. moveAlongPath steps the boss only when tick is a multiple of 3.
     */
    private int tick;
    /**
     * Counts the ticks of a {-999, n} wait. It is reset to 0 when the wait ends, so each wait
     * counts from zero.
     */
    public byte waitCounter;
    public byte bossType;
    /**
     * Starts false. drawBlink and takeDamage do nothing until it is true, and no method in this
     * class sets it.
     */
    public boolean active;
    /**
     * Ticks spent in the current fireTable entry. It holds -1 between entries, so each entry
     * starts at 0.
     */
    public int fireTimer;
    /**
     * 0 descends from above the screen, 1 loops movePath[0], and 2 loops movePath[1]. updateState
     * moves from 0 to 1 by position and into 2 when the fight starts.
     */
    public byte state;
    public Image[] bossImages;
    public Image[] partImages;
    /**
     * Stays null for type 4, whose drawing paths in drawBoss and drawIntro never use a shadow.
     */
    public Image shadowImage;
    /**
     * Once true, updateState skips its start-of-fight block and takeDamage starts subtracting
     * health.
     */
    public boolean attacking;
    /**
     * movePath[0] is walked in state 1 and movePath[1] in state 2. A waypoint {-999, n} waits n
     * ticks, and {x, y, speed} moves toward screen point (x, y).
     */
    public short[][][] movePath;
    /**
     * firePoints[i] = {dx, dy, side, flash}. dx and dy place a muzzle relative to the centre. side
     * (negative, zero or positive) picks the sweep direction of patterns 2 and 3. flash is set to
     * 1 when the muzzle fires, and drawBoss sets it back to -1 after showing the flash.
     */
    public int[][] firePoints;
    /**
     * The firing script. An entry {-n} pauses for n+1 ticks (timer 0 to n). Any other entry is
     * {pattern, point, point...} and fires that pattern from every listed firePoints index on the
     * same ticks.
     */
    public int[][] fireTable;
    /**
     * Index into the current movePath list. It wraps to 0 after the last waypoint, so each list
     * loops.
     */
    public byte pathIndex;
    /**
     * Per-type animation tick counters. drawBoss advances them modulo the cycle length of each
     * type.
     */
    public byte[] animCounters;
    /**
     * Small vertical nudges, a few pixels, that drawBoss adds to the y of individual pieces to
     * make them bob.
     */
    public byte[] offsets;
    /**
     * Counts drawIntro calls. The intro phases are chosen by this count.
     */
    public int frameCount;
    /**
     * Index of the running fireTable entry. It wraps to 0 after the last entry, so the script
     * loops.
     */
    public int fireIndex;
    /**
     * Canvas that supplies image loading, bullets, random numbers, frame counts, the aim vector
     * and the enemy tables.
     */
    public final GameCanvas game;

    /**
     * Sets health and array sizes per type, then calls loadImages, which reads as many files as
     * these arrays hold. bossType must be 1 to 4: any other value leaves bossImages null, and
     * loadImages throws a NullPointerException on its first loop.
     */
    public Boss(GameCanvas game, byte bossType) {
        this.game = game;
        this.fireIndex = 0;
        this.pathIndex = 0;
        this.waitCounter = 0;
        this.active = false;
        this.attacking = false;
        this.shadowImage = null;
        this.frameCount = 0;
        // State 2 lets types 1 to 3 walk their movePath[1] script from the first updateState call.
        // loadImages switches type 4 to state 0 so that it first descends into view.
        this.state = 2;
        // advanceFire increments before use, so -1 makes the first fireTable entry see timer 0.
        this.fireTimer = -1;
        this.tick = 0;
        this.bossType = bossType;
        // Part and body image counts differ per type. The drawing code indexes these arrays with
        // fixed indices, so a count here must match what drawBoss and drawIntro read for that
        // type.
        switch (this.bossType) {
            case 1:
                this.maxHealth = 50000;
                this.partImages = new Image[2];
                this.bossImages = new Image[1];
                this.animCounters = new byte[1];
                this.offsets = new byte[1];
                this.animCounters[0] = 0;
                this.offsets[0] = 0;
                break;
            case 2:
                this.maxHealth = 100000;
                this.partImages = new Image[2];
                this.bossImages = new Image[3];
                this.animCounters = new byte[1];
                this.offsets = new byte[2];
                this.animCounters[0] = 0;
                this.offsets[0] = 0;
                this.offsets[1] = 0;
                break;
            case 3:
                this.maxHealth = 60000;
                this.partImages = new Image[3];
                this.bossImages = new Image[2];
                this.animCounters = new byte[1];
                this.offsets = new byte[3];
                this.animCounters[0] = 0;
                this.offsets[0] = 0;
                this.offsets[1] = 0;
                this.offsets[2] = 0;
                break;
            case 4:
                this.maxHealth = 80000;
                this.partImages = new Image[2];
                // Type 4 allocates no animCounters or offsets. None of its drawing paths in
                // drawBoss or drawIntro read them.
                this.bossImages = new Image[2];
        }

        // Must run after the arrays above are sized, because its loops take their lengths from
        // them.
        this.loadImages();
    }

    /**
     * Loads the images, then sets size, full health, start position and the per-type movement,
     * fire-point and fire tables. File names follow the array index; for example, type 2 reads
     * /boss2/boss_0.png to boss_2.png and /boss2/part_0.png to part_1.png.
     */
    private void loadImages() {
        for (int i = 0; i < this.bossImages.length; ++i) {
            this.bossImages[i] = GameCanvas.loadImageOf(this.game, "/boss" + this.bossType + "/boss_" + i + ".png");
        }

        if (this.partImages != null) {
            for (int i = 0; i < this.partImages.length; ++i) {
                this.partImages[i] = GameCanvas.loadImageOf(this.game, "/boss" + this.bossType + "/part_" + i + ".png");
            }
        }

        // Type 4 skips the shadow file. Its drawing code never touches shadowImage.
        if (this.bossType != 4) {
            this.shadowImage = GameCanvas.loadImageOf(this.game, "/boss" + this.bossType + "/imgBossshadow.png");
        }

        // Every type reads its size from the first body image, even the types drawn from several
        // mirrored pieces.
        this.width = this.bossImages[0].getWidth();
        this.height = this.bossImages[0].getHeight();
        this.health = this.maxHealth;
        // Starts at the horizontal centre and 130 pixels above the top edge. Type 2 overrides y
        // below, and type 4 descends from here in state 0.
        this.centerX = GameCanvas.getScreenWidth() >> 1;
        this.centerY = -130;
        if (this.bossType == 4) {
            this.state = 0;
        }

        switch (this.bossType) {
            case 1:
                // Type 1's movePath[1] waits 100 ticks and then closes in on (86, 130) at speed
                // 10, so it comes down from y -130 before its slower moves and waits.
                this.movePath = new short[][][]{{{-999, 1}, {99, 110, 10}},
                        {{-999, 100},
                                {86, 130, 10},
                                {-999, 1},
                                {86, 80, 2},
                                {-999, 4},
                                {127, 130, 2},
                                {-999, 4},
                                {127, 52, 2},
                                {-999, 5},
                                {48, 58, 3},
                                {-999, 30},
                                {88, 61, 2},
                                {-999, 50}}
                };
                // Type 1's points 3 and 4 start at dx -14 and 14, the rest positions that
                // fireAttack restores. drawBoss also places type 1's side part images at these two
                // points.
                this.firePoints = new int[][]{{1, 14, 0, -1},
                        {-19, 6, -1, -1},
                        {19, 6, 1, -1},
                        {-14, 33, -1, -1},
                        {14, 33, 1, -1},
                        {16, -29, 1, -1},
                        {16, -20, 1, -1},
                        {17, -14, 1, -1}};
                // new int[2] is {0, 0}: pattern 0 from fire point 0. Example: {2, 3, 4} fires
                // pattern 2 from points 3 and 4 together, and the entry ends when point 4, the
                // last one listed, finishes.
                this.fireTable = new int[][]{{-20},
                        new int[2],
                        {-20},
                        {-20},
                        {5, 0},
                        {-30},
                        {7, 0},
                        {-50},
                        {2, 3, 4},
                        {-20},
                        {2, 1, 2},
                        {-10},
                        {2, 0},
                        {-15},
                        {1, 1, 2},
                        {2, 3, 4},
                        {-30},
                        {8, 0},
                        {-10},
                        {9, 1, 2},
                        {-50},
                        {7, 5, 6},
                        {9, 7},
                        {-30},
                        {13, 0},
                        {-10},
                        {7, 1, 2},
                        {-50}};
                break;
            case 2:
                // Type 2 starts at y 300 instead of -130. Its script waits 20 ticks, crawls at
                // speed 1 to (88, 300) and then rises to (62, 30) at speed 5.
                this.centerY = 300;
                this.movePath = new short[][][]{new short[0][],
                        {{-999, 20},
                                {88, 300, 1},
                                {-999, 40},
                                {62, 30, 5},
                                {-999, 30},
                                {114, 75, 4},
                                {-999, 30},
                                {62, 87, 8},
                                {115, 33, 8},
                                {-999, 60},
                                {88, 66, 2},
                                {-999, 60}}
                };
                this.firePoints = new int[][]{{-30, -28, 0, -1},
                        {30, -28, -1, -1},
                        {-10, -30, -1, -1},
                        {10, -28, 1, -1},
                        {-10, -28, 1, -1},
                        {10, -30, -1, -1}};
                // Type 2's script opens with pattern 8 from points 0 and 1 and no pause, so firing
                // starts on the first advanceFire call.
                this.fireTable = new int[][]{{8, 0, 1},
                        {-10},
                        {12, 0, 1},
                        {-20},
                        {5, 4, 5},
                        {-10},
                        {1, 4, 5},
                        {1, 4, 5},
                        {-30},
                        {8, 4, 5},
                        {-50},
                        {8, 0, 1},
                        {-20},
                        {8, 2, 3},
                        {-30},
                        {8, 0, 1},
                        {-50}};
                break;
            case 3:
                this.movePath = new short[][][]{new short[0][],
                        {{-999, 40},
                                {87, 18, 7},
                                {-999, 20},
                                {139, 26, 4},
                                {-999, 40},
                                {36, 81, 4},
                                {-999, 40},
                                {134, 66, 4},
                                {-999, 30},
                                {39, 29, 2},
                                {-999, 10},
                                {89, 73, 3},
                                {-999, 50},
                                {38, 114, 12},
                                {-999, 10},
                                {87, 61, 3},
                                {-999, 60}}
                };
                this.firePoints = new int[][]{{-2, -4, 0, -1},
                        {2, -4, -1, -1},
                        {-20, 15, 1, -1},
                        {20, 15, -1, -1}};
                // Type 3 holds fire for its first 41 ticks, then alternates pattern 0 between the
                // inner pair of points (0, 1) and the outer pair (2, 3).
                this.fireTable = new int[][]{{-40},
                        {0, 0, 1},
                        {-20},
                        {0, 2, 3},
                        {0, 0, 1},
                        {-10},
                        {0, 2, 3},
                        {0, 0, 1},
                        {-20},
                        {8, 0, 1},
                        {-20},
                        {14, 2, 3},
                        {-30},
                        {14, 2, 3},
                        {-50}};
                break;
            case 4:
                // Type 4's state 1 list moves between (60, 30) and (140, 30) at speed 1. It loops
                // while updateState waits until no enemy of type 39 is alive.
                this.movePath = new short[][][]{{{60, 30, 1}, {140, 30, 1}},
                        {{-999, 30},
                                {88, -31, 10},
                                {88, 66, 8},
                                {-999, 30},
                                {136, 104, 5},
                                {-999, 20},
                                {33, 55, 4},
                                {-999, 20},
                                {40, 88, 2},
                                {-999, 30},
                                {122, 59, 3},
                                {-999, 10},
                                {89, 70, 2},
                                {-999, 30},
                                {130, 138, 10},
                                {44, 103, 10},
                                {136, 83, 10},
                                {40, 57, 10},
                                {87, 73, 2},
                                {-999, 50}}
                };
                this.firePoints = new int[][]{{0, -22, 0, -1},
                        {-5, -25, -1, -1},
                        {6, -25, 1, -1},
                        {-32, -1, -1, -1},
                        {33, -1, 1, -1},
                        {0, 4, -1, -1}};
                // {4, 1, 2, 3, 4} drops pattern 4 from four points at once and lasts until timer
                // 50, when point 4, the last one listed, finishes.
                this.fireTable = new int[][]{{-30},
                        {7, 3, 4},
                        {-20},
                        {12, 0},
                        {13, 0},
                        {-5},
                        {14, 0},
                        {-10},
                        {14, 1},
                        {-10},
                        {14, 3},
                        {-10},
                        {14, 4},
                        {-30},
                        {9, 0},
                        {-10},
                        {8, 0},
                        {4, 1, 2, 3, 4},
                        {-20},
                        {2, 3, 4},
                        {-10},
                        {2, 0},
                        {-30},
                        {1, 3, 4},
                        {-30},
                        {10, 3, 4},
                        {7, 5},
                        {-30},
                        {3, 5},
                        {9, 5},
                        {-50},
                        {11, 5},
                        {-50},
                        {8, 0},
                        {-30}};
        }
    }

    /**
     * Draws the current frame of the body for bossType and advances its bob animation, then draws
     * a flash on every fire point whose flag is positive and clears the flag. Types 2 and 3 are
     * built from pairs: drawImage places a piece on one side of centerX, and drawRegion with
     * transform 2 (Sprite.TRANS_MIRROR) places a mirrored copy on the other side. Anchor 3 centres
     * each image on its point.
     */
    private void drawBoss(Graphics g) {
        int i;
        switch (this.bossType) { // 보스 구현 & 애니메이션
            case 1:
                // The shadow is drawn twice, once left of centre and once mirrored to the right,
                // 30 pixels below the centre.
                g.drawImage(this.shadowImage, this.centerX - this.shadowImage.getWidth() / 2, this.centerY + 30, 3);
                g.drawRegion(this.shadowImage, 0, 0, this.shadowImage.getWidth(), this.shadowImage.getHeight(), 2,
                        this.centerX + this.shadowImage.getWidth() / 2, this.centerY + 30, 3);

                g.drawImage(this.bossImages[0], this.centerX, this.centerY, 3);
                // While either front gun (points 1 and 2) still has its flag set, the counter is
                // held at 0. Otherwise it runs 0 to 24 and picks a nudge every 5 ticks.
                if (this.firePoints[1][3] >= 0 || this.firePoints[2][3] >= 0) {
                    this.animCounters[0] = 0;
                    this.offsets[0] = 0;
                } else {
                    this.animCounters[0] = (byte) (++this.animCounters[0] % 25);
                    switch (animCounters[0] / 5) { // 5*5=25  애니메이션
                        case 1:
                        case 4:
                            this.offsets[0] = 1;
                            break;
                        case 2:
                        case 3:
                            this.offsets[0] = 2;
                            break;
                        case 0:
                            this.offsets[0] = 0;
                            break;
                    }
                }

                switch (this.animCounters[0] / 5) {
                    case 2:
                        this.offsets[0] = -1;
                        break;
                    default:
                        this.offsets[0] = 0;
                        break;
                }

                // The side parts are drawn at firePoints[3] and [4], so the dx written by
                // fireAttack moves them.
                g.drawImage(this.partImages[0], this.centerX + this.firePoints[3][0], this.centerY + this.firePoints[3][1], 3);
                g.drawImage(this.partImages[1], this.centerX + this.firePoints[4][0], this.centerY + this.firePoints[4][1], 3);
                break;
            case 2:
                // Type 2's counter cycles 0 to 29, and counter / 5 picks one of six phases.
                // Example: counter 12 gives phase 2, so offsets[0] = -1 and offsets[1] = -2.
                this.animCounters[0] = (byte) (++this.animCounters[0] % 30);
                switch (this.animCounters[0] / 5) { // 5*6=30 애니메이션
                    case 0:
                    case 4:
                        this.offsets[0] = 0;
                        this.offsets[1] = -1;
                        break;
                    case 1:
                    case 3:
                        this.offsets[0] = -2;
                        this.offsets[1] = 0;
                        break;
                    case 2:
                        this.offsets[0] = -1;
                        this.offsets[1] = -2;
                        break;
                    case 5:
                        this.offsets[0] = 0;
                        this.offsets[1] = -1;
                }

                // The shadow pair sits 20 pixels above the centre, with each half shifted 2 pixels
                // right.
                g.drawImage(this.shadowImage, this.centerX + this.shadowImage.getWidth() / 2 + 2, this.centerY - 20, 3);
                g.drawRegion(this.shadowImage, 0, 0, this.shadowImage.getWidth(), this.shadowImage.getHeight(), 2,
                        this.centerX - this.shadowImage.getWidth() / 2 + 2, this.centerY - 20, 3);

                // bossImages[0] pieces sit 15 pixels out from the centre on each side and half
                // their height above it. They bob with offsets[0], while bossImages[2] bobs with
                // offsets[1].
                g.drawImage(this.bossImages[0], this.centerX + 15 + this.bossImages[0].getWidth() / 2,
                        this.centerY - 15 - this.bossImages[0].getHeight() / 2 + this.offsets[0], 3);
                g.drawRegion(this.bossImages[0], 0, 0, this.bossImages[0].getWidth(), this.bossImages[0].getHeight(), 2,
                        this.centerX - 15 - this.bossImages[0].getWidth() / 2, this.centerY - 15 - this.bossImages[0].getHeight() / 2 + this.offsets[0], 3);
                g.drawImage(this.bossImages[1], this.centerX + 10 + this.bossImages[2].getWidth() / 2 + this.bossImages[1].getWidth() / 2,
                        this.centerY + this.offsets[0], 3);
                g.drawRegion(this.bossImages[1], 0, 0, this.bossImages[1].getWidth(), this.bossImages[1].getHeight(), 2,
                        this.centerX - 10 - this.bossImages[2].getWidth() / 2 - this.bossImages[1].getWidth() / 2, this.centerY + this.offsets[0], 3);
                g.drawImage(this.bossImages[2], this.centerX + 5 + this.bossImages[2].getWidth() / 2, this.centerY + this.offsets[1], 3);
                g.drawRegion(this.bossImages[2], 0, 0, this.bossImages[2].getWidth(), this.bossImages[2].getHeight(), 2,
                        this.centerX - 5 - this.bossImages[2].getWidth() / 2, this.centerY + this.offsets[1], 3);

                // Both part pairs sit 40 pixels above the centre: partImages[0] bobs with
                // offsets[0] and partImages[1], 5 pixels farther out, with offsets[1].
                g.drawImage(this.partImages[0], this.centerX - this.partImages[0].getWidth() / 2, this.centerY + this.offsets[0] - 40, 3);
                g.drawRegion(this.partImages[0], 0, 0, this.partImages[0].getWidth(), this.partImages[0].getHeight(), 2,
                        this.centerX + this.partImages[0].getWidth() / 2, this.centerY + this.offsets[0] - 40, 3);

                g.drawImage(this.partImages[1], this.centerX - 5 - this.partImages[1].getWidth() / 2, this.centerY + this.offsets[1] - 40, 3);
                g.drawRegion(this.partImages[1], 0, 0, this.partImages[1].getWidth(), this.partImages[1].getHeight(), 2,
                        this.centerX + 5 + this.partImages[1].getWidth() / 2, this.centerY + this.offsets[1] - 40, 3);
                break;
            case 3:
                // Type 3's counter runs 0 to 59. Phases 0, 2 and 4 (counters 0-4, 10-14 and 20-24)
                // each raise one piece by 1 pixel, and the other phases keep the last values. The
                // ripple travels through offsets[0], [1] and [2], then offsets[2] stays at -1 from
                // counter 20 until the counter wraps.
                this.animCounters[0] = (byte) (++this.animCounters[0] % 60);
                switch (this.animCounters[0] / 5) { // 5*12=60  애니메이션
                    case 0:
                        this.offsets[0] = -1;
                        this.offsets[1] = 0;
                        this.offsets[2] = 0;
                        break;
                    case 2:
                        this.offsets[0] = 0;
                        this.offsets[1] = -1;
                        this.offsets[2] = 0;
                        break;
                    case 4:
                        this.offsets[0] = 0;
                        this.offsets[1] = 0;
                        this.offsets[2] = -1;
                }

                // The mirrored half of the shadow is drawn 1 pixel lower than the first half.
                g.drawImage(this.shadowImage, this.centerX - this.shadowImage.getWidth() / 2, this.centerY + 20, 3);
                g.drawRegion(this.shadowImage, 0, 0, this.shadowImage.getWidth(), this.shadowImage.getHeight(), 2,
                        this.centerX + this.shadowImage.getWidth() / 2, this.centerY + 20 + 1, 3);

                g.drawImage(this.partImages[2],
                        this.centerX + this.bossImages[0].getWidth() / 2 + this.partImages[1].getWidth() / 2 + this.partImages[2].getWidth() / 2 + 8,
                        this.centerY + this.offsets[0] - this.partImages[2].getHeight() / 2 - 5, 3);
                g.drawRegion(this.partImages[2], 0, 0, this.partImages[2].getWidth(), this.partImages[2].getHeight(), 2,
                        this.centerX - this.bossImages[0].getWidth() / 2 - this.partImages[1].getWidth() / 2 - this.partImages[2].getWidth() / 2 - 8,
                        this.centerY + this.offsets[0] - this.partImages[2].getHeight() / 2 - 5, 3);

                g.drawImage(this.partImages[1], this.centerX + this.bossImages[0].getWidth() / 2 + this.partImages[1].getWidth() / 2,
                        this.centerY + this.offsets[1] - this.bossImages[1].getHeight() / 2 - 15, 3);
                g.drawRegion(this.partImages[1], 0, 0, this.partImages[1].getWidth(), this.partImages[1].getHeight(), 2,
                        this.centerX - this.bossImages[0].getWidth() / 2 - this.partImages[1].getWidth() / 2,
                        this.centerY + this.offsets[1] - this.bossImages[1].getHeight() / 2 - 15, 3);

                g.drawImage(this.bossImages[0], this.centerX + this.bossImages[0].getWidth() / 2, this.centerY + this.offsets[2], 3);
                g.drawRegion(this.bossImages[0], 0, 0, this.bossImages[0].getWidth(), this.bossImages[0].getHeight(), 2,
                        this.centerX - this.bossImages[0].getWidth() / 2, this.centerY + 1 + this.offsets[2], 3);

                g.drawImage(this.partImages[0], this.centerX + this.bossImages[0].getWidth() / 2 + this.bossImages[1].getWidth() / 2 + this.partImages[0].getWidth() / 2 - 2,
                        this.centerY + this.offsets[0] + this.bossImages[0].getHeight() / 2 + this.bossImages[1].getHeight() / 2, 3);
                g.drawRegion(this.partImages[0], 0, 0, this.partImages[0].getWidth(), this.partImages[0].getHeight(), 2,
                        2 + this.centerX - this.bossImages[0].getWidth() / 2 - this.bossImages[1].getWidth() / 2 - this.partImages[0].getWidth() / 2,
                        this.centerY + this.bossImages[0].getHeight() / 2 + this.offsets[0] + this.bossImages[1].getHeight() / 2, 3);

                g.drawImage(this.bossImages[1], this.centerX + this.bossImages[0].getWidth() / 2, this.centerY + this.offsets[1] + this.bossImages[0].getHeight() / 2, 3);
                g.drawRegion(this.bossImages[1], 0, 0, this.bossImages[1].getWidth(), this.bossImages[1].getHeight(), 2,
                        this.centerX - this.bossImages[0].getWidth() / 2, this.centerY + this.bossImages[0].getHeight() / 2 + this.offsets[1], 3);
                break;
            case 4:
                // Anchor 33 is HCENTER | BOTTOM, so the body halves stand with their bottom edge
                // 60 pixels above centerY. The part pair stands with its bottom edge 120 pixels
                // below it.
                g.drawImage(this.bossImages[0], this.centerX + this.bossImages[0].getWidth() / 2, this.centerY - 60, 33);
                g.drawRegion(this.bossImages[0], 0, 0, this.bossImages[0].getWidth(), this.bossImages[0].getHeight(), 2,
                        this.centerX - this.bossImages[0].getWidth() / 2, this.centerY - 60, 33);
                g.drawImage(this.partImages[0], this.centerX - this.partImages[0].getWidth() / 2, this.centerY + 120, 33);
                g.drawRegion(this.partImages[0], 0, 0, this.partImages[0].getWidth(), this.partImages[0].getHeight(), 2,
                        this.centerX + this.partImages[0].getWidth() / 2, this.centerY + 120, 33);
        }

        // fireAttack sets a point's flag to 1 on every tick of an entry, including ticks that fire
        // nothing, so a muzzle flashes for as long as its pattern runs and drawBoss clears the
        // flag each frame.
        for (i = 0; i < this.firePoints.length; ++i) { // 히트박스 있으면 바로 맞은이미지로 변경
            if (this.firePoints[i][3] > 0) {
                switch (this.bossType) {
                    case 1:
                        // Type 1's side parts flash by redrawing their image at the current fire
                        // point, which fireAttack may have slid out to ±24.
                        if (i == 3) { //왼쪽
                            g.drawImage(this.partImages[0], this.centerX + this.firePoints[i][0], this.centerY + this.firePoints[i][1], 3);
                        } else if (i == 4) {//오른쪽
                            g.drawImage(this.partImages[1], this.centerX + this.firePoints[i][0], this.centerY + this.firePoints[i][1], 3);
                        } else if (GameCanvas.getFrameCounter(this.game) % 2 == 0) {//정면
                            g.setColor(16777215);
                            // fillArc boxes start at the top-left corner, so the -2 and -4 offsets
                            // centre the dots on the muzzle. Gun 1 gets a second 4-pixel dot 8
                            // pixels to the right and gun 2 one 8 pixels to the left, and the
                            // centre gun gets one 8-pixel dot.
                            if (i == 1) { //왼쪽총좌
                                g.fillArc(this.centerX + this.firePoints[i][0] - 2, this.centerY + this.firePoints[i][1] - 2, 4, 4, 0, 360);
                                g.fillArc(this.centerX + this.firePoints[i][0] - 2 + 8, this.centerY + this.firePoints[i][1] - 2, 4, 4, 0, 360);
                            } else if (i == 2) {//오른쪽총좌
                                g.fillArc(this.centerX + this.firePoints[i][0] - 2 - 8, this.centerY + this.firePoints[i][1] - 2, 4, 4, 0, 360);
                                g.fillArc(this.centerX + this.firePoints[i][0] - 2, this.centerY + this.firePoints[i][1] - 2, 4, 4, 0, 360);
                            } else { //가운데 총좌
                                g.fillArc(this.centerX + this.firePoints[i][0] - 4, this.centerY + this.firePoints[i][1] - 4, 8, 8, 0, 360);
                            }
                        }
                        break;
                    case 2:
                        // Type 2 draws an 8-pixel white dot on every flagged point, on even frames
                        // only.
                        if (GameCanvas.getFrameCounter(this.game) % 2 == 0 && i != 7) {
                            g.setColor(16777215);
                            g.fillArc(this.centerX + this.firePoints[i][0] - 4, this.centerY + this.firePoints[i][1] - 4, 8, 8, 0, 360);
                        }
                        break;
                    case 3:
                        if (GameCanvas.getFrameCounter(this.game) % 2 == 0) {
                            g.setColor(16777215);
                            g.fillArc(this.centerX + this.firePoints[i][0] - 4, this.centerY + this.firePoints[i][1] - 4, 8, 8, 0, 360);
                        }
                        break;
                    case 4:
                        if (GameCanvas.getFrameCounter(this.game) % 2 == 0) {
                            g.setColor(16777215);
                            g.fillArc(this.centerX + this.firePoints[i][0] - 4, this.centerY + this.firePoints[i][1] - 4, 8, 8, 0, 360);
                        }
                }

                // Set to -1 even on odd frames when nothing was drawn. The next tick of a running
                // pattern sets it back to 1.
                this.firePoints[i][3] = -1;
            }
        }

    }

    /**
     * Shows dangerImage at screen centre while the boss is active. GameCanvas.dangerTimer advances
     * once per call up to 99. The image shows on counts 40 to 49, 60 to 69 and 80 to 89 (count %
     * 20 below 10); at 99 dangerDone hides it for good. Nothing in this method resets the counter
     * or the flag.
     */
    private void drawBlink(Graphics g) {
        // Runs only while this boss is active and the canvas reports a boss fight. Because the
        // counter and the flag are static on GameCanvas, they carry over between calls and bosses.
        if (this.active && GameCanvas.isBossActive(this.game)) {
            if (GameCanvas.dangerTimer >= 40 && GameCanvas.dangerTimer % 20 < 10 && !GameCanvas.dangerDone) {
                g.drawImage(GameCanvas.dangerImage, GameCanvas.getScreenWidth() >> 1, GameCanvas.getScreenHeight() >> 1, 3);
            }

            if (GameCanvas.dangerTimer >= 99) {
                GameCanvas.dangerDone = true;
            } else {
                ++GameCanvas.dangerTimer;
            }// 깜빡임터짐
        }
    }

    /**
     * Plays the intro and returns true only on call 39. Calls 1 to 19 show the boss pieces under
     * smoke, and calls 20 to 39 flash the whole screen while bursts spread from the centre. From
     * call 40 on it draws nothing and returns false, because frameCount keeps growing.
     */
    private boolean drawIntro(Graphics g) {
        ++this.frameCount;
        int step;
        if (this.frameCount < 20) {
            // Each type draws a reduced set of pieces here: type 1 only its shadow, type 2 only
            // its body halves, and type 3 skips its shadow, the mirrored partImages[0] and the
            // bossImages[1] pair.
            switch (this.bossType) {
                case 1:
                    g.drawImage(this.shadowImage, this.centerX - this.shadowImage.getWidth() / 2, this.centerY + 30, 3);
                    g.drawRegion(this.shadowImage, 0, 0, this.shadowImage.getWidth(), this.shadowImage.getHeight(), 2,
                            this.centerX + this.shadowImage.getWidth() / 2, this.centerY + 30, 3);
                    break;
                case 2:
                    g.drawImage(this.bossImages[0], this.centerX + 15 + this.bossImages[0].getWidth() / 2,
                            this.centerY - 15 - this.bossImages[0].getHeight() / 2 + this.offsets[0], 3);
                    g.drawRegion(this.bossImages[0], 0, 0, this.bossImages[0].getWidth(), this.bossImages[0].getHeight(),
                            2,
                            this.centerX - 15 - this.bossImages[0].getWidth() / 2,
                            this.centerY - 15 - this.bossImages[0].getHeight() / 2 + this.offsets[0], 3);
                    g.drawImage(this.bossImages[1],
                            this.centerX + 10 + this.bossImages[2].getWidth() / 2 + this.bossImages[1].getWidth() / 2,
                            this.centerY + this.offsets[0], 3);
                    g.drawRegion(this.bossImages[1], 0, 0, this.bossImages[1].getWidth(), this.bossImages[1].getHeight(),
                            2,
                            this.centerX - 10 - this.bossImages[2].getWidth() / 2 - this.bossImages[1].getWidth() / 2,
                            this.centerY + this.offsets[0], 3);
                    g.drawImage(this.bossImages[2], this.centerX + 5 + this.bossImages[2].getWidth() / 2,
                            this.centerY + this.offsets[1], 3);
                    g.drawRegion(this.bossImages[2], 0, 0, this.bossImages[2].getWidth(), this.bossImages[2].getHeight(),
                            2,
                            this.centerX - 5 - this.bossImages[2].getWidth() / 2, this.centerY + this.offsets[1], 3);
                    break;
                case 3:
                    g.drawImage(this.partImages[2],
                            this.centerX + this.bossImages[0].getWidth() / 2 + this.partImages[1].getWidth() / 2
                                    + this.partImages[2].getWidth() / 2 + 8,
                            this.centerY + this.offsets[0] - this.partImages[2].getHeight() / 2 - 5, 3);
                    g.drawRegion(this.partImages[2], 0, 0, this.partImages[2].getWidth(), this.partImages[2].getHeight(),
                            2,
                            this.centerX - this.bossImages[0].getWidth() / 2 - this.partImages[1].getWidth() / 2
                                    - this.partImages[2].getWidth() / 2 - 8,
                            this.centerY + this.offsets[0] - this.partImages[2].getHeight() / 2 - 5, 3);

                    g.drawImage(this.partImages[1],
                            this.centerX + this.bossImages[0].getWidth() / 2 + this.partImages[1].getWidth() / 2,
                            this.centerY + this.offsets[1] - this.bossImages[1].getHeight() / 2 - 15, 3);
                    g.drawRegion(this.partImages[1], 0, 0, this.partImages[1].getWidth(), this.partImages[1].getHeight(),
                            2,
                            this.centerX - this.bossImages[0].getWidth() / 2 - this.partImages[1].getWidth() / 2,
                            this.centerY + this.offsets[1] - this.bossImages[1].getHeight() / 2 - 15, 3);

                    g.drawImage(this.bossImages[0], this.centerX + this.bossImages[0].getWidth() / 2,
                            this.centerY + this.offsets[2], 3);
                    g.drawRegion(this.bossImages[0], 0, 0, this.bossImages[0].getWidth(), this.bossImages[0].getHeight(),
                            2,
                            this.centerX - this.bossImages[0].getWidth() / 2, this.centerY + 1 + this.offsets[2], 3);

                    g.drawImage(this.partImages[0],
                            this.centerX + this.bossImages[0].getWidth() / 2 + this.bossImages[1].getWidth() / 2
                                    + this.partImages[0].getWidth() / 2 - 2,
                            this.centerY + this.offsets[0] + this.bossImages[0].getHeight() / 2
                                    + this.bossImages[1].getHeight() / 2,
                            3);
                    break;
                case 4: // 깜빡이며 포지션 손질
                    // Canvas frame counter modulo 16: counts 0 to 3 show partImages[0] 8 pixels
                    // up, counts 4 to 7 show partImages[1] 3 pixels up, and counts 8 to 15 show
                    // nothing, so the piece blinks.
                    step = GameCanvas.getFrameCounter(this.game) % 16;
                    switch (step / 4) {
                        case 0:
                            g.drawImage(this.partImages[0], this.centerX, this.centerY - 8, 33);
                            break;
                        case 1:
                            g.drawImage(this.partImages[1], this.centerX, this.centerY - 3, 33);
                    }
            }

            // 본체는 1, 4번 보스만 그린다
            if (this.bossType == 1 || this.bossType == 4) {
                g.drawImage(this.bossImages[0], this.centerX, this.centerY, 3);
            }
            // Three puffs at upper left, upper right and centre, with frameCount passed so the
            // smoke advances along with the intro.
            GameCanvas.drawSmokeOf(this.game, g, this.frameCount, this.centerX - 20, this.centerY - 20);
            GameCanvas.drawSmokeOf(this.game, g, this.frameCount, this.centerX + 20, this.centerY - 20);
            GameCanvas.drawSmokeOf(this.game, g, this.frameCount, this.centerX, this.centerY);
        } else if (this.frameCount < 40) {
            // Reads frameCount from the canvas's current boss: counts where frameCount % 4 is 0 or
            // 1 fill the screen black (0), and 2 or 3 fill it white.
            if (GameCanvas.getBoss(this.game).frameCount % 4 < 2) {
                g.setColor(0);
            } else {
                g.setColor(16777215);
            }

            g.fillRect(0, 0, GameCanvas.getScreenWidth(), GameCanvas.getScreenHeight());
            // step runs 0 to 19, and each burst sits step * 2 pixels from the centre, so the ring
            // widens by 2 pixels per frame. step % 4 picks which directions get a burst this
            // frame. Example: frameCount 25 gives step 5 and group 1, placing bursts 10 pixels
            // right, down-left, down and down-right.
            step = this.frameCount - 20;
            if (step % 4 == 0) {
                GameCanvas.drawBurstOf(this.game, g, step, this.centerX - step * 2, this.centerY - step * 2);
                GameCanvas.drawBurstOf(this.game, g, step, this.centerX, this.centerY - step * 2);
                GameCanvas.drawBurstOf(this.game, g, step, this.centerX + step * 2, this.centerY - step * 2);
                GameCanvas.drawBurstOf(this.game, g, step, this.centerX - step * 2, this.centerY);
            } else if (step % 4 == 1) {
                GameCanvas.drawBurstOf(this.game, g, step, this.centerX + step * 2, this.centerY);
                GameCanvas.drawBurstOf(this.game, g, step, this.centerX - step * 2, this.centerY + step * 2);
                GameCanvas.drawBurstOf(this.game, g, step, this.centerX, this.centerY + step * 2);
                GameCanvas.drawBurstOf(this.game, g, step, this.centerX + step * 2, this.centerY + step * 2);
            } else if (step % 4 == 2) {
                GameCanvas.drawBurstOf(this.game, g, step, this.centerX + step * 2, this.centerY - step * 2);
                GameCanvas.drawBurstOf(this.game, g, step, this.centerX - step * 2, this.centerY + step * 2);
                GameCanvas.drawBurstOf(this.game, g, step, this.centerX - step * 2, this.centerY);
            } else if (step % 4 == 3) {
                GameCanvas.drawBurstOf(this.game, g, step, this.centerX - step * 2, this.centerY);
                GameCanvas.drawBurstOf(this.game, g, step, this.centerX + step * 2, this.centerY - step * 2);
                GameCanvas.drawBurstOf(this.game, g, step, this.centerX - step * 2, this.centerY + step * 2);
            } else {
                GameCanvas.drawBurstOf(this.game, g, step, this.centerX - step * 2, this.centerY + step * 2);
                GameCanvas.drawBurstOf(this.game, g, step, this.centerX + step * 2, this.centerY - step * 2);
                GameCanvas.drawBurstOf(this.game, g, step, this.centerX - step * 2, this.centerY - step * 2);
                GameCanvas.drawBurstOf(this.game, g, step, this.centerX, this.centerY - step * 2);
            }

            // True on exactly one call, which lets the caller switch out of the intro once.
            if (this.frameCount == 39) {
                return true;
            }
        }

        return false;
    }

    /**
     * Advances the boss one tick toward a waypoint and returns true when it is done. For a wait
     * {-999, n}, the n-th call returns true and resets waitCounter; {-999, 30} takes 30 calls. For
     * a move {x, y, speed}, every third tick asks aimAt for a vector toward (x, y) at that speed
     * and adds a quarter of it to the centre. Arrival is checked every tick with a tolerance of 4
     * pixels across and 10 down, and the boss stays wherever it was when it came within range.
     */
    private boolean moveAlongPath(short[] waypoint) {
        if (waypoint[0] == -999) {
            ++this.waitCounter;
            if (this.waitCounter == waypoint[1]) {
                this.waitCounter = 0;
                return true;
            }
        } else {
            if (this.tick % 3 == 0) {
                GameCanvas.setAimVector(this.game,
                        GameCanvas.aimAt(this.centerX, this.centerY, waypoint[0], waypoint[1], waypoint[2]));
                this.centerX += GameCanvas.getAimVector(this.game)[0] / 4;
                this.centerY += GameCanvas.getAimVector(this.game)[1] / 4;
            }

            if (Math.abs(this.centerX - waypoint[0]) <= 4 && Math.abs(this.centerY - waypoint[1]) <= 10) {
                return true;
            }
        }

        return false;
    }

    /**
     * Runs one movement tick for the current state, then starts the fight once if it has not
     * started.
     */
    private void updateState() { // 보스 이동
        ++this.tick;
        switch (this.state) {
            case 0:
                // Descends 1 pixel per tick until the top edge reaches y 10. Example: height 60
                // from y -130 stops at centerY 40 after 170 ticks, then state 1 begins.
                ++this.centerY;
                if (this.centerY - (this.height >> 1) >= 10) {
                    this.state = 1;
                }
                break;
            case 1:
                // The pathIndex increment wraps through the list length, so movePath[0] loops
                // until the fight starts.
                if (this.moveAlongPath(this.movePath[0][this.pathIndex])) {
                    this.pathIndex = (byte) (++this.pathIndex % this.movePath[0].length);
                }
                break;
            case 2:
                if (this.moveAlongPath(this.movePath[1][this.pathIndex])) {
                    this.pathIndex = (byte) (++this.pathIndex % this.movePath[1].length);
                }
        }

        // Runs only until attacking is set, so each boss switches to its fight script exactly
        // once. pathIndex goes back to 0 so movePath[1] starts at its first waypoint, and
        // game.speed gets a per-type value.
        if (!this.attacking && this.state > 0) {
            switch (this.bossType) {
                case 1:
                    this.attacking = true;
                    this.pathIndex = 0;
                    this.state = 2;
                    this.game.speed = 1;
                    break;
                case 2:
                    this.attacking = true;
                    this.pathIndex = 0;
                    this.state = 2;
                    this.game.speed = 4;
                    break;
                case 3:
                    this.attacking = true;
                    this.pathIndex = 0;
                    this.state = 2;
                    this.game.speed = 4;
                    break;
                case 4:
                    // Type 4 scans the first 20 enemy slots and returns early while any enemy of
                    // type 39 is alive. That keeps it in state 1 shuttling along movePath[0], and
                    // the check repeats next tick.
                    for (int i = 0; i < 20; i++) {
                        if (GameCanvas.getEnemyTypes(this.game)[i] == 39) {
                            if (GameCanvas.getEnemyAlive(this.game)[i]) { // 적이 다 죽어야 전투시작
                                return;
                            }
                        }
                    }
                    this.attacking = true;
                    this.pathIndex = 0;
                    this.state = 2;
                    this.game.speed = 2;
                    break;
            }
        }
    }

    /**
     * Runs one firing tick: the timer advances, the current entry runs, and a finished entry moves
     * fireIndex on and sets the timer back to -1 so the next entry starts at 0. The script wraps
     * to its first entry. Example for type 3: {-40} ends at timer 40, then {0, 0, 1} fires pattern
     * 0 from points 0 and 1 until timer 10.
     */
    private void advanceFire() {
        ++this.fireTimer;
        System.out.println("fireIndex" + fireIndex);
        System.out.println("fireTable[fireIndex]" + fireTable[fireIndex][0]);
        if (this.fireAttack(this.fireTable[this.fireIndex], this.fireTimer)) {
            this.fireTimer = -1;
            if (++this.fireIndex >= this.fireTable.length) {
                this.fireIndex = 0;
            }
        }

    }

    /**
     * Runs one tick of a fireTable entry and returns true when the entry is finished. A pause {-n}
     * finishes when timer equals n. Otherwise every listed point fires the same pattern on the
     * same tick, but only the last listed point can return true, so the entry lasts as long as
     * that point's pattern. A point index not below firePoints.length fires nothing.
     */
    private boolean fireAttack(int[] entry, int timer) {
        // The cast to byte keeps pause lengths down to -50 and pattern numbers up to 99 unchanged.
        byte pattern = (byte) entry[0];
        byte point;
        int slot;
        int step;

        if (pattern < 0) {
            if (timer == -pattern) {
                return true;
            }
        } else {
            // The same timer drives every listed point, so all of them fire on the same ticks of
            // the pattern.
            for (slot = 1; slot < entry.length; ++slot) { // 1부터 넣을때까지 돈다 즉 0은 탄종류 1~n은 보스의 (딜레이)공격부위
                point = (byte) entry[slot];
                // Type 1 slides its side parts out to ±24 when slot 3 or 4 fires and back to ±14
                // otherwise. The last slot in the entry decides, and pause entries leave them
                // where they are.
                if (this.bossType == 1 && (point == 3 || point == 4)) {
                    this.firePoints[3][0] = -24;
                    this.firePoints[4][0] = 24;
                } else if (this.bossType == 1) {
                    this.firePoints[3][0] = -14;
                    this.firePoints[4][0] = 14;
                }

                // An index at or past firePoints.length skips both the flag and the bullets, but
                // the loop still goes on to later slots.
                if (point < this.firePoints.length) {
                    this.firePoints[point][3] = 1;
                    switch (pattern) {
                        // Two volleys: at timer 0, five bullets with x speeds -16 to 16 in steps
                        // of 8; at timer 10, four more with x speeds ±4 and ±12 in the gaps
                        // between them. The start y rises by 2 toward the centre bullet, so the
                        // fan leaves in an arc. The entry ends at 10.
                        case 0:
                            if (timer == 0) {
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1] - 5, -16, 30, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1] - 3, -8, 30, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1] - 1, 0, 30, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1] - 3, 8, 30, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1] - 5, 16, 30, 999);
                            } else if (timer == 10) {
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1] - 4, -12, 30, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1] - 2, -4, 30, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1] - 2, 4, 30, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1] - 4, 12, 30, 999);
                                if (slot == entry.length - 1) {
                                    return true;
                                }
                            }
                            break;
                        // At timer 0, a slow three-way spread with x speeds -8, 0 and 8; at timer
                        // 15, a wider one with x speeds -30, 0 and 30. The centre bullet uses a
                        // different first argument from the side bullets in each volley, and the
                        // entry ends at 15.
                        case 1:
                            if (timer == 0) {
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1], -8, 15, 999);
                                GameCanvas.forwardBullet(this.game, 0, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1], 0, 18, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1], 8, 15, 999);
                            } else if (timer == 15) {
                                GameCanvas.forwardBullet(this.game, 0, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1], -30, 20, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1], 0, 23, 999);
                                GameCanvas.forwardBullet(this.game, 0, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1], 30, 20, 999);
                                if (slot == entry.length - 1) {
                                    return true;
                                }
                            }
                            break;
                        case 2:// 퍼짐
                            // One bullet per tick over timers 0 to 5, sweeping toward straight
                            // down. A negative side gives x speeds 40, 33, 26, 19, 12 and 5 while
                            // the y speed grows 30 to 45; a positive side mirrors this. Side 0
                            // fires both mirrored streams starting near the centre, x ±7 to ±42.
                            // Example: timer 3 on side -1 gives x 19 and y 39.
                            if (timer >= 0 && timer <= 5) {
                                step = timer;
                                if (this.firePoints[point][2] < 0) {
                                    GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                            this.centerY + this.firePoints[point][1], 40 - step * 7, 30 + step * 3,
                                            999);
                                } else if (this.firePoints[point][2] > 0) {
                                    GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                            this.centerY + this.firePoints[point][1], -40 + step * 7, 30 + step * 3,
                                            999);
                                } else {
                                    GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                            this.centerY + this.firePoints[point][1], 7 + step * 7, 30 + step * 3,
                                            999);
                                    GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                            this.centerY + this.firePoints[point][1], -7 + step * -7, 30 + step * 3,
                                            999);
                                }

                                if (timer == 5 && slot == entry.length - 1) {
                                    return true;
                                }
                            }
                            break;
                        case 3:// 회오리
                            // Pattern 3 fires every 5 ticks, taking velocities from the
                            // GameCanvas.getCircleX/Y tables scaled by 5. A negative side walks
                            // the tables forward, a positive side backward, and side 0 backward
                            // starting 10 entries on ((timer + 50) / 5). getCircleY must be at
                            // least as long as getCircleX. The pattern ends on the first multiple
                            // of 5 where timer / 5 reaches the table length; a 32-entry table
                            // would end at tick 160.
                            if (timer % 5 == 0) {
                                step = timer / 5 % GameCanvas.getCircleX(this.game).length;
                                if (this.firePoints[point][2] < 0) {
                                    GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                            this.centerY + this.firePoints[point][1],
                                            GameCanvas.getCircleX(this.game)[step] * 5,
                                            GameCanvas.getCircleY(this.game)[step] * 5, 999);
                                } else if (this.firePoints[point][2] > 0) {
                                    GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                            this.centerY + this.firePoints[point][1],
                                            GameCanvas.getCircleX(this.game)[GameCanvas.getCircleX(this.game).length
                                                    - 1 - step] * 5,
                                            GameCanvas.getCircleY(this.game)[GameCanvas.getCircleY(this.game).length
                                                    - 1 - step] * 5,
                                            999);
                                } else {
                                    step = (timer + 50) / 5 % GameCanvas.getCircleX(this.game).length;
                                    GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                            this.centerY + this.firePoints[point][1],
                                            GameCanvas.getCircleX(this.game)[GameCanvas.getCircleX(this.game).length
                                                    - 1 - step] * 5,
                                            GameCanvas.getCircleY(this.game)[GameCanvas.getCircleY(this.game).length
                                                    - 1 - step] * 5,
                                            999);
                                }

                                if (timer / 5 >= GameCanvas.getCircleX(this.game).length && slot == entry.length - 1) {
                                    return true;
                                }
                            }
                            break;
                        // Six shots at timers 0, 10, ... 50, each straight down at y speed 30. x
                        // is jittered by nextInt() % 3, which is -2 to 2 because Java's remainder
                        // keeps the sign of a negative random value.
                        case 4:// 랜덤발사
                            if (timer % 10 == 0) {
                                GameCanvas.forwardBullet(this.game, 2,
                                        this.centerX + this.firePoints[point][0]
                                                + GameCanvas.getRandom(this.game).nextInt() % 3,
                                        this.centerY + this.firePoints[point][1], 0, 30, 999);
                                if (timer == 50 && slot == entry.length - 1) {
                                    return true;
                                }
                            }
                            break;
                        // At timer 0, a centre shot plus two shots 10 pixels to each side moving
                        // outward at x ±10; at timer 10, a pair 5 pixels out at the same speeds.
                        // The entry ends at 10.
                        case 5:// 3방향발사
                            if (timer == 0) {
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1], 0, 30, 999);
                                GameCanvas.forwardBullet(this.game, 2,
                                        this.centerX + this.firePoints[point][0] - 10,
                                        this.centerY + this.firePoints[point][1], -10, 30, 999);
                                GameCanvas.forwardBullet(this.game, 2,
                                        this.centerX + this.firePoints[point][0] + 10,
                                        this.centerY + this.firePoints[point][1], 10, 30, 999);
                            } else if (timer == 10) {
                                GameCanvas.forwardBullet(this.game, 2,
                                        this.centerX + this.firePoints[point][0] - 5,
                                        this.centerY + this.firePoints[point][1], -10, 30, 999);
                                GameCanvas.forwardBullet(this.game, 2,
                                        this.centerX + this.firePoints[point][0] + 5,
                                        this.centerY + this.firePoints[point][1], 10, 30, 999);
                                if (slot == entry.length - 1) {
                                    return true;
                                }
                            }
                            break;
                        // Each tick from 0 to 16 fires a mirrored pair read from the circle tables
                        // at index timer + 16, doubled, so the tables need at least 33 entries.
                        // That gives 17 pairs, and the entry ends at 16.
                        case 6:// 양옆
                            if (timer >= 0 && timer <= 16) {
                                GameCanvas.forwardBullet(this.game, 0, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        GameCanvas.getCircleX(this.game)[timer + 16] * 2,
                                        GameCanvas.getCircleY(this.game)[timer + 16] * 2, 999);
                                GameCanvas.forwardBullet(this.game, 0, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        -GameCanvas.getCircleX(this.game)[timer + 16] * 2,
                                        GameCanvas.getCircleY(this.game)[timer + 16] * 2, 999);
                                if (timer == 16 && slot == entry.length - 1) {
                                    return true;
                                }
                            }
                            break;
                        // Volleys at timers 0, 6, 12, 18, 24 and 30, each with six bullets from
                        // the even circle entries 18 to 28, doubled. The entry ends with the sixth
                        // volley at 30.
                        case 7:// 부채꼴
                            if (timer % 6 == 0 && timer <= 30) {
                                for (int i = 2; i <= 12; i += 2) {
                                    GameCanvas.forwardBullet(this.game, 0, this.centerX + this.firePoints[point][0],
                                            this.centerY + this.firePoints[point][1],
                                            GameCanvas.getCircleX(this.game)[i + 16] * 2,
                                            GameCanvas.getCircleY(this.game)[i + 16] * 2, 999);
                                }

                                if (timer == 30 && slot == entry.length - 1) {
                                    return true;
                                }
                            }
                            break;
                        // Each tick fires a mirrored pair from circle entry timer, times 4,
                        // walking the whole table once. The entry ends on its last index; a
                        // 32-entry table gives 32 ticks and 64 bullets per point.
                        case 8:// 양옆
                            if (timer >= 0 && timer < GameCanvas.getCircleX(this.game).length) {
                                GameCanvas.forwardBullet(this.game, 0, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        GameCanvas.getCircleX(this.game)[timer] * 4,
                                        GameCanvas.getCircleY(this.game)[timer] * 4, 999);
                                GameCanvas.forwardBullet(this.game, 0, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        -GameCanvas.getCircleX(this.game)[timer] * 4,
                                        GameCanvas.getCircleY(this.game)[timer] * 4, 999);
                                if (timer == GameCanvas.getCircleX(this.game).length - 1
                                        && slot == entry.length - 1) {
                                    return true;
                                }
                            }
                            break;
                        case 9:
                            if (timer >= 0 && timer < 40) {
                                // timer % 9 swings a three-bullet fan: residues 0, 4 and 8 fire
                                // centred (-20, 0, 20), 1 and 3 shift one step left, 2 two steps
                                // left, 5 and 7 one step right, and 6 two steps right. The fan
                                // sweeps centre, left, centre, right every 9 ticks, with 40 ticks
                                // of 3 bullets each ending at 39.
                                switch (timer % 9) {
                                    case 0:// 기본
                                    case 4:
                                    case 8:
                                        GameCanvas.forwardBullet(this.game, 0, this.centerX + this.firePoints[point][0],
                                                this.centerY + this.firePoints[point][1],
                                                -20, 45, 999);
                                        GameCanvas.forwardBullet(this.game, 0, this.centerX + this.firePoints[point][0],
                                                this.centerY + this.firePoints[point][1],
                                                0, 50, 999);
                                        GameCanvas.forwardBullet(this.game, 0, this.centerX + this.firePoints[point][0],
                                                this.centerY + this.firePoints[point][1],
                                                20, 45, 999);
                                        break;
                                    case 1:
                                    case 3:
                                        GameCanvas.forwardBullet(this.game, 0, this.centerX + this.firePoints[point][0],
                                                this.centerY + this.firePoints[point][1],
                                                -40, 40, 999);
                                        GameCanvas.forwardBullet(this.game, 0, this.centerX + this.firePoints[point][0],
                                                this.centerY + this.firePoints[point][1],
                                                -20, 45, 999);
                                        GameCanvas.forwardBullet(this.game, 0, this.centerX + this.firePoints[point][0],
                                                this.centerY + this.firePoints[point][1],
                                                0, 50, 999);
                                        break;
                                    case 2:
                                        GameCanvas.forwardBullet(this.game, 0, this.centerX + this.firePoints[point][0],
                                                this.centerY + this.firePoints[point][1],
                                                -60, 35, 999);
                                        GameCanvas.forwardBullet(this.game, 0, this.centerX + this.firePoints[point][0],
                                                this.centerY + this.firePoints[point][1],
                                                -40, 40, 999);
                                        GameCanvas.forwardBullet(this.game, 0, this.centerX + this.firePoints[point][0],
                                                this.centerY + this.firePoints[point][1],
                                                -20, 45, 999);
                                        break;
                                    case 5:
                                    case 7:
                                        GameCanvas.forwardBullet(this.game, 0, this.centerX + this.firePoints[point][0],
                                                this.centerY + this.firePoints[point][1],
                                                40, 40, 999);
                                        GameCanvas.forwardBullet(this.game, 0, this.centerX + this.firePoints[point][0],
                                                this.centerY + this.firePoints[point][1],
                                                20, 45, 999);
                                        GameCanvas.forwardBullet(this.game, 0, this.centerX + this.firePoints[point][0],
                                                this.centerY + this.firePoints[point][1],
                                                0, 50, 999);
                                        break;
                                    case 6:
                                        GameCanvas.forwardBullet(this.game, 0, this.centerX + this.firePoints[point][0],
                                                this.centerY + this.firePoints[point][1],
                                                60, 35, 999);
                                        GameCanvas.forwardBullet(this.game, 0, this.centerX + this.firePoints[point][0],
                                                this.centerY + this.firePoints[point][1],
                                                40, 40, 999);
                                        GameCanvas.forwardBullet(this.game, 0, this.centerX + this.firePoints[point][0],
                                                this.centerY + this.firePoints[point][1],
                                                20, 45, 999);
                                }

                                if (timer == 39 && slot == entry.length - 1) {
                                    return true;
                                }
                            }
                            break;
                        // Volleys at timers 0, 20, 40 and 60, each with nine bullets from the even
                        // circle entries 16 to 32, x negated and tripled. The tables need 33
                        // entries, and the entry ends at 60.
                        case 10:// 부채꼴
                            if (timer % 20 == 0 && timer <= 60) {
                                for (int i = 0; i < 9; ++i) {
                                    GameCanvas.forwardBullet(this.game, 2,
                                            this.centerX + this.firePoints[point][0],
                                            this.centerY + this.firePoints[point][1],
                                            -GameCanvas.getCircleX(this.game)[i * 2 + 16] * 3,
                                            GameCanvas.getCircleY(this.game)[i * 2 + 16] * 3, 999);
                                }

                                if (timer == 60 && slot == entry.length - 1) {
                                    return true;
                                }
                            }
                            break;
                        // An eight-way spray in four 6-tick bands starting at timers 0, 10, 20 and
                        // 30, with nothing fired on ticks 6 to 9, 16 to 19 and 26 to 29. Within a
                        // band the four axis bullets tilt by 7 per step and the four diagonals by
                        // 5, so the star turns. Example: timer 3 gives (21, -40), (-21, 40), (40,
                        // 21), (-40, -21) and diagonals such as (55, -25).
                        case 11:// 8방 심플
                            if (timer >= 0 && timer < 6) {
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        timer * 7, -40, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        -timer * 7, 40, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        40, timer * 7, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        -40, -timer * 7, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        40 + timer * 5, -40 + timer * 5, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        40 - timer * 5, 40 + timer * 5, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        -40 + timer * 5, -40 - timer * 5, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        -40 - timer * 5, 40 - timer * 5, 999);
                            } else if (timer >= 10 && timer < 16) {
                                step = timer - 10;
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        -step * 7, -40, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        step * 7, 40, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        -40, step * 7, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        40, -step * 7, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        -40 - step * 5, -40 + step * 5, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        -40 + step * 5, 40 + step * 5, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        40 - step * 5, -40 - step * 5, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        40 + step * 5, 40 - step * 5, 999);
                            } else if (timer >= 20 && timer < 26) {
                                step = timer - 20;
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        step * 7, -40, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        -step * 7, 40, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        40, step * 7, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        -40, -step * 7, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        40 + step * 5, -40 + step * 5, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        40 - step * 5, 40 + step * 5, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        -40 + step * 5, -40 - step * 5, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        -40 - step * 5, 40 - step * 5, 999);
                            } else if (timer >= 30 && GameCanvas.getBoss(this.game).fireTimer < 36) {
                                step = timer - 30;
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        -step * 7, -40, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        step * 7, 40, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        -40, step * 7, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        40, -step * 7, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        -40 - step * 5, -40 + step * 5, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        -40 + step * 5, 40 + step * 5, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        40 - step * 5, -40 - step * 5, 999);
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        40 + step * 5, 40 - step * 5, 999);
                                if (timer == 35 && slot == entry.length - 1) {
                                    return true;
                                }
                            }
                            break;
                        // Timers 0 to 7 sweep one bullet per tick through the even circle entries
                        // 16 to 30 with x negated; after a gap at 8 and 9, timers 10 to 17 repeat
                        // the sweep with x as read. All speeds are tripled, and the entry ends at
                        // 17.
                        case 12:// 좌우로 탄막
                            if (timer >= 0 && timer <= 7) {
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        -GameCanvas.getCircleX(this.game)[timer * 2 + 16] * 3,
                                        GameCanvas.getCircleY(this.game)[timer * 2 + 16] * 3, 999);
                            } else if (timer >= 10 && timer <= 17) {
                                GameCanvas.forwardBullet(this.game, 2, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        GameCanvas.getCircleX(this.game)[(timer - 10) * 2 + 16] * 3,
                                        GameCanvas.getCircleY(this.game)[(timer - 10) * 2 + 16] * 3, 999);
                                if (timer == 17 && slot == entry.length - 1) {
                                    return true;
                                }
                            }
                            break;
                        // On even timers from 0 to 28, three bullets at random circle entries 16
                        // to 31. Math.abs of nextInt() % 16 is 0 to 15 before 16 is added, and the
                        // speeds are tripled. That gives 15 volleys of 3, and the entry ends at
                        // 29.
                        case 13:// 랜덤 3발
                            if (timer >= 0 && timer < 30) {
                                if (timer % 2 == 0) {
                                    step = Math.abs(GameCanvas.getRandom(this.game).nextInt() % 16);
                                    step += 16;
                                    GameCanvas.forwardBullet(this.game, 0, this.centerX + this.firePoints[point][0],
                                            this.centerY + this.firePoints[point][1],
                                            GameCanvas.getCircleX(this.game)[step] * 3,
                                            GameCanvas.getCircleY(this.game)[step] * 3, 999);
                                    step = Math.abs(GameCanvas.getRandom(this.game).nextInt() % 16);
                                    step += 16;
                                    GameCanvas.forwardBullet(this.game, 0, this.centerX + this.firePoints[point][0],
                                            this.centerY + this.firePoints[point][1],
                                            GameCanvas.getCircleX(this.game)[step] * 3,
                                            GameCanvas.getCircleY(this.game)[step] * 3, 999);
                                    step = Math.abs(GameCanvas.getRandom(this.game).nextInt() % 16);
                                    step += 16;
                                    GameCanvas.forwardBullet(this.game, 0, this.centerX + this.firePoints[point][0],
                                            this.centerY + this.firePoints[point][1],
                                            GameCanvas.getCircleX(this.game)[step] * 3,
                                            GameCanvas.getCircleY(this.game)[step] * 3, 999);
                                }

                                if (timer == 29 && slot == entry.length - 1) {
                                    return true;
                                }
                            }
                            break;
                        case 14:// 조준탄 후 4방향
                            // Aims from the boss centre, not the fire point, at speed 10 toward
                            // the player, storing the vector in the canvas's shared aim slot
                            // before firing from the point. Then one fixed diagonal shot fires
                            // every 10 ticks, and the entry ends at 40.
                            if (timer == 0) {
                                GameCanvas.setAimVector(this.game,
                                        GameCanvas.aimAt(this.centerX, this.centerY, GameCanvas.getPlayerX(this.game),
                                                GameCanvas.getPlayerY(this.game), 10));
                                GameCanvas.forwardBullet(this.game, 3, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1],
                                        GameCanvas.getAimVector(this.game)[0],
                                        GameCanvas.getAimVector(this.game)[1], 999);
                            } else if (timer == 10) {
                                GameCanvas.forwardBullet(this.game, 3, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1], -8, 30, 999);
                            } else if (timer == 20) {
                                GameCanvas.forwardBullet(this.game, 3, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1], 8, -30, 999);
                            } else if (timer == 30) {
                                GameCanvas.forwardBullet(this.game, 3, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1], 8, 30, 999);
                            } else if (timer == 40) {
                                GameCanvas.forwardBullet(this.game, 3, this.centerX + this.firePoints[point][0],
                                        this.centerY + this.firePoints[point][1], -8, -30, 999);
                                if (slot == entry.length - 1) {
                                    return true;
                                }
                            }
                            break;
                        // Like pattern 4 but with a different first argument and y speed 60: six
                        // jittered shots on timers 0 to 50, ending at 50.
                        case 15:
                            if (timer % 10 == 0) {
                                GameCanvas.forwardBullet(this.game, 0,
                                        this.centerX + this.firePoints[point][0]
                                                + GameCanvas.getRandom(this.game).nextInt() % 3,
                                        this.centerY + this.firePoints[point][1], 0, 60, 999);
                                if (timer == 50 && slot == entry.length - 1) {
                                    return true;
                                }
                            }
                            break;
                        case 99:// 충전 공격
                            // Any boss other than type 2, or any point other than 7, ends the
                            // entry on the tick it is reached, and slots after it do not run.
                            if (this.bossType == 2 && point == 7) {
                                if (timer == 0) {
                                    GameCanvas.forwardBullet(this.game, 4, this.centerX,
                                            this.centerY + this.firePoints[point][1] + 84 + this.animCounters[0], 0,
                                            30, 999);
                                }

                                // From timer 16 the counter grows by 3 each tick, while offsets[0]
                                // rises by 3 over timers 16 to 25 and falls back over 26 to 35.
                                // The entry clears both at 35.
                                if (timer >= 16) {
                                    this.animCounters[0] = (byte) (this.animCounters[0] + 3);
                                }

                                if (timer >= 16 && timer < 26) {
                                    this.offsets[0] = (byte) (this.offsets[0] + 3);
                                } else if (timer >= 26 && timer < 36) {
                                    this.offsets[0] = (byte) (this.offsets[0] - 3);
                                }

                                if (timer == 35 && slot == entry.length - 1) {
                                    this.offsets[0] = this.animCounters[0] = 0;
                                    return true;
                                }
                                break;
                            } else {
                                return true;
                            }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Damage counts only while the boss is active and attacking, so hits during the descent, while
     * type 4 waits or before activation change nothing. Score grows by 50 per point of damage;
     * damage 20 takes 20 health and adds 1000. Health can go below zero here.
     */
    private void takeDamage(int damage) {
        if (this.active && this.attacking) {
            this.health -= damage;
            GameCanvas.addScoreTo(this.game, damage * 50);
        }

    }

    /**
     * The static entry points give outside code the private per-tick methods. Each one only
     * forwards to the given boss, so a null boss throws a NullPointerException.
     */
    public static void updateStateOf(Boss boss) {
        boss.updateState();
    }

    public static void advanceFireOf(Boss boss) {
        boss.advanceFire();
    }

    public static void drawBlinkOf(Boss boss, Graphics g) {
        boss.drawBlink(g);
    }

    public static void drawBossOf(Boss boss, Graphics g) {
        boss.drawBoss(g);
    }

    public static boolean drawIntroOf(Boss boss, Graphics g) {
        return boss.drawIntro(g);
    }

    public static void takeDamageOf(Boss boss, int damage) {
        boss.takeDamage(damage);
    }
}
