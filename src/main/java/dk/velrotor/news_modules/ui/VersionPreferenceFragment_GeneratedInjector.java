/*
 * Declares the injection entry point that a fragment-scoped Hilt component implements, so the base
 * class can cast its component and fill in VersionPreferenceFragment's fields.
 */
package dk.velrotor.news_modules.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = VersionPreferenceFragment.class
)

@InstallIn(FragmentComponent.class)

@GeneratedEntryPoint

public interface VersionPreferenceFragment_GeneratedInjector {
  
  void injectVersionPreferenceFragment(VersionPreferenceFragment fragment);


}
