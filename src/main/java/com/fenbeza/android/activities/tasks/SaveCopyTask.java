/*
 * Saves a conflicting file as a copy under a new name on the same endpoint. performSave shows a
 * progress dialog, checks that no item already uses the new name and that the original is known
 * locally, then asks taskCallbacks to open the original with openFileListener. When the file is
 * ready, onFileReady builds a location with the new name, drops any matching queued upload and
 * enqueues an upload action watched by uploadActionListener. That listener hides the dialog,
 * updates local state, shows a toast and calls completionCallback on pending or success; each step
 * first re-checks location, uploadFileInfo, session and context and quietly stops if one is null.
 */
package com.fenbeza.android.activities.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.R;
import com.fenbeza.android.dialogs.presenter.LoadingPresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.AndroidSynchronizationAction;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.interfaces.SynchronizationAction;
import com.fenbeza.android.utils.UploadFileInfo;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;

import java.io.File;

/**
 * Task to perform save a copy of the conflict file.
 */
@AutoFactory(allowSubclasses = true)
public class SaveCopyTask extends EndpointTask {
    final private Context context;
    final private OpenFileCallback taskCallbacks;
    final private LoadingPresenter dialogView;
    final private UploadFileInfo uploadFileInfo;
    final private FileFolderLocation location;
    final private CompletionCallback completionCallback;
    final private FilesFoldersDatabaseManager fileSystem;
    final private EndpointManager endpointManager;
    final private ActionsQueue actionsQueue;
    final private SynchronizationActionFactory synchronizationService;
    /**
     * Built once in the constructor and attached to the upload action enqueued in onFileReady.
     */
    final private AndroidSynchronizationAction.ActionEventHandler uploadActionListener;
    /**
     * Passed to startOpenFileIfAllowed in performSave; only onError and onFileReady act on events.
     */
    final private OpenFileTask.Listener openFileListener;

    /**
     * localFileManager is not kept in a field; the upload listener captures it for the delete step
     * in onFinished.
     */
    @SuppressLint("HandlerLeak")
    public SaveCopyTask(
            final Context context,
            final LoadingPresenter dialogView,
            final OpenFileCallback taskCallbacks,
            final Endpoint endpoint,
            final FileFolderLocation location,
            final UploadFileInfo uploadFileInfo,
            final CompletionCallback completionCallback,
            @Provided final FilesFoldersDatabaseManager fileSystem,
            @Provided final EndpointManager endpointManager,
            @Provided final ActionsQueue actionsQueue,
            @Provided final SynchronizationActionFactory synchronizationService,
            @Provided final LocalFileManager localFileManager) {
        super(endpoint);
        this.location = location;
        this.context = context;
        this.dialogView = dialogView;
        this.taskCallbacks = taskCallbacks;
        this.uploadFileInfo = uploadFileInfo;
        this.completionCallback = completionCallback;
        this.fileSystem = fileSystem;
        this.endpointManager = endpointManager;
        this.actionsQueue = actionsQueue;
        this.synchronizationService = synchronizationService;
        uploadActionListener = new AndroidSynchronizationAction.ActionEventHandler() {
            @Override
            public void onPending(SynchronizationAction action, boolean queued) {
                // The handler detaches itself from the action and hides the dialog before any
                // check, so an early return still leaves no dialog showing.
                action.unregisterListener(this);
                dialogView.hide();

                // Same guard as in performSave, repeated because this runs later and getSession is
                // asked again; any null ends the flow with no toast and no completion call.
                if (location == null || uploadFileInfo == null || getSession() == null || SaveCopyTask.this.context == null) {
                    return;
                }
                try {
                    // If EndpointNotValidException is thrown here, the toast and completion call
                    // are skipped and only a warning is logged.
                    fileSystem.updateFileRevision(
                            getEndpointId(),
                            SaveCopyTask.this.location.getAccessPointId(), SaveCopyTask.this.location.getVirtualPath(),
                            SaveCopyTask.this.location.getName(), false, null
                    );

                    // The pending message names the original file through location.getName(), not
                    // the new copy name.
                    showToast(String.format(SaveCopyTask.this.context.getString(R.string.check_in_conflict_dialog_file_pending_copied),
                            SaveCopyTask.this.location.getName()));

                    if (SaveCopyTask.this.completionCallback != null) {
                        SaveCopyTask.this.completionCallback.onComplete();
                    }
                } catch (EndpointNotValidException e) {
                    Logger.warning("SaveCopyTask", "Save copy task failed. " + e.getMessage());
                }
            }

            @Override
            public void onFinished(SynchronizationAction action, Throwable error) {
                action.unregisterListener(this);
                dialogView.hide();

                if (location == null || uploadFileInfo == null || getSession() == null || SaveCopyTask.this.context == null) {
                    return;
                }
                // A failed upload shows its error message and does not call completionCallback.
                if (error != null) {
                    showToast(error.getMessage());
                } else {
                    // Local files of the original location are deleted only for SessionConnector
                    // sessions and only after a successful upload.
                    if (getSession() instanceof SessionConnector) {
                        localFileManager.deleteLocalFiles(SaveCopyTask.this.location, true);
                    }
                    showToast(String.format(SaveCopyTask.this.context.getString(R.string.check_in_conflict_dialog_file_successfully_copied),
                            SaveCopyTask.this.location.getName()));
                    if (SaveCopyTask.this.completionCallback != null) {
                        SaveCopyTask.this.completionCallback.onComplete();
                    }
                }

            }
        };
        // Progress and file-operation events are ignored; only errors and the ready file drive the
        // flow.
        openFileListener = new OpenFileTask.Listener() {
            @Override
            public void onProgress(long progress, long total) {
            }

            @Override
            public void onFileOperation(OpenFileTask.FileOperation operation) {
            }

            @Override
            public void onError(Throwable error, VfsItem item, String localPath) {
                // The dialog is hidden for any error, even a null one; showToast also skips a null
                // or empty message.
                dialogView.hide();
                // The error message, when present, is used as the toast text.
                if (error != null) {
                    showToast(error.getMessage());
                }
            }

            @Override
            public void onFileReady(VfsRealItem realItem, Long length, File file, OpenFileTask.OpenPurpose purpose) {
                if (location == null || uploadFileInfo == null || getSession() == null || SaveCopyTask.this.context == null) {
                    dialogView.hide();
                    return;
                }
                // A null file ends the flow with the copying-failed toast instead of an upload.
                if (file != null) {
                    FileFolderLocation uploadLocation;
                    // Fenbeza endpoints use a plain location. Any other type builds a
                    // SPFileFolderLocation, so location must be one for the cast to succeed.
                    if (SaveCopyTask.this.endpointManager.getEndpointType(SaveCopyTask.this.location.getEndpointId())
                            == Endpoint.EndpointType.ENDPOINT_FENBEZA) {
                        // The copy keeps the original's endpoint, access point and folder path but
                        // takes its name from uploadFileInfo, so it lands beside the original.
                        uploadLocation = new FileFolderLocation(
                                SaveCopyTask.this.location.getEndpointId(),
                                SaveCopyTask.this.location.getAccessPointId(), SaveCopyTask.this.location.getAccessPointName(),
                                SaveCopyTask.this.location.getVirtualPath(), uploadFileInfo.getFileName());
                    } else {
                        uploadLocation = new SPFileFolderLocation(
                                SaveCopyTask.this.location.getEndpointId(),
                                SaveCopyTask.this.location.getAccessPointId(), SaveCopyTask.this.location.getAccessPointName(),
                                SaveCopyTask.this.location.getVirtualPath(), uploadFileInfo.getFileName(),
                                ((SPFileFolderLocation) SaveCopyTask.this.location).getSiteUrl()
                        );
                    }
                    SynchronizationAction action = SaveCopyTask.this.synchronizationService.createUploadUriAction(
                            SaveCopyTask.this.context, Uri.fromFile(file), SaveCopyTask.this.getEndpoint(),
                            uploadLocation, -1, null
                    );
                    // The cast assumes createUploadUriAction returns an UploadFileAction. Any
                    // upload the coordinator matches to it is removed first, so the new action
                    // replaces it rather than running alongside it.
                    AndroidSynchronizationAction.UploadFileAction queuedAction =
                            SaveCopyTask.this.actionsQueue.getUploadCoordinator()
                                    .findAction((AndroidSynchronizationAction.UploadFileAction) action);
                    if (queuedAction != null) {
                        SaveCopyTask.this.actionsQueue.getUploadCoordinator().removeAction(queuedAction);
                    }
                    // From here uploadActionListener drives the rest of the flow, including hiding
                    // the dialog.
                    SaveCopyTask.this.actionsQueue.enqueueAction(action, uploadActionListener, false);
                } else {
                    dialogView.hide();
                    showToast(SaveCopyTask.this.context.getString(
                            R.string.check_in_conflict_dialog_copying_file_failed));
                }
            }
        };
    }

