/*
 * Creates DeleteSharedLinkTask instances from a link, an endpoint and a DecisionCallback. It adds
 * a Context, a SharedLinkRepository and an ApiHelper, taken from the stored providers on each
 * create call.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.sync.filesystem.SharedLinkRepository;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink;

import javax.inject.Provider;

public final class DeleteSharedLinkTaskFactory {
    private final Provider<Context> contextProvider;

    /**
     * Despite its name, this supplies the SharedLinkRepository, passed to the task as its fifth
     * argument.
     */
    private final Provider<SharedLinkRepository> fileSystemProvider;

    private final Provider<ApiHelper> helperProvider;

    public DeleteSharedLinkTaskFactory(Provider<Context> contextProvider,
            Provider<SharedLinkRepository> fileSystemProvider, Provider<ApiHelper> helperProvider) {
        this.contextProvider = contextProvider;
        this.fileSystemProvider = fileSystemProvider;
        this.helperProvider = helperProvider;
    }

    public DeleteSharedLinkTask create(DetailedShareableLink shareableLink, Endpoint endpoint,
            DecisionCallback listener) {
        // The caller's three values come first, then the three resolved dependencies, and each
        // call builds a new task.
        return new DeleteSharedLinkTask(shareableLink, endpoint, listener, contextProvider.get(),  fileSystemProvider.get(), helperProvider.get());
    }
}
