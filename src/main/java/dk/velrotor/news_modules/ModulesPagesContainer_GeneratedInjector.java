/*
 * Declares the hook that Hilt's fragment component implements to fill a ModulesPagesContainer's
 * fields. Hilt_ModulesPagesContainer.inject casts the component to this type and calls the single
 * method.
 */
package dk.velrotor.news_modules;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Injector needed to initialize the ModulesPagesContainer fragment
 */
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
        topLevelClass = ModulesPagesContainer.class
)
public interface ModulesPagesContainer_GeneratedInjector {
    void injectModulesPagesContainer(ModulesPagesContainer modulesPagesContainer);
}
