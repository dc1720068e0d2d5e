/*
 * Makes sure each folder along a virtual path inside one access point is present in the local
 * database. It walks the path one segment at a time, looking each segment up under its parent.
 * When a segment is missing, it fetches the access points (for the first segment) or the parent
 * folder's listing (for later segments) and looks again.
 */
package com.fenbeza.android.sync.filesystem

import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.webapi.models.Folder

class VirtualPathResolver(private val endpointManager: EndpointManager,
                          private val accessPointsDatabaseManager: AccessPointManager,
                          private val filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
                          private val virtualFileSystemManager: VirtualFileSystemManager,
                          private val syncpointsRefresher: AccessPointSyncManager) {

    fun ensurePathExists(userId: Int, accessPointId: Long, virtualPath: String) {
        // With no access points stored yet, they are fetched once before any lookup.
        if (accessPointsDatabaseManager.getAccessPoints(userId).isEmpty()) {
            syncpointsRefresher.getAccessPoints(userId)
        }
        val separator = endpointManager.getEndpoint(userId).getPathType()
        val pathSegments = VirtualPathHelper.splitSegments(virtualPath, separator)
        var entry: VfsRealItem? = null
        pathSegments.forEachIndexed { index, segment ->
            val parentEntryId =
                    VirtualPathHelper.joinSegmentsCount(pathSegments, if (index == 0) index + 1 else index, separator)
            entry = filesFoldersDatabaseManager.findItemByName(userId, accessPointId, parentEntryId, segment)
                    ?: if (index == 0) {
                        syncpointsRefresher.getAccessPoints(userId)
                        filesFoldersDatabaseManager.findItemByName(userId, accessPointId, parentEntryId, segment) ?: throw IllegalStateException()
                    } else {
                        // A missing deeper segment refreshes the previous segment's folder and
                        // retries, throwing if the segment is still absent.
                        virtualFileSystemManager.refreshFolderAndSync(userId, entry as Folder)
                        filesFoldersDatabaseManager.findItemByName(userId, accessPointId, parentEntryId, segment)
                        ?: throw IllegalStateException()
                    }
            // A folder with unknown contents is refreshed, and so is the final segment always, so
            // the target folder's listing is current when the method returns.
            if (!entry!!.isContentKnown || (index == pathSegments.size - 1)) {
                virtualFileSystemManager.refreshFolderAndSync(userId, entry as Folder)
            }
        }

    }

}
