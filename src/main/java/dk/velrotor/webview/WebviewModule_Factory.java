/*
 * Dagger factory for WebviewModule, which takes no dependencies. create() returns one shared
 * factory, while each get() builds a new WebviewModule.
 */
package dk.velrotor.webview;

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
public final class WebviewModule_Factory implements Factory<WebviewModule> {
  @Override
  public WebviewModule get() {
    return newInstance();
  }

  public static WebviewModule_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WebviewModule newInstance() {
    return new WebviewModule();
  }

  // The holder class creates the shared factory lazily, on the first create() call, and the JVM
  // initialises it once.
  private static final class InstanceHolder {
    private static final WebviewModule_Factory INSTANCE = new WebviewModule_Factory();
  }
}
