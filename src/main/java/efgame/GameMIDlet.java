package efgame;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.Lifecycle;
import unnamed.SaveManager;

/**
 * The MIDlet the host starts. The first startApp loads the saved data and starts the canvas and its
 * frame loop; later calls come back from a pause.
 */
public final class GameMIDlet extends MIDlet {
    /** Set when a SelectionMenu is built. */
    public static boolean menuOpened;
    /** Ends the frame loop and the MIDlet. */
    public static boolean exitRequested;
    private GameCanvas canvas;
    private boolean paused;

    protected final void startApp() {
        if (this.canvas == null) {
            SaveManager.load();
            this.canvas = new GameCanvas(this);
            Display.getDisplay(this).setCurrent(this.canvas);
            new Thread(this.canvas).start();
        } else if (this.paused) {
            this.paused = false;
            Lifecycle screen = (Lifecycle) this.canvas.getDrawable();
            if (screen != null) {
                screen.restoreState();
                screen.resumeState();
            }
        }
    }

    protected final void pauseApp() {
        this.paused = true;
        Lifecycle screen = (Lifecycle) this.canvas.getDrawable();
        if (screen != null) {
            screen.saveState();
        }
    }

    public final void destroyApp(boolean unconditional) {
    }
}
