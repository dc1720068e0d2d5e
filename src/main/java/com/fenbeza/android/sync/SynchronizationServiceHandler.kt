/*
 * Turns synchronization triggers into scheduled work and, when that work runs, into download,
 * upload and delete actions on actionsQueue. The launch and queue methods check that sync is not
 * Disabled, pack one request into a WorkManager Data map under the DATA_ keys and pass it to
 * stoppableWorkScheduler; handleWork reads the keys back and picks one processing path. Server
 * sync events and local file-system events meet in processChanges: FileSystemAnalyzer turns the
 * resolved items into a FileSystemChangesSet, each server event claims the local change for its
 * item, and the changes left over become uploads or deletions. Both the claimed and the remaining
 * local changes are then recorded in the database through updateLocalFileInfo. Most methods
 * re-check isSyncEnabled, so switching sync to Disabled stops processing between items.
 */
package com.fenbeza.android.sync

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import androidx.work.workDataOf
import com.google.gson.reflect.TypeToken
import com.fenbeza.android.NotInitializedException
import com.fenbeza.android.activities.helpers.VfsItemActions
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.endpoints.FenbezaSession
import com.fenbeza.android.jobs.StoppableWorkScheduler
import com.fenbeza.android.log.Logger
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.LocalFileManager
import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository
import com.fenbeza.android.sync.filesystem.VfsStorageManager
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager
import com.fenbeza.android.sync.filesystem.VirtualPathHelper
import com.fenbeza.android.sync.filesystem.models.FsEvent
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.sync.filesystem.models.VfsSyncItem
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFile
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFolder
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaEncryptedFile
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder
import com.fenbeza.android.sync.interfaces.SynchronizationAction
import com.fenbeza.android.utils.Preconditions
import com.fenbeza.android.utils.json.Serializer
import com.fenbeza.android.webapi.models.File
import com.fenbeza.android.webapi.models.FileFolderLocation
import com.fenbeza.android.webapi.models.Folder
import com.fenbeza.android.webapi.models.SyncEvent
import com.fenbeza.android.webapi.models.SyncEventCreator
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFolder
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType
import com.fenbeza.android.webapi.models.syncp.SyncEventsList
import com.fenbeza.android.webapi.models.syncp.FenbezaFolder
import cz.msebera.android.httpclient.client.HttpResponseException
import java.io.FileNotFoundException
import java.net.ConnectException
import java.util.UUID

/**
 * Receives every collaborator through the constructor and holds no var fields, so progress lives
 * in the repository, the databases, actionsQueue and the scheduler. filesFoldersDatabaseManager
 * and foldersManager have the same type; handleWork uses foldersManager for the new-folder lookup
 * and filesFoldersDatabaseManager everywhere else. The SynchronizationManager comes through
 * dagger.Lazy and is fetched with get() on each status check or error report, so it is not created
 * until first used.
 */
