/*
 * Loads one issue's XML from the content server, guarded by a lock file in storage, and stores
 * what it reads. parseAndInsert creates the lock, fetches the XML, hands the stream to parse and
 * removes the lock in every case. parse builds the catalog row with readCatalog and saves it, then
 * reads and saves each article with readArticle, passing over unknown elements with skip. Rows are
 * written as they are read, so a parse error partway through leaves the catalog and the articles
 * before it stored.
 */
package com.velrotor.reader.base.network;

import android.content.Context;
import android.util.Xml;

import com.velrotor.reader.base.ContextHolder;
import com.velrotor.reader.base.R;
import com.velrotor.reader.base.database.DatabaseHelper;
import com.velrotor.reader.base.model.AbstractCatalogData;
import com.velrotor.reader.base.model.Article;
import com.velrotor.reader.base.model.Catalog;
import com.velrotor.reader.base.model.Image;
import com.velrotor.reader.base.model.NarratedArticle;
import com.velrotor.reader.base.network.api.ContentApi;
import com.velrotor.reader.base.utils.Replace;
import com.velrotor.reader.base.utils.storage.Storage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Downloads the XML of one issue and stores its catalog row and its articles. The issue XML is
 * an {@code <issue>} element (customer, catalog, folder_id, title, name, published, pages,
 * spread_version) holding {@code <article>} elements (refid, page, external_id, published,
 * category, category_number; child elements title, supertitle, subtitle, blurb, content, byline,
 * image and narration).
 */
public class DownloadXml {

    private final Context context;
    private final String customer;
    private final int catalog;
    private final String lockFile;
    private final long expires;
    private final boolean bookmarksOnly;

    /**
     * @param lockFile      storage path of the file that marks this issue's XML as being stored
     * @param expires       milliseconds after which a lock left behind counts as stale; 0 ignores
     *                      any lock left behind
     * @param bookmarksOnly true when only the articles are wanted (for bookmarks), not the whole
     *                      issue
     */
    public DownloadXml(Context context, String customer, int catalog, String lockFile, long expires, boolean bookmarksOnly) {
        this.context = context;
        this.customer = customer;
        this.catalog = catalog;
        this.lockFile = lockFile;
        this.expires = expires;
        this.bookmarksOnly = bookmarksOnly;
    }

    /**
     * Stores the catalog (keeping the pages already on the device) and its articles; an empty list
     * when another download of the same XML holds the lock.
     */
    public List<Article> parseAndInsert() throws IOException {
        Storage storage = Storage.getInstance();
        File lock = storage.getFile(lockFile);
        // The lock blocks only while it is younger than expires. For example, with expires 60000,
        // a lock written 10 s ago returns an empty list, while one written 2 min ago is taken
        // over.
        if (lock != null && lock.exists() && System.currentTimeMillis() - lock.lastModified() < expires) {
            return new ArrayList<>();
        }
        // storage.getFile may give null, and the download then goes ahead with no lock at all.
        if (lock != null) {
            File parent = lock.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // createNewFile returns false for an existing file; that result is ignored, and the
            // existing file becomes the lock.
            lock.createNewFile();
        }
        Response response = null;
        try {
            response = URLHelper.getHttpResponse(baseUrl() + Replace.in(ContentApi.ISSUE_XML)
                    .replace("CUSTOMER", customer)
                    .replace("CATALOG", String.valueOf(catalog))
                    .format());
            return parse(response.body().byteStream());
        } catch (XmlPullParserException e) {
            // Parser errors are wrapped in IOException, the only checked exception that callers
            // such as startDownload catch.
            throw new IOException("Issue XML of " + customer + "/" + catalog + " unreadable", e);
        } finally {
            URLHelper.closeResponse(response);
            if (lock != null) {
                // The lock is removed after success, failure and parse error alike, so a failed
                // load does not block the next one.
                lock.delete();
            }
        }
    }

    private String baseUrl() {
        return ContextHolder.Companion.getInstance().getAppResources().getString(R.string.content_server_base_url);
    }

