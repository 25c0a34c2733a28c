/*
 * Coordinates issue downloads for the whole process. startDownload and resumeDownload register a
 * DownloadInfo in the static DOWNLOADS map under "customer/catalog" and have DownloadXml store the
 * catalog and articles. queuePages then hands the issue to a single-thread executor, so issues
 * download one after another, and asks DownloadService to run in the foreground. downloadPages
 * writes each missing page, records it in the catalog row and broadcasts progress. pauseDownload
 * and deleteDownload take the entry out of the map and set its cancelled flag, which the page loop
 * checks after each page. Template packages load on a second single-thread executor, and an MD5 of
 * the stored bytes is kept in the database.
 */
package com.velrotor.reader.base.network;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrotor.reader.base.ContextHolder;
import com.velrotor.reader.base.R;
import com.velrotor.reader.base.database.DatabaseHelper;
import com.velrotor.reader.base.model.Catalog;
import com.velrotor.reader.base.model.ProvisionalKt;
import com.velrotor.reader.base.model.TemplatePackage;
import com.velrotor.reader.base.network.api.ContentApi;
import com.velrotor.reader.base.utils.L;
import com.velrotor.reader.base.utils.Replace;
import com.velrotor.reader.base.utils.storage.Storage;

import java.io.File;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;

/**
 * Downloads issues into the storage: the issue XML (catalog row and articles) right away, the
 * page images one after another in the background, while {@link DownloadService} keeps the app
 * running. Progress goes out as local broadcasts: {@link #ACTION_PAGE_DOWNLOADED} after each page
 * and {@link #ACTION_DOWNLOAD_STATUS} when a download starts, ends or fails. The state of each
 * download is kept for the life of the process and shared by all instances.
 */
public class DownloadManager {

    private static final String TAG = DownloadManager.class.getSimpleName();

    /** Status codes of {@link DownloadInfo#mStatus}, as Android's download provider uses them. */
    public static final int STATUS_PENDING = 190;
    public static final int STATUS_RUNNING = 192;
    public static final int STATUS_SUCCESS = 200;
    public static final int STATUS_FAILED = 491;

    public static final String ACTION_PAGE_DOWNLOADED = "com.velrotor.reader.action.PAGE_DOWNLOADED";
    public static final String ACTION_DOWNLOAD_STATUS = "com.velrotor.reader.action.DOWNLOAD_STATUS";

    public static final String EXTRA_CUSTOMER = "customer";
    public static final String EXTRA_CATALOG = "catalog";
    public static final String EXTRA_PAGES_DOWNLOADED = "pages_downloaded";
    public static final String EXTRA_PAGES_TOTAL = "pages_total";
    public static final String EXTRA_SUCCESS = "success";
    public static final String EXTRA_DOWNLOAD_RUNNING = "download_running";
    public static final String EXTRA_DOWNLOAD_COMPLETE = "download_complete";

    /** Local broadcast sent after a download was deleted. */
    public final String DOWNLOAD_DELETED = "com.velrotor.reader.action.DOWNLOAD_DELETED";

    /**
     * Keyed by key(), so an issue has at most one entry. A new start or resume replaces the entry,
     * and pause and delete remove it. It is a ConcurrentHashMap because the executor threads and
     * callers on other threads read and write it.
     */
    private static final Map<String, DownloadInfo> DOWNLOADS = new ConcurrentHashMap<>();
    /**
     * One thread serves the pages of all issues, so a queued issue starts only after the issue
     * ahead of it has finished, failed or been cancelled.
     */
    private static final ExecutorService PAGE_EXECUTOR = Executors.newSingleThreadExecutor();
    private static final ExecutorService TEMPLATE_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * State of one issue's download.
     */
    public static class DownloadInfo {
        public final String mCustomer;
        public final int mCatalog;
        /**
         * These are volatile because the page thread writes them while other threads, such as
         * DownloadService's receiver, read them without locking.
         */
        public volatile int mStatus = STATUS_PENDING;
        public volatile int mPagesDownloaded;
        public volatile int mPagesTotal;
        /**
         * Set by pauseDownload and deleteDownload, and read by the page thread.
         */
        volatile boolean mCancelled;

        DownloadInfo(String customer, int catalog) {
            mCustomer = customer;
            mCatalog = catalog;
        }
    }

    private final Context context;

    public DownloadManager() {
        // The context comes from ContextHolder at construction, so instances are cheap and all of
        // them share the static state.
        context = ContextHolder.Companion.getInstance().getContext();
    }

    /**
     * Storage path (and server path) of a page image, 1-based.
     */
    public static String getPagePath(String customer, int catalog, int page) {
        // Each placeholder in ContentApi.PAGE_FILE is replaced in turn. The same string serves as
        // the storage path and, with baseUrl() in front of it, as the request URL in
        // downloadPages.
        return Replace.in(ContentApi.PAGE_FILE)
                .replace("CUSTOMER", customer)
                .replace("CATALOG", String.valueOf(catalog))
                .replace("PAGE", String.valueOf(page))
                .toString();
    }

