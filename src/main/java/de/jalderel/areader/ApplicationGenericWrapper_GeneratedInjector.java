/*
 * Entry point installed in SingletonComponent through which the ApplicationGenericWrapper
 * application object receives its injections; SingletonC in the components class implements it.
 */
package de.jalderel.areader;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ApplicationGenericWrapper.class
)
@InstallIn(SingletonComponent.class)
@GeneratedEntryPoint
public interface ApplicationGenericWrapper_GeneratedInjector {
  void injectApplicationGenericWrapper(ApplicationGenericWrapper applicationGenericWrapper);
}
