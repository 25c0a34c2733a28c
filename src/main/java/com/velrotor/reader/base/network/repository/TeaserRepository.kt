/*
 * Fetches the teasers of one issue on the IO dispatcher. Two list helpers split an already loaded
 * list by category without any further request.
 */
package com.velrotor.reader.base.network.repository

import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.database.DatabaseHelper
import com.velrotor.reader.base.model.Teaser
import com.velrotor.reader.base.network.api.ContentApi

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Article teasers of one issue from the content server.
 */
class TeaserRepository @Inject constructor(
    private val contentApi: ContentApi,
    private val appResources: AppResources,
    private val databaseHelper: DatabaseHelper
) {

    /**
     * Errors from the call propagate; attachTopStoryCoroutine in KioskRepository catches them per
     * issue.
     */
    suspend fun getTeasersCoroutine(customer: String, catalog: Int): List<Teaser> =
        withContext(Dispatchers.IO) {
            contentApi.getTeasersCoroutine(customer, catalog)
        }
}

/**
 * The distinct category names of the teasers, in teaser order.
 */
fun List<Teaser>.getCategories(): List<String> = map { it.category }.distinct()

/**
 * Keeps teasers whose category matches exactly, case included, in teaser order. Example:
 * categories [News, Sport, News] give getCategories "News" then "Sport", and filtering by "News"
 * returns the first and third teasers.
 */
fun getTeasersByCategory(teasers: List<Teaser>, category: String): List<Teaser> =
    teasers.filter { it.category == category }
