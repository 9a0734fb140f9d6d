package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen that the canvas can draw behind the menus and dialogs shown over it.
 */
public interface Drawable {
    void draw(Graphics g);
}
