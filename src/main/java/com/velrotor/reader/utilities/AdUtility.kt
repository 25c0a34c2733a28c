/*
 * Builds the ads endpoint from two string resources and downloads the response body into storage.
 * fetchAds blocks, so it has to run off the main thread; errors are logged, not thrown.
 */
package com.velrotor.reader.utilities

import android.net.Uri

import com.velrotor.reader.Application
import com.velrotor.reader.R
import com.velrotor.reader.base.network.URLHelper
import com.velrotor.reader.base.utils.L
import com.velrotor.reader.base.utils.storage.Storage

/**
 * The ad configuration of the publisher's titles: fetched from the content server and kept in
 * the app's storage as [ADS_FILE].
 */
object AdUtility {

    private const val TAG = "AdUtility"
    const val ADS_FILE = "ads.json"

    fun getAdsUrl(): String {
        val resources = Application.getVR()
        // The customer prefix is URL-encoded as a query value. "api/ads" is appended directly, so
        // the base URL resource has to end with a slash.
        return resources.getString(R.string.content_server_base_url) + "api/ads?customer=" +
            Uri.encode(resources.getString(R.string.customer_prefix))
    }

    /**
     * Blocking: downloads the ad configuration from [url] into the storage; a failed download
     * keeps the previous file.
     */
    fun fetchAds(url: String) {
        try {
            // use closes the response even when writing fails. A null body writes nothing and
            // leaves the previous file.
            URLHelper.getHttpResponse(url).use { response ->
                response.body?.byteStream()?.let { Storage.getInstance().writeFile(it, ADS_FILE) }
            }
        } catch (e: Exception) {
            L.e(TAG, "Could not fetch the ads from $url", e)
        }
    }
}
