/*
 * Hilt entry point in the service component that injects the members of a DownloadJobService;
 * Hilt_DownloadJobService calls it from onCreate.
 */
package com.velrotor.reader.base.network;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DownloadJobService.class
)
@GeneratedEntryPoint
@InstallIn({ServiceComponent.class})
public interface DownloadJobService_GeneratedInjector {
  void injectDownloadJobService(DownloadJobService jobService);
}
