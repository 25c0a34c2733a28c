/*
 * Pairs a section's display name with its number, which is kept as text. Both are fixed at
 * construction, and toString returns only the name, so list views can show the object directly.
 */
package com.velrotor.reader.base.model;

import java.io.Serializable;

/**
 * The category (newspaper section, e.g. "Sport") of the articles on a page.
 */
public class Category implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String mName;
    private final String mNumber;

    public Category(String name, String number) {
        mName = name;
        mNumber = number;
    }

    public String getName() {
        return mName;
    }

    public String getNumber() {
        return mNumber;
    }

    @Override
    public String toString() {
        return mName;
    }
}
