/*
 * Builds the HTTP stack used to talk to the content server: an OkHttpClient, then a
 * Retrofit.Builder that carries that client and a Moshi JSON converter. From that builder come the
 * ContentApi, AuthenticateApi and CacheApi interfaces. Each API provider builds its own Retrofit,
 * so the three share the client and the converter but not the Retrofit instance. Every binding is
 * a singleton, so the component runs each provider at most once.
 */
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

import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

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

    /**
     * moshiBuilder.build() runs once here, so every API built from this builder parses JSON with
     * the same Moshi. Retrofit rejects a base URL that is not a valid HTTP URL or whose path does
     * not end in '/'.
     */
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
        .addConverterFactory(MoshiConverterFactory.create(moshiBuilder.build()))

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
}
