/*
 * Keeps per-article bookmark state in the local database and, when a resource flag turns cloud
 * bookmarks on, synchronizes it with a server. A cloud bookmark moves through NEW (added here, not
 * yet sent), SYNCED (confirmed by the server) and DELETE (removed here, not yet confirmed).
 * bookmarkArticle toggles that state, and getUnSyncedBookmarks collects the NEW and DELETE rows.
 * performSync posts those rows as JSON, settles them with applySyncStatus and merges the server's
 * changes since the stored sync time. Catalogs marked as partial bookmark content are fetched on
 * demand and deleted again once no bookmark refers to them.
 */
package dk.velrotor.bookmarks;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.annotation.WorkerThread;

import com.velrotor.reader.base.ContextHolder;
import com.velrotor.reader.base.database.DatabaseHelper;
import com.velrotor.reader.base.model.AbstractCatalogData;
import com.velrotor.reader.base.model.Article;
import com.velrotor.reader.base.model.Bookmark;
import com.velrotor.reader.base.model.Catalog;
import com.velrotor.reader.base.network.DownloadArticleImagesTask;
import com.velrotor.reader.base.network.DownloadManager;
import com.velrotor.reader.base.network.DownloadXml;
import com.velrotor.reader.base.network.OkHttpFactory;
import com.velrotor.reader.base.network.URLHelper;
import com.velrotor.reader.base.preferences.ReaderPreferenceUtilities;
import com.velrotor.reader.base.tracking.AbstractTracker;
import com.velrotor.reader.base.tracking.TrackingUtilities;
import com.velrotor.reader.base.utils.L;
import com.velrotor.reader.base.utils.NetworksUtility;
import com.velrotor.reader.base.utils.Replace;
import com.velrotor.reader.base.utils.User;
import com.velrotor.reader.base.utils.Utils;
import com.velrotor.reader.base.utils.storage.HtmlCache;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no state apart from the log tag; bookmark state lives in the
 * database and the last sync time in a shared preference.
 */
public class BookmarkUtility {
    private static final String TAG = "BookmarkUtility";

