/*
 * Hilt entry point in the service component that injects the members of a DownloadService;
 * Hilt_DownloadService calls it from onCreate.
 */
package com.velrotor.reader.base.network;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DownloadService.class
)
@GeneratedEntryPoint
@InstallIn({ServiceComponent.class})
public interface DownloadService_GeneratedInjector {
  void injectDownloadService(DownloadService service);
}
