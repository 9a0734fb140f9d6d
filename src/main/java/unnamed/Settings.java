package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The game's shared settings: story progress, sound, music and speed.
 */
public final class Settings {
    /** Reused to build resource paths. */
    public static StringBuffer pathBuilder = new StringBuffer();
    public static String resourcePath;
    /**
     * Slot 0 holds flags (bit 0: saved data exists); slots 1..3 hold the progress of the three
     * stories, where 1 means the story can be continued.
     */
    public static byte[] levels = new byte[4];
    /** Placeholder names of the three stories. */
    public static String[] storyLines = {"故事一", "故事二", "故事三"};
    /** The story to start, or -1 for a new game. */
    public static byte chosenStory = -1;
    /** Set once the title has picked the sound default. */
    public static boolean settingsLoaded;
    private static boolean soundOn;
    private static byte speed = 4;
    private static Player player;

    /**
     * Turns the sound on (1) or off (0); off stops the music that plays. The title passes false for
     * the flag, which nothing here reads.
     */
    public static void setSound(byte on, boolean flag) {
        soundOn = on != 0;
        if (!soundOn) {
            stopMusic();
        }
    }

    public static boolean isSoundOn() {
        return soundOn;
    }

    /**
     * Plays /music/<track>.mid, replacing what plays; loops is the loop count, -1 for endless.
     */
    public static void setMusic(byte track, byte loops) {
        stopMusic();
        try {
            player = Manager.createPlayer(Settings.class.getResourceAsStream("/music/" + track + ".mid"), "audio/midi");
            player.setLoopCount(loops);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void stopMusic() {
        if (player != null) {
            player.close();
            player = null;
        }
    }

    /** Speed 8 is fast, 4 slow. */
    public static boolean isFastSpeed() {
        return speed == 8;
    }

    public static void setSpeed(byte value) {
        speed = value;
    }

    /** Frees the sprite cache; the title frees all of it (100). */
    public static void trimCache(byte percent) {
        Sprite.clearAll();
    }
}
