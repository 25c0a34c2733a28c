/*
 * Entry point installed in the FragmentComponent. Hilt_MyDownloadsFragment.inject() casts its
 * component to this type and calls injectMyDownloadsFragment to fill the fragment.
 */
package dk.velrotor.my_downloads;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MyDownloadsFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface MyDownloadsFragment_GeneratedInjector {
  void injectMyDownloadsFragment(MyDownloadsFragment myDownloadsFragment);
}
