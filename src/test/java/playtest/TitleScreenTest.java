package playtest;

import java.util.Hashtable;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Checks the title menu that Host.atMenu reaches. The intro leaves its sprites loaded and item 0
 * selected. LEFT from 0 wraps to 6, UP and DOWN do not move the selection, and RIGHT from 6 wraps
 * back to 0.
 */
public class TitleScreenTest {
    @Test
    public void introPlaysToTheMenuAndRightStepsToTheNextItem() throws Exception {
        Host host = Host.atMenu();
        Hashtable sprites = (Hashtable) host.get("unnamed.Sprite", "sprites");
        // These names in the table show the intro loaded the title, arrow and eye sprites.
        assertTrue(sprites.containsKey("title_0") && sprites.containsKey("title_1") && sprites.containsKey("arrowleft")
                && sprites.containsKey("fmtj_0") && sprites.containsKey("eyes_0"));
        assertEquals(0, host.selectedItem());
        host.press(Host.RIGHT);
        assertEquals(1, host.selectedItem());
    }

    @Test
    public void menuWrapsBothWaysAndIgnoresUpAndDown() throws Exception {
        Host host = Host.atMenu();
        host.press(Host.LEFT);
        assertEquals(6, host.selectedItem());
        host.press(Host.UP);
        // UP and DOWN leave item 6 selected.
        host.press(Host.DOWN);
        assertEquals(6, host.selectedItem());
        host.press(Host.RIGHT);
        assertEquals(0, host.selectedItem());
    }
}
