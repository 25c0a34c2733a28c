/*
 * Passes the fixed platform string "android", followed by the comma-separated titles, years and
 * deviation days, to `ContentApi` and returns the parsed `ArchiveTeaserJson` unchanged. Errors go
 * to the caller, where the module's `runCatching` catches them.
 */
package dk.velrotor.archive_teaser

import com.velrotor.reader.base.model.ArchiveTeaserJson
import com.velrotor.reader.base.network.api.ContentApi
import javax.inject.Inject

class ArchiveTeaserRepository @Inject constructor(
    private val contentApi: ContentApi,
) {

    suspend fun downloadArchiveTeasers(
        titles: String,
        years: String,
        deviationDays: String
    ): ArchiveTeaserJson {
        return contentApi.getArchiveTeaserCoroutine(
            "android",
            titles,
            years, deviationDays
        )
    }
}
