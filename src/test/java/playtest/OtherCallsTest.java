/*
 * Tests the message box and described menu through Host. Each test starts a fresh program at the
 * title menu, swaps in the Caller screen and submits a call that runs on the frame loop's thread.
 * It then presses keys while that call is pending and reads the answer from result() and the stack
 * from shown(), which must be empty again once the call returns.
 */
package playtest;

import java.util.concurrent.Callable;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Calls that the rest of the game makes and the title does not: message boxes and described menus. */
public class OtherCallsTest {
    /**
     * Paired with DESCRIPTIONS by index, so row 4, 成都, must show 蜀郡 and row 0, 洛阳, must show 东都.
     */
    private static final String[] PLACES = {"洛阳", "许昌", "长安", "邺城", "成都"};
    private static final String[] DESCRIPTIONS = {"东都", "颍川郡", "西京", "魏郡", "蜀郡"};

    @Test
    public void showMessageLandsOnTheScreenAndAnswersAcceptOrCancel() throws Exception {
        Host host = Host.atMenu();
        host.useCaller();
        host.submit(() -> host.call(host.type("unnamed.MessageBox"), "showMessage", "王越被带回将军府。", 0, (byte) 0, (byte) 1, (byte) 0, host.canvas, false));
        host.waitFor("the message", () -> host.shown().size() == 1);
        Object dialog = host.shown().lastElement();
        int x = (Integer) host.field(dialog, "posX");
        int y = (Integer) host.field(dialog, "posY");
        // The whole box, not just its corner, must fit inside the canvas.
        assertTrue("on the screen at " + x + "," + y, x >= 0 && y >= 0
                && x + (Integer) host.field(dialog, "width") <= host.canvas.getWidth()
                && y + (Integer) host.field(dialog, "height") <= host.canvas.getHeight());
        // The left soft key arrives as code 25, an accept key, so the answer is true; the right
        // soft key, code 64, cancels and gives false.
        host.press(Host.LEFT_SOFT);
        assertEquals(true, host.result());
        assertEquals(0, host.shown().size());

        host.submit(() -> host.call(host.type("unnamed.MessageBox"), "showMessage", "王越被带回将军府。", 0, (byte) 0, (byte) 1, (byte) 0, host.canvas, false));
        host.waitFor("the message", () -> host.shown().size() == 1);
        host.press(Host.RIGHT_SOFT);
        assertEquals(false, host.result());
    }

    @Test
    public void describedMenuFollowsTheCursorAndAcceptGivesTheRowsValue() throws Exception {
        Host host = atDescribedMenu();
        Object menu = host.shown().firstElement();
        Object dialog = host.shown().lastElement();
        assertEquals("the selected last row shows", 1, host.field(menu, "sel_i"));
        // The last row's bottom fits in the box only because describedMenu adds one h_i to the
        // height.
        int lastRowBottom = ((int[]) host.field(menu, "selY"))[3] + (Integer) host.field(menu, "h_i");
        assertTrue(lastRowBottom <= (Integer) host.field(menu, "posY") + (Integer) host.field(menu, "height"));
        assertEquals("蜀郡", ((String[]) host.field(dialog, "lines"))[0]);
        // DOWN from the last row, index 4, goes to index 0, and the description follows it.
        host.press(Host.DOWN);
        assertEquals(0, host.field(menu, "sel_i"));
        assertEquals("东都", ((String[]) host.field(dialog, "lines"))[0]);
        host.press(Host.SELECT);
        // SELECT, code 16, on row 0 answers that row's value, 10, from the value array.
        assertEquals((byte) 10, host.result());
        assertEquals(0, host.shown().size());
    }

    @Test
    public void describedMenuAnswersMinusTwoOnADisabledRowAndMinusOneOnCancel() throws Exception {
        Host host = atDescribedMenu();
        // Two presses of UP move from row 4 to row 2, which is disabled, so SELECT answers -2
        // instead of 30.
        host.press(Host.UP);
        host.press(Host.UP);
        host.press(Host.SELECT);
        assertEquals((byte) -2, host.result());

        // Opening straight onto the disabled row gives the same -2, and its description still
        // shows.
        host.submit(describedMenu(host, 2));
        host.waitFor("the menu opened on its disabled row", () -> host.shown().size() == 2);
        assertEquals("西京", ((String[]) host.field(host.shown().lastElement(), "lines"))[0]);
        host.press(Host.SELECT);
        assertEquals((byte) -2, host.result());

        host.submit(describedMenu(host, 4));
        host.waitFor("the menu and its description", () -> host.shown().size() == 2);
        // Cancel answers -1 and takes away both the menu and its description.
        host.press(Host.RIGHT_SOFT);
        assertEquals((byte) -1, host.result());
        assertEquals(0, host.shown().size());
    }

    /**
     * A menu of five places under a title line, four rows high, the third disabled and the last
     * selected, described below. describedMenu selects another row. Like the title's menus, its caller sizes it for the title line.
     */
    private static Host atDescribedMenu() throws Exception {
        Host host = Host.atMenu();
        host.useCaller();
        host.submit(describedMenu(host, 4));
        // selY being set is taken as the sign that the menu has been drawn.
        host.waitFor("the menu and its description drawn", () -> host.shown().size() == 2 && host.field(host.shown().firstElement(), "selY") != null);
        return host;
    }

    private static Callable<Object> describedMenu(Host host, int selected) {
        return () -> {
            // The clone gives each menu its own array, so nothing a menu does to its rows reaches
            // the next call.
            Object menu = host.make("unnamed.SelectionMenu", 176, 4, "选择去处", PLACES.clone(), null, new byte[] {10, 20, 30, 40, 50}, host.canvas, host.screen(), null);
            host.call(menu, "setSize", 176, (Integer) host.call(menu, "getMenuHeight") + (Integer) host.field(menu, "h_i"));
            host.call(menu, "setDisabled", new boolean[] {false, false, true, false, false});
            host.call(menu, "clearImages");
            host.call(menu, "setSelected", selected);
            host.call(menu, "open", (byte) 0, (byte) 1);
            host.call(host.canvas, "show", menu);
            return host.call(host.type("unnamed.SelectionMenu"), "runSelectionDialog", true, menu, DESCRIPTIONS, host.canvas, null);
        };
    }
}
