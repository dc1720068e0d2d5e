/*
 * Builds SelectFileHelper objects for a given FragmentActivity from eleven injected javax.inject
 * Providers, which the constructor only stores. Each createSelectFileHelper call asks every
 * provider for an instance and passes them to the helper after the host, in field order. The
 * factory keeps no per-helper state, so one instance can serve many hosts. Whether two helpers
 * share a dependency depends on how each provider is bound, not on this class.
 */
package com.fenbeza.android.activities.helpers;

import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.tasks.CreateFolderTaskFactory;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.dialogs.presenter.SyncPresenterFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.utils.ExternalStorage;

import javax.inject.Provider;

public final class SelectFileHelperFactory {
    private final Provider<PasscodeLock> activityProvider;
    private final Provider<IntentHelper> pickerProvider;
    private final Provider<MdmManager> preferencesProvider;
    private final Provider<ExternalStorage> commonUtilsProvider;
    private final Provider<DataViewHelper> dataViewHelperProvider;
    private final Provider<EndpointManager> endpointManagerProvider;
    private final Provider<AccessPointManager> filesystemProvider;
    private final Provider<FilesFoldersDatabaseManager> vfsFileProvider;
    private final Provider<CreateFolderTaskFactory> taskExecutorProvider;
    private final Provider<SyncPresenterFactory> dialogProvider;
    private final Provider<UploadController> uploadDestinationProvider;

    /**
     * Only stores the providers and calls none of them, so no dependency is built until a helper
     * is created. The eleven parameters all have distinct generic types, so passing two of them in
     * swapped positions fails to compile.
     */
    public SelectFileHelperFactory(Provider<PasscodeLock> activityProvider, Provider<IntentHelper> pickerProvider,
                                   Provider<MdmManager> preferencesProvider, Provider<ExternalStorage> commonUtilsProvider, Provider<DataViewHelper> dataViewHelperProvider,
                                   Provider<EndpointManager> endpointManagerProvider, Provider<AccessPointManager> filesystemProvider, Provider<FilesFoldersDatabaseManager> vfsFileProvider,
                                   Provider<CreateFolderTaskFactory> taskExecutorProvider, Provider<SyncPresenterFactory> dialogProvider, Provider<UploadController> uploadDestinationProvider) {
        this.activityProvider = activityProvider;
        this.pickerProvider = pickerProvider;
        this.preferencesProvider = preferencesProvider;
        this.commonUtilsProvider = commonUtilsProvider;
        this.dataViewHelperProvider = dataViewHelperProvider;
        this.endpointManagerProvider = endpointManagerProvider;
        this.filesystemProvider = filesystemProvider;
        this.vfsFileProvider = vfsFileProvider;
        this.taskExecutorProvider = taskExecutorProvider;
        this.dialogProvider = dialogProvider;
        this.uploadDestinationProvider = uploadDestinationProvider;
    }

    public SelectFileHelper createSelectFileHelper(androidx.fragment.app.FragmentActivity host) {
        // Calls get() on all eleven providers in field order on each call. Adding a dependency
        // therefore needs a new field, a constructor parameter and an argument here, placed where
        // SelectFileHelper's constructor expects it. The host is passed through first with no
        // check, so a null host reaches the helper unchanged.
        return new SelectFileHelper(host, this.activityProvider.get(), this.pickerProvider.get(), this.preferencesProvider.get(), this.commonUtilsProvider.get(), this.dataViewHelperProvider.get(), this.endpointManagerProvider.get(), this.filesystemProvider.get(), this.vfsFileProvider.get(), this.taskExecutorProvider.get(), this.dialogProvider.get(), this.uploadDestinationProvider.get());
    }
}
