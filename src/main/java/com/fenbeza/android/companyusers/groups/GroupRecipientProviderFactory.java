package com.fenbeza.android.companyusers.groups;

import g.a.a;

public class GroupRecipientProviderFactory {

    private final a<GroupServiceProvider> serviceProviderFactory;

    public GroupRecipientProviderFactory(a<GroupServiceProvider> serviceProviderFactory) {
        this.serviceProviderFactory = serviceProviderFactory;
    }

    /**
     * The service provider is fetched on every call, not when the factory is built.
     */
    public GroupRecipientProvider createRecipientProvider() {
        return new GroupRecipientProvider(serviceProviderFactory.get());
    }
}
