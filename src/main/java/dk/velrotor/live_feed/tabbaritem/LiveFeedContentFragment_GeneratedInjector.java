/*
 * Declares the one entry point, installed in the fragment component, that
 * Hilt_LiveFeedContentFragment.inject uses to hand over the fragment for field filling.
 */
package dk.velrotor.live_feed.tabbaritem;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LiveFeedContentFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LiveFeedContentFragment_GeneratedInjector {
  void injectLiveFeedContentFragment(LiveFeedContentFragment liveFeedContentFragment);
}