    /**
     * Does nothing for a null context or a null or empty message.
     */
    private void showToast(String toastMessage) {
        if (context != null && toastMessage != null && toastMessage.length() > 0) {
            Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method to perform save.
     */
    public void performSave() {
        // Returns before the dialog is shown, so a missing input produces no visible feedback.
        if (location == null || uploadFileInfo == null || getSession() == null || context == null) {
            return;
        }

        try {
            dialogView.showWithCancel(
                    context.getString(R.string.check_in_conflict_dialog_perform_saving),
                    false, null
            );

            //check conflicting file name
            String errorMessage = null;
            // An existing item in the original folder with the new name blocks the save with the
            // already-exists message.
            VfsRealItem vfsItemByName = fileSystem.findItemByPath(getEndpointId(),
                    location.getAccessPointId(), location.getVirtualPath(), uploadFileInfo.getFileName());
            if (vfsItemByName != null) {
                errorMessage = String.format(context.getString(R.string.check_in_conflict_dialog_file_already_exists), uploadFileInfo.getFileName());
            } else {
                // The original file must be known locally before it can be opened. The opened file
                // is delivered to openFileListener.onFileReady, which queues the upload.
                VfsRealItem vfsItemByPath = fileSystem.findItemByPath(getEndpointId(),
                        location.getAccessPointId(), location.getVirtualPath(), location.getName());
                // On this path the dialog stays open; openFileListener or uploadActionListener
                // hides it later.
                if (vfsItemByPath != null) {
                    // open mode flags; 16 is added when the file is cached
                    taskCallbacks.startOpenFileIfAllowed(location, null,
                            1 | (vfsItemByPath.isCached() ? 16 : 0),
                            openFileListener, null
                    );
                } else {
                    errorMessage = context.getString(R.string.check_in_conflict_dialog_copying_file_failed);
                }
            }
            // Only the two failure paths above reach here with a message; they hide the dialog and
            // show it.
            if (errorMessage != null) {
                dialogView.hide();
                showToast(errorMessage);
            }
        } catch (EndpointNotValidException e) {
            // An invalid endpoint hides the dialog and logs a warning but shows no toast.
            Logger.warning("SaveCopyTask", "Save copy task failed. " + e.getMessage());
            dialogView.hide();
        }
    }

    /**
     * Called from the upload listener after a pending or successful upload, not on errors.
     */
    public interface CompletionCallback {
        void onComplete();
    }
}
