/*
 * Answers per-item questions for the file browser by combining the files database, endpoint and
 * access point lookups, and the online state. Favorite status is checked in this order: the access
 * point's root folder, then the item's own flag, then each ancestor through the database. Offline
 * availability uses the same check, but only while the device is neither connected nor connecting.
 * Opening an item goes through the storage-authentication check, and sync state comes from
 * exclusion flags and per-item settings.
 */
package com.fenbeza.android.activities.helpers

import android.content.Intent
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.sync.VfsItemSynchronizationSettings
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.VirtualPathHelper
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint
import com.fenbeza.android.utils.FileUtils
import com.fenbeza.android.webapi.models.FileFolderLocation

class VfsItemActions(
    private val filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
    private val endpointManager: EndpointManager,
    private val accessPointsDatabaseManager: AccessPointManager,
    private val onlineStateManager: OnlineStateManager,
    private val svaAuthenticationHelper: SvaAuthIntentFactory,
) {
    companion object {
        fun isRealItemPresent(vfsRealItem: VfsRealItem): Boolean =
            FileUtils.fileExists(vfsRealItem.realFileSystemItem)
    }

    /**
     * Splits the virtual path by the endpoint's path type and looks up the database id from the
     * first two segments.
     */
    fun getRealItemId(endpoint: Endpoint, vfsRealItem: VfsRealItem): Long =
        resolveItemId(endpoint, vfsRealItem.getAccessPointId(), vfsRealItem.getVirtualPath())

    fun isAvailableOffline(vfsItem: VfsItem): Boolean {
        return when {
            // While connected or connecting this always reports false, even for favorites; the
            // favorite check runs only when offline.
            onlineStateManager.isConnectedOrConnecting -> false
            else -> {
                val ap = accessPointsDatabaseManager.getAccessPointForItem(vfsItem)
                ap != null
                        && when (vfsItem) {
                    is VfsAccessPoint -> ap.rootFolder.isFavorite
                    is VfsRealItem ->
                        ap.rootFolder.isFavorite
                                || vfsItem.isFavorite
                                || hasFavoriteAncestor(vfsItem.location)
                    else -> false
                }
            }
        }
    }

    /**
     * An item whose access point is not found, or whose type is neither access point nor real
     * item, is never a favorite.
     */
    fun isFavoriteItem(vfsItem: VfsItem): Boolean {
        val ap = accessPointsDatabaseManager.getAccessPointForItem(vfsItem)
        return ap != null
                && when (vfsItem) {
            is VfsAccessPoint -> ap.rootFolder.isFavorite
            is VfsRealItem ->
                ap.rootFolder.isFavorite
                        || vfsItem.isFavorite
                        || hasFavoriteAncestor(vfsItem.location)
            else -> false
        }
    }

    /**
     * Returns an authentication intent only when the item's access point needs storage
     * authentication; otherwise it returns null.
     */
    fun createOpenIntent(vfsItem: VfsItem): Intent? {
        if (requiresStorageAuthentication(vfsItem.endpointId, vfsItem.accessPointId)) {
            return buildAuthenticationIntent(vfsItem)
        }
        return null
    }

    fun buildAuthenticationIntent(vfsItem: VfsItem): Intent? {
        return svaAuthenticationHelper.createAuthIntent(
            vfsItem.endpointId,
            vfsItem.accessPointId,
            vfsItem
        )
    }

    /**
     * Exclusion wins over settings. With settings, WifiAndCellular and WifiOnly map to states and
     * any other condition throws IllegalStateException; with no settings, or for other item types,
     * the state is NotSyncing.
     */
    fun getSynchronizationState(vfsItem: VfsItem): VfsItem.SynchronizationState {
        var isExcluded = false
        var syncSettings: VfsItemSynchronizationSettings? = null

        if (vfsItem is VfsAccessPoint) {
            isExcluded = vfsItem.rootFolder.isExcludedFromSynchronization
            syncSettings = vfsItem.rootFolder.getSynchronizationSettings()
        } else if (vfsItem is VfsRealItem) {
            isExcluded = vfsItem.isExcludedFromSynchronization
            syncSettings = vfsItem.getSynchronizationSettings()
        }
        if (isExcluded) {
            return VfsItem.SynchronizationState.Excluded
        } else if (syncSettings != null) {
            when (syncSettings.getSynchronizationCondition()) {
                VfsItemSynchronizationSettings.SynchronizationCondition.WifiAndCellular -> return VfsItem.SynchronizationState.OnWifiAndCellular
                VfsItemSynchronizationSettings.SynchronizationCondition.WifiOnly -> return VfsItem.SynchronizationState.OnWifiOnly
                else -> throw IllegalStateException("Unknown sync conditions: " + syncSettings.getSynchronizationCondition())
            }
        } else {
            return VfsItem.SynchronizationState.NotSyncing
        }
    }

    fun requiresStorageAuthentication(
        endpointId: Int,
        accessPointId: Long,
        forceAuth: Boolean = false
    ): Boolean {
        return when {
            // forceAuth skips the online check; otherwise an offline device never needs
            // authentication. Only a VfsFenbezaAccessPoint can need it, through its flag.
            forceAuth || onlineStateManager.isConnectedOrConnecting -> {

                when (val accessPoint = accessPointsDatabaseManager.getAccessPoint(
                    endpointId,
                    accessPointId
                )) {
                    is VfsFenbezaAccessPoint -> accessPoint.isStorageAuthenticationEnable
                    else -> false
                }
            }
            else -> false
        }
    }

    /**
     * Walks the segment indexes from last down to 1 and returns at the first favorite found. Each
     * segment is looked up by name under the path that joinSegmentsCount builds for that index.
     * Index 0 is never looked up, so one segment or none gives false; with three segments, i = 2
     * is checked before i = 1.
     */
    fun hasFavoriteAncestor(location: FileFolderLocation): Boolean {

        val pathType = endpointManager.getEndpoint(location.endpointId).pathType

        val segments = VirtualPathHelper.splitSegments(location.virtualPath, pathType)

        // Look up the item at each path depth and check whether it is a favorite
        for (i in segments.size - 1 downTo 1) {
            // A missing row gives null, which is not equal to true, so it counts as not favorite.
            if (filesFoldersDatabaseManager.findItemByName(
                    location.endpointId,
                    location.accessPointId,
                    VirtualPathHelper.joinSegmentsCount(segments, i, pathType),
                    segments[i]
                )?.isFavorite == true
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Expects the split to yield at least two segments, since indexes 0 and 1 are read.
     */
    private fun resolveItemId(endpoint: Endpoint, accessPointId: Long, path: String?): Long {
        val segments = VirtualPathHelper.splitPath(path, endpoint.pathType)
        return filesFoldersDatabaseManager.lookupItemId(
            endpoint.endpointId,
            accessPointId,
            segments[0],
            segments[1]
        )
    }
}
