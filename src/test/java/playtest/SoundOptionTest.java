/*
 * Checks 游戏设置, the options menu with one sound row. The menu is read as the canvas's listener, and
 * the row label is items[0]. SELECT flips Settings.soundOn: off closes the music Player, on later
 * starts a new one, and the label shows the state. Cancel closes the menu unchanged, and the
 * returning title starts its music again.
 */
package playtest;

import javax.microedition.media.Player;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** 游戏设置: the options menu that switches the sound and its music. */
public class SoundOptionTest {
    @Test
    public void selectSwitchesTheSoundOffAndOnWithItsMusic() throws Exception {
        Host host = Host.atMenu();
        Player music = (Player) host.get("unnamed.Settings", "player");
        assertEquals(Player.STARTED, music.getState());

        assertEquals("声音-已开", openOptions(host));
        host.press(Host.SELECT);
        // A null listener shows the options menu closed after the choice.
        assertNull(host.field(host.canvas, "listener"));
        assertEquals(false, host.get("unnamed.Settings", "soundOn"));
        // The Player fetched before is closed, not just stopped.
        assertEquals(Player.CLOSED, music.getState());

        host.waitForMenu();
        // SELECT on the title, still on item 2, reopens the options.
        host.press(Host.SELECT);
        assertEquals("声音-已关", label(host));
        host.press(Host.SELECT);
        assertEquals(true, host.get("unnamed.Settings", "soundOn"));
        // Turning sound on makes a new Player that appears later, so it is polled for instead of
        // reusing music.
        host.waitFor("the music", () -> host.get("unnamed.Settings", "player") != null);
        assertEquals(Player.STARTED, ((Player) host.get("unnamed.Settings", "player")).getState());
    }

    @Test
    public void cancelClosesTheOptionsUnchanged() throws Exception {
        Host host = Host.atMenu();
        openOptions(host);
        host.press(Host.RIGHT_SOFT);
        assertNull(host.field(host.canvas, "listener"));
        assertEquals(true, host.get("unnamed.Settings", "soundOn"));
        // The title starts again, and its music with it.
        host.waitForMenu();
        assertEquals(Player.STARTED, ((Player) host.get("unnamed.Settings", "player")).getState());
    }

    /** Opens 游戏设置 and returns the label of its row. */
    private static String openOptions(Host host) throws Exception {
        host.press(Host.RIGHT);
        // Two RIGHTs from item 0 reach item 2, 游戏设置.
        host.press(Host.RIGHT);
        host.press(Host.SELECT);
        return label(host);
    }

    private static String label(Host host) throws Exception {
        // Only works while the options menu is the canvas's listener.
        return ((String[]) host.field(host.field(host.canvas, "listener"), "items"))[0];
    }
}
