package com.velrotor.reader.base.model

import java.io.Serializable

/**
 * Serializable, so every SearchResult in the list must be serializable too, or writing the set
 * fails.
 */
interface SearchResultSet : Serializable {
    val query: String
    val searchResults: List<SearchResult>
}
