/*
 * Activity-component entry point whose single method injects a SectionsOverviewActivity;
 * Hilt_SectionsOverviewActivity casts its component to this interface and calls it once.
 */
package com.velrotor.reader.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SectionsOverviewActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SectionsOverviewActivity_GeneratedInjector {
  void injectSectionsOverviewActivity(SectionsOverviewActivity sectionsOverviewActivity);
}
