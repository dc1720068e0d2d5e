/*
 * Supplies a LoadCompanyContactsTaskFactory from ProviderModule, handing seven dependency
 * providers to module.provideLoadCompanyContactsTaskFactory without calling any of them. In this
 * class the static create returns the task factory itself, not a new
 * LoadCompanyContactsTaskFactoryFactory, and get() delegates to it; no static method here builds
 * an instance of this class, so callers use the public constructor. A null module result becomes a
 * NullPointerException.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.adapters.contactpicker.ContactsCursorBuilder;
import com.fenbeza.android.activities.tasks.contacts.LoadCompanyContactsTaskFactory;
import com.fenbeza.android.companyusers.CompanyUsersManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

public final class LoadCompanyContactsTaskFactoryFactory implements Factory<LoadCompanyContactsTaskFactory> {
  private final ProviderModule module;
  private final Provider<Context> contextProvider;
  private final Provider<OnlineStateManager> onlineStateManagerProvider;
  private final Provider<CompanyUsersManager> companyUsersManagerProvider;
  private final Provider<ContactsCursorBuilder> contactsCursorBuilderProvider;
  private final Provider<ApiHelper> apiHelperProvider;
  private final Provider<PolicyManager> policyManagerProvider;
  /**
   * The dispatcher is also passed as a provider, so which CoroutineDispatcher gets used is settled
   * by the module's code, not by this factory.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Stores the module and the seven providers unchanged; none of them is called here or in get().
   */
  public LoadCompanyContactsTaskFactoryFactory(ProviderModule module, Provider<Context> contextProvider, Provider<OnlineStateManager> onlineStateManagerProvider, Provider<CompanyUsersManager> companyUsersManagerProvider, Provider<ContactsCursorBuilder> contactsCursorBuilderProvider, Provider<ApiHelper> apiHelperProvider, Provider<PolicyManager> policyManagerProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.onlineStateManagerProvider = onlineStateManagerProvider;
    this.companyUsersManagerProvider = companyUsersManagerProvider;
    this.contactsCursorBuilderProvider = contactsCursorBuilderProvider;
    this.apiHelperProvider = apiHelperProvider;
    this.policyManagerProvider = policyManagerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public LoadCompanyContactsTaskFactory get() {
    // Calls the static create below, which builds the product rather than a factory, so each get()
    // yields a task factory sharing the same provider objects.
    return create(module, contextProvider, onlineStateManagerProvider, companyUsersManagerProvider, contactsCursorBuilderProvider, apiHelperProvider, policyManagerProvider, dispatcherProvider);
  }

  /**
   * Takes the module plus unresolved providers and returns the module's result after a null check;
   * it never touches this class's fields.
   */
  public static LoadCompanyContactsTaskFactory create(ProviderModule module,
      Provider<Context> contextProvider,
      Provider<OnlineStateManager> onlineStateManagerProvider,
      Provider<CompanyUsersManager> companyUsersManagerProvider,
      Provider<ContactsCursorBuilder> contactsCursorBuilderProvider,
      Provider<ApiHelper> apiHelperProvider,
      Provider<PolicyManager> policyManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    // Providers go to the module in field order; checkNotNull returns the module's value unchanged
    // when it is non-null.
    return Preconditions.checkNotNull(module.provideLoadCompanyContactsTaskFactory(contextProvider, onlineStateManagerProvider, companyUsersManagerProvider, contactsCursorBuilderProvider, apiHelperProvider, policyManagerProvider, dispatcherProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