    /**
     * Storage path of the article template package that the article view loads.
     */
    public static String getTemplatePackagePath(String customer, String folderId) {
        // For example, customer "abc" and folder "12" give "templates_abc_12.html".
        return "templates_" + customer + "_" + folderId + ".html";
    }

    /**
     * The state of the issue's download in this process, or null when none was started.
     */
    public DownloadInfo getDownloadInfo(String customer, int catalog) {
        // Entries are removed only by pause and delete, so a finished or failed download still
        // answers here with its final status.
        return DOWNLOADS.get(key(customer, catalog));
    }

    public boolean isDownloadsRunningOrPending() {
        // Finished and failed entries stay in the map but don't count. DownloadService polls this
        // to decide whether to stop.
        for (DownloadInfo info : DOWNLOADS.values()) {
            if (info.mStatus == STATUS_PENDING || info.mStatus == STATUS_RUNNING) {
                return true;
            }
        }
        return false;
    }

    public boolean startDownload(ProvisionalKt.ProvisionalItem provisional, boolean bookmarksOnly, boolean withTemplatePackage) {
        return startDownload(provisional, bookmarksOnly, withTemplatePackage, false);
    }

    /**
     * Stores the issue's catalog and articles and queues its pages. Blocks while the XML loads, so
     * it runs off the main thread.
     *
     * @param bookmarksOnly       only the articles are wanted, no pages
     * @param withTemplatePackage the article template package is fetched too
     * @param replaceLocalCopy    a stored copy of the issue is deleted first (a newer edition)
     * @return true when the catalog is stored and its pages are queued (or already downloading)
     */
    public boolean startDownload(ProvisionalKt.ProvisionalItem provisional, boolean bookmarksOnly, boolean withTemplatePackage, boolean replaceLocalCopy) {
        String customer = provisional.getCustomer();
        int number = provisional.getCatalog();
        DownloadInfo current = getDownloadInfo(customer, number);
        // A download already pending or running is left alone and reported as started; the flags
        // of this call are then ignored.
        if (current != null && (current.mStatus == STATUS_PENDING || current.mStatus == STATUS_RUNNING)) {
            return true;
        }
        DatabaseHelper databaseHelper = DatabaseHelper.getDatabaseHelper();
        Catalog stored = databaseHelper.getCatalog(customer, number);
        // Without replaceLocalCopy, a stored issue is updated in place. DownloadXml carries its
        // recorded pages over, so only the missing pages load.
        if (stored != null && replaceLocalCopy) {
            deleteDownload(stored);
        }
        DownloadInfo info = new DownloadInfo(customer, number);
        // The entry is registered before the XML loads, so a second call during the load sees it
        // pending and returns at once.
        DOWNLOADS.put(key(customer, number), info);
        // The lock name is the issue XML path with ".lock" appended, so each issue has its own
        // lock.
        String lockFile = Replace.in(ContentApi.ISSUE_XML).replace("CUSTOMER", customer)
                .replace("CATALOG", String.valueOf(number)) + ".lock";
        try {
            // The returned articles are already in the database. Success is judged below by the
            // catalog row, because a lock held elsewhere returns an empty list without an
            // exception.
            new DownloadXml(context, customer, number, lockFile, 0, bookmarksOnly).parseAndInsert();
        } catch (IOException e) {
            L.e(TAG, "Issue " + customer + "/" + number + " not stored: " + e.getMessage(), e);
            fail(info);
            return false;
        }
        Catalog catalog = databaseHelper.getCatalog(customer, number);
        // This covers parseAndInsert returning without storing a catalog, for example when another
        // load held the lock and no earlier copy exists.
        if (catalog == null) {
            fail(info);
            return false;
        }
        if (withTemplatePackage) {
            // This call runs on the calling thread, unlike downloadTemplatePackage, so
            // startDownload returns only after the package has been fetched or has failed.
            fetchTemplatePackage(catalog);
        }
        info.mPagesTotal = catalog.getPages();
        // Counting the pages already recorded lets progress start where an earlier download
        // stopped, for example at 12 of 40.
        info.mPagesDownloaded = catalog.getDownloadedPages().size();
        if (bookmarksOnly) {
            // A bookmarks-only download ends here as a success, with no page work and no
            // foreground service.
            info.mStatus = STATUS_SUCCESS;
            broadcastStatus(info);
            return true;
        }
        queuePages(info);
        return true;
    }

