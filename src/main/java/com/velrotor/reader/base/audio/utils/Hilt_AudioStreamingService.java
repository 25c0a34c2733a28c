/*
 * Base class for the audio streaming service that injects the subclass's dependencies when the
 * service is created. It lazily builds a single component manager, then uses that manager's
 * component, cast to the generated injector, to inject the subclass's members.
 */
package com.velrotor.reader.base.audio.utils;

import android.app.Service;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/** Generated injection base class to be extended by the annotated class. */
public abstract class Hilt_AudioStreamingService extends Service implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the double-checked lazy creation in componentManager() publishes a fully built
   * manager to other threads.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  // Set in inject() so that injection happens only once.
  private boolean injected = false;

  Hilt_AudioStreamingService() {
  }

  protected void inject() {
    // The flag makes repeated calls do nothing, so members are injected at most once per instance.
    if (!injected) {
      injected = true;
      ((AudioStreamingService_GeneratedInjector) this.generatedComponent()).injectAudioStreamingService(UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection runs before super.onCreate(), so injected fields are set before the subclass's
    // onCreate body runs after its super call.
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      // Checked once without the lock for speed and again inside it, so two racing threads cannot
      // each create a manager.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Overridable so subclasses can supply a different manager; componentManager() calls it only
   * once.
   */
  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }
}
