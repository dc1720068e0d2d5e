/*
 * Applies one favorite or synchronization action to a single virtual-filesystem item as an Android
 * AsyncTask. doInBackground resolves the item's state, asks a planner for the step lists of every
 * action, and runs the list for the requested action in order. Those steps touch the local
 * favorite flag, the server's include or exclude status, stored sync conditions of the item and
 * its descendants, the exclusion index and the sync queues. onPreExecute may refuse the action and
 * sets the favorite flag up front; onPostExecute reverts that flag and reports failure when
 * lastException holds a non-connection error, otherwise it reports completion. itemDetails, set in
 * the background, lets onCancelled take the item back out of the sync queues.
 */
package com.fenbeza.android.activities.tasks;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.cache.CacheManager;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.endpoints.FenbezaSession;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.SynchronizationException;
import com.fenbeza.android.sync.SynchronizationException.SynchronizationErrorReason;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.SynchronizationServiceHandler;
import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VfsStorageManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder;
import com.fenbeza.android.utils.VfsItems;
import com.fenbeza.android.webapi.models.File;
import com.fenbeza.android.webapi.models.Folder;
import com.fenbeza.android.webapi.models.syncp.SynchronizationStatus;
import com.fenbeza.android.webapi.models.syncp.FenbezaFile;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * Task which pins or unpins an item.
 */
@AutoFactory
public class ApplyFavoriteSyncSettingsTask extends EndpointAsyncTask<Void, Void, Void> {
    /**
     * Action which should be applied.
     */
    private final ApplyFavoriteSyncSettingsAction action;
    /**
     * Item on which action should be applied.
     */
    private final VfsItem item;

    /**
     * Listener for operation callback.
     */
    private final FavoriteActionListener listener;


    /**
     * Starter of items caching process
     */
    private final CacheManager syncStarter;

    /**
     * Object which allows to find files and folders.
     */
    private final FilesFoldersDatabaseManager itemFinder;

    /**
     * Object which holds all information about items status in virtual filesystem.
     */
    private final VirtualFileSystemManager virtualFileSystemManager;

    /**
     * Object which schedules synchronization.
     */
    private final SynchronizationServiceHandler syncServiceHandler;

    /**
     * Object to get synchronization settings for virtual folders.
     */
    private final VfsStorageManager vfsSettingsStore;

    /**
     * Endpoints manager.
     */
    private final EndpointManager endpointManager;

    /**
     * Manager of access points.
     */
    private final AccessPointManager vfsItemIndex;

    /**
     * Service to manage actions queue.
     */
    private final ActionsQueue actionsQueue;

    /**
     * Synchronization manager.
     */
    private final SynchronizationManager syncManager;

    /**
     * Object to resolve VfsItem state.
     */
    private final VfsItemStateLoaderFactory itemResolver;

    /**
     * Object to resolve VfsItem favorite steps.
     */
    private final FavoriteSyncPlannerFactory stepsResolver;

    /**
     * Last exception;
     */
    private Exception lastException = null;

    /**
     * Details of item.
     */
    private VfsItemStateLoader itemDetails;

    /**
     * Prepare object for operation
     *
     * @param action                   The action to perform
     * @param item                     the item to perform the action on
     * @param listener                 A call back to the UI when the action is complete
     */
    ApplyFavoriteSyncSettingsTask(Endpoint endpoint, ApplyFavoriteSyncSettingsAction action, VfsItem item, FavoriteActionListener listener,
                                   @Provided CacheManager syncStarter,
                                   @Provided FilesFoldersDatabaseManager itemFinder,
                                   @Provided VirtualFileSystemManager virtualFileSystemManager,
                                   @Provided SynchronizationServiceHandler syncServiceHandler,
                                   @Provided VfsStorageManager vfsSettingsStore,
                                   @Provided EndpointManager endpointManager,
                                   @Provided AccessPointManager accessPointManager,
                                   @Provided ActionsQueue actionsQueue,
                                   @Provided SynchronizationManager syncManager,
                                   @Provided VfsItemStateLoaderFactory itemResolver,
                                   @Provided FavoriteSyncPlannerFactory stepsResolver) {
        // Only the endpoint goes to the base task; getEndpointId(), getEndpoint(), getSession()
        // and isSessionReady() used below are inherited from it, and every other dependency is
        // kept in a final field.
        super(endpoint);
        this.action = action;
        this.item = item;
        this.listener = listener;
        this.syncStarter = syncStarter;
        this.itemFinder = itemFinder;
        this.virtualFileSystemManager = virtualFileSystemManager;
        this.syncServiceHandler = syncServiceHandler;
        this.vfsSettingsStore = vfsSettingsStore;
        this.endpointManager = endpointManager;
        // The access point manager is kept under the name vfsItemIndex; it is used only by the
        // CreateExclusion step to record a local exclusion.
        this.vfsItemIndex = accessPointManager;
        this.actionsQueue = actionsQueue;
        this.syncManager = syncManager;
        // Both factories are used once per run: itemResolver turns the item into itemDetails, and
        // stepsResolver builds the planner from those details.
        this.itemResolver = itemResolver;
        this.stepsResolver = stepsResolver;
    }

