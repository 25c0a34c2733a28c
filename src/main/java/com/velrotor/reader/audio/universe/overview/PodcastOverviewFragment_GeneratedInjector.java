/*
 * Entry point installed in the fragment component. Its one method fills in a
 * PodcastOverviewFragment's injected members, and Hilt_PodcastOverviewFragment casts the component
 * to this type to reach it.
 */
package com.velrotor.reader.audio.universe.overview;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = PodcastOverviewFragment.class)
@InstallIn({FragmentComponent.class})
@GeneratedEntryPoint
public interface PodcastOverviewFragment_GeneratedInjector {
    void injectPodcastOverviewFragment(PodcastOverviewFragment podcastOverviewFragment);
}
