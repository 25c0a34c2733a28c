/*
 * Maps one Moshi-parsed archive search response: its paging and snippet limits plus the list of
 * matched items. Only nextOffset is nullable, so the generated adapter rejects a response missing
 * any other key.
 */
package com.velrotor.reader.base.model.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArchiveSearchResult(
    @Json(name = "offset")
    val offset: Int,

    @Json(name = "limit")
    val limit: Int,

    @Json(name = "max_snippets")
    val maxSnippets: Int,

    @Json(name = "text_snippet_length")
    val textSnippetLength: Int,

    @Json(name = "max_results")
    val maxResults: Int,

    @Json(name = "next_offset")
    val nextOffset: Int?,

    @Json(name = "results")
    val searchResults: List<ArchiveSearchResultItem>
)
