/*
 * Entry point installed in the fragment component. Its one method fills in a BaseFragment's
 * injected members, and Hilt_BaseFragment casts its component to this type to reach it.
 */
package com.velrotor.reader.base;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = BaseFragment.class)
@InstallIn({FragmentComponent.class})
@GeneratedEntryPoint
public interface BaseFragment_GeneratedInjector {
    void injectBaseFragment(BaseFragment baseFragment);
}
