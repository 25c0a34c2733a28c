/*
 * Immutable value object: the three strings are set once in the constructor and only read
 * afterwards, so an Ad can be shared or serialized as it is.
 */
package com.velrotor.reader.base.model;

import java.io.Serializable;

/**
 * An advertisement placed in an issue: its name, text and image.
 */
public class Ad implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String mName;
    private final String mText;
    private final String mImage;

    public Ad(String name, String text, String image) {
        mName = name;
        mText = text;
        mImage = image;
    }

    public String getName() {
        return mName;
    }

    public String getText() {
        return mText;
    }

    public String getImage() {
        return mImage;
    }
}
