package unnamed;

import efgame.GameMIDlet;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The full-screen canvas and its frame loop. Screen 0 is the title; screen 4 hands over to the
 * story screens of the full game, which are not in this program, so the canvas only clears the
 * display there. Menus and dialogs are shown over the screen in the order they were shown.
 */
public final class GameCanvas extends javax.microedition.lcdui.game.GameCanvas implements Runnable {
    private static final long FRAME_MILLIS = 60L;
    public static int screenWidth;
    public static int screenHeight;
    public static int viewWidth;
    public static int viewHeight;
    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    public static int lineHeight = font.getHeight();
    /** The title puts its arrows three of these either side of the centre: one character wide. */
    public static int arrowGap = font.charWidth('中');
    /** Set when the title comes back from a pause with its intro done. */
    public static boolean introDone;
    /** The last key pressed, as a code 1, 2, 4, 8, 16, 25 or 64; 0 once read. */
    private static int key;

    private final GameMIDlet midlet;
    private Lifecycle screen;
    private byte screenId = -1;
    private byte nextScreen = -1;
    private final Vector shown = new Vector();
    private MenuListener listener;

    public GameCanvas(GameMIDlet midlet) {
        super(false);
        this.midlet = midlet;
        this.setFullScreenMode(true);
        this.sizeChanged(this.getWidth(), this.getHeight());
    }

    public static int screenWidth() {
        return screenWidth;
    }

    public static int screenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /** Returns the key pressed since the last call, or 0, and forgets it. */
    public static synchronized int getKey() {
        int pressed = key;
        key = 0;
        return pressed;
    }

    public static synchronized void resetInput() {
        key = 0;
    }

    protected final void keyPressed(int keyCode) {
        int code;
        switch (keyCode) {
            case -1: case KEY_NUM2: code = 1; break;
            case -2: case KEY_NUM8: code = 2; break;
            case -3: case KEY_NUM4: code = 4; break;
            case -4: case KEY_NUM6: code = 8; break;
            case -5: case KEY_NUM5: code = 16; break;
            case -6: code = 25; break;
            case -7: code = 64; break;
            default: return;
        }
        synchronized (GameCanvas.class) {
            key = code;
        }
    }

    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Draws text with a one-pixel outline. */
    public static void drawText(String text, int x, int y, int colour, int outlineColour, int anchor, Graphics g) {
        g.setFont(font);
        g.setColor(outlineColour);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.setColor(colour);
        g.drawString(text, x, y, anchor);
    }

    /** Adds the lines of text to lines, breaking at "\n" and wherever a line would pass width. */
    public static void wrapText(Vector lines, String text, int width) {
        int start = 0;
        int lineWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                lines.addElement(text.substring(start, i));
                start = i + 1;
                lineWidth = 0;
                continue;
            }
            int charWidth = font.charWidth(c);
            if (lineWidth + charWidth > width && i > start) {
                lines.addElement(text.substring(start, i));
                start = i;
                lineWidth = 0;
            }
            lineWidth += charWidth;
        }
        if (start < text.length()) {
            lines.addElement(text.substring(start));
        }
    }

    /**
     * Draws a w×h part of image at (x, y) with its MIDP transform; mirrored flips the transformed
     * part left to right.
     */
    public static void drawPart(Image image, int srcX, int srcY, int w, int h, byte transform, boolean mirrored, int x, int y, Graphics g) {
        int t = transform;
        if (mirrored) {
            // Without rotation (0..3) the horizontal mirror is bit 1; with it (4..7), bit 0.
            t ^= t < 4 ? 2 : 1;
        }
        g.drawRegion(image, srcX, srcY, w, h, t, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static Image getPartImage(Image image, int srcX, int srcY, int w, int h, byte transform) {
        return Image.createImage(image, srcX, srcY, w, h, transform);
    }

    public final Graphics getGraphics() {
        return super.getGraphics();
    }

    public final GameMIDlet getMidlet() {
        return this.midlet;
    }

    public final void clearDisplay() {
        Graphics g = this.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        this.flushGraphics();
    }

    public final void setScreen(byte id) {
        this.setScreen(id, (byte) 0);
    }

    /**
     * Switches to screen id at the start of the next frame, so the screen that asks may finish its
     * frame. The mode is not read by the title.
     */
    public final void setScreen(byte id, byte mode) {
        this.nextScreen = id;
    }

    /** Shows a menu or dialog over the others. */
    public final void show(MenuListener box) {
        this.shown.addElement(box);
    }

    /** Takes the top menu or dialog away. */
    public final void restore() {
        if (!this.shown.isEmpty()) {
            this.shown.removeElementAt(this.shown.size() - 1);
        }
    }

    /** Draws what is shown over the frame and puts the frame on the display. */
    public final void flush() {
        Graphics g = this.getGraphics();
        for (int i = 0; i < this.shown.size(); i++) {
            ((MenuListener) this.shown.elementAt(i)).drawMenu(g);
        }
        this.flushGraphics();
    }

    /** The menu shown by showMenu, or null. */
    public final MenuListener getListener() {
        return this.listener;
    }

    /** The screen, drawn behind what is shown. */
    public final Drawable getDrawable() {
        return (Drawable) this.screen;
    }

    /** Shows a menu that takes the frame loop's keys until closeMenu. */
    public final void showMenu(MenuListener menu) {
        this.listener = menu;
        this.show(menu);
    }

    public final void closeMenu() {
        this.shown.removeElement(this.listener);
        this.listener = null;
        GameMIDlet.menuOpened = false;
    }

    /**
     * Shows text over the whole screen until select or a soft key; up and down scroll it.
     */
    public final void showText(String text, long delay) {
        Dialog page = new Dialog(this, screenWidth, screenHeight);
        page.setText(text, (screenHeight - (page.paddingY + 1 << 1)) / lineHeight);
        page.setSize(screenWidth, screenHeight);
        this.show(page);
        int pressed;
        while ((pressed = getKey()) != 16 && pressed != 25 && pressed != 64) {
            page.handleKey(pressed);
            this.flush();
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.restore();
    }

    /** The frame loop: screen 0 first, until GameMIDlet.exitRequested. */
    public final void run() {
        this.setScreen((byte) 0);
        while (!GameMIDlet.exitRequested) {
            if (this.nextScreen != -1) {
                this.enterScreen();
            }
            int pressed = getKey();
            if (this.listener != null) {
                this.listener.handleKey(pressed);
                this.getDrawable().draw(this.getGraphics());
            } else if (this.screen != null) {
                this.screen.handleKey(pressed);
            }
            this.flush();
            try {
                Thread.sleep(FRAME_MILLIS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.midlet.destroyApp(true);
        this.midlet.notifyDestroyed();
    }

    /** Starts the title again (it keeps its instance), or leaves it for the story screens. */
    private void enterScreen() {
        this.screenId = this.nextScreen;
        this.nextScreen = -1;
        if (this.screenId == 0) {
            if (this.screen == null) {
                this.screen = new TitleScreen();
            }
            this.screen.start(this);
        } else if (this.screen != null) {
            this.screen.releaseImages();
            this.screen = null;
            this.clearDisplay();
        }
    }

    protected final void hideNotify() {
        if (this.screen != null) {
            this.screen.saveState();
        }
    }

    protected final void showNotify() {
        if (this.screen != null) {
            this.screen.restoreState();
        }
    }

    protected final void sizeChanged(int w, int h) {
        screenWidth = viewWidth = w;
        screenHeight = viewHeight = h;
        if (this.screen != null) {
            this.screen.refresh();
        }
    }
}
