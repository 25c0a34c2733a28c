/*
 * Fills the injectable members of an ApplicationGenericWrapper from nine providers that are given
 * once, at construction. injectMembers sets five values through the static setters of
 * Application_MembersInjector: the context holder, the foreground/background listener, app
 * resources, the worker factory and the authenticate manager. It sets two resolved objects, the
 * module factory and the tab bar item factory, directly on fields. It stores the last two
 * providers themselves, so the instance can fetch those objects later, when it needs them. The
 * public static inject methods can also be called on their own with a ready value or provider.
 */
package de.jalderel.areader;

import jalvabex.AboMenuTabbarItem;

import androidx.hilt.work.HiltWorkerFactory;

import com.velrotor.reader.Application_MembersInjector;
import com.velrotor.reader.ForegroundBackgroundListener;
import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.ContextHolder;
import com.velrotor.reader.base.authenticate.AuthenticateManager;
import com.velrotor.reader.base.modules.factory.TabBarItemFactory;
import com.velrotor.reader.base.modules.factory.VLModuleFactory;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import de.jalderel.areader.application.sollazo.CSWebviewModule;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class ApplicationGenericWrapper_MembersInjector implements MembersInjector<ApplicationGenericWrapper> {
  /**
   * Each provider is only kept here; nothing is resolved until injectMembers runs, and then seven
   * of them are asked for one value each.
   */
  private final Provider<ContextHolder> contextHolderProvider;

  private final Provider<ForegroundBackgroundListener> foregroundBackgroundListenerProvider;

  private final Provider<AppResources> appResourcesProvider;

  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<AuthenticateManager> authenticateManagerProvider;

  private final Provider<VLModuleFactory> vlModuleFactoryProvider;

  private final Provider<TabBarItemFactory> tabBarItemFactoryProvider;

  /**
   * The CSWebviewModule and AboMenuTabbarItem providers are never called in this class; they are
   * handed to the instance unresolved.
   */
  private final Provider<CSWebviewModule> csWebviewModuleProvider;

  private final Provider<AboMenuTabbarItem> aboMenuTabbarItemProvider;

  public ApplicationGenericWrapper_MembersInjector(
      Provider<ContextHolder> contextHolderProvider,
      Provider<ForegroundBackgroundListener> foregroundBackgroundListenerProvider,
      Provider<AppResources> appResourcesProvider, Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<AuthenticateManager> authenticateManagerProvider,
      Provider<VLModuleFactory> vlModuleFactoryProvider,
      Provider<TabBarItemFactory> tabBarItemFactoryProvider,
      Provider<CSWebviewModule> csWebviewModuleProvider,
      Provider<AboMenuTabbarItem> aboMenuTabbarItemProvider) {
    // No provider is checked for null. For the first seven a null would raise a
    // NullPointerException in injectMembers; the last two would be stored as null on the instance.
    this.contextHolderProvider = contextHolderProvider;
    this.foregroundBackgroundListenerProvider = foregroundBackgroundListenerProvider;
    this.appResourcesProvider = appResourcesProvider;
    this.workerFactoryProvider = workerFactoryProvider;
    this.authenticateManagerProvider = authenticateManagerProvider;
    this.vlModuleFactoryProvider = vlModuleFactoryProvider;
    this.tabBarItemFactoryProvider = tabBarItemFactoryProvider;
    this.csWebviewModuleProvider = csWebviewModuleProvider;
    this.aboMenuTabbarItemProvider = aboMenuTabbarItemProvider;
  }

  @Override
  public void injectMembers(ApplicationGenericWrapper instance) {
    // These first five fields are set through Application_MembersInjector's static helpers rather
    // than by methods of this class, each with a value fetched now.
    Application_MembersInjector.injectNonStaticContextHolder(instance, contextHolderProvider.get());
    Application_MembersInjector.injectDaggerForegroundBackground(instance, foregroundBackgroundListenerProvider.get());
    Application_MembersInjector.injectAppResources(instance, appResourcesProvider.get());
    Application_MembersInjector.injectWorkerFactory(instance, workerFactoryProvider.get());
    Application_MembersInjector.injectAuthenticateManager(instance, authenticateManagerProvider.get());
    // One object per provider is fetched at injection time and kept on the instance from then on.
    injectVlModuleFactory(instance, vlModuleFactoryProvider.get());
    injectTabBarItemFactory(instance, tabBarItemFactoryProvider.get());
    // The provider itself is stored, not a value, so the object is only obtained when the instance
    // calls get on it. Whether repeated calls return the same object depends on how that binding
    // is declared.
    injectCsWebviewModule(instance, csWebviewModuleProvider);
    injectAboMenuTabbarItem(instance, aboMenuTabbarItemProvider);
  }

  /**
   * Same as calling the constructor, but typed as the MembersInjector interface.
   */
  public static MembersInjector<ApplicationGenericWrapper> create(
      Provider<ContextHolder> contextHolderProvider,
      Provider<ForegroundBackgroundListener> foregroundBackgroundListenerProvider,
      Provider<AppResources> appResourcesProvider, Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<AuthenticateManager> authenticateManagerProvider,
      Provider<VLModuleFactory> vlModuleFactoryProvider,
      Provider<TabBarItemFactory> tabBarItemFactoryProvider,
      Provider<CSWebviewModule> csWebviewModuleProvider,
      Provider<AboMenuTabbarItem> aboMenuTabbarItemProvider) {
    return new ApplicationGenericWrapper_MembersInjector(contextHolderProvider, foregroundBackgroundListenerProvider, appResourcesProvider, workerFactoryProvider, authenticateManagerProvider, vlModuleFactoryProvider, tabBarItemFactoryProvider, csWebviewModuleProvider, aboMenuTabbarItemProvider);
  }

  /**
   * The field is written directly, so it must not be private. Being static, this can be used
   * without building an injector.
   */
  @InjectedFieldSignature("de.jalderel.areader.ApplicationGenericWrapper.aboMenuTabbarItem")
  public static void injectAboMenuTabbarItem(ApplicationGenericWrapper instance,
      Provider<AboMenuTabbarItem> aboMenuTabbarItem) {
    instance.aboMenuTabbarItem = aboMenuTabbarItem;
  }

  @InjectedFieldSignature("de.jalderel.areader.ApplicationGenericWrapper.csWebviewModule")
  public static void injectCsWebviewModule(ApplicationGenericWrapper instance,
      Provider<CSWebviewModule> csWebviewModule) {
    instance.csWebviewModule = csWebviewModule;
  }

  /**
   * Unlike the two provider fields, this one receives an already resolved TabBarItemFactory.
   */
  @InjectedFieldSignature("de.jalderel.areader.ApplicationGenericWrapper.tabBarItemFactory")
  public static void injectTabBarItemFactory(ApplicationGenericWrapper instance,
      TabBarItemFactory tabBarItemFactory) {
    instance.tabBarItemFactory = tabBarItemFactory;
  }

  @InjectedFieldSignature("de.jalderel.areader.ApplicationGenericWrapper.vlModuleFactory")
  public static void injectVlModuleFactory(ApplicationGenericWrapper instance,
      VLModuleFactory vlModuleFactory) {
    instance.vlModuleFactory = vlModuleFactory;
  }
}
