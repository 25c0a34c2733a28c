package com.velrotor.reader.base.utils.android

import org.json.JSONObject

/**
 * The "type" of a navigation or tab bar entry of the configuration ("" when it has none).
 */
fun getType(item: JSONObject): String = item.optString("type")
