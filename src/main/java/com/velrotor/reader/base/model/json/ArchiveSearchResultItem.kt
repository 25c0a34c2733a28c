/*
 * Parses one archive search hit with Moshi and exposes it through SearchResult, adapting its
 * JSON-shaped fields to the names that interface expects.
 */
package com.velrotor.reader.base.model.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.velrotor.reader.base.model.SearchResult

@JsonClass(generateAdapter = true)
class ArchiveSearchResultItem(
    @Json(name = "customer")
    override val customer: String,

    @Json(name = "catalog")
    val catalog: String,

    @Json(name = "folder_id")
    val folderId: String,

    @Json(name = "publication_date")
    val publicationDate: String,

    @Json(name = "title")
    val title: String,

    @Json(name = "page")
    override val page: Int,

    @Json(name = "page_teaser_image_url")
    val pageTeaserImageUrl: String,

    @Json(name = "text_snippets")
    val textSnippets: List<String>,

    @Json(name = "image_snippet_urls")
    val imageSnippetUrls: List<String>,

    @Json(name = "preferred_snippet_type")
    val preferredSnippetType: String
) : SearchResult {

    /**
     * catalog arrives as a string and is parsed on every read; "42" gives 42, while non-numeric
     * text makes toInt throw NumberFormatException.
     */
    override val catalogNumber: Int
        get() = catalog.toInt()

    /**
     * Passes folder_id through unchanged under the interface's name.
     */
    override val folderID: String
        get() = folderId

    /**
     * Returns the raw publication_date string without parsing it.
     */
    override val published: String
        get() = publicationDate
}