    /**
     * Remove item from background synchronization tasks queue.
     */
    private void removeFromSyncQueue() throws EndpointNotValidException {
        // itemDetails stays null until doInBackground has resolved the item, so a cancel that
        // comes earlier (for example from onPreExecute, or before the resolver returns) turns this
        // method into a no-op.
        if (itemDetails != null) {
            // Remove item from synchronization queue.
            final VfsItemType itemType = itemDetails.getType();
            // Access point, virtual path and name together address the item in every lookup and
            // queue call; the name is what is passed as the connector item id.
            final long accessPointId = itemDetails.getAccessPointId();
            final String virtualPath = itemDetails.getVirtualPath();
            final String connectorItemId = itemDetails.getName();

            // Only the five listed item types are handled; any other type leaves the queues
            // untouched.
            switch (itemType) {
                case FenbezaFile:
                case RanFile:
                    // Files are looked up by path and their pending actions dropped, while folders
                    // below are dropped as a whole location in the queue.
                    final VfsRealItem vfsFile = itemFinder.findItemByPath(getEndpointId(), accessPointId, virtualPath, connectorItemId);
                    // The result of findItemByPath is handed straight to the queue with no null
                    // check.
                    actionsQueue.removeItemActions(vfsFile);
                    break;
                case FenbezaFolder:
                case RanFolder:
                case SPFolder:
                    // Remove the folder from the queue.
                    VirtualPathHelper.PathType pathType = itemType == VfsItemType.FenbezaFolder
                            ? VirtualPathHelper.PathType.FenbezaPath : VirtualPathHelper.PathType.ConnectorPath;
                    // Only FenbezaFolder is removed by a Fenbeza path; RanFolder and
                    // SPFolder are removed by connector path.
                    actionsQueue.removeLocation(getEndpointId(), accessPointId, virtualPath, connectorItemId, pathType);
                    break;
            }
        }
    }

