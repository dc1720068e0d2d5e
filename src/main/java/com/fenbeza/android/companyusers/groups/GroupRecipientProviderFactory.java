/*
 * Builds GroupRecipientProvider instances, asking the injected Provider for a GroupServiceProvider
 * on every createRecipientProvider call.
 */
package com.fenbeza.android.companyusers.groups;

import javax.inject.Provider;

public class GroupRecipientProviderFactory {

    private final Provider<GroupServiceProvider> serviceProviderFactory;

    public GroupRecipientProviderFactory(Provider<GroupServiceProvider> serviceProviderFactory) {
        this.serviceProviderFactory = serviceProviderFactory;
    }

    public GroupRecipientProvider createRecipientProvider() {
        return new GroupRecipientProvider(serviceProviderFactory.get());
    }
}
