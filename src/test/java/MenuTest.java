import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.sound.midi.Sequencer;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {

    private static final String HOME_PAGE = "http://games.example/gamecms/go/jpgd";

    @Before
    public void clearRecords() throws Exception {
        GameHost.clearRecordStores();
        GameHost.messages.clear();
    }

    private static GameHost atTitleMenu() throws Exception {
        final GameHost host = new GameHost();
        assertTrue(GameHost.await(() -> host.getInt("gameState") == 1 && host.getInt("subState") == 3));
        return host;
    }

    private static boolean homePageRequested() throws Exception {
        return GameHost.await(() -> GameHost.messages.toString().contains(HOME_PAGE));
    }

    @Test
    public void moreGamesOpensTheHomePageAndCloses() throws Exception {
        GameHost host = atTitleMenu();
        host.hostKey('8');
        host.hostKey('8');
        host.hostKey(-5);
        assertTrue(host.closed());
        assertTrue(homePageRequested());
    }

    @Test
    public void exitAsksThenTheLogoScreenClosesWithOrWithoutTheHomePage() throws Exception {
        final GameHost host = atTitleMenu();
        host.hostKey('2');
        host.hostKey('5');
        assertTrue(GameHost.await(() -> (Boolean) host.getStatic("exitPrompt")));
        host.hostKey(-7);
        assertTrue(GameHost.await(() -> !(Boolean) host.getStatic("exitPrompt")));
        assertEquals(1, host.getInt("gameState"));
        host.hostKey('5');
        host.hostKey(-6);
        assertTrue(GameHost.await(() -> host.getInt("gameState") == 5));
        assertNotNull(host.getStatic("logoImage"));
        host.hostKey(-7);
        assertTrue(host.closed());

        final GameHost again = atTitleMenu();
        again.hostKey('2');
        again.hostKey('5');
        again.hostKey(-6);
        assertTrue(GameHost.await(() -> again.getInt("gameState") == 5));
        assertFalse(GameHost.messages.toString().contains(HOME_PAGE));
        again.hostKey(-6);
        assertTrue(again.closed());
        assertTrue(homePageRequested());
    }

    @Test
    public void soundOnPlaysTheLoopingTuneAndOffStopsIt() throws Exception {
        final GameHost host = atTitleMenu();
        final Sequencer sequencer = (Sequencer) GameHost.field(host.get("player").getClass(), "sequencer").get(host.get("player"));
        assertTrue(sequencer.isOpen());
        assertFalse(sequencer.isRunning());
        host.set("menuSelection", 6);
        host.hostKey(-5);
        assertTrue(GameHost.await(() -> sequencer.isRunning()));
        assertEquals(-1, GameHost.field(host.get("player").getClass(), "iLoopCount").get(host.get("player")));
        host.hostKey(-5);
        assertTrue(GameHost.await(() -> !sequencer.isRunning()));
        assertFalse((Boolean) host.get("soundOn"));
        host.stopClock();
    }

    @Test
    public void rankingKeepsTheBestFiveAcrossARestart() throws Exception {
        GameHost host = new GameHost().stopClock();
        for(int score : new int[]{500, 400, 300, 200, 100, 150}) {
            host.newGame();
            host.set("score", score);
            host.press(-6);
            host.set("menuSelection", 3);
            host.press('5');
            host.press(-6);
            host.frame();
        }
        assertArrayEquals(new int[]{500, 400, 300, 200, 150}, (int[]) host.get("highscores"));

        GameHost restarted = new GameHost().stopClock();
        assertArrayEquals(new int[]{500, 400, 300, 200, 150}, (int[]) restarted.get("highscores"));
        restarted.frames(3);
        restarted.set("menuSelection", 3);
        restarted.press('5');
        restarted.frame();
        assertEquals(9, restarted.getInt("gameState"));
        restarted.press(-7);
        assertEquals(1, restarted.getInt("gameState"));
    }

    @Test
    public void continueStartsANewGameWithoutASaveAndResumesTheSavedStage() throws Exception {
        GameHost host = new GameHost().stopClock();
        host.frames(3);
        host.set("menuSelection", 1);
        host.press('5');
        assertEquals(7, host.getInt("gameState"));
        assertEquals(1, host.getInt("stage"));
        host.frames(100);
        host.set("bombs", 1);
        host.set("weaponLevel", 3);
        host.clearStage();
        assertEquals(2, host.getInt("stage"));
        int score = host.getInt("score");

        GameHost restarted = new GameHost().stopClock();
        restarted.frames(3);
        restarted.set("menuSelection", 1);
        restarted.press('5');
        restarted.loadStage();
        assertEquals(3, restarted.getInt("gameState"));
        assertEquals(2, restarted.getInt("stage"));
        assertEquals(score, restarted.getInt("score"));
        assertEquals(3, restarted.getInt("weaponLevel"));
        assertEquals(1, restarted.getInt("bombs"));
        assertEquals(host.getInt("lives"), restarted.getInt("lives"));
    }

    @Test
    public void inGameMenuContinuesTogglesSoundShowsHelpAndLeavesKeepingTheScore() throws Exception {
        GameHost host = new GameHost().stopClock().newGame();
        host.press(-6);
        host.frame();
        assertEquals(8, host.getInt("gameState"));
        host.press('5');
        assertEquals(3, host.getInt("gameState"));

        host.press(-6);
        host.press('8');
        host.press('5');
        assertTrue((Boolean) host.get("soundOn"));
        host.press('8');
        host.press('5');
        host.frame();
        assertEquals(4, host.getInt("gameState"));
        host.press(-7);
        assertEquals(8, host.getInt("gameState"));

        host.set("score", 4321);
        host.press('8');
        host.press('5');
        assertTrue((Boolean) host.getStatic("menuConfirm"));
        host.press(-7);
        assertEquals(8, host.getInt("gameState"));
        host.press('5');
        host.press(-6);
        host.frame();
        assertEquals(1, host.getInt("gameState"));
        assertEquals(4321, ((int[]) host.get("highscores"))[0]);
    }

    @Test
    public void pauseStopsPlayUntilTheRightSoftKey() throws Exception {
        GameHost host = new GameHost().stopClock().newGame();
        host.frames(5);
        host.press(-7);
        int tick = host.getInt("tick");
        host.frames(5);
        assertEquals(12, host.getInt("gameState"));
        assertEquals(tick, host.getInt("tick"));
        host.press('5');
        assertEquals(12, host.getInt("gameState"));
        host.press(-7);
        host.frame();
        assertEquals(3, host.getInt("gameState"));
        assertEquals(tick + 1, host.getInt("tick"));

        host.call("hideNotify");
        assertEquals(12, host.getInt("gameState"));
        host.press(-7);
        assertEquals(3, host.getInt("gameState"));
    }
}
