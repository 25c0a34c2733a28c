/*
 * Builds one OkHttpClient on first use and returns that same instance to every caller. All
 * requests therefore share its connection pool, its 30-second connect and read timeouts and a 20
 * MiB disk cache in the "http" folder.
 */
package com.velrotor.reader.base.network

import com.velrotor.reader.base.ContextHolder

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient

/**
 * The app's one OkHttpClient, with a disk cache in the cache folder; callers choose the caching
 * of a request with its CacheControl.
 */
object OkHttpFactory {

    private const val CACHE_SIZE = 20L * 1024 * 1024
    private const val TIMEOUT_SECONDS = 30L

    /**
     * Lazy, so ContextHolder is first read at the first getClient call, not when the object loads.
     */
    private val sharedClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .cache(Cache(File(ContextHolder.getInstance().context.cacheDir, "http"), CACHE_SIZE))
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()
    }

    fun getClient(): OkHttpClient = sharedClient
}
