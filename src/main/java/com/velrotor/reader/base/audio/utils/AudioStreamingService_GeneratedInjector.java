/*
 * Exposes a single injection method for the audio streaming service, which the injection base
 * class calls with the service itself when the service is created.
 */
package com.velrotor.reader.base.audio.utils;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/** Generated entry point for codegen. */
@InstallIn(ServiceComponent.class)
@OriginatingElement(topLevelClass = AudioStreamingService.class)
@GeneratedEntryPoint
public interface AudioStreamingService_GeneratedInjector {
  /**
   * Fills the service's injected members from the service-level component.
   */
  void injectAudioStreamingService(AudioStreamingService audioStreamingService);
}
