/*
 * Dagger factory that builds SharedLinksUtils through AppModule.provideSharedLinksUtils from a
 * Context, a PolicyManager, an EndpointManager, an AccessPointManager and a
 * DeleteSharedLinkTaskFactory. The constructor and create() store the five providers. get()
 * resolves each one and hands the values to the static helper, which calls the module and rejects
 * null. Nothing is cached, so every get() repeats the lookups and the module call.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.activities.tasks.DeleteSharedLinkTaskFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedLinksUtilsFactory implements Factory<SharedLinksUtils> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PolicyManager> policyManagerProvider;

  private final Provider<EndpointManager> endpointManagerProvider;

  private final Provider<AccessPointManager> accessPointManagerProvider;

  /**
   * Supplies the DeleteSharedLinkTaskFactory; it is resolved in get() and passed to the module as
   * the last argument.
   */
  private final Provider<DeleteSharedLinkTaskFactory> detailedShareableLinkTaskFactoryProvider;

  /**
   * Stores the module and providers only; no dependency is created until get().
   */
  public SharedLinksUtilsFactory(AppModule module, Provider<Context> contextProvider,
      Provider<PolicyManager> policyManagerProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<AccessPointManager> accessPointManagerProvider,
      Provider<DeleteSharedLinkTaskFactory> detailedShareableLinkTaskFactoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.policyManagerProvider = policyManagerProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.accessPointManagerProvider = accessPointManagerProvider;
    this.detailedShareableLinkTaskFactoryProvider = detailedShareableLinkTaskFactoryProvider;
  }

  @Override
  public SharedLinksUtils get() {
    // Providers are called left to right, Context first and the DeleteSharedLinkTaskFactory last;
    // if one throws, the later ones and the module call are skipped.
    return provideSharedLinksUtils(module, contextProvider.get(), policyManagerProvider.get(), endpointManagerProvider.get(), accessPointManagerProvider.get(), detailedShareableLinkTaskFactoryProvider.get());
  }

  public static SharedLinksUtilsFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<PolicyManager> policyManagerProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<AccessPointManager> accessPointManagerProvider,
      Provider<DeleteSharedLinkTaskFactory> detailedShareableLinkTaskFactoryProvider) {
    return new SharedLinksUtilsFactory(module, contextProvider, policyManagerProvider, endpointManagerProvider, accessPointManagerProvider, detailedShareableLinkTaskFactoryProvider);
  }

  public static SharedLinksUtils provideSharedLinksUtils(AppModule module, Context context,
      PolicyManager policyManager, EndpointManager endpointManager,
      AccessPointManager accessPointManager,
      DeleteSharedLinkTaskFactory detailedShareableLinkTaskFactory) {
    // Returns the module's result, or throws NullPointerException with this message when it is
    // null.
    return Preconditions.checkNotNull(module.provideSharedLinksUtils(context, policyManager, endpointManager, accessPointManager, detailedShareableLinkTaskFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