    private List<Article> parse(InputStream stream) throws XmlPullParserException, IOException {
        DatabaseHelper databaseHelper = DatabaseHelper.getDatabaseHelper();
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser work out the encoding from the XML itself.
        parser.setInput(stream, null);
        parser.nextTag();
        // The root element must be <issue>; anything else throws XmlPullParserException, which
        // parseAndInsert turns into IOException.
        parser.require(XmlPullParser.START_TAG, null, "issue");
        // The stored row, if there is one, is read before it is replaced, so its recorded pages
        // and version carry over.
        Catalog newCatalog = readCatalog(parser, databaseHelper.getCatalog(customer, catalog));
        databaseHelper.insertContainer(newCatalog);

        List<Article> articles = new ArrayList<>();
        // nextTag returns END_TAG at </issue>, which ends the loop. Non-whitespace text between
        // children makes nextTag throw.
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if ("article".equals(parser.getName())) {
                Article article = readArticle(parser, newCatalog);
                databaseHelper.insertContainer(article);
                articles.add(article);
            } else {
                skip(parser);
            }
        }
        return articles;
    }

    private Catalog readCatalog(XmlPullParser parser, Catalog stored) {
        Catalog newCatalog = new Catalog();
        newCatalog.setCustomer(customer);
        newCatalog.setCatalog(catalog);
        newCatalog.setFolderId(parser.getAttributeValue(null, "folder_id"));
        newCatalog.setTitle(parser.getAttributeValue(null, "title"));
        newCatalog.setNameOfCatalog(parser.getAttributeValue(null, "name"));
        newCatalog.setPublished(parser.getAttributeValue(null, "published"));
        newCatalog.setPages(intAttribute(parser, "pages"));
        newCatalog.setSpreadVersion(intAttribute(parser, "spread_version"));
        // A bookmarks-only download never downgrades a whole issue already on the device.
        boolean full = !bookmarksOnly || (stored != null && stored.getPartialContent() == AbstractCatalogData.PartialContent.Full);
        // For example, bookmarksOnly with a stored Full issue keeps Full, while bookmarksOnly with
        // nothing stored gives Bookmarks.
        newCatalog.setPartialContent(full ? AbstractCatalogData.PartialContent.Full : AbstractCatalogData.PartialContent.Bookmarks);
        if (stored != null) {
            // Each reload raises the content version by one over the stored row, and a first load
            // keeps Catalog's default.
            newCatalog.setContentVersion(stored.getContentVersion() + 1);
            newCatalog.setAutoDeletePrevention(stored.getAutoDeletePrevention());
            // Pages already recorded on the device stay recorded, so a later page download fetches
            // only the pages not yet stored.
            for (int page : stored.getDownloadedPages()) {
                newCatalog.setPageDownloaded(page);
            }
        }
        return newCatalog;
    }

    private Article readArticle(XmlPullParser parser, Catalog newCatalog) throws XmlPullParserException, IOException {
        Article article = new Article();
        article.setCustomer(customer);
        article.setCatalogNumber(catalog);
        article.setFolderID(newCatalog.getFolderId());
        article.setCatalog(newCatalog);
        article.setRefID(parser.getAttributeValue(null, "refid"));
        article.setPage(intAttribute(parser, "page"));
        article.setExternalId(parser.getAttributeValue(null, "external_id"));
        String published = parser.getAttributeValue(null, "published");
        // An article without its own published date takes the issue's date.
        article.setPublished(published != null ? published : newCatalog.getPublished());
        article.setCategoryName(parser.getAttributeValue(null, "category"));
        article.setCategoryNumber(parser.getAttributeValue(null, "category_number"));

        List<Article.Byline> bylines = new ArrayList<>();
        List<Image> images = new ArrayList<>();
        List<Image> landscape = new ArrayList<>();
        List<Image> portrait = new ArrayList<>();
        List<Image> square = new ArrayList<>();
        List<NarratedArticle> narrated = new ArrayList<>();
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            switch (parser.getName()) {
                case "title":
                    // nextText reads the text and leaves the parser on the element's end tag,
                    // which the loop's next nextTag steps past.
                    article.setTitle(parser.nextText());
                    break;
                case "supertitle":
                    article.setSupertitle(parser.nextText());
                    break;
                case "subtitle":
                    article.setSubtitle(parser.nextText());
                    break;
                case "blurb":
                    article.setBlurb(parser.nextText());
                    break;
                case "content":
                    String content = parser.nextText();
                    article.setContent(content);
                    // Content and raw content start out as the same text.
                    article.setRawContent(content);
                    break;
                case "byline":
                    bylines.add(new Article.Byline(parser.getAttributeValue(null, "author"), parser.getAttributeValue(null, "email")));
                    // Byline, image and narration carry their data in attributes, and skip then
                    // consumes their body and end tag.
                    skip(parser);
                    break;
                case "image":
                    Image image = new Image(parser.getAttributeValue(null, "medium"), parser.getAttributeValue(null, "large"),
                            intAttribute(parser, "width"), intAttribute(parser, "height"), parser.getAttributeValue(null, "caption"));
                    String format = parser.getAttributeValue(null, "format");
                    images.add(image);
                    // Every image goes into the general list and into exactly one format list; a
                    // missing or unknown format counts as landscape.
                    if ("portrait".equals(format)) {
                        portrait.add(image);
                    } else if ("square".equals(format)) {
                        square.add(image);
                    } else {
                        landscape.add(image);
                    }
                    skip(parser);
                    break;
                case "narration":
                    // The narration is linked by the article's refid, which was set from the
                    // attribute before the children were read.
                    narrated.add(new NarratedArticle(article.getRefID(), parser.getAttributeValue(null, "media_id"),
                            parser.getAttributeValue(null, "title"), parser.getAttributeValue(null, "audio"), intAttribute(parser, "duration")));
                    skip(parser);
                    break;
                default:
                    skip(parser);
            }
        }
        article.setBylines(bylines);
        article.setImages(images);
        article.setLandscapeImages(landscape);
        article.setPortraitImages(portrait);
        article.setSquareImages(square);
        article.setNarratedArticles(narrated);
        return article;
    }

    /**
     * A missing or non-numeric attribute gives 0; for example, " 12 " gives 12 and "12px" gives 0.
     */
    private static int intAttribute(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Skips the element the parser is on, with everything inside it.
     */
    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Starts at depth 1 because the parser stands on the element's start tag, and the matching
        // end tag brings the depth to 0. For example, <a><b/></a> goes 1, 2, 1, 0.
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }
}
