package de.sollazo.weekliwebwidgets.download;

/**
 * One download request. The file name is appended to storageLocation with no separator added, so
 * the location should end with one.
 */
public class WISDownloaderConf {
    private String url;
    private String storageLocation;

    /**
     * Returns the root directory of the file to download
     */
    public String getStorageLocation () {
        return storageLocation;
    }

    /**
     * Gets the online address for the file
     */
    public String getUrl () {
        return url;
    }

    /**
     * Sets the root directory of the file to download
     */
    public void setStorageLocation (String storageLocation) {
        this.storageLocation = storageLocation;
    }

    /**
     * Sets the online address of the file
     */
    public void setUrl (String url) {
        this.url = url;
    }
}
