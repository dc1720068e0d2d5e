/*
 * Supplies the InsightRepository from InsightsModule.createInsightStore, resolving the Context
 * from its provider on each get(). With the base module, every call builds a fresh repository, DAO
 * and database helper. Both get() and the static provide method throw NullPointerException if the
 * module returns null.
 */
package com.fenbeza.android.insights.wiring;

import android.content.Context;

import com.fenbeza.android.insights.storage.InsightRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InsightStoreFactory implements Factory<InsightRepository> {
  private final InsightsModule module;

  private final Provider<Context> contextProvider;

  public InsightStoreFactory(InsightsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public InsightRepository get() {
    return Preconditions.checkNotNull(
        module.createInsightStore(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static InsightStoreFactory create(InsightsModule module, Provider<Context> contextProvider) {
    return new InsightStoreFactory(module, contextProvider);
  }

  /** Proxies {@link InsightsModule#createInsightStore(Context context)}. */
  public static InsightRepository provideInsightStore(InsightsModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.createInsightStore(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
