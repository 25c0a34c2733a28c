/*
 * Holds one section front page parsed from JSON: the page number, title and image alternatives,
 * filled from the keys page, title and image_alternatives. Equality and hashing cover all three
 * fields, so two parsed pages with the same data compare equal.
 */
package com.velrotor.reader.base.model;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * The front page of one section of an issue: the page it is on and its image in several
 * resolutions.
 */
public class ProvisionalSectionFrontPage implements Serializable {

    private static final long serialVersionUID = 1L;

    @Json(name = "page")
    private int mPageNumber;
    @Json(name = "title")
    private String mTitle;
    @Json(name = "image_alternatives")
    private List<ProvisionalImage> mImages;

    /**
     * Private, so callers do not build instances; the fields get their values when the object is
     * filled from JSON.
     */
    private ProvisionalSectionFrontPage() {
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public String getTitle() {
        return mTitle;
    }

    public List<ProvisionalImage> getImages() {
        return mImages;
    }

    /**
     * The largest rendition, or null when the page has no images.
     */
    public ProvisionalImage findImageWithHighestResolution() {
        return ProvisionalImage.largest(mImages);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ProvisionalSectionFrontPage)) return false;
        ProvisionalSectionFrontPage that = (ProvisionalSectionFrontPage) o;
        // The image lists compare element by element in order, so the same images in a different
        // order make the pages unequal.
        return mPageNumber == that.mPageNumber && Objects.equals(mTitle, that.mTitle)
                && Objects.equals(mImages, that.mImages);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mPageNumber, mTitle, mImages);
    }
}