    /**
     * Bookmark current article
     */
    @WorkerThread
    public static boolean bookmarkArticle(Article article, boolean sync) {
        // Toggles the article's bookmark and returns whether it counts as bookmarked afterwards;
        // it touches the database and may download a catalog, which is why it is marked for a
        // worker thread.
        DatabaseHelper databaseHelper = DatabaseHelper.getDatabaseHelper();
        // The try/finally makes the HTML cache cleanup below run on every return path, in cloud
        // and local mode alike, and also when a database call throws.
        try {
            // Looked up by customer, catalog number, page and ref id; null means the article has
            // no bookmark row.
            Bookmark bookmark = databaseHelper.getBookmark(article.getCustomer(), article.getCatalogNumber(), article.getPage(), article.getRefID());
            // In cloud mode a tap changes the status rather than always deleting, so a removal of
            // a synced bookmark can be reported to the server on the next sync.
            if (isCloudBookmarksEnabled()) {
                if (bookmark != null) {
                    switch (bookmark.getStatus()) {
                        // A NEW bookmark was never sent to the server, so it can be dropped
                        // outright; clearing the local variable makes the method return false and
                        // keeps it out of the sync list below.
                        case NEW: {
                            // Cancel new bookmark
                            databaseHelper.deleteBookmark(bookmark);
                            // Runs after the delete so the catalog's bookmark count no longer
                            // includes this row.
                            removeCatalogIfUnused(bookmark);
                            bookmark = null;
                            break;
                        }
                        // A DELETE not yet confirmed by the server is undone by returning the row
                        // to NEW, so the next sync sends it as an addition.
                        case DELETE: {
                            // Restore bookmark
                            databaseHelper.updateBookmark(bookmark, Bookmark.BookmarkStatus.NEW);
                            break;
                        }
                        // A SYNCED bookmark exists on the server, so it stays in the database
                        // marked DELETE until a successful sync removes it in applySyncStatus.
                        case SYNCED: {
                            // Delete bookmark
                            databaseHelper.updateBookmark(bookmark, Bookmark.BookmarkStatus.DELETE);
                            break;
                        }
                    }
                } else {
                    // Add mark as new to cloud
                    bookmark = new Bookmark(article.getCustomer(), article.getCatalogNumber(), article.getPage(), article.getRefID());
                    databaseHelper.insertContainer(bookmark);
                    trackBookmarkedArticle(article, AbstractTracker.Action.Cloud);
                    // Download catalog
                    if (databaseHelper.getCatalog(article.getCustomer(), article.getCatalogNumber()) == null) {
                        // We are bookmarking an article from a catalog which has been removed from the device - download it
                        L.d(TAG, "An article in a deleted publication was bookmarked");
                        // Only reached when the catalog row is missing; downloadCatalogForBookmark
                        // fetches the catalog and its template package, then the article's images
                        // are fetched, all on this thread.
                        downloadCatalogForBookmark(bookmark);
                        downloadArticleImages(bookmark);
                    }
                }
                // Synchronize bookmarks
                if (sync) {
                    // getUnSyncedBookmarks returns the NEW and DELETE rows; the current bookmark
                    // is appended when contains reports it absent, so it is sent in this batch.
                    List<Bookmark> bookmarks = getUnSyncedBookmarks(databaseHelper);
                    if (bookmark != null && !bookmarks.contains(bookmark)) {
                        bookmarks.add(bookmark);
                    }
                    // syncBookmarks returns at once and sends nothing without credentials, cloud
                    // mode or a network; the rows then stay NEW or DELETE for a later sync.
                    syncBookmarks(bookmarks);
                }
                // Gives false when the bookmark was cancelled (null) or its status reads DELETE,
                // and true for NEW or SYNCED.
                return isBookmarkFavored(bookmark);
            }

            // Local bookmarks
            if (bookmark != null) {
                // Local bookmark exists - remove it
                databaseHelper.deleteBookmark(bookmark);
                // Local mode toggles by presence alone: the existing row was just deleted, and a
                // catalog marked as partial bookmark content is removed once its last bookmark is
                // gone.
                removeCatalogIfUnused(bookmark);
                return false;
            } else {
                // Add bookmark
                bookmark = new Bookmark(article.getCustomer(), article.getCatalogNumber(), article.getPage(), article.getRefID());
                databaseHelper.insertContainer(bookmark);
                // Tracked with the Local action, where the cloud branch uses Cloud, so tracking
                // tells the two modes apart.
                trackBookmarkedArticle(article, AbstractTracker.Action.Local);
                return true;
            }
        } finally {
            // Runs after any toggle of an article whose catalog is set and whose customer and
            // folder have a template package, emptying the disk cache named dynamic_article_html.
            if (article.getCatalog() != null && databaseHelper.getTemplatePackage(article.getCustomer(), article.getFolderID()) != null) {
                // Clear the cached dynamic article HTML
                HtmlCache.HtmlCacheParams cacheParams = new HtmlCache.HtmlCacheParams(ContextHolder.Companion.getInstance().context, "dynamic_article_html");
                // The flag opens the disk cache when the HtmlCache is built, so clearCache acts on
                // it; close releases it straight after.
                cacheParams.initDiskCacheOnCreate = true;
                HtmlCache cache = new HtmlCache(cacheParams);
                cache.clearCache();
                cache.close();
            }
        }
    }

    private static void removeCatalogIfUnused(Bookmark bookmark) {
        Catalog catalog = DatabaseHelper.getDatabaseHelper().getCatalog(bookmark.getCustomer(), bookmark.getCatalog());
        // Deletes the download only when all three hold: the catalog exists, it is marked
        // PartialContent.Bookmarks, and no bookmark rows refer to it; other catalogs are never
        // removed here.
        if (catalog != null && catalog.getPartialContent() == AbstractCatalogData.PartialContent.Bookmarks && DatabaseHelper.getDatabaseHelper().getBookmarks(catalog).size() == 0)  {
            // Local download does not have any local bookmarks, delete catalog
            new DownloadManager().deleteDownload(catalog);
        }
    }

    /**
     * Serializes the bookmarks with each Bookmark's toJson into one JSON array string; null or
     * empty input yields an empty string rather than "[]", so the POST body is then empty.
     */
    private static String toJsonArray(List<Bookmark> bookmarks) {
        if (bookmarks != null && bookmarks.size() > 0) {
            final JSONArray jsonArray = new JSONArray();
            // The try wraps the whole loop, so a JSONException stops at the failing bookmark and
            // the array built so far is still returned and sent.
            try {
                for (final Bookmark bookmark : bookmarks) {
                    jsonArray.put(bookmark.toJson());
                }
            } catch (JSONException e) {
                L.e(TAG, e.getMessage(), e);
            }
            return jsonArray.toString();
        }
        return "";
    }

