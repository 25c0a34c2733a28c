/*
 * Turns an incoming deep-link Intent into app navigation. parseDataIntoExtra first flattens the
 * data URI, or a nested target_url inside it, into string extras. It uses parseDeepLink and
 * putPageOrArticle to map path segments such as /customer/…/publications/… onto the key constants
 * below. handleDeepLinking then reads those extras: it stores any credentials, subscription number
 * or voucher in UserPreferences, and dispatches on the argument extra to open a publication, start
 * a search, or move to a tab through the Navigator or the BaseKtActivity passed as context.
 * Opening a publication looks up provisionals on the IO dispatcher and shows a toast on the main
 * thread when none could be opened.
 */
package com.velrotor.reader.base.parsers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast

import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.BaseKtActivity
import com.velrotor.reader.base.R
import com.velrotor.reader.base.navigator.Navigator
import com.velrotor.reader.base.network.repository.KioskRepository
import com.velrotor.reader.base.preferences.UserPreferences
import com.velrotor.reader.base.tracking.PublicationTrackingSource
import com.velrotor.reader.base.tracking.TrackingUtilities
import com.velrotor.reader.base.utils.DateHelper
import com.velrotor.reader.base.utils.ResourcesUtilities
import com.velrotor.reader.base.utils.UserConfig

import java.net.URLDecoder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keys written into Intent extras by parseDataIntoExtra and parseDeepLink and read back by
 * handleDeepLinking; query parameters of the link land under their own names, so a link may supply
 * these values either in its path or as parameters.
 */
internal const val URI_ACTION: String = "argument"
internal const val URI_TARGET_CUSTOMER: String = "customer"
internal const val URI_TARGET_CATALOG: String = "catalog"
internal const val URI_TARGET_DATE: String = "date"
internal const val URI_TARGET_TITLE: String = "title"
internal const val URI_TARGET_QUERY: String = "query"
internal const val URI_TARGET_PAGE: String = "page"
internal const val URI_TARGET_ARTICLE_REFID: String = "article"
internal const val URI_ACTION_OPEN: String = "open"
internal const val URI_ACTION_SEARCH: String  = "search"
internal const val URI_ACTION_CONTROL: String = "control"
internal const val URI_VIEW: String = "view"
internal const val URI_TARGET_GOTO: String = "goto"
internal const val URI_ACTION_PODCAST: String = "podcast"
internal const val URI_USERNAME: String = "username"
internal const val URI_PASSWORD: String = "password"
internal const val URI_SUBSCRIPTION_NUMBER: String = "subscription_number"
internal const val URI_KIOSK_CONTAINER: String = "kioskcontainer"
internal const val URI_VOUCHER: String = "voucher"
internal const val URI_TARGET_ARCHIVE: String = "archive"
internal const val URI_ACTION_SHOW: String = "show"
internal const val URI_TARGET_URL: String = "target_url"
/**
 * Sentinel for an absent or unparseable catalog id; the open branch compares the parsed value with
 * -1 to choose between a single-catalog lookup and a title and date lookup.
 */
internal const val NO_VALUE: Int = -1

/**
 * Callers get null both when the key is missing and when it holds no String.
 */
internal fun getExtra(intent: Intent, tag: String): String? {
    return getExtra(intent, tag, null)
}

/**
 * The default applies only when the key is absent; a present key always yields getString's result,
 * which is null for a non-String value, so callers needing a non-null value still add an elvis
 * fallback, as the date lookup does.
 */
internal fun getExtra(intent: Intent, tag: String, defaultValue: String?): String? {
    if (intent.hasExtra(tag)) {
        return intent.extras?.getString(tag)
    }

    return defaultValue
}

/**
 * Extras are stored as strings by parseDataIntoExtra, so the number is parsed here: "12" gives 12,
 * while "x", an empty string or a non-String value gives defaultValue.
 */
internal fun getExtraInteger(intent: Intent, tag: String, defaultValue: Int): Int {
    if (intent.hasExtra(tag)) {
        return intent.extras?.getString(tag)?.let { parseIntegerIgnoreException(it, defaultValue) } ?: defaultValue
    }

    return defaultValue
}

