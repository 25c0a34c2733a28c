/*
 * Declares the injection entry point that the service component implements; calling it with a
 * service instance fills that service's injected fields.
 */
package com.velrotor.reader.base.audio.download;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AudioDownloadQueueService.class
)
@InstallIn(ServiceComponent.class)
@GeneratedEntryPoint
public interface AudioDownloadQueueService_GeneratedInjector {
  void injectAudioDownloadQueueService(AudioDownloadQueueService service);
}