    /**
     * The return value is always null; the outcome reaches the UI thread through lastException and
     * the cancelled state instead.
     */
    @Override
    protected Void doInBackground(Void... params) {
        // Cancelling here means that, as with any AsyncTask, onCancelled runs instead of
        // onPostExecute, so the listener receives neither callback on this path.
        if (!isSessionReady()) {
            cancel(true);
            return null;
        }

        // onPreExecute may already have cancelled the task after reporting a sync error; nothing
        // is done then.
        if (isCancelled()) {
            return null;
        }

        try {
            // Once itemDetails is set, a later cancel makes onCancelled remove the item from the
            // sync queues.
            itemDetails = itemResolver.create(item);
            // The planner returns step lists for all actions; only the list stored under this
            // task's action is run.
            final Map<ApplyFavoriteSyncSettingsAction, List<ApplyFavoriteSyncSettingsActionSteps>> stepsList =
                    stepsResolver.createTask(itemDetails).plan();
            // These four values are read once and reused by every step, so each step works on the
            // same resolved item.
            final VfsItemType itemType = itemDetails.getType();
            final long accessPointId = itemDetails.getAccessPointId();
            final String virtualPath = itemDetails.getVirtualPath();
            final String connectorItemId = itemDetails.getName();

            // An action without a plan leaves lastException null, so onPostExecute reports it as
            // completed although nothing changed.
            final List<ApplyFavoriteSyncSettingsActionSteps> stepsPlan = stepsList.get(action);
            if (stepsPlan == null) {
                return null;
            }

            // Steps run strictly in the planner's order, and cancellation and session state are
            // checked again before each one, so a stop between steps leaves the earlier ones
            // applied.
            for (final ApplyFavoriteSyncSettingsActionSteps step : stepsPlan) {

                if (isCancelled()) {
                    return null;
                }

                if (!isSessionReady()) {
                    cancel(true);
                    return null;
                }

                // The favorite flag lives in different stores: files are updated through
                // itemFinder, folders through virtualFileSystemManager.
                if (step == ApplyFavoriteSyncSettingsActionSteps.MarkAsFavorite) {
                    // Set item to favorites.
                    switch (itemType) {
                        case FenbezaFile:
                        case RanFile:
                            // The true or false passed here is the only difference between the
                            // MarkAsFavorite and MarkAsNotFavorite branches.
                            itemFinder.setFileFavorite(getEndpointId(), accessPointId, virtualPath, connectorItemId, true);
                            break;
                        case FenbezaFolder:
                        case RanFolder:
                        case SPFolder:
                            virtualFileSystemManager.setFolderFavorite(getEndpointId(), accessPointId, virtualPath, connectorItemId, true);
                            break;
                    }
                } else if (step == ApplyFavoriteSyncSettingsActionSteps.MarkAsNotFavorite) {
                    // Remove item from favorites.
                    switch (itemType) {
                        case FenbezaFile:
                        case RanFile:
                            itemFinder.setFileFavorite(getEndpointId(), accessPointId, virtualPath, connectorItemId, false);
                            break;
                        case FenbezaFolder:
                        case RanFolder:
                        case SPFolder:
                            virtualFileSystemManager.setFolderFavorite(getEndpointId(), accessPointId, virtualPath, connectorItemId, false);
                            break;
                    }
                } else if (step == ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiAndCellular ||
                        step == ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiOnly) {
                    // Include item on server.
                    try {
                        // Only Fenbeza files and folders have a server-side status. RanFile,
                        // RanFolder and SPFolder match no case here and get only the local changes
                        // below.
                        switch (itemType) {
                            // A Fenbeza file is found by its path and its file id sent to the
                            // server with the Include status.
                            case FenbezaFile:
                                final VfsRealItem file = itemFinder.findItemByPath(getEndpointId(), accessPointId, virtualPath, connectorItemId);
                                // A missing item logs a warning and cancels; onCancelled then
                                // removes whatever is queued for it, and later steps are skipped.
                                if (file == null) {
                                    Logger.warning("ApplyFavoriteSyncSettingsTask", "Favorite file failed. File " + connectorItemId + " does not exist.");
                                    cancel(true);
                                    return null;
                                }

                                ((FenbezaSession) getSession()).setFileSyncStatus(accessPointId, ((VfsFenbezaFile) file).getFileId(), SynchronizationStatus.Include);
                                break;
                            case FenbezaFolder:
                                // Folders are looked up by name rather than by path, and the
                                // folder id is sent with the Include status.
                                final VfsRealItem folder = itemFinder.findItemByName(getEndpointId(), accessPointId, virtualPath, connectorItemId);
                                if (folder == null) {
                                    Logger.warning("ApplyFavoriteSyncSettingsTask", "Favorite folder failed. Folder " + connectorItemId + " does not exist.");
                                    cancel(true);
                                    return null;
                                }

                                ((FenbezaSession) getSession()).setFileSynchronizationStatus(accessPointId, ((VfsFenbezaFolder) folder).getFolderId(), SynchronizationStatus.Include);
                                break;
                        }
                    } catch (final ConnectException e) {
                        // A connection failure does not stop the step: the local condition below
                        // is still saved and the plan goes on, and onPostExecute treats a
                        // ConnectException as success.
                        lastException = e;
                    } catch (final HttpResponseException e) {
                        // An HTTP error ends the whole plan at once; onPostExecute will revert the
                        // favorite flag and report this exception.
                        lastException = e;
                        return null;
                    }

                    // The local condition is keyed from the original item through VfsItems rather
                    // than from itemDetails; for example the WifiOnly step stores WifiOnly on the
                    // item itself.
                    if (step == ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiAndCellular) {
                        virtualFileSystemManager.saveSyncCondition(getEndpointId(), item.getAccessPointId(), VfsItems.getVirtualPath(item), VfsItems.getName(item),
                                VfsItemSynchronizationSettings.SynchronizationCondition.WifiAndCellular);
                    } else if (step == ApplyFavoriteSyncSettingsActionSteps.SetInclusionOnWifiOnly) {
                        virtualFileSystemManager.saveSyncCondition(getEndpointId(), item.getAccessPointId(), VfsItems.getVirtualPath(item), VfsItems.getName(item),
                                VfsItemSynchronizationSettings.SynchronizationCondition.WifiOnly);
                    }

                    // Only FenbezaFolder and SPFolder pass the condition on to descendants;
                    // RanFolder does not.
                    if (itemType == VfsItemType.FenbezaFolder || itemType == VfsItemType.SPFolder) {
                        // The condition is derived from the step once more so the same value can
                        // be compared against each descendant's stored condition.
                        VfsItemSynchronizationSettings.SynchronizationCondition condition;
                        switch (step) {
                            case SetInclusionOnWifiAndCellular:
                                condition = VfsItemSynchronizationSettings.SynchronizationCondition.WifiAndCellular;
                                break;
                            case SetInclusionOnWifiOnly:
                                condition = VfsItemSynchronizationSettings.SynchronizationCondition.WifiOnly;
                                break;
                            default:
                                // Unreachable in practice, since this branch is entered only for
                                // the two inclusion steps mapped above.
                                throw new IllegalStateException();
                        }
                        // Apply settings for all children.
                        applyConditionToChildren(accessPointId, virtualPath, connectorItemId, condition);
                    }
                } else if (step == ApplyFavoriteSyncSettingsActionSteps.DeleteInclusion) {
                    // Remove inclusion from server.
                    try {
                        // Only Fenbeza files and folders have a server status to delete; the other
                        // types go straight to the local changes.
                        switch (itemType) {
                            case FenbezaFile:
                                // The lookup result is cast before the null check; a null result
                                // passes the cast and is caught by the check below.
                                final VfsFenbezaFile file = (VfsFenbezaFile)itemFinder.findItemByPath(getEndpointId(), accessPointId, virtualPath, connectorItemId);
                                if (file == null) {
                                    Logger.warning("ApplyFavoriteSyncSettingsTask", "Favorite file failed. File " + connectorItemId + " does not exist.");
                                    cancel(true);
                                    return null;
                                }
                                ((FenbezaSession) getSession()).deleteFileSynchronizationStatus(accessPointId, file.getFileId());
                                break;
                            case FenbezaFolder:
                                final VfsRealItem folder = itemFinder.findItemByName(getEndpointId(), accessPointId, virtualPath, connectorItemId);
                                if (folder == null) {
                                    Logger.warning("ApplyFavoriteSyncSettingsTask", "Favorite folder failed. Folder " + connectorItemId + " does not exist.");
                                    cancel(true);
                                    return null;
                                }
                                ((FenbezaSession) getSession()).deleteFolderSynchronizationStatus(accessPointId, ((VfsFenbezaFolder) folder).getFolderId());
                                break;
                        }
                    } catch (final ConnectException e) {
                        lastException = e;
                    } catch (final HttpResponseException e) {
                        lastException = e;
                        return null;
                    }

                    // Remove inclusion locally.
                    virtualFileSystemManager.removeItem(getEndpointId(), accessPointId, virtualPath, connectorItemId);
                    virtualFileSystemManager.isItemPresent(getEndpointId(), accessPointId, virtualPath, connectorItemId);

                    // applySettingsToChildren reads the folder's stored settings. It must
                    // therefore run before enableItemSync below deletes them, or
                    // the children would receive nothing.
                    if (itemType == VfsItemType.FenbezaFolder || itemType == VfsItemType.SPFolder) {
                        // Apply settings for all children.
                        applySettingsToChildren(accessPointId, virtualPath, connectorItemId);
                    }

                    // Runs after the children have received the folder's settings, clearing the
                    // item's own stored sync settings.
                    virtualFileSystemManager.enableItemSync(getEndpointId(), accessPointId, virtualPath, connectorItemId);
                } else if (step == ApplyFavoriteSyncSettingsActionSteps.CreateExclusion) {
                    // Create exclusion on server.
                    try {
                        // Creating an exclusion sends the Exclude status through the same calls
                        // that the inclusion steps use for Include.
                        switch (itemType) {
                            case FenbezaFile:
                                // The result is cast to VfsFenbezaFile and held as a FenbezaFile,
                                // whose getFileId() supplies the server id.
                                final FenbezaFile file = (VfsFenbezaFile) itemFinder.findItemByPath(getEndpointId(), accessPointId, virtualPath, connectorItemId);
                                if (file == null) {
                                    Logger.warning("ApplyFavoriteSyncSettingsTask", "Favorite file failed. File " + connectorItemId + " does not exist.");
                                    cancel(true);
                                    return null;
                                }

                                ((FenbezaSession) getSession()).setFileSyncStatus(accessPointId, file.getFileId(), SynchronizationStatus.Exclude);
                                break;
                            case FenbezaFolder:
                                final VfsRealItem folder = itemFinder.findItemByName(getEndpointId(), accessPointId, virtualPath, connectorItemId);
                                if (folder == null) {
                                    Logger.warning("ApplyFavoriteSyncSettingsTask", "Favorite folder failed. Folder " + connectorItemId + " does not exist.");
                                    cancel(true);
                                    return null;
                                }

                                ((FenbezaSession) getSession()).setFileSynchronizationStatus(accessPointId, ((VfsFenbezaFolder) folder).getFolderId(), SynchronizationStatus.Exclude);
                                break;
                        }
                    } catch (final ConnectException e) {
                        lastException = e;
                    } catch (final HttpResponseException e) {
                        lastException = e;
                        return null;
                    }

                    // Apply settings locally.
                    virtualFileSystemManager.removeItem(getEndpointId(), accessPointId, virtualPath, connectorItemId);
                    // After the item's local settings are removed, the exclusion is recorded in
                    // the access point manager so the item stays out of synchronization locally.
                    vfsItemIndex.addExclusion(getEndpointId(), accessPointId, virtualPath, connectorItemId);

                    // The item is refreshed by the key built from the original item so its
                    // displayed state shows the new exclusion.
                    virtualFileSystemManager.refreshItem(getEndpointId(), VfsItems.toItemKey(item));
                } else if (step == ApplyFavoriteSyncSettingsActionSteps.DeleteExclusion) {
                    // Remove exclusion from server.
                    try {
                        // Deleting an exclusion uses the same server delete calls as
                        // DeleteInclusion; locally it only re-enables sync for the item.
                        switch (itemType) {
                            case FenbezaFile:
                                final FenbezaFile file = (VfsFenbezaFile) itemFinder.findItemByPath(getEndpointId(), accessPointId, virtualPath, connectorItemId);
                                if (file == null) {
                                    Logger.warning("ApplyFavoriteSyncSettingsTask", "Favorite file failed. File " + connectorItemId + " does not exist.");
                                    cancel(true);
                                    return null;
                                }

                                ((FenbezaSession) getSession()).deleteFileSynchronizationStatus(accessPointId, file.getFileId());
                                break;
                            case FenbezaFolder:
                                final VfsRealItem folder = itemFinder.findItemByName(getEndpointId(), accessPointId, virtualPath, connectorItemId);
                                if (folder == null) {
                                    Logger.warning("ApplyFavoriteSyncSettingsTask", "Favorite folder failed. Folder " + connectorItemId + " does not exist.");
                                    cancel(true);
                                    return null;
                                }

                                ((FenbezaSession) getSession()).deleteFolderSynchronizationStatus(accessPointId, ((VfsFenbezaFolder) folder).getFolderId());
                                break;
                        }
                    } catch (final ConnectException e) {
                        lastException = e;
                    } catch (final HttpResponseException e) {
                        lastException = e;
                        return null;
                    }

                    // Apply settings locally.
                    virtualFileSystemManager.enableItemSync(getEndpointId(), accessPointId, virtualPath, connectorItemId);
                } else if (step == ApplyFavoriteSyncSettingsActionSteps.LaunchItemAdditionProcessing) {
                    // Process item addition locally.
                    switch (itemType) {
                        // Files of every type are looked up by path and queued as added files; a
                        // missing file cancels the task like the server steps do.
                        case FenbezaFile:
                        case RanFile:
                            final VfsRealItem file = itemFinder.findItemByPath(getEndpointId(), accessPointId, virtualPath, connectorItemId);
                            if (file == null) {
                                Logger.warning("ApplyFavoriteSyncSettingsTask", "Favorite file failed. File " + connectorItemId + " does not exist.");
                                cancel(true);
                                return null;
                            }

                            // Files and folders of every type are scheduled here, not only
                            // Fenbeza ones.
                            syncServiceHandler.queueFileAdded(getEndpointId(), file);
                            break;
                        case FenbezaFolder:
                        case RanFolder:
                        case SPFolder:
                            final VfsRealItem folder = itemFinder.findItemByName(getEndpointId(), accessPointId, virtualPath, connectorItemId);
                            if (folder == null) {
                                Logger.warning("ApplyFavoriteSyncSettingsTask", "Favorite folder failed. Folder " + connectorItemId + " does not exist.");
                                cancel(true);
                                return null;
                            }

                            // Folders are found by name and handed to the sync service for folder
                            // processing rather than being queued file by file.
                            syncServiceHandler.launchFolderProcessing(getEndpointId(), folder);
                            break;
                    }
                } else if (step == ApplyFavoriteSyncSettingsActionSteps.RemoveItemFromSyncQueue) {
                    // Remove item from synchronization queue.
                    removeFromSyncQueue();
                    // Space is trimmed right after the item leaves the sync queue.
                    syncStarter.trimToFreeSpace();
                }
            }

            // Refresh locations of the affected files.
            if (!isCancelled()) {
                // Location refresh runs only when no step cancelled the task; a File refreshes its
                // single location.
                if (this.item instanceof File) {
                    syncStarter.refreshLocation(((File) this.item).getLocation(), getEndpoint());
                } else if (this.item instanceof Folder && itemDetails.getRealItem() != null) {
                    // Go through all folder's children.
                    final VfsRealItem folderItem = itemDetails.getRealItem();
                    // Used as a FIFO (add at the tail, poll from the head), which gives a
                    // breadth-first walk: root A with subfolders B and C, where B holds D, is
                    // visited A, B, C, D.
                    final Deque<VfsRealItem> itemsQueue = new ArrayDeque<VfsRealItem>();
                    itemsQueue.add(folderItem);

                    // Cancellation is checked before each folder, so a cancel stops the walk
                    // between folders.
                    while (!itemsQueue.isEmpty() && !isCancelled()) {
                        // This local variable hides the item field for the rest of the loop body.
                        final VfsRealItem item = itemsQueue.poll();
                        // A null file or folder list is skipped, so a folder without loaded
                        // children ends that branch of the walk.
                        final List<? extends VfsRealItem> files = item.getVfsFiles();
                        if (files != null) {
                            for (final VfsRealItem file : files) {
                                syncStarter.refreshLocation(file.getLocation(), getEndpoint());
                            }
                        }

                        final List<? extends VfsRealItem> folders = item.getVfsFolders();
                        if (folders != null) {
                            itemsQueue.addAll(folders);
                        }
                    }
                }
            }
        } catch (final EndpointNotValidException e) {
            // An invalid endpoint from any step ends the run with a cancel; lastException keeps
            // whatever an earlier step set.
            Logger.warning("ApplyFavoriteSyncSettingsTask", "Favorite task failed. " + e.getMessage());
            cancel(true);
        }

        return null;
    }

