/*
 * Activity-component entry point whose single method injects a PagesOverviewActivity;
 * Hilt_PagesOverviewActivity casts its component to this interface and calls it once.
 */
package com.velrotor.reader.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PagesOverviewActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface PagesOverviewActivity_GeneratedInjector {
  void injectPagesOverviewActivity(PagesOverviewActivity pagesOverviewActivity);
}
