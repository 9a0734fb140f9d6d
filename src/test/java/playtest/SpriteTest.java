/*
 * Tests unnamed.Sprite by reflection on the test data above. Each check draws into a black 60×20
 * image and reads one pixel per quarter of the drawn box. atBox calls useCaller, then loads
 * box.dat into the game's sprite table. The tests cover the three draw calls plain, mirrored and
 * turned; the frame and first images; the part sums; loading into a caller's table with a skin;
 * copies from getSprite; and clearAll.
 */
package playtest;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Sprite's calls on test data (src/test/resources/sprite): box.dat's sprite "box" draws r0j_0.bin,
 * an 8×4 image of red, blue over green, white; frame 0 draws it as it is, frame 1 turned by MIDP
 * transform 5 (90° clockwise), and frame 2 ends on a part record whose first byte is 200. Skin
 * variant 40 draws j_40.bin, all yellow, in its place.
 */
public class SpriteTest {
    /**
     * Plain 24-bit RGB, matching pixels once assertColours masks off alpha.
     */
    private static final int RED = 0xFF0000, BLUE = 0x0000FF, GREEN = 0x00FF00, WHITE = 0xFFFFFF, YELLOW = 0xFFFF00;

    @Test
    public void eachDrawCallDrawsTheFramePlainAndMirrored() throws Exception {
        Host host = atBox();
        Object box = host.call(host.type("unnamed.Sprite"), "getSprite", "box", false);
        Image image = blank();
        Graphics g = image.getGraphics();
        String[] calls = {"drawFrame", "drawFrameAlt", "drawFrameParts"};
        for (int i = 0; i < calls.length; i++) {
            // Each call draws at x 0, 10 and 20 on row 0, so the three results do not overlap.
            host.call(box, calls[i], 10 * i, 0, g);
            assertColours(image, 10 * i, 0, RED, BLUE, GREEN, WHITE);
        }
        host.put(box, "mirrored", true);
        for (int i = 0; i < calls.length; i++) {
            // Mirrored, the part ends at x instead of starting there.
            host.call(box, calls[i], 38 + 10 * i, 0, g);
            assertColours(image, 30 + 10 * i, 0, BLUE, RED, WHITE, GREEN);
        }
        // Frame 1 is drawn on row 10, which makes assertColours use the turned 4×8 quarters.
        host.call(box, "setFrame", (byte) 1);
        host.call(box, "drawFrameParts", 14, 10, g);
        // Mirroring the turned frame swaps its columns, giving RED GREEN over BLUE WHITE.
        assertColours(image, 6, 10, RED, GREEN, BLUE, WHITE);
        host.put(box, "mirrored", false);
        host.call(box, "drawFrameParts", 0, 10, g);
        // A 90° clockwise turn lays the old left column, green below red, across the top, giving
        // GREEN RED over WHITE BLUE.
        assertColours(image, 0, 10, GREEN, RED, WHITE, BLUE);
    }

    @Test
    public void frameImageFirstImageAndPartSums() throws Exception {
        Host host = atBox();
        Object box = host.call(host.type("unnamed.Sprite"), "getSprite", "box", false);
        host.call(box, "setFrame", (byte) 1);
        // The frame's image is the turned 4×8 part on its own.
        Image part = (Image) host.call(box, "getFrameImage");
        assertEquals(4, part.getWidth());
        assertEquals(8, part.getHeight());
        assertColours(part, 0, 0, GREEN, RED, WHITE, BLUE);
        // The first image is the unturned 8×4.
        Image first = (Image) host.call(box, "getFirstImage");
        assertEquals(8, first.getWidth());
        assertEquals(4, first.getHeight());
        host.call(box, "setFrame", (byte) 2);
        // Both sums give 200 for frame 2, the first byte of its part record.
        assertEquals(200, host.call(box, "sumFrameParts"));
        assertEquals(200, host.call(box, "sumFramePartsAlt"));
    }

