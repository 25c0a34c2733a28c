/*
 * Fetches the earliest and latest dates for a set of titles from a date-interval endpoint and
 * returns them as a (min, max) pair of strings. getDates runs the blocking OkHttp call on the IO
 * dispatcher. It builds the URL from a string resource whose placeholder is replaced by the
 * encoded titles, then reads both dates from the "aggregates" object. Network, HTTP-status and
 * JSON failures are logged and give empty strings, and the response is closed in every case.
 */
package com.velrotor.reader.base.network.repository

import android.net.Uri
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.R
import com.velrotor.reader.base.network.OkHttpFactory
import com.velrotor.reader.base.network.URLHelper
import com.velrotor.reader.base.utils.Logging
import com.velrotor.reader.base.utils.Replace
import com.velrotor.reader.base.utils.Utils
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class GetDatesFromTitles {
    companion object {
        /**
         * Placeholder token in the URL template that is swapped for the encoded title list.
         */
        private const val TITLES = "TITLES"
    }

    suspend fun getDates(listOfTitles: List<String>, appResources: AppResources): Pair<String, String> =
        withContext(Dispatchers.IO) {
            var minDate: String
            var maxDate: String
            // For example, ["a","b"] becomes "a,b", which Uri.encode turns into "a%2Cb" in the
            // URL.
            val titles = listOfTitles.joinToString(",")
            minDate = ""
            maxDate = ""
            val client = OkHttpFactory.getClient()
            // Allows a cached response up to an hour old, plus up to an hour stale, before going
            // to the network.
            val request: Request = Request.Builder()
                .cacheControl(
                    CacheControl.Builder()
                        .maxAge(1, TimeUnit.HOURS)
                        .maxStale(1, TimeUnit.HOURS)
                        .build()
                )
                .url(
                    URLHelper.enrichUrl(Replace.`in`(appResources.getString(R.string.url_date_interval)))
                        .replace(TITLES, Uri.encode(titles))
                        .format().toString()
                )
                .build()
            var response: Response? = null
            var responseText = ""
            try {
                response = client.newCall(request).execute()
                // A non-2xx status is turned into an IOException so the same catch logs it and the
                // dates stay empty.
                if (!response.isSuccessful) {
                    throw IOException("Unexpected code $response")
                }
                responseText = response.body!!.string()
                // If "aggregates" is absent, getJSONObject throws JSONException and both dates
                // stay "".
                val jsonBody = JSONObject(responseText).getJSONObject("aggregates")
                // optString gives "" when a field is missing, so one date can be empty while the
                // other is set.
                minDate = jsonBody.optString("min_date")
                maxDate = jsonBody.optString("max_date")
                Logging.debug(this, "Min date is $minDate")
                Logging.debug(this, "Max date is $maxDate")
            } catch (e: IOException) {
                Logging.error(this, "IOException: ${e.message}", e)
            } catch (e: JSONException) {
                Logging.error(this, "JSONException: ${e.message} $responseText", e)
            } finally {
                // Runs on success and on failure; response is still null if execute itself threw.
                Utils.closeResponse(response)
            }
            minDate to maxDate
        }
}
