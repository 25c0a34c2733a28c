/*
 * An immutable pair of the page a link belongs to and the URL it opens. The constructor sets both
 * once and they are only read afterwards.
 */
package com.velrotor.reader.base.model;

import java.io.Serializable;

/**
 * A hotspot on a page of an issue that opens a link.
 */
public class Enrichment implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int mPage;
    private final String mUrl;

    public Enrichment(int page, String url) {
        mPage = page;
        mUrl = url;
    }

    public int getPage() {
        return mPage;
    }

    public String getUrl() {
        return mUrl;
    }
}
