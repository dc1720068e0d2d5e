/*
 * Renames one file or folder through a name dialog and a queued server action, then updates local
 * state and keeps favorite status. Construction starts a background load of the names already in
 * the item's parent folder (sibling files for a SharePoint file, subfolders otherwise).
 * promptRename checks the session and read-only state and opens the dialog; onNameEntered stores
 * newName and startRename queues the server rename. On success the handler renames any cached
 * local copy and, for a favorite, removes the old favorite. renameItem then refreshes the parent
 * folder, and updateFavorite re-adds the favorite and reports newName to the callback.
 */
package com.fenbeza.android.activities.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.R;
import com.fenbeza.android.dialogs.NewFolderDialog;
import com.fenbeza.android.dialogs.presenter.ErrorMessagePresenter;
import com.fenbeza.android.dialogs.presenter.ItemDialogPresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointInfo;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.AndroidSynchronizationAction;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFile;
import com.fenbeza.android.sync.interfaces.SynchronizationAction;
import com.fenbeza.android.utils.FileUtils;
import com.fenbeza.android.utils.Utility;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.ConnectorHttpResponseException;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.Folder;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.io.File;
import java.net.ConnectException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentSkipListSet;

@AutoFactory(allowSubclasses = true)
public class RenameFileOrFolderTask extends EndpointTypeTask implements NewFolderDialog.NameEnteredListener {

    /**
     * Lowercased names of non-deleted siblings, handed to the name dialog. A background loader
     * fills the set while the dialog may already be reading it, which a concurrent set allows
     * without extra locking.
     */
    private final ConcurrentSkipListSet<String> pendingNames = new ConcurrentSkipListSet<String>();

    private final VfsRealItem item;
    private final Context context;
    private final ErrorMessagePresenter progressDialog;
    private final ItemDialogPresenter nameInputDialog;
    private final MessageListener callback;
    /**
     * Set only by markCancelled; it silences notifyCallback but does not stop the rename.
     */
    private boolean cancelled;
    /**
     * Fixed at construction: a VfsSPFile takes the file branch everywhere (messages, name
     * validation, local rename, server action), and anything else is treated as a folder.
     */
    private final boolean isSharePointFile;
    /**
     * Null until onNameEntered; the action, the local rename, the favorite lookup and the callback
     * all read it afterwards.
     */
    private String newName;
    /**
     * Captured before any rename, so the favorite steps follow the item's original state.
     */
    private final boolean isFavorite;
    private final FileFolderLocation location;
    private final FilesFoldersDatabaseManager fileSystemHelper;
    private final ApplyFavoriteSyncSettingsTaskFactory favoriteSettings;
    private final EndpointManager endpointManager;
    private final ActionsQueue actionsQueue;
    private final SynchronizationActionFactory syncActionFactory;
    private final ApiHelper errorMessages;
    private final VirtualFileSystemManager virtualFileSystemManager;
    private final Utility utility;

    RenameFileOrFolderTask(VfsRealItem item, Context context, ErrorMessagePresenter progressDialog,
                           ItemDialogPresenter nameInputDialog, Endpoint endpoint, MessageListener callback,
                           @Provided EndpointManager endpointManager, @Provided FilesFoldersDatabaseManager fileSystemHelper,
                           @Provided VirtualFileSystemManager virtualFileSystemManager, @Provided ApplyFavoriteSyncSettingsTaskFactory favoriteSettings,
                           @Provided ApiHelper errorMessages, @Provided ActionsQueue actionsQueue,
                           @Provided SynchronizationActionFactory syncActionFactory, @Provided Utility utility) {
        super(endpoint);
        this.favoriteSettings = favoriteSettings;
        this.item = item;
        isSharePointFile = item instanceof VfsSPFile;
        isFavorite = item.isFavorite();
        this.location = item.getLocation();
        this.context = context;
        this.progressDialog = progressDialog;
        this.nameInputDialog = nameInputDialog;
        this.callback = callback;
        cancelled = false;
        this.endpointManager = endpointManager;
        this.fileSystemHelper = fileSystemHelper;
        this.virtualFileSystemManager = virtualFileSystemManager;
        this.errorMessages = errorMessages;
        this.actionsQueue = actionsQueue;
        this.syncActionFactory = syncActionFactory;
        this.utility = utility;
        // Starts the sibling-name load at once so the set is filled, or filling, by the time the
        // dialog opens.
        if (isSharePointFile) {
            loadFileNames();
        } else {
            loadFolderNames();
        }
    }

