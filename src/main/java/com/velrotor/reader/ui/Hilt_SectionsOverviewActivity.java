/*
 * Base for SectionsOverviewActivity that injects it once the activity gains a context. The
 * constructor registers a listener whose callback runs inject(), which fetches the activity
 * component and hands this instance to SectionsOverviewActivity_GeneratedInjector.
 */
package com.velrotor.reader.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.velrotor.reader.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SectionsOverviewActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_SectionsOverviewActivity() {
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
      ((SectionsOverviewActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectSectionsOverviewActivity(UnsafeCasts.<SectionsOverviewActivity>unsafeCast(this));
    }
  }
}
