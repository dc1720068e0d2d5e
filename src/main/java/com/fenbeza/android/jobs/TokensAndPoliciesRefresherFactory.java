/*
 * Dagger-style factory that builds TokensAndPoliciesRefresher workers from seven providers:
 * context, worker parameters, endpoint manager, sync condition manager, push registration, policy
 * refresher and auth session. get fetches a fresh value from each provider on every call and
 * forwards them to newInstance, which invokes the worker constructor. create builds the factory
 * from the same providers, in the same order as the constructor.
 */
package com.fenbeza.android.jobs;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.fenbeza.android.auth.AuthSession;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.policy.PolicyRefresher;
import com.fenbeza.android.push.PushRegistration;
import com.fenbeza.android.sync.SyncConditionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TokensAndPoliciesRefresherFactory implements Factory<TokensAndPoliciesRefresher> {
  /**
   * Each field holds a provider rather than a value, so nothing is resolved until get is called.
   */
  private final Provider<Context> contextProvider;

  private final Provider<WorkerParameters> workerParamsProvider;

  private final Provider<EndpointManager> endpointProvider;

  private final Provider<SyncConditionManager> syncProvider;

  private final Provider<PushRegistration> pushProvider;

  private final Provider<PolicyRefresher> policyProvider;

  private final Provider<AuthSession> authProvider;

  public TokensAndPoliciesRefresherFactory(Provider<Context> contextProvider,
      Provider<WorkerParameters> workerParamsProvider, Provider<EndpointManager> endpointProvider,
      Provider<SyncConditionManager> syncProvider, Provider<PushRegistration> pushProvider,
      Provider<PolicyRefresher> policyProvider, Provider<AuthSession> authProvider) {
    this.contextProvider = contextProvider;
    this.workerParamsProvider = workerParamsProvider;
    this.endpointProvider = endpointProvider;
    this.syncProvider = syncProvider;
    this.pushProvider = pushProvider;
    this.policyProvider = policyProvider;
    this.authProvider = authProvider;
  }

  @Override
  public TokensAndPoliciesRefresher get() {
    // Each call reads every provider once. Whether two workers share an instance depends on how
    // each provider is scoped.
    return newInstance(contextProvider.get(), workerParamsProvider.get(), endpointProvider.get(), syncProvider.get(), pushProvider.get(), policyProvider.get(), authProvider.get());
  }

  public static TokensAndPoliciesRefresherFactory create(Provider<Context> contextProvider,
      Provider<WorkerParameters> workerParamsProvider, Provider<EndpointManager> endpointProvider,
      Provider<SyncConditionManager> syncProvider, Provider<PushRegistration> pushProvider,
      Provider<PolicyRefresher> policyProvider, Provider<AuthSession> authProvider) {
    // Takes the providers in the same order as the constructor; it adds no logic of its own.
    return new TokensAndPoliciesRefresherFactory(contextProvider, workerParamsProvider, endpointProvider, syncProvider, pushProvider, policyProvider, authProvider);
  }

  /**
   * Builds a worker directly from values already in hand. The parameter order here, with the
   * endpoint manager before the sync manager, must match the worker constructor's.
   */
  public static TokensAndPoliciesRefresher newInstance(Context context, WorkerParameters params,
      EndpointManager endpointManager, SyncConditionManager syncManager,
      PushRegistration pushConfiguration, PolicyRefresher policyManager, AuthSession authSession) {
    return new TokensAndPoliciesRefresher(context, params, endpointManager, syncManager, pushConfiguration, policyManager, authSession);
  }
}
