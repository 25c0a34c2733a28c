/*
 * Records one downloaded template package for a customer and folder: its hash and the directory it
 * was unpacked to. All fields are final and set only in the constructor, so a newer package means
 * a new TemplatePackage rather than a change to this one.
 */
package com.velrotor.reader.base.model;

import java.io.Serializable;

/**
 * The downloaded HTML templates the article view renders a folder's articles with: where they
 * were unpacked (path) and the hash of the package, to tell when the server has a newer one.
 */
public class TemplatePackage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String mCustomer;
    private final String mFolderID;
    private final String mHash;
    private final String mPath;

    public TemplatePackage(String customer, String folderID, String hash, String path) {
        mCustomer = customer;
        mFolderID = folderID;
        mHash = hash;
        mPath = path;
    }

    public String getCustomer() {
        return mCustomer;
    }

    public String getFolderID() {
        return mFolderID;
    }

    public String getHash() {
        return mHash;
    }

    public String getPath() {
        return mPath;
    }
}