/**
 * Several branches cast context to BaseKtActivity, so it must be one. Login values are applied
 * first and independently; then exactly one navigation branch runs, checked in the order argument,
 * podcast, view, kioskcontainer.
 */
internal fun handleDeepLinking(intent: Intent, context: Context, appResources: AppResources, kioskRepository: KioskRepository, navigator: Navigator, userPrefs: UserPreferences) {
    // Built here on the calling thread so the IO coroutine below only has to show it, after
    // switching to Main.
    val deeplinkingCantOpenPublication = Toast.makeText(context, ResourcesUtilities.getStringWithDefaultPublicationTerm(R.string.publication_not_found), Toast.LENGTH_SHORT)
    // Must run before any getExtra call, otherwise values carried only in the data URI would not
    // be visible as extras.
    parseDataIntoExtra(intent)
    val username = getExtra(intent, URI_USERNAME)
    val password = getExtra(intent, URI_PASSWORD)

    // Both credentials are written together only when the password is non-empty; an empty username
    // is accepted. Each stored value notifies tracking separately, so a link with credentials and
    // a voucher reports two changes.
    if (username != null && password != null && password.isNotEmpty()) {
        userPrefs.username = username
        userPrefs.password = password
        TrackingUtilities.userLoginChanged()
    }

    val subscriptionNumber = getExtra(intent, URI_SUBSCRIPTION_NUMBER)
    if (subscriptionNumber != null && subscriptionNumber.isNotEmpty()) {
        userPrefs.subscriptionNumber = subscriptionNumber
        TrackingUtilities.userLoginChanged()
    }

    val voucher = getExtra(intent, URI_VOUCHER)
    if (voucher != null && voucher.isNotEmpty()) {
        userPrefs.setVoucher(voucher)
        TrackingUtilities.userLoginChanged()
    }

    if (intent.hasExtra(URI_ACTION)) {
        // We have a deep link for something. Find out what.
        when (getExtra(intent, URI_ACTION)) {
            URI_ACTION_OPEN -> {
                // Get the intended customer id string, if available.
                val customerExtra = getExtra(intent, URI_TARGET_CUSTOMER)
                // An absent or empty customer becomes an empty string, meaning no customer filter;
                // it is a var because the coroutine may derive it from the first title.
                var customerId: String = if (customerExtra.isNullOrEmpty()) "" else customerExtra

                // Get the intended title, if available.
                val title = getExtra(intent, URI_TARGET_TITLE)
                var titles: Array<String>
                // A single explicit title wins; otherwise the titles of the first kiosk are the
                // candidates.
                titles = if (title != null && !TextUtils.isEmpty(title)) {
                    arrayOf(title)
                } else {
                    UserConfig.getTitlesFromFirstKiosk()
                }

                // Titles are compared by their first slash-separated segment, e.g. customer c1
                // keeps c1/news and drops c2/news. If nothing matches, the previously chosen
                // titles stay rather than becoming empty.
                if (customerId.isNotEmpty()) {
                    val titlesAsList = ArrayList<String>()
                    val allTitles = UserConfig.getAllTitles()
                    for (singleTitle in allTitles) {
                        val kiosk = singleTitle.split("/")
                        if (kiosk[0] == customerId) {
                            titlesAsList.add(singleTitle)
                        }
                    }

                    if (titlesAsList.isNotEmpty()) {
                        titles = titlesAsList.toTypedArray()
                    }
                }

                // Get the intended catalog DB id, if available. Fall back on NO_VALUE (aka -1)
                val catalogDbId = getExtraInteger(intent, URI_TARGET_CATALOG, NO_VALUE)

                // Get the intended date, or default to "tomorrow".
                val date = getExtra(intent, URI_TARGET_DATE, "tomorrow") ?: "tomorrow"

                // Get the intended page and article id.
                var page: String? = getExtra(intent, URI_TARGET_PAGE, "0")
                var articleRefId = getExtra(intent, URI_TARGET_ARTICLE_REFID)
                if (articleRefId != null) {
                    // An empty refId, as produced by a path ending in articles/, becomes the same
                    // marker putPageOrArticle stores for a bare articles segment, so both
                    // spellings reach findProvisionalAndOpen with one value.
                    if (articleRefId.isEmpty()) {
                        articleRefId = "startArticleActivity"
                    } else {
                        // Opening an article. Take the page from between the first and the last '/' of the refId.
                        val pagesStartDelimiter = articleRefId.indexOf('/') + 1
                        val pagesEndDelimiter = articleRefId.lastIndexOf('/')

                        // For refId s/12/z the start is 2 and the end 4, giving page 12. A refId
                        // with no slash gives start 0, and one with a single slash gives an end
                        // below the start, so page keeps its earlier value in both cases.
                        if (pagesStartDelimiter > 0 && pagesEndDelimiter >= pagesStartDelimiter) {
                            page = articleRefId.substring(pagesStartDelimiter, pagesEndDelimiter)
                        }
                    }
                }

                // Page text becomes the page number, e.g. "12" gives 12; text that is not an
                // integer gives 0, and a null page gives 1.
                val articleXPageToShow: Int = page?.let { parseIntegerIgnoreException(it, 0) } ?: 1

                // Meaningful opening toast is opened depending on whether we are opening an article or a named day
                if (!TextUtils.isEmpty(articleRefId)) {
                    // The toast names an article when a refId, including the marker, is set, and
                    // otherwise a dated issue when date is non-empty; date is empty only when the
                    // link passes an empty date.
                    Toast.makeText(
                        context,
                        appResources.getString(R.string.opening_article),
                        Toast.LENGTH_LONG
                    ).show()
                } else if (!TextUtils.isEmpty(date)) {
                    DateHelper.formatDate(
                        date,
                        "yyyy-MM-dd",
                        appResources.getString(R.string.library_date)
                    )
                    Toast.makeText(
                        context,
                        appResources.getString(
                            R.string.opening_newspaper,
                            appResources.getString(R.string.defaultPublicationTerm)
                        ),
                        Toast.LENGTH_LONG
                    ).show()
                } else { // If we're dealing with the case of neither having date nor articleRefId
                    // Reached only when the link carries an explicitly empty date and no article.
                    Toast.makeText(
                        context,
                        ResourcesUtilities.getStringWithDefaultPublicationTerm(R.string.opening_newspaper),
                        Toast.LENGTH_LONG
                    ).show()
                }

                // The lookup runs in a new scope on the IO dispatcher, so this function returns
                // before it finishes. Any exception from the repository ends the coroutine
                // silently through runCatching and getOrNull; the not-found toast appears only
                // when findProvisionalAndOpen reports false.
                CoroutineScope(Dispatchers.IO).launch {
                    val provisional = runCatching {
                        if (catalogDbId != -1) {
                            // A catalog lookup needs a customer; when none was given it is taken
                            // from the first candidate title, e.g. c1/news gives c1.
                            if (customerId.isEmpty() && titles.isNotEmpty()) {
                                customerId = titles[0].split("/")[0]
                            }
                            kioskRepository.getSingleProvisionalCoroutine(customerId, catalogDbId)
                        } else {
                            // Without a catalog id the lookup uses all candidate titles and the
                            // date text as given, including the tomorrow default.
                            kioskRepository.getProvisionalsCoroutine(titles, date)
                        }
                    }.getOrNull() ?: return@launch

                    val success = (context as BaseKtActivity).findProvisionalAndOpen(
                        provisional.provisionalItems,
                        date,
                        catalogDbId,
                        articleRefId,
                        articleXPageToShow,
                        PublicationTrackingSource.Deeplink
                    )

                    if (!success) {
                        // Toasts must be shown on the main thread, hence the switch away from IO.
                        withContext(Dispatchers.Main) {
                            deeplinkingCantOpenPublication.show()
                        }
                    }
                }
            }

            URI_ACTION_SEARCH -> {
                val query = getExtra(intent, URI_TARGET_QUERY)
                val title = getExtra(intent, URI_TARGET_TITLE)
                // Search runs only with a non-empty query; the title is passed even when null. A
                // /titles/…/search path supplies the action and title, so its query must come from
                // a query parameter.
                if (query != null && !TextUtils.isEmpty(query)) {
                    navigator.startSearchModule(query, title)
                }
            }

            URI_ACTION_SHOW -> {
                val title = getExtra(intent, URI_TARGET_TITLE)
                // The show action needs a non-empty title; goto is copied only when non-empty,
                // while query is copied whenever present, even empty. For /titles/ab/cd/archive
                // the kiosk tab gets title ab/cd and goto archive.
                if (title != null && !TextUtils.isEmpty(title)) {
                    val params = mutableMapOf(Pair(URI_TARGET_TITLE, title))
                    val controlTarget = getExtra(intent, URI_TARGET_GOTO)
                    if (controlTarget != null && !TextUtils.isEmpty(controlTarget)) {
                        params[URI_TARGET_GOTO] = controlTarget
                    }
                    getExtra(intent, URI_TARGET_QUERY)?.let { params[URI_TARGET_QUERY] = it }
                    (context as BaseKtActivity).deeplinkNavigateToTabbarItem("kiosk", params)
                }
            }

            URI_ACTION_CONTROL -> {
                val controlTarget = getExtra(intent, URI_TARGET_GOTO)
                // A /control path without a /goto/ value sets the control action but is ignored
                // here, since there is no target.
                if (controlTarget != null && !TextUtils.isEmpty(controlTarget)) {
                    (context as BaseKtActivity).deeplinkNavigateToTabbarItem("kiosk", mapOf(URI_TARGET_GOTO to controlTarget))
                }
            }
        }
    } else if (intent.hasExtra(URI_ACTION_PODCAST)) {
        val podcastId = getExtra(intent, URI_ACTION_PODCAST)
        // The podcast id is forwarded as given, including an empty string.
        if (podcastId != null) {
            (context as BaseKtActivity).deeplinkNavigateToTabbarItem("podcasts", mapOf("podcast_id" to podcastId))
        }
    } else if (intent.hasExtra(URI_VIEW)) {
        val tabIndex = getExtra(intent, URI_VIEW)
        if (tabIndex != null) {
            // The view value must be an integer tab index; anything else ends handling without
            // navigating.
            val index = tabIndex.toIntOrNull() ?: return
            navigator.startNavigateToTabbarItem(index)
        }
    } else if (intent.hasExtra(URI_KIOSK_CONTAINER)) {
        val kioskContainer = getExtra(intent, URI_KIOSK_CONTAINER)
        val map: HashMap<String, String> = HashMap()

        // The container value is only stored in the activity's deeplinkMap; nothing in this
        // function navigates for it.
        if (kioskContainer != null) {
            map[URI_KIOSK_CONTAINER] = kioskContainer
            (context as BaseKtActivity).deeplinkMap = map
        }
    }
}

