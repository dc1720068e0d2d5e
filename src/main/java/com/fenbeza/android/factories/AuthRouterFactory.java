/*
 * Builds the AuthRouter binding by resolving thirteen dependencies, from the Android Context to
 * the AuthSession, and passing the instances to AppModule.provideAuthRouter. Construction and
 * create only record the module and providers, so nothing is resolved until get() runs. get() and
 * direct callers share the static provideAuthRouter, which rejects a null router. The factory
 * keeps no result between calls, so each get() resolves every provider and calls the module again.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.auth.AuthRouter;
import com.fenbeza.android.auth.AuthSession;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.jobs.JobScheduler;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.provider.DocProviderUtils;
import com.fenbeza.android.push.PushRegistration;
import com.fenbeza.android.services.FileDeletionScheduler;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.SynchronizationManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AuthRouterFactory implements Factory<AuthRouter> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PolicyManager> policyProvider;

  private final Provider<JobScheduler> jobsProvider;

  private final Provider<EndpointManager> endpointManagerProvider;

  private final Provider<MdmManager> settingsProvider;

  /**
   * Supplies the ActionsQueueProcessor, not a general sync object. Likewise, servicesProvider
   * supplies the FileDeletionScheduler, contentProviderProvider the DocProviderUtils and
   * credentialsProvider the AuthSession.
   */
  private final Provider<ActionsQueueProcessor> syncProvider;

  /**
   * Carries the SynchronizationManager, a separate dependency from the queue processor supplied by
   * syncProvider. Both must be bound, because get() resolves each of them.
   */
  private final Provider<SynchronizationManager> syncManagerProvider;

  private final Provider<InsightNotificationManager> tokenProvider;

  private final Provider<PushRegistration> pushProvider;

  private final Provider<IntentHelper> helperProvider;

  private final Provider<FileDeletionScheduler> servicesProvider;

  private final Provider<DocProviderUtils> contentProviderProvider;

  private final Provider<AuthSession> credentialsProvider;

  public AuthRouterFactory(AppModule module, Provider<Context> contextProvider,
      Provider<PolicyManager> policyProvider, Provider<JobScheduler> jobsProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<MdmManager> settingsProvider, Provider<ActionsQueueProcessor> syncProvider,
      Provider<SynchronizationManager> syncManagerProvider,
      Provider<InsightNotificationManager> tokenProvider, Provider<PushRegistration> pushProvider,
      Provider<IntentHelper> helperProvider, Provider<FileDeletionScheduler> servicesProvider,
      Provider<DocProviderUtils> contentProviderProvider,
      Provider<AuthSession> credentialsProvider) {
    // Providers are stored as given. A null one is not rejected here; it fails only when get()
    // dereferences it, as a NullPointerException before the module runs.
    this.module = module;
    this.contextProvider = contextProvider;
    this.policyProvider = policyProvider;
    this.jobsProvider = jobsProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.settingsProvider = settingsProvider;
    this.syncProvider = syncProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.tokenProvider = tokenProvider;
    this.pushProvider = pushProvider;
    this.helperProvider = helperProvider;
    this.servicesProvider = servicesProvider;
    this.contentProviderProvider = contentProviderProvider;
    this.credentialsProvider = credentialsProvider;
  }

  /**
   * All thirteen providers are invoked on each call, left to right in argument order, before the
   * module runs. If any provider throws, the providers after it are not called and
   * provideAuthRouter is never reached.
   */
  @Override
  public AuthRouter get() {
    return provideAuthRouter(module, contextProvider.get(), policyProvider.get(), jobsProvider.get(), endpointManagerProvider.get(), settingsProvider.get(), syncProvider.get(), syncManagerProvider.get(), tokenProvider.get(), pushProvider.get(), helperProvider.get(), servicesProvider.get(), contentProviderProvider.get(), credentialsProvider.get());
  }

  public static AuthRouterFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<PolicyManager> policyProvider, Provider<JobScheduler> jobsProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<MdmManager> settingsProvider, Provider<ActionsQueueProcessor> syncProvider,
      Provider<SynchronizationManager> syncManagerProvider,
      Provider<InsightNotificationManager> tokenProvider, Provider<PushRegistration> pushProvider,
      Provider<IntentHelper> helperProvider, Provider<FileDeletionScheduler> servicesProvider,
      Provider<DocProviderUtils> contentProviderProvider,
      Provider<AuthSession> credentialsProvider) {
    // Each call returns a new factory. Because it stores only the references, two factories built
    // from the same arguments resolve the same providers.
    return new AuthRouterFactory(module, contextProvider, policyProvider, jobsProvider, endpointManagerProvider, settingsProvider, syncProvider, syncManagerProvider, tokenProvider, pushProvider, helperProvider, servicesProvider, contentProviderProvider, credentialsProvider);
  }

  /**
   * Takes resolved instances, so code that already holds them can build an AuthRouter without any
   * providers. The parameter order must follow provideAuthRouter exactly. When rewiring, match by
   * type rather than by field name: tokenProvider, for example, supplies the
   * InsightNotificationManager and settingsProvider supplies the MdmManager.
   */
  public static AuthRouter provideAuthRouter(AppModule module, Context context,
      PolicyManager policyManager, JobScheduler jobScheduler,
      EndpointManager endpointManager, MdmManager mdmManager,
      ActionsQueueProcessor actionsQueueProcessor, SynchronizationManager syncManager,
      InsightNotificationManager insightNotificationManager,
      PushRegistration pushRegistration, IntentHelper intentHelper,
      FileDeletionScheduler deletionScheduler, DocProviderUtils docProviderUtils,
      AuthSession authSession) {
    // Arguments go to the module in the same order they arrive. A null router makes checkNotNull
    // throw NullPointerException with the given message, so callers never receive null from this
    // method or from get().
    return Preconditions.checkNotNull(module.provideAuthRouter(context, policyManager, jobScheduler, endpointManager, mdmManager, actionsQueueProcessor, syncManager, insightNotificationManager, pushRegistration, intentHelper, deletionScheduler, docProviderUtils, authSession), "Cannot return null from a non-@Nullable @Provides method");
  }
}
