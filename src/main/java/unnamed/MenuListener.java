package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A box shown over the screen that takes keys: a SelectionMenu or a Dialog. Its accept keys (16,
 * 25) and cancel key (64) go to the listener's callbacks once open or setKeys enabled them; -1
 * disables one.
 */
public abstract class MenuListener {
    public int posX;
    public int posY;
    public int width;
    public int height;
    public int paddingX = 3;
    public int paddingY = 3;
    private byte acceptKey = -1;
    private byte cancelKey = -1;
    private boolean active;
    private Lifecycle listener;

    public abstract void handleKey(int key);

    public abstract void drawMenu(Graphics g);

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void setPosition(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getMenuHeight() {
        return this.height;
    }

    /** A light box with a frame, dark brown while active. */
    public final void drawBox(int x, int y, int w, int h, Graphics g) {
        g.setColor(0xE8D5A8);
        g.fillRect(x, y, w, h);
        g.setColor(this.active ? 0x5B3713 : 0xA08866);
        g.drawRect(x, y, w - 1, h - 1);
        g.drawRect(x + 1, y + 1, w - 3, h - 3);
    }

    /**
     * Hands an enabled accept or cancel key to the listener and says whether it took the key.
     */
    public final boolean consumeKey(int key) {
        if (this.listener == null) {
            return false;
        }
        if (this.acceptKey != -1 && (key == 16 || key == 25)) {
            this.listener.onMenuConfirm(this);
            return true;
        }
        if (this.cancelKey != -1 && key == 64) {
            this.listener.onMenuCancel(this);
            return true;
        }
        return false;
    }

    public final byte getAcceptKey() {
        return this.acceptKey;
    }

    public final byte getCancelKey() {
        return this.cancelKey;
    }

    public final void setKeys(byte accept, byte cancel) {
        this.acceptKey = accept;
        this.cancelKey = cancel;
    }

    /** Enables the keys and makes the box active. */
    public final void open(byte accept, byte cancel) {
        this.setKeys(accept, cancel);
        this.active = true;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void setListener(Lifecycle listener) {
        this.listener = listener;
    }
}
