package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * Keeps Settings.levels in one record of a MIDP record store.
 */
public final class SaveManager {
    private static final String STORE = "save";

    /** Marks saved data in bit 0 of levels[0] and writes levels. */
    public static void save() {
        Settings.levels[0] |= 1;
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(Settings.levels, 0, Settings.levels.length);
            } else {
                store.setRecord(1, Settings.levels, 0, Settings.levels.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Reads the saved levels back; Config.firstRun says whether there were none. */
    public static void load() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            Config.firstRun = store.getNumRecords() == 0;
            if (!Config.firstRun) {
                byte[] data = store.getRecord(1);
                System.arraycopy(data, 0, Settings.levels, 0, Math.min(data.length, Settings.levels.length));
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
