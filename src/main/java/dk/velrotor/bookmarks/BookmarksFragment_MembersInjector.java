/*
 * Fills the navigator field of BookmarksFragment. injectMembers asks the stored provider for a
 * Navigator and writes it through injectNavigator, which assigns the field directly and so needs
 * it visible from this package.
 */
package dk.velrotor.bookmarks;

import com.velrotor.reader.base.navigator.Navigator;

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
    "KotlinInternalInJava",
    "cast"
})
public final class BookmarksFragment_MembersInjector implements MembersInjector<BookmarksFragment> {
  private final Provider<Navigator> navigatorProvider;

  public BookmarksFragment_MembersInjector(Provider<Navigator> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<BookmarksFragment> create(Provider<Navigator> navigatorProvider) {
    return new BookmarksFragment_MembersInjector(navigatorProvider);
  }

  @Override
  public void injectMembers(BookmarksFragment instance) {
    injectNavigator(instance, navigatorProvider.get());
  }

  @InjectedFieldSignature("dk.velrotor.bookmarks.BookmarksFragment.navigator")
  public static void injectNavigator(BookmarksFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