    /**
     * Executed when task is cancelled.
     */
    @Override
    protected void onCancelled() {
        // Runs for every cancel, including the ones raised inside doInBackground for missing items
        // or a lost session.
        try {
            // Remove item from synchronization queue.
            removeFromSyncQueue();
        } catch (final EndpointNotValidException e) {
            // Failures here are only logged, since no listener callback follows a cancel.
            Logger.warning("ApplyFavoriteSyncSettingsTask", "Favorite task failed. " + e.getMessage());
        }
    }

    /**
     * Runs on the UI thread before doInBackground; getReason() is called on the returned error
     * without a null check.
     */
    @Override
    protected void onPreExecute() {
        // check synchronization error.
        SynchronizationException syncError = syncManager.getSynchronizationError();
        SynchronizationErrorReason reason = syncError.getReason();
        // Only AddToFavorites is blocked by a sync error, and None and SyncNoNetwork do not block
        // it; for example a SyncNoNetwork reason lets the action go on.
        if (action == ApplyFavoriteSyncSettingsAction.AddToFavorites &&
                reason != SynchronizationErrorReason.None &&
                reason != SynchronizationErrorReason.SyncNoNetwork) {
            // The listener hears about the failure here because the cancel that follows keeps
            // onPostExecute from running.
            listener.onActionFailed(item, syncError);
            cancel(true);
        } else {
            // The flag is set before any work: true for AddToFavorites and false for every other
            // action, including the synchronization ones.
            if (item instanceof VfsRealItem) {
                ((VfsRealItem) item).setFavorite(action == ApplyFavoriteSyncSettingsAction.AddToFavorites);
            }
        }
    }

