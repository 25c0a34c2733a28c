/*
 * Holds one bookmark and turns it into and out of the sync server's JSON. toJson and json2bookmark
 * share the same five keys, so a bookmark written by one is read back by the other with the same
 * ids and status. The status is the only field that can change, and equals and hashCode leave it
 * out, so a bookmark keeps its place in a set or map as it moves from NEW to SYNCED or DELETE.
 */
package com.velrotor.reader.base.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.Objects;

/**
 * A bookmarked article, identified by customer, catalog, page and ref id. With cloud bookmarks the
 * status tracks the sync: NEW until the server has it, SYNCED after, DELETE until the server knows
 * of the removal. Equal when the four ids are.
 */
public class Bookmark implements Serializable {

    /**
     * A fixed value for Java serialization, so copies stored earlier stay readable while the
     * fields remain compatible.
     */
    private static final long serialVersionUID = 1L;

    public enum BookmarkStatus {
        NEW,
        SYNCED,
        DELETE
    }

    /**
     * These keys are shared by toJson and json2bookmark, so changing one changes both directions
     * at once.
     */
    private static final String JSON_CUSTOMER = "customer";
    private static final String JSON_CATALOG = "catalog";
    private static final String JSON_PAGE = "page";
    private static final String JSON_REFID = "refid";
    private static final String JSON_STATUS = "status";

    private final String mCustomer;
    private final int mCatalog;
    private final int mPage;
    private final String mRefID;
    private BookmarkStatus mStatus;

    /**
     * A bookmark made on the device starts as NEW because the server does not have it yet.
     */
    public Bookmark(String customer, int catalog, int page, String refID) {
        this(customer, catalog, page, refID, BookmarkStatus.NEW);
    }

    public Bookmark(String customer, int catalog, int page, String refID, BookmarkStatus status) {
        mCustomer = customer;
        mCatalog = catalog;
        mPage = page;
        mRefID = refID;
        mStatus = status;
    }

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

    public BookmarkStatus getStatus() {
        return mStatus;
    }

    public void setStatus(BookmarkStatus status) {
        mStatus = status;
    }

    /**
     * The bookmark as sent to the sync server: {"customer", "catalog", "page", "refid", "status"}.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(JSON_CUSTOMER, mCustomer);
        json.put(JSON_CATALOG, mCatalog);
        json.put(JSON_PAGE, mPage);
        json.put(JSON_REFID, mRefID);
        json.put(JSON_STATUS, mStatus.name());
        return json;
    }

    /**
     * A bookmark of the sync server's reply; a missing status counts as SYNCED, the server has it.
     */
    public static Bookmark json2bookmark(JSONObject json) throws JSONException {
        // optString falls back to SYNCED only when the key is absent. A value that is present but
        // is not an enum name makes valueOf throw IllegalArgumentException, not JSONException.
        BookmarkStatus status = BookmarkStatus.valueOf(json.optString(JSON_STATUS, BookmarkStatus.SYNCED.name()));
        // getString and getInt throw JSONException when a key is missing, so a server bookmark
        // lacking any of the four ids is rejected instead of being built with defaults.
        return new Bookmark(json.getString(JSON_CUSTOMER), json.getInt(JSON_CATALOG), json.getInt(JSON_PAGE),
                json.getString(JSON_REFID), status);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Bookmark)) return false;
        Bookmark that = (Bookmark) o;
        // Status is not compared, so a SYNCED copy from the server equals the local NEW bookmark
        // with the same ids.
        return mCatalog == that.mCatalog && mPage == that.mPage && Objects.equals(mCustomer, that.mCustomer)
                && Objects.equals(mRefID, that.mRefID);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, which keeps hash-based collections
        // consistent.
        return Objects.hash(mCustomer, mCatalog, mPage, mRefID);
    }

    @Override
    public String toString() {
        return "Bookmark{" + mCustomer + "/" + mCatalog + ", page " + mPage + ", " + mRefID + ", " + mStatus + "}";
    }
}
