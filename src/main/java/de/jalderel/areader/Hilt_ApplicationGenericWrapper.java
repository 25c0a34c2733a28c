/*
 * An abstract Application base that holds the singleton component for ApplicationGenericWrapper
 * and injects that wrapper's fields once. ApplicationComponentManager builds the component from
 * the supplier below, with this application as the context module. hiltInternalInject casts the
 * component to its injector interface and passes in this object. onCreate injects before calling
 * super.onCreate, so the parent's startup code already sees the injected fields.
 */
package de.jalderel.areader;

import androidx.annotation.CallSuper;

import com.velrotor.reader.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ApplicationGenericWrapper extends Application implements GeneratedComponentManagerHolder {
  /**
   * The supplier runs only when the manager needs the component, and it gives the builder this
   * application instance as the context.
   */
  private final ApplicationComponentManager applicationComponentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerApplicationGenericWrapper_HiltComponents_SingletonC.builder()
        .applicationContextModule(new ApplicationContextModule(Hilt_ApplicationGenericWrapper.this))
        .build();
    }
  });

  /**
   * Set before the injection call, so a second call to hiltInternalInject does nothing.
   */
  private boolean injected = false;

  @Override
  public final ApplicationComponentManager componentManager() {
    return applicationComponentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((ApplicationGenericWrapper_GeneratedInjector) generatedComponent()).injectApplicationGenericWrapper(UnsafeCasts.<ApplicationGenericWrapper>unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection has to come first; super.onCreate may use fields that are set only here.
    hiltInternalInject();
    super.onCreate();
  }
}
