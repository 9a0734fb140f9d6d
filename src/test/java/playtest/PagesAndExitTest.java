/*
 * Drives the game's title menu through Host key presses to check the help page, the more-games
 * item and the two-step exit prompt. The constructor adds a Message listener that stores every
 * message text in this test's list. assertEndedAfterRequest waits until the emulator's current
 * MIDlet is no longer the host's. It then checks whether any stored text ends with CHANNEL, which
 * these tests treat as the channel having been requested.
 */
package playtest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 关于我们 and 游戏帮助, 更多游戏, and 退出游戏 with its prompts. */
public class PagesAndExitTest {
    /**
     * A message whose text ends with this string marks the channel request.
     */
    private static final String CHANNEL = "http://games.example/wap/s.do?j=3channel";
    /**
     * Copy-on-write so the listener can add texts while assertEndedAfterRequest iterates over
     * them.
     */
    private final List<String> messages = new CopyOnWriteArrayList<String>();

    public PagesAndExitTest() {
        Message.addListener((level, title, text, throwable) -> this.messages.add(text));
    }

    @Test
    public void helpPageScrollsToItsEndAndSelectBringsTheTitleBack() throws Exception {
        Host host = Host.atMenu();
        // Four RIGHTs from item 0 reach item 4, the help item that is still selected at the end.
        for (int i = 0; i < 4; i++) {
            host.press(Host.RIGHT);
        }
        host.press(Host.SELECT);
        Object page = top(host);
        // The last scroll position is lineCount minus visibleLines; 20 lines with 8 visible would
        // give 12.
        int end = (Integer) host.field(page, "lineCount") - (Integer) host.field(page, "visibleLines");
        assertTrue("the help text is longer than the screen", end > 0);
        // One press more than end, so the check below also shows scrolling stops at end instead of
        // passing it.
        for (int i = 0; i <= end; i++) {
            host.press(Host.DOWN);
        }
        assertEquals(end, host.field(page, "scrollLine"));
        // SELECT at the end closes the page, and the title comes back with item 4 still selected.
        host.press(Host.SELECT);
        assertEquals(0, host.shown().size());
        host.waitForMenu();
        assertEquals(4, host.selectedItem());
    }

    @Test
    public void moreGamesRequestsTheChannelAndEnds() throws Exception {
        Host host = Host.atMenu();
        // LEFT from item 0 wraps to item 6 (the exit item, see atExitPrompt), and a second LEFT
        // reaches item 5.
        host.press(Host.LEFT);
        host.press(Host.LEFT);
        host.press(Host.SELECT);
        this.assertEndedAfterRequest(host, true);
    }

    @Test
    public void exitConfirmedTwiceRequestsTheChannelAndEnds() throws Exception {
        Host host = atExitPrompt();
        // LEFT_SOFT answers the first prompt, and a second prompt stays shown for the SELECT that
        // follows.
        host.press(Host.LEFT_SOFT);
        assertEquals(1, host.shown().size());
        host.press(Host.SELECT);
        this.assertEndedAfterRequest(host, true);
    }

    @Test
    public void exitConfirmedThenDeclinedEndsWithoutRequest() throws Exception {
        Host host = atExitPrompt();
        // SELECT accepts the first prompt and RIGHT_SOFT declines the second; the game still ends,
        // but without the request.
        host.press(Host.SELECT);
        host.press(Host.RIGHT_SOFT);
        this.assertEndedAfterRequest(host, false);
    }

    @Test
    public void exitCancelledKeepsTheMenu() throws Exception {
        Host host = atExitPrompt();
        // Cancelling the first prompt leaves exitRequested false, and RIGHT wrapping from 6 to 0
        // shows the exit item stayed selected.
        host.press(Host.RIGHT_SOFT);
        assertEquals(0, host.shown().size());
        assertEquals(false, host.get("efgame.GameMIDlet", "exitRequested"));
        host.press(Host.RIGHT);
        assertEquals(0, host.selectedItem());
    }

    /** The exit prompt over the title; the key that picked the item has not answered it. */
    private static Host atExitPrompt() throws Exception {
        Host host = Host.atMenu();
        host.press(Host.LEFT);
        host.press(Host.SELECT);
        // The prompt is recognised by the first line of its text.
        assertEquals("确定要退出游戏吗？", ((String[]) host.field(top(host), "lines"))[0]);
        return host;
    }

    private void assertEndedAfterRequest(Host host, boolean requested) throws Exception {
        host.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != host.midlet);
        // Gives messages sent just after the MIDlet changes time to arrive before the list is
        // read.
        Thread.sleep(200);
        boolean seen = false;
        for (String text : this.messages) {
            // Any one matching text is enough.
            seen |= text.endsWith(CHANNEL);
        }
        assertEquals(requested, seen);
    }

    private static Object top(Host host) throws Exception {
        // The last element is the most recently shown screen.
        return host.shown().lastElement();
    }
}
