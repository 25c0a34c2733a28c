/*
 * Fills ModulesPagesContainer's fields from two providers. injectMembers sets appResources through
 * BaseFragment_MembersInjector, then sets the class's own userPreferences field through
 * injectUserPreferences. Each call to injectMembers calls get on both providers again.
 */
package dk.velrotor.news_modules;

import com.velrotor.reader.base.AppResources;
import com.velrotor.reader.base.BaseFragment_MembersInjector;
import com.velrotor.reader.base.preferences.UserPreferences;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ModulesPagesContainer_MembersInjector implements MembersInjector<ModulesPagesContainer> {
  private final Provider<AppResources> appResourcesProvider;

  private final Provider<UserPreferences> userPreferencesProvider;

  public ModulesPagesContainer_MembersInjector(Provider<AppResources> appResourcesProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    this.appResourcesProvider = appResourcesProvider;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static MembersInjector<ModulesPagesContainer> create(
      Provider<AppResources> appResourcesProvider,
      Provider<UserPreferences> userPreferencesProvider) {
    return new ModulesPagesContainer_MembersInjector(appResourcesProvider, userPreferencesProvider);
  }

  @Override
  public void injectMembers(ModulesPagesContainer instance) {
    // The field handled by the superclass's injector is set first, before this class's own field.
    BaseFragment_MembersInjector.injectAppResources(instance, appResourcesProvider.get());
    injectUserPreferences(instance, userPreferencesProvider.get());
  }

  // Writes the field directly, so userPreferences must stay reachable from this package. This
  // setter can also be called alone to set just this field.
  @InjectedFieldSignature("dk.velrotor.news_modules.ModulesPagesContainer.userPreferences")
  public static void injectUserPreferences(ModulesPagesContainer instance,
      UserPreferences userPreferences) {
    instance.userPreferences = userPreferences;
  }
}
