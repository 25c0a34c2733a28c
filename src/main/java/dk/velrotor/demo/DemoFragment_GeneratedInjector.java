/*
 * Declares the Hilt entry point, installed in the fragment component, whose single method fills a
 * DemoFragment's injected fields once that component implements it.
 */
package dk.velrotor.demo;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DemoFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DemoFragment_GeneratedInjector {
  void injectDemoFragment(DemoFragment demoFragment);
}
