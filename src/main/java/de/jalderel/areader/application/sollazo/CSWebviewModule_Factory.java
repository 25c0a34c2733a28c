/*
 * Supplies CSWebviewModule objects. Each get call builds one with the no-argument constructor,
 * then sets its tabbarItemFactory field from the provider through CSWebviewModule_MembersInjector.
 * newInstance alone returns an object whose field is still unset. create wraps a provider in a new
 * factory.
 */
package de.jalderel.areader.application.sollazo;

import com.velrotor.reader.base.modules.factory.TabBarItemFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CSWebviewModule_Factory implements Factory<CSWebviewModule> {
  private final Provider<TabBarItemFactory> tabBarItemFactoryProvider;

  public CSWebviewModule_Factory(Provider<TabBarItemFactory> tabBarItemFactoryProvider) {
    this.tabBarItemFactoryProvider = tabBarItemFactoryProvider;
  }

  @Override
  public CSWebviewModule get() {
    CSWebviewModule instance = newInstance();
    // The provider is asked on every get, so each module receives whatever TabBarItemFactory the
    // provider yields at that moment.
    CSWebviewModule_MembersInjector.injectTabbarItemFactory(instance, tabBarItemFactoryProvider.get());
    return instance;
  }

  public static CSWebviewModule_Factory create(
      Provider<TabBarItemFactory> tabBarItemFactoryProvider) {
    return new CSWebviewModule_Factory(tabBarItemFactoryProvider);
  }

  public static CSWebviewModule newInstance() {
    return new CSWebviewModule();
  }
}
