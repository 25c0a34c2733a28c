/*
 * Entry point installed in the activity component. Its one method fills in a
 * PodcastOverviewActivity's injected members, and Hilt_PodcastOverviewActivity casts the component
 * to this type to reach it.
 */
package com.velrotor.reader.audio.universe.overview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = PodcastOverviewActivity.class)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface PodcastOverviewActivity_GeneratedInjector {
    void injectPodcastOverviewActivity(PodcastOverviewActivity podcastOverviewActivity);
}
