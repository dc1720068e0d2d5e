/*
 * Combines per-call item values with services drawn from ten injected providers and passes them
 * all to the FenbezaFileDownloadingItem constructor. The factory holds no state besides the
 * providers and adds no checks of its own. Because the constructor only stores the providers, a
 * null provider shows up as a NullPointerException when createDownloadItem calls its get(), not at
 * construction.
 */
package com.fenbeza.android.download.https;

import android.content.Context;

import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.baseloader.BaseLoadingItem;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VfsStore;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.utils.EncryptionUtils;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.syncp.DasScanResult;

import java.io.File;

import javax.inject.Provider;

/**
 * Builds FenbezaFileDownloadingItem from values given by the caller, plus services fetched
 * from providers on every call.
 */
public final class DownloadItemFactory {
    /**
     * The get() calls in createDownloadItem run left to right in this same field order, which is
     * the order any provider side effects happen in.
     */
    private final javax.inject.Provider<android.content.Context> contextProvider;
    private final javax.inject.Provider<com.fenbeza.android.sync.filesystem.AccessPointManager> fileSystemContextProvider;
    private final javax.inject.Provider<com.fenbeza.android.activities.helpers.SvaAuthIntentFactory> activityHelperProvider;
    private final javax.inject.Provider<com.fenbeza.android.endpoints.EndpointManager> endpointManagerProvider;
    private final javax.inject.Provider<com.fenbeza.android.sync.filesystem.LocalFileManager.TemporaryFileManager> fileSystemOpenProvider;
    private final javax.inject.Provider<com.fenbeza.android.sync.filesystem.VfsStore> fileRegistryProvider;
    private final javax.inject.Provider<com.fenbeza.android.sync.filesystem.VirtualFileSystemManager> virtualFileSystemManagerProvider;
    private final javax.inject.Provider<com.fenbeza.android.sync.filesystem.LocalFileManager> fileSystemProvider;
    /**
     * Yields the EncryptionUtils instance that goes into the item constructor's next-to-last
     * argument.
     */
    private final javax.inject.Provider<com.fenbeza.android.utils.EncryptionUtils> settingsProvider;
    private final javax.inject.Provider<com.fenbeza.android.webapi.helpers.ApiHelper> apiHelperProvider;

    /**
     * Each parameter has its own Provider type, so a misordered call here fails to compile, unlike
     * the same-typed item values of createDownloadItem.
     */
    public DownloadItemFactory(final Provider<Context> contextProvider, final Provider<AccessPointManager> fileSystemContextProvider, final Provider<SvaAuthIntentFactory> activityHelperProvider, final Provider<EndpointManager> endpointManagerProvider, final Provider<LocalFileManager.TemporaryFileManager> fileSystemOpenProvider, final Provider<VfsStore> fileRegistryProvider, final Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider, final Provider<LocalFileManager> fileSystemProvider, final Provider<EncryptionUtils> settingsProvider, final Provider<ApiHelper> apiHelperProvider) {
        this.contextProvider = contextProvider;
        this.fileSystemContextProvider = fileSystemContextProvider;
        this.activityHelperProvider = activityHelperProvider;
        this.endpointManagerProvider = endpointManagerProvider;
        this.fileSystemOpenProvider = fileSystemOpenProvider;
        this.fileRegistryProvider = fileRegistryProvider;
        this.virtualFileSystemManagerProvider = virtualFileSystemManagerProvider;
        this.fileSystemProvider = fileSystemProvider;
        this.settingsProvider = settingsProvider;
        this.apiHelperProvider = apiHelperProvider;
    }

    /**
     * The argument order must match the FenbezaFileDownloadingItem constructor: item values
     * first, then listener and dasScanResult, then the services. Several parameters share a type,
     * so a swap still compiles. Example: exchanging lastModifiedTime and size, both long, or
     * localFile and tempFile, both File, gives no error but builds the wrong item.
     */
    public FenbezaFileDownloadingItem createDownloadItem(final int accessPointId, final FileFolderLocation fileFolderLocation, final long lastModifiedTime, final long size, final File localFile, final File tempFile, final BaseLoadingItem.ItemListener listener, final DasScanResult dasScanResult) {
        // The eight caller values are passed through unchanged, nulls included; a new item is
        // built on every call, with services fetched afresh from each provider.
        return new FenbezaFileDownloadingItem(
                accessPointId, fileFolderLocation, lastModifiedTime, size, localFile, tempFile,
                listener, dasScanResult, contextProvider.get(), fileSystemContextProvider.get(),
                activityHelperProvider.get(), endpointManagerProvider.get(), fileSystemOpenProvider.get(),
                fileRegistryProvider.get(), virtualFileSystemManagerProvider.get(), fileSystemProvider.get(),
                settingsProvider.get(), apiHelperProvider.get());
    }
}
