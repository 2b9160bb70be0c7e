import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;

/**
 * The rules that play rests on, checked in the quiet frames after the ship's fly-in on stage 1,
 * before the first wave.
 */
public class RulesTest {

    private GameHost host;
    private int playerX;
    private int playerY;

    @Before
    public void playStageOne() throws Exception {
        GameHost.clearRecordStores();
        this.host = new GameHost().stopClock().newGame();
        this.host.frames(100);
        this.playerX = this.host.getInt("playerX");
        this.playerY = this.host.getInt("playerY");
    }

    private boolean shotAt(int x, int y) throws Exception {
        for(int i = 0; i < 40; ++i) {
            if(this.host.flags("bulletActive")[i] && this.host.ints("bulletX")[i] == x * 10 && this.host.ints("bulletY")[i] == y * 10) {
                return true;
            }
        }
        return false;
    }

    private int enemyBullets() throws Exception {
        return GameHost.count(this.host.flags("enemyBulletActive"));
    }

    private Object callBoss(Object boss, String name, Object... args) throws Exception {
        for(Method method : boss.getClass().getMethods()) {
            if(method.getName().equals(name)) {
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void shotsHitWithinHalfTheEnemyAndTheHitAtNoHealthKillsForTenTimesItsHealth() throws Exception {
        this.host.call("spawnEnemyAt", 13, 40, 100, 99);
        assertEquals(6, this.host.ints("enemyHp")[19]);
        this.host.call("addBullet", 1, 0, 0, 50, 100);
        this.host.paint();
        assertEquals(0, this.host.ints("enemyHp")[19]);
        assertFalse(shotAt(50, 100));
        this.host.call("addBullet", 1, 0, 0, 51, 100);
        this.host.paint();
        assertTrue(shotAt(51, 100));
        assertEquals(0, this.host.ints("enemyHp")[19]);

        int score = this.host.getInt("score");
        this.host.call("addBullet", 1, 0, 0, 40, 110);
        this.host.paint();
        assertFalse(this.host.flags("enemyAlive")[19]);
        assertEquals(score + 60, this.host.getInt("score"));
    }

    @Test
    public void enemyBulletsAndLargeEnemiesHitWithinTheShipsBox() throws Exception {
        this.host.call("addEnemyBullet", 0, this.playerX + 7, this.playerY, 0, 0, 999);
        this.host.call("updateEnemyBullets");
        assertEquals(100, this.host.getInt("health"));
        this.host.call("addEnemyBullet", 0, this.playerX + 6, this.playerY + 7, 0, 0, 999);
        this.host.call("updateEnemyBullets");
        assertEquals(90, this.host.getInt("health"));

        this.host.call("spawnEnemyAt", 13, this.playerX, this.playerY, 99);
        this.host.call("spawnEnemyAt", 40, this.playerX + 25, this.playerY, 5);
        this.host.call("checkBossCollision");
        assertEquals(3, this.host.getInt("lives"));
        this.host.ints("enemyX")[18] = this.playerX + 24;
        this.host.call("checkBossCollision");
        assertEquals(2, this.host.getInt("lives"));
    }

    @Test
    public void itemsRaiseTheHeldWeaponToFourThenPayAThousandAndBombItemsAddABomb() throws Exception {
        for(int level = 2; level <= 4; ++level) {
            this.host.call("addItem", 2, this.playerX + 21, this.playerY - 12);
            this.host.call("collectItems");
            assertEquals(level, this.host.getInt("weaponLevel"));
        }
        this.host.set("score", 199500);
        this.host.call("addItem", 2, this.playerX - 21, this.playerY + 12);
        this.host.call("collectItems");
        assertEquals(4, this.host.getInt("weaponLevel"));
        assertEquals(200500, this.host.getInt("score"));
        assertEquals(3, this.host.getInt("lives"));

        this.host.call("addItem", 3, this.playerX, this.playerY);
        this.host.call("collectItems");
        assertEquals(4, this.host.getInt("bombs"));
        this.host.call("addItem", 3, this.playerX + 22, this.playerY);
        this.host.call("collectItems");
        assertEquals(4, this.host.getInt("bombs"));
        assertTrue(this.host.flags("itemActive")[9]);
    }

    @Test
    public void extraLivesComeAtTwoHundredThousandEightHundredThousandAndAMillionOneACall() throws Exception {
        int[] points = {199999, 1, 599999, 1, 199999, 1, 5000000};
        int[] lives = {3, 4, 4, 5, 5, 6, 6};
        for(int i = 0; i < points.length; ++i) {
            this.host.call("addScore", points[i]);
            assertEquals(lives[i], this.host.getInt("lives"));
        }
        this.host.set("score", 0);
        this.host.call("addScore", 10);
        this.host.call("addScore", 850000);
        assertEquals(7, this.host.getInt("lives"));
        this.host.call("addScore", 10);
        assertEquals(8, this.host.getInt("lives"));
    }

    @Test
    public void aBossTakesDamageForScoreOnlyWhileFightingAndFiresItsTableInOrder() throws Exception {
        Object boss = ((Object[]) this.host.get("bosses"))[0];
        Class<?> type = boss.getClass();
        int health = type.getField("health").getInt(boss);
        int score = this.host.getInt("score");
        callBoss(boss, "takeDamageOf", boss, 20);
        type.getField("active").setBoolean(boss, true);
        callBoss(boss, "takeDamageOf", boss, 20);
        assertEquals(health, type.getField("health").getInt(boss));
        callBoss(boss, "updateStateOf", boss);
        assertTrue(type.getField("attacking").getBoolean(boss));
        callBoss(boss, "takeDamageOf", boss, 20);
        assertEquals(health - 20, type.getField("health").getInt(boss));
        assertEquals(score + 1000, this.host.getInt("score"));

        type.getField("centerX").setInt(boss, 120);
        type.getField("centerY").setInt(boss, 100);
        int bullets = enemyBullets();
        for(int i = 0; i < 21; ++i) {
            callBoss(boss, "advanceFireOf", boss);
        }
        assertEquals(1, type.getField("fireIndex").getInt(boss));
        assertEquals(bullets, enemyBullets());
        callBoss(boss, "advanceFireOf", boss);
        assertEquals(bullets + 5, enemyBullets());
        assertEquals(1, ((int[][]) type.getField("firePoints").get(boss))[0][3]);
        assertEquals(-16, this.host.ints("enemyBulletVx")[79]);
        assertEquals(1210, this.host.ints("enemyBulletX")[79]);
        for(int i = 0; i < 10; ++i) {
            callBoss(boss, "advanceFireOf", boss);
        }
        assertEquals(bullets + 9, enemyBullets());
        assertEquals(2, type.getField("fireIndex").getInt(boss));

        this.host.call("forwardBullet", this.host.game, 4, 100, 200, 0, 30, 999);
        this.host.frame();
        assertEquals(4, this.host.ints("enemyBulletType")[70]);
        assertEquals(1200, this.host.ints("enemyBulletX")[70]);
    }

    @Test
    public void aimAtStepsFourOnTheLongerAxisAndInProportionOnTheOther() throws Exception {
        assertArrayEquals(new int[]{4, 16}, (int[]) this.host.call("aimAt", 100, 50, 130, 170, 4));
        assertArrayEquals(new int[]{-8, -4}, (int[]) this.host.call("aimAt", 100, 50, 40, 20, 2));
        assertArrayEquals(new int[]{12, -12}, (int[]) this.host.call("aimAt", 0, 0, 10, -10, 3));
        assertArrayEquals(new int[]{4, 4}, (int[]) this.host.call("aimAt", 7, 7, 7, 7, 1));
    }
}
