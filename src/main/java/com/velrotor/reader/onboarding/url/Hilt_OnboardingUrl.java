/*
 * Serves as the Hilt base for the OnboardingUrl activity and injects it once a context becomes
 * available. The constructor registers the listener. inject casts this object to
 * GeneratedComponentManagerHolder, so the runtime object must implement that interface. It then
 * runs the OnboardingUrl entry point once, and the injected flag skips repeat calls.
 */
package com.velrotor.reader.onboarding.url;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.velrotor.reader.base.BaseKtActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_OnboardingUrl extends BaseKtActivity {
  private boolean injected = false;

  Hilt_OnboardingUrl() {
    super();
    registerContextListener();
  }

  @Override
  protected void inject() {
    if (injected) {
      return;
    }
    injected = true;
    ((OnboardingUrl_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectOnboardingUrl(UnsafeCasts.<OnboardingUrl>unsafeCast(this));
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }
}
