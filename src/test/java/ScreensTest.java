/*
 * Drives the game through the GameHost harness, which advances frames, presses keys and reads or
 * sets the game's fields by name, to check the title menu, help and about screens. Each test first
 * runs three frames to reach the title menu, then sets menuSelection and presses keys to open a
 * screen. The help and about tests pass the loaded text to wrap, which calls the game's own
 * wrapText and checks its lines.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.Before;
import org.junit.Test;

public class ScreensTest {

    private GameHost host;

    @Before
    public void startBehindTheCheck() throws Exception {
        // Record stores are cleared before every test so that data saved by an earlier test cannot
        // change the starting state.
        GameHost.clearRecordStores();
        this.host = new GameHost().stopClock();
    }

    @Test
    public void theTitleMenuShowsAfterLoading() throws Exception {
        this.host.frames(3);
        assertEquals(1, this.host.getInt("gameState"));
        assertEquals(3, this.host.getInt("subState"));
        assertNotNull(this.host.getStatic("mainMenuImage"));
        assertNotNull(((Object[]) this.host.getStatic("titleImages"))[2]);
    }

    @Test
    public void helpReadsItsFileBreaksItsLinesAndScrollsWithinBounds() throws Exception {
        this.host.frames(3);
        this.host.set("menuSelection", 3);
        this.host.press('8');
        this.host.press('5');
        this.host.frame();
        assertEquals(4, this.host.getInt("gameState"));
        String text = ((String[]) this.host.get("helpText"))[1];
        assertTrue(text.startsWith("\u0423\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u0438\u0435:^"));
        String[] lines = wrap(text);

        int lineHeight = (Integer) this.host.getStatic("lineHeight");
        this.host.press(-1);
        this.host.paint();
        assertEquals(0, this.host.getInt("textScroll"));
        // Twice the line count of presses is more than enough to reach the lower bound, so the
        // next assertion checks that scrolling stops there.
        for(int i = 0; i < lines.length * 2; ++i) {
            this.host.press(-2);
        }
        this.host.paint();
        // With 10 lines of height 20, the scroll stops at 300 - 11 * 20 = 80, and one press of -1
        // then moves it back by one line height to 100.
        assertEquals(300 - (lines.length + 1) * lineHeight, this.host.getInt("textScroll"));
        this.host.press(-1);
        this.host.paint();
        assertEquals(300 - lines.length * lineHeight, this.host.getInt("textScroll"));
    }

    @Test
    public void aboutReadsItsFileAndBackReturnsToTheTitleMenu() throws Exception {
        this.host.frames(3);
        this.host.set("menuSelection", 5);
        this.host.press(-5);
        this.host.frame();
        assertEquals(2, this.host.getInt("gameState"));
        String text = ((String[]) this.host.get("aboutText"))[1];
        assertTrue(text.startsWith("\u0412\u0435\u0440\u0442\u0438\u043a\u0430\u043b\u044c\u043d\u044b\u0439"));
        wrap(text);
        this.host.press(-7);
        this.host.frame();
        assertEquals(1, this.host.getInt("gameState"));
        assertEquals(3, this.host.getInt("subState"));
    }

    /**
     * Wraps the text as the screen does and checks the lines: each '^' ends one, a long line
     * breaks before the width, and no text is lost.
     */
    private String[] wrap(String text) throws Exception {
        Object wrapped = this.host.call("wrapText", text, GameHost.field(this.host.gameClass, "font").get(null), 220, '^');
        // The wrapped result reports its line count first, and the array sized from that count is
        // filled in place.
        String[] lines = new String[(Integer) GameHost.field(wrapped.getClass(), "count").get(wrapped)];
        wrapped.getClass().getMethod("fill", String[].class).invoke(wrapped, (Object) lines);
        StringBuffer joined = new StringBuffer();
        int breaks = 0;
        for(int i = 0; i < lines.length; ++i) {
            // Each line's width is measured with the default font against the same 220 limit that
            // was passed to wrapText.
            assertTrue(lines[i], Font.getFont(0, 0, 0).stringWidth(lines[i]) <= 220);
            joined.append(lines[i]);
        }
        for(int i = 0; i < text.length(); ++i) {
            if(text.charAt(i) == '^') {
                ++breaks;
            }
        }
        assertEquals(text.replace("^", ""), joined.toString());
        // Two '^' give three pieces, so four or more lines show that at least one piece was broken
        // for width.
        assertTrue(lines.length > breaks + 1);
        return lines;
    }
}
