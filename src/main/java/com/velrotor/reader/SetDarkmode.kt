/*
 * Applies dark mode on the main dispatcher, so any coroutine can call it.
 */
package com.velrotor.reader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ArticleContentActivity.setDarkmode(darkmodeActivated: Boolean) = withContext(Dispatchers.Main) {
    applyDarkmode(darkmodeActivated)
}
