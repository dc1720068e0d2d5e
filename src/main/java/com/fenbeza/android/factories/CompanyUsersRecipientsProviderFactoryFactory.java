/*
 * Supplies a CompanyUsersRecipientsProviderFactory for injection. get() forwards the stored
 * EndpointManager and WebApiManager providers, unresolved, to the static
 * provideCompanyUsersRecipientsProviderFactory, which asks ProviderModule to build the result and
 * throws NullPointerException if it returns null.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.companyusers.CompanyUsersRecipientsProviderFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.webapi.WebApiManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CompanyUsersRecipientsProviderFactoryFactory implements Factory<CompanyUsersRecipientsProviderFactory> {
  private final ProviderModule module;
  private final Provider<EndpointManager> provider;
  private final Provider<WebApiManager> provider2;

  public CompanyUsersRecipientsProviderFactoryFactory(ProviderModule module, Provider<EndpointManager> provider, Provider<WebApiManager> provider2) {
    this.module = module;
    this.provider = provider;
    this.provider2 = provider2;
  }

  @Override
  public CompanyUsersRecipientsProviderFactory get() {
    // No provider is called here, so obtaining the result creates neither an EndpointManager nor a
    // WebApiManager. Each get() still calls the module again, since nothing is cached.
    return provideCompanyUsersRecipientsProviderFactory(module, provider, provider2);
  }

  /**
   * create only calls the constructor with the same arguments.
   */
  public static CompanyUsersRecipientsProviderFactoryFactory create(ProviderModule module, Provider<EndpointManager> provider, Provider<WebApiManager> provider2) {
    return new CompanyUsersRecipientsProviderFactoryFactory(module, provider, provider2);
  }

    public static CompanyUsersRecipientsProviderFactory provideCompanyUsersRecipientsProviderFactory(ProviderModule module, Provider<EndpointManager> provider, Provider<WebApiManager> provider2) {
        CompanyUsersRecipientsProviderFactory companyUsersRecipientsProviderFactory = module.provideCompanyUsersRecipientsProviderFactory(provider, provider2);
        Preconditions.checkNotNull(companyUsersRecipientsProviderFactory, "Cannot return null from a non-@Nullable @Provides method");
        return companyUsersRecipientsProviderFactory;
    }
}
