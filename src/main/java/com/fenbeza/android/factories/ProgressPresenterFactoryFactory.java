/*
 * Supplies a ProgressPresenterFactory by asking the ProviderModule for one on each get(). It needs
 * no other dependency and rejects a null result with a NullPointerException.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProgressPresenterFactoryFactory implements Factory<ProgressPresenterFactory> {
  private final ProviderModule instance;

  public ProgressPresenterFactoryFactory(ProviderModule instance) {
    this.instance = instance;
  }

  /**
   * There is no provider to read, so every call goes straight to the module, and any reuse is up
   * to that method.
   */
  @Override
  public ProgressPresenterFactory get() {
    return provideProgressPresenterFactory(instance);
  }

  public static ProgressPresenterFactoryFactory create(ProviderModule instance) {
    return new ProgressPresenterFactoryFactory(instance);
  }

  public static ProgressPresenterFactory provideProgressPresenterFactory(ProviderModule instance) {
    return Preconditions.checkNotNull(instance.provideProgressPresenterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
