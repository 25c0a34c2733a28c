/*
 * Carries an article's identity, texts, authors, fact boxes, images in several aspect lists and
 * narrated article entries, plus a comparator that orders articles. Every field is filled through
 * plain setters with no checks or copying, so an Article is only as complete as the code that
 * filled it. Fields never set stay null, or 0 for catalog number and page.
 * PublishedPageRefComparator sorts newest first by the published string, then by page, then by ref
 * id.
 */
package com.velrotor.reader.base.model;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

/**
 * One article of a downloaded issue, parsed from the issue XML and stored by DatabaseHelper. Read
 * back from the database it carries its Catalog.
 */
public class Article implements Serializable {

    /**
     * Declared explicitly so the serialized form does not depend on a version derived from the
     * class shape.
     */
    private static final long serialVersionUID = 1L;

    private long mArticleID = -1;
    private String mCustomer;
    private int mCatalogNumber;
    private String mFolderID;
    /**
     * Stays 0 until set, so an article without a page sorts ahead of page 1 within its date in the
     * comparator.
     */
    private int mPage;
    private String mRefID;
    private String mExternalId;
    private String mPublished;
    private String mCategoryName;
    private String mCategoryNumber;
    private String mTitle;
    private String mSupertitle;
    private String mSubtitle;
    private String mBlurb;
    private String mContent;
    private String mRawContent;
    /**
     * The list fields start null, and the setters store the caller's list itself, so later changes
     * to that list show through the getters.
     */
    private List<Byline> mBylines;
    private List<SubArticle> mSubArticles;
    private List<Image> mImages;
    private List<Image> mLandscapeImages;
    private List<Image> mPortraitImages;
    private List<Image> mSquareImages;
    private List<NarratedArticle> mNarratedArticles;
    private Catalog mCatalog;

    /**
     * Row id in the database, -1 until stored.
     */
    public long getArticleID() {
        return mArticleID;
    }

    public void setArticleID(long value) {
        mArticleID = value;
    }

    public String getCustomer() {
        return mCustomer;
    }

    public void setCustomer(String value) {
        mCustomer = value;
    }

    public int getCatalogNumber() {
        return mCatalogNumber;
    }

    public void setCatalogNumber(int value) {
        mCatalogNumber = value;
    }

    public String getFolderID() {
        return mFolderID;
    }

    public void setFolderID(String value) {
        mFolderID = value;
    }

    public int getPage() {
        return mPage;
    }

    public void setPage(int value) {
        mPage = value;
    }

    /**
     * The article's id within its issue.
     */
    public String getRefID() {
        return mRefID;
    }

    public void setRefID(String value) {
        mRefID = value;
    }

    /**
     * The article's id in the publisher's content system.
     */
    public String getExternalId() {
        return mExternalId;
    }

    public void setExternalId(String value) {
        mExternalId = value;
    }

    /**
     * Publication date, yyyy-MM-dd.
     */
    public String getPublished() {
        return mPublished;
    }

    public void setPublished(String value) {
        mPublished = value;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String value) {
        mCategoryName = value;
    }

    public String getCategoryNumber() {
        return mCategoryNumber;
    }

    public void setCategoryNumber(String value) {
        mCategoryNumber = value;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String value) {
        mTitle = value;
    }

    public String getSupertitle() {
        return mSupertitle;
    }

    public void setSupertitle(String value) {
        mSupertitle = value;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public void setSubtitle(String value) {
        mSubtitle = value;
    }

    public String getBlurb() {
        return mBlurb;
    }

    public void setBlurb(String value) {
        mBlurb = value;
    }

    /**
     * The article body as HTML prepared for the article view.
     */
    public String getContent() {
        return mContent;
    }

    public void setContent(String value) {
        mContent = value;
    }

    /**
     * The article body as HTML as the issue XML has it.
     */
    public String getRawContent() {
        return mRawContent;
    }

    public void setRawContent(String value) {
        mRawContent = value;
    }

    public List<Byline> getBylines() {
        return mBylines;
    }

    public void setBylines(List<Byline> value) {
        mBylines = value;
    }

    /**
     * Fact boxes of the article.
     */
    public List<SubArticle> getSubArticles() {
        return mSubArticles;
    }

    public void setSubArticles(List<SubArticle> value) {
        mSubArticles = value;
    }

    public List<Image> getImages() {
        return mImages;
    }

    public void setImages(List<Image> value) {
        mImages = value;
    }

    public List<Image> getLandscapeImages() {
        return mLandscapeImages;
    }

    public void setLandscapeImages(List<Image> value) {
        mLandscapeImages = value;
    }

    public List<Image> getPortraitImages() {
        return mPortraitImages;
    }

    public void setPortraitImages(List<Image> value) {
        mPortraitImages = value;
    }

    public List<Image> getSquareImages() {
        return mSquareImages;
    }

    public void setSquareImages(List<Image> value) {
        mSquareImages = value;
    }

    public List<NarratedArticle> getNarratedArticles() {
        return mNarratedArticles;
    }

    public void setNarratedArticles(List<NarratedArticle> value) {
        mNarratedArticles = value;
    }

    /**
     * The issue of the article, or null when it is not stored on the device.
     */
    public Catalog getCatalog() {
        return mCatalog;
    }

    public void setCatalog(Catalog catalog) {
        mCatalog = catalog;
    }

    /**
     * An author of the article.
     */
    public static class Byline implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Both values come from the constructor and cannot change afterwards; either may be null,
         * as nothing checks them.
         */
        private final String mAuthor;
        private final String mEmail;

        public Byline(String author, String email) {
            mAuthor = author;
            mEmail = email;
        }

        public String getAuthor() {
            return mAuthor;
        }

        public String getEmail() {
            return mEmail;
        }
    }

    /**
     * A fact box of the article, HTML content.
     */
    public static class SubArticle implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Held as given. SubArticle and Byline implement Serializable because serializing an
         * Article walks into its lists, and Java serialization fails with NotSerializableException
         * on any element that is not serializable.
         */
        private final String mContent;

        public SubArticle(String content) {
            mContent = content;
        }

        public String getContent() {
            return mContent;
        }
    }

    /**
     * Newest issue first; within an issue by page, then by ref id.
     */
    public static class PublishedPageRefComparator implements Comparator<Article> {
        @Override
        public int compare(Article a, Article b) {
            // The arguments are swapped so later dates sort first; with yyyy-MM-dd strings, text
            // order matches date order. Example: an article published a month after another
            // compares lower and so comes first. A missing published value compares as smallest,
            // so with the swap that article sorts after every dated article.
            int result = compareNullable(b.getPublished(), a.getPublished());
            if (result == 0) {
                // Integer.compare is used instead of subtraction, so page numbers near the int
                // limits cannot overflow into the wrong sign. Example: pages 3 and 12 on the same
                // date give -1, so page 3 comes first.
                result = Integer.compare(a.getPage(), b.getPage());
            }
            if (result == 0) {
                // Ref ids compare as text, not as numbers: for ref ids "10" and "9", "10" comes
                // first because '1' is less than '9'. A null ref id sorts before any non-null one.
                result = compareNullable(a.getRefID(), b.getRefID());
            }
            return result;
        }

        /**
         * Orders null before any string and treats two nulls as equal, so a missing date or ref id
         * never throws and the ordering stays consistent. For example, compareNullable(null, "x")
         * is -1 and compareNullable("x", null) is 1.
         */
        private static int compareNullable(String a, String b) {
            if (a == null) {
                return b == null ? 0 : -1;
            }
            return b == null ? 1 : a.compareTo(b);
        }
    }
}