    /**
     * Queues the pages still missing of an issue whose download stopped; false when the issue is
     * not stored.
     */
    public boolean resumeDownload(ProvisionalKt.ProvisionalItem provisional) {
        String customer = provisional.getCustomer();
        int number = provisional.getCatalog();
        DownloadInfo current = getDownloadInfo(customer, number);
        if (current != null && (current.mStatus == STATUS_PENDING || current.mStatus == STATUS_RUNNING)) {
            return true;
        }
        Catalog catalog = DatabaseHelper.getDatabaseHelper().getCatalog(customer, number);
        if (catalog == null) {
            return false;
        }
        // A new DownloadInfo replaces any finished or failed entry, so its cancelled flag starts
        // out false even after a pause.
        DownloadInfo info = new DownloadInfo(customer, number);
        info.mPagesTotal = catalog.getPages();
        info.mPagesDownloaded = catalog.getDownloadedPages().size();
        DOWNLOADS.put(key(customer, number), info);
        queuePages(info);
        return true;
    }

    /**
     * Stops the issue's download, deletes its files and its catalog row (bookmarks stay) and
     * announces it with {@link #DOWNLOAD_DELETED}.
     *
     * @return true when the issue is no longer stored
     */
    /**
     * Stops the issue's page downloads after the current page; the pages already stored stay, and
     * {@link #resumeDownload} goes on from there.
     */
    public void pauseDownload(String customer, int catalog) {
        // Removing the entry means a later resume creates a new DownloadInfo instead of reviving
        // this one. The page thread still holds this object and sees the flag.
        DownloadInfo info = DOWNLOADS.remove(key(customer, catalog));
        if (info != null) {
            info.mCancelled = true;
        }
    }

    public boolean deleteDownload(Catalog catalog) {
        DownloadInfo info = DOWNLOADS.remove(key(catalog.getCustomer(), catalog.getCatalog()));
        if (info != null) {
            info.mCancelled = true;
        }
        // issueFolder is the directory part of the issue XML path, so everything stored under that
        // directory is removed.
        File folder = Storage.getInstance().getFile(issueFolder(catalog.getCustomer(), catalog.getCatalog()));
        if (folder != null) {
            deleteRecursively(folder);
        }
        DatabaseHelper databaseHelper = DatabaseHelper.getDatabaseHelper();
        databaseHelper.deleteCatalog(catalog);
        // Success is judged by reading the row again: a row that is still present makes this
        // return false.
        boolean deleted = databaseHelper.getCatalog(catalog.getCustomer(), catalog.getCatalog()) == null;
        // The broadcast goes out whether or not the row was removed.
        Intent intent = new Intent(DOWNLOAD_DELETED)
                .putExtra(EXTRA_CUSTOMER, catalog.getCustomer())
                .putExtra(EXTRA_CATALOG, catalog.getCatalog());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        return deleted;
    }

    /**
     * Fetches the article template package of the catalog's folder in the background.
     */
    public void downloadTemplatePackage(Catalog catalog) {
        TEMPLATE_EXECUTOR.execute(() -> fetchTemplatePackage(catalog));
    }

    private void fetchTemplatePackage(Catalog catalog) {
        String url = baseUrl() + Replace.in(ContentApi.TEMPLATE_PACKAGE)
                .replace("CUSTOMER", catalog.getCustomer())
                .replace("FOLDER_ID", String.valueOf(catalog.getFolderId()))
                .format();
        String path = getTemplatePackagePath(catalog.getCustomer(), catalog.getFolderId());
        Response response = null;
        try {
            response = URLHelper.getHttpResponse(url);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The bytes pass through the digest as they are written, so the hash covers exactly
            // what was stored, without a second read.
            Storage.getInstance().writeFile(new DigestInputStream(response.body().byteStream(), digest), path);
            // The record holds the customer, the folder, the hex MD5 and the storage path. It is
            // written only after the file was stored without an exception.
            DatabaseHelper.getDatabaseHelper().insertContainer(
                    new TemplatePackage(catalog.getCustomer(), catalog.getFolderId(), toHex(digest.digest()), path));
        } catch (IOException | NoSuchAlgorithmException e) {
            // A failed package is only logged, and the download that asked for it goes on.
            L.e(TAG, "Template package of " + catalog.getCustomer() + "/" + catalog.getFolderId() + " not stored: " + e.getMessage(), e);
        } finally {
            URLHelper.closeResponse(response);
        }
    }

    private void queuePages(DownloadInfo info) {
        // The status stays pending until the executor thread reaches this issue; downloadPages
        // then switches it to running.
        info.mStatus = STATUS_PENDING;
        PAGE_EXECUTOR.execute(() -> downloadPages(info));
        try {
            // The service starts after the task is queued, so its first
            // isDownloadsRunningOrPending check already sees this entry.
            ContextCompat.startForegroundService(context, new Intent(context, DownloadService.class));
        } catch (IllegalStateException e) {
            // The system refuses a foreground service while the app is in the background (e.g.
            // from the scheduled job); the pages still download as long as the process lives.
            L.w(TAG, "Download service not started: " + e.getMessage());
        }
    }

