package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A box of wrapped text that scrolls with up (1) and down (2), sized to the lines it shows.
 */
public final class Dialog extends MenuListener {
    /** The first line shown. */
    public int scrollLine;
    public int lineCount;
    public int visibleLines;
    private String[] lines = new String[0];
    /** The menu whose rows this dialog describes: it stays below it. */
    private SelectionMenu menu;

    public Dialog(GameCanvas canvas) {
        this(canvas, SelectionMenu.menuWidth, SelectionMenu.menuHeight);
    }

    public Dialog(GameCanvas canvas, int width, int height) {
        this.setSize(width, height);
    }

    public Dialog(GameCanvas canvas, int width, int height, Settings settings) {
        this(canvas, width, height);
    }

    /** Wraps text to the width and shows at most maxLines of it, from the top. */
    public final void setText(String text, int maxLines) {
        Vector wrapped = new Vector();
        GameCanvas.wrapText(wrapped, text, this.width - (this.paddingX + 1 << 1));
        this.lines = new String[wrapped.size()];
        wrapped.copyInto(this.lines);
        this.lineCount = this.lines.length;
        this.visibleLines = Math.min(maxLines, this.lineCount);
        this.scrollLine = 0;
        this.setSize(this.width, this.visibleLines * GameCanvas.lineHeight + (this.paddingY + 1 << 1));
    }

    public final void handleKey(int key) {
        if (this.consumeKey(key)) {
            return;
        }
        if (key == 1 && this.scrollLine > 0) {
            this.scrollLine--;
        } else if (key == 2 && this.scrollLine < this.lineCount - this.visibleLines) {
            this.scrollLine++;
        }
    }

    public final void setMenu(SelectionMenu menu) {
        this.menu = menu;
    }

    public final void drawMenu(Graphics g) {
        if (this.menu != null) {
            this.posY = this.menu.posY + this.menu.height;
        }
        this.drawBox(this.posX, this.posY, this.width, this.height, g);
        for (int i = 0; i < this.visibleLines; i++) {
            GameCanvas.drawText(this.lines[this.scrollLine + i], this.posX + this.paddingX + 1, this.posY + this.paddingY + 1 + i * GameCanvas.lineHeight, 0x000000, 0xFFFFFF, Graphics.TOP | Graphics.LEFT, g);
        }
    }
}
