/*
 * The fragment component implements this interface. Hilt_SettingsTabBarFragment.inject casts its
 * generatedComponent() result to it and calls injectSettingsTabBarFragment once per fragment.
 */
package dk.velrotor.news_modules.ui.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point on the fragment component through which Hilt fills SettingsTabBarFragment's injected
 * members.
 */
@OriginatingElement(
    topLevelClass = SettingsTabBarFragment.class
)

@InstallIn(FragmentComponent.class)

@GeneratedEntryPoint

public interface SettingsTabBarFragment_GeneratedInjector {
  
  void injectSettingsTabBarFragment(SettingsTabBarFragment fragment);


}
