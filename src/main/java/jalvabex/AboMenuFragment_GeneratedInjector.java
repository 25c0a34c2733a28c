/*
 * Declares the single method that a fragment-scoped component implements. Hilt_AboMenuFragment
 * casts its component to this type and calls the method to inject the fragment.
 */
package jalvabex;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point on the fragment component through which Hilt fills AboMenuFragment's injected
 * members.
 */
@OriginatingElement(
    topLevelClass = AboMenuFragment.class
)

@InstallIn(FragmentComponent.class)

@GeneratedEntryPoint

public interface AboMenuFragment_GeneratedInjector {
  
  void injectAboMenuFragment(AboMenuFragment fragment);


}
