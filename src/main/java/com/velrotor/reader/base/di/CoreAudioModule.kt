/*
 * Builds the singleton audio stack in dependency order. One ExoPlayer database backs both the
 * least-recently-used disk cache and the download manager, and the data source factory built here
 * is the one downloads read through. Credentials are attached along two parallel paths: an OkHttp
 * interceptor on a named client, and a resolving data source in front of ExoPlayer's own HTTP
 * source. Both paths ask one private check whether a request goes to the content server before
 * adding a Basic Authorization header.
 */
package com.velrotor.reader.base.di

import android.app.Application

import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.ResolvingDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.R
import com.velrotor.reader.base.preferences.UserPreferences

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import java.io.File
import java.util.concurrent.Executors

import javax.inject.Named
import javax.inject.Singleton

import okhttp3.Credentials
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient

/**
 * The ExoPlayer stack for audio: a disk cache, the HTTP source with the user's credentials and
 * the download manager for offline episodes and narrated articles.
 */
@Module
@InstallIn(SingletonComponent::class)
class CoreAudioModule {

    /**
     * Singleton, so the cache index and the download index are kept in the same database.
     */
    @Provides
    @Singleton
    fun provideAudioDatabaseProvider(application: Application): DatabaseProvider =
        StandaloneDatabaseProvider(application)

    /**
     * SimpleCache locks its folder, so only one instance may use it per process; the singleton
     * scope gives that within the graph. The folder sits under the app's cache directory, which
     * the system may clear, and the evictor drops the least recently used content beyond the size
     * limit.
     */
    @Provides
    @Singleton
    fun provideAudioCache(appResources: AppResources, databaseProvider: DatabaseProvider): Cache =
        SimpleCache(
            File(ContextHolder.getInstance().context.cacheDir, AUDIO_CACHE_FOLDER),
            LeastRecentlyUsedCacheEvictor(AUDIO_CACHE_SIZE),
            databaseProvider
        )

    /**
     * The base client, sending the stored username and password with each audio request to the
     * content server.
     */
    @Provides
    @Singleton
    @Named(AUDIO_HTTP_CLIENT)
    fun getAudioHttpClient(okHttpClient: OkHttpClient, userPreferences: UserPreferences): OkHttpClient =
        okHttpClient.newBuilder()
            .addInterceptor { chain ->
                val authorization = authorization(userPreferences, chain.request().url)
                // Requests to other hosts, or without stored credentials, pass on unchanged;
                // otherwise a rebuilt copy carries the header, as OkHttp requests are immutable.
                chain.proceed(
                    if (authorization == null) chain.request()
                    else chain.request().newBuilder().header(AUTHORIZATION, authorization).build()
                )
            }
            .build()

    /**
     * ExoPlayer's OkHttp source is not among the libraries, so its own HTTP source runs with the
     * audio client's timeouts and adds the same credentials to each request.
     */
    @Provides
    @Singleton
    fun provideDefaultDataSourceFactory(
        application: Application,
        @Named(AUDIO_HTTP_CLIENT) audioHttpClient: OkHttpClient
    ): DefaultDataSource.Factory {
        // The timeouts are copied from the audio client so both stacks give up at the same limits;
        // cross-protocol redirects let an http address follow to https and back.
        val httpFactory = DefaultHttpDataSource.Factory()
            .setConnectTimeoutMs(audioHttpClient.connectTimeoutMillis)
            .setReadTimeoutMs(audioHttpClient.readTimeoutMillis)
            .setAllowCrossProtocolRedirects(true)
        // Each DataSpec is resolved before it is opened, and a URI that does not parse as an HTTP
        // URL passes null and so gets no header. The credentials are read at each open, so a later
        // sign-in applies without rebuilding the factory.
        val withCredentials = ResolvingDataSource.Factory(httpFactory) { dataSpec ->
            authorization(UserPreferences.instance(), dataSpec.uri.toString().toHttpUrlOrNull())
                ?.let { dataSpec.withAdditionalHeaders(mapOf(AUTHORIZATION to it)) }
                ?: dataSpec
        }
        // DefaultDataSource opens file, asset and content URIs itself and hands only the other
        // URIs to the credential-adding source.
        return DefaultDataSource.Factory(application, withCredentials)
    }

    /** The credentials go only to the content server, at its own scheme, host and port. */
    private fun authorization(userPreferences: UserPreferences, url: HttpUrl?): String? {
        // An empty or missing username or password means no header at all.
        val username = userPreferences.username
        val password = userPreferences.password
        // The server address is parsed from a resource at each call; if it does not parse, no
        // request gets credentials.
        val server = ContextHolder.getInstance().appResources.getString(R.string.content_server_base_url).toHttpUrlOrNull()
        // Scheme, host and port must all match, and the path is never compared. For example, with
        // an https server at its default port 443, the same host over http (port 80) or at port
        // 8443 gets no header, while any path on it does.
        val toServer = url != null && server != null && url.scheme == server.scheme && url.host == server.host && url.port == server.port
        return if (!toServer || username.isNullOrEmpty() || password.isNullOrEmpty()) null else Credentials.basic(username, password)
    }

    /**
     * Downloads fetch through the credential-adding factory and are written into the shared cache;
     * the fixed pool runs at most two at once.
     */
    @Provides
    @Singleton
    fun provideAudioDownloadManager(
        application: Application,
        databaseProvider: DatabaseProvider,
        cache: Cache,
        dataSourceFactory: DefaultDataSource.Factory
    ): DownloadManager =
        DownloadManager(application, databaseProvider, cache, dataSourceFactory, Executors.newFixedThreadPool(DOWNLOAD_THREADS))

    /**
     * AUDIO_CACHE_SIZE is 500 × 1024 × 1024 = 524,288,000 bytes. The cache folder and the client
     * name are both "audio" but have nothing to do with each other.
     */
    companion object {
        const val AUDIO_HTTP_CLIENT = "audio"
        private const val AUTHORIZATION = "Authorization"
        private const val AUDIO_CACHE_FOLDER = "audio"
        private const val AUDIO_CACHE_SIZE = 500L * 1024 * 1024
        private const val DOWNLOAD_THREADS = 2
    }
}
