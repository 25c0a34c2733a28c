package com.velrotor.reader.base.audio;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Creates AudioFileCleanupWorker from the context and worker parameters WorkManager supplies.
 */
@AssistedFactory
public interface AudioFileCleanupWorker_AssistedFactory extends WorkerAssistedFactory<AudioFileCleanupWorker> {
}
