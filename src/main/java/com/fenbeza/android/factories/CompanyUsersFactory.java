package com.fenbeza.android.factories;

import com.fenbeza.android.companyusers.CompanyUsersRecipientsProviderFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.webapi.WebApiManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CompanyUsersFactory implements Factory<CompanyUsersRecipientsProviderFactory> {
    /**
     * The EndpointManager and WebApiManager providers are forwarded unresolved, so this call
     * creates neither. A null CompanyUsersRecipientsProviderFactory throws NullPointerException.
     */
    public static CompanyUsersRecipientsProviderFactory provideCompanyUsers(ProviderModule namespace, Provider<EndpointManager> provider, Provider<WebApiManager> provider2) {
        CompanyUsersRecipientsProviderFactory companyUsersRecipientsProviderFactory = namespace.provideCompanyUsersRecipientsProviderFactory(provider, provider2);
        Preconditions.checkNotNull(companyUsersRecipientsProviderFactory, "Cannot return null from a non-@Nullable @Provides method");
        return companyUsersRecipientsProviderFactory;
    }
}
