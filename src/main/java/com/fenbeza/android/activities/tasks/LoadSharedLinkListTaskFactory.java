package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.sharedlink.SharedLinkInMemoryCache;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import g.a.a;

import java.util.List;

import kotlinx.coroutines.CoroutineDispatcher;

public final class LoadSharedLinkListTaskFactory {
    private final a<SharedLinkInMemoryCache> settingsProvider;

    private final a<ApiHelper> helperProvider;

    private final a<CoroutineDispatcher> dispatcherProvider;

    public LoadSharedLinkListTaskFactory(a<SharedLinkInMemoryCache> settingsProvider,
            a<ApiHelper> helperProvider, a<CoroutineDispatcher> dispatcherProvider) {
        this.settingsProvider = settingsProvider;
        this.helperProvider = helperProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    /**
     * Each call builds a new task and calls get() on each field. The endpoints list and the forced
     * flag are passed through unchanged.
     */
    public LoadSharedLinkListTask create(Context context, List<? extends Endpoint> endpoints,
            boolean forced) {
        // Argument order must match the task constructor: caller values first, then cache, helper
        // and dispatcher.
        return new LoadSharedLinkListTask(context, endpoints, forced, settingsProvider.get(),  helperProvider.get(), dispatcherProvider.get());
    }
}
