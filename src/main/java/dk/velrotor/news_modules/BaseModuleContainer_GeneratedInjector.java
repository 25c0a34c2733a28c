/*
 * Declares the hook that Hilt's fragment component implements to fill a BaseModuleContainer's
 * fields. Hilt_BaseModuleContainer.inject casts the component to this type and calls its single
 * method.
 */
package dk.velrotor.news_modules;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Injector needed to initialize the BaseModuleContainer fragment
 */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
        topLevelClass = BaseModuleContainer.class
)
public interface BaseModuleContainer_GeneratedInjector {
    void injectBaseModuleContainer(BaseModuleContainer baseModuleContainer);
}
