/*
 * Binds the cleanup worker's assisted factory into a string-keyed map of WorkerAssistedFactory
 * entries installed in the singleton component.
 */
package com.velrotor.reader.base.audio;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(
    topLevelClass = AudioFileCleanupWorker.class
)
public interface AudioFileCleanupWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.velrotor.reader.base.audio.AudioFileCleanupWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(AudioFileCleanupWorker_AssistedFactory f);
}
