/*
 * Exercises DatabaseHelper on the Robolectric application and closes it after each test. catalog
 * builds a two-page issue of customer paper with only page 1 marked downloaded, so a partly and a
 * fully downloaded issue can be told apart. The first test covers lookup by customer and number,
 * filtered and sorted queries, update on a repeated insert, and deletion. The second does the same
 * for bookmarks, including status changes and queries by catalog and by status.
 */
package com.velrotor.reader.base.database

import com.velrotor.reader.base.model.AbstractCatalogData
import com.velrotor.reader.base.model.Bookmark
import com.velrotor.reader.base.model.Catalog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseHelperTest {

    /**
     * JUnit creates a new test instance for each test, so each test gets its own helper.
     */
    private val databaseHelper = DatabaseHelper(RuntimeEnvironment.getApplication())

    @After
    fun close() = databaseHelper.close()

    private fun catalog(number: Int, published: String, partialContent: AbstractCatalogData.PartialContent) =
        Catalog().apply {
            customer = "paper"
            catalog = number
            folderId = "12"
            title = "Paper $published"
            nameOfCatalog = "Paper"
            this.published = published
            pages = 2
            this.partialContent = partialContent
            // Only page 1 is marked, so undownloadedPages is [2] and checkAllFilesExist stays
            // false until page 2 is marked too.
            setPageDownloaded(1)
        }

    @Test
    fun catalogsAreStoredReadBackAndDeleted() {
        databaseHelper.insertContainer(catalog(7, "2024-05-14", AbstractCatalogData.PartialContent.Full))
        databaseHelper.insertContainer(catalog(8, "2024-05-15", AbstractCatalogData.PartialContent.Full))
        // Issue 9 is Bookmarks, so the Full filter below leaves it out.
        databaseHelper.insertContainer(catalog(9, "2024-05-16", AbstractCatalogData.PartialContent.Bookmarks))

        val stored = databaseHelper.getCatalog("paper", 7)!!
        assertEquals("2024-05-14", stored.published)
        assertEquals("Paper", stored.nameOfCatalog)
        assertEquals(listOf(2), stored.undownloadedPages)
        assertFalse(stored.checkAllFilesExist())
        assertNull(databaseHelper.getCatalog("other", 7))

        // The order and where arguments are SQL text. published strings compare as text, so
        // 2024-05-15 comes before 2024-05-14 in descending order.
        val full = databaseHelper.getCatalogs(null, "published DESC",
            "partialcontent = '${AbstractCatalogData.PartialContent.Full.name}'")
        assertEquals(listOf(8, 7), full.map { it.catalog })

        // a second insert of the same issue updates its row
        stored.setPageDownloaded(2)
        stored.autoDeletePrevention = true
        // The same customer and number hit the existing row instead of adding a new one, as the
        // unchanged databaseID shows.
        databaseHelper.insertContainer(stored)
        val updated = databaseHelper.getCatalog("paper", 7)!!
        assertTrue(updated.checkAllFilesExist())
        assertTrue(updated.autoDeletePrevention)
        assertEquals(stored.databaseID, updated.databaseID)

        databaseHelper.deleteCatalog(updated)
        assertNull(databaseHelper.getCatalog("paper", 7))
        // The same filter written with the literal name Full, after issue 7 is deleted.
        assertEquals(listOf(8), databaseHelper.getCatalogs(null, null, "partialcontent = 'Full'").map { it.catalog })
    }

    @Test
    fun bookmarksAreStoredReadBackAndDeleted() {
        val catalog = catalog(7, "2024-05-14", AbstractCatalogData.PartialContent.Bookmarks)
        databaseHelper.insertContainer(catalog)
        databaseHelper.insertContainer(Bookmark("paper", 7, 3, "a1"))
        databaseHelper.insertContainer(Bookmark("paper", 7, 4, "a2"))

        val bookmark = databaseHelper.getBookmark("paper", 7, 3, "a1")!!
        assertEquals(Bookmark.BookmarkStatus.NEW, bookmark.status)
        assertNull(databaseHelper.getBookmark("paper", 7, 4, "a1"))
        // Both bookmarks belong to the issue through customer paper and number 7.
        assertEquals(2, databaseHelper.getBookmarks(catalog).size)

        databaseHelper.updateBookmark(bookmark, Bookmark.BookmarkStatus.DELETE)
        assertEquals(Bookmark.BookmarkStatus.DELETE, databaseHelper.getBookmark("paper", 7, 3, "a1")!!.status)
        // getBookmarks for a catalog leaves out bookmarks marked DELETE, while a query by status
        // still finds them.
        assertEquals(listOf("a2"), databaseHelper.getBookmarks(catalog).map { it.refID })
        assertEquals(listOf("a1"), databaseHelper.getBookmarks(Bookmark.BookmarkStatus.DELETE).map { it.refID })
        assertEquals(listOf("a1", "a2"),
            databaseHelper.getBookmarks(Bookmark.BookmarkStatus.NEW, Bookmark.BookmarkStatus.DELETE).map { it.refID })

        // deleteBookmark removes the row, whereas updateBookmark with DELETE only marks it.
        databaseHelper.deleteBookmark(bookmark)
        assertNull(databaseHelper.getBookmark("paper", 7, 3, "a1"))
        assertEquals(listOf("a2"), databaseHelper.getBookmarks(Bookmark.BookmarkStatus.NEW).map { it.refID })
    }
}
