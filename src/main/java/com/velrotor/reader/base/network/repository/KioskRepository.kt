/*
 * Loads issue lists from ContentApi on the IO dispatcher. Before returning a list, it marks each
 * issue whose replace list names a catalog already stored in the local database.
 * attachTopStoryCoroutine is a separate step that a caller runs on a list already loaded; it fills
 * in top stories through TeaserRepository. getDemoProvisional wraps the newest-issue load for
 * RxJava callers.
 */
package com.velrotor.reader.base.network.repository

import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.database.DatabaseHelper
import com.velrotor.reader.base.model.ProvisionalKt
import com.velrotor.reader.base.network.api.ContentApi
import com.velrotor.reader.base.utils.Logging

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Issue lists ("provisionals") of the kiosk from the content server. HTTP and parse errors are
 * thrown to the caller, which decides what a failed load means for its screen.
 */
class KioskRepository @Inject constructor(
    private val contentApi: ContentApi,
    private val databaseHelper: DatabaseHelper,
    private val teaserRepository: TeaserRepository,
    private val appResources: AppResources
) {

    /**
     * Issues of the given titles, newest first. [limit] bounds the count; the default covers a
     * cover issue plus the 14 related issues a module shows by default.
     */
    suspend fun getProvisionalsCoroutine(
        titles: Array<String>,
        date: String? = null,
        limit: Int = DEFAULT_LIMIT
    ): ProvisionalKt = withContext(Dispatchers.IO) {
        // The titles are joined with commas, so ["a/x", "b/y"] is sent as the single titles value
        // "a/x,b/y".
        markReplaceableCatalogs(contentApi.getProvisionalsCoroutine(titles.joinToString(","), date, limit))
    }

    suspend fun getSingleProvisionalCoroutine(customer: String, catalog: Int): ProvisionalKt =
        withContext(Dispatchers.IO) {
            markReplaceableCatalogs(contentApi.getSingleProvisionalCoroutine(customer, catalog))
        }

    suspend fun getRelatedCoroutineStandard(
        titles: Array<String>,
        payloads: Array<String>,
        tags: String,
        matchTags: String,
        tagsCombinationMode: String,
        limit: Int,
        dates: String
    ): ProvisionalKt = withContext(Dispatchers.IO) {
        // Titles and payloads are comma-joined the same way; the other filters pass through
        // unchanged.
        markReplaceableCatalogs(
            contentApi.getRelatedCoroutine(
                titles.joinToString(","), payloads.joinToString(","), tags, matchTags,
                tagsCombinationMode, limit, dates
            )
        )
    }

    /**
     * Sets each issue's top story: its first teaser with an image, else its first teaser. An issue
     * whose teasers cannot be loaded keeps no top story.
     */
    suspend fun attachTopStoryCoroutine(provisionals: ProvisionalKt) {
        // Issues are handled one at a time, so n issues cost n sequential teaser requests. A
        // failure is logged, and the loop goes on to the next issue.
        provisionals.provisionalItems.forEach { item ->
            runCatching { teaserRepository.getTeasersCoroutine(item.customer, item.catalog) }
                .onSuccess { teasers -> item.topStory = teasers.firstOrNull { it.hasImage() } ?: teasers.firstOrNull() }
                .onFailure { Logging.error(this, "Teasers of ${item.customer}/${item.catalog} failed", it) }
        }
    }

    /**
     * The newest issue of a demo title, loaded on an IO thread when subscribed. Disposing interrupts
     * the load; its error then goes nowhere, where fromCallable would hand it to RxJavaPlugins as
     * undeliverable.
     */
    fun getDemoProvisional(title: String): Observable<ProvisionalKt> =
        Observable.create<ProvisionalKt> { emitter ->
            try {
                // runBlocking bridges the suspend call into the blocking emitter, on the io thread
                // chosen by subscribeOn. A limit of 1 with no date returns only the newest issue.
                emitter.onNext(runBlocking { getProvisionalsCoroutine(arrayOf(title), null, 1) })
                emitter.onComplete()
            } catch (e: Exception) {
                // tryOnError returns false and drops the error when the subscriber has already
                // disposed.
                emitter.tryOnError(e)
            }
        }.subscribeOn(Schedulers.io())

    /**
     * An issue can replace downloaded ones when one of the catalogs it lists is stored locally.
     */
    private fun markReplaceableCatalogs(provisionals: ProvisionalKt): ProvisionalKt {
        // This runs inside the callers' withContext(Dispatchers.IO), so the database lookups stay
        // off the main thread. any stops at the first stored catalog. A null replace list gives
        // null == true, which is false.
        provisionals.provisionalItems.forEach { item ->
            item.canThisReplaceAnExistingCatalog = item.replaceList
                ?.any { databaseHelper.getCatalog(it.customer, it.catalog) != null } == true
        }
        return provisionals
    }

    companion object {
        /**
         * Changing this changes the limit for every getProvisionalsCoroutine caller that omits it.
         */
        const val DEFAULT_LIMIT = 15
    }
}
