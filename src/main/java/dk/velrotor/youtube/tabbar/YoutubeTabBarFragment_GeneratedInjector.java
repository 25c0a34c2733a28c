/*
 * Fragment-component entry point that injects a YoutubeTabBarFragment.
 * Hilt_YoutubeTabBarFragment.inject() casts generatedComponent() to it and calls this once per
 * fragment.
 */
package dk.velrotor.youtube.tabbar;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = YoutubeTabBarFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YoutubeTabBarFragment_GeneratedInjector {
  void injectYoutubeTabBarFragment(YoutubeTabBarFragment youtubeTabBarFragment);
}
