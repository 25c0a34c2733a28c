/*
 * Builds ArchiveTeaserRepository objects for Dagger around a ContentApi taken from a single
 * provider, which is asked again on each get() call.
 */
package dk.velrotor.archive_teaser;

import com.velrotor.reader.base.network.api.ContentApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ArchiveTeaserRepository_Factory implements Factory<ArchiveTeaserRepository> {
  private final Provider<ContentApi> apiProvider;

  public ArchiveTeaserRepository_Factory(Provider<ContentApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ArchiveTeaserRepository get() {
    // Whether the same ContentApi comes back each time depends on the provider's scope, but a new
    // repository is created on every call.
    return newInstance(apiProvider.get());
  }

  public static ArchiveTeaserRepository_Factory create(Provider<ContentApi> apiProvider) {
    return new ArchiveTeaserRepository_Factory(apiProvider);
  }

  public static ArchiveTeaserRepository newInstance(ContentApi api) {
    return new ArchiveTeaserRepository(api);
  }
}
