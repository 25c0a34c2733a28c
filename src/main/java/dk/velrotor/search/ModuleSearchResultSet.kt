/*
 * Wraps a query string and its result list as a SearchResultSet, and the interface getters return
 * both as given.
 */
package dk.velrotor.search

import com.velrotor.reader.base.model.SearchResult
import com.velrotor.reader.base.model.SearchResultSet

class ModuleSearchResultSet(
        val searchQuery: String,
        results: List<SearchResult>
) : SearchResultSet {
    val results = results

    override fun getQuery(): String {
        return searchQuery
    }

    override fun getSearchResults(): List<SearchResult> {
        return results
    }

}