    /**
     * Runs after a successful server rename, either directly or once the old favorite has been
     * removed. In the background it refreshes and syncs the parent folder, then hands over to
     * updateFavorite. If the session is not ready or the endpoint is invalid, the task is
     * cancelled: onCancelled runs instead of onPostExecute, and the callback is still notified but
     * no success message appears.
     */
    @SuppressLint("StaticFieldLeak")
    private void renameItem() {
        new EndpointAsyncTask<Void, Void, Void>(getEndpoint()) {
            @Override
            protected Void doInBackground(Void... params) {
                if (!isSessionReady()) {
                    cancel(true);
                } else {
                    try {
                        final Endpoint endpoint = endpointManager.getEndpoint(getEndpointId());
                        // The item's virtual path is split by the endpoint's path type, and the
                        // two parts locate the folder to refresh.
                        String[] paths = VirtualPathHelper.splitPath(location.getVirtualPath(), endpoint.getPathType());
                        VfsRealItem selectedSubfolder = fileSystemHelper.findItemByName(getEndpointId(), location.getAccessPointId(), paths[0], paths[1]);
                        if (selectedSubfolder != null) {
                            try {
                                // Connection and HTTP errors from the refresh are only logged; the
                                // finally block makes sure the favorite step and the callback
                                // still run.
                                virtualFileSystemManager.refreshFolderAndSync(getEndpointId(), (Folder) selectedSubfolder);
                            } catch (ConnectException | HttpResponseException e) {
                                Logger.warning("RenameFileOrFolderTask", "Failed to refresh folder after Rename due to " + e.getMessage());
                            } finally {
                                updateFavorite();
                            }
                        } else {
                            updateFavorite();
                        }
                    } catch (EndpointNotValidException e) {
                        Logger.warning("RenameFileOrFolderTask", "Rename item task failed. " + e.getMessage());
                        cancel(true);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                progressDialog.dismiss(false);
                String updatedMessage = context.getString(isSharePointFile ? R.string.file_is_renamed : R.string.folder_is_renamed, item.getName());
                Toast.makeText(context, updatedMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            protected void onCancelled(Void aVoid) {
                // A cancelled AsyncTask skips onPostExecute, so the progress is closed here and
                // the caller is still told the name.
                progressDialog.dismiss(false);
                notifyCallback();
            }
        }.execute();
    }

    /**
     * Re-applies favorite status to the renamed item, which is looked up again under newName in
     * the same access point and virtual path. Files are found by path and folders by name. If the
     * item was not a favorite or no renamed entry turns up, the callback fires at once. Otherwise
     * the favorite listener fires it on both success and failure, and the early return keeps this
     * method from firing it a second time.
     */
    private void updateFavorite() {
        if (isFavorite) {
            VfsRealItem updated;
            if (isSharePointFile) {
                updated = fileSystemHelper.findItemByPath(getEndpointId(), item.getAccessPointId(),
                        item.getVirtualPath(), newName);
            } else {
                updated = fileSystemHelper.findItemByName(getEndpointId(), item.getAccessPointId(),
                        item.getVirtualPath(), newName);
            }
            if (updated != null) {
                favoriteSettings.create(getEndpoint(), ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.AddToFavorites,
                        updated, new ApplyFavoriteSyncSettingsTask.FavoriteActionListener() {

                            @Override
                            public void onActionCompleted(int itemsAffected,
                                                          ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction action) {
                                notifyCallback();
                            }

                            @Override
                            public void onActionFailed(VfsItem item, Exception e) {
                                notifyCallback();
                            }
                        }).execute();
                return;
            }
        }
        notifyCallback();
    }

    /**
     * Background read of the parent folder's files, used for the SharePoint-file case. A missing
     * folder or file list just leaves the set empty. An unready session or invalid endpoint
     * cancels this load only.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadFileNames() {
        new EndpointAsyncTask<Void, Void, Void>(getEndpoint()) {
            @Override
            protected Void doInBackground(Void... params) {
                if (!isSessionReady()) {
                    cancel(true);
                } else {
                    try {
                        Endpoint endpoint = endpointManager.getEndpoint(getEndpointId());
                        String[] paths = VirtualPathHelper.splitPath(location.getVirtualPath(), endpoint.getPathType());
                        if (paths.length > 0) {
                            VfsRealItem folder = fileSystemHelper.findItemByName(getEndpointId(), location.getAccessPointId(), paths[0], paths[1]);
                            if (folder == null) {
                                Logger.warning("RenameFileOrFolderTask", "Load files names failed in rename task. Folder " + paths[1] + " does not exist.");
                                return null;
                            }
                            List<? extends VfsRealItem> files = folder.getVfsFiles();
                            if (files == null) {
                                return null;
                            }
                            collectNames(files);
                        }
                    } catch (EndpointNotValidException e) {
                        Logger.warning("RenameFileOrFolderTask", "Rename item task failed. " + e.getMessage());
                        cancel(true);
                    }
                }
                return null;
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadFolderNames() {
        new EndpointAsyncTask<Void, Void, Void>(getEndpoint()) {
            @Override
            protected Void doInBackground(Void... params) {
                if (!isSessionReady()) {
                    cancel(true);
                } else {
                    try {
                        Endpoint endpoint = endpointManager.getEndpoint(getEndpointId());
                        String[] paths = VirtualPathHelper.splitPath(location.getVirtualPath(), endpoint.getPathType());
                        if (paths.length > 0) {
                            VfsRealItem folder = fileSystemHelper.findItemByName(getEndpointId(), location.getAccessPointId(), paths[0], paths[1]);
                            if (folder == null) {
                                Logger.warning("RenameFileOrFolderTask", "Load folder names failed in rename task. Folder " + paths[1] + " does not exist.");
                                return null;
                            }
                            List<? extends VfsRealItem> folders = folder.getVfsFolders();
                            if (folders == null) {
                                return null;
                            }
                            collectNames(folders);
                        }
                    } catch (EndpointNotValidException e) {
                        Logger.warning("RenameFileOrFolderTask", "Rename item task failed. " + e.getMessage());
                        cancel(true);
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * Single exit toward the caller: nothing happens without a callback or after markCancelled;
     * otherwise the entered name is passed on.
     */
    private void notifyCallback() {
        if (callback != null && !cancelled) {
            callback.onMessage(newName);
        }
    }

    /**
     * Shows progress, then queues a server rename whose outcome reaches the handler below.
     * SharePoint file names are validated first. On a validation error the progress is closed and
     * the message shown; nothing is queued and the callback is not told.
     */
    private void startRename() {
        progressDialog.showProgress(context.getString(R.string.files_and_folders_renaming), false);
        AndroidSynchronizationAction.ActionEventHandler handler = new AndroidSynchronizationAction.ActionEventHandler() {
            @Override
            public void onPending(SynchronizationAction action, boolean pending) {
                action.unregisterListener(this);
                action.cancel();
                progressDialog.dismiss(false);
                String updatedMessage = context.getString(isSharePointFile ? R.string.could_not_rename_file_in_offline_mode : R.string.could_not_rename_folder_in_offline_mode);
                Toast.makeText(context, updatedMessage, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished(SynchronizationAction action, Throwable th) {
                // A non-null throwable means the server rename failed: the action is cancelled,
                // the progress closed, and one toast explains the failure. Otherwise the local
                // side is updated and the flow moves on to the favorite and refresh steps.
                try {
                    action.unregisterListener(this);
                    if (th != null) {
                        String message;
                        action.cancel();
                        progressDialog.dismiss(false);
                        if (th instanceof HttpResponseException) {
                            SessionConnector sessionConnector = (SessionConnector) endpointManager.getEndpoint(action.getEndpointId()).getSession();
                            EndpointInfo connector = sessionConnector.getConnector();
                            // True only for a SharePoint-type connector answering 403, and then
                            // only if it is legacy SharePoint or the exception carries
                            // CHECKEDOUT_BY_ANOTHER_USER. Example: a non-legacy SharePoint
                            // connector returning 403 as a plain HttpResponseException gives
                            // false; 403 is not 404, so the endpoint's generic message is used.
                            boolean isCheckedOut = (!connector.isSharePointType() || ((HttpResponseException) th).getStatusCode() != 403) ? false : connector.isLegacySharePoint() || ((th instanceof ConnectorHttpResponseException) && ((ConnectorHttpResponseException) th).isError("CHECKEDOUT_BY_ANOTHER_USER"));
                            if (isCheckedOut) {
                                message = context.getString(R.string.could_not_rename_checked_out_file);
                            } else if (((HttpResponseException) th).getStatusCode() == 404) {
                                message = context.getString(isSharePointFile ? R.string.could_not_rename_file_does_not_exist : R.string.could_not_rename_folder_does_not_exist);
                            } else {
                                message = errorMessages.getEndpointErrorMessage(getEndpointId(), (HttpResponseException) th);
                                // A 400 whose generic text equals the standard user-400 network
                                // message is reported as does-not-exist; any other 400 keeps the
                                // endpoint's message.
                                if (((HttpResponseException) th).getStatusCode() == 400 && message.equals(context.getString(R.string.ran_network_error_message_user_400))) {
                                    message = context.getString(isSharePointFile ? R.string.could_not_rename_file_does_not_exist : R.string.could_not_rename_folder_does_not_exist);
                                }
                            }
                        } else if (th instanceof ConnectException) {
                            message = errorMessages.getConnectionErrorMessage((ConnectException) th, context.getString(isSharePointFile ? R.string.could_not_rename_file_in_offline_mode : R.string.could_not_rename_folder_in_offline_mode));
                        } else {
                            message = th.getLocalizedMessage();
                        }
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Only a cached SharePoint file has a local copy. It is renamed to newName in
                    // the same parent directory; if that fails, the copy is deleted rather than
                    // left under the old name. The endpoint's file system record is then renamed
                    // to match.
                    if (isSharePointFile && item.isCached()) {
                        File syncRoot = item.getRealFileSystemItem();
                        if (!syncRoot.renameTo(new File(syncRoot.getParentFile(), newName))) {
                            syncRoot.delete();
                        }
                        com.fenbeza.android.webapi.models.File info = (com.fenbeza.android.webapi.models.File) item;
                        endpointManager
                                .getEndpoint(getEndpointId())
                                .getFileSystem()
                                .renameFile(info, newName);
                    }

                    // A favorite is first removed under its old identity. removeFromFavorites
                    // continues with renameItem, and updateFavorite later adds the favorite back
                    // under the new name.
                    if (isFavorite) {
                        removeFromFavorites();
                    } else {
                        renameItem();
                    }
                } catch (EndpointNotValidException e) {
                    Logger.warning("RenameFileOrFolderTask", "Rename item task failed. " + e.getMessage());
                    progressDialog.dismiss(false);
                }
            }
        };
        if (isSharePointFile) {
            String errorMessage = utility.validateFileNames(new String[] { newName });
            if (errorMessage != null) {
                progressDialog.dismiss(false);
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                return;
            }
            SynchronizationAction action = syncActionFactory.createRenameServerFileAction(getEndpointId(), location, newName, null);
            actionsQueue.enqueueAction(action, handler, false);
        } else {
            SynchronizationAction action = syncActionFactory.createRenameServerFolderAction(getEndpointId(), location, newName, null);
            actionsQueue.enqueueAction(action, handler, false);
        }
    }

    /**
     * Opens the name dialog with this task as listener and the sibling names. A file's name is
     * passed as base and extension separately: "report.docx" gives ".docx" and "report". An empty
     * extension is passed as it is. Folders are passed with their full name.
     */
    private void showRenameDialog() {
        String fileName = item.getName();
        if (isSharePointFile) {
            String extension = FileUtils.INSTANCE.getExtension(fileName);
            String extensionWithDot = extension;
            if (!TextUtils.isEmpty(extension)) {
                extensionWithDot = "." + extension;
            }
            String fileNameWithoutExt = FileUtils.INSTANCE.stripExtension(fileName);
            nameInputDialog.showItemDialogWithNames(
                    this,
                    pendingNames,
                    extensionWithDot,
                    fileNameWithoutExt,
                    true
            );
        } else {
            nameInputDialog.showItemDialogWithName(
                    this, pendingNames, fileName, true);
        }
    }

    /**
     * Both outcomes continue with renameItem, so a failed favorite removal never stops the rename
     * flow.
     */
    private void removeFromFavorites() {
        favoriteSettings.create(getEndpoint(), ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.RemoveFromFavorites,
                item, new ApplyFavoriteSyncSettingsTask.FavoriteActionListener() {

                    @Override
                    public void onActionCompleted(int itemsAffected,
                                                  ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction action) {
                        renameItem();
                    }

                    @Override
                    public void onActionFailed(VfsItem item, Exception e) {
                        renameItem();
                    }
                }).execute();
    }

    public void markCancelled() {
        cancelled = true;
    }

    /**
     * Entry point for the caller; it does nothing when the session is not ready. A SharePoint file
     * is checked by its own read-only flag and a folder by its parent folder's permission.
     * Read-only shows a message and opens no dialog.
     */
    public void promptRename() {
        if (!isSessionReady()) {
            return;
        }

        try {
            boolean isReadonly;
            if (isSharePointFile) {
                isReadonly = item.isReadOnly();
            } else {
                isReadonly = item.getParentFolderPermission().isReadOnly();
            }

            if (isReadonly) {
                String updatedMessage;
                if (isSharePointFile) {
                    updatedMessage = context.getString(R.string.could_not_rename_file_read_only);
                } else {
                    updatedMessage = context.getString(R.string.could_not_rename_folder_read_only);
                }
                Toast.makeText(context, updatedMessage, Toast.LENGTH_LONG).show();
            } else {
                showRenameDialog();
            }
        } catch (EndpointNotValidException e) {
            Logger.warning("RenameFileOrFolderTask", "Rename item task failed. " + e.getMessage());
        }
    }

    @Override
    public void onNameEntered(String name) {
        newName = name;
        startRename();
    }

    /**
     * Null lists are ignored and deleted items skipped. Names are lowercased with Locale.US, so
     * "Report" and "REPORT" collapse into one entry, "report", whatever the device locale.
     */
    private void collectNames(List<? extends VfsRealItem> items) {
        if (items != null) {
            for (VfsRealItem vfsItem : items) {
                if (!vfsItem.isDeleted()) {
                    pendingNames.add(vfsItem.getName().toLowerCase(Locale.US));
                }
            }
        }
    }
}
