/*
 * Typed string settings for connector session and user state, kept in one named preference store.
 * Each property reads and writes through the base class's key delegate and falls back to its
 * default when the key is absent. Instances hold no state of their own beyond that store, and
 * clear() erases every key at once.
 */
package com.velrotor.reader.utilities

import android.content.Context

import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.preferences.Preferences

class C1Preferences private constructor(context: Context) : Preferences(context,"c1_preferences_shard_pred") {

    companion object {

        /**
         * A new object is built on every call, over the context from ContextHolder.
         */
        fun instance(): C1Preferences {
            val contextHolder = ContextHolder.getInstance()
            return C1Preferences(contextHolder.context)
        }
    }

    /**
     * Most keys default to an empty string, so callers test them with isNullOrEmpty.
     */
    var c1SsoId: String? by key<String?>("c1_sso_id", "")

    var c1GlobalSessionId: String? by key<String?>("c1_globalSessionId", "")

    var c1SessionServiceId: String? by key<String?>("c1_sessionServiceId", "")

    var c1TrackingId: String? by key<String?>("c1_tracking_id", "")

    var c1TempGlobalSessionId: String? by key<String?>("tempGlobalSession", "")

    var c1Email: String? by key<String?>("c1_email", "")

    var c1Pw: String? by key<String?>("c1_pw", "")

    /**
     * Gender, meter user status and meter status have non-empty defaults, which are returned again
     * after clear().
     */
    var c1Gender: String? by key<String?>("c1_gender", "unknown")

    var c1MeterUserStatus: String? by key<String?>("c1_meter_user_status", "anonymous")

    var c1ProductIds: String? by key<String?>("c1_product_ids", "")

    var c1MeterStatus: String? by key<String?>("c1_meter_status", "paywall")

    var c1UserGroups: String? by key<String?>("c1_user_groups", "")

    /**
     * apply() returns without waiting for the write to disk.
     */
    fun clear() = preferences.edit().clear().apply()

}