    @Override
    protected void onPostExecute(final Void result) {
        // A ConnectException counts as success, matching doInBackground, which applied local
        // changes despite it.
        if (lastException != null && !(lastException instanceof ConnectException)) {
            // Reverting sets the opposite of what onPreExecute set: false after AddToFavorites,
            // true after any other action.
            if (item instanceof VfsRealItem) {
                    ((VfsRealItem)item).setFavorite(action != ApplyFavoriteSyncSettingsAction.AddToFavorites);
            }
            listener.onActionFailed(item, lastException);
        } else {
            // Reported when no exception was kept, when only a connection error was kept, or when
            // the action had no plan.
            listener.onActionCompleted(getEndpointId(), action);
        }
    }

    /**
     * Apply synchronization condition to all children.
     *
     * @param accessPointId AccessPointId.
     * @param virtualPath   Virtual path.
     * @param itemName      Item name.
     * @param condition     Synchronization condition.
     */
    private void applyConditionToChildren(final long accessPointId, final String virtualPath, final String itemName,
                                          final VfsItemSynchronizationSettings.SynchronizationCondition condition)
            throws EndpointNotValidException {
        // Every stored conditional entry for the access point is loaded and filtered by path
        // below, so the nested loops cost the square of the entry count.
        final List<VirtualFileSystemManager.ConditionalItemKey> itemsConditions = vfsSettingsStore.listChildren(
                getEndpointId(), accessPointId
        );
        // The folder's full path is the prefix that marks an entry as one of its descendants.
        final String basePath = VirtualPathHelper.combinePath(virtualPath, itemName,
                endpointManager.getEndpoint(getEndpointId()).getPathType());
        // An entry counts as a descendant when its full path starts with basePath and is not equal
        // to it; the test is a plain string prefix.
        for (int i = 0; i < itemsConditions.size(); i++) {
            if (VirtualPathHelper.combinePath(itemsConditions.get(i).getVirtualPath(),
                    itemsConditions.get(i).getName(), endpointManager.getEndpoint(getEndpointId()).getPathType()).startsWith(basePath) &&
                    !VirtualPathHelper.combinePath(itemsConditions.get(i).getVirtualPath(),
                            itemsConditions.get(i).getName(), endpointManager.getEndpoint(getEndpointId()).getPathType()).equals(basePath)) {
                // We have found item which has base path as prefix. Now we need to check that there is
                // no item with corresponding item path prefix which virtual path is more similar to base.
                boolean found = false;
                // Any other entry whose path is a prefix of entry i's path, except the base
                // itself, sets found; for base /a/b, entry /a/b/c/d is skipped when /a/b/c is also
                // stored, while /a/b/c is kept.
                for (int j = 0; j < itemsConditions.size(); j++) {
                    if (i != j && VirtualPathHelper.combinePath(itemsConditions.get(i).getVirtualPath(),
                            itemsConditions.get(i).getName(), endpointManager.getEndpoint(getEndpointId()).getPathType())
                            .startsWith(VirtualPathHelper.combinePath(itemsConditions.get(j).getVirtualPath(),
                                    itemsConditions.get(j).getName(), endpointManager.getEndpoint(getEndpointId()).getPathType()))
                            && !VirtualPathHelper.combinePath(itemsConditions.get(j).getVirtualPath(),
                            itemsConditions.get(j).getName(), endpointManager.getEndpoint(getEndpointId()).getPathType()).equals(basePath)) {
                        found = true;
                        break;
                    }
                }

                // Check results. If item is not found and its condition is the same that we are going to set then
                // its own synchronization settings are removed.
                if (!found && condition == itemsConditions.get(i).getCondition()) {
                    virtualFileSystemManager.enableItemSync(getEndpointId(), itemsConditions.get(i).getAccessPointId(),
                            itemsConditions.get(i).getVirtualPath(), itemsConditions.get(i).getName());
                }
            }
        }
    }

