/*
 * Base for issue records that are serialized together with their fields. Subclasses add the
 * content and answer isCatalogReady, while this class only stores values and checks none of them.
 */
package com.velrotor.reader.base.model;

import java.io.Serializable;

/**
 * What is kept of a downloaded issue: who publishes it (customer), its number (catalog), the
 * folder its files belong to and how much of it is on the device.
 */
public abstract class AbstractCatalogData implements Serializable {

    /**
     * Set explicitly so Java serialization does not derive a version from the class shape. A
     * derived version would change with any member edit and make earlier serialized data
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Full: the whole issue was downloaded (listed in my downloads). Bookmarks: only the articles
     * were fetched, to show bookmarks of an issue that is not downloaded.
     */
    public enum PartialContent {
        Full,
        Bookmarks
    }

    protected String mCustomer;
    protected int mCatalog;
    protected String mFolderId;
    /**
     * Starts as Full, so an object whose partial content is never set counts as a full download.
     */
    protected PartialContent mPartialContent = PartialContent.Full;

    public String getCustomer() {
        return mCustomer;
    }

    public void setCustomer(String customer) {
        mCustomer = customer;
    }

    public int getCatalog() {
        return mCatalog;
    }

    public void setCatalog(int catalog) {
        mCatalog = catalog;
    }

    public String getFolderId() {
        return mFolderId;
    }

    public void setFolderId(String folderId) {
        mFolderId = folderId;
    }

    public PartialContent getPartialContent() {
        return mPartialContent;
    }

    public void setPartialContent(PartialContent partialContent) {
        mPartialContent = partialContent;
    }

    /**
     * Whether the article with this ref id can be opened from the device.
     */
    public abstract boolean isCatalogReady(String refID);
}
