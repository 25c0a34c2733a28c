/*
 * Base for ArticlesActivity that injects its dependencies as soon as the activity has a context.
 * The constructor registers a context-available listener, and that listener calls inject(), which
 * fetches the activity component and passes this instance to ArticlesActivity_GeneratedInjector.
 */
package com.velrotor.reader.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.velrotor.reader.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ArticlesActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_ArticlesActivity() {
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
    // The flag makes any later call return without injecting a second time.
    if (!injected) {
      injected = true;
      ((ArticlesActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectArticlesActivity(UnsafeCasts.<ArticlesActivity>unsafeCast(this));
    }
  }
}
