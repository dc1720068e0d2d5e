/*
 * Dagger-style factory that builds WopiExtensionsRefresher workers. get pulls one value each from
 * the context, worker parameters, endpoint manager, application settings and WOPI preferences
 * providers, then hands them to newInstance. newInstance calls the worker constructor directly,
 * and create is a static builder for the factory. Values are fetched on every get rather than
 * stored.
 */
package com.fenbeza.android.jobs;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.fenbeza.android.GlobalApplicationSettings;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.preferences.WopiPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WopiExtensionsRefresherFactory implements Factory<WopiExtensionsRefresher> {
  private final Provider<Context> contextProvider;

  private final Provider<WorkerParameters> workerParamsProvider;

  private final Provider<EndpointManager> endpointProvider;

  private final Provider<GlobalApplicationSettings> settingsProvider;

  private final Provider<WopiPreferences> wopiConfigProvider;

  public WopiExtensionsRefresherFactory(Provider<Context> contextProvider,
      Provider<WorkerParameters> workerParamsProvider, Provider<EndpointManager> endpointProvider,
      Provider<GlobalApplicationSettings> settingsProvider,
      Provider<WopiPreferences> wopiConfigProvider) {
    this.contextProvider = contextProvider;
    this.workerParamsProvider = workerParamsProvider;
    this.endpointProvider = endpointProvider;
    this.settingsProvider = settingsProvider;
    this.wopiConfigProvider = wopiConfigProvider;
  }

  @Override
  public WopiExtensionsRefresher get() {
    // Providers are read in the worker constructor's order, so the settings come before the WOPI
    // preferences.
    return newInstance(contextProvider.get(), workerParamsProvider.get(), endpointProvider.get(), settingsProvider.get(), wopiConfigProvider.get());
  }

  public static WopiExtensionsRefresherFactory create(Provider<Context> contextProvider,
      Provider<WorkerParameters> workerParamsProvider, Provider<EndpointManager> endpointProvider,
      Provider<GlobalApplicationSettings> settingsProvider,
      Provider<WopiPreferences> wopiConfigProvider) {
    // Equivalent to the constructor; it exists so generated wiring can build the factory through a
    // static method.
    return new WopiExtensionsRefresherFactory(contextProvider, workerParamsProvider, endpointProvider, settingsProvider, wopiConfigProvider);
  }

  /**
   * Builds a worker from values the caller already holds, without going through any provider.
   */
  public static WopiExtensionsRefresher newInstance(Context context, WorkerParameters params,
      EndpointManager endpointManager, GlobalApplicationSettings settings,
      WopiPreferences configuration) {
    return new WopiExtensionsRefresher(context, params, endpointManager, settings, configuration);
  }
}
