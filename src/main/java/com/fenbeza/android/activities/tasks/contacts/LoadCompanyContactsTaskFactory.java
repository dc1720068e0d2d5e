/*
 * Creates LoadCompanyContactsTask objects. Each task gets the caller's endpoint, coroutine scope,
 * filter and maximum count, plus seven dependencies taken from injected Providers. The providers
 * are stored at construction and queried only in createTask, so each task receives whatever its
 * providers return at that moment.
 */
package com.fenbeza.android.activities.tasks.contacts;

import android.content.Context;

import com.fenbeza.android.activities.adapters.contactpicker.ContactsCursorBuilder;
import com.fenbeza.android.companyusers.CompanyUsersManager;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class LoadCompanyContactsTaskFactory {
    private final Provider<Context> contextProvider;
    private final Provider<OnlineStateManager> storageProvider;
    private final Provider<CompanyUsersManager> companyUsersProvider;
    private final Provider<ContactsCursorBuilder> adapterProvider;
    private final Provider<ApiHelper> webApiHelperProvider;
    private final Provider<PolicyManager> policyProvider;
    private final Provider<CoroutineDispatcher> dispatcherProvider;

    /**
     * Parameter names differ from the field names; each provider is assigned to the field of the
     * same type.
     */
    public LoadCompanyContactsTaskFactory(
            final Provider<Context> context,
            final Provider<OnlineStateManager> storage,
            final Provider<CompanyUsersManager> companyUsersManager,
            final Provider<ContactsCursorBuilder> adapter,
            final Provider<ApiHelper> webApiHelper,
            final Provider<PolicyManager> policy,
            final Provider<CoroutineDispatcher> dispatcher
    ) {
        this.contextProvider = context;
        this.storageProvider = storage;
        this.companyUsersProvider = companyUsersManager;
        this.adapterProvider = adapter;
        this.webApiHelperProvider = webApiHelper;
        this.policyProvider = policy;
        this.dispatcherProvider = dispatcher;
    }

    /**
     * Passes the four caller values first, then one value from each provider in field order,
     * matching the LoadCompanyContactsTask constructor; maxCount is forwarded without any check.
     */
    public LoadCompanyContactsTask createTask(Endpoint endpoint, CoroutineScope coroutineScope, ContactsFilter filter, int maxCount) {
        return new LoadCompanyContactsTask(
                endpoint,
                coroutineScope,
                filter,
                maxCount,
                contextProvider.get(),
                storageProvider.get(),
                companyUsersProvider.get(),
                adapterProvider.get(),
                webApiHelperProvider.get(),
                policyProvider.get(),
                dispatcherProvider.get()
        );
    }
}
