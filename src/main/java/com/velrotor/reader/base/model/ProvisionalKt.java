/*
 * Models the issue list reply and its entries. Moshi reads them through the @Json names into the
 * private no-argument constructors, and app code can build them with the full constructors. The
 * outer class keeps the request echo and the item list. Each ProvisionalItem carries the server
 * fields plus three transient fields that the app sets later. A null item list or section list
 * becomes an empty list in its getter, while the image list may stay null because the
 * ProvisionalImage helpers accept that. Dates stay yyyy-MM-dd text until they are formatted for
 * display.
 */
package com.velrotor.reader.base.model;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * A provisional list as the content server sends it: the request it answers (date, offset and
 * direction from that date) and the issues found, newest first.
 */
public class ProvisionalKt implements Serializable {

    private static final long serialVersionUID = 1L;

    @Json(name = "generated")
    private String mGenerated;
    @Json(name = "date")
    private String mDate;
    @Json(name = "date_offset")
    private int mDateOffset;
    @Json(name = "date_direction")
    private String mDateDirection;
    /**
     * The count as the server reports it; nothing here checks it against the size of the item
     * list.
     */
    @Json(name = "count")
    private int mCount;
    @Json(name = "items")
    private List<ProvisionalItem> mProvisionalItems;

    /**
     * For Moshi, which sets the fields by reflection; fields missing from the reply keep their
     * defaults of null or 0.
     */
    private ProvisionalKt() {
    }

    public ProvisionalKt(String generated, String date, int dateOffset, String dateDirection, int count,
                         List<ProvisionalItem> provisionalItems) {
        mGenerated = generated;
        mDate = date;
        mDateOffset = dateOffset;
        mDateDirection = dateDirection;
        mCount = count;
        mProvisionalItems = provisionalItems;
    }

    public String getGenerated() {
        return mGenerated;
    }

    public String getDate() {
        return mDate;
    }

    public int getDateOffset() {
        return mDateOffset;
    }

    public String getDateDirection() {
        return mDateDirection;
    }

    public int getCount() {
        return mCount;
    }

    /**
     * Never null: a reply without items gives an empty list.
     */
    public List<ProvisionalItem> getProvisionalItems() {
        // When a list is present it is returned itself, so changes a caller makes reach this
        // object.
        return mProvisionalItems != null ? mProvisionalItems : Collections.emptyList();
    }

    /**
     * One issue (customer and catalog number) with what the kiosk shows of it before it is
     * downloaded: title, publication date (yyyy-MM-dd), front page images and section front pages.
     * Equal when every field the server sent is equal.
     */
    public static class ProvisionalItem implements Serializable {

        private static final long serialVersionUID = 1L;

        @Json(name = "customer")
        private String mCustomer;
        @Json(name = "catalog")
        private int mCatalog;
        @Json(name = "folder_id")
        private long mFolderId;
        @Json(name = "spread_version")
        private int mSpreadVersion;
        @Json(name = "pages")
        private int mPages;
        @Json(name = "publication_date")
        private String mPublicationDate;
        @Json(name = "available_from")
        private String mAvailableFrom;
        @Json(name = "available_to")
        private String mAvailableTo;
        @Json(name = "title")
        private String mTitle;
        @Json(name = "title_no_date")
        private String mTitleWithNoDate;
        @Json(name = "image_alternatives")
        private List<ProvisionalImage> mImageAlternatives;
        @Json(name = "section_frontpages")
        private List<ProvisionalSectionFrontPage> mFrontPages;
        @Json(name = "from_titles")
        private boolean mFromTitles;
        @Json(name = "replaces")
        private List<ProvisionalReplace> mReplaceList;
        @Json(name = "payload")
        private String mPayload;

        /* Set by the app, not sent by the server */
        private transient boolean mShowNewBadge;
        /**
         * transient keeps these out of Java serialization, and Moshi skips transient fields too,
         * so they are false or null after either kind of read and must be set again.
         */
        private transient boolean mCanThisReplaceAnExistingCatalog;
        private transient Teaser mTopStory;

        /**
         * For Moshi: the server fields are filled by reflection, and the transient ones stay at
         * their defaults.
         */
        private ProvisionalItem() {
        }

        public ProvisionalItem(String customer, int catalog, long folderId, int spreadVersion, int pages,
                               String publicationDate, String availableFrom, String availableTo, String title,
                               String titleWithNoDate, List<ProvisionalImage> imageAlternatives,
                               List<ProvisionalSectionFrontPage> frontPages, boolean fromTitles,
                               List<ProvisionalReplace> replaceList, String payload) {
            mCustomer = customer;
            mCatalog = catalog;
            mFolderId = folderId;
            mSpreadVersion = spreadVersion;
            mPages = pages;
            mPublicationDate = publicationDate;
            mAvailableFrom = availableFrom;
            mAvailableTo = availableTo;
            mTitle = title;
            mTitleWithNoDate = titleWithNoDate;
            mImageAlternatives = imageAlternatives;
            mFrontPages = frontPages;
            mFromTitles = fromTitles;
            mReplaceList = replaceList;
            mPayload = payload;
        }

        public String getCustomer() {
            return mCustomer;
        }

        public int getCatalog() {
            return mCatalog;
        }

        public long getFolderId() {
            return mFolderId;
        }

        public int getSpreadVersion() {
            return mSpreadVersion;
        }

        public int getPages() {
            return mPages;
        }

        /**
         * yyyy-MM-dd
         */
        public String getPublicationDate() {
            return mPublicationDate;
        }

        public String getAvailableFrom() {
            return mAvailableFrom;
        }

        public String getAvailableTo() {
            return mAvailableTo;
        }

