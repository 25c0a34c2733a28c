/*
 * Stores the downloaded content in SQLite through one shared SQLiteOpenHelper with four tables.
 * Catalogs are keyed by customer and catalog number, articles and bookmarks add page and ref id,
 * and template packages use customer and folder id; each key is a UNIQUE constraint that the
 * writes rely on. The overloaded insertContainer methods write each model type. A catalog is
 * updated in place so it keeps its row id; articles, bookmarks and packages are written with
 * replace on conflict. writeMedia and readMedia pack an article's list fields into one serialized
 * blob and share its list order. Bookmarks live apart from articles and are filtered by a DELETE
 * status.
 */
package com.velrotor.reader.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.velrotor.reader.base.ContextHolder;
import com.velrotor.reader.base.model.AbstractCatalogData;
import com.velrotor.reader.base.model.Article;
import com.velrotor.reader.base.model.Bookmark;
import com.velrotor.reader.base.model.Catalog;
import com.velrotor.reader.base.model.Category;
import com.velrotor.reader.base.model.Image;
import com.velrotor.reader.base.model.NarratedArticle;
import com.velrotor.reader.base.model.TemplatePackage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's SQLite database of downloaded content: the catalogs (issues) on the device, their
 * articles, the bookmarks and the article template packages. One instance per process
 * (getDatabaseHelper()); every query takes its values as arguments.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "velrotor.db";
    /**
     * onCreate runs only for a new file; raising this number calls onUpgrade on existing installs
     * instead.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_CATALOGS = "catalogs";
    private static final String TABLE_ARTICLES = "articles";
    private static final String TABLE_BOOKMARKS = "bookmarks";
    private static final String TABLE_TEMPLATE_PACKAGES = "template_packages";

    private static final String ID = "_id";
    private static final String CUSTOMER = "customer";
    private static final String CATALOG = "catalog";
    private static final String FOLDER_ID = "folder_id";
    private static final String PAGE = "page";
    private static final String REFID = "refid";
    private static final String TITLE = "title";
    private static final String PUBLISHED = "published";

    private static final String NAME = "name";
    private static final String PAGES = "pages";
    private static final String SPREAD_VERSION = "spread_version";
    private static final String CONTENT_VERSION = "content_version";
    private static final String PARTIAL_CONTENT = "partialcontent";
    private static final String AUTO_DELETE_PREVENTION = "auto_delete_prevention";
    private static final String DOWNLOADED_PAGES = "downloaded_pages";

    private static final String EXTERNAL_ID = "external_id";
    private static final String CATEGORY_NAME = "category_name";
    private static final String CATEGORY_NUMBER = "category_number";
    private static final String SUPERTITLE = "supertitle";
    private static final String SUBTITLE = "subtitle";
    private static final String BLURB = "blurb";
    private static final String CONTENT = "content";
    private static final String RAW_CONTENT = "raw_content";
    private static final String MEDIA = "media";

    private static final String STATUS = "status";

    private static final String HASH = "hash";
    private static final String PATH = "path";

    /**
     * Callers pass the arguments as customer, then catalog number as text, e.g. {"c", "12"};
     * SQLite compares "12" numerically against the INTEGER column.
     */
    private static final String CATALOG_KEY = CUSTOMER + " = ? AND " + CATALOG + " = ?";
    /**
     * Adds page and ref id in that order; bookmarkKey and the bookmarks UNIQUE constraint use the
     * same order.
     */
    private static final String BOOKMARK_KEY = CATALOG_KEY + " AND " + PAGE + " = ? AND " + REFID + " = ?";

    private static DatabaseHelper sInstance;

    /**
     * The process-wide helper, opened on the application context at first use.
     */
    public static synchronized DatabaseHelper getDatabaseHelper() {
        // Because the method is synchronized, two threads calling it first cannot create two
        // helpers.
        if (sInstance == null) {
            sInstance = new DatabaseHelper(ContextHolder.Companion.getInstance().getContext());
        }
        return sInstance;
    }

    public DatabaseHelper(Context context) {
        // The application context keeps this long-lived singleton from holding an activity; the
        // null factory selects the default cursor.
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE pair allows one row per customer and catalog, which insertContainer(Catalog)
        // needs in order to find the row to update. partialcontent holds an enum name, and
        // downloaded_pages holds a comma-separated list, empty by default.
        db.execSQL("CREATE TABLE " + TABLE_CATALOGS + " ("
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + CUSTOMER + " TEXT NOT NULL, "
                + CATALOG + " INTEGER NOT NULL, "
                + FOLDER_ID + " TEXT, "
                + TITLE + " TEXT, "
                + NAME + " TEXT, "
                + PUBLISHED + " TEXT, "
                + PAGES + " INTEGER NOT NULL DEFAULT 0, "
                + SPREAD_VERSION + " INTEGER NOT NULL DEFAULT 0, "
                + CONTENT_VERSION + " INTEGER NOT NULL DEFAULT 0, "
                + PARTIAL_CONTENT + " TEXT NOT NULL, "
                + AUTO_DELETE_PREVENTION + " INTEGER NOT NULL DEFAULT 0, "
                + DOWNLOADED_PAGES + " TEXT NOT NULL DEFAULT '', "
                + "UNIQUE (" + CUSTOMER + ", " + CATALOG + "))");
        // insertContainer(Article) replaces on a conflict in this four-column UNIQUE key; media
        // holds the blob from writeMedia.
        db.execSQL("CREATE TABLE " + TABLE_ARTICLES + " ("
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + CUSTOMER + " TEXT NOT NULL, "
                + CATALOG + " INTEGER NOT NULL, "
                + FOLDER_ID + " TEXT, "
                + PAGE + " INTEGER NOT NULL, "
                + REFID + " TEXT NOT NULL, "
                + EXTERNAL_ID + " TEXT, "
                + PUBLISHED + " TEXT, "
                + CATEGORY_NAME + " TEXT, "
                + CATEGORY_NUMBER + " TEXT, "
                + TITLE + " TEXT, "
                + SUPERTITLE + " TEXT, "
                + SUBTITLE + " TEXT, "
                + BLURB + " TEXT, "
                + CONTENT + " TEXT, "
                + RAW_CONTENT + " TEXT, "
                + MEDIA + " BLOB, "
                + "UNIQUE (" + CUSTOMER + ", " + CATALOG + ", " + PAGE + ", " + REFID + "))");
        // Bookmarks use the same four-column key as articles, so a bookmark finds its article by
        // value, not by row id, and it stays when the article row is deleted.
        db.execSQL("CREATE TABLE " + TABLE_BOOKMARKS + " ("
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + CUSTOMER + " TEXT NOT NULL, "
                + CATALOG + " INTEGER NOT NULL, "
                + PAGE + " INTEGER NOT NULL, "
                + REFID + " TEXT NOT NULL, "
                + STATUS + " TEXT NOT NULL, "
                + "UNIQUE (" + CUSTOMER + ", " + CATALOG + ", " + PAGE + ", " + REFID + "))");
        // The UNIQUE pair keeps one package per customer and folder; a new write replaces the old
        // row.
        db.execSQL("CREATE TABLE " + TABLE_TEMPLATE_PACKAGES + " ("
                + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + CUSTOMER + " TEXT NOT NULL, "
                + FOLDER_ID + " TEXT NOT NULL, "
                + HASH + " TEXT, "
                + PATH + " TEXT, "
                + "UNIQUE (" + CUSTOMER + ", " + FOLDER_ID + "))");
    }

    /**
     * With this method empty, a higher DATABASE_VERSION would leave the existing tables and data
     * as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only one version exists so far.
    }

    // Catalogs

    /**
     * The stored catalog, or null when the issue is not on the device.
     */
    public Catalog getCatalog(String customer, int catalog) {
        // The UNIQUE key gives at most one row; the try block closes the cursor on every path.
        try (Cursor cursor = getReadableDatabase().query(TABLE_CATALOGS, null, CATALOG_KEY,
                new String[]{customer, String.valueOf(catalog)}, null, null, null)) {
            return cursor.moveToFirst() ? readCatalog(cursor) : null;
        }
    }

    /**
     * The catalogs matching a selection on the catalog columns (e.g. "partialcontent = ?", null for
     * all) in the given order (e.g. "published DESC", null for none).
     */
    public List<Catalog> getCatalogs(String[] selectionArgs, String orderBy, String selection) {
        // The arguments come as args, order, then selection, not in the order SQLiteDatabase.query
        // takes them; a null selection returns every catalog.
        List<Catalog> catalogs = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_CATALOGS, null, selection, selectionArgs,
                null, null, orderBy)) {
            while (cursor.moveToNext()) {
                catalogs.add(readCatalog(cursor));
            }
        }
        return catalogs;
    }

    /**
     * Stores the catalog, or updates the stored row of the same customer and catalog, and sets its
     * database id.
     */
    public void insertContainer(Catalog catalog) {
        ContentValues values = new ContentValues();
        values.put(CUSTOMER, catalog.getCustomer());
        values.put(CATALOG, catalog.getCatalog());
        values.put(FOLDER_ID, catalog.getFolderId());
        values.put(TITLE, catalog.getTitle());
        values.put(NAME, catalog.getNameOfCatalog());
        values.put(PUBLISHED, catalog.getPublished());
        values.put(PAGES, catalog.getPages());
        values.put(SPREAD_VERSION, catalog.getSpreadVersion());
        values.put(CONTENT_VERSION, catalog.getContentVersion());
        values.put(PARTIAL_CONTENT, catalog.getPartialContent().name());
        values.put(AUTO_DELETE_PREVENTION, catalog.getAutoDeletePrevention() ? 1 : 0);
        values.put(DOWNLOADED_PAGES, TextUtils.join(",", catalog.getDownloadedPages()));
        String[] key = {catalog.getCustomer(), String.valueOf(catalog.getCatalog())};
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Updating first keeps the row's existing _id, which a replace would change; a count
            // of 0 means no row with this key exists yet.
            if (db.update(TABLE_CATALOGS, values, CATALOG_KEY, key) == 0) {
                // insertOrThrow throws SQLException rather than returning -1, so the transaction
                // is never marked successful and nothing is written.
                catalog.setDatabaseID(db.insertOrThrow(TABLE_CATALOGS, null, values));
            } else {
                // update does not give back the row id, so it is read inside the same transaction.
                try (Cursor cursor = db.query(TABLE_CATALOGS, new String[]{ID}, CATALOG_KEY, key, null, null, null)) {
                    cursor.moveToFirst();
                    catalog.setDatabaseID(cursor.getLong(0));
                }
            }
            db.setTransactionSuccessful();
        } finally {
            // The write is committed only when setTransactionSuccessful was reached; an exception
            // rolls back the update or the insert.
            db.endTransaction();
        }
    }

    /**
     * Writes only the auto-delete flag, as 1 or 0; when the catalog is not stored, no row changes.
     */
    public void updateCatalogPreventAutoDeleteState(Catalog catalog) {
        ContentValues values = new ContentValues();
        values.put(AUTO_DELETE_PREVENTION, catalog.getAutoDeletePrevention() ? 1 : 0);
        getWritableDatabase().update(TABLE_CATALOGS, values, CATALOG_KEY,
                new String[]{catalog.getCustomer(), String.valueOf(catalog.getCatalog())});
    }

    /**
     * Removes the catalog and its articles; bookmarks stay, they belong to the user.
     */
    public void deleteCatalog(Catalog catalog) {
        String[] key = {catalog.getCustomer(), String.valueOf(catalog.getCatalog())};
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // Both deletes run in one transaction, so on failure the catalog and its articles
            // remain together.
            db.delete(TABLE_ARTICLES, CATALOG_KEY, key);
            db.delete(TABLE_CATALOGS, CATALOG_KEY, key);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Columns are found by name, so any column order works; a missing column throws
     * IllegalArgumentException.
     */
    private Catalog readCatalog(Cursor cursor) {
        Catalog catalog = new Catalog();
        catalog.setDatabaseID(cursor.getLong(cursor.getColumnIndexOrThrow(ID)));
        catalog.setCustomer(cursor.getString(cursor.getColumnIndexOrThrow(CUSTOMER)));
        catalog.setCatalog(cursor.getInt(cursor.getColumnIndexOrThrow(CATALOG)));
        catalog.setFolderId(cursor.getString(cursor.getColumnIndexOrThrow(FOLDER_ID)));
        catalog.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(TITLE)));
        catalog.setNameOfCatalog(cursor.getString(cursor.getColumnIndexOrThrow(NAME)));
        catalog.setPublished(cursor.getString(cursor.getColumnIndexOrThrow(PUBLISHED)));
        catalog.setPages(cursor.getInt(cursor.getColumnIndexOrThrow(PAGES)));
        catalog.setSpreadVersion(cursor.getInt(cursor.getColumnIndexOrThrow(SPREAD_VERSION)));
        catalog.setContentVersion(cursor.getInt(cursor.getColumnIndexOrThrow(CONTENT_VERSION)));
        // valueOf throws IllegalArgumentException when the stored text is not a PartialContent
        // name.
        catalog.setPartialContent(AbstractCatalogData.PartialContent.valueOf(
                cursor.getString(cursor.getColumnIndexOrThrow(PARTIAL_CONTENT))));
        catalog.setAutoDeletePrevention(cursor.getInt(cursor.getColumnIndexOrThrow(AUTO_DELETE_PREVENTION)) != 0);
        String downloadedPages = cursor.getString(cursor.getColumnIndexOrThrow(DOWNLOADED_PAGES));
        // Splitting an empty string yields one empty element that parseInt would reject. A stored
        // "1,2,5" marks pages 1, 2 and 5.
        if (!downloadedPages.isEmpty()) {
            for (String page : downloadedPages.split(",")) {
                catalog.setPageDownloaded(Integer.parseInt(page));
            }
        }
        return catalog;
    }

    // Articles

    /**
     * The articles of a catalog in page order, optionally narrowed by a selection on the article
     * columns (e.g. "refid = 'x'"); empty for a null catalog. Each article carries the catalog.
     */
    public List<Article> getArticles(Catalog catalog, String selection) {
        List<Article> articles = new ArrayList<>();
        if (catalog == null) {
            return articles;
        }
        // The parentheses keep an OR in the selection from escaping the key: "refid = 'a' OR refid
        // = 'b'" becomes "customer = ? AND catalog = ? AND (refid = 'a' OR refid = 'b')".
        String where = TextUtils.isEmpty(selection) ? CATALOG_KEY : CATALOG_KEY + " AND (" + selection + ")";
        // Ordering by page, then _id, keeps one page's articles in the order they were stored; a
        // rewritten article gets a new _id and moves to the end of its page.
        try (Cursor cursor = getReadableDatabase().query(TABLE_ARTICLES, null, where,
                new String[]{catalog.getCustomer(), String.valueOf(catalog.getCatalog())}, null, null,
                PAGE + ", " + ID)) {
            while (cursor.moveToNext()) {
                Article article = readArticle(cursor);
                // The caller's catalog object is attached to each article rather than read again
                // from the database.
                article.setCatalog(catalog);
                articles.add(article);
            }
        }
        return articles;
    }

    /**
     * Whether the catalog has an article with this ref id stored.
     */
    public boolean hasArticle(Catalog catalog, String refID) {
        // Only _id is fetched, with a limit of 1; page is not part of the match, so the ref id on
        // any page counts.
        try (Cursor cursor = getReadableDatabase().query(TABLE_ARTICLES, new String[]{ID},
                CATALOG_KEY + " AND " + REFID + " = ?",
                new String[]{catalog.getCustomer(), String.valueOf(catalog.getCatalog()), refID},
                null, null, null, "1")) {
            return cursor.moveToFirst();
        }
    }

    /**
     * Stores the article, or replaces the stored one with the same customer, catalog, page and ref
     * id, and sets its id.
     */
    public void insertContainer(Article article) {
        ContentValues values = new ContentValues();
        values.put(CUSTOMER, article.getCustomer());
        values.put(CATALOG, article.getCatalogNumber());
        values.put(FOLDER_ID, article.getFolderID());
        values.put(PAGE, article.getPage());
        values.put(REFID, article.getRefID());
        values.put(EXTERNAL_ID, article.getExternalId());
        values.put(PUBLISHED, article.getPublished());
        values.put(CATEGORY_NAME, article.getCategoryName());
        values.put(CATEGORY_NUMBER, article.getCategoryNumber());
        values.put(TITLE, article.getTitle());
        values.put(SUPERTITLE, article.getSupertitle());
        values.put(SUBTITLE, article.getSubtitle());
        values.put(BLURB, article.getBlurb());
        values.put(CONTENT, article.getContent());
        values.put(RAW_CONTENT, article.getRawContent());
        values.put(MEDIA, writeMedia(article));
        // A conflict deletes the stored row and inserts a new one, so the id changes on every
        // rewrite; on failure the id becomes -1.
        article.setArticleID(getWritableDatabase().insertWithOnConflict(TABLE_ARTICLES, null, values,
                SQLiteDatabase.CONFLICT_REPLACE));
    }

    /**
     * The articles that are bookmarked (and not waiting for deletion), each with its catalog; an
     * article whose catalog is gone has none.
     */
    public List<Article> getBookmarkedArticles() {
        List<Article> articles = new ArrayList<>();
        Map<String, Catalog> catalogs = new HashMap<>();
        // The inner join keeps only bookmarks whose article row still exists, so bookmarks of
        // deleted catalogs drop out.
        String sql = "SELECT a.* FROM " + TABLE_ARTICLES + " a JOIN " + TABLE_BOOKMARKS + " b ON a."
                + CUSTOMER + " = b." + CUSTOMER + " AND a." + CATALOG + " = b." + CATALOG + " AND a." + PAGE
                + " = b." + PAGE + " AND a." + REFID + " = b." + REFID + " WHERE b." + STATUS + " != ?";
        // Status is compared by enum name, the text insertContainer(Bookmark) writes.
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{Bookmark.BookmarkStatus.DELETE.name()})) {
            while (cursor.moveToNext()) {
                Article article = readArticle(cursor);
                // For example, "c/12" for customer c and catalog 12.
                String key = article.getCustomer() + "/" + article.getCatalogNumber();
                // containsKey rather than a null check, so a catalog that is not stored is cached
                // as null and looked up only once.
                if (!catalogs.containsKey(key)) {
                    catalogs.put(key, getCatalog(article.getCustomer(), article.getCatalogNumber()));
                }
                article.setCatalog(catalogs.get(key));
                articles.add(article);
            }
        }
        return articles;
    }

    /**
     * The category of the articles on a page of the catalog, or null when none is stored.
     */
    public Category getCategoryByPage(Catalog catalog, int page) {
        // Among the page's articles that have a category name, the lowest _id wins; the category
        // number may still be null.
        try (Cursor cursor = getReadableDatabase().query(TABLE_ARTICLES, new String[]{CATEGORY_NAME, CATEGORY_NUMBER},
                CATALOG_KEY + " AND " + PAGE + " = ? AND " + CATEGORY_NAME + " IS NOT NULL",
                new String[]{catalog.getCustomer(), String.valueOf(catalog.getCatalog()), String.valueOf(page)},
                null, null, ID, "1")) {
            return cursor.moveToFirst() ? new Category(cursor.getString(0), cursor.getString(1)) : null;
        }
    }

    private Article readArticle(Cursor cursor) {
        Article article = new Article();
        article.setArticleID(cursor.getLong(cursor.getColumnIndexOrThrow(ID)));
        article.setCustomer(cursor.getString(cursor.getColumnIndexOrThrow(CUSTOMER)));
        article.setCatalogNumber(cursor.getInt(cursor.getColumnIndexOrThrow(CATALOG)));
        article.setFolderID(cursor.getString(cursor.getColumnIndexOrThrow(FOLDER_ID)));
        article.setPage(cursor.getInt(cursor.getColumnIndexOrThrow(PAGE)));
        article.setRefID(cursor.getString(cursor.getColumnIndexOrThrow(REFID)));
        article.setExternalId(cursor.getString(cursor.getColumnIndexOrThrow(EXTERNAL_ID)));
        article.setPublished(cursor.getString(cursor.getColumnIndexOrThrow(PUBLISHED)));
        article.setCategoryName(cursor.getString(cursor.getColumnIndexOrThrow(CATEGORY_NAME)));
        article.setCategoryNumber(cursor.getString(cursor.getColumnIndexOrThrow(CATEGORY_NUMBER)));
        article.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(TITLE)));
        article.setSupertitle(cursor.getString(cursor.getColumnIndexOrThrow(SUPERTITLE)));
        article.setSubtitle(cursor.getString(cursor.getColumnIndexOrThrow(SUBTITLE)));
        article.setBlurb(cursor.getString(cursor.getColumnIndexOrThrow(BLURB)));
        article.setContent(cursor.getString(cursor.getColumnIndexOrThrow(CONTENT)));
        article.setRawContent(cursor.getString(cursor.getColumnIndexOrThrow(RAW_CONTENT)));
        readMedia(article, cursor.getBlob(cursor.getColumnIndexOrThrow(MEDIA)));
        return article;
    }

    /**
     * The article's lists (bylines, fact boxes, images, narrated versions) in one serialized blob.
     */
    private static byte[] writeMedia(Article article) {
        // Indexes 0 to 6, bylines through narrated articles, are the layout readMedia reads back;
        // reordering this breaks every stored blob.
        ArrayList<ArrayList<?>> media = new ArrayList<>();
        // Each list is copied into an ArrayList, which is Serializable whatever list type the
        // getter returns; a null list stays null and reads back as null.
        media.add(copy(article.getBylines()));
        media.add(copy(article.getSubArticles()));
        media.add(copy(article.getImages()));
        media.add(copy(article.getLandscapeImages()));
        media.add(copy(article.getPortraitImages()));
        media.add(copy(article.getSquareImages()));
        media.add(copy(article.getNarratedArticles()));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // Elements must be Serializable, or writeObject throws NotSerializableException, an
            // IOException that is rethrown as IllegalStateException.
            out.writeObject(media);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static <T> ArrayList<T> copy(List<T> list) {
        // The copy is shallow, so the elements are shared with the article.
        return list != null ? new ArrayList<>(list) : null;
    }

    @SuppressWarnings("unchecked")
    private static void readMedia(Article article, byte[] blob) {
        // For a null blob, the article keeps the list values it already has.
        if (blob == null) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(blob))) {
            // A blob holding fewer than seven lists fails on get with IndexOutOfBoundsException.
            List<List<?>> media = (List<List<?>>) in.readObject();
            article.setBylines((List<Article.Byline>) media.get(0));
            article.setSubArticles((List<Article.SubArticle>) media.get(1));
            article.setImages((List<Image>) media.get(2));
            article.setLandscapeImages((List<Image>) media.get(3));
            article.setPortraitImages((List<Image>) media.get(4));
            article.setSquareImages((List<Image>) media.get(5));
            article.setNarratedArticles((List<NarratedArticle>) media.get(6));
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    // Bookmarks

    /**
     * The bookmark of this article in any status, or null.
     */
    public Bookmark getBookmark(String customer, int catalog, int page, String refID) {
        // This matches any status, DELETE included, unlike the list queries.
        try (Cursor cursor = getReadableDatabase().query(TABLE_BOOKMARKS, null, BOOKMARK_KEY,
                new String[]{customer, String.valueOf(catalog), String.valueOf(page), refID}, null, null, null)) {
            return cursor.moveToFirst() ? readBookmark(cursor) : null;
        }
    }

    /**
     * The bookmarks of a catalog that are not waiting for deletion.
     */
    public List<Bookmark> getBookmarks(Catalog catalog) {
        // Results are sorted by _id; a bookmark rewritten through insertContainer gets a new id
        // and moves to the end.
        return queryBookmarks(CATALOG_KEY + " AND " + STATUS + " != ?",
                new String[]{catalog.getCustomer(), String.valueOf(catalog.getCatalog()),
                        Bookmark.BookmarkStatus.DELETE.name()});
    }

    /**
     * The bookmarks in any of the given statuses.
     */
    public List<Bookmark> getBookmarks(Bookmark.BookmarkStatus... statuses) {
        // One placeholder per status: two statuses give "status IN (?, ?)", with their names as
        // arguments in the same order.
        String[] args = new String[statuses.length];
        String[] marks = new String[statuses.length];
        for (int i = 0; i < statuses.length; i++) {
            args[i] = statuses[i].name();
            marks[i] = "?";
        }
        return queryBookmarks(STATUS + " IN (" + TextUtils.join(", ", marks) + ")", args);
    }

    /**
     * Stores the bookmark, replacing a stored one of the same article.
     */
    public void insertContainer(Bookmark bookmark) {
        ContentValues values = new ContentValues();
        values.put(CUSTOMER, bookmark.getCustomer());
        values.put(CATALOG, bookmark.getCatalog());
        values.put(PAGE, bookmark.getPage());
        values.put(REFID, bookmark.getRefID());
        values.put(STATUS, bookmark.getStatus().name());
        // A stored bookmark for the same article is replaced, taking the new status and a new _id.
        getWritableDatabase().insertWithOnConflict(TABLE_BOOKMARKS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void updateBookmark(Bookmark bookmark, Bookmark.BookmarkStatus status) {
        ContentValues values = new ContentValues();
        values.put(STATUS, status.name());
        // The row is updated first, and the object gets the new status even when no row matched.
        getWritableDatabase().update(TABLE_BOOKMARKS, values, BOOKMARK_KEY, bookmarkKey(bookmark));
        bookmark.setStatus(status);
    }

    public void deleteBookmark(Bookmark bookmark) {
        // The row is removed outright, whatever its status.
        getWritableDatabase().delete(TABLE_BOOKMARKS, BOOKMARK_KEY, bookmarkKey(bookmark));
    }

    private List<Bookmark> queryBookmarks(String selection, String[] selectionArgs) {
        List<Bookmark> bookmarks = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE_BOOKMARKS, null, selection, selectionArgs,
                null, null, ID)) {
            while (cursor.moveToNext()) {
                bookmarks.add(readBookmark(cursor));
            }
        }
        return bookmarks;
    }

    private static String[] bookmarkKey(Bookmark bookmark) {
        // The order must match BOOKMARK_KEY: customer, catalog, page, ref id.
        return new String[]{bookmark.getCustomer(), String.valueOf(bookmark.getCatalog()),
                String.valueOf(bookmark.getPage()), bookmark.getRefID()};
    }

    private static Bookmark readBookmark(Cursor cursor) {
        // valueOf throws IllegalArgumentException when the stored text is not a BookmarkStatus
        // name.
        return new Bookmark(cursor.getString(cursor.getColumnIndexOrThrow(CUSTOMER)),
                cursor.getInt(cursor.getColumnIndexOrThrow(CATALOG)),
                cursor.getInt(cursor.getColumnIndexOrThrow(PAGE)),
                cursor.getString(cursor.getColumnIndexOrThrow(REFID)),
                Bookmark.BookmarkStatus.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(STATUS))));
    }

    // Template packages

    /**
     * The template package of a customer's folder, or null when it is not downloaded.
     */
    public TemplatePackage getTemplatePackage(String customer, String folderID) {
        try (Cursor cursor = getReadableDatabase().query(TABLE_TEMPLATE_PACKAGES, null,
                CUSTOMER + " = ? AND " + FOLDER_ID + " = ?", new String[]{customer, folderID}, null, null, null)) {
            return cursor.moveToFirst() ? readTemplatePackage(cursor) : null;
        }
    }

    public List<TemplatePackage> getTemplatePackages() {
        List<TemplatePackage> packages = new ArrayList<>();
        // There is no filter; rows come sorted by customer, then folder id.
        try (Cursor cursor = getReadableDatabase().query(TABLE_TEMPLATE_PACKAGES, null, null, null, null, null,
                CUSTOMER + ", " + FOLDER_ID)) {
            while (cursor.moveToNext()) {
                packages.add(readTemplatePackage(cursor));
            }
        }
        return packages;
    }

    /**
     * Stores the package, replacing the stored one of the same customer and folder.
     */
    public void insertContainer(TemplatePackage templatePackage) {
        ContentValues values = new ContentValues();
        values.put(CUSTOMER, templatePackage.getCustomer());
        values.put(FOLDER_ID, templatePackage.getFolderID());
        values.put(HASH, templatePackage.getHash());
        values.put(PATH, templatePackage.getPath());
        // Replacing on the customer and folder key keeps only the latest hash and path per folder.
        getWritableDatabase().insertWithOnConflict(TABLE_TEMPLATE_PACKAGES, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static TemplatePackage readTemplatePackage(Cursor cursor) {
        // Arguments go in as customer, folder, hash, path; hash and path may be null, since those
        // columns allow it.
        return new TemplatePackage(cursor.getString(cursor.getColumnIndexOrThrow(CUSTOMER)),
                cursor.getString(cursor.getColumnIndexOrThrow(FOLDER_ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(HASH)),
                cursor.getString(cursor.getColumnIndexOrThrow(PATH)));
    }
}
