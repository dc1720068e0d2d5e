/*
 * Creates an HttpsFileDownloader for a given item, drawing its eight services from injected
 * providers on each call. Nothing besides the providers is held, so every downloader is a new
 * instance tied to the item it was given.
 */
package com.fenbeza.android.download.https;

import com.fenbeza.android.baseloader.BaseLoadingItem;
import com.fenbeza.android.baseloader.TransferRateTracker;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.policy.dlp.DlpAccessChecker;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import javax.inject.Provider;

public class HttpsFileDownloaderFactory {

    private final Provider<EndpointManager> endpointManagerProvider;
    private final Provider<LocalFileManager> fileSystemProvider;
    private final Provider<AccessPointManager> fileSystemContextProvider;
    /**
     * Yields the AccessPointSyncManager that the downloader hands to its superclass.
     */
    private final Provider<AccessPointSyncManager> fileAccessPolicyProvider;
    private final Provider<SynchronizationManager> synchronizationManagerProvider;
    private final Provider<ApiHelper> apiHelperProvider;
    private final Provider<TransferRateTracker> progressCounterProvider;
    private final Provider<DlpAccessChecker> dlpPolicyProvider;

    /**
     * Only stores the providers; none is called until createDownloader, so a null provider
     * surfaces there as a NullPointerException.
     */
    public HttpsFileDownloaderFactory(final Provider<EndpointManager> endpointManagerProvider,
                                      final Provider<LocalFileManager> fileSystemProvider,
                                      final Provider<AccessPointManager> fileSystemContextProvider,
                                      final Provider<AccessPointSyncManager> fileAccessPolicyProvider,
                                      final Provider<SynchronizationManager> synchronizationManagerProvider,
                                      final Provider<ApiHelper> apiHelperProvider,
                                      final Provider<TransferRateTracker> progressCounterProvider,
                                      final Provider<DlpAccessChecker> dlpPolicyProvider) {
        this.endpointManagerProvider = endpointManagerProvider;
        this.fileSystemProvider = fileSystemProvider;
        this.fileSystemContextProvider = fileSystemContextProvider;
        this.fileAccessPolicyProvider = fileAccessPolicyProvider;
        this.synchronizationManagerProvider = synchronizationManagerProvider;
        this.apiHelperProvider = apiHelperProvider;
        this.progressCounterProvider = progressCounterProvider;
        this.dlpPolicyProvider = dlpPolicyProvider;
    }

    /**
     * The package-private downloader constructor is reachable because this class shares its
     * package. The arguments follow that constructor's order: item first, then the services, whose
     * get() calls run left to right. The item is passed without any check.
     */
    public HttpsFileDownloader createDownloader(final BaseLoadingItem item) {
        return new HttpsFileDownloader(
                item, endpointManagerProvider.get(), fileSystemProvider.get(), fileSystemContextProvider.get(),
                fileAccessPolicyProvider.get(), synchronizationManagerProvider.get(), apiHelperProvider.get(),
                progressCounterProvider.get(), dlpPolicyProvider.get());
    }
}
