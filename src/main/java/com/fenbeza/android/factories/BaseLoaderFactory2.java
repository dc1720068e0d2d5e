/*
 * Supplies a TransferRateTracker by resolving a Clock from utilityProvider and passing it to
 * AppModule.provideBaseLoader. The module method and the static helper keep the provideBaseLoader
 * name even though the result is a TransferRateTracker.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.baseloader.TransferRateTracker;
import com.fenbeza.android.utils.Clock;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseLoaderFactory2 implements Factory<TransferRateTracker> {
  private final AppModule module;

  private final Provider<Clock> utilityProvider;

  public BaseLoaderFactory2(AppModule module, Provider<Clock> utilityProvider) {
    this.module = module;
    this.utilityProvider = utilityProvider;
  }

  @Override
  public TransferRateTracker get() {
    // Every get() does a new Clock lookup and a new module call, and this class caches nothing.
    return provideBaseLoader(module, utilityProvider.get());
  }

  public static BaseLoaderFactory2 create(AppModule module, Provider<Clock> utilityProvider) {
    return new BaseLoaderFactory2(module, utilityProvider);
  }

  public static TransferRateTracker provideBaseLoader(AppModule instance, Clock p0) {
    return Preconditions.checkNotNull(instance.provideBaseLoader(p0), "Cannot return null from a non-@Nullable @Provides method");
  }
}
