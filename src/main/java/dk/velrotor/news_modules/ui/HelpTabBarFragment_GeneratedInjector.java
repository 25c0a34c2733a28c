/*
 * Declares the injection entry point that a fragment-scoped Hilt component implements, so the base
 * class can cast its component to it and fill in HelpTabBarFragment's fields.
 */
package dk.velrotor.news_modules.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = HelpTabBarFragment.class
)

@InstallIn(FragmentComponent.class)

@GeneratedEntryPoint

public interface HelpTabBarFragment_GeneratedInjector {
  
  void injectHelpTabBarFragment(HelpTabBarFragment fragment);


}
