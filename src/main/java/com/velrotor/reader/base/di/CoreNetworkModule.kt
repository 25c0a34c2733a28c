package com.velrotor.reader.base.di

import com.squareup.moshi.Moshi
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.R
import com.velrotor.reader.base.authenticate.AuthenticateApi
import com.velrotor.reader.base.network.OkHttpFactory
import com.velrotor.reader.base.network.api.CacheApi
import com.velrotor.reader.base.network.api.ContentApi
import com.velrotor.reader.base.preferences.AppPrefs

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import java.lang.reflect.Type

import javax.inject.Singleton

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import okio.Buffer

import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Retrofit APIs of the content server. The one Retrofit.Builder is shared; each API sets the base
 * URL (string resource content_server_base_url) before it builds.
 */
@Module
@InstallIn(SingletonComponent::class)
class CoreNetworkModule {

    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient = OkHttpFactory.getClient()

    @Provides
    @Singleton
    fun provideRetrofitBase(
        okHttpClient: OkHttpClient,
        appResources: AppResources,
        moshiBuilder: Moshi.Builder,
        appPrefs: AppPrefs
    ): Retrofit.Builder = Retrofit.Builder()
        .client(okHttpClient)
        .baseUrl(appResources.getString(R.string.content_server_base_url))
        .addConverterFactory(MoshiConverterFactory(moshiBuilder.build()))

    @Provides
    @Singleton
    fun provideContentApi(retrofitBuilder: Retrofit.Builder, appResources: AppResources): ContentApi =
        build(retrofitBuilder, appResources).create(ContentApi::class.java)

    @Provides
    @Singleton
    fun provideAuthenticateApi(retrofitBuilder: Retrofit.Builder, appResources: AppResources): AuthenticateApi =
        build(retrofitBuilder, appResources).create(AuthenticateApi::class.java)

    @Provides
    @Singleton
    fun provideCacheApi(retrofitBuilder: Retrofit.Builder, appResources: AppResources): CacheApi =
        build(retrofitBuilder, appResources).create(CacheApi::class.java)

    private fun build(retrofitBuilder: Retrofit.Builder, appResources: AppResources): Retrofit =
        retrofitBuilder.baseUrl(appResources.getString(R.string.content_server_base_url)).build()

    /**
     * Reads and writes bodies as JSON with Moshi (the adapters of the model classes are checked
     * in).
     */
    class MoshiConverterFactory(private val moshi: Moshi) : Converter.Factory() {

        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *> {
            val adapter = moshi.adapter<Any>(type)
            return Converter<ResponseBody, Any> { body -> body.use { adapter.fromJson(it.source()) } }
        }

        override fun requestBodyConverter(
            type: Type,
            parameterAnnotations: Array<out Annotation>,
            methodAnnotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<*, RequestBody> {
            val adapter = moshi.adapter<Any>(type)
            return Converter<Any, RequestBody> { value ->
                val buffer = Buffer()
                adapter.toJson(buffer, value)
                buffer.readByteString().toRequestBody(JSON)
            }
        }

        private companion object {
            val JSON = "application/json; charset=UTF-8".toMediaType()
        }
    }
}
