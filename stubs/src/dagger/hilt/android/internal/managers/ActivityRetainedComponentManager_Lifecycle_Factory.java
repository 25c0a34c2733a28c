// Stand-in for the Hilt 2.40-2.45 generated factory that hilt-android 2.47 (the oldest version served) no longer has;
// the checked-in generated component calls it.
package dagger.hilt.android.internal.managers;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;

/**
 * Only newInstance() is here; a Hilt-generated factory also implements Factory with create() and
 * get().
 */
public final class ActivityRetainedComponentManager_Lifecycle_Factory {
    private ActivityRetainedComponentManager_Lifecycle_Factory() {}

    /** Hilt 2.47's ActivityRetainedComponentManager casts the lifecycle to RetainedLifecycleImpl, so onCleared keeps working. */
    public static ActivityRetainedLifecycle newInstance() {
        return new RetainedLifecycleImpl();
    }
}
