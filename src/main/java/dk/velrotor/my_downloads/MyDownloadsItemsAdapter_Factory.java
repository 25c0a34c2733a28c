/*
 * Builds MyDownloadsItemsAdapter instances from six providers: the owning fragment, catalog
 * helper, coroutine scope, catalog interaction callback, authenticate manager and lifecycle owner.
 * Every get() resolves all six providers and passes the values by position to the adapter's
 * constructor through newInstance. Nothing is cached here, so any scoping comes from the providers
 * themselves. newInstance also lets callers build an adapter from values they have already
 * resolved.
 */
package dk.velrotor.my_downloads;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;

import com.velrotor.reader.base.authenticate.AuthenticateManager;
import com.velrotor.reader.base.modules.managers.OpenCatalogHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MyDownloadsItemsAdapter_Factory implements Factory<MyDownloadsItemsAdapter> {
  private final Provider<MyDownloadsFragment> fragmentProvider;

  private final Provider<OpenCatalogHelper> openCatalogHelperProvider;

  private final Provider<LifecycleCoroutineScope> lifecycleScopeProvider;

  private final Provider<CatalogInteraction.Interaction> interactionProvider;

  private final Provider<AuthenticateManager> authenticateManagerProvider;

  private final Provider<LifecycleOwner> lifecycleOwnerProvider;

  /**
   * Only stores the providers. The parameter order matches the order in which get() passes the
   * resolved values on.
   */
  public MyDownloadsItemsAdapter_Factory(Provider<MyDownloadsFragment> fragmentProvider,
      Provider<OpenCatalogHelper> openCatalogHelperProvider,
      Provider<LifecycleCoroutineScope> lifecycleScopeProvider,
      Provider<CatalogInteraction.Interaction> interactionProvider,
      Provider<AuthenticateManager> authenticateManagerProvider,
      Provider<LifecycleOwner> lifecycleOwnerProvider) {
    this.fragmentProvider = fragmentProvider;
    this.openCatalogHelperProvider = openCatalogHelperProvider;
    this.lifecycleScopeProvider = lifecycleScopeProvider;
    this.interactionProvider = interactionProvider;
    this.authenticateManagerProvider = authenticateManagerProvider;
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
  }

  @Override
  public MyDownloadsItemsAdapter get() {
    // The values are passed by position, with lifecycleScope third and lifecycleOwner last. Any
    // reordering must keep the same sequence as MyDownloadsItemsAdapter's constructor.
    return newInstance(fragmentProvider.get(), openCatalogHelperProvider.get(), lifecycleScopeProvider.get(), interactionProvider.get(), authenticateManagerProvider.get(), lifecycleOwnerProvider.get());
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static MyDownloadsItemsAdapter_Factory create(
      Provider<MyDownloadsFragment> fragmentProvider,
      Provider<OpenCatalogHelper> openCatalogHelperProvider,
      Provider<LifecycleCoroutineScope> lifecycleScopeProvider,
      Provider<CatalogInteraction.Interaction> interactionProvider,
      Provider<AuthenticateManager> authenticateManagerProvider,
      Provider<LifecycleOwner> lifecycleOwnerProvider) {
    return new MyDownloadsItemsAdapter_Factory(fragmentProvider, openCatalogHelperProvider, lifecycleScopeProvider, interactionProvider, authenticateManagerProvider, lifecycleOwnerProvider);
  }

  /**
   * Builds an adapter directly from resolved values, without any providers.
   */
  public static MyDownloadsItemsAdapter newInstance(MyDownloadsFragment fragment,
      OpenCatalogHelper openCatalogHelper, LifecycleCoroutineScope lifecycleScope,
      CatalogInteraction.Interaction interaction, AuthenticateManager authenticateManager,
      LifecycleOwner lifecycleOwner) {
    return new MyDownloadsItemsAdapter(fragment, openCatalogHelper, lifecycleScope, interaction, authenticateManager, lifecycleOwner);
  }
}
