/*
 * Supplies a TransferRateTracker by reading the Clock from its provider and passing it to the
 * module's provideBaseLoaderFactory, failing with a NullPointerException if that returns null.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.baseloader.TransferRateTracker;
import com.fenbeza.android.utils.Clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseLoaderFactory implements Factory<TransferRateTracker> {
  private final AppModule module;

  private final Provider<Clock> utilsProvider;

  public BaseLoaderFactory(AppModule module, Provider<Clock> utilsProvider) {
    this.module = module;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public TransferRateTracker get() {
    return provideBaseLoader(module, utilsProvider.get());
  }

  public static BaseLoaderFactory create(AppModule module, Provider<Clock> utilsProvider) {
    return new BaseLoaderFactory(module, utilsProvider);
  }

  /**
   * The names differ on the two sides: this static method is provideBaseLoader, it wraps the
   * module's provideBaseLoaderFactory, and both return a TransferRateTracker.
   */
  public static TransferRateTracker provideBaseLoader(AppModule instance, Clock utils) {
    return Preconditions.checkNotNull(instance.provideBaseLoaderFactory(utils), "Cannot return null from a non-@Nullable @Provides method");
  }
}
