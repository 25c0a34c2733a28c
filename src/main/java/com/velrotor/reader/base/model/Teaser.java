/*
 * Holds one article teaser parsed from JSON and picks the single image a card shows. getImage
 * chooses the landscape image, then the first square one, then the portrait one. getImageURL,
 * getImageWidth, getImageHeight and hasImage all go through it, so they always describe the same
 * image. The read flag is kept only in memory and is not part of the JSON or the serialized form.
 */
package com.velrotor.reader.base.model;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.List;

/**
 * The teaser of one article of an issue, as the content server lists them for the mobile edition
 * and the article teaser module: where the article is (customer, catalog, page, refID), its texts
 * and its images.
 */
public class Teaser implements Serializable {

    private static final long serialVersionUID = 1L;

    @Json(name = "customer")
    private String mCustomer;
    @Json(name = "catalog")
    private int mCatalog;
    @Json(name = "page")
    private int mPage;
    @Json(name = "refid")
    private String mRefID;
    @Json(name = "category")
    private String mCategory;
    @Json(name = "published")
    private String mPublished;
    @Json(name = "title")
    private String mTitle;
    @Json(name = "blurb")
    private String mBlurb;
    @Json(name = "landscape_image")
    private TeaserImage mLandscapeImage;
    @Json(name = "square_images")
    private List<TeaserImage> mSquareImages;
    @Json(name = "portrait_image")
    private TeaserImage mPortraitImage;
    @Json(name = "narrated_articles")
    private List<NarratedArticle> mNarratedArticles;

    /* Set by the app: the article has been opened */
    private transient boolean mRead;

    public String getCustomer() {
        return mCustomer;
    }

    public int getCatalog() {
        return mCatalog;
    }

    public int getPage() {
        return mPage;
    }

    public String getRefID() {
        return mRefID;
    }

    public String getCategory() {
        return mCategory;
    }

    /**
     * Publication time, "yyyy-MM-dd HH:mm:ss" or just "yyyy-MM-dd".
     */
    public String getPublished() {
        return mPublished;
    }

    /**
     * The day part of published (yyyy-MM-dd).
     */
    public String getPublishedDate() {
        // A value of 10 or more characters keeps only its first 10, so a 19-character timestamp
        // loses its time part; a null or shorter value comes back unchanged.
        if (mPublished == null || mPublished.length() < 10) {
            return mPublished;
        }
        return mPublished.substring(0, 10);
    }

    public String getTitle() {
        return mTitle;
    }

    public String getBlurb() {
        return mBlurb;
    }

    public TeaserImage getLandscapeImage() {
        return mLandscapeImage;
    }

    public List<TeaserImage> getSquareImages() {
        return mSquareImages;
    }

    public TeaserImage getPortraitImage() {
        return mPortraitImage;
    }

    public List<NarratedArticle> getNarratedArticles() {
        return mNarratedArticles;
    }

    /**
     * The field is transient, so this flag is false again after Java deserialization, and Moshi
     * neither reads nor writes it.
     */
    public boolean isRead() {
        return mRead;
    }

    public void setRead(boolean read) {
        mRead = read;
    }

    /**
     * The image a card shows: the landscape image, else the first square one, else the portrait
     * one; null when the teaser has none.
     */
    private TeaserImage getImage() {
        if (mLandscapeImage != null) {
            return mLandscapeImage;
        }
        // An empty square list is treated like a missing one and falls through to the portrait
        // image.
        if (mSquareImages != null && !mSquareImages.isEmpty()) {
            return mSquareImages.get(0);
        }
        // May be null, which the public image getters turn into null or 0.
        return mPortraitImage;
    }

    public String getImageURL() {
        TeaserImage image = getImage();
        return image != null ? image.getUrl() : null;
    }

    public float getImageWidth() {
        TeaserImage image = getImage();
        // Returns 0f when there is no image, and also when the chosen image has width 0.
        return image != null ? image.getWidth() : 0f;
    }

    public float getImageHeight() {
        TeaserImage image = getImage();
        return image != null ? image.getHeight() : 0f;
    }

    public boolean hasImage() {
        String url = getImageURL();
        // A null or empty URL counts as no image even when an image object was chosen; the other
        // images are not tried then, since getImage stops at the first non-null object.
        return url != null && !url.isEmpty();
    }

    /**
     * One image of a teaser with its size in pixels.
     */
    public static class TeaserImage implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * url, width and height come from the JSON keys of the same names; width and height stay 0
         * when a key is absent.
         */
        @Json(name = "url")
        private String mUrl;
        @Json(name = "width")
        private float mWidth;
        @Json(name = "height")
        private float mHeight;

        public String getUrl() {
            return mUrl;
        }

        public float getWidth() {
            return mWidth;
        }

        public float getHeight() {
            return mHeight;
        }
    }
}
