/*
 * Deletes one VFS item, whether a file, a folder or an access point. deleteItem checks permissions
 * and connectivity on the calling thread, picks a path by item type and shows a toast when it
 * refuses. deleteFile, deleteFolder and deleteAccessPoint clear the item's queued actions in a
 * background EndpointAsyncTask. They then build a local or server delete action through
 * SynchronizationActionFactory and enqueue it on ActionsQueue with one of three event handlers.
 * The handlers cancel the action when offline, turn errors into toasts, and on success ask the
 * optional FolderContentListener to reload.
 */
package com.fenbeza.android.activities.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.R;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.AndroidSynchronizationAction;
import com.fenbeza.android.sync.AndroidSynchronizationAction.DeletionType;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.VfsStorageManager;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFile;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFolder;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder;
import com.fenbeza.android.sync.interfaces.SynchronizationAction;
import com.fenbeza.android.utils.MainHandler;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;

@AutoFactory(allowSubclasses = true)
public class VfsItemRemover {
    /**
     * Used only to read the VfsItemSynchronizationSettings for folders and access point roots.
     * Files carry their own settings.
     */
    private final VfsStorageManager settingsProvider;
    private final OnlineStateManager connectionState;
    private final EndpointManager endpointManager;
    private final MainHandler mainThreadHandler;
    private final ActionsQueue actionsQueue;
    private final SynchronizationActionFactory actionFactory;
    private final ApiHelper errorMessageBuilder;

    /**
     * Set only in the constructor and read by the handlers and background tasks, so one remover
     * serves exactly one item.
     */
    private VfsItem item;
    private Context context;
    /**
     * Optional. Every use checks for null, so a remover without a listener still deletes items and
     * shows toasts.
     */
    private FolderContentListener listener;
    private DeletionType deletionType;

    VfsItemRemover(
            Context context,
            VfsItem item,
            DeletionType deletionType,
            FolderContentListener listener,
            @Provided OnlineStateManager connectionStateManager,
            @Provided EndpointManager endpointManager,
            @Provided VfsStorageManager settings,
            @Provided MainHandler mainThreadHandler,
            @Provided ActionsQueue actionsQueue,
            @Provided SynchronizationActionFactory actionFactory,
            @Provided ApiHelper errorMessageBuilder) {
        this.settingsProvider = settings;
        this.connectionState = connectionStateManager;
        this.endpointManager = endpointManager;
        this.mainThreadHandler = mainThreadHandler;
        this.actionsQueue = actionsQueue;
        this.actionFactory = actionFactory;
        this.errorMessageBuilder = errorMessageBuilder;

        this.item = item;
        this.context = context;
        // Access points are always deleted permanently, whatever type the caller asked for. Other
        // items keep the given type.
        this.deletionType = item instanceof VfsAccessPoint ? DeletionType.Permanent : deletionType;
        this.listener = listener;
    }

