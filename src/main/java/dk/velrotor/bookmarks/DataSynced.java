package dk.velrotor.bookmarks;

/**
 * Told when a bookmark sync has finished.
 */
public interface DataSynced {

    /**
     * @param success false when the sync was attempted and failed
     */
    void syncDone(boolean success);
}
