/*
 * Holds one article image's two URLs, its size and its caption, all fixed at construction.
 * getImageURL picks the URL to load, and getImageLocation maps any URL to a stable local file
 * path.
 */
package com.velrotor.reader.base.model;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * An article image in two sizes (medium and large URL) with its size and caption. Downloaded
 * copies are kept in the storage under getImageLocation(url).
 */
public class Image implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Folder, relative to the storage root, of downloaded article images */
    public static final String IMAGE_FOLDER = "article_images";

    private String mMedium;
    private String mLarge;
    private int mWidth;
    private int mHeight;
    private String mCaption;

    public Image(String medium, String large, int width, int height, String caption) {
        mMedium = medium;
        mLarge = large;
        mWidth = width;
        mHeight = height;
        mCaption = caption;
    }

    public String getMedium() {
        return mMedium;
    }

    public String getLarge() {
        return mLarge;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getCaption() {
        return mCaption;
    }

    /**
     * The large URL when asked for and present, else the medium one (and the other way round).
     */
    public String getImageURL(boolean large) {
        // For example, getImageURL(true) with only a medium URL returns the medium one, and with
        // both URLs null the result is null.
        if (large) {
            return mLarge != null ? mLarge : mMedium;
        }
        return mMedium != null ? mMedium : mLarge;
    }

    /**
     * Path, relative to the storage root, of the downloaded copy of the image at this URL; the same
     * URL always gives the same path.
     */
    public String getImageLocation(String imageUrl) {
        // Uses none of the object's fields. The name is the name-based UUID of the URL's UTF-8
        // bytes, so the medium and the large URL of one image get different files.
        return IMAGE_FOLDER + "/" + UUID.nameUUIDFromBytes(imageUrl.getBytes(StandardCharsets.UTF_8));
    }
}
