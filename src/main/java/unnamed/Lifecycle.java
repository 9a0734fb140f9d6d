package unnamed;

/**
 * A screen run by the canvas's frame loop, and told of the MIDlet's pauses and of its menus.
 */
public interface Lifecycle {
    void start(GameCanvas canvas);

    /** Takes the frame's key (0 for none) and draws the frame. */
    void handleKey(int key);

    void refresh();

    void releaseImages();

    /** A pause: the MIDlet's pauseApp or the canvas's hideNotify. */
    void saveState();

    /** Back from a pause: the canvas's showNotify, or startApp after pauseApp. */
    void restoreState();

    /** startApp after pauseApp, after restoreState. */
    void resumeState();

    void onMenuItemChanged(MenuListener menu);

    void onMenuConfirm(MenuListener menu);

    void onMenuCancel(MenuListener menu);
}
