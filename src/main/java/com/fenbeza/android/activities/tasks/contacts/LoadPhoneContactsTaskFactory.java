/*
 * Creates LoadPhoneContactsTask objects, adding a Context, a ContactsCursorBuilder and a
 * CoroutineDispatcher from injected Providers to the caller's endpoint, scope, filter and maximum
 * count.
 */
package com.fenbeza.android.activities.tasks.contacts;

import android.content.Context;

import com.fenbeza.android.activities.adapters.contactpicker.ContactsCursorBuilder;
import com.fenbeza.android.endpoints.Endpoint;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class LoadPhoneContactsTaskFactory {
    private final Provider<Context> contextProvider;
    private final Provider<ContactsCursorBuilder> adapterProvider;
    private final Provider<CoroutineDispatcher> dispatcherProvider;

    public LoadPhoneContactsTaskFactory(
            final Provider<Context> context,
            final Provider<ContactsCursorBuilder> adapter,
            final Provider<CoroutineDispatcher> dispatcher
    ) {
        this.contextProvider = context;
        this.adapterProvider = adapter;
        this.dispatcherProvider = dispatcher;
    }

    /**
     * Each call queries the three providers again; the caller's four values are forwarded
     * unchanged, with maxCount not checked here.
     */
    public LoadPhoneContactsTask createTask(Endpoint endpoint, CoroutineScope coroutineScope, ContactsFilter filter, int maxCount) {
        return new LoadPhoneContactsTask(
                endpoint,
                coroutineScope,
                filter,
                maxCount,
                contextProvider.get(),
                adapterProvider.get(),
                dispatcherProvider.get()
        );
    }
}
