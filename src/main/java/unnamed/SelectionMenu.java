/*
 * Draws a bordered list of text entries below optional wrapped title lines, scrolls it vertically,
 * and runs modal key loops that return the chosen entry. The constructor sizes and centres the box
 * from the visible-row count. handleKey moves selected and the first visible row sel_i together,
 * and drawMenu paints the rows from sel_i onward. runSelection and runSelectionDialog poll
 * GameCanvas.getKey every 20 ms, pass other keys to handleKey, and call gc.restore before
 * returning. The dialog variant also keeps a description box under the menu in step with the
 * selection.
 */
package unnamed;

import efgame.GameMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SelectionMenu extends MenuListener
{
    private GameCanvas gc;
    private MenuListener menuL;
    private String text[];
    private String items[];
    private Image images[];
    /**
     * Optional result codes returned by getValue, indexed like items.
     */
    private byte values[];
    /**
     * When set, an entry whose flag is true can still be selected, but getSelectedIndex and
     * getValue then return -2.
     */
    private boolean disabled[];
    private int max;
    private int selected;
    /**
     * Index of the first visible row; rows sel_i to sel_i+max-1 are drawn.
     */
    private int sel_i;
    /**
     * Static copy of the selection, written at the end of every handleKey call on any menu.
     */
    private static int sel_n;
    /**
     * Row pitch in pixels: one text line plus two.
     */
    private int h_i = GameCanvas.lineHeight + 2;
    private int ioffset;
    public static int menuWidth = 176;
    public static int menuHeight = 208;
    public static int offsetX;
    public static int offsetY;
    private boolean init = false;
    private Image cache[];
    /**
     * Horizontal offset of the selected entry's text; while deltaScroll is true it moves left by
     * two pixels per draw.
     */
    private int mscrollX = 0;
    private boolean deltaScroll = true;
    /**
     * Top y of each visible row from the last draw, indexed from sel_i.
     */
    private int selY[];

    public SelectionMenu(int widthMod, int visibleItems, String title, String items[], Image images[], byte values[], GameCanvas gCanvas, Drawable last, MenuListener parent)
    {
        gc = gCanvas;
        menuL = parent;
        // offsetX and offsetY are static and only set on screens larger than 176×208; otherwise they
        // keep their earlier value.
        if (gc.getWidth() > menuWidth) offsetX = (gc.getWidth() - menuWidth) >> 1;
        if (gc.getHeight() > menuHeight) offsetY = (gc.getHeight() - menuHeight) >> 1;
        max = visibleItems;
        // Height is max rows plus top and bottom padding and two pixels of border; the width
        // argument goes straight to setSize.
        setSize(widthMod, visibleItems * h_i + (paddingY << 1) + 2);
        setPosition(GameCanvas.screenWidth() - width >> 1, GameCanvas.screenHeight() - height >> 1);
        // the images argument is not used; the menu is built without item icons
        Image itemImages[] = null;
        String temp[];
        if(title != null)
        {
            Vector vector = new Vector();
            GameCanvas.wrapText(vector, title, width - paddingX - 2);
            temp = new String[vector.size()];
            vector.copyInto(temp);
        }
        else
        {
            temp = new String[0];
        }
        text = temp;
        if(items != null)
        {
            // j ends one past the last entry that is not the "-" literal (compared by reference),
            // so trailing separators are cut. It starts at 1, so the first entry is kept even if
            // every entry is "-". Example: {"A","-","B","-"} keeps three entries.
            int j = 1;
            for(int i = 0; i < items.length; i++)
                if(items[i] != "-")
                    j = i + 1;

            temp = new String[j];
            for(int i1 = 0; i1 < j; i1++)
                temp[i1] = items[i1];

            this.items = temp;
        }
        this.images = itemImages;
        this.values = values;
        if(itemImages != null)
        {
            // With icons, text starts after the icon width plus a two-pixel gap.
            ioffset = itemImages[0].getWidth() + 1 + 1;
        } else
        {
            ioffset = 1;
        }
        // When entries plus title lines need fewer than max rows, the box shrinks to that row
        // count and is centred vertically again, keeping posX. Example: max 6 with 2 entries and 1
        // title line gives 3 rows.
        if(items.length + text.length < max)
        {
            setSize(width, (items.length + text.length) * h_i + (paddingY << 1) + 2);
            setPosition(posX, GameCanvas.screenHeight() - height >> 1);
        }
        init = false;
        GameMIDlet.menuOpened = true;
    }

    public final void handleKey(int key)
    {
        // Keys taken by consumeKey are not treated as movement.
        if (consumeKey(key)) return;
        // Key 1 moves up. From the top it wraps to the last entry and scrolls so that the last max
        // entries show. Example: 7 entries, max 4, up from 0 gives selected 6 and sel_i 3, showing
        // rows 3 to 6.
        if (key == 1)
        {
            selected--;
            if(selected < 0)
            {
                selected = items.length - 1;
                if(max < items.length) sel_i = items.length - max;
            } else
            if(sel_i > selected)
                sel_i--;
            // Any move restarts the scrolling of the newly selected text at its left edge, moving
            // left first.
            mscrollX = 0;
            deltaScroll = true;
        } else if (key == 2)
        {
            // Key 2 moves down. Past the end it wraps to 0 and the window returns to the top;
            // otherwise the window slides by one once the selection passes its last row.
            selected++;
            if(selected >= items.length)
            {
                selected = 0;
                sel_i = 0;
            } else
            if(selected >= sel_i + max)
                sel_i++;
            mscrollX = 0;
            deltaScroll = true;
        }
        sel_n = selected;
    }
    public final void setSelected(int i)
    {
        // An index of max or more puts the selection on the bottom visible row; smaller indices
        // leave sel_i unchanged. Example: max 4 and i 5 give sel_i 2, showing rows 2 to 5.
        selected = i;
        if(i >= max)
            sel_i = (i - max) + 1;
    }
    public final int getSelectedIndex()
    {
        if(disabled != null && disabled[selected])
            return -2;
        else
            return selected;
    }
    public final int getValue()
    {
        // Without values the result is -1, the same code runSelection returns for cancel.
        if(values != null && values.length > 0)
        {
            if(disabled != null && disabled[selected])
                return -2;
            else
                return values[selected];
        } else
        {
            return -1;
        }
    }
    public final void setItem(String item, int index)
    {
        // Out-of-range indices are ignored; the array length never changes here.
        if(index < 0 || index >= items.length)
            return;
        else
        {
            items[index] = item;
            return;
        }
    }
    public final void setDisabled(boolean disabled[])
    {
        this.disabled = disabled;
    }
    public final void clearImages()
    {
        cache = null;
        images = null;
    }
    public final void drawMenu(Graphics g)
    {
        drawBox(posX, posY, width, height, g);
        int i1 = posX + paddingX + 1;
        int j1 = posY + paddingY + 1;
        // modW is the width of a row's text area: the box minus padding and border on both sides.
        // It loses 5 more when a scroll column is needed (more entries than max) or 1 otherwise,
        // and loses an icon column when images are set.
        int modW = width - (paddingX +1 << 1);
        int i = items.length + text.length;
        boolean flag = i > max + text.length;
        if(flag)
            modW=modW-3-2;
        else
            modW-=1;
        if(images != null)
            modW = modW - images[0].getWidth() - 1;
        if(text.length != 0)
        {
            for(int k = 0; k < text.length; k++)
            {
                // title line: white outline, dark text on top
                int centerX = posX + (width >> 1);
                int textY = j1 + 1;
                g.setColor(0xFFFFFF);
                g.drawString(text[k], centerX - 1, textY, Graphics.TOP | Graphics.HCENTER);
                g.drawString(text[k], centerX, textY - 1, Graphics.TOP | Graphics.HCENTER);
                g.drawString(text[k], centerX + 1, textY, Graphics.TOP | Graphics.HCENTER);
                g.drawString(text[k], centerX + 1, textY + 1, Graphics.TOP | Graphics.HCENTER);
                g.setColor(0x1F140B);
                g.drawString(text[k], centerX, textY, Graphics.TOP | Graphics.HCENTER);
                j1 += h_i;
            }

        }
        // selY is created once, with max slots, on the first draw.
        if (selY==null) selY = new int[max];
        g.setClip(0, 0, GameCanvas.viewWidth, GameCanvas.viewHeight);
        for(int k = sel_i; k < sel_i + max && k < items.length; k++)
        {
            // Drawing stops at an entry that is the empty literal, so no later rows are painted.
            if(items[k] == "")
                return;
            // Each row is clipped to its text area, so long text and its scroll offset stay inside
            // the row.
            g.setClip(i1 + ioffset, j1, modW, h_i);

            selY[k - sel_i] = j1;
            if(k == selected)
            {
                g.setColor(0x5B3713);
                g.fillRect(i1 + ioffset, j1, modW, h_i);

                g.setColor(0x000000);
                // long entries scroll back and forth
                int rem = GameCanvas.font.stringWidth(items[k]) - modW;
                if (rem>0) {
                    if (deltaScroll) mscrollX-=2;
                    else mscrollX+=2;
                    if (mscrollX>10 || mscrollX<-rem-10) deltaScroll=!deltaScroll;
                }
                // A disabled selected entry is drawn in grey, one pixel lower than an enabled one.
                if(disabled != null && disabled[k])
                    GameCanvas.drawText(
                        items[k],
                        i1 + ioffset + mscrollX, j1+1, 0x999999,
                        0x000000,
                        Graphics.TOP | Graphics.LEFT,
                        g
                    );
                else{
                    g.setColor(0x004e00);
                    GameCanvas.drawText(
                        items[k],
                        i1 + ioffset + mscrollX, j1, 0xFFFFFF,
                        0x000000,
                        Graphics.TOP | Graphics.LEFT,
                        g
                    );
                }
            } else
            if(disabled != null && disabled[k]){
                g.setColor(0x004e00);
                GameCanvas.drawText( items[k], i1 + ioffset, j1, 0x999999,
                         0xFFFFFF,
                         Graphics.TOP | Graphics.LEFT,
                         g);
            }else
            {
                g.setColor(0x000000);
                GameCanvas.drawText(items[k], i1 + ioffset, j1+1, 0x000000, 0xFFFFFF, Graphics.TOP | Graphics.LEFT, g);
            }
            j1 += h_i;
        }

        // The clip goes back to the full screen for whatever draws next.
        g.setClip(0, 0, GameCanvas.screenWidth(), GameCanvas.screenHeight());
    }
    /**
     * useValue picks getValue over getSelectedIndex, and the result is truncated to a byte. -1
     * means cancel, which is also what getValue gives without values. Enabled keys are read from
     * topMenu.
     */
    public final byte runSelection(boolean useValue, SelectionMenu topMenu, GameCanvas gc)
    {
        // The menu shown and polled is topMenu, not this; only menuL comes from this instance.
        gc.show(topMenu);
        byte ackey = topMenu.getAcceptKey();
        byte lckey = topMenu.getCancelKey();
        gc.getDrawable().draw(gc.getGraphics());
        for(;;)
        {
            int i = GameCanvas.getKey();
            if((ackey != -1) && (i == 25 || i == 16))
            {
                gc.restore();
                // The cast to byte wraps values outside -128..127. A disabled selection yields -2.
                return (byte)(useValue ? topMenu.getValue() : topMenu.getSelectedIndex());
            }
            if((lckey != -1) && (i == 64))
            {
                gc.restore();
                return -1;
            }
            topMenu.handleKey(i);
            // menuL, when set, is marked active on each pass; runSelectionDialog points it at its
            // description box.
            if (menuL!=null) menuL.setActive(true);
            gc.flush();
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

    /**
     * Shows a description box below the menu, taking its text from descriptions by the selected
     * index, so descriptions needs an entry for every index. Returns getValue, or -1 on cancel.
     */
    public static byte runSelectionDialog(boolean flag, SelectionMenu menu, String descriptions[], GameCanvas gc, Settings settings)
    {
        Dialog dialog = new Dialog(gc, menuWidth, menuHeight, settings);
        // shown records which description is on screen, so the text is only reset when the
        // selection changes.
        int shown = menu.selected;
        dialog.setText(descriptions[shown], 4);
        // The box sits directly under the menu at the static horizontal offset.
        dialog.setPosition(offsetX, menu.posY+menu.height);
        dialog.setActive(true);
        dialog.setKeys((byte)0, (byte) 1);
        gc.show(dialog);
        gc.getDrawable().draw(gc.getGraphics());
        gc.flush();
        // menu.menuL now points at the dialog, so a later runSelection on menu activates it.
        menu.menuL=dialog;
        dialog.setMenu(menu);
        byte ackey = menu.getAcceptKey();
        byte lckey = menu.getCancelKey();
        for (;;)
        {
            int i = GameCanvas.getKey();
            if ((ackey != -1) && (i == 25 || i == 16))
            {
                // Restores twice, one more than this method shows, so the caller is expected to
                // have shown menu already.
                gc.restore();
                gc.restore();
                return (byte)menu.getValue();
            }
            if ((lckey != -1) && (i == 64))
            {
                gc.restore();
                gc.restore();
                return -1;
            }
            menu.handleKey(i);
            // getSelectedIndex gives -2 on a disabled entry. handleKey has just stored the current
            // selection in sel_n, so the description used is the one for that disabled entry
            // itself.
            int index = menu.getSelectedIndex();
            if (index!=shown)
            {
                // a disabled entry shows the description of the last selected index
                if (index == -2) index = sel_n;
                dialog.setText(descriptions[index], 4);
                shown = index;
            }
            dialog.setActive(true);
            gc.flush();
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
