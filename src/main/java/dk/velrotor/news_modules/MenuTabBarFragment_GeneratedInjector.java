/*
 * Declares the hook that Hilt's fragment component implements to fill a MenuTabBarFragment's
 * fields. Hilt_MenuTabBarFragment.inject casts its own component to this type and calls the single
 * method.
 */
package dk.velrotor.news_modules;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Injector needed to initialize the MenuTabBarFragment
 */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
        topLevelClass = MenuTabBarFragment.class
)
public interface MenuTabBarFragment_GeneratedInjector {
    void injectMenuTabBarFragment(MenuTabBarFragment menuTabBarFragment);
}