    @SuppressLint("HandlerLeak")
    private final AndroidSynchronizationAction.ActionEventHandler deleteFileListener = new AndroidSynchronizationAction.ActionEventHandler() {

        @Override
        public void onPending(SynchronizationAction action, boolean scheduled) {
            // Runs the offline check on the calling thread, whereas the folder and access point
            // handlers post theirs to the main thread. When offline, the loading state is cleared
            // and the action cancelled, so a later onFinished for it returns at the isCanceled
            // check.
            if (!connectionState.isConnectedOrConnecting()) {
                Toast.makeText(context, R.string.could_not_delete_file_in_offline_mode, Toast.LENGTH_LONG).show();
                if (listener != null) {
                    listener.onLoadingChanged(false);
                }
                action.cancel();
            }
        }

        @Override
        public void onFinished(SynchronizationAction action, Throwable error) {
            // Cancelled actions are skipped, so an offline toast from onPending is not followed by
            // an error toast.
            if (action.isCanceled()) {
                return;
            }
            if (error != null) {
                // The handler unregisters itself before cancelling, so no further events from this
                // action reach it.
                action.unregisterListener(this);
                if (listener != null) {
                    listener.onLoadingChanged(false);
                }
                action.cancel();
                String errorText = context.getString(R.string.could_not_delete_file);
                // The message is chosen as follows. Offline always gives the offline text. Online,
                // HTTP 403 gives the access denied text and any other HTTP status the endpoint's
                // error message. A ConnectException gives the connection message, and any other
                // error keeps the generic text. For example, an HTTP 500 while connected uses
                // getEndpointErrorMessage with the action's endpoint id.
                if (connectionState.isConnectedOrConnecting()) {
                    if (error instanceof HttpResponseException) {
                        HttpResponseException httpError = (HttpResponseException) error;
                        errorText = httpError.getStatusCode() == 403
                                ? context.getString(R.string.could_not_delete_file_access_denied)
                                : errorMessageBuilder.getEndpointErrorMessage(
                                action.getEndpointId(), httpError);
                    } else if (error instanceof ConnectException) {
                        errorText = errorMessageBuilder.getConnectionErrorMessage((ConnectException) error,
                                context.getString(R.string.could_not_delete_file));
                    }
                } else {
                    errorText = context.getString(R.string.could_not_delete_file_in_offline_mode);
                }
                Toast.makeText(context, errorText, Toast.LENGTH_LONG).show();
            } else {
                // The reload mode follows the deleted file: a local-only file reloads from the VFS
                // only, any other from the server. The casts hold because deleteFile is reached
                // only for VfsFenbezaFile and VfsSPFile items.
                if (listener != null) {
                    listener.onFolderLoaded("", ((VfsRealItem) item).isLocalOnly()
                            ? LoadFolderContentTask.LoadContentMode.LoadOnlyVfs
                            : LoadFolderContentTask.LoadContentMode.LoadFromServer);
                }
                Toast.makeText(context,
                        context.getString(R.string.file_is_deleted, ((VfsRealItem) item).getName()),
                        Toast.LENGTH_LONG)
                        .show();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private final AndroidSynchronizationAction.ActionEventHandler deleteFolderListener = new AndroidSynchronizationAction.ActionEventHandler() {

        @Override
        public void onPending(SynchronizationAction action, boolean scheduled) {
            // The offline check, toast and cancel run on the main thread through the handler's
            // post, not on the thread that called onPending.
            mainThreadHandler.post(() -> {
                if (!connectionState.isConnectedOrConnecting()) {
                    if (listener != null) {
                        listener.onLoadingChanged(false);
                    }
                    Toast.makeText(context, R.string.could_not_delete_folder_in_offline_mode, Toast.LENGTH_LONG).show();
                    action.cancel();
                }
            });
        }

        @Override
        public void onFinished(SynchronizationAction action, Throwable error) {
            // Cancelled actions are skipped, including those cancelled by the offline check in
            // onPending.
            if (action.isCanceled()) {
                return;
            }
            if (error != null) {
                if (listener != null) {
                    listener.onLoadingChanged(false);
                }
                action.cancel();
                String errorText = context.getString(R.string.could_not_delete_folder);
                if (connectionState.isConnectedOrConnecting()) {
                    if (error instanceof HttpResponseException) {
                        HttpResponseException httpError = (HttpResponseException) error;
                        errorText = httpError.getStatusCode() == 403
                                ? context.getString(R.string.could_not_delete_folder_access_denied)
                                : errorMessageBuilder.getEndpointErrorMessage(
                                action.getEndpointId(), httpError);
                    } else if (error instanceof ConnectException) {
                        errorText = errorMessageBuilder.getConnectionErrorMessage((ConnectException) error,
                                context.getString(R.string.could_not_delete_folder));
                    }
                } else {
                    errorText = context.getString(R.string.could_not_delete_folder_in_offline_mode);
                }
                Toast.makeText(context, errorText, Toast.LENGTH_LONG).show();
            } else {
                if (listener != null) {
                    // Reloads at the deleted folder's own path, built by plain concatenation:
                    // virtual path "/a/" and name "b" give "/a/b".
                    listener.onFolderLoaded(((VfsRealItem) item).getVirtualPath() + ((VfsRealItem) item).getName()
                            , ((VfsRealItem) item).isLocalOnly()
                                    ? LoadFolderContentTask.LoadContentMode.LoadOnlyVfs
                                    : LoadFolderContentTask.LoadContentMode.LoadFromServer);
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private final AndroidSynchronizationAction.ActionEventHandler deleteAccessPointListener = new AndroidSynchronizationAction.ActionEventHandler() {

        @Override
        public void onPending(SynchronizationAction action, boolean scheduled) {
            mainThreadHandler.post(() -> {
                if (!connectionState.isConnectedOrConnecting()) {
                    if (listener != null) {
                        listener.onLoadingChanged(false);
                    }
                    Toast.makeText(context, R.string.could_not_delete_folder_in_offline_mode, Toast.LENGTH_LONG).show();
                    action.cancel();
                }
            });
        }

        @Override
        public void onFinished(SynchronizationAction action, Throwable error) {
            if (action.isCanceled()) {
                return;
            }
            if (error != null) {
                if (listener != null) {
                    listener.onLoadingChanged(false);
                }
                action.cancel();
                String errorText = context.getString(R.string.could_not_delete_folder);
                if (connectionState.isConnectedOrConnecting()) {
                    if (error instanceof HttpResponseException) {
                        HttpResponseException httpError = (HttpResponseException) error;
                        errorText = httpError.getStatusCode() == 403
                                ? context.getString(R.string.could_not_delete_folder_access_denied)
                                : errorMessageBuilder.getEndpointErrorMessage(
                                action.getEndpointId(), httpError);
                    } else if (error instanceof ConnectException) {
                        errorText = errorMessageBuilder.getConnectionErrorMessage((ConnectException) error,
                                context.getString(R.string.could_not_delete_folder));
                    }
                } else {
                    errorText = context.getString(R.string.could_not_delete_folder_in_offline_mode);
                }
                Toast.makeText(context, errorText, Toast.LENGTH_LONG).show();
            } else {
                if (listener != null) {
                    // On success the listener gets the fixed marker "delete_accesspoint_finished"
                    // instead of a path, always with LoadFromServer. No local-only check is made
                    // for access points.
                    listener.onFolderLoaded("delete_accesspoint_finished"
                            , LoadFolderContentTask.LoadContentMode.LoadFromServer);
                }
            }
        }
    };

    @SuppressLint("StaticFieldLeak")
    private void deleteFolder(final VfsRealItem folder, Endpoint endpoint) {
        new EndpointAsyncTask<Void, Void, Void>(endpoint) {
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Void doInBackground(Void... params) {
                // If the session is not ready, the task cancels itself and enqueues nothing. No
                // handler then runs, and the listener's loading state is left as it was.
                if (!isSessionReady()) {
                    cancel(true);
                    return null;
                }
                try {
                    // Earlier queued actions for this folder are removed before the delete action
                    // is built and enqueued.
                    actionsQueue.removeItemActions(folder);

                    // The settings are looked up by endpoint, access point, virtual path and name,
                    // and are passed to whichever delete action is built.
                    VfsItemSynchronizationSettings synchronizationSettings = settingsProvider.getSynchronizationSettings(
                            getEndpointId(),
                            folder.getAccessPointId(),
                            folder.getVirtualPath(),
                            folder.getName());

                    // Local-only folders are deleted without a server call. The local action also
                    // needs to know whether the endpoint is Fenbeza.
                    if (folder.isLocalOnly()) {
                        SynchronizationAction localAction = actionFactory.createDeleteLocalFolderAction(
                                getEndpointId(),
                                endpointManager.getEndpoint(getEndpointId()).isFenbeza(),
                                folder.getAccessPointId(),
                                folder.getVirtualPath(),
                                folder.getName(),
                                deletionType,
                                synchronizationSettings);
                        actionsQueue.enqueueAction(localAction, deleteFolderListener, false);
                    } else {
                        // A folder that exists on the server is deleted through a server action
                        // that takes the folder object itself rather than its path parts.
                        SynchronizationAction serverAction = actionFactory.createDeleteServerFolderAction(
                                getEndpointId(),
                                folder,
                                deletionType,
                                synchronizationSettings);
                        actionsQueue.enqueueAction(serverAction, deleteFolderListener, false);
                    }
                    return null;
                } catch (EndpointNotValidException e) {
                    Logger.warning("VfsItemRemover", "Delete item task failed. " + e.getMessage());
                    cancel(true);
                    return null;
                }
            }
        }.execute();
    }

    /**
     * Entry point. Only access points, VfsFenbezaFolder, VfsSPFolder, VfsFenbezaFile and
     * VfsSPFile are handled; any other item type does nothing. Refusals are shown as toasts here;
     * accepted items are deleted in the background.
     */
    public void deleteItem() throws EndpointNotValidException {
        // The endpoint is looked up first. An EndpointNotValidException from this method reaches
        // the caller without any toast.
        Endpoint endpoint = endpointManager.getEndpoint(item.getEndpointId());

        // isReadOnly keeps its last value until the end of the method, where a true value clears
        // the listener's loading state.
        boolean isReadOnly = false;
        if (item instanceof VfsAccessPoint) {
            isReadOnly = ((VfsAccessPoint) item).isReadOnly();
            // A read-only access point is refused only on a connector endpoint. On any other
            // endpoint it is still deleted, and because isReadOnly stays true, the final check
            // also clears loading while that delete runs.
            if (isReadOnly && endpoint.isConnector()) {
                Toast.makeText(context, R.string.could_not_delete_folder_readonly, Toast.LENGTH_LONG).show();
            } else {
                deleteAccessPoint((VfsAccessPoint) item, endpoint);
            }
        } else if (item instanceof VfsFenbezaFolder || item instanceof VfsSPFolder) {
            if (item instanceof VfsSPFolder) {
                // A VfsSPFolder takes read-only from its parent folder's permission; a
                // VfsFenbezaFolder uses its own flag.
                isReadOnly = ((VfsRealItem) item).getParentFolderPermission().isReadOnly();
            } else {
                isReadOnly = ((VfsRealItem) item).isReadOnly();
            }
            if (isReadOnly) {
                // The refusal text depends on the deletion type: Permanent gives the permanent
                // read-only string, and any other type gives the plain one.
                Toast.makeText(context, deletionType == DeletionType.Permanent
                        ? R.string.could_not_delete_folder_readonly_permanent
                        : R.string.could_not_delete_folder_readonly, Toast.LENGTH_LONG).show();
            } else {
                deleteFolder((VfsRealItem) item, endpoint);
            }
        } else if (item instanceof VfsFenbezaFile || item instanceof VfsSPFile) {
            // For both file types, the item's own read-only flag is used.
            isReadOnly = ((VfsRealItem) item).isReadOnly();
            if (item instanceof VfsSPFile) {
                VfsSPFile file = (VfsSPFile) item;
                // A VfsSPFile is checked in this order: checked out, then offline for a server
                // file, then read-only. A checked-out read-only file therefore gets the checkout
                // toast.
                if (file.isCheckedOut()) {
                    if (listener != null) {
                        listener.onLoadingChanged(false);
                    }
                    Toast.makeText(context, R.string.unable_to_delete_checkout_file, Toast.LENGTH_LONG).show();
                } else {
                    // Only files that exist on the server need a connection, so a local-only file
                    // can be deleted while offline.
                    if ((!file.isLocalOnly() && !connectionState.isConnectedOrConnecting())) {

                        Toast.makeText(
                                context,
                                R.string.could_not_delete_file_in_offline_mode,
                                Toast.LENGTH_LONG)
                                .show();
                        if (listener != null) {
                            listener.onLoadingChanged(false);
                        }
                    } else if (isReadOnly) {
                        Toast.makeText(context, R.string.could_not_delete_file_read_only, Toast.LENGTH_LONG).show();
                    } else {
                        deleteFile((VfsRealItem) item, endpoint);
                    }
                }
            } else {
                VfsFenbezaFile file = (VfsFenbezaFile) item;
                // A VfsFenbezaFile is checked for read-only before connectivity, the reverse of
                // VfsSPFile. An offline read-only file therefore gets the read-only toast here.
                if (isReadOnly) {
                    Toast.makeText(context, deletionType == DeletionType.Permanent
                                    ? R.string.could_not_delete_file_read_only_permanent
                                    : R.string.could_not_delete_file_read_only,
                            Toast.LENGTH_LONG).show();
                } else if ((!file.isLocalOnly() && !connectionState.isConnectedOrConnecting())) {
                    Toast.makeText(
                            context,
                            R.string.could_not_delete_file_in_offline_mode,
                            Toast.LENGTH_LONG)
                            .show();
                    if (listener != null) {
                        listener.onLoadingChanged(false);
                    }
                } else {
                    deleteFile((VfsRealItem) item, endpoint);
                }
            }
        }
        // Clears loading for read-only refusals, whose branches do not call the listener
        // themselves. The offline and checkout refusals have already done so.
        if (isReadOnly && listener != null) {
            listener.onLoadingChanged(false);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void deleteAccessPoint(final VfsAccessPoint accessPoint, Endpoint endpoint) {
        new EndpointAsyncTask<Void, Void, Void>(endpoint) {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Void doInBackground(Void... params) {
                if (!isSessionReady()) {
                    cancel(true);
                    return null;
                }
                try {
                    // The root folder must be a VfsFenbezaFolder; any other type throws
                    // ClassCastException here.
                    VfsFenbezaFolder rootFolder = (VfsFenbezaFolder) accessPoint.getRootFolder();
                    // Queued actions are cleared for the root folder, not for the access point
                    // object.
                    actionsQueue.removeItemActions(rootFolder);

                    VfsItemSynchronizationSettings synchronizationSettings = settingsProvider.getSynchronizationSettings(
                            getEndpointId(),
                            rootFolder.getAccessPointId(),
                            rootFolder.getVirtualPath(),
                            rootFolder.getName());

                    // deletionType is always Permanent here, because the constructor forces it for
                    // access points.
                    SynchronizationAction serverAction = actionFactory.createDeleteServerFolderAction(
                            getEndpointId(),
                            rootFolder,
                            deletionType,
                            synchronizationSettings);
                    actionsQueue.enqueueAction(serverAction, deleteAccessPointListener, false);
                    return null;
                } catch (EndpointNotValidException e) {
                    Logger.warning("VfsItemRemover", "Delete item task failed. " + e.getMessage());
                    cancel(true);
                    return null;
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void deleteFile(final VfsRealItem file, Endpoint endpoint) {
        new EndpointAsyncTask<Void, Void, Void>(endpoint) {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Void doInBackground(Void... params) {
                if (!isSessionReady()) {
                    cancel(true);
                    return null;
                }
                // Earlier queued actions for the file are removed before the new delete action is
                // created.
                actionsQueue.removeItemActions(file);
                // A local-only file gets a local delete action and any other file a server one.
                // Both report to deleteFileListener.
                if (file.isLocalOnly()) {
                    SynchronizationAction localAction = actionFactory.createDeleteLocalFileAction(
                            getEndpointId(),
                            file,
                            deletionType,
                            file.getSynchronizationSettings());
                    actionsQueue.enqueueAction(localAction, deleteFileListener, false);
                } else {
                    SynchronizationAction serverAction = actionFactory.createDeleteServerFileAction(
                            getEndpointId(),
                            file,
                            deletionType,
                            file.getSynchronizationSettings());
                    actionsQueue.enqueueAction(serverAction, deleteFileListener, false);
                }
                return null;
            }
        }.execute();
    }
}
