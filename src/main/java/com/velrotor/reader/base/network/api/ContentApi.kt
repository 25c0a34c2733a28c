/*
 * Retrofit interface for the content server's JSON endpoints, each a suspend GET that returns a
 * parsed model. The paths have no leading slash, so Retrofit resolves them under whatever path the
 * base URL carries. A null date is left out of the query, as Retrofit does for every null @Query.
 * The companion also holds issue-file paths whose bracket placeholders no method here binds.
 */
package com.velrotor.reader.base.network.api

import com.velrotor.reader.base.model.ArchiveTeaserJson
import com.velrotor.reader.base.model.ProvisionalKt
import com.velrotor.reader.base.model.Teaser
import com.velrotor.reader.base.model.json.ArchiveSearchResult

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Endpoints of the content server, relative to its base URL (the string resource
 * content_server_base_url). The paths of the issue files that the download code fetches with
 * plain OkHttp calls are kept here too, so every server path is in this one place.
 */
interface ContentApi {

    /**
     * Issues of the given titles ("customer/title", comma separated), newest first, at most
     * [limit]; with a [date] (yyyy-MM-dd) only issues published on or before it.
     */
    @GET(PROVISIONAL)
    suspend fun getProvisionalsCoroutine(
        @Query("titles") titles: String,
        @Query("date") date: String?,
        @Query("limit") limit: Int
    ): ProvisionalKt

    /**
     * Looks up one issue by customer and catalog number and wraps it in the same ProvisionalKt
     * type as the multi-issue calls.
     */
    @GET(PROVISIONAL_SINGLE)
    suspend fun getSingleProvisionalCoroutine(
        @Query("customer") customer: String,
        @Query("catalog") catalog: Int
    ): ProvisionalKt

    /**
     * Issues related to the issues with the given payloads, filtered by tags.
     */
    @GET(PROVISIONAL_RELATED)
    suspend fun getRelatedCoroutine(
        @Query("titles") titles: String,
        @Query("payloads") payloads: String,
        @Query("tags") tags: String,
        @Query("match_tags") matchTags: String,
        @Query("tags_combination_mode") tagsCombinationMode: String,
        @Query("limit") limit: Int,
        @Query("dates") dates: String
    ): ProvisionalKt

    /**
     * Article teasers of one issue, keyed by the same customer and catalog pair as the
     * single-issue lookup.
     */
    @GET(TEASERS)
    suspend fun getTeasersCoroutine(
        @Query("customer") customer: String,
        @Query("catalog") catalog: Int
    ): List<Teaser>

    /**
     * [url] is the complete search URL built from the url_search template.
     */
    @GET
    suspend fun getArchiveSearchResult(@Url url: String): ArchiveSearchResult

    /**
     * Teasers of archived issues. Every parameter is non-null, so all four query parameters are
     * always sent exactly as the caller formatted them.
     */
    @GET(ARCHIVE_TEASER)
    suspend fun getArchiveTeaserCoroutine(
        @Query("platform") platform: String,
        @Query("titles") titles: String,
        @Query("years") years: String,
        @Query("deviation_days") deviationDays: String
    ): ArchiveTeaserJson

    companion object {
        /**
         * With a base URL ending in "/api/", "provisional" resolves to ".../api/provisional"; a
         * leading slash would resolve it to the host root instead.
         */
        const val PROVISIONAL = "provisional"
        const val PROVISIONAL_SINGLE = "provisional/single"
        const val PROVISIONAL_RELATED = "provisional/related"
        const val TEASERS = "teasers"
        const val ARCHIVE_TEASER = "archive/teasers"

        /** Issue XML of one catalog (catalog data, pages, articles); also its path in the storage. */
        const val ISSUE_XML = "issues/[CUSTOMER]/[CATALOG]/issue.xml"

        /** Image of one page (1-based) of a catalog; also its path in the storage. */
        const val PAGE_FILE = "issues/[CUSTOMER]/[CATALOG]/page_[PAGE].jpg"

        /** Article template package of a customer's folder. */
        const val TEMPLATE_PACKAGE = "templates/[CUSTOMER]/[FOLDER_ID].html"
    }
}
