/*
 * Holds the stored state of one issue and answers whether it is usable. Downloaded pages are
 * collected in a sorted set, getUndownloadedPages checks it against pages 1 to getPages(), and
 * checkAllFilesExist adds the Full content check on the partial content state inherited through
 * AbstractCatalogData. Customer, catalog number and partial content live in the superclass; this
 * class adds the row id, the titles, the versions and the page set. Whether an article is ready is
 * answered through DatabaseHelper, not from the fields here.
 */
package com.velrotor.reader.base.model;

import com.velrotor.reader.base.database.DatabaseHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * A downloaded issue as stored by DatabaseHelper (one row per customer and catalog). The downloader
 * records every page whose files are on the device; the issue is complete when its content is
 * Full and no page is missing.
 */
public class Catalog extends AbstractCatalogData {

    private static final long serialVersionUID = 1L;

    private long mDatabaseID = -1;
    private String mTitle;
    private String mNameOfCatalog;
    private String mPublished;
    private int mPages;
    private int mSpreadVersion;
    private int mContentVersion;
    private boolean mAutoDeletePrevention;
    /**
     * The TreeSet keeps pages sorted and drops duplicates, so marking a page twice does no harm.
     * It is final and created here, so it is never null.
     */
    private final Set<Integer> mDownloadedPages = new TreeSet<>();

    /**
     * A static way to reach the Full constant, the only PartialContent value that
     * checkAllFilesExist accepts.
     */
    public static PartialContent getPartialContentFull() {
        return PartialContent.Full;
    }

    /**
     * Row id, -1 until the catalog was stored.
     */
    public long getDatabaseID() {
        return mDatabaseID;
    }

    public void setDatabaseID(long databaseID) {
        mDatabaseID = databaseID;
    }

    /**
     * The issue title as the server gives it, usually with its date.
     */
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * The name of the publication, without date.
     */
    public String getNameOfCatalog() {
        return mNameOfCatalog;
    }

    public void setNameOfCatalog(String nameOfCatalog) {
        mNameOfCatalog = nameOfCatalog;
    }

    /**
     * Publication date, yyyy-MM-dd.
     */
    public String getPublished() {
        return mPublished;
    }

    public void setPublished(String published) {
        mPublished = published;
    }

    /**
     * Name and date for display, e.g. "Morgenavisen 15.05.2024" (date in the device locale's medium
     * style).
     */
    public String getFormattedTitle() {
        // Starts from the stored text, so a date that does not parse as yyyy-MM-dd is shown
        // unchanged.
        String date = mPublished;
        if (mPublished != null) {
            try {
                // The input is parsed with Locale.US because the stored pattern is numeric; only
                // the output follows the device locale.
                date = DateFormat.getDateInstance(DateFormat.MEDIUM)
                        .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(mPublished));
            } catch (ParseException e) {
                // keep the date as stored
            }
        }
        // Uses the full title when no publication name is set.
        return (mNameOfCatalog != null ? mNameOfCatalog : mTitle) + " " + date;
    }

    public int getPages() {
        return mPages;
    }

    public void setPages(int pages) {
        mPages = pages;
    }

    /**
     * Version of the page layout; a provisional with a higher one is a newer edition of the issue.
     */
    public int getSpreadVersion() {
        return mSpreadVersion;
    }

    public void setSpreadVersion(int spreadVersion) {
        mSpreadVersion = spreadVersion;
    }

    /**
     * Raised by the downloader whenever the stored content changes, so lists know to redraw.
     */
    public int getContentVersion() {
        return mContentVersion;
    }

    public void setContentVersion(int contentVersion) {
        mContentVersion = contentVersion;
    }

    /**
     * When set, automatic deletion of old issues leaves this one alone.
     */
    public boolean getAutoDeletePrevention() {
        return mAutoDeletePrevention;
    }

    public void setAutoDeletePrevention(boolean autoDeletePrevention) {
        mAutoDeletePrevention = autoDeletePrevention;
    }

    /**
     * Pages (1-based) whose files are on the device.
     */
    public Set<Integer> getDownloadedPages() {
        // Returns the live set, not a copy, so a caller that changes it changes this catalog's
        // download state.
        return mDownloadedPages;
    }

    /**
     * Page numbers are not checked against getPages(). Pages outside 1 to getPages() are kept but
     * ignored by getUndownloadedPages.
     */
    public void setPageDownloaded(int page) {
        mDownloadedPages.add(page);
    }

    /**
     * Pages (1-based, ascending) whose files are not on the device yet.
     */
    public List<Integer> getUndownloadedPages() {
        List<Integer> pages = new ArrayList<>();
        // Walks every page from 1 to mPages. With mPages 4 and pages {1, 3} downloaded, the result
        // is [2, 4]; with mPages 0 it is empty.
        for (int page = 1; page <= mPages; page++) {
            if (!mDownloadedPages.contains(page)) {
                pages.add(page);
            }
        }
        return pages;
    }

    /**
     * True when the whole issue is on the device: full content and every page downloaded.
     */
    public boolean checkAllFilesExist() {
        // mPages > 0 is needed because an issue whose page count is still 0 has no undownloaded
        // pages and would otherwise count as complete.
        return mPartialContent == PartialContent.Full && mPages > 0 && getUndownloadedPages().isEmpty();
    }

    /**
     * True when the article with this ref id has been stored for this issue.
     */
    @Override
    public boolean isCatalogReady(String refID) {
        // Each call asks the shared DatabaseHelper, so the answer follows what is stored for this
        // issue rather than any field of this object.
        return DatabaseHelper.getDatabaseHelper().hasArticle(this, refID);
    }

    @Override
    public String toString() {
        return "Catalog{" + mCustomer + "/" + mCatalog + ", " + mPublished + ", " + mPartialContent + "}";
    }
}
