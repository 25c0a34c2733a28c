/*
 * Downloads an RSS feed and turns each item element into one object. getFullRSSItems fetches the
 * URL, and parse walks the XML with a pull parser, filling the current item tag by tag and adding
 * it to the list when the item closes; formatPubDate normalises the date on the way. Objects come
 * only from parse or from a Parcel, because the no-argument constructor is private. The read flag
 * is the one value that changes after parsing, through hasBeenRead.
 */
package com.velrotor.reader.base.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Xml;

import com.velrotor.reader.base.network.URLHelper;
import com.velrotor.reader.base.utils.Utils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import okhttp3.Response;

/**
 * One item of an RSS feed (the live feed): guid, title, description, category, link, image and
 * publication time.
 */
public class FullRSS implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    /** Folder, relative to the storage root, of downloaded feed images */
    public static final String IMAGE_FOLDER = "rss_images";

    private static final String PUBLISHED_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * Reached both directly and through the getter. After parsing it holds the guid element or,
     * when the item had none, its link.
     */
    public String GUID;
    private String mTitle;
    private String mDescription;
    private String mCategory;
    private String mUrl;
    private String mImage;
    private String mPublished;
    /**
     * Not part of the feed. writeToParcel writes it, so a parcelled copy still knows the item was
     * seen.
     */
    private boolean mRead;

    private FullRSS() {
    }

    public String getGUID() {
        return GUID;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getCategory() {
        return mCategory;
    }

    /**
     * The link of the item.
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * URL of the item's image, or null.
     */
    public String getImage() {
        return mImage;
    }

    /**
     * Publication time in the device time zone, "yyyy-MM-dd HH:mm"; empty when the feed has none.
     */
    public String getPublished() {
        return mPublished;
    }

    /**
     * The day of publication, yyyy-MM-dd.
     */
    public String getPublishedDate() {
        // Takes the first ten characters, the date part of the yyyy-MM-dd HH:mm form. Shorter
        // text, including the empty value of an item without pubDate, is returned whole.
        return mPublished.length() >= 10 ? mPublished.substring(0, 10) : mPublished;
    }

    /**
     * The time of publication, HH:mm, or empty.
     */
    public String getPublishedTime() {
        // Index 11 skips the date and the space: a 16-character value gives its last five
        // characters, HH:mm. A value of 11 characters or fewer gives empty text.
        return mPublished.length() > 11 ? mPublished.substring(11) : "";
    }

    /**
     * Path, relative to the storage root, of the downloaded copy of an image of this feed.
     */
    public String getLocalImageName(String imageUrl) {
        // UUID.nameUUIDFromBytes turns the URL's bytes into a name-based UUID, so the same URL
        // always maps to the same 36-character file name and repeated downloads land on one file.
        // The name has no extension.
        return IMAGE_FOLDER + "/" + UUID.nameUUIDFromBytes(imageUrl.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Marks the item read and tells whether it had been read before.
     */
    public boolean hasBeenRead() {
        // The flag is set before returning, so the first call returns false and every later call
        // returns true. Calling it only to check the state also marks the item read.
        boolean read = mRead;
        mRead = true;
        return read;
    }

    /**
     * Downloads the feed at the URL and parses its items, in feed order.
     */
    public static Feed getFullRSSItems(String url) throws IOException {
        Response response = null;
        try {
            // parse reads the whole body before the finally block hands the response to
            // Utils.closeResponse, and that hand-off happens whether parsing succeeds or throws.
            response = URLHelper.getHttpResponse(url);
            InputStream in = response.body().byteStream();
            return new Feed(parse(in));
        } catch (XmlPullParserException e) {
            // Parser errors are wrapped so callers only deal with IOException; the URL is kept in
            // the message.
            throw new IOException("Invalid feed " + url, e);
        } finally {
            Utils.closeResponse(response);
        }
    }

    static List<FullRSS> parse(InputStream in) throws XmlPullParserException, IOException {
        List<FullRSS> items = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        // With namespace processing off, getName returns prefixed names such as media:content,
        // which is why the switch below matches the prefixed strings.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        // A null encoding lets the parser take the encoding from the XML declaration or use its
        // default.
        parser.setInput(in, null);
        // Stays null outside an item, so the channel's own title, link and description are never
        // taken for an item.
        FullRSS item = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("item".equals(name)) {
                    item = new FullRSS();
                    // Starts empty rather than null, so the published-date getters also work for
                    // items without pubDate.
                    item.mPublished = "";
                } else if (item != null) {
                    switch (name) {
                        case "guid":
                            // nextText reads the element's text and moves to its end tag; trim
                            // removes the whitespace that often surrounds feed values.
                            item.GUID = parser.nextText().trim();
                            break;
                        case "title":
                            item.mTitle = parser.nextText().trim();
                            break;
                        case "description":
                            item.mDescription = parser.nextText().trim();
                            break;
                        case "category":
                            item.mCategory = parser.nextText().trim();
                            break;
                        case "link":
                            item.mUrl = parser.nextText().trim();
                            break;
                        case "pubDate":
                            item.mPublished = formatPubDate(parser.nextText().trim());
                            break;
                        case "enclosure":
                        case "media:content":
                        case "media:thumbnail":
                            // The first image element wins; later enclosure or media tags of the
                            // same item do not overwrite it.
                            if (item.mImage == null) {
                                item.mImage = parser.getAttributeValue(null, "url");
                            }
                            break;
                    }
                }
            } else if (event == XmlPullParser.END_TAG && "item".equals(parser.getName()) && item != null) {
                // An item without a guid uses its link as its identity, which is still null when
                // the link is missing too.
                if (item.GUID == null) {
                    item.GUID = item.mUrl;
                }
                items.add(item);
                // Cleared so that tags between items are not applied to the finished item.
                item = null;
            }
        }
        return items;
    }

    /**
     * An RSS date (RFC 822, e.g. "Wed, 15 May 2024 10:00:00 +0200") as "yyyy-MM-dd HH:mm" in the
     * device time zone; text in another form is kept as it is.
     */
    private static String formatPubDate(String pubDate) {
        try {
            // Locale.US keeps English day and month names parseable on devices set to another
            // language.
            Date date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(pubDate);
            // The new formatter uses the device's default time zone, so a 10:00 +0200 time becomes
            // 08:00 on a device set to UTC.
            return new SimpleDateFormat(PUBLISHED_PATTERN, Locale.US).format(date);
        } catch (ParseException e) {
            // Unparsed text is stored as received, so it need not have the yyyy-MM-dd HH:mm shape
            // that the date and time getters expect.
            return pubDate;
        }
    }

    /**
     * The items of one download of a feed.
     */
    public static class Feed {
        private final List<FullRSS> mFullRSSItems;

        /**
         * Package-private, so only getFullRSSItems builds a feed, from the list that parse
         * returned.
         */
        Feed(List<FullRSS> fullRSSItems) {
            mFullRSSItems = fullRSSItems;
        }

        public List<FullRSS> getFullRSSItems() {
            return mFullRSSItems;
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a new field must be
     * added at the same position in both.
     */
    protected FullRSS(Parcel in) {
        GUID = in.readString();
        mTitle = in.readString();
        mDescription = in.readString();
        mCategory = in.readString();
        mUrl = in.readString();
        mImage = in.readString();
        mPublished = in.readString();
        // The read flag travels as an int, 1 for read and 0 for unread.
        mRead = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GUID);
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        dest.writeString(mCategory);
        dest.writeString(mUrl);
        dest.writeString(mImage);
        dest.writeString(mPublished);
        dest.writeInt(mRead ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable so Android can rebuild items and arrays from a Parcel.
     */
    public static final Creator<FullRSS> CREATOR = new Creator<FullRSS>() {
        @Override
        public FullRSS createFromParcel(Parcel in) {
            return new FullRSS(in);
        }

        @Override
        public FullRSS[] newArray(int size) {
            return new FullRSS[size];
        }
    };
}
