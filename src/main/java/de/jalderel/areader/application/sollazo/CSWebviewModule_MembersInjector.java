/*
 * Sets the tabbarItemFactory field of a CSWebviewModule that already exists. The injector keeps
 * one provider and calls it once per injectMembers call, then passes the result to the static
 * injectTabbarItemFactory. CSWebviewModule_Factory calls that same static method directly after
 * construction, so both paths write the field in the same way.
 */
package de.jalderel.areader.application.sollazo;

import com.velrotor.reader.base.modules.factory.TabBarItemFactory;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class CSWebviewModule_MembersInjector implements MembersInjector<CSWebviewModule> {
  private final Provider<TabBarItemFactory> tabBarItemFactoryProvider;

  public CSWebviewModule_MembersInjector(Provider<TabBarItemFactory> tabBarItemFactoryProvider) {
    this.tabBarItemFactoryProvider = tabBarItemFactoryProvider;
  }

  public static MembersInjector<CSWebviewModule> create(
      Provider<TabBarItemFactory> tabBarItemFactoryProvider) {
    return new CSWebviewModule_MembersInjector(tabBarItemFactoryProvider);
  }

  @Override
  public void injectMembers(CSWebviewModule instance) {
    // Each call resolves a new value from the provider and overwrites whatever the field held
    // before.
    injectTabbarItemFactory(instance, tabBarItemFactoryProvider.get());
  }

  /**
   * The field is assigned directly, so it must be visible to this package. The value is not
   * checked for null.
   */
  @InjectedFieldSignature("de.jalderel.areader.application.sollazo.CSWebviewModule.tabbarItemFactory")
  public static void injectTabbarItemFactory(CSWebviewModule instance,
      TabBarItemFactory tabbarItemFactory) {
    instance.tabbarItemFactory = tabbarItemFactory;
  }
}
