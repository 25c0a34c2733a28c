/*
 * Declares the injection entry point that a fragment-scoped Hilt component implements, letting the
 * base class cast its component and inject InfoTabBarFragment.
 */
package dk.velrotor.news_modules.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = InfoTabBarFragment.class
)

@InstallIn(FragmentComponent.class)

@GeneratedEntryPoint

public interface InfoTabBarFragment_GeneratedInjector {
  
  void injectInfoTabBarFragment(InfoTabBarFragment fragment);


}
