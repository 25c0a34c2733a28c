/*
 * Describes one image rendition by URL and pixel size, and picks the largest or smallest rendition
 * in a list by width times height. Instances come only from Moshi, since the no-argument
 * constructor is private.
 */
package com.velrotor.reader.base.model;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * One rendition of a front page image; an issue or section front page comes in several
 * resolutions.
 */
public class ProvisionalImage implements Serializable {

    private static final long serialVersionUID = 1L;

    @Json(name = "url")
    private String mUrl;
    @Json(name = "width")
    private int mWidth;
    @Json(name = "height")
    private int mHeight;

    private ProvisionalImage() {
    }

    public String getUrl() {
        return mUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * The image with the most pixels, or null for a null or empty list.
     */
    static ProvisionalImage largest(List<ProvisionalImage> images) {
        ProvisionalImage largest = null;
        if (images != null) {
            for (ProvisionalImage image : images) {
                // The strict comparison keeps the first of equal sizes, so for 800x600 and 600x800
                // the first is returned. For 800x600 and 1600x1200 the second is returned,
                // 1,920,000 pixels against 480,000.
                if (largest == null || image.pixels() > largest.pixels()) {
                    largest = image;
                }
            }
        }
        return largest;
    }

    /**
     * The image with the fewest pixels, or null for a null or empty list.
     */
    static ProvisionalImage smallest(List<ProvisionalImage> images) {
        ProvisionalImage smallest = null;
        if (images != null) {
            for (ProvisionalImage image : images) {
                if (smallest == null || image.pixels() < smallest.pixels()) {
                    smallest = image;
                }
            }
        }
        return smallest;
    }

    private long pixels() {
        // Widened to long before multiplying, so large sizes cannot overflow int: 50000 x 50000 is
        // 2,500,000,000, above Integer.MAX_VALUE.
        return (long) mWidth * mHeight;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProvisionalImage)) return false;
        ProvisionalImage that = (ProvisionalImage) o;
        // Compares the URL and both sizes, matching hashCode; ProvisionalItem's equals uses this
        // when it compares image lists.
        return mWidth == that.mWidth && mHeight == that.mHeight && Objects.equals(mUrl, that.mUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mUrl, mWidth, mHeight);
    }
}