// Moves the query parameters and path values of the intent's data URI into its extras.
internal fun parseDataIntoExtra(intent: Intent) {
    // Without a data URI the intent is left untouched. Clearing data at the end makes a repeated
    // call on the same intent a no-op, so extras are not rewritten.
    val data = intent.data
    if (data != null) {
        // Get the possibly encoded URL.
        val targetUrl = data.getQueryParameter(URI_TARGET_URL)

        // Consume it into a URI if available, else use this.
        val uriToParse = if (!TextUtils.isEmpty(targetUrl)) Uri.parse(targetUrl) else data

        // Parse the named parameters and add them as extra fields to the intent.
        val queryParameterNames = uriToParse?.queryParameterNames
        // With a non-empty target_url, its parameters and path replace those of the outer URI, and
        // the outer URI's other parameters are not copied. Values come back percent-decoded from
        // getQueryParameter.
        if (queryParameterNames != null) {
            for (key in queryParameterNames) {
                val value = uriToParse?.getQueryParameter(key)
                if (value != null) {
                    // Each parameter name becomes an extra key verbatim, replacing any extra of
                    // that name; for a repeated name getQueryParameter returns only the first
                    // value.
                    intent.putExtra(key, value)
                }
            }
        }

        // Parse the path actions and add them as extra fields to the intent.
        val deeplinkData = uriToParse?.encodedPath?.let { parseDeepLink(it) }

        // Path-derived values are written after the query parameters, so they win on a clash, e.g.
        // ?page=2 with a path ending in /pages/7 leaves page 7. The path is read in encoded form,
        // so its values keep percent escapes; only the goto value is decoded.
        if (deeplinkData != null) {
            for (key in deeplinkData.keys) {
                intent.putExtra(key, deeplinkData[key])
            }
        }

        // Mark data field as consumed by this Intent.
        intent.data = null
    }
}

