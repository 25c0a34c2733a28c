/*
 * Uses the same lazy component manager and once-only injection as the job service base, but for
 * the plain Service subclass DownloadService. onCreate injects first and only then calls
 * Service.onCreate, so fields are ready for any code the subclass runs after super.onCreate.
 */
package com.velrotor.reader.base.network;

import android.app.Service;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_DownloadService extends Service implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager serviceComponentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // Checked twice so that racing threads still end up with one manager per service instance.
    if (serviceComponentManager == null) {
      synchronized (componentManagerLock) {
        if (serviceComponentManager == null) {
          serviceComponentManager = createComponentManager();
        }
      }
    }
    return serviceComponentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    // Only the first call injects; the flag is set before the injector runs, so a second call
    // never repeats it.
    if (!injected) {
      injected = true;
      DownloadService_GeneratedInjector injector = ((DownloadService_GeneratedInjector) generatedComponent());// This is a known unsafe cast, but is safe in the only correct use case:
      // HiltService extends Service
      DownloadService service = UnsafeCasts.unsafeCast(this);
      injector.injectDownloadService(service);
    }
  }

}
