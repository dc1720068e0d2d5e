/*
 * Compares the server's access point list with the stored VfsAccessPoint list through ListDiffer.
 * Entries pair up by isSameAccessPoint, and a paired entry counts as unchanged unless
 * isAccessPointChanged reports a change. The result is returned as an AccessPointDiff.
 */
package com.fenbeza.android.sync.filesystem

import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.utils.AccessPermission
import com.fenbeza.android.webapi.models.AccessPoint

class AccessPointListsDifferencesCalculator(newSyncpointList: List<AccessPoint>,
                                            oldSyncpointList: List<VfsAccessPoint>) :
        ListDiffer<AccessPoint, VfsAccessPoint>(newSyncpointList, oldSyncpointList, object : ListDiffer.DiffMatcher<AccessPoint, VfsAccessPoint> {
            override fun isContentEqual(one: AccessPoint, another: VfsAccessPoint): Boolean {
                return !one.isAccessPointChanged(another.accessPoint)
            }

            override fun matches(one: AccessPoint, another: VfsAccessPoint): Boolean {
                return one.isSameAccessPoint(another.accessPoint)
            }
        }) {

    override fun diff(): AccessPointDiff {
        val src = super.diff()
        // New access points whose permission is the AccessPermission.None instance are dropped
        // from the added list, so they are never stored. Updated and removed entries pass through
        // unchanged, and removeAll requires the base diff's added list to be mutable.
        src.added.removeAll { it.permission === AccessPermission.None }
        return AccessPointDiff(src.added, src.updated, src.removed)
    }

}
