/*
 * A Dagger Factory that supplies the String from
 * PodcastOverviewViewModel_HiltModules.KeyModule.provide(), qualified as an entry of Hilt's
 * view-model key set. It holds no state, so create() always returns one shared instance, and get()
 * just delegates to the static provide().
 */
package com.velrotor.reader.audio.universe.overview;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata({"dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet"})
@DaggerGenerated
@ScopeMetadata
public final class PodcastOverviewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {

    // Holder-class idiom: the JVM creates INSTANCE on the first create() call, lazily and without
    // explicit locking.
    private static final class InstanceHolder {
        static final PodcastOverviewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PodcastOverviewViewModel_HiltModules_KeyModule_ProvideFactory();
    }

    @Override
    public String get() {
        return provide();
    }

    public static PodcastOverviewViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static String provide() {
        // Throws NullPointerException if the module method returns null, so consumers never
        // receive a null key.
        return Preconditions.checkNotNullFromProvides(PodcastOverviewViewModel_HiltModules.KeyModule.provide());
    }
}
