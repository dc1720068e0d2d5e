/*
 * Gathers, once at construction, the display state of one virtual file-system item: its favorite
 * flag, its synchronization state, whether a sync condition or sync flag is set, and the same sync
 * facts for its parent folder. The init block maps the item to an FSItem and a VfsItemType, using
 * the root folder in place of an access point. It then reads the database, and for Fenbeza items
 * it first asks the path resolver to ensure the path when the item is not yet stored. Results are
 * exposed as read-only properties, which keep their defaults when the item is not found.
 */
package com.fenbeza.android.activities.tasks

import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.activities.helpers.VfsItemActions
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.VfsStorageManager
import com.fenbeza.android.sync.filesystem.VirtualPathHelper
import com.fenbeza.android.sync.filesystem.VirtualPathResolver
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.sync.filesystem.models.ran.VfsRanAccessPoint
import com.fenbeza.android.sync.filesystem.models.ran.VfsRanFolder
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPAccessPoint
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFile
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFolder
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder
import com.fenbeza.android.webapi.models.FSItem
import com.fenbeza.android.webapi.models.ran.RanFile

@AutoFactory
class VfsItemStateLoader(
        vfsItem: VfsItem,
        @Provided private val filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        @Provided private val synchronizationSettingsManager: VfsStorageManager,
        @Provided private val endpointManager: EndpointManager,
        @Provided private val folderRefresher: VirtualPathResolver,
        @Provided private val vfsItemHelper: VfsItemActions
) {

    /**
     * Read from the passed item itself, while the access point, path and name come from the
     * resolved FSItem.
     */
    private val endpointId = vfsItem.endpointId

    val type: VfsItemType
    val accessPointId: Long
    val virtualPath: String
    val name: String

    /**
     * Set only on the folder path, to the looked-up record or to null; file items leave it null.
     */
    var realItem: VfsRealItem? = null
        private set

    var favorite: Boolean = false
        private set

    /**
     * Stays null when the item is not in the database.
     */
    var syncState: VfsItem.SynchronizationState? = null
        private set

    var hasSyncCondition = false
        private set

    /**
     * NotSyncing for the endpoint's root folder, otherwise taken from the parent record.
     */
    var parentSyncState: VfsItem.SynchronizationState? = null
        private set

    var hasParentSyncCondition = false
        private set

    init {
        // Access points are replaced by their root folder, so the loaded state is that folder's
        // state. A SharePoint file is read as a RanFile and typed RanFile, so it takes the file
        // branch below. Any other item kind throws IllegalArgumentException.
        val item: FSItem = when (vfsItem) {
            is VfsFenbezaAccessPoint -> (vfsItem.rootFolder as VfsFenbezaFolder).also { type = VfsItemType.FenbezaFolder }
            is VfsFenbezaFolder -> vfsItem.also { type = VfsItemType.FenbezaFolder }
            is VfsFenbezaFile -> vfsItem.also { type = VfsItemType.FenbezaFile }
            is VfsRanAccessPoint -> (vfsItem.rootFolder as VfsRanFolder).also { type = VfsItemType.RanFolder }
            is VfsSPAccessPoint -> (vfsItem.rootFolder as VfsSPFolder).also { type = VfsItemType.SPFolder }
            is VfsRanFolder -> vfsItem.also { type = VfsItemType.RanFolder }
            is VfsSPFolder -> vfsItem.also { type = VfsItemType.SPFolder }
            is VfsSPFile -> (vfsItem as RanFile).also { type = VfsItemType.RanFile }
            else -> throw IllegalArgumentException()
        }

        accessPointId = item.accessPointId
        virtualPath = item.virtualPath
        name = item.name

        // Only Fenbeza items first make sure their path exists in the database. RAN and
        // SharePoint items are read from what is already stored.
        when (type) {
            // Ensuring the path first lets the state lookup that follows find a folder that had
            // not been stored yet.
            VfsItemType.FenbezaFolder -> {
                refreshMissingFolder(endpointId, accessPointId, virtualPath, name)
                refreshFolderState(endpointId, accessPointId, virtualPath, name)
            }

            VfsItemType.FenbezaFile -> {
                refreshMissingFile(endpointId, accessPointId, virtualPath, name)
                refreshFileState(endpointId, accessPointId, virtualPath, name)
            }

            VfsItemType.RanFolder, VfsItemType.SPFolder -> {
                refreshFolderState(endpointId, accessPointId, virtualPath, name)
            }
            VfsItemType.RanFile -> {
                refreshFileState(endpointId, accessPointId, virtualPath, name)
            }
        }
    }

    /**
     * Files are looked up with findItemByPath, whereas folders use findItemByName. A missing file
     * returns early and leaves every state property at its default.
     */
    private fun refreshFileState(endpointId: Int, accessPointId: Long, virtualPath: String, name: String) {
        val item = filesFoldersDatabaseManager.findItemByPath(endpointId, accessPointId, virtualPath, name)
                ?: return
        favorite = item.isFavorite
        syncState = vfsItemHelper.getSynchronizationState(item)
        // The non-short-circuit or runs both lookups. The item counts as having a condition if a
        // condition object exists or the sync flag is set.
        hasSyncCondition = (synchronizationSettingsManager.getSynchronizationCondition(endpointId, accessPointId, virtualPath, name) != null) or
                synchronizationSettingsManager.hasSyncFlag(endpointId, accessPointId, virtualPath, name)

        // Throws NullPointerException if the parent record is not in the database, because files
        // have no root exception.
        val parentItem = findParentItem(endpointId, item)!!
        parentSyncState = vfsItemHelper.getSynchronizationState(parentItem)
        hasParentSyncCondition = (synchronizationSettingsManager.getSynchronizationCondition(endpointId, parentItem.accessPointId, parentItem.virtualPath, parentItem.name) != null) or
                synchronizationSettingsManager.hasSyncFlag(endpointId, parentItem.accessPointId, parentItem.virtualPath, parentItem.name)
    }

    private fun refreshFolderState(endpointId: Int, accessPointId: Long, virtualPath: String, name: String) {
        var item = filesFoldersDatabaseManager.findItemByName(endpointId, accessPointId, virtualPath, name)
        // Assigned before the null check, so realItem is null exactly when the folder was not
        // found.
        realItem = item
        if (item == null) return

        favorite = item.isFavorite
        syncState = vfsItemHelper.getSynchronizationState(item)
        hasSyncCondition = (synchronizationSettingsManager.getSynchronizationCondition(endpointId, accessPointId, virtualPath, name) != null) or
                synchronizationSettingsManager.hasSyncFlag(endpointId, accessPointId, virtualPath, name)

        // The root is recognized by an empty name together with a path equal to the root path for
        // the endpoint's path type.
        if (name == "" && virtualPath == VirtualPathHelper.getRootPath(endpointManager.getEndpoint(endpointId).getPathType())) {
            // the root folder has no parent
            parentSyncState = VfsItem.SynchronizationState.NotSyncing
            hasParentSyncCondition = false
        } else {
            val parentItem = findParentItem(endpointId, item)!!
            parentSyncState = vfsItemHelper.getSynchronizationState(parentItem)
            hasParentSyncCondition = (synchronizationSettingsManager.getSynchronizationCondition(endpointId, parentItem.accessPointId, parentItem.virtualPath, parentItem.name) != null) or
                    synchronizationSettingsManager.hasSyncFlag(endpointId, parentItem.accessPointId, parentItem.virtualPath, parentItem.name)
        }
    }

    /**
     * Calls the resolver only when the lookup comes back empty, so a folder that is already stored
     * causes no resolver call.
     */
    private fun refreshMissingFolder(endpointId: Int, accessPointId: Long, virtualPath: String, name: String) {
        if (filesFoldersDatabaseManager.findItemByName(endpointId, accessPointId, virtualPath, name) == null) {
            folderRefresher.ensurePathExists(endpointId, accessPointId, virtualPath)
        }
    }

    /**
     * Same check as for folders, but with the file lookup.
     */
    private fun refreshMissingFile(endpointId: Int, accessPointId: Long, virtualPath: String, name: String) {
        if (filesFoldersDatabaseManager.findItemByPath(endpointId, accessPointId, virtualPath, name) == null) {
            folderRefresher.ensurePathExists(endpointId, accessPointId, virtualPath)
        }
    }

    // Looks up the folder that contains the given item
    private fun findParentItem(endpointId: Int, item: VfsRealItem): VfsRealItem? {
        // The pair from splitPath is used as the parent's directory path and name for the lookup.
        val (parentPath, itemName) = VirtualPathHelper.splitPath(item.virtualPath, endpointManager.getEndpoint(endpointId).getPathType())
        return filesFoldersDatabaseManager.findItemByName(endpointId, item.accessPointId, parentPath, itemName)
    }
}
