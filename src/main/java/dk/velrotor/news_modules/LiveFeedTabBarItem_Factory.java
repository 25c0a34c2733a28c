/*
 * Supplies LiveFeedTabBarItem to Dagger. get and newInstance each build a fresh item with the
 * no-argument constructor, while create hands back one shared, stateless factory.
 */
package dk.velrotor.news_modules;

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
public final class LiveFeedTabBarItem_Factory implements Factory<LiveFeedTabBarItem> {
  @Override
  public LiveFeedTabBarItem get() {
    return newInstance();
  }

  public static LiveFeedTabBarItem_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LiveFeedTabBarItem newInstance() {
    return new LiveFeedTabBarItem();
  }

  // Initialized on first use of create, so class initialization builds the shared factory lazily
  // and thread-safely.
  private static final class InstanceHolder {
    static final LiveFeedTabBarItem_Factory INSTANCE = new LiveFeedTabBarItem_Factory();
  }
}
