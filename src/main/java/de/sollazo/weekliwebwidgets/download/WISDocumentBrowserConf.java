/*
 * Carries the styling and text settings for the download progress bar and document viewer, plus
 * the flag that lets the activity open a stored offline copy. It implements Parcelable so it can
 * travel as an intent extra and in saved state. WISFilesDownloader reads the download bar fields
 * through progressStyle, treating a null string or a zero size as "keep the layout default".
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order and
 * with the same types.
 */
package de.sollazo.weekliwebwidgets.download;

import android.os.Parcel;
import android.os.Parcelable;

public class WISDocumentBrowserConf implements Parcelable {

    /**
     * Colours are strings passed to Color.parseColor by the downloader, and sizes are applied in
     * scale-independent pixels; null and 0 leave the layout unchanged.
     */
    private String downloadBarBackground;
    private String downloadBarTitle;
    private String downloadBarTitleColor;
    private int downloadBarTitleSize;
    private String downloadBarProgressColor;
    private int downloadBarProgressSize;
    private String downloadBarCancel;
    private String downloadBarCancelColor;
    private int downloadBarCancelSize;
    private String downloadBarLineColor;

    /**
     * These outcome and failure texts travel with the bar settings through the parcel.
     */
    private String downloadFailedText;
    private String downloadCancelledText;
    private String downloadFinishText;
    private String webContentFailedText;

    /**
     * Defaults to false, so a conf whose setter is never called keeps the activity loading the
     * online URL.
     */
    private boolean loadOfflineDocumentOnOpen = false;

    @Override
    public int describeContents () {
        // Returns 0 because the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        // The write order here defines the parcel layout: strings and ints in field order, with
        // the boolean last.
        dest.writeString(this.downloadBarBackground);
        dest.writeString(this.downloadBarTitle);
        dest.writeString(this.downloadBarTitleColor);
        dest.writeInt(this.downloadBarTitleSize);
        dest.writeString(this.downloadBarProgressColor);
        dest.writeInt(this.downloadBarProgressSize);
        dest.writeString(this.downloadBarCancel);
        dest.writeString(this.downloadBarCancelColor);
        dest.writeInt(this.downloadBarCancelSize);
        dest.writeString(this.downloadBarLineColor);
        dest.writeString(this.downloadFailedText);
        dest.writeString(this.downloadCancelledText);
        dest.writeString(this.downloadFinishText);
        dest.writeString(this.webContentFailedText);
        // Parcel.writeBoolean and Parcel.readBoolean were added in API level 29, so this round
        // trip needs that level or later.
        dest.writeBoolean(this.loadOfflineDocumentOnOpen);

    }

    /**
     * Android uses this CREATOR to rebuild the object in getParcelableExtra and getParcelable.
     */
    public static final Parcelable.Creator<WISDocumentBrowserConf> CREATOR = new Parcelable.Creator<WISDocumentBrowserConf>() {
        public WISDocumentBrowserConf createFromParcel (Parcel source) {
            return new WISDocumentBrowserConf(source);
        }

        // Returns an array of the requested size whose slots are all null.
        public WISDocumentBrowserConf[] newArray (int size) {
            return new WISDocumentBrowserConf[size];
        }
    };

    /**
     * The reads mirror writeToParcel exactly. If one side is reordered, values land in the wrong
     * fields, and a string read from an int slot shifts every later read.
     */
    protected WISDocumentBrowserConf (Parcel in) {
        this.downloadBarBackground = in.readString();
        this.downloadBarTitle = in.readString();
        this.downloadBarTitleColor = in.readString();
        this.downloadBarTitleSize = in.readInt();
        this.downloadBarProgressColor = in.readString();
        this.downloadBarProgressSize = in.readInt();
        this.downloadBarCancel = in.readString();
        this.downloadBarCancelColor = in.readString();
        this.downloadBarCancelSize = in.readInt();
        this.downloadBarLineColor = in.readString();
        this.downloadFailedText = in.readString();
        this.downloadCancelledText = in.readString();
        this.downloadFinishText = in.readString();
        this.webContentFailedText = in.readString();
        this.loadOfflineDocumentOnOpen = in.readBoolean();
    }

