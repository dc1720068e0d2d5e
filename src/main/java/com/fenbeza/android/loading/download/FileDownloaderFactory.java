/*
 * Builds a FileDownloader for a given loading item, taking the sync manager, endpoint manager and
 * transfer-rate tracker from injected providers.
 */
package com.fenbeza.android.loading.download;

import com.fenbeza.android.baseloader.BaseLoadingItem;
import com.fenbeza.android.baseloader.TransferRateTracker;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.SynchronizationManager;

import javax.inject.Provider;

public class FileDownloaderFactory {

    private final Provider<EndpointManager> endpointManagerProvider;
    private final Provider<SynchronizationManager> syncManagerProvider;
    private final Provider<TransferRateTracker> progressProvider;

    public FileDownloaderFactory(Provider<SynchronizationManager> syncManagerProvider,
                                 Provider<EndpointManager> endpointManagerProvider,
                                 Provider<TransferRateTracker> progressProvider) {
        this.syncManagerProvider = syncManagerProvider;
        this.endpointManagerProvider = endpointManagerProvider;
        this.progressProvider = progressProvider;
    }

    /**
     * Every call asks each provider again, so whether downloaders share these collaborators
     * depends on how the providers are bound.
     */
    public FileDownloader createDownloader(BaseLoadingItem pItem) {
        return new FileDownloader(pItem,
                syncManagerProvider.get(),
                endpointManagerProvider.get(),
                progressProvider.get());
    }
}
