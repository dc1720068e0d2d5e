/*
 * Lets the user name and create a folder under a parent item, then reports the outcome. The
 * constructor gathers the lowercase names of the parent's non-deleted subfolders, either from the
 * given list or from the database in the background. showNameDialog passes these names to the name
 * dialog, with this task as its listener. onNameEntered runs createFolder, which enqueues a server
 * create-folder action. When that action finishes, the parent folder is refreshed in the
 * background. Then an error toast or the status callback follows, and the progress dialog is
 * dismissed.
 */
package com.fenbeza.android.activities.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.R;
import com.fenbeza.android.dialogs.NewFolderDialog;
import com.fenbeza.android.dialogs.presenter.ErrorMessagePresenter;
import com.fenbeza.android.dialogs.presenter.ItemDialogPresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.AndroidSynchronizationAction;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFolder;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder;
import com.fenbeza.android.sync.interfaces.SynchronizationAction;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.ConnectorHttpResponseException;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.Folder;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentSkipListSet;

@AutoFactory()
public class CreateFolderTask extends EndpointTask implements NewFolderDialog.NameEnteredListener {
    private final ItemDialogPresenter nameDialog;
    private final ErrorMessagePresenter progressDialog;
    private final FilesFoldersDatabaseManager itemFinder;
    private final VirtualFileSystemManager fileSystemManager;
    private final ActionsQueue actionsQueue;
    private final SynchronizationActionFactory actionFactory;
    private final ApiHelper errorMessageHelper;

    /**
     * Lowercase names of existing subfolders, handed to the name dialog. loadExistingNames may
     * fill it on a background thread while the dialog holds it, which a concurrent set allows.
     */
    private final ConcurrentSkipListSet<String> existingNames;
    private final VfsRealItem parentItem;
    /**
     * accessPointId, virtualPath and name come from the parent item. name is the parent's own
     * name; the new folder's name arrives later as folderName.
     */
    private final long accessPointId;
    private final String virtualPath;
    private final String name;
    private final Context context;
    private final StatusCallback listener;

    /**
     * Passed to the create action and tested in createFolder to choose between the SharePoint and
     * Fenbeza locations.
     */
    private long folderId;
    private boolean isFenbezaFolder = false;
    /**
     * Set only for SharePoint parents and read only in the SharePoint branch of createFolder; it
     * stays null otherwise.
     */
    private String accessPointName;

    /**
     * The same object as this, given to the name dialog as its NameEnteredListener so that
     * onNameEntered is called back.
     */
    private final CreateFolderTask self;

    CreateFolderTask(VfsRealItem item,
                     Context context,
                     ErrorMessagePresenter progressDialog,
                     ItemDialogPresenter nameDialog,
                     Endpoint endpoint,
                     List<VfsFenbezaFolder> existingFolders,
                     StatusCallback listener,
                     @Provided FilesFoldersDatabaseManager itemFinder,
                     @Provided VirtualFileSystemManager fileSystemManager,
                     @Provided ActionsQueue actionsQueue,
                     @Provided SynchronizationActionFactory actionFactory,
                     @Provided ApiHelper errorMessageHelper) {
        super(endpoint);

        this.existingNames = new ConcurrentSkipListSet<>();
        this.progressDialog = progressDialog;
        this.nameDialog = nameDialog;

        this.parentItem = item;
        this.itemFinder = itemFinder;
        this.fileSystemManager = fileSystemManager;
        this.actionsQueue = actionsQueue;
        this.actionFactory = actionFactory;
        this.errorMessageHelper = errorMessageHelper;
        this.self = this;
        this.accessPointId = item.getAccessPointId();
        this.name = item.getName();

        // Only Fenbeza and SharePoint parents set folderId. Any other item type keeps folderId
        // at 0 and takes the Fenbeza path branch in createFolder.
        if (item instanceof VfsFenbezaFolder) {
            this.folderId = ((VfsFenbezaFolder) item).getFolderId();
            isFenbezaFolder = true;
        } else if (item instanceof VfsSPFolder) {
            accessPointName = item.getLocation().getAccessPointName();
            // -123 marks a SharePoint parent folder
            this.folderId = -123;
        }

        this.virtualPath = item.getVirtualPath();
        this.context = context;
        this.listener = listener;

        // A given list fills the names at once. With null, they load in the background, so the set
        // may still be empty or partly filled when showNameDialog runs.
        if (existingFolders != null) {
            addExistingNames(existingFolders);
        } else {
            loadExistingNames();
        }
    }