    /**
     * Leaves every string null, every size 0 and the offline flag false, so the downloader applies
     * no styling until setters are called.
     */
    public WISDocumentBrowserConf () {
    }

    public String getDownloadBarBackground () {
        return downloadBarBackground;
    }

    public String getDownloadBarCancel () {
        return downloadBarCancel;
    }

    public String getDownloadBarCancelColor () {
        return downloadBarCancelColor;
    }

    public int getDownloadBarCancelSize () {
        return downloadBarCancelSize;
    }

    public String getDownloadBarLineColor () {
        return downloadBarLineColor;
    }

    public String getDownloadBarProgressColor () {
        return downloadBarProgressColor;
    }

    public int getDownloadBarProgressSize () {
        return downloadBarProgressSize;
    }

    public String getDownloadBarTitle () {
        return downloadBarTitle;
    }

    public String getDownloadBarTitleColor () {
        return downloadBarTitleColor;
    }

    public int getDownloadBarTitleSize () {
        return downloadBarTitleSize;
    }

    public String getDownloadCancelledText () {
        return downloadCancelledText;
    }

    public String getDownloadFailedText () {
        return downloadFailedText;
    }

    public String getDownloadFinishText () {
        return downloadFinishText;
    }

    public String getWebContentFailedText () {
        return webContentFailedText;
    }

    /**
     * The activity reads this getter to decide whether to try the offline copy first.
     */
    public boolean isLoadOfflineDocumentOnOpenDocumentViewer () {
        return loadOfflineDocumentOnOpen;
    }

    public void setDownloadBarBackground (String downloadBarBackground) {
        this.downloadBarBackground = downloadBarBackground;
    }

    public void setDownloadBarCancel (String downloadBarCancel) {
        this.downloadBarCancel = downloadBarCancel;
    }

    public void setDownloadBarCancelColor (String downloadBarCancelColor) {
        this.downloadBarCancelColor = downloadBarCancelColor;
    }

    public void setDownloadBarCancelSize (int downloadBarCancelSize) {
        this.downloadBarCancelSize = downloadBarCancelSize;
    }

    public void setDownloadBarLineColor (String downloadBarLineColor) {
        this.downloadBarLineColor = downloadBarLineColor;
    }

    public void setDownloadBarProgressColor (String downloadBarProgressColor) {
        this.downloadBarProgressColor = downloadBarProgressColor;
    }

    public void setDownloadBarProgressSize (int downloadBarProgressSize) {
        this.downloadBarProgressSize = downloadBarProgressSize;
    }

    public void setDownloadBarTitle (String downloadBarTitle) {
        this.downloadBarTitle = downloadBarTitle;
    }

    public void setDownloadBarTitleColor (String downloadBarTitleColor) {
        this.downloadBarTitleColor = downloadBarTitleColor;
    }

    public void setDownloadBarTitleSize (int downloadBarTitleSize) {
        this.downloadBarTitleSize = downloadBarTitleSize;
    }

    public void setDownloadCancelledText (String downloadCancelledText) {
        this.downloadCancelledText = downloadCancelledText;
    }

    public void setDownloadFailedText (String downloadFailedText) {
        this.downloadFailedText = downloadFailedText;
    }

    public void setDownloadFinishText (String downloadFinishText) {
        this.downloadFinishText = downloadFinishText;
    }

    public void setLoadOfflineDocumentOnOpenDocumentViewer (boolean loadOfflineDocumentOnOpen) {
        this.loadOfflineDocumentOnOpen = loadOfflineDocumentOnOpen;
    }

    public void setWebContentFailedText (String webContentFailedText) {
        this.webContentFailedText = webContentFailedText;
    }

}
