/*
 * Base for PagesOverviewActivity that injects it once the activity gains a context. The
 * constructor registers a listener whose callback runs inject(), which fetches the activity
 * component and hands this instance to PagesOverviewActivity_GeneratedInjector.
 */
package com.velrotor.reader.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.velrotor.reader.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PagesOverviewActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_PagesOverviewActivity() {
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
    // The flag is set before injecting, so repeat calls return at once without touching fields.
    if (!injected) {
      injected = true;
      ((PagesOverviewActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectPagesOverviewActivity(UnsafeCasts.<PagesOverviewActivity>unsafeCast(this));
    }
  }
}