    /**
     * Download catalog if not already available
     */
    private static void downloadCatalogForBookmark(Bookmark bookmark) {
        // Checks again here because performSync calls this without checking first, so a catalog
        // already on the device is not downloaded twice.
        Catalog catalog = DatabaseHelper.getDatabaseHelper().getCatalog(bookmark.getCustomer(), bookmark.getCatalog());
        if (catalog == null) {
            L.d(TAG, "Downloading catalog " + bookmark.getCustomer() + "/" + bookmark.getCatalog() + " for new bookmark " + bookmark.getRefID());
            ContextHolder.Companion companion = ContextHolder.Companion;
            // The lock file name is formatted from a string resource with the customer and
            // catalog.
            String bookmarkLockFile = companion.getInstance().getAppResources().getString(R.string.local_bookmarks_lock_file, bookmark.getCustomer(), bookmark.getCatalog());
            final long expires = 0;
            try {
                // The catalog row is read again after parseAndInsert because the template package
                // download needs the stored Catalog; when no articles come back nothing further is
                // downloaded.
                List<Article> articles = new DownloadXml(companion.getInstance().context, bookmark.getCustomer(), bookmark.getCatalog(), bookmarkLockFile, expires, true).parseAndInsert();
                if (articles != null && articles.size() > 0) {
                    // Download template package
                    Catalog newCatalog = DatabaseHelper.getDatabaseHelper().getCatalog(bookmark.getCustomer(), bookmark.getCatalog());
                    if (newCatalog != null) {
                        new DownloadManager().downloadTemplatePackage(newCatalog);
                    }
                }
            } catch (IOException e) {
                // An IOException is only logged, and the bookmark stays stored without its
                // catalog.
                L.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Download article images if not already available
     */
    private static void downloadArticleImages(Bookmark bookmark) {
        Catalog catalog = DatabaseHelper.getDatabaseHelper().getCatalog(bookmark.getCustomer(), bookmark.getCatalog());
        // Escape quotes so the ref id cannot break out of the SQL literal
        String refId = String.valueOf(bookmark.getRefID()).replace("'", "''");
        // Matches articles by ref id; doubling quotes turns a ref id such as a'b into the literal
        // 'a''b', which SQL reads as a'b.
        List<Article> articles = DatabaseHelper.getDatabaseHelper().getArticles(catalog, "refid = '" + refId + "'");
        // doInBackground is called directly rather than through execute, so the images download
        // synchronously on the calling thread.
        new DownloadArticleImagesTask().doInBackground(articles);
    }

    /**
     * Synchronize all unsynchronized bookmarks.
     *
     * @param bookmarks All bookmarks marked as new or to be deleted and download any remote bookmarks not already present.
     * @return true if bookmarks were synchronized, otherwise false
     */
    @WorkerThread
    private static synchronized boolean performSync(List<Bookmark> bookmarks) {
        // static synchronized locks on the BookmarkUtility class, so syncs started from several
        // thread-pool tasks run one after another instead of posting overlapping rows at the same
        // time.
        DatabaseHelper databaseHelper = DatabaseHelper.getDatabaseHelper();
        // The URL carries the stored last sync time in place of LAST_SYNC; that value is empty
        // before the first sync and after resetBookmarkSync.
        String url = getBookmarkSyncUrl();
        String request = toJsonArray(bookmarks);
        String response = null;
        // The URL is logged through URLHelper.removePassword rather than as is.
        L.d(TAG, "Bookmark sync url: " + URLHelper.removePassword(url));
        L.d(TAG, "Bookmark sync request: " + request);
        final OkHttpClient httpClient = OkHttpFactory.INSTANCE.getClient();
        final Request okhttpRequest = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request))
                .build();
        Response okhttpResponse = null;
        try {
            okhttpResponse = httpClient.newCall(okhttpRequest).execute();
            // An HTTP error or an IOException returns false before any database change, so the
            // sent rows keep their NEW or DELETE status and go out again next time.
            if (!okhttpResponse.isSuccessful()) {
                L.d(TAG, "Bookmark sync failed with status " + okhttpResponse.code());
                return false;
            }
            response = okhttpResponse.body().string();
        } catch (IOException e) {
            L.e(TAG, e.getMessage(), e);
            return false;
        } finally {
            // Runs on success and failure alike; on success the body has already been read into
            // response by then.
            Utils.closeResponse(okhttpResponse);
        }
        L.d(TAG, "Bookmark sync response: " + response);
        try {
            JSONObject all = new JSONObject(response);
            // The sync time is stored before the bookmarks array is read, and the next
            // getBookmarkSyncUrl call sends this value.
            String syncTime = (String) all.get("synctime");
            ReaderPreferenceUtilities.setPreferenceValue("com.velrotor.reader.bookmarks_sync_time", syncTime);
            L.d(TAG, "Setting last sync time " + syncTime);
            JSONArray jsonArray = all.getJSONArray("bookmarks");
            // Applied only once the response has been parsed, so a malformed response leaves the
            // sent bookmarks queued for the next attempt.
            applySyncStatus(databaseHelper, bookmarks);
            // A server entry with status DELETE removes the local row and, if unused, its catalog;
            // any other entry is inserted and its catalog and images are fetched when missing. A
            // JSONException part way through returns false with the earlier entries already
            // applied.
            for (int i = 0; i < jsonArray.length(); i++) {
                Bookmark bookmark = Bookmark.json2bookmark((JSONObject) jsonArray.get(i));
                if (bookmark.getStatus() == Bookmark.BookmarkStatus.DELETE) {
                    // Delete local
                    databaseHelper.deleteBookmark(bookmark);
                    removeCatalogIfUnused(bookmark);
                } else {
                    // Insert locally
                    databaseHelper.insertContainer(bookmark);
                    downloadCatalogForBookmark(bookmark);
                    downloadArticleImages(bookmark);
                }
                L.d(TAG, "Handled: " + bookmark);
            }
            // true means the request succeeded and every returned entry was handled.
            return true;
        } catch (JSONException e) {
            L.e(TAG, e.getMessage(), e);
            return false;
        }
    }

    /**
     * Fire initial tracking event for bookmarked article
     */
    private static void trackBookmarkedArticle(final Article article, AbstractTracker.Action bookmarkKind) {
        // Passes the catalog, the article, the Article type and the action's text (Cloud or Local)
        // to the tracker.
        TrackingUtilities.INSTANCE.trackBookmarkedArticle(article.getCatalog(), article, AbstractTracker.Type.Article, bookmarkKind.getText());
    }

    /**
     * Reads the bookmark with the same four-part key as bookmarkArticle and changes nothing; no
     * row or a DELETE row gives false.
     */
    public static boolean isArticleFavored(Article article) {
        DatabaseHelper databaseHelper = DatabaseHelper.getDatabaseHelper();
        Bookmark bookmark = databaseHelper.getBookmark(article.getCustomer(), article.getCatalogNumber(), article.getPage(), article.getRefID());
        return isBookmarkFavored(bookmark);
    }

    /**
     * Mark all given bookmarks' synchronized status in database
     */
    private static void applySyncStatus(DatabaseHelper databaseHelper, List<Bookmark> bookmarks) {
        // Called only after a successful sync: NEW rows become SYNCED, and DELETE rows are removed
        // for good with catalog cleanup. SYNCED rows are left untouched, since the switch has no
        // other case.
        for (Bookmark bookmark : bookmarks) {
            switch (bookmark.getStatus()) {
                case NEW: {
                    // Mark as synced
                    databaseHelper.updateBookmark(bookmark, Bookmark.BookmarkStatus.SYNCED);
                    break;
                }
                case DELETE: {
                    // Delete locally
                    databaseHelper.deleteBookmark(bookmark);
                    removeCatalogIfUnused(bookmark);
                    break;
                }
            }
        }
    }

    /**
     * Allow the current bookmarks to be added again to the cloud.
     */
    public static void resetBookmarkSync() {
        // Does nothing in local mode. Emptying the sync time makes the next sync send no LAST_SYNC
        // value, and turning SYNCED rows back into NEW makes every kept bookmark upload again;
        // DELETE rows are not touched.
        if (isCloudBookmarksEnabled()) {
            ReaderPreferenceUtilities.setPreferenceValue("com.velrotor.reader.bookmarks_sync_time", "");
            DatabaseHelper databaseHelper = DatabaseHelper.getDatabaseHelper();
            List<Bookmark> bookmarks = getSyncedBookmarks(databaseHelper);
            for (Bookmark b : bookmarks) {
                if (b.getStatus() == Bookmark.BookmarkStatus.SYNCED) {
                    databaseHelper.updateBookmark(b, Bookmark.BookmarkStatus.NEW);
                }
            }
        }
    }

    /**
     * Synchronize bookmarks.
     */
    public static void syncBookmarks(final List<Bookmark> bookmarks) {
        // All three conditions must hold; otherwise nothing is sent and no error is shown. Tasks
        // run on the thread pool, so several can start at once, and the lock on performSync orders
        // them.
        if (User.hasCredentials() && isCloudBookmarksEnabled() && NetworksUtility.isNetworkAvailable()) {

            // Synchronize asynchronous
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    return runSync(bookmarks);
                }

                @Override
                protected void onPostExecute(Boolean success) {
                    // onPostExecute runs on the main thread, where the Toast can be shown; a
                    // successful sync shows nothing.
                    if (!success) {
                        // Let the user be aware of something is wrong
                        Toast.makeText(ContextHolder.Companion.getInstance().context, R.string.error_synchronizing_bookmarks, Toast.LENGTH_SHORT).show();
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Unlike syncBookmarks, it does not check the network and collects the NEW and DELETE rows
     * itself on the worker thread. It reports the outcome to dataSynced instead of a toast.
     * Without credentials or in local mode it reports true at once, on the calling thread.
     */
    public static void syncBookmarksAndArticleContent(final DataSynced dataSynced) {
        if (User.hasCredentials() && isCloudBookmarksEnabled()) {
            // Synchronize asynchronous
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    List<Bookmark> bookmarks = getUnSyncedBookmarks(DatabaseHelper.getDatabaseHelper());
                    return runSync(bookmarks);
                }

                @Override
                protected void onPostExecute(Boolean success) {
                    // dataSynced may be null, in which case the sync still runs but nobody is told
                    // the result.
                    if (dataSynced != null) {
                        dataSynced.syncDone(success);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (dataSynced != null) {
            dataSynced.syncDone(true);
        }
    }

    /**
     * Package-private pass-through to the private performSync, used by both async tasks.
     */
    static boolean runSync(List<Bookmark> bookmarks) {
        return performSync(bookmarks);
    }

    /**
     * Returns NEW rows as well as SYNCED ones; resetBookmarkSync changes only the SYNCED rows
     * among them.
     */
    private static List<Bookmark> getSyncedBookmarks(DatabaseHelper databaseHelper) {
        return databaseHelper.getBookmarks(Bookmark.BookmarkStatus.NEW, Bookmark.BookmarkStatus.SYNCED);
    }

    /**
     * NEW and DELETE are the two statuses waiting to be sent to the server.
     */
    public static List<Bookmark> getUnSyncedBookmarks(DatabaseHelper databaseHelper) {
        return databaseHelper.getBookmarks(Bookmark.BookmarkStatus.NEW, Bookmark.BookmarkStatus.DELETE);
    }

    private static String getBookmarkSyncUrl() {
        // Uri.encode percent-encodes the stored time for use in the URL; the default is an empty
        // string when no sync time is stored.
        String lastSyncTime = Uri.encode(ReaderPreferenceUtilities.getPreferencesString("com.velrotor.reader.bookmarks_sync_time", ""));
        // The URL template comes from a string resource; replaceOptional fills the LAST_SYNC
        // placeholder, and enrichUrl is applied before the URL is formatted.
        return URLHelper.enrichUrl(Replace.in(ContextHolder.Companion.getInstance().getAppResources().getString(R.string.url_bookmark_sync))).replaceOptional("LAST_SYNC", lastSyncTime).format().toString();
    }

    private static boolean isCloudBookmarksEnabled() {
        // Read from a boolean resource on each call, which decides between cloud mode and local
        // mode throughout this class.
        return ContextHolder.Companion.getInstance().getAppResources().getBoolean(R.bool.use_cloud_bookmarks);
    }

    public static boolean isBookmarkFavored(Bookmark bookmark) {
        // null (no bookmark) and DELETE (removal pending) count as not bookmarked; NEW and SYNCED
        // count as bookmarked.
        return bookmark != null && bookmark.getStatus() != Bookmark.BookmarkStatus.DELETE;
    }
}
