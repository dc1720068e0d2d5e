/*
 * Dagger factory for CompanyUsersRefresher. Each get() resolves the context, the WorkManager
 * parameters and the users manager from their providers and passes them straight to the
 * refresher's constructor. Unlike the module-backed factories in this package, no module method is
 * involved. A constructor cannot return null, so no null check is made.
 */
package com.fenbeza.android.companyusers;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CompanyUsersRefresherFactory implements Factory<CompanyUsersRefresher> {
  private final Provider<Context> contextProvider;
  private final Provider<WorkerParameters> parametersProvider;
  private final Provider<CompanyUsersManager> refreshManagerProvider;

  public CompanyUsersRefresherFactory(
      Provider<Context> contextProvider,
      Provider<WorkerParameters> parametersProvider,
      Provider<CompanyUsersManager> refreshManagerProvider) {
    this.contextProvider = contextProvider;
    this.parametersProvider = parametersProvider;
    this.refreshManagerProvider = refreshManagerProvider;
  }

  @Override
  public CompanyUsersRefresher get() {
    // Every call builds a new refresher from whatever the three providers return at that moment.
    return provideRefresher(contextProvider.get(), parametersProvider.get(), refreshManagerProvider.get());
  }

  public static CompanyUsersRefresherFactory create(
      Provider<Context> contextProvider,
      Provider<WorkerParameters> parametersProvider,
      Provider<CompanyUsersManager> refreshManagerProvider) {
    return new CompanyUsersRefresherFactory(contextProvider, parametersProvider, refreshManagerProvider);
  }

  public static CompanyUsersRefresher provideRefresher(
      Context context, WorkerParameters parameters, CompanyUsersManager refreshManager) {
    return new CompanyUsersRefresher(
        context,
        parameters,
        refreshManager);
  }
}
