/*
 * Finds which shared subfolder access point covers a given path, for one endpoint under one parent
 * access point. findAccessPoint loads the endpoint's subfolders from AccessPointManager. It keeps
 * those whose parent id and endpoint match and whose root is a segment prefix of the path. It then
 * splits them by permission into read-only and the rest, and pickLongestPathAccessPoint returns
 * the deepest root of the chosen group. No state is kept between calls.
 */
package com.fenbeza.android.activities.sharing.sharefolder

import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.VirtualPathHelper
import com.fenbeza.android.utils.AccessPermission
import com.fenbeza.android.webapi.models.syncp.SharedSubfolder

internal class AccessPointFinder(private val accessPointsDatabaseManager: AccessPointManager) {
    fun findAccessPoint(path: String, endpointId: Int, parentAccessPointId: Long): SharedSubfolder? {
        val editable = ArrayList<SharedSubfolder>()
        val readOnly = ArrayList<SharedSubfolder>()
        val subFolders = accessPointsDatabaseManager.getSubFoldersByEndpoint(endpointId)
        for (subFolder in subFolders) {
            // Each record is checked against the endpoint again, besides the lookup by endpoint,
            // and against the parent access point id.
            if (parentAccessPointId == subFolder.parentSyncpointId &&
                endpointId == subFolder.endpointId &&
                isUnderRoot(path, subFolder.pathToRoot)
            ) {
                val permission: AccessPermission = subFolder.fenbezaAccessPoint.permission
                // Any permission other than Read counts as editable, so every non-Read value lands
                // in the else branch.
                if (permission == AccessPermission.Read) {
                    readOnly.add(subFolder)
                } else {
                    editable.add(subFolder)
                }
            }
        }
        // Writable access points take precedence over read-only ones.
        return pickLongestPathAccessPoint(if (editable.size > 0) editable else readOnly)
    }

    // True when the root's segments are a leading run of the path's segments.
    private fun isUnderRoot(path: String, root: String): Boolean {
        val rootSegments = VirtualPathHelper.splitSegments(root, VirtualPathHelper.PathType.FenbezaPath)
        val pathSegments = VirtualPathHelper.splitSegments(path, VirtualPathHelper.PathType.FenbezaPath)
        // Whole segments are compared: root [a, b] matches path [a, b, c] and [a, b], but not [a]
        // or [a, c, b].
        return pathSegments.size >= rootSegments.size &&
            pathSegments.take(rootSegments.size) == rootSegments.toList()
    }

    // Picks the deepest access point, i.e. the one whose path has the most segments.
    private fun pickLongestPathAccessPoint(subFolders: List<SharedSubfolder>): SharedSubfolder? {
        var longestPathAccessPoint: SharedSubfolder? = null
        // Starting at 0 with a strict greater-than means ties keep the earlier record in list
        // order. A root with zero segments is never picked, and an empty list yields null.
        var longestPath = 0
        for (subFolder in subFolders) {
            val segments = VirtualPathHelper.splitSegments(
                subFolder.pathToRoot, VirtualPathHelper.PathType.FenbezaPath)
            if (segments.size > longestPath) {
                longestPathAccessPoint = subFolder
                longestPath = segments.size
            }
        }
        return longestPathAccessPoint
    }
}
