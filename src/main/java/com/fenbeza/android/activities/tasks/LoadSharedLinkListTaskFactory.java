/*
 * Creates LoadSharedLinkListTask instances from a Context, a list of endpoints and a forced flag.
 * It adds a SharedLinkInMemoryCache, an ApiHelper and a CoroutineDispatcher, taken from the stored
 * providers on each call.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.sharedlink.SharedLinkInMemoryCache;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import javax.inject.Provider;

import java.util.List;

import kotlinx.coroutines.CoroutineDispatcher;

public final class LoadSharedLinkListTaskFactory {
    /**
     * Despite its name, this supplies the SharedLinkInMemoryCache given to the task.
     */
    private final Provider<SharedLinkInMemoryCache> settingsProvider;

    private final Provider<ApiHelper> helperProvider;

    private final Provider<CoroutineDispatcher> dispatcherProvider;

    public LoadSharedLinkListTaskFactory(Provider<SharedLinkInMemoryCache> settingsProvider,
            Provider<ApiHelper> helperProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
        this.settingsProvider = settingsProvider;
        this.helperProvider = helperProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    /**
     * The endpoint list is passed on as given, with no emptiness or null check here.
     */
    public LoadSharedLinkListTask create(Context context, List<? extends Endpoint> endpoints,
            boolean forced) {
        return new LoadSharedLinkListTask(context, endpoints, forced, settingsProvider.get(),  helperProvider.get(), dispatcherProvider.get());
    }
}
