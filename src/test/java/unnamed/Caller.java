package unnamed;

import java.util.concurrent.Callable;

import javax.microedition.lcdui.Graphics;

/**
 * Test helper, loaded beside the program's classes: a screen that runs a test's call on the frame
 * loop's thread, where the game's screens make their blocking calls, and keeps what it returned.
 */
public final class Caller implements Lifecycle, Drawable {
    public static volatile Callable call;
    public static volatile Object result;

    public void handleKey(int key) {
        Callable next = call;
        if (next != null) {
            call = null;
            try {
                result = next.call();
            } catch (Exception e) {
                result = e;
            }
        }
    }

    /** Leaves the last frame as it is behind the menus and dialogs. */
    public void draw(Graphics g) {
    }

    public void start(GameCanvas canvas) {
    }

    public void refresh() {
    }

    public void releaseImages() {
    }

    public void saveState() {
    }

    public void restoreState() {
    }

    public void resumeState() {
    }

    public void onMenuItemChanged(MenuListener menu) {
    }

    public void onMenuConfirm(MenuListener menu) {
    }

    public void onMenuCancel(MenuListener menu) {
    }
}
