/*
 * Entry point installed in the activity component. Its one method fills in a BaseKtActivity's
 * injected members, and Hilt_BaseKtActivity casts its component to this type to reach it.
 */
package com.velrotor.reader.base;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = BaseKtActivity.class)
@InstallIn({ActivityComponent.class})
@GeneratedEntryPoint
public interface BaseKtActivity_GeneratedInjector {
    void injectBaseKtActivity(BaseKtActivity baseKtActivity);
}
