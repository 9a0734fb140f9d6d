/*
 * Checks 开始游戏 and 读取进度. Starting moves the game to screen 4 and releases the title. Loading with
 * no progress does the same. The story menu starts a story only from a slot whose value in
 * Settings.levels is 1. pauseApp writes levels to record store "save", and startApp reads it back.
 * atStoryMenu sets slots 1 and 3 before opening the menu, so the menu has stories to start.
 */
package playtest;

import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 开始游戏, 读取进度 and its story menu, and the progress saved across a pause. */
public class ProgressTest {
    @Test
    public void startReleasesTheTitleForTheStoryScreens() throws Exception {
        Host host = Host.atMenu();
        host.press(Host.SELECT);
        // The switch to screen 4 is polled for rather than asserted at once.
        host.waitFor("screen 4", () -> host.screenId() == 4);
        // Released title: no screen, an emptied sprite table, and chosenStory still -1 because
        // start picks no story.
        assertNull(host.screen());
        assertTrue(((Hashtable) host.get("unnamed.Sprite", "sprites")).isEmpty());
        assertEquals((byte) -1, host.get("unnamed.Settings", "chosenStory"));
    }

    @Test
    public void loadProgressWithoutProgressStartsLikeStart() throws Exception {
        Host host = Host.atMenu();
        // RIGHT moves to item 1, 读取进度.
        host.press(Host.RIGHT);
        host.press(Host.SELECT);
        host.waitFor("screen 4", () -> host.screenId() == 4);
        assertEquals((byte) -1, host.get("unnamed.Settings", "chosenStory"));
    }

    @Test
    public void loadProgressStartsOnlyAStoryWhoseSlotIsOne() throws Exception {
        Host host = atStoryMenu();
        // This row's slot is not 1, so SELECT closes the menu without leaving screen 0.
        host.press(Host.DOWN);
        host.press(Host.SELECT);
        assertEquals(0, host.shown().size());
        assertEquals(0, host.screenId());

        // The title is still on 读取进度, so SELECT opens the story menu again.
        host.press(Host.SELECT);
        assertEquals(1, host.shown().size());
        host.press(Host.DOWN);
        host.press(Host.DOWN);
        host.press(Host.LEFT_SOFT);
        // LEFT_SOFT on this row starts the story, recorded as chosenStory 2.
        host.waitFor("screen 4", () -> host.screenId() == 4);
        assertEquals((byte) 2, host.get("unnamed.Settings", "chosenStory"));
    }

    @Test
    public void cancelLeavesTheStoryMenuForTheTitleMenu() throws Exception {
        Host host = atStoryMenu();
        // RIGHT_SOFT closes the menu; RIGHT then giving item 2 shows the title was left on item 1.
        host.press(Host.RIGHT_SOFT);
        assertEquals(0, host.shown().size());
        host.press(Host.RIGHT);
        assertEquals(2, host.selectedItem());
        assertEquals(0, host.screenId());
    }

    @Test
    public void progressSavedAtAPauseIsReadBackOnResume() throws Exception {
        Host host = Host.atMenu();
        // The array is the game's own, so writing slot 1 changes the progress the pause will save.
        byte[] levels = (byte[]) host.get("unnamed.Settings", "levels");
        levels[1] = 1;
        MIDletBridge.getMIDletAccess(host.midlet).pauseApp();
        // Opened with createIfNecessary false, which throws if the pause did not create the store.
        RecordStore store = RecordStore.openRecordStore("save", false);
        assertArrayEquals(new byte[] {1, 1, 0, 0}, store.getRecord(1));
        store.closeRecordStore();

        // Clearing the slot before startApp shows the 1 afterwards was read back from the record.
        levels[1] = 0;
        MIDletBridge.getMIDletAccess(host.midlet).startApp();
        assertEquals(1, levels[1]);
    }

    /** Progress in slots 1 and 3, and the story menu opened from 读取进度. */
    private static Host atStoryMenu() throws Exception {
        Host host = Host.atMenu();
        byte[] levels = (byte[]) host.get("unnamed.Settings", "levels");
        levels[1] = 1;
        levels[3] = 1;
        host.press(Host.RIGHT);
        host.press(Host.SELECT);
        assertEquals(1, host.shown().size());
        return host;
    }
}
