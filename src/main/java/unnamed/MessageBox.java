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
        int k1;
        // Blocks the calling thread, polling every 20 ms until a key answers; other keys go to the
        // dialog.
        while ((k1 = GameCanvas.getKey()) != 25 && k1 != 16)
        {
            if(k1 == 64)
            {
                canvas.restore();
                return false;
            }
            dialog.handleKey(k1);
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
     * b0 and b1 enable the accept and cancel keys, and -1 disables either one. With b0 == 3, only
     * key 25 accepts. The loop only returns through these keys, so at least one must be enabled.
     */
    public static boolean showTimedMessage(String s, int i, byte b0, byte b1, byte b2, GameCanvas gameCanvas, boolean flag, int width, int height)
    {
        Dialog mb = new Dialog(gameCanvas, width, height);
        mb.setText(s, i);
        mb.setPosition((GameCanvas.screenWidth()-width) >> 1, (GameCanvas.screenHeight() - mb.getHeight()) >> 1);
        menu = gameCanvas.getListener();
        mb.setKeys(b0, b1);
        gameCanvas.show(mb);
        if (flag) gameCanvas.getDrawable().draw(gameCanvas.getGraphics());
        for (;;)
        {
            int k1 = GameCanvas.getKey();
            // confirming only works once the text has been scrolled to its end
            if (b0 != -1 && (k1 == 25 || k1 == 16 && b0 != 3) && mb.scrollLine >= mb.lineCount - mb.visibleLines)
            {
                gameCanvas.restore();
                return true;
            }
            if (b1 != -1 && k1 == 64)
            {
                gameCanvas.restore();
                return false;
            }
            mb.handleKey(k1);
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
