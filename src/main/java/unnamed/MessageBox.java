package unnamed;

public final class MessageBox {
    private static MenuListener menu;

    // key 25 or 16 confirms, key 64 cancels
    public static boolean showMessage(String text, int type, byte accept, byte cancel, byte cardType, GameCanvas canvas, boolean singleLine)
    {
        Dialog dialog = new Dialog(canvas);
        dialog.setText(text, 5);
        // The shift applies to the whole difference, which centers the dialog.
        dialog.setPosition(GameCanvas.screenWidth() - dialog.getWidth() >> 1, GameCanvas.screenHeight() - dialog.getHeight() >> 1);
        dialog.setKeys((byte)0, (byte)0);
        canvas.show(dialog);
        int key;
        // Blocks the calling thread, polling every 20 ms until a key answers; other keys go to the
        // dialog.
        while ((key = GameCanvas.getKey()) != 25 && key != 16)
        {
            if(key == 64)
            {
                canvas.restore();
                return false;
            }
            dialog.handleKey(key);
            canvas.flush();
            try
            {
                Thread.sleep(20L);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        canvas.restore();
        return true;
    }

    /**
     * accept and cancel enable their keys, and -1 disables either one. With accept == 3, only key
     * 25 accepts. The loop only returns through these keys, so at least one must be enabled.
     */
    public static boolean showTimedMessage(String text, int maxLines, byte accept, byte cancel, byte cardType, GameCanvas gameCanvas, boolean drawScreen, int width, int height)
    {
        Dialog dialog = new Dialog(gameCanvas, width, height);
        dialog.setText(text, maxLines);
        dialog.setPosition((GameCanvas.screenWidth()-width) >> 1, (GameCanvas.screenHeight() - dialog.getHeight()) >> 1);
        menu = gameCanvas.getListener();
        dialog.setKeys(accept, cancel);
        gameCanvas.show(dialog);
        if (drawScreen) gameCanvas.getDrawable().draw(gameCanvas.getGraphics());
        for (;;)
        {
            int key = GameCanvas.getKey();
            // confirming only works once the text has been scrolled to its end
            if (accept != -1 && (key == 25 || key == 16 && accept != 3) && dialog.scrollLine >= dialog.lineCount - dialog.visibleLines)
            {
                gameCanvas.restore();
                return true;
            }
            if (cancel != -1 && key == 64)
            {
                gameCanvas.restore();
                return false;
            }
            dialog.handleKey(key);
            if (menu!=null) menu.setActive(true);
            gameCanvas.flush();
            try
            {
                Thread.sleep(20L);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
