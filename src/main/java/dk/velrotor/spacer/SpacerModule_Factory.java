/*
 * Dagger factory for SpacerModule, which needs no dependencies. create() hands out one shared
 * factory object, yet every get() still builds a new SpacerModule.
 */
package dk.velrotor.spacer;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SpacerModule_Factory implements Factory<SpacerModule> {
  @Override
  public SpacerModule get() {
    return newInstance();
  }

  public static SpacerModule_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SpacerModule newInstance() {
    return new SpacerModule();
  }

  // The holder class defers creating the shared factory until create() first touches it, and the
  // JVM initialises it once.
  private static final class InstanceHolder {
    private static final SpacerModule_Factory INSTANCE = new SpacerModule_Factory();
  }
}