    @Test
    public void copiesTablesSkinsAndClearing() throws Exception {
        Host host = Host.atMenu();
        host.useCaller();
        Class<?> sprite = host.type("unnamed.Sprite");
        Hashtable table = new Hashtable();
        // Loading into the caller's table with skin 40 leaves the game's table without box, and
        // the drawn box is all yellow from j_40.bin.
        host.call(sprite, "load", "box", table, false, (byte) 40);
        assertNull("a caller's table, not the game's", host.call(sprite, "getSprite", "box", false));
        Image image = blank();
        host.call(table.get("box"), "drawFrameParts", 0, 0, image.getGraphics());
        assertColours(image, 0, 0, YELLOW, YELLOW, YELLOW, YELLOW);

        // A null table loads into the game's table, as the assertSame below shows.
        Object box = host.call(sprite, "load", "box", null, false, (byte) 0);
        // true returns a separate sprite: its frame and mirror change while the loaded one stays
        // at frame 0, unmirrored.
        Object copy = host.call(sprite, "getSprite", "box", true);
        assertNotSame(box, copy);
        host.call(copy, "setFrame", (byte) 1);
        host.put(copy, "mirrored", true);
        assertEquals((byte) 0, host.call(box, "getFrame"));
        assertEquals(false, host.field(box, "mirrored"));
        assertSame(box, host.call(sprite, "getSprite", "box", false));

        // clearAll empties the table and nulls the loaded sprite's frames, yet the copy still
        // draws, so its frames are not cleared with them.
        host.call(sprite, "clearAll");
        assertNull(host.call(sprite, "getSprite", "box", false));
        assertNull(host.field(box, "frames"));
        host.call(copy, "setFrame", (byte) 0);
        // The copy is still mirrored, so drawn at 28 it covers 20 to 27.
        host.call(copy, "drawFrameParts", 28, 0, image.getGraphics());
        assertColours(image, 20, 0, BLUE, RED, WHITE, GREEN);
    }

    /** The game with the test data beside its resources, and box.dat loaded. */
    private static Host atBox() throws Exception {
        Host host = Host.atMenu();
        host.useCaller();
        // load returns non-null once box.dat is read.
        assertTrue(host.call(host.type("unnamed.Sprite"), "load", "box", null, false, (byte) 0) != null);
        return host;
    }

    private static Image blank() {
        Image image = Image.createImage(60, 20);
        Graphics g = image.getGraphics();
        // Black differs from every test colour, so a missing draw fails the pixel check.
        g.setColor(0);
        g.fillRect(0, 0, 60, 20);
        return image;
    }

    /** The colours of the four quarters of the 8×4 (or turned, 4×8) image drawn at x, y. */
    private static void assertColours(Image image, int x, int y, int topLeft, int topRight, int bottomLeft, int bottomRight) {
        // Turned when the image is the 4-wide frame image, or on row 10, where frame 1 is drawn;
        // its quarters are then 2 wide and 4 tall.
        boolean turned = image.getWidth() == 4 || y == 10;
        int right = turned ? 2 : 4;
        int bottom = turned ? 4 : 2;
        int[] expected = {topLeft, topRight, bottomLeft, bottomRight};
        // One pixel per quarter: at 30,0 unturned these are 30,0, 34,0, 30,2 and 34,2.
        int[][] at = {{x, y}, {x + right, y}, {x, y + bottom}, {x + right, y + bottom}};
        for (int i = 0; i < 4; i++) {
            int[] pixel = new int[1];
            image.getRGB(pixel, 0, 1, at[i][0], at[i][1], 1, 1);
            // Alpha is masked off, and hex strings make a mismatch readable.
            assertEquals("quarter " + i + " at " + at[i][0] + "," + at[i][1], Integer.toHexString(expected[i]), Integer.toHexString(pixel[0] & 0xFFFFFF));
        }
    }
}
