/*
 * Builds CheckInTask objects by joining the per-call UI pieces, endpoint and target supplied by
 * the caller with four shared dependencies taken from injected providers. The providers are stored
 * at construction and only resolved inside createTask and createLocationTask, once per created
 * task. The two create methods differ only in how the file is identified: an existing VfsItem with
 * a folder, or a FileFolderLocation with a local file path.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.dialogs.presenter.CheckInConflictPresenter;
import com.fenbeza.android.dialogs.presenter.HttpErrorPresenter;
import com.fenbeza.android.dialogs.presenter.LoadingPresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import javax.inject.Provider;

public class CheckInTaskFactory {
    private final Provider<OnlineStateManager> settingsProvider;
    private final Provider<ActionsQueue> actionsQueueProvider;
    private final Provider<FilesFoldersDatabaseManager> fileSystemProvider;
    private final Provider<ApiHelper> webApiHelperProvider;

    /**
     * Constructor.
     *
     * @param settingsProvider     provides the online state manager.
     * @param actionsQueueProvider provides the actions queue.
     * @param fileSystemProvider   provides the files and folders database manager.
     * @param webApiHelperProvider provides the web API helper.
     */
    public CheckInTaskFactory(
            final Provider<OnlineStateManager> settingsProvider,
            final Provider<ActionsQueue> actionsQueueProvider,
            final Provider<FilesFoldersDatabaseManager> fileSystemProvider,
            final Provider<ApiHelper> webApiHelperProvider
    ) {
        // Only the providers are kept here; none of their get methods runs until a task is
        // requested.
        this.settingsProvider = settingsProvider;
        this.actionsQueueProvider = actionsQueueProvider;
        this.fileSystemProvider = fileSystemProvider;
        this.webApiHelperProvider = webApiHelperProvider;
    }

    /**
     * Targets an item already in the virtual file system. Mind the two callback parameters: the
     * OpenFileCallback named taskCallbacks goes into the fifth constructor slot and the
     * TaskCallbacks named callbacks into the tenth.
     */
    public CheckInTask createTask(
            final Context context,
            final HttpErrorPresenter httpErrorPresenter,
            final LoadingPresenter progressView,
            final CheckInConflictPresenter conflictPresenter,
            final OpenFileCallback taskCallbacks,
            final Endpoint endpoint,
            final VfsItem vfsItem,
            final String folder,
            final boolean forceFileUpload,
            final TaskCallbacks callbacks
    ) {
        // The four provider results are appended after the caller's arguments in field order; each
        // create call invokes get on every provider again.
        return new CheckInTask(
                context, httpErrorPresenter, progressView, conflictPresenter, taskCallbacks,
                endpoint, vfsItem, folder, forceFileUpload, callbacks,
                settingsProvider.get(), actionsQueueProvider.get(),
                fileSystemProvider.get(), webApiHelperProvider.get());
    }

    /**
     * Targets a file by location and local path instead of a VfsItem; the CheckInTask constructor
     * overload is picked by the static types of those two arguments.
     */
    public CheckInTask createLocationTask(
            final Context context,
            final HttpErrorPresenter httpErrorPresenter,
            final LoadingPresenter progressView,
            final CheckInConflictPresenter conflictPresenter,
            final OpenFileCallback taskCallbacks,
            final Endpoint endpoint,
            final FileFolderLocation location,
            final String localFilePath,
            final boolean forceFileUpload,
            final TaskCallbacks callbacks
    ) {
        return new CheckInTask(
                context, httpErrorPresenter, progressView, conflictPresenter, taskCallbacks,
                endpoint, location, localFilePath, forceFileUpload, callbacks,
                settingsProvider.get(), actionsQueueProvider.get(),
                fileSystemProvider.get(), webApiHelperProvider.get());
    }
}