/**
 * Only NumberFormatException is caught, covering empty text, surrounding spaces, decimals and
 * values outside the Int range, e.g. "5" gives 5 while " 5" and "3000000000" give defaultValue.
 */
internal fun parseIntegerIgnoreException(integer: String, defaultValue: Int): Int {
    return try {
        integer.toInt()
    } catch (e: NumberFormatException) {
        defaultValue
    }
}

/**
 * Prefixes are tested in a fixed order and the first match decides; a path matching none gives an
 * empty map, so handleDeepLinking finds no argument. Matching uses startsWith, so /searchx counts
 * as search. Example: /customer/c1/publications/15191/pages/4 yields customer c1, action open,
 * catalog 15191 and page 4.
 */
internal fun parseDeepLink(path: String): Map<String, String> {
    // Track the output map
    val output = HashMap<String, String>()

    // Is the path about opening the latest issue?
    if (path.startsWith("/latest")) {
        // This indicates we are opening the latest publication.
        output[URI_ACTION] = URI_ACTION_OPEN

        // Must remove the "/latest"
        val remainingData = path.removePrefix("/latest").removePrefix("/")
        // A bare /latest or /latest/ sets only the open action, so the open branch falls back to
        // the tomorrow date and the first kiosk's titles.
        if (remainingData.isNotEmpty()) {
            // Taking this into the parser to get to e.g. page or article handled.
            putPageOrArticle(remainingData, output)
        }
    }
    // Has Kiosk/customer information for the publication to get?
    else if (path.startsWith("/customer/")) {
        // Remove everything from the encoded data leaving the title and the rest behind
        val remainingData = path.removePrefix("/customer/")

        // Get the customer id to look for, that should be found as the first term before the next "/"
        val customer = remainingData.substringBefore("/")

        // Track customer back into map directly
        output[URI_TARGET_CUSTOMER] = customer

        // Prep for further parses
        val theRestOfTheData = remainingData.removePrefix(customer)

        // There is a publication identifier (catalog)
        if (theRestOfTheData.startsWith("/publications/")) {
            // When no publications, dates or latest segment follows the customer, only the
            // customer is stored and no action is set, so /customer/c1 alone leads to no
            // navigation.
            val remainingRest = theRestOfTheData.removePrefix("/publications/")
            if (remainingRest.isNotEmpty()) {
                output[URI_ACTION] = URI_ACTION_OPEN

                // So data could be e.g. this value: "/publications/15191/articles/83f321b6-d320-4f06-ba10-1878f196b4f1"
                val publicationDataSplit = remainingRest.split(Regex("/"), 2)

                // Record catalog if possible
                if (publicationDataSplit.isNotEmpty()) {
                    // Splitting with a limit of 2 keeps everything after the first slash together,
                    // e.g. 15191/articles/s/12/z gives catalog 15191 and the remainder
                    // articles/s/12/z for putPageOrArticle.
                    output[URI_TARGET_CATALOG] = publicationDataSplit[0]
                }

                // Check if also containing a page or article
                if (publicationDataSplit.size > 1) {
                    // Take the remaining part into the parser to get to e.g. page or article handled.
                    putPageOrArticle(publicationDataSplit[1], output)
                }
            }
        }
        // There is a specific date to open
        else if (theRestOfTheData.startsWith("/dates/")) {
            val remainingRest = theRestOfTheData.removePrefix("/dates/")
            if (remainingRest.isNotEmpty()) {
                output[URI_ACTION] = URI_ACTION_OPEN

                // So the rest could be e.g. "2023-06-10/articles/83f321b6-d320-4f06-ba10-1878f196b4f1"
                val dateDataSplit = remainingRest.split(Regex("/"), 2)

                // Record date if possible
                if (dateDataSplit.isNotEmpty()) {
                    // The date segment is stored as text without validation; it is passed
                    // unchanged to the provisional lookup.
                    output[URI_TARGET_DATE] = dateDataSplit[0]
                }

                // Check if also containing a page or article
                if (dateDataSplit.size > 1) {
                    // Take the remaining part into the parser to get to e.g. page or article handled.
                    putPageOrArticle(dateDataSplit[1], output)
                }
            }
        }
        // There is "latest" to open
        else if (theRestOfTheData.startsWith("/latest")) {
            // Unlike the publications and dates forms, latest sets the open action even with
            // nothing after it.
            output[URI_ACTION] = URI_ACTION_OPEN

            // Get the rest of the stuff after the cue /latest
            val remainingRest = theRestOfTheData.removePrefix("/latest").removePrefix("/")
            if (remainingRest.isNotEmpty()) {
                // Take the remaining part into the parser to get to e.g. page or article handled.
                putPageOrArticle(remainingRest, output)
            }
        }
    }
    // Has specific title name information for the publication to get?
    else if (path.startsWith("/titles/")) {
        // Remove everything from the encoded data leaving the title and the rest behind
        val remainingData = path.removePrefix("/titles/")

        // Get the title to look for, that should be the first two terms with only a "/" between them
        val firstTwoTerms = remainingData.substringBefore("/") + "/" + remainingData.removePrefix(
            remainingData.substringBefore("/") + "/"
        ).substringBefore("/")

        // Track title back into map directly
        output[URI_TARGET_TITLE] = firstTwoTerms

        // Prep for further parses
        val theRestOfTheData = remainingData.removePrefix(firstTwoTerms)

        // There is a publication identifier (catalog)
        if (theRestOfTheData.startsWith("/publications/")) {
            // The title is the first two segments joined by a slash, e.g. /titles/ab/cd/latest
            // gives title ab/cd and the rest /latest, which the branches here match.
            val remainingRest = theRestOfTheData.removePrefix("/publications/")

            if (remainingRest.isNotEmpty()) {
                output[URI_ACTION] = URI_ACTION_OPEN

                // So data could be e.g. this value: "/publications/15191/articles/83f321b6-d320-4f06-ba10-1878f196b4f1"
                val publicationDataSplit = remainingRest.split(Regex("/"), 2)

                // Record catalog if possible
                if (publicationDataSplit.isNotEmpty()) {
                    output[URI_TARGET_CATALOG] = publicationDataSplit[0]
                }

                // Check if also containing a page or article
                if (publicationDataSplit.size > 1) {
                    // Take the remaining part into the parser to get to e.g. page or article handled.
                    putPageOrArticle(publicationDataSplit[1], output)
                }
            }
        }
        // There is a specific date to open
        else if (theRestOfTheData.startsWith("/dates/")) {
            val remainingRest = theRestOfTheData.removePrefix("/dates/")

            if (remainingRest.isNotEmpty()) {
                output[URI_ACTION] = URI_ACTION_OPEN

                // So the rest could be e.g. "2023-06-10/articles/83f321b6-d320-4f06-ba10-1878f196b4f1"
                val dateDataSplit = remainingRest.split(Regex("/"), 2)

                // Record date if possible
                if (dateDataSplit.isNotEmpty()) {
                    output[URI_TARGET_DATE] = dateDataSplit[0]
                }

                // Check if also containing a page or article
                if (dateDataSplit.size > 1) {
                    // Take the remaining part into the parser to get to e.g. page or article handled.
                    putPageOrArticle(dateDataSplit[1], output)
                }
            }
        }
        // There is "latest" to open
        else if (theRestOfTheData.startsWith("/latest")) {
            output[URI_ACTION] = URI_ACTION_OPEN

            // Get the rest of the stuff after the cue /latest
            val remainingRest = theRestOfTheData.removePrefix("/latest").removePrefix("/")

            if (remainingRest.isNotEmpty()) {
                // Take the remaining part into the parser to get to e.g. page or article handled.
                putPageOrArticle(remainingRest, output)
            }
        }
        // There is "/search" used
        else if (theRestOfTheData.startsWith("/search")) {
            // The SEARCH target is a search action
            output[URI_ACTION] = URI_ACTION_SEARCH
        }
        // There is "archive" used for opening the library as a place
        else if (theRestOfTheData.startsWith("/archive")) {
            // Archive and the bare-title fallback both use the show action; archive adds goto
            // archive, which handleDeepLinking forwards to the kiosk tab.
            output[URI_TARGET_GOTO] = URI_TARGET_ARCHIVE
            output[URI_ACTION] = URI_ACTION_SHOW
        }
        // There is no place to go to, signaled with no path after title.
        else {
            // Just show the title
            output[URI_ACTION] = URI_ACTION_SHOW
        }
    }
    // Has only a date to get to?
    else if (path.startsWith("/dates/")) {
        // Remove everything from the encoded data leaving the date and the rest behind
        val remainingData = path.removePrefix("/dates/")

        // Nothing after /dates/ sets no action. Otherwise the date and any trailing page or
        // article are stored without a customer or title, so the open branch uses the first
        // kiosk's titles.
        if (remainingData.isNotEmpty()) {
            output[URI_ACTION] = URI_ACTION_OPEN

            // So the rest could be e.g. "2023-06-10/articles/83f321b6-d320-4f06-ba10-1878f196b4f1"
            val dateDataSplit = remainingData.split(Regex("/"), 2)

            // Record date if possible
            if (dateDataSplit.isNotEmpty()) {
                output[URI_TARGET_DATE] = dateDataSplit[0]
            }

            // Check if also containing a page or article
            if (dateDataSplit.size > 1) {
                // Take the remaining part into the parser to get to e.g. page or article handled.
                putPageOrArticle(dateDataSplit[1], output)
            }
        }
    }
    // Is the path for the control?
    else if (path.startsWith("/control")) {
        // Control has it's own action type for action
        output[URI_ACTION] = URI_ACTION_CONTROL

        // Get the rest of the data from after /control
        val remainingData = path.removePrefix("/control")

        if (remainingData.startsWith("/goto/")) {
            // Now data could be e.g. this value: "/goto/archive"
            // So remove the "/goto/" from the path start and get the intended "goto" value.
            val gotoValue = remainingData.removePrefix("/goto/")
            // Only this value is URL-decoded, e.g. /control/goto/a%2Fb gives a/b, and a plus sign
            // becomes a space.
            output[URI_TARGET_GOTO] = URLDecoder.decode(gotoValue, "UTF-8")
        }
    }
    // Are we searching?
    else if (path.startsWith("/search")) {
        // The SEARCH target is a search action
        output[URI_ACTION] = URI_ACTION_SEARCH
    }

    // Give back the stuff tracked for this in a map of string -> string pairs.
    return output
}

// Reads a trailing "pages/<page>" or "articles/<id>" part into the output map.
private fun putPageOrArticle(remainingData: String, output: HashMap<String, String>) {
    // The limit of 2 keeps further slashes inside the value, e.g. articles/s/12/z gives refId
    // s/12/z, from which handleDeepLinking reads page 12, and pages/4 gives page 4. A single
    // segment other than articles, such as pages alone, stores nothing.
    val articleData = remainingData.split(Regex("/"), 2)

    // Either a page or an article follows
    if (articleData.size > 1) {
        if (articleData[0] == "pages") {
            // Page to open
            output[URI_TARGET_PAGE] = articleData[1]
        } else if (articleData[0] == "articles") {
            // Article should be opened
            output[URI_TARGET_ARTICLE_REFID] = articleData[1]
        }
    } else if (articleData.isNotEmpty() && articleData[0] == "articles") {
        // Only "articles" without an id
        output[URI_TARGET_ARTICLE_REFID] = "startArticleActivity"
    }
}
