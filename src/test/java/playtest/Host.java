package playtest;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Starts the game as the host does (MicroEmulator's headless start, its own class loader) and plays
 * it through the canvas's keys. Each start is a fresh program: a new class loader, new statics.
 */
final class Host {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    final MIDlet midlet;
    final Canvas canvas;

    private Host(MIDlet midlet, Canvas canvas) {
        this.midlet = midlet;
        this.canvas = canvas;
    }

    static Host start() throws Exception {
        if (MIDletBridge.getCurrentMIDlet() != null) {
            // The last program saves at this pause, not when the next start ends it; then its
            // saved data is dropped, so that every start begins without any.
            MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).pauseApp();
            String[] stores = RecordStore.listRecordStores();
            for (int i = 0; stores != null && i < stores.length; i++) {
                RecordStore.deleteRecordStore(stores[i]);
            }
        }
        Headless.main(new String[] {"efgame.GameMIDlet"});
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        long end = System.currentTimeMillis() + 10000;
        while (!(Display.getDisplay(midlet).getCurrent() instanceof Canvas)) {
            if (System.currentTimeMillis() > end) {
                fail("the MIDlet showed no canvas");
            }
            Thread.sleep(20);
        }
        return new Host(midlet, (Canvas) Display.getDisplay(midlet).getCurrent());
    }

    /** Starts the game and waits for the title's menu. */
    static Host atMenu() throws Exception {
        Host host = start();
        host.waitForMenu();
        return host;
    }

    void waitForMenu() throws Exception {
        this.waitFor("the title menu", () -> this.screen() != null && ((Number) this.field(this.screen(), "state")).intValue() == 2);
    }

    /** A key press as the device delivers it, then time for a frame or a blocking loop to take it. */
    void press(int keyCode) throws Exception {
        Method keyPressed = Canvas.class.getDeclaredMethod("keyPressed", int.class);
        keyPressed.setAccessible(true);
        keyPressed.invoke(this.canvas, keyCode);
        Thread.sleep(250);
    }

    Class<?> type(String name) throws Exception {
        return Class.forName(name, true, this.midlet.getClass().getClassLoader());
    }

    /** A static field of the program's class, or a field of an object of it. */
    Object get(String className, String name) throws Exception {
        return this.field(this.type(className), null, name).get(null);
    }

    void set(String className, String name, Object value) throws Exception {
        this.field(this.type(className), null, name).set(null, value);
    }

    Object field(Object target, String name) throws Exception {
        return this.field(target.getClass(), target, name).get(target);
    }

    void put(Object target, String name, Object value) throws Exception {
        this.field(target.getClass(), target, name).set(target, value);
    }

    private Field field(Class<?> type, Object target, String name) throws Exception {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    Object screen() throws Exception {
        return this.field(this.canvas, "screen");
    }

    /** The menus and dialogs shown over the screen, the top one last. */
    Vector shown() throws Exception {
        return (Vector) this.field(this.canvas, "shown");
    }

    byte screenId() throws Exception {
        return (Byte) this.field(this.canvas, "screenId");
    }

    int selectedItem() throws Exception {
        return (Integer) this.get("unnamed.TitleScreen", "selectedIndex");
    }

    /**
     * Loads the test's Caller screen beside the program's classes and makes it the canvas's
     * screen in place of the title.
     */
    void useCaller() throws Exception {
        ClassLoader loader = this.midlet.getClass().getClassLoader();
        URL testClasses = Host.class.getProtectionDomain().getCodeSource().getLocation();
        loader.getClass().getMethod("addURL", URL.class).invoke(loader, testClasses);
        this.field(this.canvas.getClass(), this.canvas, "screen").set(this.canvas, this.type("unnamed.Caller").newInstance());
    }

    /** Has the Caller screen make a call on the frame loop's thread. */
    void submit(Callable<Object> call) throws Exception {
        this.set("unnamed.Caller", "result", null);
        this.set("unnamed.Caller", "call", call);
    }

    /** What the submitted call returned. */
    Object result() throws Exception {
        this.waitFor("the call to return", () -> this.get("unnamed.Caller", "result") != null);
        return this.get("unnamed.Caller", "result");
    }

    /** Calls a method of the program by name: on a Class, a static one. */
    Object call(Object target, String name, Object... args) throws Exception {
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                return method.invoke(target instanceof Class ? null : target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Makes an object of the program's class with the constructor that takes as many arguments. */
    Object make(String className, Object... args) throws Exception {
        for (Constructor<?> constructor : this.type(className).getConstructors()) {
            if (constructor.getParameterTypes().length == args.length) {
                return constructor.newInstance(args);
            }
        }
        throw new NoSuchMethodException(className);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    void waitFor(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
