/*
 * Parses the JSON reply of an authentication request into error, message and reason fields plus a
 * set of media URLs. As a side effect it pushes user data, the user id type, the user id and the
 * id fields into the shared User state, then reinitializes every tracker. Bad JSON does not escape
 * the constructor; it is recorded as the error text, so isSuccessful() then returns false. The
 * backdrop getters choose a variant based on Screen capabilities.
 */
package com.velrotor.reader.base.model;

import com.velrotor.reader.base.tracking.AbstractTracker;
import com.velrotor.reader.base.tracking.TrackingUtilities;
import com.velrotor.reader.base.utils.L;
import com.velrotor.reader.base.utils.Screen;
import com.velrotor.reader.base.utils.User;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class AuthenticateResponse implements Serializable {

    private static final long serialVersionUID = 2958425402147064999L;

    public static final String PAGE = "[PAGE]";

    private static final String logTag = AuthenticateResponse.class.getSimpleName();

    private String mError = null;
    private String mMessage = null;
    private String mReason = null;

    /**
     * Never set from JSON; it stays false until setAuthorized is called.
     */
    private boolean mAuthorized = false;

    private JSONObject mJsonObject = null;

    private String mTeaser = null;
    private String mBackdrop = null;
    private String mBackdropWebpSmall = null;
    private String mBackdropWebpLarge = null;
    private String mBackdropJpgLarge = null;
    private String mVector = null;
    private String mArchive = null;

    /**
     * Builds a response directly without touching User or the trackers.
     */
    public AuthenticateResponse(String error, String message, String reason) {
        mError = error;
        mMessage = message;
        mReason = reason;
    }

    /**
     * Success means only that no error string was captured, from the JSON or from a parse failure.
     */
    public boolean isSuccessful() {
        return mError == null;
    }

    /* from JSON */
    public AuthenticateResponse(String json) throws IOException {

        try {
            mJsonObject = new JSONObject(json);
            L.d(logTag, "Auth response: " + mJsonObject.toString());

            mError = mJsonObject.optString("error", null);
            mMessage = mJsonObject.optString("message", null);
            mReason = mJsonObject.optString("reason", null);

            // All URL fields stay null when the reply has no urls object.
            JSONObject urls = mJsonObject.optJSONObject("urls");

            if (null != urls) {

                mTeaser = urls.optString("teaser", null);
                mBackdrop = urls.optString("backdrop", null);
                mBackdropWebpSmall = urls.optString("backdrop_1024webp", null);
                mBackdropWebpLarge = urls.optString("backdrop_2048webp", null);
                mBackdropJpgLarge = urls.optString("backdrop_1536jpg", null);
                mVector = urls.optString("vector", null);
                mArchive = urls.optString("archive", null);
            }

            JSONObject userData = mJsonObject.optJSONObject("user_data");
            if (null != userData) {
                // The access type replaces the top-level reason when present, otherwise the reason
                // is kept.
                mReason = userData.optString("access_type", mReason);
            }
            // Runs whether or not user_data exists, so User may receive null here.
            User.setUserData(userData);

            if (isSuccessful()) {

                // User identity is written only for successful replies, and the type falls back to
                // User.CLIENT_TYPE.
                User.setUserIdType(mJsonObject.optString("user_id_type", User.CLIENT_TYPE));

                JSONArray userIdFields = mJsonObject.optJSONArray("user_id_fields");
                if (userIdFields != null && userIdFields.length() > 0) {
                    // Only the first entry of user_id_fields is stored.
                    User.setUserIdData(userIdFields.optString(0));

                    // This pass runs before the user id is set. The loop below runs again after
                    // it, so trackers end up seeing the new id.
                    for (AbstractTracker tracker : TrackingUtilities.INSTANCE.getTrackers()) {
                        tracker.reinitialize();
                    }
                }
                User.setUserId(mJsonObject.optString("user_id", ""));

                for (AbstractTracker tracker : TrackingUtilities.INSTANCE.getTrackers()) {
                    tracker.reinitialize();
                }
            }

        } catch (JSONException e) {
            L.e(logTag, "JSONException: " + e.getMessage(), e);
            L.e(logTag, "JSON data was : " + json);
            // The exception text becomes mError, so callers see a failed response.
            mError = "JSONException: " + e.getMessage();
        }

    }

    public final String getBackdrop() {
        // Example: with large JPG enabled and backdrop_1536jpg present, that URL wins. Otherwise
        // the plain backdrop is returned, which may be null.
        if (Screen.useLargeJpg() && mBackdropJpgLarge != null) {
            return mBackdropJpgLarge;
        }
        return mBackdrop;
    }

    public final String getWebpBackdrop() {
        // Returns null when WebP is off or no WebP URL exists. When the large variant is allowed
        // but missing, it falls back to the 1024 variant.
        if (Screen.useWebP()) {
            if (mBackdropWebpLarge != null && Screen.useLargeWebP()) {
                return mBackdropWebpLarge;
            }
            if (mBackdropWebpSmall != null) {
                return mBackdropWebpSmall;
            }
        }
        return null;
    }

    public final String getArchive() {
        return mArchive;
    }

    public final String getError() {
        return mError;
    }

    public final JSONObject getJsonObject() {
        return mJsonObject;
    }

    public final String getMessage() {
        return mMessage;
    }

    public String getReason() {
        return mReason;
    }

    public final String getTeaser() {
        return mTeaser;
    }

    public final String getVector() {
        return mVector;
    }

    public boolean isAuthorized() {
        return mAuthorized;
    }

    public void setAuthorized(boolean authorized) {
        mAuthorized = authorized;
    }

}
