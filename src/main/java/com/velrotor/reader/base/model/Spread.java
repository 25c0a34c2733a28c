/*
 * Models the one or two pages shown together and carries them between screens as a Parcelable.
 * writeToParcel writes leftPage then rightPage, and CREATOR reads them back in that same order, so
 * the two must stay in step.
 */
package com.velrotor.reader.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the page reader shows at once: one page, or two facing pages. Spreads with a left page
 * below -1 are interstitial ad spreads. Equal when both pages are.
 */
public class Spread implements Parcelable {

    /**
     * The page numbers of a spread; rightPage is 0 when the spread has a single page.
     */
    public static class Pages {
        public final int leftPage;
        public final int rightPage;

        public Pages(int leftPage, int rightPage) {
            this.leftPage = leftPage;
            this.rightPage = rightPage;
        }
    }

    public final Pages pages;

    public Spread(int leftPage, int rightPage) {
        pages = new Pages(leftPage, rightPage);
    }

    public static final Creator<Spread> CREATOR = new Creator<Spread>() {
        @Override
        public Spread createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first int read becomes leftPage,
            // matching the write order.
            return new Spread(in.readInt(), in.readInt());
        }

        @Override
        public Spread[] newArray(int size) {
            return new Spread[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pages.leftPage);
        dest.writeInt(pages.rightPage);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Spread)) return false;
        Spread that = (Spread) o;
        return pages.leftPage == that.pages.leftPage && pages.rightPage == that.pages.rightPage;
    }

    @Override
    public int hashCode() {
        // Combines both pages, so Spread(2,3) hashes to 65 and Spread(3,2) to 95; equal spreads
        // always hash alike.
        return 31 * pages.leftPage + pages.rightPage;
    }

    @Override
    public String toString() {
        return "Spread[" + pages.leftPage + "," + pages.rightPage + "]";
    }
}
