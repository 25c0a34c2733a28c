/*
 * Base class for an ExoPlayer DownloadService that forwards its foreground-notification settings
 * to DownloadService and injects its fields on creation. The component manager is created lazily,
 * once per service. inject runs its body at most once, because the injected flag is set before the
 * injector is called, even if that call then throws.
 */
package com.velrotor.reader.base.audio.download;

import androidx.annotation.CallSuper;

import com.google.android.exoplayer2.offline.DownloadService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AudioDownloadService extends DownloadService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_AudioDownloadService(int foregroundNotificationId, long foregroundNotificationUpdateInterval,
      String channelId, int channelNameResourceId, int channelDescriptionResourceId) {
    // The five values go unchanged to DownloadService, which uses them for the notification id,
    // its update interval, and the channel id, name resource and description resource.
    super(foregroundNotificationId, foregroundNotificationUpdateInterval, channelId,
        channelNameResourceId, channelDescriptionResourceId);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((AudioDownloadService_GeneratedInjector) generatedComponent())
          .injectAudioDownloadService(UnsafeCasts.<AudioDownloadService>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes before super.onCreate, so fields are already set when DownloadService's own
    // creation logic runs and may call back into subclass methods that use them.
    inject();
    super.onCreate();
  }
}
