/*
 * Declares the injection entry point installed in the service component; passing a download
 * service instance fills its injected fields.
 */
package com.velrotor.reader.base.audio.download;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AudioDownloadService.class
)
@InstallIn(ServiceComponent.class)
@GeneratedEntryPoint
public interface AudioDownloadService_GeneratedInjector {
  void injectAudioDownloadService(AudioDownloadService service);
}
