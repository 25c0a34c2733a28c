/*
 * Hilt bindings for the application-wide core objects. Some are constructed here from the
 * Application: resources, navigator, context holder, audio preferences and the Room database.
 * Others wrap existing static accessors: AppPrefs, UserPreferences, DatabaseHelper and Storage.
 */
package com.velrotor.reader.base.di

import android.app.Application

import androidx.room.Room

import com.squareup.moshi.Moshi
import com.velrotor.reader.base.AppResources
import com.velrotor.reader.base.ContextHolder
import com.velrotor.reader.base.database.DatabaseHelper
import com.velrotor.reader.base.database.VelrotorDatabase
import com.velrotor.reader.base.navigator.Navigator
import com.velrotor.reader.base.preferences.AppPrefs
import com.velrotor.reader.base.preferences.AudioPreferences
import com.velrotor.reader.base.preferences.UserPreferences
import com.velrotor.reader.base.utils.VolatileResources
import com.velrotor.reader.base.utils.storage.Storage

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

/**
 * Application-wide singletons of the core: resources, preferences, database, storage and the
 * navigator.
 */
@Module
@InstallIn(SingletonComponent::class)
class CoreModule {

    @Provides
    @Singleton
    fun provideVolatileResources(application: Application): VolatileResources = VolatileResources(application)

    /**
     * AppResources is built on top of the VolatileResources binding above, so both share one
     * Application.
     */
    @Provides
    @Singleton
    fun provideAppResources(application: Application, volatileResources: VolatileResources): AppResources =
        AppResources(application, volatileResources)

    /**
     * Wraps the static accessor; the component keeps the first object it returns.
     */
    @Provides
    @Singleton
    fun provideAppPref(): AppPrefs = AppPrefs.instance()

    @Provides
    @Singleton
    fun provideMoshiBuilder(): Moshi.Builder = Moshi.Builder()

    @Provides
    @Singleton
    fun provideDatabaseHelper(): DatabaseHelper = DatabaseHelper.getDatabaseHelper()

    @Provides
    @Singleton
    fun provideNavigator(application: Application): Navigator = Navigator(application)

    @Provides
    @Singleton
    fun provideUserPreferences(): UserPreferences = UserPreferences.instance()

    @Provides
    @Singleton
    fun provideContextHolder(application: Application): ContextHolder = ContextHolder(application)

    /**
     * The builder uses VelrotorDatabase.NAME, so every reader of this binding opens the same
     * database file.
     */
    @Provides
    @Singleton
    fun provideRoomDatabase(application: Application): VelrotorDatabase =
        Room.databaseBuilder(application, VelrotorDatabase::class.java, VelrotorDatabase.NAME)
            // The player resolves queued media ids on the main thread (next item, end of a track).
            .allowMainThreadQueries().build()

    /**
     * AudioPreferences holds the play queue that PodcastDaoHelper trims when episodes leave the
     * feed.
     */
    @Provides
    @Singleton
    fun provideAudioPreferences(application: Application): AudioPreferences = AudioPreferences(application)

    @Provides
    @Singleton
    fun provideStorage(): Storage = Storage.getInstance()
}
