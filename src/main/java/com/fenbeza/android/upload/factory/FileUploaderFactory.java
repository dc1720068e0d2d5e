/*
 * Creates a FileUploader for a given loading item, taking each of its eleven service dependencies
 * from a Provider. The constructor only stores the providers, and createFileUploader reads them.
 * So every uploader gets the instances its providers return at the time of that call, whether
 * shared or new.
 */
package com.fenbeza.android.upload.factory;

import com.fenbeza.android.baseloader.BaseLoadingItem;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.QueueSerializer;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.activities.sharing.sharefolder.ParentFolderFinder;
import com.fenbeza.android.baseloader.TransferRateTracker;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import javax.inject.Provider;

public class FileUploaderFactory {
    private final Provider<EndpointManager> endpointManagerProvider;
    private final Provider<FilesFoldersDatabaseManager> fileSystemHelperProvider;
    private final Provider<VirtualFileSystemManager> vfsManagerProvider;
    /**
     * Supplies the LocalFileManager that FileUploader passes on to SyncFileLoader.
     */
    private final Provider<LocalFileManager> vfsIndexProvider;
    /**
     * Supplies the AccessPointManager, also passed on to SyncFileLoader.
     */
    private final Provider<AccessPointManager> itemCacheProvider;
    /**
     * Supplies the AccessPointSyncManager passed on to SyncFileLoader.
     */
    private final Provider<AccessPointSyncManager> vfsItemProvider;
    private final Provider<SynchronizationManager> synchronizationManagerProvider;
    /**
     * Supplies the ParentFolderFinder that FileUploader uses to resolve the parent folder id and
     * path for each request.
     */
    private final Provider<ParentFolderFinder> folderSharerProvider;
    /**
     * Supplies the ApiHelper that classifies token and refresh failures during retries.
     */
    private final Provider<ApiHelper> retryHelperProvider;
    /**
     * Supplies the QueueSerializer that stores each file's upload session tag so a later upload
     * can resume.
     */
    private final Provider<QueueSerializer> syncTrackerProvider;
    /**
     * Supplies the TransferRateTracker that records bytes when the resume offset is set.
     */
    private final Provider<TransferRateTracker> progressTrackerProvider;

    public FileUploaderFactory(Provider<EndpointManager> endpointManagerProvider,
                               Provider<FilesFoldersDatabaseManager> fileSystemHelperProvider,
                               Provider<VirtualFileSystemManager> vfsManagerProvider,
                               Provider<LocalFileManager> vfsIndexProvider,
                               Provider<AccessPointManager> itemCacheProvider,
                               Provider<AccessPointSyncManager> vfsItemProvider,
                               Provider<SynchronizationManager> synchronizationManagerProvider,
                               Provider<ParentFolderFinder> folderSharerProvider,
                               Provider<ApiHelper> retryHelperProvider,
                               Provider<QueueSerializer> syncTrackerProvider,
                               Provider<TransferRateTracker> progressTrackerProvider) {
        this.endpointManagerProvider = endpointManagerProvider;
        this.fileSystemHelperProvider = fileSystemHelperProvider;
        this.vfsManagerProvider = vfsManagerProvider;
        this.vfsIndexProvider = vfsIndexProvider;
        this.itemCacheProvider = itemCacheProvider;
        this.vfsItemProvider = vfsItemProvider;
        this.synchronizationManagerProvider = synchronizationManagerProvider;
        this.folderSharerProvider = folderSharerProvider;
        this.retryHelperProvider = retryHelperProvider;
        this.syncTrackerProvider = syncTrackerProvider;
        this.progressTrackerProvider = progressTrackerProvider;
    }

    /**
     * Each call reads all eleven providers once. The arguments follow the FileUploader
     * constructor's order, so the LocalFileManager goes in the syncManager position and the
     * AccessPointManager in the cacheManager position.
     */
    public FileUploader createFileUploader(BaseLoadingItem item) {
        return new FileUploader(item, endpointManagerProvider.get(),
                fileSystemHelperProvider.get(),
                vfsManagerProvider.get(),
                vfsIndexProvider.get(),
                itemCacheProvider.get(),
                vfsItemProvider.get(),
                synchronizationManagerProvider.get(),
                folderSharerProvider.get(),
                retryHelperProvider.get(),
                syncTrackerProvider.get(),
                progressTrackerProvider.get());
    }
}