    /**
     * Apply synchronization condition to arbitrary item from folder.
     *
     * @param accessPointId AccessPointId.
     * @param virtualPath   Virtual path.
     * @param itemName      Item name.
     */
    private void applySettingsToChildren(final long accessPointId, final String virtualPath, final String itemName)
            throws EndpointNotValidException {
        // The folder's stored settings are read once and the same condition is copied to every
        // selected descendant, so they must still exist when this runs.
        final VfsItemSynchronizationSettings synchronizationSettings = vfsSettingsStore.getSynchronizationSettings(
                getEndpointId(), accessPointId, virtualPath, itemName
        );

        // Offline items and root items are merged into one list; addAll changes the list returned
        // by getOfflineItems.
        final List<VfsRealItem> items = itemFinder.getOfflineItems(getEndpointId());
        items.addAll(itemFinder.getRootItems(getEndpointId()));

        // The folder's full path serves as the prefix that selects its descendants among the
        // merged items.
        final String basePath = VirtualPathHelper.combinePath(virtualPath, itemName,
                endpointManager.getEndpoint(getEndpointId()).getPathType());
        for (int i = 0; i < items.size(); i++) {
            final String itemPath = VirtualPathHelper.combinePath(
                    items.get(i).getVirtualPath(),
                    items.get(i).getName(),
                    endpointManager.getEndpoint(getEndpointId()).getPathType());
            // Same strict string-prefix test as in applyConditionToChildren, here over the merged
            // item list.
            if (itemPath.startsWith(basePath) && !itemPath.equals(basePath)) {
                // We have found item which has base path as prefix. Now we need to check that there is
                // no item with corresponding item path prefix which virtual path is more similar to base.
                boolean found = false;
                for (int j = 0; j < items.size(); j++) {
                    final String basePath2 = VirtualPathHelper.combinePath(
                            items.get(j).getVirtualPath(),
                            items.get(j).getName(),
                            endpointManager.getEndpoint(getEndpointId()).getPathType());
                    // A descendant that has another item (other than the base) whose path is a
                    // prefix of its own is skipped; for base /a, item /a/b/c is skipped when /a/b
                    // is in the list, and /a/b itself gets the settings.
                    if (i != j && itemPath.startsWith(basePath2) && !basePath2.equals(basePath)) {
                        found = true;
                        break;
                    }
                }

                // Check results. If item is not found then create synchronization settings for this item.
                if (!found) {
                    // Each selected item gets the folder's condition as its own stored setting, so
                    // it keeps that condition after the folder's settings are cleared.
                    virtualFileSystemManager.saveSyncCondition(getEndpointId(), items.get(i).getAccessPointId(), items.get(i).getVirtualPath(),
                            items.get(i).getName(), synchronizationSettings.getSynchronizationCondition());
                }
            }
        }
    }

