/*
 * Fixed set of singleton tracking sources, each with a label string, so a when over them can be
 * exhaustive without an else branch.
 */
package com.velrotor.reader.base.tracking

/**
 * The label is stored exactly as written, so "Newest issue" keeps its lower-case second word.
 */
sealed class PublicationTrackingSource(
    val source: String
) {
    object Archive: PublicationTrackingSource("Archive")
    object ArchiveTeaser: PublicationTrackingSource("Archive Teaser")
    object ArticleTeaser: PublicationTrackingSource("Article Teaser")
    object Downloads: PublicationTrackingSource("Downloads")
    object Deeplink: PublicationTrackingSource("Deeplink")
    object MobileEdition: PublicationTrackingSource("Mobile Edition")
    object NewestIssue: PublicationTrackingSource("Newest issue")
    object Publication: PublicationTrackingSource("Publication")
    object Related: PublicationTrackingSource("Related")
    object Search: PublicationTrackingSource("Search")
    object Section: PublicationTrackingSource("Section")
    object Other: PublicationTrackingSource("Other")
}
