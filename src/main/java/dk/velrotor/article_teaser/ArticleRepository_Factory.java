/*
 * Builds ArticleRepository instances for dependency injection. The constructor keeps a provider of
 * AudioRepository, and each get() call asks that provider for a repository and passes it to
 * newInstance, which calls the ArticleRepository constructor.
 */
package dk.velrotor.article_teaser;

import com.velrotor.reader.base.audio.AudioRepository;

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
    "KotlinInternalInJava",
    "cast"
})
public final class ArticleRepository_Factory implements Factory<ArticleRepository> {
  private final Provider<AudioRepository> audioRepositoryProvider;

  public ArticleRepository_Factory(Provider<AudioRepository> audioRepositoryProvider) {
    this.audioRepositoryProvider = audioRepositoryProvider;
  }

  @Override
  public ArticleRepository get() {
    // Every call constructs a new ArticleRepository, and the provider is asked afresh each time,
    // so whether the AudioRepository is shared depends on the provider passed in.
    return newInstance(audioRepositoryProvider.get());
  }

  public static ArticleRepository_Factory create(
      Provider<AudioRepository> audioRepositoryProvider) {
    return new ArticleRepository_Factory(audioRepositoryProvider);
  }

  public static ArticleRepository newInstance(AudioRepository audioRepository) {
    return new ArticleRepository(audioRepository);
  }
}