    /**
     * Synchronization manager callback interface. Used to pass synchronization results to the UI.
     */
    public interface FavoriteActionListener {

        /**
         * Favorite action performed successfully,
         *
         * @param action Action which was performed.
         *               Invoked on UI thread.
         */
        void onActionCompleted(final int endpointId, final ApplyFavoriteSyncSettingsAction action);

        /**
         * Favorite action failed.
         *
         * @param item   Item on which action was performed.
         * @param reason Error reason.
         *               Invoked on UI thread.
         */
        void onActionFailed(final VfsItem item, final Exception reason);
    }

    /**
     * Favorite action which should be applied.
     */
    public enum ApplyFavoriteSyncSettingsAction {
        /**
         * Add item to favorites.
         */
        AddToFavorites,
        /**
         * Remove item from favorites.
         */
        RemoveFromFavorites,
        /**
         * Exclude item from synchronization.
         */
        DisableSynchronization,
        /**
         * Include item into synchronization.
         */
        EnableSynchronization,
        /**
         * Include item into synchronization which works on any network type.
         */
        EnableSynchronizationOnWifiAndCellular,
        /**
         * Include item into synchronization which works only on Wi-Fi.
         */
        EnableSynchronizationOnWifiOnly
    }

    /**
     * Steps which should be performed during this action.
     */
    public enum ApplyFavoriteSyncSettingsActionSteps {
        /**
         * Delete inclusion from server.
         */
        DeleteInclusion,
        /**
         * Create exclusion on server.
         */
        CreateExclusion,
        /**
         * Delete exclusion from server.
         */
        DeleteExclusion,
        /**
         * Set inclusion on wifi and cellular.
         */
        SetInclusionOnWifiAndCellular,
        /**
         * Set inclusion on wifi only.
         */
        SetInclusionOnWifiOnly,
        /**
         * Mark item as favorite locally.
         */
        MarkAsFavorite,
        /**
         * Mark item as non-favorite locally.
         */
        MarkAsNotFavorite,
        /**
         * Schedule item for synchronization locally.
         */
        LaunchItemAdditionProcessing,
        /**
         * Remove item from synchronization queue.
         */
        RemoveItemFromSyncQueue
    }
}
