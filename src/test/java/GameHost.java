import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * The game in MicroEmulator's headless host, created the way mi creates it once the licence check
 * has let it through. Each game gets its own MIDlet class loader, so the game's statics start
 * fresh; the record stores live in the host's memory until cleared.
 */
final class GameHost {

    static final String[] HOST_ARGS = {"--rms", "memory", "--resizableDevice", "240", "320"};
    private static Common emulator;
    /**
     * What the host has told the user, such as a URL the MIDlet asked it to open.
     */
    static final List<String> messages = new Vector<String>();

    final Class<?> gameClass;
    final Object midlet;
    final Object game;
    final Display display;
    final Image screen = Image.createImage(240, 320);
    private final Graphics graphics = this.screen.getGraphics();

    static synchronized Common emulator() throws Exception {
        if(emulator == null || MIDletBridge.getMicroEmulator() != emulator) {
            emulator = (Common) field(Headless.class, "emulator").get(new Headless());
            emulator.initParams(new ArrayList<String>(Arrays.asList(HOST_ARGS)),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
            Message.addListener(new MessageListener() {
                public void showMessage(int level, String title, String text, Throwable throwable) {
                    messages.add(text);
                }
            });
        }
        return emulator;
    }

    static void clearRecordStores() throws Exception {
        emulator();
        ((MemoryRecordStoreManager) MIDletBridge.getRecordStoreManager()).deleteStores();
    }

    GameHost() throws Exception {
        Method create = Common.class.getDeclaredMethod("createMIDletClassLoader", boolean.class);
        create.setAccessible(true);
        MIDletClassLoader loader = (MIDletClassLoader) create.invoke(emulator(), false);
        loader.addClassURL("mi");
        // Reflection's generated accessors live beside the class they reach; their bases must
        // come from the JDK, not from a copy made by this loader.
        for(String base : new String[]{"MagicAccessorImpl", "ConstructorAccessorImpl", "MethodAccessorImpl",
            "SerializationConstructorAccessorImpl"}) {
            loader.disableClassPreporcessing("jdk.internal.reflect." + base);
        }
        Class<?> midletClass = loader.loadClass("mi");
        this.gameClass = loader.loadClass("GameCanvas");
        // As the host starts a MIDlet, but with only MIDlet's own constructor: mi's runs the check.
        MIDletContext context = new MIDletContext();
        MIDletBridge.setThreadMIDletContext(context);
        try {
            Constructor<?> midletOnly = sun.reflect.ReflectionFactory.getReflectionFactory()
                .newConstructorForSerialization(midletClass, MIDlet.class.getDeclaredConstructor());
            this.midlet = midletOnly.newInstance();
            // What mi does after the check.
            field(midletClass, "instance").set(null, this.midlet);
            this.display = Display.getDisplay((MIDlet) this.midlet);
            field(midletClass, "display").set(null, this.display);
            this.game = this.gameClass.getConstructor(midletClass).newInstance(this.midlet);
            field(midletClass, "session").set(null, this.game);
            this.display.setCurrent((javax.microedition.lcdui.Displayable) this.game);
            context.getMIDletAccess().startApp();
        } finally {
            MIDletBridge.setThreadMIDletContext(null);
        }
    }

    /**
     * Stops the game's own thread, which then tells the host that the MIDlet is destroyed, so
     * that the test can step frames itself. The host hides the game as it goes, which pauses it;
     * the right soft key resumes.
     */
    GameHost stopClock() throws Exception {
        set("running", false);
        ((Thread) get("gameThread")).join(5000);
        if(getInt("gameState") == 12) {
            press(-7);
        }
        return this;
    }

    /**
     * A key pressed and released on the device, delivered by the host as it delivers the user's.
     */
    void hostKey(int keyCode) {
        MIDletBridge.getMIDletAccess((MIDlet) this.midlet).getDisplayAccess().keyPressed(keyCode);
        MIDletBridge.getMIDletAccess((MIDlet) this.midlet).getDisplayAccess().keyReleased(keyCode);
    }

    /**
     * Waits up to five seconds of the game's own clock for the condition.
     */
    static boolean await(Callable<Boolean> condition) throws Exception {
        for(int i = 0; i < 250 && !condition.call(); ++i) {
            Thread.sleep(20);
        }
        return condition.call();
    }

    /**
     * Whether the game's thread has ended and the MIDlet has told the host it is destroyed.
     */
    boolean closed() throws Exception {
        ((Thread) get("gameThread")).join(5000);
        return (Boolean) field(MIDlet.class, "destroyed").get(this.midlet);
    }

    /**
     * From the title menu, item 0 starts a new game; the frames run until the stage has loaded.
     */
    GameHost newGame() throws Exception {
        this.frames(3);
        this.set("menuSelection", 0);
        this.press('5');
        return this.loadStage();
    }

    /**
     * Runs the frames of the stage loading screen until it hands over.
     */
    GameHost loadStage() throws Exception {
        for(int i = 0; i < 100 && getInt("gameState") == 7; ++i) {
            this.frame();
        }
        return this;
    }

    /**
     * Plays on until the stage ends, the ship kept from harm and each boss beaten as soon as it
     * fights.
     */
    void clearStage() throws Exception {
        int stage = getInt("stage");
        for(int i = 0; i < 20000 && getInt("stage") == stage && getInt("gameState") == 3; ++i) {
            set("invincibleTimer", 2);
            Object boss = get("boss");
            if(boss.getClass().getField("attacking").getBoolean(boss) && boss.getClass().getField("active").getBoolean(boss)) {
                boss.getClass().getField("health").setInt(boss, -1);
            }
            this.frame();
        }
    }

    /**
     * One frame of the game loop: the update, then the paint that repaint asks for.
     */
    void frame() throws Exception {
        call("updateGame");
        paint();
    }

    void frames(int count) throws Exception {
        for(int i = 0; i < count; ++i) {
            this.frame();
        }
    }

    void paint() throws Exception {
        this.graphics.setClip(0, 0, 240, 320);
        call("paint", this.graphics);
    }

    void press(int keyCode) throws Exception {
        call("keyPressed", keyCode);
    }

    void release(int keyCode) throws Exception {
        call("keyReleased", keyCode);
    }

    Object get(String name) throws Exception {
        return field(this.gameClass, name).get(this.game);
    }

    int getInt(String name) throws Exception {
        return ((Number) get(name)).intValue();
    }

    int[] ints(String name) throws Exception {
        return (int[]) get(name);
    }

    boolean[] flags(String name) throws Exception {
        return (boolean[]) get(name);
    }

    static int count(boolean[] flags) {
        int count = 0;
        for(boolean flag : flags) {
            if(flag) {
                ++count;
            }
        }
        return count;
    }

    void set(String name, Object value) throws Exception {
        field(this.gameClass, name).set(this.game, value);
    }

    Object getStatic(String name) throws Exception {
        return field(this.gameClass, name).get(null);
    }

    Object call(String name, Object... args) throws Exception {
        for(Method method : this.gameClass.getDeclaredMethods()) {
            if(method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                method.setAccessible(true);
                try {
                    return method.invoke(this.game, args);
                } catch (InvocationTargetException e) {
                    if(e.getCause() instanceof Exception) {
                        throw (Exception) e.getCause();
                    }
                    throw (Error) e.getCause();
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    static Field field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
