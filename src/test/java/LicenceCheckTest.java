import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.util.MIDletResourceLoader;

public class LicenceCheckTest {

    @Test
    public void theRefusingCheckClosesMiBeforeAnyGameIsMade() throws Exception {
        Headless.main(new String[]{"--resizableDevice", "240", "320", "mi"});

        Class<?> midletClass = MIDletResourceLoader.classLoader.loadClass("mi");
        Object refused = GameHost.field(midletClass, "instance").get(null);
        assertTrue((Boolean) GameHost.field(MIDlet.class, "destroyed").get(refused));
        assertNull(GameHost.field(midletClass, "session").get(null));
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}
