/*
 * Base for AutoDownloadReceiver that injects its fields on the first broadcast: onReceive gets the
 * singleton entry point from the given context through Hilt's receiver component manager, then
 * fills the receiver once.
 */
package com.velrotor.reader.base.network;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;
import androidx.legacy.content.WakefulBroadcastReceiver;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class Hilt_AutoDownloadReceiver extends WakefulBroadcastReceiver {
  private volatile boolean injected = false;

  private final Object injectLock =
      new Object();

  private final boolean disableInjection;

  Hilt_AutoDownloadReceiver() {
    disableInjection = false;
  }

  /**
   * Double-checked on the volatile flag, so concurrent first broadcasts inject only once and later
   * calls skip the lock.
   */
  protected void inject(Context context) {
    if (!injected) {
      synchronized (injectLock) {
        if (!injected) {
          AutoDownloadReceiver_GeneratedInjector injector =
              ((AutoDownloadReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context));
          AutoDownloadReceiver broadcastReceiver = UnsafeCasts.unsafeCast(this);
          injector.injectAutoDownloadReceiver(broadcastReceiver);
          injected = true;
        }
      }
    }
  }

  @Override
  @CallSuper
  public void onReceive(Context context, Intent intent) {
    // Subclasses must call super.onReceive before using injected fields.
    inject(context);
  }
}
