/*
 * Loads packed sprite data from resources and draws animation frames built from rectangular pieces
 * of shared images. A data file lists source images, each paired with a table of 4-byte piece
 * records (height, width, source x, source y). It then lists frames made of piece references, and
 * finally named sprites whose frames index into that frame pool. Named sprites go into the global
 * sprites table or into a caller's table. getSprite returns either the shared instance or a copy
 * that shares the arrays but keeps its own frameIndex and mirrored flag.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite {
    /**
     * Ids of data files already read into the global sprites table; the values are empty strings
     * and only the keys matter.
     */
    public static Hashtable cache = new Hashtable();
    /**
     * Sprites by name, filled by readSprite when no table is given.
     */
    public static Hashtable sprites = new Hashtable();
    private static Hashtable loadedNames = new Hashtable();
    public static Hashtable templates = new Hashtable();
    private static Hashtable pending = new Hashtable();

    /**
     * Source images, indexed by the first byte of each frame entry.
     */
    private Image[] images;

    /**
     * Piece tables, one per image at the same index, four bytes per piece.
     */
    private byte[][] parts;

    /**
     * frames[f][p] is a six-byte entry: image index, piece offset low and high byte, x offset, y
     * offset, and a transform byte passed to drawPart.
     */
    private byte[][][] frames;
    /**
     * One value per frame: 1 when both flag bytes read for that frame were zero, otherwise 0.
     */
    public byte[] loops;
    public byte frameIndex;
    public byte frameCount;
    public boolean mirrored;

    public final void setFrame(byte i) { frameIndex = i; }
    /**
     * Wraps to 0 after the last frame. advanceFrame does not wrap, so callers must keep frameIndex
     * below frameCount before drawing.
     */
    public final void nextFrame() { if (++frameIndex==frameCount) frameIndex=0; }
    public final void advanceFrame() { frameIndex++; }
    public final byte getFrame() { return frameIndex; }
    public final int getFrameCount() { return frameCount; }
    // returns the first part value of the last part in the current frame
    public final int sumFrameParts() {
        int sum = 0;
        byte[][] arr = frames[frameIndex];
        for (int i=0,len=arr.length;i<len;i++) {
            byte partID = arr[i][0];
            // Offset into the piece table, rebuilt from two unsigned bytes; for example, bytes 12
            // and 0 give 12.
            int off = arr[i][1] & 255 | ((arr[i][2] & 255) << 8);
            byte values[] = parts[partID];
            sum = (int)toUnsigned((int)values[off]);
        }
        return sum;
    }
    /**
     * Computes the same result as sumFrameParts.
     */
    public final int sumFramePartsAlt() {
        int sum = 0;
        byte arr[][] = frames[frameIndex];
        for (int i=0,len=arr.length;i<len;i++) {
            byte j = arr[i][0];
            int k = arr[i][1] & 255 | ((arr[i][2] & 255) << 8);
            byte values[] = parts[j];
            sum = (int)toUnsigned((int)values[k]);
        }
        return sum;
    }
    /**
     * Draws every piece of the current frame in order, so later pieces paint over earlier ones.
     */
    public final void drawFrame(int x, int y, Graphics g) {
        try {
            byte arr[][] = frames[frameIndex];
            int len = arr.length;
            try {
                for (int i=0;i<len;i++) {
                    byte j = arr[i][0];
                    int off = arr[i][1] & 255 | ((arr[i][2] & 255) << 8);
                    byte values[] = parts[j];
                    // Here height and width stay signed bytes, while drawFrameParts reads them
                    // unsigned; a stored 200 appears here as -56.
                    byte height = values[off++];
                    byte width = values[off++];
                    int orgX = toUnsigned((int)values[off++]);
                    int orgY = toUnsigned((int)values[off]);

                    int posX,posY;
                    // Mirroring reflects each piece about x: both the x offset and the piece's own
                    // width are subtracted. Example: x 100, offset 10 and width 20 draw at 110
                    // normally and at 70 mirrored.
                    if (mirrored) {
                        posX = x-arr[i][3]-width;
                        posY = y+arr[i][4];
                    } else {
                        posX = x+arr[i][3];
                        posY = y+arr[i][4];
                    }
                    GameCanvas.drawPart(images[j],orgX,orgY,width,height,arr[i][5],mirrored,posX,posY,g);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same layout as drawFrame, but all four piece fields are read unsigned, so pieces can be up
     * to 255 pixels wide or high.
     */
    public final void drawFrameParts(int x, int y, Graphics g) {
        byte arr[][] = frames[frameIndex];
        int len = arr.length;
        // An exception skips the remaining pieces of this frame and is printed, not passed on.
        try {
            for(int i=0;i<len;i++) {
                byte j = arr[i][0];
                int k = arr[i][1] & 255 | ((arr[i][2] & 255) << 8);
                byte values[] = parts[j];
                int height = toUnsigned(values[k++]);
                int width = toUnsigned(values[k++]);
                int orgX = toUnsigned(values[k++]);
                int orgY = toUnsigned(values[k]);
                int posX, posY;
                if(mirrored) {
                    posX = (x - arr[i][3]) - width;
                    posY = y + arr[i][4];
                } else {
                    posX = x + arr[i][3];
                    posY = y + arr[i][4];
                }
                GameCanvas.drawPart(images[j], orgX, orgY, width, height, arr[i][5], mirrored, posX, posY, g);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Computes the same as drawFrame.
     */
    public final void drawFrameAlt(int x, int y, Graphics g) {
        try {
            byte arr[][] = frames[frameIndex];
            int len = arr.length;
            try {
                for (int i=0;i<len;i++) {
                    byte j = arr[i][0];
                    int k = arr[i][1] & 255 | ((arr[i][2] & 255) << 8);

                    byte values[] = parts[j];
                    byte height = values[k++];
                    byte width = values[k++];
                    int orgX = (int)toUnsigned((int)values[k++]);
                    int orgY = (int)toUnsigned((int)values[k]);
                    int posX, posY;
                    if(mirrored) {
                        posX = x-arr[i][3]-width;
                        posY = y+arr[i][4];
                    } else {
                        posX = x+arr[i][3];
                        posY = y+arr[i][4];
                    }
                    GameCanvas.drawPart(images[j],orgX,orgY,width,height,arr[i][5],mirrored,posX,posY,g);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Cuts each piece through GameCanvas.getPartImage but returns only the last one. The result is
     * null for a frame with no pieces or when every cut fails.
     */
    public final Image getFrameImage() {
        byte arr[][] = frames[frameIndex];
        int len = arr.length;
        Image image = null;
        for (int i=0;i<len;i++) {
            byte j = arr[i][0];
            int k = arr[i][1] & 255 | ((arr[i][2] & 255) << 8);
            byte values[] = parts[j];
            int height = toUnsigned((int)values[k++]);
            int width = toUnsigned((int)values[k++]);
            int orgX = toUnsigned((int)values[k++]);
            int orgY = toUnsigned((int)values[k]);
            try {
                image = GameCanvas.getPartImage(images[j],orgX,orgY,width,height,arr[i][5]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return image;
    }
    /**
     * Returns the whole source image of the first piece, not the cut piece.
     */
    public final Image getFirstImage() {
        byte arr[][] = frames[frameIndex];
        if (arr.length>0) {
            byte j = arr[0][0];
            return images[j];
        }
        return null;
    }

    /**
     * Reads a signed byte as 0..255; for example, -56 gives 200.
     */
    private static int toUnsigned(int i) {
        if(i < 0) {
            return i + 256;
        } else {
            return i;
        }
    }
    /**
     * With reuseExisting true, the result is a new Sprite that shares images, parts, frames and
     * loops with the registered one but starts at frameIndex 0 with mirrored false, so users can
     * animate independently. With false, the registered instance itself is returned. Either way an
     * unknown name gives null.
     */
    public static Sprite getSprite(String id, boolean reuseExisting) {
        Sprite org = (Sprite)sprites.get(id);
        if (reuseExisting) {
            if (org == null) return null;
            Sprite newSprite = new Sprite();
            newSprite.images=org.images;
            newSprite.parts = org.parts;
            newSprite.frames = org.frames;
            newSprite.loops = org.loops;
            newSprite.frameCount = org.frameCount;
            return newSprite;
        } else
            return org;
    }
    /**
     * Reads /sprite/<id>.dat the first time, then returns the sprite named id from the global
     * table.
     */
    public static Sprite load(String id, Hashtable table, boolean getExisting, byte skinVariant) {
        try {
            if (cache.containsKey(id))
                return getSprite(id, getExisting);
            else {
                // The path is built in the shared Settings.pathBuilder and also left in
                // Settings.resourcePath.
                Settings.pathBuilder.delete(0, Settings.pathBuilder.length());
                Settings.pathBuilder.append("/sprite/");
                Settings.pathBuilder.append(id);
                Settings.pathBuilder.append(".dat");
                Settings.resourcePath = null;
                Settings.resourcePath = Settings.pathBuilder.toString();
                readSprite(new DataInputStream(cache.getClass().getResourceAsStream(Settings.resourcePath)), table, skinVariant);

                // Only loads into the global table are remembered. With a caller table, the file
                // is read again on the next call, and the return value still comes from the global
                // table.
                if (table==null)
                    cache.put(id,"");
                return getSprite(id, getExisting);
            }
        } catch (Exception ex) {
            // Any failure gives null.
            ex.printStackTrace();
            return null;
        }
    }
    /**
     * Clearing the arrays of registered sprites does not touch copies made by getSprite, which
     * hold their own references.
     */
    public static void clearAll() {
        cache.clear();
        loadedNames.clear();
        pending.clear();
        Enumeration en = sprites.elements();
        while (en.hasMoreElements()) {
            Sprite spr = (Sprite)en.nextElement();
            spr.parts=null;
            spr.loops=null;
            spr.images=null;
            spr.frames=null;
        }
        sprites.clear();
        System.gc();
    }
    private static void readSprite(DataInputStream in, Hashtable table, byte n) {
        try
        {
            // Layout: image count, then per image an index byte and a name; then frame count and
            // frames; then sprite count and sprites. Of these counts, only the frame count is read
            // unsigned.
            int totalImages = in.readByte();
            Image[] resImages = new Image[totalImages];
            byte resParts[][] = new byte[totalImages][];

            for (int i = 0; i < totalImages; i++)
            {
                int idx = in.readByte();
                String mer = in.readUTF();
                // variant numbers in these ranges load their own image file instead
                if(mer.equals("r0j_0") && n >= 37 && n <= 45)
                    mer = new StringBuffer().append("j_").append(n).toString();
                if(mer.equals("r1j_0") && n >= 46 && n <= 54)
                    mer = new StringBuffer().append("j_").append(n).toString();
                if(mer.equals("r2j_0") && n >= 55 && n <= 63)
                    mer = new StringBuffer().append("j_").append(n).toString();
                if(mer.equals("r3j_0") && n >= 64 && n <= 72)
                    mer = new StringBuffer().append("j_").append(n).toString();

                // Each image resource starts with its piece table; the bytes left after it, as
                // reported by available, are decoded as the image.
                DataInputStream timage = new DataInputStream(in.getClass().getResourceAsStream(new StringBuffer().append("/sprite/").append(mer).append(".bin").toString()));
                resParts[idx] = readPixels(timage);
                byte imageBytes[] = new byte[timage.available()];
                timage.readFully(imageBytes);
                timage.close();
                resImages[idx] = Image.createImage(imageBytes, 0, imageBytes.length);
            }

            int totalFrames = toUnsigned((int)in.readByte());
            byte[][][] resFrames = new byte[totalFrames][][];
            byte[] resLoops = new byte[totalFrames];
            for (int i = 0; i < totalFrames; i++)
            {
                // Frame header: index, an ignored byte, a flag, an ignored byte, a second flag.
                int idx = toUnsigned(in.readByte());
                in.readByte();
                byte loopFlag = in.readByte();
                in.readByte();
                byte loopFlag2 = in.readByte();
                if(loopFlag==0 && loopFlag2==0) loopFlag=1;
                else loopFlag = 0;
                resLoops[idx] = loopFlag;
                int partCount = toUnsigned(in.readByte());
                resFrames[idx] = new byte[partCount][6];
                for (int iii=0; iii<partCount; iii++)
                {
                    resFrames[idx][iii][0] = in.readByte();
                    // part offset, stored as low and high byte
                    int round = in.readByte();
                    // The stored byte counts pieces and is multiplied by 4 to give the byte offset
                    // of a 4-byte record; for example, 3 gives 12.
                    round <<= 2;
                    short off = (short) (round);
                    resFrames[idx][iii][1] = (byte) off;
                    resFrames[idx][iii][2] = (byte) (off >> 8);
                    resFrames[idx][iii][3] = in.readByte();
                    resFrames[idx][iii][4] = in.readByte();
                    resFrames[idx][iii][5] = in.readByte();
                }
            }
            // All sprites in a file share the same image and piece arrays. A sprite's frames are
            // references into the frame pool, so two sprites may share a frame.
            int totalSprites = (int)in.readByte();
            for (int i = 0; i < totalSprites; i++)
            {
                String sample2 = in.readUTF();
                int totalSpriteFrames = (int)in.readByte();
                Sprite spr = new Sprite(sample2, (byte)totalSpriteFrames);
                for (int j = 0; j < totalSpriteFrames; j++)
                {
                    int frameID = toUnsigned(in.readByte());
                    spr.frames[j] = resFrames[frameID];
                    spr.loops[j] = (byte)resLoops[frameID];
                }
                spr.images = resImages;
                spr.parts = resParts;
                if (table==null) sprites.put(sample2, spr);
                else table.put(sample2,spr);
            }
            in.close();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    private static byte[] readPixels(DataInputStream in) throws IOException
    {
        // In the file, each piece record has a leading byte that is skipped, followed by the four
        // bytes kept.
        int totalPixels = in.readByte();
        byte retPixels[] = new byte[totalPixels<<2];
        for (int i = 0; i < totalPixels; i++)
        {
            int c = i<<2;
            in.readByte();
            for (int j=c;j<c+4;j++)
                retPixels[j]=in.readByte();
        }
        return retPixels;
    }
    /**
     * Used by getSprite for copies; the caller fills in the arrays.
     */
    Sprite() {}
    /**
     * Sizes frames and loops for readSprite to fill.
     */
    private Sprite(String file, byte totalFrames) {
        frameCount = totalFrames;
        frames = new byte[totalFrames][][];
        loops = new byte[totalFrames];
    }
}
