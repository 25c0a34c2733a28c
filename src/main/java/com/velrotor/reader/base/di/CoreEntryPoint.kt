/*
 * Hilt entry point on the singleton component, letting code that Hilt does not inject ask the
 * application component for AppPrefs, the ExoPlayer Cache, VolatileResources and
 * AudioPlayerManager.
 */
package com.velrotor.reader.base.di

import com.google.android.exoplayer2.upstream.cache.Cache
import com.velrotor.reader.base.audio.utils.AudioPlayerManager
import com.velrotor.reader.base.preferences.AppPrefs
import com.velrotor.reader.base.utils.VolatileResources

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface CoreEntryPoint  {

    fun appPrefs(): AppPrefs
    fun cache(): Cache
    fun volatileResources() : VolatileResources
    fun audioPlayerManager(): AudioPlayerManager
}
