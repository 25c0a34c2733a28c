/*
 * Dagger factory for YoutubeModule, which takes no dependencies. create() returns one shared
 * factory, but every get() builds a new YoutubeModule.
 */
package dk.velrotor.youtube.kiosk;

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
public final class YoutubeModule_Factory implements Factory<YoutubeModule> {
  @Override
  public YoutubeModule get() {
    return newInstance();
  }

  public static YoutubeModule_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static YoutubeModule newInstance() {
    return new YoutubeModule();
  }

  // The holder class delays building the shared factory until create() first loads it, and the JVM
  // initialises it once.
  private static final class InstanceHolder {
    private static final YoutubeModule_Factory INSTANCE = new YoutubeModule_Factory();
  }
}
