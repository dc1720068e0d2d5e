/*
 * Supplies the local-insights worker from InsightsModule.createLocalInsights, which with the base
 * module is a MeetingInsightsWorker built from the Context. get() resolves the Context on each
 * call, and the static provide method takes one already resolved. Both throw NullPointerException
 * if the module returns null.
 */
package com.fenbeza.android.insights.wiring;

import android.content.Context;

import com.fenbeza.android.insights.sharedlinks.BaseInsightsWorker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalInsightsFactory implements Factory<BaseInsightsWorker> {
  private final InsightsModule module;

  private final Provider<Context> contextProvider;

  public LocalInsightsFactory(InsightsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BaseInsightsWorker get() {
    return Preconditions.checkNotNull(
        module.createLocalInsights(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static LocalInsightsFactory create(InsightsModule module, Provider<Context> contextProvider) {
    return new LocalInsightsFactory(module, contextProvider);
  }

  /** Proxies {@link InsightsModule#createLocalInsights(Context context)}. */
  public static BaseInsightsWorker provideLocalInsights(InsightsModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.createLocalInsights(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
