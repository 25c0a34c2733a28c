/*
 * Supplies a RequestListener that only logs. A new object is created on each call; it holds no
 * state and so serves any resource type T.
 */
package com.velrotor.reader.view.images

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import com.velrotor.reader.base.utils.L

/**
 * Glide helpers shared by the card views.
 */
object GlideHelper {

    private const val TAG = "GlideHelper"

    /**
     * A listener that logs failed image loads and lets Glide handle them as usual (error
     * drawable, placeholder).
     */
    fun <T> getExceptionLoggerListener(): RequestListener<T> = object : RequestListener<T> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean): Boolean {
            L.e(TAG, "Image load failed for $model", e)
            // false means not handled, so Glide goes on to show the error drawable.
            return false
        }

        // false lets Glide put the loaded resource into the target as usual.
        override fun onResourceReady(resource: T, model: Any?, target: Target<T>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean =
            false
    }
}
