/*
 * Dagger-style factory that builds StorageEndpointsRefresher workers. get pulls one value from
 * each of the five providers and passes them to newInstance, which calls the worker constructor
 * directly. create is the static way to build the factory itself. Values are fetched again on
 * every get, so each worker receives whatever the providers return at that moment.
 */
package com.fenbeza.android.jobs;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.fenbeza.android.auth.AuthSession;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageEndpointsRefresherFactory implements Factory<StorageEndpointsRefresher> {
  private final Provider<Context> contextProvider;

  private final Provider<WorkerParameters> workerParamsProvider;

  private final Provider<AccessPointSyncManager> syncProvider;

  private final Provider<EndpointManager> endpointProvider;

  private final Provider<AuthSession> authProvider;

  public StorageEndpointsRefresherFactory(Provider<Context> contextProvider,
      Provider<WorkerParameters> workerParamsProvider,
      Provider<AccessPointSyncManager> syncProvider, Provider<EndpointManager> endpointProvider,
      Provider<AuthSession> authProvider) {
    this.contextProvider = contextProvider;
    this.workerParamsProvider = workerParamsProvider;
    this.syncProvider = syncProvider;
    this.endpointProvider = endpointProvider;
    this.authProvider = authProvider;
  }

  @Override
  public StorageEndpointsRefresher get() {
    // Provider values are read in the same order the worker constructor takes them: context,
    // parameters, sync manager, endpoint manager, auth session.
    return newInstance(contextProvider.get(), workerParamsProvider.get(), syncProvider.get(), endpointProvider.get(), authProvider.get());
  }

  public static StorageEndpointsRefresherFactory create(Provider<Context> contextProvider,
      Provider<WorkerParameters> workerParamsProvider,
      Provider<AccessPointSyncManager> syncProvider, Provider<EndpointManager> endpointProvider,
      Provider<AuthSession> authProvider) {
    return new StorageEndpointsRefresherFactory(contextProvider, workerParamsProvider, syncProvider, endpointProvider, authProvider);
  }

  /**
   * Lets callers that already hold the dependencies build a worker without going through
   * providers.
   */
  public static StorageEndpointsRefresher newInstance(Context context, WorkerParameters params, AccessPointSyncManager syncManager, EndpointManager endpointManager, AuthSession authSession) {
    return new StorageEndpointsRefresher(context, params, syncManager, endpointManager, authSession);
  }
}
