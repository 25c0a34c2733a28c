/*
 * Identifies one search hit by the issue's customer, catalog number, folder and publication, plus
 * the matching page.
 */
package com.velrotor.reader.base.model

import java.io.Serializable

/**
 * One hit of a search: the issue (customer, catalogNumber, folderID, published) and the page it
 * was found on.
 */
interface SearchResult : Serializable {
    val customer: String
    val page: Int
    val catalogNumber: Int
    val folderID: String
    val published: String
}
