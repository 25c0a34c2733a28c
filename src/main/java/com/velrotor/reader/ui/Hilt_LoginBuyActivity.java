/*
 * Base for LoginBuyActivity that injects it once the activity gains a context. The constructor
 * registers a listener whose callback runs inject(), which fetches the activity component and
 * hands this instance to LoginBuyActivity_GeneratedInjector.
 */
package com.velrotor.reader.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.velrotor.reader.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_LoginBuyActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_LoginBuyActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // Guarded by the flag so a second call leaves already injected fields untouched.
    if (!injected) {
      injected = true;
      ((LoginBuyActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectLoginBuyActivity(UnsafeCasts.<LoginBuyActivity>unsafeCast(this));
    }
  }
}
