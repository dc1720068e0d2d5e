/*
 * Builds a new CompanyUsersRecipientsProvider on each create(), resolving the endpoint manager and
 * web API from their providers at that moment. Every provider instance therefore has its own
 * currentRequest, and its cancel() only affects requests started through it.
 */
package com.fenbeza.android.companyusers;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.webapi.WebApiManager;

import javax.inject.Provider;

public final class CompanyUsersRecipientsProviderFactory {
  private final Provider<EndpointManager> endpointManagerProvider;

  private final Provider<WebApiManager> webApiProvider;

  public CompanyUsersRecipientsProviderFactory(
      Provider<EndpointManager> endpointManagerProvider,
      Provider<WebApiManager> webApiProvider) {
    this.endpointManagerProvider = endpointManagerProvider;
    this.webApiProvider = webApiProvider;
  }

  public CompanyUsersRecipientsProvider create() {
    return new CompanyUsersRecipientsProvider(
        endpointManagerProvider.get(),
        webApiProvider.get());
  }
}
