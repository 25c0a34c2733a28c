/*
 * Creates SearchModule instances for Dagger from three providers, for AppResources, ContentApi and
 * OpenCatalogHelper. The constructor and create() only store the providers, so nothing is resolved
 * until get() runs. get() then reads each provider and hands the three values, in the order
 * resources, api, helper, to newInstance, which calls the SearchModule constructor.
 */
package dk.velrotor.search;

import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.modules.managers.OpenCatalogHelper;
import com.velrotor.reader.base.network.api.ContentApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SearchModule_Factory implements Factory<SearchModule> {
  private final Provider<AppResources> resourcesProvider;

  private final Provider<ContentApi> apiProvider;

  private final Provider<OpenCatalogHelper> helperProvider;

  public SearchModule_Factory(Provider<AppResources> resourcesProvider,
      Provider<ContentApi> apiProvider, Provider<OpenCatalogHelper> helperProvider) {
    this.resourcesProvider = resourcesProvider;
    this.apiProvider = apiProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public SearchModule get() {
    // Each call reads all three providers again and builds a new SearchModule. Nothing is cached
    // here, so whether modules share dependencies depends only on what the providers return.
    return newInstance(resourcesProvider.get(), apiProvider.get(), helperProvider.get());
  }

  public static SearchModule_Factory create(Provider<AppResources> resourcesProvider,
      Provider<ContentApi> apiProvider, Provider<OpenCatalogHelper> helperProvider) {
    return new SearchModule_Factory(resourcesProvider, apiProvider, helperProvider);
  }

  // Can also be called directly with ready-made arguments, bypassing the providers.
  public static SearchModule newInstance(AppResources resources, ContentApi api,
      OpenCatalogHelper helper) {
    return new SearchModule(resources, api, helper);
  }
}
