/*
 * Wraps a View obtained from its provider in a new FrontPageCardViewHolder on each get(), through
 * newInstance.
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
public final class FrontPageCardViewHolder_Factory implements Factory<FrontPageCardViewHolder> {
  private final Provider<View> viewProvider;

  public FrontPageCardViewHolder_Factory(Provider<View> viewProvider) {
    this.viewProvider = viewProvider;
  }

  @Override
  public FrontPageCardViewHolder get() {
    return newInstance(viewProvider.get());
  }

  public static FrontPageCardViewHolder_Factory create(Provider<View> viewProvider) {
    return new FrontPageCardViewHolder_Factory(viewProvider);
  }

  /**
   * The view goes to the constructor as given; if the provider returns the same view twice, each
   * call still creates a separate holder around it.
   */
  public static FrontPageCardViewHolder newInstance(View view) {
    return new FrontPageCardViewHolder(view);
  }
}