        public String getTitle() {
            return mTitle;
        }

        /**
         * The publication's name without the issue date; the title when the server sent none.
         */
        public String getTitleWithNoDate() {
            return mTitleWithNoDate != null ? mTitleWithNoDate : mTitle;
        }

        /**
         * True for issues of titles that are not dated editions (magazines, supplements): their
         * date is not shown.
         */
        public boolean isFromTitles() {
            return mFromTitles;
        }

        /**
         * The opaque value the server uses to find issues related to this one.
         */
        public String getPayload() {
            return mPayload;
        }

        /**
         * May be null when the server sent no alternatives; the front page helpers below accept
         * that and then return null.
         */
        public List<ProvisionalImage> getImageAlternatives() {
            return mImageAlternatives;
        }

        /**
         * Section front pages in page order, never null.
         */
        public List<ProvisionalSectionFrontPage> getFrontPages() {
            return mFrontPages != null ? mFrontPages : Collections.emptyList();
        }

        /**
         * Issues this one replaces, or null.
         */
        public List<ProvisionalReplace> getReplaceList() {
            return mReplaceList;
        }

        public ProvisionalImage getLargestFrontPage() {
            // Compares by pixel count, and of two images with the same size the earlier one in the
            // list is returned.
            return ProvisionalImage.largest(mImageAlternatives);
        }

        public ProvisionalImage getSmallestFrontPage() {
            return ProvisionalImage.smallest(mImageAlternatives);
        }

        /**
         * URL of the largest front page image, or null without images.
         */
        public String getCoverImageUrl() {
            // Goes through getLargestFrontPage, so the cover is always the rendition with the most
            // pixels, whatever the list order.
            ProvisionalImage largest = getLargestFrontPage();
            return largest != null ? largest.getUrl() : null;
        }

        /**
         * The publication date in the device locale's medium style, e.g. "15.05.2024".
         */
        public String getFormattedPublicationDate() {
            return formatPublicationDate(DateFormat.MEDIUM);
        }

        /**
         * The publication date in the device locale's full style, e.g. "Mittwoch, 15. Mai 2024".
         */
        public String getFormattedPublicationDateDetailed() {
            return formatPublicationDate(DateFormat.FULL);
        }

        private String formatPublicationDate(int style) {
            // A missing date gives empty text rather than null, so the result can go straight into
            // a label.
            if (mPublicationDate == null) {
                return "";
            }
            try {
                // Parsed with Locale.US because the server format is fixed; the output style and
                // language follow the device locale.
                SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                return DateFormat.getDateInstance(style).format(parser.parse(mPublicationDate));
            } catch (ParseException e) {
                // Text that is not yyyy-MM-dd is shown as the server sent it.
                return mPublicationDate;
            }
        }

        public boolean getShowNewBadge() {
            return mShowNewBadge;
        }

        /**
         * Only app code sets this. It is transient and left out of equals and hashCode, so
         * toggling it never changes whether two items are equal.
         */
        public void setShowNewBadge(boolean showNewBadge) {
            mShowNewBadge = showNewBadge;
        }

        public boolean getCanThisReplaceAnExistingCatalog() {
            return mCanThisReplaceAnExistingCatalog;
        }

        /**
         * Like the badge, it is set only by app code, is ignored by equals and is lost when the
         * item is serialized.
         */
        public void setCanThisReplaceAnExistingCatalog(boolean canThisReplaceAnExistingCatalog) {
            mCanThisReplaceAnExistingCatalog = canThisReplaceAnExistingCatalog;
        }

        /**
         * The top story teaser of the issue, when the repository attached one.
         */
        public Teaser getTopStory() {
            return mTopStory;
        }

        /**
         * The teaser lives only in memory: the field is transient, so a serialized item comes back
         * without it.
         */
        public void setTopStory(Teaser topStory) {
            mTopStory = topStory;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ProvisionalItem)) return false;
            ProvisionalItem that = (ProvisionalItem) o;
            // Compares every server field, including the nested lists through their own equals,
            // but none of the transient fields. A reply that differs in any field, such as a new
            // spread version, gives an unequal item.
            return mCatalog == that.mCatalog && mFolderId == that.mFolderId
                    && mSpreadVersion == that.mSpreadVersion && mPages == that.mPages
                    && mFromTitles == that.mFromTitles && Objects.equals(mCustomer, that.mCustomer)
                    && Objects.equals(mPublicationDate, that.mPublicationDate)
                    && Objects.equals(mAvailableFrom, that.mAvailableFrom)
                    && Objects.equals(mAvailableTo, that.mAvailableTo) && Objects.equals(mTitle, that.mTitle)
                    && Objects.equals(mTitleWithNoDate, that.mTitleWithNoDate)
                    && Objects.equals(mImageAlternatives, that.mImageAlternatives)
                    && Objects.equals(mFrontPages, that.mFrontPages)
                    && Objects.equals(mReplaceList, that.mReplaceList) && Objects.equals(mPayload, that.mPayload);
        }

        @Override
        public int hashCode() {
            // Hashes exactly the fields that equals compares, so equal items always share a hash.
            return Objects.hash(mCustomer, mCatalog, mFolderId, mSpreadVersion, mPages, mPublicationDate,
                    mAvailableFrom, mAvailableTo, mTitle, mTitleWithNoDate, mImageAlternatives, mFrontPages,
                    mFromTitles, mReplaceList, mPayload);
        }

        @Override
        public String toString() {
            // A short form for logs that shows only customer/catalog, date and title.
            return "ProvisionalItem{" + mCustomer + "/" + mCatalog + ", " + mPublicationDate + ", " + mTitle + "}";
        }
    }
}
