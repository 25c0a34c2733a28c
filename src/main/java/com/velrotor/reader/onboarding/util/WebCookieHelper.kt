/*
 * Builds cookie strings whose domain is derived from a page URL. generateCookie reduces the URL to
 * protocol and host, and from that to a cookie domain. It returns one token cookie for the
 * "ommain" flavor, or four tracking cookies for any other flavor.
 */
package com.velrotor.reader.onboarding.util

import com.velrotor.reader.base.tracking.SnowPlowTrackingUtilities

import java.net.MalformedURLException
import java.net.URL

object WebCookieHelper {
    /**
     * For a malformed URL this returns an empty string, which generateCookie's domain logic passes
     * through unchanged.
     */
    private fun generateCookieDomain(url:String): String {
        try {
            val uri = URL(url)
            return "${uri.protocol}://${uri.host}"
        }catch (custom:MalformedURLException){
            return ""
        }
    }

    fun generateCookieUrl(url:String): String {
        try {
            // The url is only validated; the result is always empty
            URL(url)
            return ""
        }catch (custom:MalformedURLException){
            return ""
        }
    }

    fun generateCookie(flavorName: String, url: String, jwtToken: String): List<String> {

        // C1 tracking ids
        val c1ServiceId = SnowPlowTrackingUtilities.c1Pref.c1SessionServiceId
        val c1GlobalSessionId = SnowPlowTrackingUtilities.c1Pref.c1GlobalSessionId
        val c1TrackingId = SnowPlowTrackingUtilities.c1Pref.c1TrackingId

        val cookie: List<String>
        val cookieRootDomain = generateCookieDomain(url)
        val dotIndex = cookieRootDomain.indexOf(".")
        val cookieDomain = if (dotIndex < 0) cookieRootDomain
            else if (dotIndex == cookieRootDomain.lastIndexOf(".")) cookieRootDomain.substringAfter("://")
            else cookieRootDomain.substring(dotIndex)

        if(flavorName == "ommain") {
            // The entry is set as one cookie string carrying its own domain and attributes.
            // max-age 3153600000 s is 3153600000 / 31536000 = 100 years.
            cookie = listOf(
                "__utp=$jwtToken ;max-age=3153600000 ;domain=$cookieDomain ;path=/ ;samesite=Lax"
            )


        } else {

            // Only creid and authId get a max-age; cresid and na_shzsessionid have none, so they
            // are session cookies.
            cookie = listOf("creid=$c1TrackingId ;max-age=3153600000 ;Domain=$cookieDomain", "authId=$c1TrackingId ;max-age=3153600000 ;Domain=$cookieDomain", "cresid=$c1GlobalSessionId ;Domain=$cookieDomain", "na_shzsessionid=$c1ServiceId ;Domain=$cookieDomain")
        }

        return cookie
    }
}
