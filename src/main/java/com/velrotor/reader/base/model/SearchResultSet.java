/*
 * Pairs a search query with the list of results it returned, and can be passed on in serialized
 * form.
 */
package com.velrotor.reader.base.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so every SearchResult in the list must be serializable too, or writing the set
 * fails.
 */
public interface SearchResultSet extends Serializable {
    String getQuery();

    List<SearchResult> getSearchResults();
}
