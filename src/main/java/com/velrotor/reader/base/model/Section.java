/*
 * Describes a named range of issue pages and finds which section of a list holds a given page.
 */
package com.velrotor.reader.base.model;

import java.io.Serializable;
import java.util.List;

/**
 * A section of an issue: a name and the pages from firstPage to lastPage (inclusive).
 */
public class Section implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String mName;
    private final int mFirstPage;
    private final int mLastPage;

    public Section(String name, int firstPage, int lastPage) {
        mName = name;
        mFirstPage = firstPage;
        mLastPage = lastPage;
    }

    public String getName() {
        return mName;
    }

    public int getFirstPage() {
        return mFirstPage;
    }

    public int getLastPage() {
        return mLastPage;
    }

    public boolean containsPage(int page) {
        // Both ends count: for a section from 5 to 8, pages 5 and 8 match and 4 and 9 do not; when
        // lastPage is below firstPage, no page matches.
        return page >= mFirstPage && page <= mLastPage;
    }

    /**
     * The first section holding the page, or null (also for a null list).
     */
    public static Section getSectionWithPage(List<Section> sections, int page) {
        if (sections != null) {
            // When ranges overlap, the earlier section in the list wins.
            for (Section section : sections) {
                if (section.containsPage(page)) {
                    return section;
                }
            }
        }
        return null;
    }
}
