/*
 * Builds SwitchSyncpointStorageTypeTask instances for one access point, given its old and new
 * storage types. The caller supplies the context, endpoint, access point id, both storage types
 * and a listener. Ten dependencies come from injected providers, read each time create runs.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.services.FileDeletionScheduler;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VfsStore;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;

import javax.inject.Provider;

public class SwitchSyncpointStorageTypeTaskFactory {
    /**
     * Fields are declared in a different order from the constructor parameters; they are assigned
     * by name, so the order makes no difference here.
     */
    private final Provider<EndpointManager> endpointManager;
    private final Provider<PolicyManager> policyManager;
    private final Provider<VirtualFileSystemManager> fileSystemManager;
    private final Provider<FilesFoldersDatabaseManager> syncHelper;
    private final Provider<VfsStore> vfsFactory;
    private final Provider<AccessPointManager> vfsHelper;
    private final Provider<ActionsQueue> actionsQueue;
    private final Provider<FileDeletionScheduler> serviceHelper;
    private final Provider<DecryptFileTaskFactory> storageProvider;
    private final Provider<LocalFileManager> vfsAccessor;

    /**
     * create hands the provider values to the task in this parameter order, not in field order.
     */
    public SwitchSyncpointStorageTypeTaskFactory(Provider<DecryptFileTaskFactory> storageProvider,
                                  Provider<PolicyManager> policyManager,
                                  Provider<FilesFoldersDatabaseManager> syncHelper,
                                  Provider<VirtualFileSystemManager> fileSystemManager,
                                  Provider<VfsStore> vfsFactory,
                                  Provider<AccessPointManager> vfsHelper,
                                  Provider<ActionsQueue> actionsQueue,
                                  Provider<EndpointManager> endpointManager,
                                  Provider<LocalFileManager> vfsAccessor,
                                  Provider<FileDeletionScheduler> serviceHelper) {
        this.storageProvider = storageProvider;
        this.policyManager = policyManager;
        this.syncHelper = syncHelper;
        this.fileSystemManager = fileSystemManager;
        this.vfsFactory = vfsFactory;
        this.vfsHelper = vfsHelper;
        this.actionsQueue = actionsQueue;
        this.endpointManager = endpointManager;
        this.vfsAccessor = vfsAccessor;
        this.serviceHelper = serviceHelper;
    }

    /**
     * newStorageType is passed before oldStorageType. Both share one type, so swapping them would
     * still compile; the argument order is the only guard.
     */
    public SwitchSyncpointStorageTypeTask create(Context context,
                                                 Endpoint endpoint,
                                                 long accessPointId,
                                                 VfsAccessPoint.StorageType newStorageType,
                                                 VfsAccessPoint.StorageType oldStorageType,
                                                 SwitchSyncpointStorageTypeTask.SwitchListener listener) {

        // Caller values come first. The ten dependencies follow in constructor order:
        // storageProvider, policyManager, syncHelper, fileSystemManager, vfsFactory, vfsHelper,
        // actionsQueue, endpointManager, vfsAccessor, serviceHelper.
        return new SwitchSyncpointStorageTypeTask(context,
                endpoint,
                accessPointId,
                newStorageType,
                oldStorageType,
                listener,
                storageProvider.get(),
                policyManager.get(),
                syncHelper.get(),
                fileSystemManager.get(),
                vfsFactory.get(),
                vfsHelper.get(),
                actionsQueue.get(),
                endpointManager.get(),
                vfsAccessor.get(),
                serviceHelper.get());
    }
}
