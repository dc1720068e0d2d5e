/*
 * Creates RevertFileVersionTask instances. It passes the caller's endpoint, ids, file version and
 * callback through unchanged and adds a WebApiManager taken from its provider.
 */
package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.webapi.WebApiManager;
import com.fenbeza.android.webapi.models.syncp.FileVersion;

import javax.inject.Provider;

public final class RevertFileVersionTaskFactory {
    private final Provider<WebApiManager> requestExecutorProvider;

    public RevertFileVersionTaskFactory(Provider<WebApiManager> requestExecutorProvider) {
        this.requestExecutorProvider = requestExecutorProvider;
    }

    public RevertFileVersionTask createRevertTask(
            Endpoint endpoint,
            long fileId,
            long accessPointId,
            FileVersion fileVersion,
            RevertFileVersionTask.RevertFileVersionCallback callback) {
        // The provider is resolved on each call, so every task gets whichever WebApiManager the
        // provider returns at that time.
        return new RevertFileVersionTask(
                endpoint,
                fileId,
                accessPointId,
                fileVersion,
                callback,
                requestExecutorProvider.get());
    }
}