    /**
     * Downloads the missing pages in order, recording each in the catalog row; the first page that
     * fails ends the download as failed.
     */
    private void downloadPages(DownloadInfo info) {
        // A download paused or deleted while still waiting in the queue ends here, without any
        // broadcast.
        if (info.mCancelled) {
            return;
        }
        DatabaseHelper databaseHelper = DatabaseHelper.getDatabaseHelper();
        // The catalog is read fresh on the page thread, because deleteDownload or a newer
        // startDownload may have changed the row while this task waited.
        Catalog catalog = databaseHelper.getCatalog(info.mCustomer, info.mCatalog);
        if (catalog == null) {
            fail(info);
            return;
        }
        info.mStatus = STATUS_RUNNING;
        broadcastStatus(info);
        Storage storage = Storage.getInstance();
        String baseUrl = baseUrl();
        // Only pages not yet recorded are visited; for example, with 40 pages and 10 recorded, the
        // loop covers the remaining 30.
        for (int page : catalog.getUndownloadedPages()) {
            String path = getPagePath(info.mCustomer, info.mCatalog, page);
            Response response = null;
            try {
                response = URLHelper.getHttpResponse(baseUrl + path);
                storage.writeFile(response.body().byteStream(), path);
            } catch (IOException e) {
                L.e(TAG, "Page " + page + " of " + info.mCustomer + "/" + info.mCatalog + " failed: " + e.getMessage(), e);
                // The failing page is announced with success false before the status broadcast, so
                // listeners see the page event first.
                broadcastPage(info, false);
                fail(info);
                return;
            } finally {
                URLHelper.closeResponse(response);
            }
            // The flag is checked after the write but before recording, so a page finished after a
            // pause or delete is not marked as downloaded.
            if (info.mCancelled) {
                return;
            }
            catalog.setPageDownloaded(page);
            // Saving after each page lets a later resume skip the pages done so far, even if the
            // process ends mid-issue.
            databaseHelper.insertContainer(catalog);
            info.mPagesDownloaded = catalog.getDownloadedPages().size();
            broadcastPage(info, true);
        }
        // Reached only when every page was stored and no cancel came in.
        info.mStatus = STATUS_SUCCESS;
        broadcastStatus(info);
    }

    private void fail(DownloadInfo info) {
        info.mStatus = STATUS_FAILED;
        broadcastStatus(info);
    }

    private void broadcastPage(DownloadInfo info, boolean success) {
        Intent intent = new Intent(ACTION_PAGE_DOWNLOADED)
                .putExtra(EXTRA_CUSTOMER, info.mCustomer)
                .putExtra(EXTRA_CATALOG, info.mCatalog)
                .putExtra(EXTRA_PAGES_DOWNLOADED, info.mPagesDownloaded)
                .putExtra(EXTRA_PAGES_TOTAL, info.mPagesTotal)
                .putExtra(EXTRA_SUCCESS, success);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void broadcastStatus(DownloadInfo info) {
        // Listeners get booleans, not the status code. "Running" covers pending and running, and
        // "complete" covers only success, so a failure shows as running false and complete false.
        Intent intent = new Intent(ACTION_DOWNLOAD_STATUS)
                .putExtra(EXTRA_CUSTOMER, info.mCustomer)
                .putExtra(EXTRA_CATALOG, info.mCatalog)
                .putExtra(EXTRA_DOWNLOAD_RUNNING, info.mStatus == STATUS_PENDING || info.mStatus == STATUS_RUNNING)
                .putExtra(EXTRA_DOWNLOAD_COMPLETE, info.mStatus == STATUS_SUCCESS);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private String baseUrl() {
        return ContextHolder.Companion.getInstance().getAppResources().getString(R.string.content_server_base_url);
    }

    private static String issueFolder(String customer, int catalog) {
        String xml = Replace.in(ContentApi.ISSUE_XML).replace("CUSTOMER", customer)
                .replace("CATALOG", String.valueOf(catalog)).toString();
        // For example, a path like "x/y/issue.xml" gives "x/y".
        return xml.substring(0, xml.lastIndexOf('/'));
    }

    private static String key(String customer, int catalog) {
        return customer + "/" + catalog;
    }

    private static void deleteRecursively(File file) {
        // listFiles returns null for a plain file or an unreadable folder, so the recursion stops
        // there and only delete runs.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // Children go first because File.delete removes only empty directories. The result of
        // delete is not checked.
        file.delete();
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // Each byte becomes two lowercase hex digits with a leading zero, for example 10 gives
            // "0a" and -1 gives "ff", so a 16-byte MD5 gives 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
