import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Set;
import java.util.TreeSet;

import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class PlayTest {

    private GameHost host;

    @Before
    public void newGameBehindTheCheck() throws Exception {
        GameHost.clearRecordStores();
        this.host = new GameHost().stopClock();
    }

    /**
     * Frames in which enemy fire and contact cost no life.
     */
    private void guarded(int count) throws Exception {
        for(int i = 0; i < count; ++i) {
            this.host.set("invincibleTimer", 2);
            this.host.frame();
        }
    }

    /**
     * Holds the direction keys that take the ship toward (x, y) for the next frame.
     */
    private void steer(int x, int y) throws Exception {
        int playerX = this.host.getInt("playerX");
        int playerY = this.host.getInt("playerY");
        hold('4', x < playerX - 2);
        hold('6', x > playerX + 2);
        hold('2', y < playerY - 2);
        hold('8', y > playerY + 2);
    }

    private void hold(int keyCode, boolean down) throws Exception {
        if(down) {
            this.host.press(keyCode);
        } else {
            this.host.release(keyCode);
        }
    }

    private Object boss() throws Exception {
        return this.host.get("boss");
    }

    private int bossInt(String name) throws Exception {
        return boss().getClass().getField(name).getInt(boss());
    }

    @Test
    public void newGameLoadsStageOneThenTheShipFliesIn() throws Exception {
        this.host.frames(3);
        this.host.press('5');
        assertEquals(7, this.host.getInt("gameState"));
        this.host.frames(55);
        assertEquals(60, this.host.getInt("crosshairX"));
        assertEquals(100, this.host.getInt("crosshairY"));
        assertTrue(this.host.getInt("progress") > 0);
        this.host.loadStage();
        assertEquals(3, this.host.getInt("gameState"));
        assertEquals(1, this.host.getInt("stage"));
        assertEquals(340, this.host.getInt("playerY"));
        assertTrue((Boolean) this.host.get("spawnInvincible"));
        this.host.frames(99);
        assertEquals(262, this.host.getInt("playerY"));
        assertTrue((Boolean) this.host.get("spawnInvincible"));
        this.host.frame();
        assertFalse((Boolean) this.host.get("spawnInvincible"));
    }

    @Test
    public void theShipMovesWithinTheScreenAndFiresItsWeapons() throws Exception {
        this.host.newGame();
        guarded(100);
        this.host.press('4');
        guarded(50);
        assertEquals(7, this.host.getInt("playerX"));
        this.host.release('4');
        this.host.press(-4);
        guarded(100);
        assertEquals(233, this.host.getInt("playerX"));
        this.host.release(-4);
        this.host.press(-1);
        guarded(100);
        assertEquals(10, this.host.getInt("playerY"));
        this.host.release(-1);
        this.host.press('8');
        guarded(100);
        assertEquals(310, this.host.getInt("playerY"));
        this.host.release('8');

        Set<Integer> kinds = new TreeSet<Integer>();
        for(int i = 0; i < 40; ++i) {
            if(this.host.flags("bulletActive")[i]) {
                kinds.add(this.host.ints("bulletType")[i]);
            }
        }
        assertEquals("[1]", kinds.toString());
        this.host.call("addItem", 2, this.host.getInt("playerX"), this.host.getInt("playerY"));
        guarded(25);
        assertEquals(2, this.host.getInt("weaponLevel"));
        for(int i = 0; i < 40; ++i) {
            if(this.host.flags("bulletActive")[i]) {
                kinds.add(this.host.ints("bulletType")[i]);
            }
        }
        assertEquals("[1, 12]", kinds.toString());
    }

    @Test
    public void wavesEnterFireAndDieForScoreAndCarriersDropItemsToPickUp() throws Exception {
        this.host.newGame();
        while(GameHost.count(this.host.flags("enemyAlive")) == 0) {
            guarded(1);
        }
        assertEquals(121, this.host.getInt("tick"));
        int slot = 19;
        assertEquals(40, this.host.ints("enemyType")[slot]);
        int startY = this.host.ints("enemyY")[slot];
        guarded(40);
        assertTrue(this.host.ints("enemyY")[slot] > startY);
        assertTrue(GameHost.count(this.host.flags("enemyBulletActive")) > 0);

        int score = this.host.getInt("score");
        for(int i = 0; i < 100 && this.host.flags("enemyAlive")[slot]; ++i) {
            steer(this.host.ints("enemyX")[slot], 262);
            guarded(1);
        }
        assertFalse(this.host.flags("enemyAlive")[slot]);
        assertTrue(this.host.getInt("score") >= score + 10);

        int carrier = -1;
        for(int i = 0; i < 400 && carrier < 0; ++i) {
            for(int j = 0; j < 20; ++j) {
                if(this.host.flags("enemyAlive")[j] && this.host.ints("enemyType")[j] == 46) {
                    carrier = j;
                }
            }
            guarded(1);
        }
        assertTrue(carrier >= 0);
        for(int i = 0; i < 150 && this.host.flags("enemyAlive")[carrier]; ++i) {
            steer(this.host.ints("enemyX")[carrier], 262);
            guarded(1);
        }
        assertFalse(this.host.flags("enemyAlive")[carrier]);
        assertEquals(1, GameHost.count(this.host.flags("itemActive")));
        assertEquals(2, this.host.ints("itemType")[9]);

        boolean bounced = false;
        int vx = this.host.ints("itemVx")[9];
        int vy = this.host.ints("itemVy")[9];
        for(int i = 0; i < 300 && !bounced; ++i) {
            hold('2', false);
            hold('8', true);
            guarded(1);
            bounced = this.host.ints("itemVx")[9] == -vx || this.host.ints("itemVy")[9] == -vy;
        }
        assertTrue(bounced);
        for(int i = 0; i < 400 && this.host.flags("itemActive")[9]; ++i) {
            steer(this.host.ints("itemX")[9], this.host.ints("itemY")[9]);
            guarded(1);
        }
        assertFalse(this.host.flags("itemActive")[9]);
        assertEquals(2, this.host.getInt("weaponLevel"));
    }

    @Test
    public void bombsGoOffOneAtATimeClearingBulletsAndHurtingEnemies() throws Exception {
        this.host.newGame();
        guarded(100);
        this.host.call("spawnEnemyAt", 13, 210, 150, 99);
        this.host.call("spawnEnemyAt", 13, 173, 150, 99);
        this.host.call("addEnemyBullet", 0, 30, 30, 0, 0, 999);
        this.host.press('0');
        this.host.press('0');
        assertEquals(2, this.host.getInt("bombs"));
        guarded(1);
        assertEquals(0, GameHost.count(this.host.flags("enemyBulletActive")));
        int columns = 0;
        for(int i = 0; i < 40; ++i) {
            if(this.host.flags("bulletActive")[i] && this.host.ints("bulletType")[i] == 5) {
                ++columns;
            }
        }
        assertEquals(5, columns);
        for(int i = 0; i < 200 && ((boolean[]) this.host.get("bombActive"))[2]; ++i) {
            guarded(1);
        }
        assertFalse(this.host.flags("enemyAlive")[19]);
        assertFalse(((boolean[]) this.host.get("bombActive"))[2]);
        assertTrue(this.host.flags("enemyAlive")[18]);
        assertEquals(6, this.host.ints("enemyHp")[18]);
        this.host.press('0');
        assertEquals(1, this.host.getInt("bombs"));
    }

    @Test
    public void hitsCostHealthAndLivesDropPowerAndTheLastLifeEndsTheGame() throws Exception {
        this.host.newGame();
        this.host.frames(100);
        this.host.set("weaponLevel", 3);
        int x = this.host.getInt("playerX");
        int y = this.host.getInt("playerY");
        for(int i = 0; i < 9; ++i) {
            this.host.call("addEnemyBullet", 0, x, y, 0, 0, 999);
            this.host.frame();
        }
        assertEquals(10, this.host.getInt("health"));
        assertEquals(3, this.host.getInt("lives"));
        this.host.call("addEnemyBullet", 0, x, y, 0, 0, 999);
        this.host.frame();
        assertEquals(2, this.host.getInt("lives"));
        assertFalse((Boolean) this.host.get("playerAlive"));
        assertEquals(1, this.host.getInt("weaponLevel"));
        assertEquals(3, GameHost.count(this.host.flags("itemActive")));

        this.host.frames(41);
        assertTrue((Boolean) this.host.get("playerAlive"));
        assertEquals(100, this.host.getInt("health"));
        assertEquals(340, this.host.getInt("playerY") + 4);
        this.host.frames(60);
        this.host.set("lives", 1);
        this.host.call("spawnEnemyAt", 40, this.host.getInt("playerX"), this.host.getInt("playerY"), 5);
        this.host.frame();
        assertEquals(0, this.host.getInt("lives"));
        this.host.frames(140);
        assertEquals(1, this.host.getInt("gameState"));
        assertTrue(this.host.getInt("score") > 0);
        assertEquals(this.host.getInt("score"), ((int[]) this.host.get("highscores"))[0]);
    }

    @Test
    public void aBossFightsThenExplodesAndTheClearedStageIsSavedAndTheNextLoads() throws Exception {
        this.host.newGame();
        while(!(Boolean) this.host.get("bossActive")) {
            guarded(1);
        }
        assertEquals(1, bossInt("bossType"));
        guarded(99);
        assertTrue((Boolean) this.host.getStatic("dangerDone"));
        int startY = bossInt("centerY");
        guarded(200);
        assertTrue(bossInt("centerY") > startY);
        assertTrue(bossInt("fireIndex") > 0);

        int health = bossInt("health");
        int score = this.host.getInt("score");
        for(int i = 0; i < 100; ++i) {
            steer(bossInt("centerX"), 262);
            guarded(1);
        }
        assertTrue(bossInt("health") < health);
        assertTrue(this.host.getInt("score") >= score + (health - bossInt("health")) * 50);

        boss().getClass().getField("health").setInt(boss(), 0);
        for(int i = 0; i < 50 && bossInt("health") >= 0; ++i) {
            steer(bossInt("centerX"), 262);
            guarded(1);
        }
        guarded(1);
        assertFalse(boss().getClass().getField("active").getBoolean(boss()));
        guarded(38);
        assertTrue((Boolean) this.host.get("stageClear"));
        int y = this.host.getInt("playerY");
        guarded(40);
        assertTrue(this.host.getInt("playerY") < y);
        for(int i = 0; i < 100 && this.host.getInt("gameState") == 3; ++i) {
            guarded(1);
        }
        assertEquals(7, this.host.getInt("gameState"));
        assertEquals(2, this.host.getInt("stage"));
        RecordStore store = RecordStore.openRecordStore("Oshio", false);
        DataInputStream saved = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        assertEquals(this.host.getInt("score"), saved.readInt());
        saved.readByte();
        assertEquals(2, saved.readByte());
        this.host.loadStage();
        assertEquals(3, this.host.getInt("gameState"));
        assertEquals(2, bossInt("bossType"));
    }

    @Test
    public void eachStageRunsItsWavesThenItsBossesInTurnAndTheEndingKeepsTheScore() throws Exception {
        String[] types = {"[13, 40, 41, 42, 43, 46, 49]", "[11, 12, 13, 46]", "[46, 50, 51]", "[59]"};
        int[] lengths = {68, 110, 120, 16};
        this.host.newGame();
        for(int stage = 1; stage <= 4; ++stage) {
            assertEquals(stage, this.host.getInt("stage"));
            Set<Integer> seen = new TreeSet<Integer>();
            while(!(Boolean) this.host.get("bossActive")) {
                for(int i = 0; i < 20; ++i) {
                    if(this.host.flags("enemyAlive")[i]) {
                        seen.add(this.host.ints("enemyType")[i]);
                    }
                }
                guarded(1);
            }
            assertEquals(types[stage - 1], seen.toString());
            assertEquals(lengths[stage - 1], this.host.ints("enemySchedule").length);
            assertEquals(lengths[stage - 1] + 1, this.host.getInt("enemyScheduleIndex"));
            Object[] bosses = (Object[]) this.host.get("bosses");
            assertEquals(stage == 4 ? 3 : 1, bosses.length);
            assertEquals(stage == 4 ? 1 : stage, bossInt("bossType"));
            if(stage == 4) {
                for(int next = 2; next <= 3; ++next) {
                    guarded(1);
                    boss().getClass().getField("health").setInt(boss(), -1);
                    Object fallen = boss();
                    guarded(40);
                    assertEquals(next, bossInt("bossType"));
                    assertEquals(fallen.getClass().getField("centerX").getInt(fallen), bossInt("centerX"));
                    assertTrue(boss().getClass().getField("active").getBoolean(boss()));
                }
            }
            this.host.clearStage();
            this.host.loadStage();
        }
        assertEquals(6, this.host.getInt("gameState"));
        int score = this.host.getInt("score");
        this.host.frames(40);
        this.host.press('3');
        this.host.frame();
        assertEquals(1, this.host.getInt("gameState"));
        assertEquals(score, ((int[]) this.host.get("highscores"))[0]);
    }
}
