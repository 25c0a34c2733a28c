/*
 * Retrofit interface that fetches one raw file from the server's cache folders as a ResponseBody,
 * which the caller reads and closes.
 */
package com.velrotor.reader.base.network.api

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Files the content server publishes in its cache folders, e.g. the podcast JSON the audio
 * repository reads from a directory and file name of the configuration.
 */
interface CacheApi {

    @GET(CACHE_FILE)
    suspend fun getCachedFile(
        @Path("directory", encoded = true) directory: String,
        @Path("fileName") fileName: String
    ): ResponseBody

    companion object {
        const val CACHE_FILE = "cache/{directory}/{fileName}"
    }
}
