/*
 * Holds string-valued account and session fields in their own preferences store, each property
 * tied to a key and a default. instance() creates a new wrapper on each call.
 */
package com.velrotor.reader.base.preferences

import android.content.Context
import androidx.annotation.Keep
import com.velrotor.reader.base.ContextHolder

/**
 * Keeps the class from being removed or renamed by code shrinking.
 */
@Keep
class C1Preferences private constructor(context: Context) : Preferences(context, "c1_preferences_shard_pred") {

    var c1SsoId by key("c1_sso_id", "")
    var c1GlobalSessionId by key("c1_globalSessionId", "")
    var c1SessionServiceId by key("c1_sessionServiceId", "")
    var c1TrackingId by key("c1_tracking_id", "")
    /**
     * The key string differs in style from the others but must stay as is to read stored values.
     */
    var c1TempGlobalSessionId by key("tempGlobalSession", "")
    var c1Email by key("c1_email", "")
    var c1Pw by key("c1_pw", "")
    var c1Gender by key("c1_gender", "unknown")
    /**
     * Defaults to "anonymous" until a status is stored.
     */
    var c1MeterUserStatus by key("c1_meter_user_status", "anonymous")
    var c1ProductIds by key("c1_product_ids", "")
    var c1MeterStatus by key("c1_meter_status", "paywall")
    var c1UserGroups by key("c1_user_groups", "")

    companion object{
        fun instance () = C1Preferences(ContextHolder.getInstance().context)
    }
}
