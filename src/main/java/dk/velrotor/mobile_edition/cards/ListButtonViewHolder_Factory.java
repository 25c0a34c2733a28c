/*
 * Creates a new ListButtonViewHolder per get() call from the View its provider returns at that
 * moment.
 */
package dk.velrotor.mobile_edition.cards;

import android.view.View;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ListButtonViewHolder_Factory implements Factory<ListButtonViewHolder> {
  private final Provider<View> viewProvider;

  public ListButtonViewHolder_Factory(Provider<View> viewProvider) {
    this.viewProvider = viewProvider;
  }

  @Override
  public ListButtonViewHolder get() {
    return newInstance(viewProvider.get());
  }

  public static ListButtonViewHolder_Factory create(Provider<View> viewProvider) {
    return new ListButtonViewHolder_Factory(viewProvider);
  }

  /**
   * Used by get() and callable directly; the view is passed unchanged, and no holder is reused
   * between calls.
   */
  public static ListButtonViewHolder newInstance(View view) {
    return new ListButtonViewHolder(view);
  }
}