    private void createFolder(final String folderName) {
        String progressText = null;
        // The dialog title is the app name only for Fenbeza parents; otherwise it is null.
        if (isFenbezaFolder) {
            progressText = context.getString(R.string.app_name);
        }
        progressDialog.showTitledMessage(progressText, context.getString(R.string.files_and_folders_creating_folder), false);

        // The handler ends one of two ways. onPending gives up at once. onFinished always goes
        // through handleFailure, successful runs included.
        AndroidSynchronizationAction.ActionEventHandler createFolderListener = new AndroidSynchronizationAction.ActionEventHandler() {
            // Runs after every finish, not only after failures; a null throwable means success. It
            // refreshes the parent folder off the UI thread, then reports on the UI thread.
            @SuppressLint("StaticFieldLeak")
            private void handleFailure(final SynchronizationAction action, final Throwable throwable) {
                new EndpointAsyncTask<Void, Void, Void>(getEndpoint()) {
                    @Override
                    protected Void doInBackground(Void... params) {
                        // Without a ready session the refresh is skipped. The cancel still reaches
                        // onPostExecute through onCancelled, so the outcome is reported.
                        if (!isSessionReady()) {
                            cancel(true);
                            return null;
                        }
                        try {
                            // The parent is cast to Folder for the refresh. Connection and HTTP
                            // errors here are ignored; only the create action's throwable decides
                            // what is shown.
                            fileSystemManager.refreshFolderAndSync(getEndpointId(), (Folder) parentItem);
                        } catch (ConnectException | HttpResponseException ignore) {
                        } catch (EndpointNotValidException e) {
                            Logger.warning(CreateFolderTask.class.getSimpleName(), "Create folder task failed. " + e.getMessage());
                            cancel(true);
                        }

                        return null;
                    }

                    // Forwarding to onPostExecute means a cancelled refresh still shows the result
                    // and dismisses the progress dialog.
                    @Override
                    protected void onCancelled(Void o) {
                        super.onCancelled(o);
                        onPostExecute(o);
                    }

                    @Override
                    protected void onPostExecute(Void o) {
                        if (throwable != null) {
                            action.cancel();
                            String errorMessage;
                            // Only a ConnectorHttpResponseException with a matching status and
                            // code pair gets a specific text: 403 with FOLDER_EXISTS, 400 with
                            // FOLDERNAME_EXCEEDED_MAXLENGTH, or 403 with
                            // STORAGEQUOTA_LIMIT_EXCEEDED. Any other pairing, such as 400 with
                            // FOLDER_EXISTS, falls to the endpoint's generic HTTP message.
                            if (throwable instanceof HttpResponseException) {
                                if (throwable instanceof ConnectorHttpResponseException
                                        && ((ConnectorHttpResponseException) throwable).getStatusCode() == 403
                                        && ((ConnectorHttpResponseException) throwable).getAdditionalErrorCode().equals("FOLDER_EXISTS")) {
                                    errorMessage = context.getString(R.string.could_not_create_folder_already_exists, folderName);
                                } else if (throwable instanceof ConnectorHttpResponseException
                                        && ((ConnectorHttpResponseException) throwable).getStatusCode() == 400
                                        && ((ConnectorHttpResponseException) throwable).getAdditionalErrorCode().equals("FOLDERNAME_EXCEEDED_MAXLENGTH")) {
                                    errorMessage = context.getString(R.string.could_not_create_folder_foldername_exceeded_maxlength);
                                } else if (throwable instanceof ConnectorHttpResponseException
                                        && ((ConnectorHttpResponseException) throwable).getStatusCode() == 403
                                        && ((ConnectorHttpResponseException) throwable).getAdditionalErrorCode().equals("STORAGEQUOTA_LIMIT_EXCEEDED")) {
                                    errorMessage = context.getString(R.string.could_not_create_folder_exceed_storagequata_limit);
                                } else {
                                    errorMessage = errorMessageHelper.getEndpointErrorMessage(getEndpointId(), (HttpResponseException) throwable);
                                }
                            } else if (throwable instanceof ConnectException) {
                                // The offline text is given to the helper as the second argument
                                // of its connection message.
                                errorMessage = errorMessageHelper.getConnectionErrorMessage((ConnectException) throwable,
                                        context.getString(R.string.could_not_create_folder_in_offline_mode));
                            } else {
                                errorMessage = throwable.getLocalizedMessage();
                            }

                            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                        } else if (listener != null) {
                            listener.onStatus(getEndpointId(), folderName);
                        }

                        progressDialog.dismiss(false);
                    }
                }.execute();
            }

            // Responds the same whatever isPending holds. It detaches the handler, cancels the
            // action, closes the progress dialog and shows the offline toast.
            @Override
            public void onPending(SynchronizationAction action, boolean isPending) {
                action.unregisterListener(this);
                action.cancel();
                progressDialog.dismiss(false);
                Toast.makeText(context, R.string.could_not_create_folder_in_offline_mode, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished(SynchronizationAction action, Throwable throwable) {
                action.unregisterListener(this);
                handleFailure(action, throwable);
            }
        };


        // SharePoint parents get a connector-style path, plus a location carrying the access point
        // name and the site URL from the parent's SPFileFolderLocation. Other parents get a
        // Fenbeza-style path and no access point name. Both paths join the parent's virtual path
        // with the parent's own name, while folderName names the new child.
        if (folderId == -123) {
            String path = VirtualPathHelper.combinePath(virtualPath, name, VirtualPathHelper.PathType.ConnectorPath);
            SPFileFolderLocation location = new SPFileFolderLocation(getEndpointId(), accessPointId, accessPointName, path, folderName, ((SPFileFolderLocation) parentItem.getLocation()).getSiteUrl());
            SynchronizationAction action = actionFactory.createCreateServerFolderAction(getEndpointId(), location, folderId, null);
            actionsQueue.enqueueAction(action, createFolderListener, false);
        } else {
            String path = VirtualPathHelper.combinePath(virtualPath, name, VirtualPathHelper.PathType.FenbezaPath);
            FileFolderLocation location = new FileFolderLocation(getEndpointId(), accessPointId, null, path, folderName);
            SynchronizationAction action = actionFactory.createCreateServerFolderAction(getEndpointId(), location, folderId, null);
            actionsQueue.enqueueAction(action, createFolderListener, false);
        }
    }

    /**
     * Looks the parent up again by endpoint, access point, virtual path and name, then adds its
     * subfolders' names. A missing item or a null folder list leaves the set unchanged. An invalid
     * endpoint is logged and cancels the task, also leaving the set unchanged.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadExistingNames() {
        new EndpointAsyncTask<Void, Void, Void>(getEndpoint()) {
            @Override
            protected Void doInBackground(Void... params) {

                if (!isSessionReady()) {
                    cancel(true);
                    return null;
                }

                try {
                    VfsRealItem realItem = itemFinder.findItemByName(getEndpointId(), accessPointId, virtualPath, name);

                    if (realItem == null) {
                        return null;
                    }

                    List<? extends VfsRealItem> folders = realItem.getVfsFolders();

                    if (folders == null) {
                        return null;
                    }

                    addExistingNames(folders);
                } catch (EndpointNotValidException e) {
                    Logger.warningException(CreateFolderTask.class.getSimpleName(), "Create folder task failed. " + e.getMessage(), e);
                    cancel(true);
                }

                return null;
            }
        }.execute();
    }

    /**
     * Returns silently while the session isn't ready. A read-only parent gets a toast instead of
     * the dialog. If the read-only check throws, the failure is logged and no dialog appears.
     */
    public void showNameDialog() {
        if (!isSessionReady()) {
            return;
        }

        try {
            if (parentItem.isReadOnly()) {
                Toast.makeText(context, R.string.could_not_create_folder_read_only, Toast.LENGTH_LONG).show();
                return;
            }
        } catch (EndpointNotValidException e) {
            Logger.warning(CreateFolderTask.class.getSimpleName(), "Create folder task failed. " + e.getMessage());
            return;
        }

        nameDialog.showItemDialogWithName(self, existingNames, null, false);
    }

    /**
     * Called by the name dialog; starts creation with the entered name.
     */
    @Override
    public void onNameEntered(String folderName) {
        createFolder(folderName);
    }

    /**
     * Skips deleted folders and lowercases each name with Locale.US, so "Reports" and "reports"
     * become the single entry "reports".
     */
    private void addExistingNames(List<? extends VfsRealItem> folders) {
        for (VfsRealItem folder : folders) {
            if (folder.isDeleted()) {
                continue;
            }
            existingNames.add(folder.getName().toLowerCase(Locale.US));
        }
    }
}
