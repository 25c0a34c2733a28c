/*
 * Holds one file of a download batch: its position in the batch (starting at 1), its name taken
 * from the URL, the source URL and the target directory. The downloader writes to dirLocation plus
 * name, joined without a separator.
 */
package de.sollazo.weekliwebwidgets.download;

public class WISFile {
    private int position;
    private String name;
    private String url;
    private String dirLocation;

    public String getDirLocation () {
        return dirLocation;
    }

    public String getName () {
        return name;
    }

    public int getPosition () {
        return position;
    }

    public String getUrl () {
        return url;
    }

    public void setDirLocation (String dirLocation) {
        this.dirLocation = dirLocation;
    }

    public void setName (String name) {
        this.name = name;
    }

    public void setPosition (int position) {
        this.position = position;
    }

    public void setUrl (String url) {
        this.url = url;
    }
}
