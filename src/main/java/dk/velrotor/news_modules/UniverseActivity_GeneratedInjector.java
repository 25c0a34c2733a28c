package dk.velrotor.news_modules;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Injector needed to initialize the UniverseActivity
 */
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
        topLevelClass = UniverseActivity.class
)
public interface UniverseActivity_GeneratedInjector {
    /**
     * Invoked from Hilt_UniverseActivity.inject once the activity context is available, at most
     * once per instance.
     */
    void injectUniverseActivity(UniverseActivity universeActivity);
}
