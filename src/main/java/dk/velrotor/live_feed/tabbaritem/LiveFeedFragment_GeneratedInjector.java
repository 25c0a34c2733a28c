/*
 * Declares the single entry point, installed in the fragment component, through which
 * Hilt_LiveFeedFragment.inject passes the fragment to have its fields set.
 */
package dk.velrotor.live_feed.tabbaritem;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = LiveFeedFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface LiveFeedFragment_GeneratedInjector {
  void injectLiveFeedFragment(LiveFeedFragment liveFeedFragment);
}
