package unnamed;

public final class Config {
    /** True until SaveManager.load finds saved data. */
    public static boolean firstRun = true;
}
