/*
 * Base for DownloadJobService that builds a Hilt service component on demand and injects the
 * service's fields from it in onCreate, before JobService's own onCreate runs. componentManager
 * lazily creates one ServiceComponentManager per instance, and generatedComponent delegates to it.
 */
package com.velrotor.reader.base.network;

import android.app.job.JobService;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_DownloadJobService extends JobService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager serviceComponentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_DownloadJobService() {
  }

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // Double-checked creation on the volatile field, so threads that race here still share a
    // single manager.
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
    if (!injected) {
      // The flag is set before the injector runs, so a repeat call does nothing, even after a
      // failed injection.
      injected = true;
      DownloadJobService_GeneratedInjector injector = ((DownloadJobService_GeneratedInjector) generatedComponent());// This is a known unsafe cast, but is safe in the only correct use case:
      // HiltService extends Service
      DownloadJobService service = UnsafeCasts.unsafeCast(this);
      injector.injectDownloadJobService(service);
    }
  }

}
