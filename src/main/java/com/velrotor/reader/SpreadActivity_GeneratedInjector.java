/*
 * Hilt entry point installed in ActivityComponent; its single method fills the injectable fields
 * of a SpreadActivity it is given.
 */
package com.velrotor.reader;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SpreadActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SpreadActivity_GeneratedInjector {
  void injectSpreadActivity(SpreadActivity spreadActivity);
}
