/*
 * Adapts ProviderModule.provideFeedbackRequestFactory, which takes no inputs, to Dagger's Factory
 * interface.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.utils.feedback.FeedbackRequestFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FeedbackRequestFactoryFactory implements Factory<FeedbackRequestFactory> {
  private final ProviderModule module;

  public FeedbackRequestFactoryFactory(ProviderModule module) {
    this.module = module;
  }

  @Override
  public FeedbackRequestFactory get() {
    return provideFeedbackRequestFactory(module);
  }

  public static FeedbackRequestFactory provideFeedbackRequestFactory(ProviderModule instance) {
    // With no dependencies to resolve, the only failure handled here is a null from the module,
    // which becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideFeedbackRequestFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