class SynchronizationServiceHandler(
    private val context: Context,
    private val endpointManager: EndpointManager,
    private val actionsQueue: ActionsQueue,
    private val vfsManager: VirtualFileSystemManager,
    private val filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
    private val repository: VfsDatabaseRepository,
    private val accessPointsDatabaseManager: AccessPointManager,
    private val synchronizationManagerLazy: dagger.Lazy<com.fenbeza.android.sync.SynchronizationManager>,
    private val synchronizationSettingsManager: VfsStorageManager,
    private val syncpointsRefresher: AccessPointSyncManager,
    private val localPathsHelper: LocalFileManager,
    private val tempDecryptedStorage: LocalFileManager.TemporaryFileManager,
    private val plainJsonParser: Serializer,
    private val customJsonParser: Serializer,
    private val syncEventFactory: SyncEventCreator,

    private val foldersManager: FilesFoldersDatabaseManager,
    private val androidSynchronizationActionFactory: SynchronizationActionFactory,
    private val stoppableWorkScheduler: StoppableWorkScheduler<com.fenbeza.android.sync.SynchronizationService>
) {
    /**
     * Built once from the file/folder and access-point managers; processSyncEvents and
     * processFsEvent both call analyzeChanges on it to get the FileSystemChangesSet for a
     * syncpoint and a list of changed items, which processChanges then consumes.
     */
    private val analyzer: FileSystemAnalyzer = FileSystemAnalyzer(filesFoldersDatabaseManager, accessPointsDatabaseManager)


    /**
     * Entry point for DATA_FOLDER work after handleWork has re-read the folder from the database.
     * processFolder returns false when no download was queued anywhere in the folder tree or the
     * item is not an eligible Folder; then an action from createEmptyAction is queued for the
     * folder instead, so the folder still produces one queue entry. ConnectException and
     * HttpResponseException are reported to onSyncError and not rethrown; any other exception
     * reaches handleWork's handlers.
     */
    private fun processItem(endpointId: Int, vfsItem: VfsRealItem) {
        if (!isSyncEnabled()) {
            Logger.debug(TAG, "Processing a sync event, but processing is not enabled.")
            return
        }

        try {
            // Example: a folder whose two files are uncached and have settings queues two
            // downloads, processFolder returns true and no empty action follows; a folder whose
            // files are all cached and whose subfolders queue nothing returns false and gets the
            // empty action.
            if (!processFolder(endpointId, vfsItem)) {
                actionsQueue.enqueue(androidSynchronizationActionFactory.createEmptyAction(vfsItem))
            }
        } catch (ex: ConnectException) {
            synchronizationManagerLazy.get().onSyncError()
        } catch (ex: HttpResponseException) {
            synchronizationManagerLazy.get().onSyncError()
        }
    }

    /**
     * Walks an eligible folder tree depth-first and returns true when a download was queued for at
     * least one file in this folder or any subfolder. Only Folder instances that are not deleted,
     * have synchronizationSettings and are not excluded are walked; anything else returns false
     * without touching the repository. The folder's own repository entry is removed after its
     * files are queued, while each subfolder is stored just before it is processed, so a subfolder
     * whose processing is cut short stays in the list that launchUnsyncedFoldersProcessing
     * replays.
     */
    private fun processFolder(endpointId: Int, vfsItem: VfsRealItem): Boolean {
        if (!isSyncEnabled()) {
            return false
        }

        var result = false

        if (vfsItem is Folder) {
            if (!vfsItem.isDeleted
                && vfsItem.synchronizationSettings != null
                && !vfsItem.isExcludedFromSynchronization
            ) {
                // Writes the folder's current state through vfsManager before the content check
                // and refresh below.
                vfsManager.updateFolder(endpointId, vfsItem, false)

                // A server refresh happens only when the folder's content is not yet known;
                // folders already listed skip the round trip.
                if (!vfsItem.isContentKnown) {
                    vfsManager.refreshFolder(endpointId, vfsItem)
                }

                // Reloads vfsFiles and vfsFolders from the database, so the lists read below
                // reflect any refresh done above.
                vfsItem.updateContentFromDb(endpointId)
                val files = vfsItem.vfsFiles
                val addedFiles = queueSyncActions(endpointId, files)
                val location = vfsItem.location
                // The folder leaves the pending repository only after its files have been handed
                // to queueSyncActions.
                repository.deleteFolderLocation(location)
                var hasChangedFolders = false

                for (innerFolder in vfsItem.vfsFolders) {
                    // Stored before recursing; the recursive call deletes the entry again once
                    // that subfolder's files have been queued.
                    repository.storeFolder(innerFolder)

                    if (processFolder(endpointId, innerFolder)) {
                        hasChangedFolders = true
                    }
                }

                // Example: no new download at this level but one subfolder that queued one gives
                // false || true = true.
                result = addedFiles || hasChangedFolders
            }
        }

        return result
    }



    /**
     * Handles single-file work from queueFileAdded. The deserialized item is cast to File and used
     * only as a lookup key for findFile; the database copy that comes back is what gets queued, so
     * its stored settings and cached flag decide whether queueSyncActions builds a download. No
     * match queues nothing.
     */
    private fun processFile(endpointId: Int, vfsItem: VfsRealItem) {
        if (!isSyncEnabled()) {
            Logger.debug(TAG, "Processing a sync event, but processing is not enabled.")
            return
        }

        //Get the reactivated item from the database.
        val reactivatedFile: VfsRealItem? = filesFoldersDatabaseManager.findFile(endpointId, vfsItem as File)
        if (reactivatedFile != null) {
            queueSyncEvent(endpointId, reactivatedFile)
        }
    }

    /**
     * Any SynchronizationManager status other than Disabled counts as enabled. The manager is
     * fetched through the Lazy on every call, so a status change is seen by the next check.
     */
    private fun isSyncEnabled(): Boolean {
        val synchronizationManager = synchronizationManagerLazy.get()
        return synchronizationManager.status != SynchronizationManager.SynchronizationStatus.Disabled
    }

    /**
     * Reads back the FsEvent JSON that queueFsEvent wrote under DATA_FS_EVENT, using the same
     * plainJsonParser.
     */
    private fun parseFsEvent(data: Data): FsEvent {
        return plainJsonParser.fromJson(data.getString(DATA_FS_EVENT), FsEvent::class.java) as FsEvent
    }

    /**
     * Schedules processing of one folder. The folder is stored in the repository before the work
     * is enqueued, so it stays listed for launchUnsyncedFoldersProcessing until processFolder
     * deletes its location. The Data carries only the serialized location and the endpoint id;
     * handleWork looks the folder up again by that location, so the item processed is the database
     * copy at run time.
     */
    fun launchFolderProcessing(endpointId: Int, vfsFolder: VfsRealItem) {
        if (!isSyncEnabled()) {
            Logger.debug(TAG, "Launching another sync event, but processing is not enabled.")
            return
        }

        Logger.debug(TAG, "Launching folder item addition processing: $vfsFolder")

        val data = workDataOf(
            DATA_FOLDER to plainJsonParser.serialize(vfsFolder.location),
            DATA_ENDPOINT_ID to endpointId
        )

        repository.storeFolder(vfsFolder)
        stoppableWorkScheduler.enqueue(data)
    }

    /**
     * Schedules sync for a folder identified by its access point id, virtual path and name, plus a
     * second access point id in folderAccessPointId. handleWork finds the folder by the new values
     * and passes folderAccessPointId to buildSyncEventsForFolder, where it becomes the id of the
     * SyncEventsList. Nothing is written to the repository here, unlike launchFolderProcessing.
     */
    fun launchNewFolder(endpointId: Int, folderAccessPointId: Long, newVfsFolder: VfsRealItem) {
        if (!isSyncEnabled()) {
            Logger.debug(TAG, "Launching another sync event, but processing is not enabled.")
            return
        }

        val data = workDataOf(
            DATA_ENDPOINT_ID to endpointId,
            DATA_FOLDER_OLD_ACCESS_POINT_ID to folderAccessPointId,
            DATA_NEW_FOLDER_ACCESS_POINT_ID to newVfsFolder.accessPointId,
            DATA_NEW_FOLDER_VIRTUAL_PATH to newVfsFolder.virtualPath,
            DATA_NEW_FOLDER_NAME to newVfsFolder.name
        )

        stoppableWorkScheduler.enqueue(data)
    }

    /**
     * Reads back a VfsFenbezaFile written by queueFileAdded under DATA_FILE_FENBEZA; the plain
     * parser is used on both sides.
     */
    private fun parseFenbezaFile(data: Data): VfsFenbezaFile {
        return plainJsonParser.fromJson(data.getString(DATA_FILE_FENBEZA), VfsFenbezaFile::class.java) as VfsFenbezaFile
    }

    /**
     * Wraps one item in a list for queueSyncActions; the Boolean that call returns is ignored
     * here.
     */
    private fun queueSyncEvent(endpointId: Int, vfsItem: VfsRealItem) {
        if (!isSyncEnabled()) {
            return
        }

        queueSyncActions(endpointId, listOf(vfsItem))
    }

    /**
     * Runs one server event list end to end: resolveSyncEvents maps events to database items, the
     * analyzer computes local changes for those items under syncEvents.syncpointId, and
     * processChanges applies both. A local broadcast with the list as extra follows even when
     * processChanges returned early because sync became Disabled; only the check at the top
     * suppresses it.
     */
    private fun processSyncEvents(endpointId: Int, syncEvents: SyncEventsList) {
        if (!isSyncEnabled()) {
            Logger.debug(TAG, "Processing a sync event, but processing is not enabled.")
            return
        }

        // The order matters: the analyzer needs the resolved items, and processChanges needs both
        // the events and the local changes so each event can claim the change for its own item.
        val changedItems = resolveSyncEvents(endpointId, syncEvents)
        val localChanges = analyzer.analyzeChanges(endpointId, syncEvents.syncpointId, changedItems)
        processChanges(endpointId, syncEvents, localChanges)

        // LocalBroadcastManager delivers this inside the app process only. fetchSyncpointEvents
        // sends the same action without the extra when it obtained no event list.
        val intent = Intent(ACTION_SYNC_EVENTS_PROCESSED)
        intent.putExtra(EXTRA_PROCESSED_SYNC_EVENTS_LIST, syncEvents)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Builds synthetic sync events for a folder's files and feeds them through processSyncEvents
     * as if the server had sent them. Only files that have synchronizationSettings, are not cached
     * and are not excluded get an event, made by syncEventFactory from the endpoint and the file.
     * Example: four files, one cached and one excluded, give a two-event list. An empty list skips
     * processing, so no broadcast is sent. There is no isSyncEnabled check here; processSyncEvents
     * makes it.
     */
    private fun buildSyncEventsForFolder(endpointId: Int, fsEventsListId: Long, vfsFolder: VfsRealItem) {
        val syncEventsList = SyncEventsList(fsEventsListId)

        for (vfsFile in vfsFolder.vfsFiles) {
            if (vfsFile.synchronizationSettings != null
                && !vfsFile.isCached
                && !vfsFile.isExcludedFromSynchronization) {
                syncEventsList.add(syncEventFactory.create(
                    endpointManager.getEndpoint(endpointId),
                    vfsFile
                ))
            }
        }

        if (!syncEventsList.isEmpty()) {
            processSyncEvents(endpointId, syncEventsList)
        }
    }

    /**
     * Schedules a poll of the server events for one syncpoint; handleWork routes DATA_SYNCPOINT_ID
     * to fetchSyncpointEvents.
     */
    fun launchSyncpoint(endpointId: Int, syncpointId: Long) {
        if (!isSyncEnabled()) {
            Logger.debug(TAG, "Launching another sync event, but processing is not enabled.")
            return
        }

        val data = workDataOf(
            DATA_SYNCPOINT_ID to syncpointId,
            DATA_ENDPOINT_ID to endpointId
        )

        stoppableWorkScheduler.enqueue(data)
    }

    /**
     * Fetches and processes the server events for a syncpoint since its last check, then advances
     * the stored check time. An id that is not an access point is tried as a subfolder and
     * replaced by its parentSyncpointId, so the rest of the method, including the check-time
     * update, works on the parent. Both early returns inside the try block, and both caught
     * connection and HTTP errors, still reach the finally block, which sends the processed
     * broadcast without extras whenever no event list was obtained.
     */
    private fun fetchSyncpointEvents(endpointId: Int, initialSyncpointId: Long) {
        var syncpointId = initialSyncpointId

        //Resolve the location of the provided syncpoint.
        var accessPoint = accessPointsDatabaseManager.getAccessPoint(
            endpointId, syncpointId
        )

        // Fallback lookup: the id may name a subfolder record; its parentSyncpointId is then used
        // for the access point lookup and for the later updateLastCheckTime call.
        if (accessPoint == null) {
            val mainSyncpoint = accessPointsDatabaseManager.getSubFolder(
                endpointId, syncpointId
            )

            if (mainSyncpoint != null) {
                syncpointId = mainSyncpoint.parentSyncpointId

                accessPoint = accessPointsDatabaseManager.getAccessPoint(
                    endpointId, syncpointId
                )
            }
        }

        var events: SyncEventsList? = null

        try {
            // Checked inside the try so that the finally block still broadcasts for an unknown
            // syncpoint.
            if (accessPoint == null) {
                Logger.error(TAG, "Received wrong syncpoint Id: $syncpointId. Could not initialize sync cycle.")
                return
            }

            val lastCheck = accessPoint.lastCheckTime

            // A negative lastCheckTime aborts the cycle without changing the stored time.
            if (lastCheck < 0) {
                Logger.error(TAG, "lastCheck is not set correctly for syncpointId:$syncpointId")
                return
            }

            Logger.debug(TAG, "lastCheck:$lastCheck")

            //Launch syncpoint events processing.
            val session = endpointManager.getEndpoint(endpointId).session as FenbezaSession
            events = session.getSyncEvents(endpointId, syncpointId, lastCheck + 1000)

            if (events == null) {
                Logger.debug(TAG, "No new events!")
            }
        } catch (ex: ConnectException) {
            // Network and HTTP failures are logged and reported through onSyncError; events stays
            // null, so the finally block broadcasts and the method returns before processing.
            Logger.error(TAG, "Exception: $ex")
            synchronizationManagerLazy.get().onSyncError()
        } catch (ex: HttpResponseException) {
            Logger.error(TAG, "Exception: $ex")
            synchronizationManagerLazy.get().onSyncError()
        } finally {
            // Sent only when no list was obtained; a non-null list is broadcast with its contents
            // by processSyncEvents instead.
            if (events == null) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(ACTION_SYNC_EVENTS_PROCESSED))
            }
        }
        // After this check events is non-null, so the calls below use it without further null
        // checks.
        if (events == null) return
        processSyncEvents(endpointId, events)

        // The check time advances only after processSyncEvents has returned; if processing throws,
        // the stored time is unchanged and the next poll asks for the same window again. The new
        // value is the list's modificationTime, not the local clock.
        val changedSuccessfully = accessPointsDatabaseManager.updateLastCheckTime(
            endpointId, syncpointId, events.modificationTime
        )

        if (changedSuccessfully) {
            Logger.debug(TAG, "Update to new check time:" + events.modificationTime)
        } else {
            Logger.error(TAG, "Unable to update to new check time:" + events.modificationTime)
        }
    }

    /**
     * Schedules processing of a server event list. Every event must share the first event's
     * accessPointId, otherwise require throws IllegalArgumentException before anything is
     * enqueued; this matches processChanges loading excluded paths once per list. The list is
     * serialized with plainJsonParser for isFenbeza endpoints and customJsonParser otherwise, and
     * parseSyncEvents makes the same choice when reading it back.
     */
    fun queueSyncEvents(endpointId: Int, syncEvents: SyncEventsList?) {
        if (!isSyncEnabled()) {
            Logger.debug(TAG, "Launching another sync event, but processing is not enabled.")
            return
        }

        // Null and empty lists are ignored without scheduling work.
        if (syncEvents == null || syncEvents.size == 0) {
            return
        }

        // Example: events with accessPointIds 7, 7 and 9 pass the first two checks and fail the
        // third with IllegalArgumentException.
        val syncpointId = syncEvents[0].accessPointId

        for (syncEvent in syncEvents) {
            require(syncpointId == syncEvent.accessPointId)
        }

        val data = Data.Builder()

        if (endpointManager.getEndpoint(endpointId).isFenbeza) {
            // Serialized as a plain ArrayList, so the list's syncpointId is not part of this JSON
            // and travels under its own key below.
            data.putString(DATA_SYNC_EVENTS_LIST, plainJsonParser.serialize(syncEvents, ArrayList::class.java))
        } else {
            data.putString(DATA_SYNC_EVENTS_LIST, customJsonParser.serialize(syncEvents, ArrayList::class.java))
        }

        // The list's own syncpointId is stored, not the accessPointId read from the first event;
        // handleWork reads a missing value as -1 and rejects it through requireNonNegative.
        data.putLong(DATA_SYNC_EVENTS_SYNCPOINT, syncEvents.syncpointId)
            .putInt(DATA_ENDPOINT_ID, endpointId)

        stoppableWorkScheduler.enqueue(data.build())
    }

    /**
     * Schedules one local file-system event; a null event is ignored. The endpoint id is taken
     * from the event itself.
     */
    fun queueFsEvent(event: FsEvent?) {
        if (!isSyncEnabled()) {
            Logger.debug(TAG, "Launching another sync event, but processing is not enabled.")
            return
        }
        if (event != null) {
            stoppableWorkScheduler.enqueue(workDataOf(
                DATA_FS_EVENT to plainJsonParser.serialize(event),
                DATA_ENDPOINT_ID to event.endpointId
            ))
        }
    }

    /**
     * Applies one local file-system event. resolveFsEventItems gives zero or one item; with none,
     * nothing is analyzed. processChanges gets null events, so only its pass over leftover local
     * changes and the database update run.
     */
    private fun processFsEvent(endpointId: Int, fsEvent: FsEvent) {
        if (!isSyncEnabled()) {
            Logger.debug(TAG, "Processing a sync event, but processing is not enabled.")
            return
        }

        val changedItems = resolveFsEventItems(endpointId, fsEvent)

        if (changedItems.isEmpty()) {
            return
        }

        val localChanges =
            analyzer.analyzeChanges(endpointId, fsEvent.syncpointId, changedItems)

        processChanges(endpointId, null, localChanges)
    }

    /**
     * Schedules handling of one file. The key and parser depend on the item type, and handleWork
     * accepts the VfsFenbezaFile key only for isFenbeza endpoints and the VfsSPFile key only for
     * the others; a key that does not match the endpoint kind falls through every branch and does
     * nothing.
     */
    fun queueFileAdded(endpointId: Int, vfsFile: VfsRealItem) {
        if (!isSyncEnabled()) {
            Logger.debug(TAG, "Launching another sync event, but processing is not enabled.")
            return
        }

        val data = Data.Builder()

        // Items that are neither VfsFenbezaFile nor VfsSPFile queue work with only the
        // endpoint id, and handleWork then does nothing with it.
        if (vfsFile is VfsFenbezaFile) {
            data.putString(DATA_FILE_FENBEZA, plainJsonParser.serialize(vfsFile))
        } else if (vfsFile is VfsSPFile) {
            data.putString(DATA_FILE_SHAREPOINT, customJsonParser.serialize(vfsFile))
        }

        data.putInt(DATA_ENDPOINT_ID, endpointId)

        stoppableWorkScheduler.enqueue(data.build())
    }

    /**
     * Maps each server event to its database item. File and folder events look the item up by
     * access point, virtual path and name; any other event type looks up the access point's root
     * path with an empty name. Events with no database record are dropped: three events of which
     * one has no record give a two-item list. A null list gives an empty list, and sync turning
     * Disabled mid-loop returns the items collected so far.
     */
    private fun resolveSyncEvents(endpointId: Int, events: SyncEventsList?): List<VfsRealItem> {
        var changedItems: MutableList<VfsRealItem>

        if (events != null) {
            changedItems = ArrayList()

            for (event in events) {
                if (!isSyncEnabled()) {
                    Logger.debug(TAG, "Processing a sync event, but processing is not enabled.")
                    return changedItems
                }

                val vfsItem: VfsRealItem?

                if (event.type.isFileAction()) {
                    vfsItem = filesFoldersDatabaseManager.findItemByPath(
                        endpointId, event.accessPointId, event.virtualPath, event.name
                    )
                } else if (event.type.isFolderAction()) {
                    vfsItem = filesFoldersDatabaseManager.findItemByPath(
                        endpointId, event.accessPointId, event.virtualPath, event.name
                    )
                } else /*refresh case*/ {
                    // The root path is derived from the endpoint's pathType through
                    // VirtualPathHelper.
                    vfsItem = filesFoldersDatabaseManager.findItemByPath(
                        endpointId,
                        event.accessPointId,
                        VirtualPathHelper.getRootPath(
                            endpointManager.getEndpoint(endpointId).pathType
                        ),
                        ""
                    )
                }

                if (vfsItem != null) {
                    changedItems.add(vfsItem)
                }
            }
        } else {
            changedItems = ArrayList()
        }

        return changedItems
    }

    /**
     * Replays every folder still held in the repository through launchFolderProcessing, which
     * stores it again and schedules work for the folder's own endpointId. No sync check is made
     * here; each launchFolderProcessing call makes its own and schedules nothing when sync is
     * Disabled.
     */
    fun launchUnsyncedFoldersProcessing() {
        val unsyncedFolders = repository.getAllItems()
        Logger.debug(TAG, "Launch unsynced folders processing. " +
                "Amount of folders to process: ${unsyncedFolders.size}")

        for (vfsFolder in unsyncedFolders) {
            launchFolderProcessing(vfsFolder.endpointId, vfsFolder)
        }
    }

    /**
     * Passes the callback to stoppableWorkScheduler.runOrQueue and returns its result unchanged.
     */
    fun enqueueWork(callback: () -> Unit): Boolean {
        return stoppableWorkScheduler.runOrQueue(callback)
    }

    /**
     * Returns the result of stoppableWorkScheduler.tryDisable() unchanged.
     */
    fun hasPendingWork(): Boolean {
        return stoppableWorkScheduler.tryDisable()
    }

    /**
     * Runs one scheduled work item when the scheduler allows it for workId. After the sync and
     * endpoint checks, the new-folder keys are handled first and on their own; then at most one
     * branch of the chain runs, in this order: syncpoint poll, server event list, local
     * file-system event, VfsFenbezaFile, VfsSPFile, folder. EndpointNotValidException is logged;
     * NullPointerException is logged and rethrown only while endpointManager reports sync enabled;
     * NotInitializedException is logged only then. Any other exception leaves this method.
     */
    fun handleWork(data: Data, workId: UUID) {
        stoppableWorkScheduler.runIfEnabled(workId) {
            try {
                Logger.debug(SynchronizationServiceHandler.TAG, "Handled sync data: $data")

                if (!isSyncEnabled()) {
                    Logger.debug(
                        SynchronizationServiceHandler.TAG,
                        "Handled sync intent, but processing is not enabled."
                    )
                    return@runIfEnabled
                }

                // 0 is the getInt default, so a missing key and a stored endpoint id of 0 are
                // treated alike and the work is dropped.
                val endpointId = data.getInt(DATA_ENDPOINT_ID, 0)
                if (endpointId == 0) {
                    Logger.error(
                        SynchronizationServiceHandler.TAG,
                        "ACTION_ENDPOINT_ID extra is missing from synchronization data!"
                    )
                    return@runIfEnabled
                }
                val isFenbeza = endpointManager.getEndpoint(endpointId).isFenbeza

                // keyValueMap is used for presence checks because the typed getters return
                // defaults for missing keys and cannot tell absence from a stored default.
                val existingData = data.keyValueMap

                if (existingData.containsKey(DATA_FOLDER_OLD_ACCESS_POINT_ID)) {
                    // Data from launchNewFolder. Missing long values read as -1 and missing
                    // strings as null before the lookup.
                    val oldFolderSyncpointId = data.getLong(DATA_FOLDER_OLD_ACCESS_POINT_ID, -1)
                    val folderSyncpointId = data.getLong(DATA_NEW_FOLDER_ACCESS_POINT_ID, -1)
                    val folderPath = data.getString(DATA_NEW_FOLDER_VIRTUAL_PATH)
                    val folderName = data.getString(DATA_NEW_FOLDER_NAME)


                    val vfsFolder = foldersManager.findItemByPath(
                        endpointId,
                        folderSyncpointId,
                        folderPath,
                        folderName
                    )

                    // The folder may have been removed since the work was queued; returning here
                    // also skips the chain below.
                    if (vfsFolder == null) {
                        Logger.debug(
                            SynchronizationServiceHandler.TAG,
                            "attempt to sync folder= $folderName , but it appears the folder is deleted and no longer available in the db."
                        )
                        return@runIfEnabled
                    }

                    // The old access point id becomes the id of the synthetic event list.
                    buildSyncEventsForFolder(endpointId, oldFolderSyncpointId, vfsFolder)
                }
                // Each launch method writes one key group, so normally one branch matches; if
                // several keys were present, the first in this order would win.
                if (existingData.containsKey(DATA_SYNCPOINT_ID)) {
                    //Obtain the syncpoint data only
                    val syncpointId = data.getLong(DATA_SYNCPOINT_ID, -1)
                    fetchSyncpointEvents(endpointId, syncpointId)
                } else if (existingData.containsKey(DATA_SYNC_EVENTS_LIST)) {
                    val syncEventsSyncpointId = data.getLong(DATA_SYNC_EVENTS_SYNCPOINT, -1)
                    // A missing DATA_SYNC_EVENTS_SYNCPOINT reads as -1 and is rejected here before
                    // any parsing.
                    Preconditions.requireNonNegative(syncEventsSyncpointId)

                    // The events were serialized as a plain ArrayList, so the list's syncpointId
                    // is restored here from its separate key.
                    val syncEvents = SyncEventsList(syncEventsSyncpointId)
                    syncEvents.addAll(
                        parseSyncEvents(data, isFenbeza)
                    )

                    processSyncEvents(endpointId, syncEvents)
                } else if (existingData.containsKey(DATA_FS_EVENT)) {
                    val event = parseFsEvent(data)
                    processFsEvent(endpointId, event)
                } else if (existingData.containsKey(DATA_FILE_FENBEZA)
                    && isFenbeza
                ) {
                    // The isFenbeza condition above means this key is read only on an isFenbeza
                    // endpoint, matching the parser used in queueFileAdded.
                    val fenbezaFile = parseFenbezaFile(data)
                    processFile(endpointId, fenbezaFile)
                } else if (existingData.containsKey(DATA_FILE_SHAREPOINT)
                    && !isFenbeza
                ) {
                    val sharePointFile = parseSharePointFile(data)
                    processFile(endpointId, sharePointFile)
                } else if (existingData.containsKey(DATA_FOLDER)) {
                    // The location is always parsed with plainJsonParser, as
                    // launchFolderProcessing wrote it; the lookup uses the endpointId stored in
                    // the location rather than the work's endpoint id.
                    val folderPlaceholder =  plainJsonParser.fromJson(data.getString(DATA_FOLDER), FileFolderLocation::class.java) as FileFolderLocation

                    val vfsFolder = filesFoldersDatabaseManager.findItemByPath(
                        folderPlaceholder.endpointId,
                        folderPlaceholder.accessPointId,
                        folderPlaceholder.virtualPath,
                        folderPlaceholder.name
                    )

                    // && binds tighter than ||, so the folder must be a VfsFenbezaFolder on an
                    // isFenbeza endpoint or a VfsSPFolder on any other endpoint; a null result or
                    // any other type is skipped without a log entry.
                    if (vfsFolder is VfsFenbezaFolder && isFenbeza
                        || vfsFolder is VfsSPFolder && !isFenbeza
                    ) {
                        processItem(endpointId, vfsFolder)
                    }
                }
            } catch (ex: EndpointNotValidException) {
                Logger.errorException(
                    SynchronizationServiceHandler.TAG,
                    "Error during processing onHandleIntent(). ${ex.message}",
                    ex
                )
            } catch (ex1: NullPointerException) {
                // A NullPointerException while sync is turned off ends the work quietly; with sync
                // on it is logged and rethrown out of the runIfEnabled block.
                if (endpointManager.isSyncEnabled()) {
                    Logger.errorException(
                        SynchronizationServiceHandler.TAG,
                        "Error during processing onHandleIntent()",
                        ex1
                    )
                    throw ex1
                }
            } catch (e: NotInitializedException) {
                // NotInitializedException is never rethrown; it is logged only while sync is
                // enabled.
                if (endpointManager.isSyncEnabled()) {
                    Logger.errorException(
                        SynchronizationServiceHandler.TAG,
                        "Error during processing onHandleIntent()",
                        e
                    )
                }
            }
        }
    }

    /**
     * The custom parser is asked for a VfsRealItem and the result is cast to VfsSPFile; any other
     * subtype returned by the parser fails the cast with ClassCastException.
     */
    private fun parseSharePointFile(data: Data): VfsSPFile {
        return customJsonParser.fromJson(data.getString(DATA_FILE_SHAREPOINT), VfsRealItem::class.java) as VfsSPFile
    }

    /**
     * The anonymous TypeToken subclass keeps the generic type ArrayList<SyncEvent> at runtime, so
     * the parser receives the element type. The parser choice mirrors queueSyncEvents, which wrote
     * the list with the same one.
     */
    private fun parseSyncEvents(data: Data, isFenbeZa: Boolean): List<SyncEvent> {
        return if (isFenbeZa) {
            plainJsonParser.fromJson(data.getString(DATA_SYNC_EVENTS_LIST), object : TypeToken<ArrayList<SyncEvent>>() {}.type) as List<SyncEvent>
        } else {
            customJsonParser.fromJson(data.getString(DATA_SYNC_EVENTS_LIST), object : TypeToken<ArrayList<SyncEvent>>() {}.type) as List<SyncEvent>
        }
    }

    /**
     * Applies server events and local changes in three passes. First, each event whose item has
     * sync settings and is not under an excluded path is handled by type; handlers that find a
     * local change for the same item take it from localChanges and mostly add it to
     * appliedChanges, and a local edit outranks a server deletion or update by producing an
     * upload. Second, the changes left in localChanges become uploads, deletions or server folder
     * creation. Last, both sets are recorded in the database. Sync turning Disabled during the
     * first pass returns at once, skipping the other two.
     */
    private fun processChanges(
        endpointId: Int,
        events: Collection<SyncEvent>?,
        localChanges: FileSystemChangesSet
    ) {
        // Collects the local changes that an event handler claimed; recorded in the database
        // before localChanges.
        val appliedChanges = FileSystemChangesSet()
        val endpoint = endpointManager.getEndpoint(endpointId)

        if (events != null) {
            // Excluded paths are read once, from the first event's access point, and reused for
            // the whole list; queueSyncEvents requires a single access point per list.
            var paths: List<String>? = null

            for (event in events) {
                if (!isSyncEnabled()) {
                    return
                }

                Logger.debug(TAG, "Processing event: ${event.type} " +
                        "for date: ${event.eventDate} " +
                        "for item: ${event.name}")

                // Settings are looked up per event; an event without settings is skipped below, as
                // is one whose path matches an excluded prefix.
                val synchronizationSettings = synchronizationSettingsManager.getSynchronizationSettings(
                    endpointId, event.accessPointId, event.virtualPath, event.name)

                if (paths == null) {
                    paths = synchronizationSettingsManager.getItemPaths(endpointId, event.accessPointId)
                }

                val isExcluded = VirtualFileSystemManager.startsWithAnyPrefix(
                    paths!!, event.virtualPath, event.name)

                if (synchronizationSettings == null
                    || isExcluded) {
                    continue
                }

                when (event.type) {
                    // Server created a file. If the database item exists and its real item is
                    // present, a local-only copy is uploaded and any local change for it is
                    // claimed; no download is queued. Otherwise ensureFolderExists loads the
                    // parent folders into the database before a download by the event's location
                    // is queued, and a failure there skips the event.
                    SyncEvent.Type.FileCreated -> {
                        val file: VfsRealItem? = filesFoldersDatabaseManager.findItemByPath(
                            endpointId, event.accessPointId, event.virtualPath, event.name)

                        if (file != null && VfsItemActions.isRealItemPresent(file)) {
                            if (VfsItemActions.isRealItemPresent(file) &&
                                file.isLocalOnly) {
                                try {
                                    actionsQueue.enqueue(
                                        androidSynchronizationActionFactory.createUploadAction(
                                            endpoint, file, synchronizationSettings))
                                } catch (ex: FileNotFoundException) {
                                    Logger.errorException(TAG, "Error during sync events processing.", ex)
                                }
                            }
                            // take may return null when the analyzer recorded no change for this
                            // file; only a non-null change is added to appliedChanges.
                            val change = localChanges.take(file)

                            if (change != null) {
                                appliedChanges.add(change)
                            }
                        } else {
                            try {
                                ensureFolderExists(
                                    endpointId, event.accessPointId, event.virtualPath)
                            } catch (ex: Exception) {
                                Logger.error(TAG, "Encounter error during refreshing folder: $ex")
                                continue
                            }

                            actionsQueue.enqueue(
                                androidSynchronizationActionFactory.createDownloadLocationAction(
                                    endpoint,
                                    event.location,
                                    event.versionId,
                                    event.fileLength,
                                    synchronizationSettings
                                )
                            )
                        }
                    }

                    // Server moved a file to deleted state. An unknown file is logged and skipped.
                    // If the analyzer found a local change that is not itself a deletion, the
                    // local copy is uploaded instead of deleted. Otherwise a file not yet marked
                    // deleted gets a normal local delete, and a file already marked deleted only
                    // has its pending actions removed from actionsQueue.
                    SyncEvent.Type.FileDeleted -> {
                        val file: VfsRealItem? = filesFoldersDatabaseManager.findItemByPath(
                            endpointId, event.accessPointId, event.virtualPath, event.name)

                        if (file == null) {
                            Logger.error(TAG, "Could not locate deleted file in local FS. " +
                                    "Id: ${event.id} Name: ${event.name}")
                            continue
                        }

                        if (localChanges.contains(file)) {
                            val change = localChanges.take(file)

                            appliedChanges.add(change)

                            if (change!!.changeType != FileSystemAnalyzer.FsChangeType.FileDeleted) {
                                //Found modified version
                                try {
                                    actionsQueue.enqueue(
                                        androidSynchronizationActionFactory.createUploadAction(
                                            endpoint, file, synchronizationSettings))
                                } catch (ex: FileNotFoundException) {
                                    Logger.errorException(TAG, "Error during sync events processing.", ex)
                                }
                                continue
                            }
                        }

                        if (!file.isDeleted) {
                            actionsQueue.enqueue(
                                androidSynchronizationActionFactory.createDeleteLocalFileAction(
                                    endpointId,
                                    file,
                                    AndroidSynchronizationAction.DeletionType.Normal,
                                    synchronizationSettings))
                        } else {
                            actionsQueue.removeItemActions(file)
                        }
                    }

                    // Same local-change handling as FileDeleted. Without a local edit, a
                    // local-only file is uploaded with a warning, and any other file gets a local
                    // delete of DeletionType.Permanent.
                    SyncEvent.Type.FilePermanentlyDeleted -> {
                        val file: VfsRealItem? = filesFoldersDatabaseManager.findItemByPath(
                            endpointId, event.accessPointId, event.virtualPath, event.name)

                        if (file == null) {
                            Logger.error(TAG, "Could not locate permanently deleted file in local FS. " +
                                    "Id: ${event.id} Name: ${event.name}")
                            continue
                        }

                        if (localChanges.contains(file)) {
                            val change = localChanges.take(file)

                            appliedChanges.add(change)

                            if (change!!.changeType != FileSystemAnalyzer.FsChangeType.FileDeleted) {
                                //Found modified version
                                try {
                                    actionsQueue.enqueue(
                                        androidSynchronizationActionFactory.createUploadAction(
                                            endpoint, file, synchronizationSettings))
                                } catch (ex: FileNotFoundException) {
                                    Logger.errorException(TAG, "Error during sync events processing.", ex)
                                }
                                continue
                            }
                        }

                        if (file.isLocalOnly) {
                            Logger.warning(
                                TAG, "Permanent deletion of file while we have local version. Check it.")

                            try {
                                actionsQueue.enqueue(
                                    androidSynchronizationActionFactory.createUploadAction(
                                        endpoint, file, synchronizationSettings))
                            } catch (ex: FileNotFoundException) {
                                Logger.errorException(TAG, "Error during sync events processing.", ex)
                            }
                        } else {
                            //Mark the file for permanent deletion.
                            actionsQueue.enqueue(
                                androidSynchronizationActionFactory.createDeleteLocalFileAction(
                                    endpointId,
                                    file,
                                    AndroidSynchronizationAction.DeletionType.Permanent,
                                    synchronizationSettings))
                        }
                    }

                    // Server restored a file. With no database record it is downloaded by
                    // location. Otherwise the folder is refreshed from the server and the file
                    // looked up again; a refresh error is only logged and the earlier record is
                    // kept. A local edit is uploaded as in FileDeleted; otherwise the file is
                    // downloaded when not cached.
                    SyncEvent.Type.FileRestored -> {
                        var file: VfsRealItem? = filesFoldersDatabaseManager.findItemByPath(
                            endpointId, event.accessPointId, event.virtualPath, event.name)

                        // Index 0 and index 1 of the result are used as path and name, as in
                        // resolveFsEventItems; only the SPFolder branch below reads them.
                        val path = VirtualPathHelper.splitPath(
                            event.virtualPath, endpoint.pathType)

                        if (file == null) {
                            actionsQueue.enqueue(
                                androidSynchronizationActionFactory.createDownloadLocationAction(
                                    endpoint,
                                    event.location,
                                    event.versionId,
                                    event.fileLength,
                                    synchronizationSettings
                                )
                            )
                            continue
                        }

                        //Refresh the folder content.
                        try {
                            // isFenbeza endpoints refresh a FenbezaFolder built from the event's
                            // own path and name plus fileFolderId; other endpoints build an
                            // SPFolder from the split path, taking siteUrl from the event's
                            // location.
                            if (endpoint.isFenbeza) {
                                val location = FileFolderLocation(
                                    event.endpointid,
                                    event.accessPointId,
                                    event.accessPointName,
                                    event.virtualPath,
                                    event.name
                                )
                                val restoredFolder = FenbezaFolder(
                                    location,
                                    event.fileFolderId, false
                                )
                                vfsManager.refreshFolder(endpointId, restoredFolder)
                            } else {
                                // The event's location must be an SPFileFolderLocation; a
                                // ClassCastException here is caught by the catch below and logged.
                                val location =
                                    event.location as SPFileFolderLocation
                                val restoredFolder = SPFolder(
                                    SPFileFolderLocation(
                                        event.endpointid,
                                        event.accessPointId,
                                        event.accessPointName,
                                        path[0],
                                        path[1],
                                        location.siteUrl
                                    ),
                                    false,
                                    null,
                                    SharePointFolderType.Default,
                                    false
                                )
                                vfsManager.refreshFolder(endpointId, restoredFolder)
                            }

                            // Looked up again after the refresh; a record that is now gone ends
                            // handling of this event.
                            file = filesFoldersDatabaseManager.findItemByPath(
                                endpointId, event.accessPointId, event.virtualPath, event.name)

                            if (file == null) {
                                Logger.warning(TAG, "File does not exist in FS. " +
                                        "Id: ${event.id} Name: ${event.name}")
                                continue
                            }
                        } catch (ex: Exception) {
                            Logger.error(TAG, "Encounter error during refreshing folder: $ex")
                        }

                        if (localChanges.contains(file)) {
                            val change: FileSystemAnalyzer.FileSystemChange? = localChanges.take(file)

                            appliedChanges.add(change)

                            if (change!!.changeType != FileSystemAnalyzer.FsChangeType.FileDeleted) {
                                //Found modified version
                                try {
                                    actionsQueue.enqueue(
                                        androidSynchronizationActionFactory.createUploadAction(
                                            endpoint, file, synchronizationSettings))
                                } catch (ex: FileNotFoundException) {
                                    Logger.errorException(TAG, "Error during sync events processing.", ex)
                                }
                                continue
                            }
                        }

                        // file is non-null here: it was found before the refresh and either the
                        // re-lookup succeeded or the refresh threw and left the earlier value in
                        // place.
                        if (!file!!.isCached) {
                            actionsQueue.enqueue(
                                androidSynchronizationActionFactory.createDownloadAction(
                                    endpoint, file, synchronizationSettings))
                        }
                    }

                    // Server updated a file. An unknown file triggers ensureFolderExists and one
                    // more lookup, skipping the event if it is still unknown; a known file has its
                    // folder refreshed and is looked up again. A local deletion is overridden by
                    // downloading the server version, and that change is not added to
                    // appliedChanges; a local edit is uploaded and added; without a local change
                    // the file is downloaded only when not cached.
                    SyncEvent.Type.FileUpdated -> {
                        var file: VfsRealItem? = filesFoldersDatabaseManager.findItemByPath(
                            endpointId, event.accessPointId, event.virtualPath, event.name)

                        val path = VirtualPathHelper.splitPath(
                            event.virtualPath, endpoint.pathType)

                        if (file == null) {
                            try {
                                ensureFolderExists(
                                    endpointId, event.accessPointId, event.virtualPath)
                            } catch (ex: Exception) {
                                Logger.error(TAG, "Encounter error during refreshing folder: $ex")
                            }

                            // Looked up even when ensureFolderExists failed, since its error is
                            // logged rather than ending the event.
                            file = filesFoldersDatabaseManager.findItemByPath(
                                endpointId, event.accessPointId, event.virtualPath, event.name)

                            if (file == null) {
                                Logger.error(TAG, "Could not locate updated file in local FS. " +
                                        "Id: ${event.id} Name: ${event.name}")
                                continue
                            }
                        } else {
                            try {
                                if (endpoint.isFenbeza) {
                                    val location = FileFolderLocation(
                                        event.endpointid,
                                        event.accessPointId,
                                        event.accessPointName,
                                        event.virtualPath,
                                        event.name
                                    )
                                    val updatedFolder = FenbezaFolder(
                                        location,
                                        event.fileFolderId, false
                                    )
                                    vfsManager.refreshFolder(endpointId, updatedFolder)
                                } else {
                                    val location =
                                        event.location as SPFileFolderLocation
                                    val updatedFolder = SPFolder(
                                        SPFileFolderLocation(
                                            event.endpointid,
                                            event.accessPointId,
                                            event.accessPointName,
                                            path[0],
                                            path[1],
                                            location.siteUrl
                                        ),
                                        false,
                                        null,
                                        SharePointFolderType.Default,
                                        false
                                    )
                                    vfsManager.refreshFolder(endpointId, updatedFolder)
                                }

                                file = filesFoldersDatabaseManager.findItemByPath(
                                    endpointId, event.accessPointId, event.virtualPath, event.name)

                                if (file == null) {
                                    Logger.warning(TAG, "File does not exist in FS. " +
                                            "Id: ${event.id} Name: ${event.name}")
                                    continue
                                }
                            } catch (ex: Exception) {
                                Logger.error(TAG, "Encounter error during refreshing folder: $ex")
                            }
                        }

                        if (localChanges.contains(file)) {
                            val change = localChanges.take(file)

                            // Example: the local copy was deleted while the server updated the
                            // file; the analyzer reports FileDeleted, so the server's version is
                            // downloaded again by location instead of the deletion being pushed.
                            if (change!!.changeType == FileSystemAnalyzer.FsChangeType.FileDeleted) {
                                actionsQueue.enqueue(
                                    androidSynchronizationActionFactory.createDownloadLocationAction(
                                        endpoint,
                                        event.location,
                                        event.versionId,
                                        event.fileLength,
                                        synchronizationSettings
                                    )
                                )
                            } else {
                                appliedChanges.add(change)

                                try {
                                    actionsQueue.enqueue(
                                        androidSynchronizationActionFactory.createUploadAction(
                                            endpoint, file, synchronizationSettings))
                                } catch (ex: FileNotFoundException) {
                                    Logger.errorException(TAG, "Error during sync events processing.", ex)
                                }
                            }
                        } else {
                            // file is non-null: the unknown-file path continues on null, and the
                            // known-file path keeps its earlier value if the refresh throws.
                            if (!file!!.isCached) {
                                actionsQueue.enqueue(
                                    androidSynchronizationActionFactory.createDownloadLocationAction(
                                        endpoint,
                                        event.location,
                                        event.versionId,
                                        event.fileLength,
                                        synchronizationSettings
                                    )
                                )
                            } else {
                                Logger.debug(TAG, "File is already cached")
                            }
                        }
                    }

                    // Queues creation of a local folder when the database has no record or its
                    // real item is missing; a present folder is left alone. Local changes are not
                    // consulted.
                    SyncEvent.Type.FolderCreated -> {
                        val file = filesFoldersDatabaseManager.findItemByPath(endpointId, event.accessPointId, event.virtualPath, event.name)

                        if (file == null || !VfsItemActions.isRealItemPresent(file)) {
                            actionsQueue.enqueue(
                                androidSynchronizationActionFactory.createCreateLocalFolderAction(
                                    endpointId,
                                    endpoint.isFenbeza,
                                    event.accessPointId,
                                    event.id,
                                    event.virtualPath,
                                    event.name,
                                    synchronizationSettings
                                )
                            )
                        }
                    }

                    // Normal local folder deletion, queued only when the folder has a database
                    // record; unknown folders are ignored.
                    SyncEvent.Type.FolderDeleted -> {
                        val folder = filesFoldersDatabaseManager.findItemByPath(endpointId, event.accessPointId, event.virtualPath, event.name)
                        if (folder != null) {
                            actionsQueue.enqueue(
                                androidSynchronizationActionFactory.createDeleteLocalFolderAction(
                                    endpointId,
                                    endpoint.isFenbeza,
                                    event.accessPointId,
                                    event.virtualPath,
                                    event.name,
                                    AndroidSynchronizationAction.DeletionType.Normal,
                                    synchronizationSettings
                                )
                            )
                        }
                    }

                    // Same as FolderDeleted but with DeletionType.Permanent.
                    SyncEvent.Type.FolderPermanentlyDeleted -> {
                        val ranFolder = filesFoldersDatabaseManager.findItemByPath(endpointId, event.accessPointId, event.virtualPath, event.name)
                        if (ranFolder != null) {
                            actionsQueue.enqueue(
                                androidSynchronizationActionFactory.createDeleteLocalFolderAction(
                                    endpointId,
                                    endpoint.isFenbeza,
                                    event.accessPointId,
                                    event.virtualPath,
                                    event.name,
                                    AndroidSynchronizationAction.DeletionType.Permanent,
                                    synchronizationSettings
                                )
                            )
                        }
                    }

                    // Any local change for the restored folder is claimed, and creation of the
                    // local folder is queued even when the record already exists.
                    SyncEvent.Type.FolderRestored -> {
                        val restoredFolder = filesFoldersDatabaseManager.findItemByPath(
                            endpointId, event.accessPointId, event.virtualPath, event.name)

                        if (restoredFolder != null && localChanges.contains(restoredFolder)) {
                            appliedChanges.add(localChanges.take(restoredFolder))
                        }

                        actionsQueue.enqueue(
                            androidSynchronizationActionFactory.createCreateLocalFolderAction(endpointId, endpoint.isFenbeza, event.accessPointId, event.id, event.virtualPath, event.name, synchronizationSettings))
                    }

                    SyncEvent.Type.SyncpointDeleted -> {
                        Toast.makeText(context, "Not implemented syncpoint related event.", Toast.LENGTH_LONG).show()
                    }

                    else -> {
                    }
                }
            }
        }

        //Process all the changes we have and we didn't mentioned yet.
        for (change in localChanges) {
            // Second pass: whatever the event handlers did not claim, including every change when
            // events is null. Settings are looked up per change and may be null; they are passed
            // to the factory as they are.
            val accessPointId = change.item.accessPointId
            val path = change.item.virtualPath

            val settings = synchronizationSettingsManager.getSynchronizationSettings(
                endpointId, accessPointId, path, change.item.name)

            // A change without a type is skipped.
            val type = change.changeType ?: continue

            when (type) {
                // A locally created or updated file is uploaded; a FileNotFoundException from the
                // factory is logged and the loop continues.
                FileSystemAnalyzer.FsChangeType.FileCreated, FileSystemAnalyzer.FsChangeType.FileUpdated -> try {
                    actionsQueue.enqueue(
                        androidSynchronizationActionFactory.createUploadAction(
                            endpoint, change.item, settings))
                } catch (ex: FileNotFoundException) {
                    Logger.errorException(TAG, "Error during sync events processing.", ex)
                }
                // A local deletion of an isLocalOnly file becomes a permanent local deletion
                // action; any other deleted file becomes a normal deletion on the server.
                FileSystemAnalyzer.FsChangeType.FileDeleted -> {
                    if (change.item.isLocalOnly) {
                        actionsQueue.enqueue(
                            androidSynchronizationActionFactory.createDeleteLocalFileAction(
                                endpointId,
                                change.item,
                                AndroidSynchronizationAction.DeletionType.Permanent,
                                settings))
                    } else {
                        actionsQueue.enqueue(
                            androidSynchronizationActionFactory.createDeleteServerFileAction(
                                endpointId,
                                change.item,
                                AndroidSynchronizationAction.DeletionType.Normal,
                                settings
                            )
                        )
                    }
                }
                // A locally created folder is turned into a server-side action through
                // createServerFileAction.
                FileSystemAnalyzer.FsChangeType.FolderCreated -> actionsQueue.enqueue(
                    androidSynchronizationActionFactory.createServerFileAction(
                        endpoint, change.item, settings))
                FileSystemAnalyzer.FsChangeType.FolderDeleted -> {
                    val folder = change.item
                    // Only a VfsFenbezaFolder can take the local-only path. Any other folder
                    // type always gets a remote deletion.
                    if (folder is VfsFenbezaFolder && folder.isLocalOnly) {
                        actionsQueue.enqueue(
                            androidSynchronizationActionFactory.createDeleteLocalFolderAction(
                                endpointId,
                                endpoint.isFenbeza,
                                change.item,
                                AndroidSynchronizationAction.DeletionType.Permanent,
                                settings
                            )
                        )
                    } else
                        actionsQueue.enqueue(androidSynchronizationActionFactory.createNormalDeleteAction(
                            endpointId, change.item, settings))
                }
                else -> {
                }
            }
        }

        //Confirm changes we have applied.
        updateLocalFileInfo(endpointId, appliedChanges)
        //Confirm processed changes with our local DB.
        updateLocalFileInfo(endpointId, localChanges)
    }

    /**
     * Records the outcome of changes in the file/folder database. Changes on Encrypted access
     * points and changes without a type are skipped. For a created or updated file the real file's
     * lastModified and length are stored; a deleted file is stored with -1 for both.
     * VfsFenbezaFile gets a last argument of -1 after an update and -2 after a deletion, VfsSPFile
     * gets null in both cases, and other item types are not written. Example: an updated 2048-byte
     * VfsFenbezaFile modified at time T is stored as (location, T, 2048, -1).
     */
    private fun updateLocalFileInfo(endpointId: Int, appliedChanges: FileSystemChangesSet) {
        for (change in appliedChanges) {
            val storageType = vfsManager.getStorageType(
                endpointId, change.item.accessPointId
            )

            // The storage type is looked up per change's access point, so one set may mix skipped
            // and written entries.
            if (storageType == VfsAccessPoint.StorageType.Encrypted) {
                continue
            }

            val eventType = change.changeType ?: continue

            when (eventType) {
                FileSystemAnalyzer.FsChangeType.FileCreated, FileSystemAnalyzer.FsChangeType.FileUpdated -> {
                    // A created or updated change must have a local file; without one
                    // IllegalArgumentException is thrown, which ends the loop and is not among the
                    // exceptions handleWork catches.
                    val file = change.item.realFileSystemItem
                        ?: throw IllegalArgumentException("There is no local file to update local file info.")

                    // Only VfsFenbezaFile and VfsSPFile are written. They differ only in the
                    // last argument passed.
                    if (change.item is VfsFenbezaFile) {
                        filesFoldersDatabaseManager.updateLocation(
                            endpointId,
                            (change.item as VfsFenbezaFile).location,
                            file.lastModified(),
                            file.length(),
                            java.lang.Long.valueOf(-1)
                        )
                    } else if (change.item is VfsSPFile) {
                        filesFoldersDatabaseManager.updateLocation(
                            endpointId,
                            (change.item as VfsSPFile).location,
                            file.lastModified(),
                            file.length(),
                            null
                        )
                    }
                }
                FileSystemAnalyzer.FsChangeType.FileDeleted -> if (change.item is VfsFenbezaFile) {
                    filesFoldersDatabaseManager.updateLocation(
                        endpointId,
                        (change.item as VfsFenbezaFile).location,
                        -1L,
                        -1L,
                        java.lang.Long.valueOf(-2)
                    )
                } else if (change.item is VfsSPFile) {
                    filesFoldersDatabaseManager.updateLocation(
                        endpointId,
                        (change.item as VfsSPFile).location,
                        -1L,
                        -1L,
                        null
                    )
                }
                else -> {
                }
            }
        }
    }

    /**
     * Maps one local file-system event to zero or one item: a database record, or a placeholder
     * when the database does not know the path. An unknown access point gives an empty list. For a
     * VfsFenbezaAccessPoint every occurrence of its mapping is removed from the absolute path,
     * e.g. mapping /m and file /m/docs/a.txt leave /docs/a.txt, which is normalized and split into
     * path and name. Files under the temporary decrypted directory are resolved by the event's
     * stored location instead; anything else must be under the unencrypted directory or
     * IllegalArgumentException is thrown.
     */
    private fun resolveFsEventItems(endpointId: Int, fsEvent: FsEvent): List<VfsRealItem> {
        val accessPoint = accessPointsDatabaseManager.getAccessPoint(
            endpointId,
            fsEvent.syncpointId
        ) ?: return emptyList()

        var filePathToResolve = fsEvent.file.absolutePath

        //Subtract accessPoint path from currently processed file path
        if (accessPoint is VfsFenbezaAccessPoint) {
            filePathToResolve = filePathToResolve.replace(accessPoint.mapping, "")
        }

        val virtualPathType = endpointManager.getEndpoint(endpointId).pathType
        val resolvedVirtual = VirtualPathHelper.normalizePath(filePathToResolve, virtualPathType)
        val splitVirtual = VirtualPathHelper.splitPath(resolvedVirtual, virtualPathType)
        val path = splitVirtual[0]
        val name = splitVirtual[1]
        // Both paths go through getCanonicalPathOrAbsolute so the containment check below compares
        // paths of the same form.
        val eventFilePath = localPathsHelper.getCanonicalPathOrAbsolute(fsEvent.file)
        val tempDecryptedStoragePath = localPathsHelper.getCanonicalPathOrAbsolute(tempDecryptedStorage.temporaryDecryptedDir)

        // contains is a plain substring test, so the decrypted directory path may appear anywhere
        // in the event path.
        if (eventFilePath.contains(tempDecryptedStoragePath)) {
            //File is provided from the temp decrypted storage.
            val vfsItem = filesFoldersDatabaseManager.findItemByPath(
                endpointId, fsEvent.syncpointId, fsEvent.location.virtualPath, fsEvent.location.name
            )

            // Missing or deleted records produce nothing, and deletions of encrypted items in the
            // temporary directory are ignored, so removing a decrypted copy yields no change for
            // the item.
            return if (vfsItem == null || vfsItem.isDeleted) {
                emptyList()
            } else {
                if (vfsItem.isEncrypted && fsEvent.type.isDeleted()) {
                    emptyList()
                } else {
                    listOf(vfsItem)
                }
            }
        }

        // Reached only for files outside the temporary decrypted directory.
        if (!eventFilePath.contains(localPathsHelper.nonEncryptedDir)) {
            throw IllegalArgumentException("File should be stored either inside the temporary decrypted storage or inside the unencrypted storage")
        }

        //File is modified in our unencrypted storage.
        val settings = synchronizationSettingsManager.getSynchronizationSettings(
            endpointId, fsEvent.location.accessPointId, path, name)

        // A deletion event, or a path with no settings, marks any placeholder built below as
        // blacklisted in its VfsSyncItem; settings may be null here.
        val isBlacklisted = fsEvent.type.isDeleted() || settings == null

        val item: VfsRealItem

        if (fsEvent.type.isFileAction()) {
            val file = filesFoldersDatabaseManager.findItemByPath(
                endpointId,
                fsEvent.syncpointId,
                path,
                name
            )

            // Items the database does not know are built as VfsFenbezaFile or
            // VfsFenbezaFolder placeholders for every endpoint kind. Their unknown numeric
            // fields are -1.
            item = if (file == null) {
                VfsFenbezaFile(
                    FileFolderLocation(
                        fsEvent.endpointId,
                        fsEvent.syncpointId,
                        null,
                        path,
                        name
                    ),
                    -1,
                    -1,
                    -1,
                    System.currentTimeMillis(),
                    -1,
                    fsEvent.file.length(),
                    -1,
                    fsEvent.type.isDeleted(),
                    false,
                    VfsSyncItem(false, false, settings, false, isBlacklisted)
                )
            } else {
                // A deletion of a VfsFenbezaEncryptedFile is dropped; other known files are
                // returned as stored.
                if (file is VfsFenbezaEncryptedFile) {
                    if (fsEvent.type.isDeleted()) {
                        return emptyList()
                    }
                }

                file
            }
        } else {
            // Non-file events look up a folder the same way and fall back to a VfsFenbezaFolder
            // placeholder whose deleted flag follows the event type.
            val folder = filesFoldersDatabaseManager.findItemByPath(
                endpointId,
                fsEvent.syncpointId,
                path,
                name
            )

            item = folder ?: VfsFenbezaFolder(
                FileFolderLocation(
                    fsEvent.endpointId,
                    fsEvent.syncpointId,
                    fsEvent.location.accessPointName,
                    path,
                    name
                ),
                fsEvent.type.isDeleted(),
                -1,
                VfsSyncItem(false, false, settings, false, isBlacklisted)
            )
        }

        return listOf(item)
    }

    /**
     * Makes sure every folder along a virtual path is known in the database, loading missing
     * levels from the server. A missing first level triggers a refresh of all access points; a
     * missing deeper level refreshes the parent found in the previous iteration. A level still
     * missing after that fails at folder!! with NullPointerException, which both callers in
     * processChanges catch and log. A folder is also refreshed when its content is unknown, and
     * the last level is refreshed in every case.
     */
    private fun ensureFolderExists(endpointId: Int, syncpointId: Long, location: String) {
        val locationParts = VirtualPathHelper.splitSegments(location, endpointManager.getEndpoint(endpointId).pathType)

        var currentVirtualFolder: VfsRealItem? = null

        for (i in locationParts.indices) {
            // Level 0 joins one segment for its path; a deeper level i joins the first i segments.
            // Example: segments [A, B, C] give paths built from 1, 1 and 2 segments, with names A,
            // B and C.
            val virtualPath: String = if (i == 0) {
                VirtualPathHelper.joinSegmentsCount(locationParts, i + 1, endpointManager.getEndpoint(endpointId).pathType)
            } else {
                VirtualPathHelper.joinSegmentsCount(locationParts, i, endpointManager.getEndpoint(endpointId).pathType)
            }

            val folderName = locationParts[i]
            var folder = filesFoldersDatabaseManager.findItemByPath(
                endpointId,
                syncpointId,
                virtualPath,
                folderName
            )

            if (folder == null) {
                if (i == 0) {
                    // At level 0 there is no parent folder yet, so the access points themselves
                    // are reloaded.
                    syncpointsRefresher.refreshAccessPointsFromServer(endpointId)
                } else {
                    //We should already have the parent folder here, let's reload it once again.
                    vfsManager.refreshFolder(endpointId, currentVirtualFolder as Folder?)
                }

                folder = filesFoldersDatabaseManager.findItemByPath(
                    endpointId,
                    syncpointId,
                    virtualPath,
                    folderName
                )
            }

            // Becomes the parent used by the next iteration's refresh.
            currentVirtualFolder = folder!!

            //If we were requested to create folder hierarchy, we should populate all the parents too.
            if (!currentVirtualFolder.isContentKnown
                || i == locationParts.size - 1) {
                // The deepest folder is refreshed even when its content is known, so its file list
                // is reloaded before the caller continues.
                vfsManager.refreshFolder(endpointId, currentVirtualFolder as Folder)
            }
        }
    }

    /**
     * Builds download actions for the items that are not excluded, not deleted, have settings and
     * are not cached, and hands them to actionsQueue in one enqueueSyncActions call, made even
     * when the list is empty. A null action from the factory is dropped. Returns whether any
     * action was built: four items with one cached and one excluded give two actions and true.
     */
    private fun queueSyncActions(endpointId: Int, vfsItems: List<VfsRealItem>): Boolean {
        if (!isSyncEnabled()) {
            return false
        }

        val synchronizationActions = ArrayList<SynchronizationAction>()

        for (vfsItem in vfsItems) {
            if (!vfsItem.isExcludedFromSynchronization
                && !vfsItem.isDeleted
                && vfsItem.synchronizationSettings != null
                && !vfsItem.isCached
            ) {
                val action = androidSynchronizationActionFactory.createDownloadAction(
                    endpointManager.getEndpoint(endpointId),
                    vfsItem,
                    vfsItem.synchronizationSettings
                )

                if (action != null) {
                    synchronizationActions.add(action)
                }
            }
        }

        actionsQueue.enqueueSyncActions(synchronizationActions)

        return !synchronizationActions.isEmpty()
    }

    /**
     * The DATA_ constants are the keys of the WorkManager Data written by the launch and queue
     * methods and read by handleWork; each request type has its own main key, which handleWork
     * dispatches on, so a renamed key changes both sides and no longer matches work already
     * scheduled.
     */
    companion object {
        const val TAG = "SynchronizationServiceHandler"

        /**
         * Action of the local broadcast sent after event processing or after a poll that obtained
         * no list; EXTRA_PROCESSED_SYNC_EVENTS_LIST is attached only in the first case.
         */
        private const val ACTION_SYNC_EVENTS_PROCESSED = "com.fenbeza.android.SYNC_EVENTS_PROCESSED"
        private const val EXTRA_PROCESSED_SYNC_EVENTS_LIST = "processed_sync_events_list"

        private const val DATA_ENDPOINT_ID = "endpoint_id"
        private const val DATA_FOLDER = "folder_added_to_sync"
        private const val DATA_FS_EVENT = "file_observer_data"
        private const val DATA_FILE_FENBEZA = "file_fenbeza_added_to_sync"
        private const val DATA_FILE_SHAREPOINT = "file_sp_added_to_sync"
        private const val DATA_SYNCPOINT_ID = "syncpoint_id"
        private const val DATA_SYNC_EVENTS_LIST = "sync_events_list"
        private const val DATA_SYNC_EVENTS_SYNCPOINT = "sync_events_syncpoint"
        private const val DATA_FOLDER_OLD_ACCESS_POINT_ID = "folder_access_point_id"
        private const val DATA_NEW_FOLDER_ACCESS_POINT_ID = "newfolder_access_point_id"
        private const val DATA_NEW_FOLDER_VIRTUAL_PATH = "newfolder_virtual_path"
        private const val DATA_NEW_FOLDER_NAME = "newfolder_name"
    }
}
