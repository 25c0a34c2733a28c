/*
 * Hilt entry point installed in the singleton component; its single method lets that component
 * fill the injected fields of an AutoDownloadReceiver instance.
 */
package com.velrotor.reader.base.network;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AutoDownloadReceiver.class
)
@GeneratedEntryPoint
@InstallIn({SingletonComponent.class})
public interface AutoDownloadReceiver_GeneratedInjector {
  void injectAutoDownloadReceiver(AutoDownloadReceiver broadcastReceiver);
}
