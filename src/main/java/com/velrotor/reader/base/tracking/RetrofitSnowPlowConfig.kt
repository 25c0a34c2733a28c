/*
 * Builds a Retrofit client that fetches the remote tracking config JSON and has Gson decode it
 * into SnowPlowCSConfigDataClass. Every request passes through an interceptor that sets
 * Cache-Control based on network state. A 10 MB disk cache backs this, so a start without network
 * can still read a stored copy.
 */
package com.velrotor.reader.base.tracking

import androidx.annotation.Keep

import com.velrotor.reader.base.utils.NetworksUtility

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

@Keep
class RetrofitSnowPlowConfig {
    companion object {
        private const val BASE_URL = "https://www.newspaper.example/epaperapp/"

        /**
         * The same value applies to connect, read and write timeouts, in seconds.
         */
        private const val TIME_OUT = 2L

        fun getCustomSnowPlowConfig(baseUrl: String, cacheDir: File): Retrofit {
            return Retrofit.Builder()
                .baseUrl(if (baseUrl.isNotEmpty()) baseUrl else BASE_URL)
                .client(OkHttpClient().newBuilder().apply {
                    cache(
                        Cache(
                            cacheDir, 10 * 1024 * 1024
                        )
                    )
                    addInterceptor {
                        applyCacheControl(
                            it
                        )
                    }
                    connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                    readTimeout(TIME_OUT, TimeUnit.SECONDS)
                    writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                }.build())
                .addConverterFactory(GsonConverterFactory.create()).build()
        }

        private fun applyCacheControl(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()
            // When offline, only-if-cached makes OkHttp answer from the cache alone, and it
            // returns a 504 response when nothing is stored.
            val cacheControl = if (NetworksUtility.isNetworkAvailable()) {
                // Use cache for 1 minute
                "public, max-age=60"
            } else {
                // Use cache for 7 days
                "public, only-if-cached, max-stale=604800"
            }

            val modifiedRequest = originalRequest.newBuilder().header("Cache-Control",
                cacheControl
            ).build()

            return chain.proceed(modifiedRequest)
        }
        /**
         * The path is relative, so with BASE_URL it resolves to
         * .../epaperapp/epaper-remote-config-prod.json.
         */
        private const val GET_ENDPOINT = "epaper-remote-config-prod.json"
    }

    interface SnowPlowConfigInterface {
        @GET(GET_ENDPOINT)
        fun getCustomSnowPlowConfig(): Call<SnowPlowCSConfigDataClass>
    }
}
