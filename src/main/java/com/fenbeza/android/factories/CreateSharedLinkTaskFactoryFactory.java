/*
 * Supplies a CreateSharedLinkTaskFactory from ProviderModule. Unlike factories that resolve their
 * inputs, get() hands all seven dependency providers to the module without calling them, so
 * building the task factory creates no Context, PolicyManager, ApiHelper or other dependency; the
 * module's code decides whether and when each provider is called. The static create builds this
 * factory, and the static provide method lets a caller skip the factory and call the module
 * directly with its own providers. A null module result becomes a NullPointerException.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.tasks.CreateSharedLinkTaskFactory;
import com.fenbeza.android.companyusers.CompanyUsersManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CreateSharedLinkTaskFactoryFactory implements Factory<CreateSharedLinkTaskFactory> {
  private final ProviderModule module;
  private final Provider<Context> contextProvider;
  private final Provider<CompanyUsersManager> companyUsersManagerProvider;
  private final Provider<SharedLinksUtils> sharedLinksUtilsProvider;
  private final Provider<PolicyManager> policyManagerProvider;
  private final Provider<AccessPointManager> accessPointManagerProvider;
  private final Provider<ApiHelper> apiHelperProvider;
  private final Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider;

  /**
   * Stores the module and providers as given, with no null checks; a null module fails only when
   * get() first calls into it.
   */
  public CreateSharedLinkTaskFactoryFactory(ProviderModule module, Provider<Context> contextProvider, Provider<CompanyUsersManager> companyUsersManagerProvider, Provider<SharedLinksUtils> sharedLinksUtilsProvider, Provider<PolicyManager> policyManagerProvider, Provider<AccessPointManager> accessPointManagerProvider, Provider<ApiHelper> apiHelperProvider, Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.companyUsersManagerProvider = companyUsersManagerProvider;
    this.sharedLinksUtilsProvider = sharedLinksUtilsProvider;
    this.policyManagerProvider = policyManagerProvider;
    this.accessPointManagerProvider = accessPointManagerProvider;
    this.apiHelperProvider = apiHelperProvider;
    this.svaAuthIntentFactoryProvider = svaAuthIntentFactoryProvider;
  }

  @Override
  public CreateSharedLinkTaskFactory get() {
    // Each call passes the same provider objects, so every task factory returned shares them;
    // whether those providers yield shared or fresh objects depends on the providers themselves.
    return provideCreateSharedLinkTaskFactory(module, contextProvider, companyUsersManagerProvider, sharedLinksUtilsProvider, policyManagerProvider, accessPointManagerProvider, apiHelperProvider, svaAuthIntentFactoryProvider);
  }

  /**
   * Only builds the factory; nothing is resolved until get().
   */
  public static CreateSharedLinkTaskFactoryFactory create(ProviderModule module, Provider<Context> contextProvider, Provider<CompanyUsersManager> companyUsersManagerProvider, Provider<SharedLinksUtils> sharedLinksUtilsProvider, Provider<PolicyManager> policyManagerProvider, Provider<AccessPointManager> accessPointManagerProvider, Provider<ApiHelper> apiHelperProvider, Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider) {
    return new CreateSharedLinkTaskFactoryFactory(module, contextProvider, companyUsersManagerProvider, sharedLinksUtilsProvider, policyManagerProvider, accessPointManagerProvider, apiHelperProvider, svaAuthIntentFactoryProvider);
  }

  public static CreateSharedLinkTaskFactory provideCreateSharedLinkTaskFactory(ProviderModule module,
      Provider<Context> contextProvider,
      Provider<CompanyUsersManager> companyUsersManagerProvider,
      Provider<SharedLinksUtils> sharedLinksUtilsProvider,
      Provider<PolicyManager> policyManagerProvider,
      Provider<AccessPointManager> accessPointManagerProvider,
      Provider<ApiHelper> apiHelperProvider,
      Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider) {
    // Arguments go to the module in field order, without the module itself; checkNotNull returns
    // the module's value unchanged when it is non-null.
    return Preconditions.checkNotNull(module.provideCreateSharedLinkTaskFactory(contextProvider, companyUsersManagerProvider, sharedLinksUtilsProvider, policyManagerProvider, accessPointManagerProvider, apiHelperProvider, svaAuthIntentFactoryProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
