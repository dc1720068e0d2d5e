/*
 * Shows a file system item as a location row: a root label and, below the root, the name of the
 * containing folder or access point. onItemBound hides both views for a null item and otherwise
 * picks one of three layouts from the item's virtual path. The status and authorization texts are
 * fixed, the display name is the highlighted name, and the row is always checkable.
 */
package com.fenbeza.android.widgets

import android.content.Context
import com.fenbeza.android.R
import com.fenbeza.android.sync.filesystem.VirtualPathHelper
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint
import com.fenbeza.android.utils.emptyString
import com.fenbeza.android.webapi.models.FSItem
import com.fenbeza.android.webapi.models.File

class PathItemView(context: Context) : VfsItemView(context) {

    override fun getFileStatusText(vfsFile: File): String {
        // No file status is shown in this row.
        return String.emptyString()
    }

    override fun onItemBound(item: FSItem?) {
        initialPath.visibility = if (item == null) GONE else VISIBLE
        containingFolderName.visibility = if (item == null) GONE else VISIBLE
        if (item == null) {
            return
        }

        // At the root, only the root label is shown.
        if (VirtualPathHelper.isRootFolder(item.virtualPath, item.name, endpointManager.getPathType(item.endpointId))) {
            containingFolderName.visibility = GONE
            initialPath.text = resources.getString(R.string.path_root)
        } else {
            val segments = VirtualPathHelper.splitSegments(item.virtualPath, VirtualPathHelper.PathType.FenbezaPath)

            // A single segment means the item sits directly in an access point, so the second line
            // names that access point: the name carried on the item's location, otherwise the one
            // looked up through accessPointsDatabaseManager, which may be null. Deeper paths show
            // the extended root label and the last segment.
            if (segments.size == 1) {
                val accessPointName = item.location.accessPointName?:accessPointsDatabaseManager.getAccessPoint(item.endpointId, item.accessPointId)?.accessPoint?.name
                initialPath.text = resources.getString(R.string.path_root)
                containingFolderName.text = accessPointName
            } else {
                initialPath.text = resources.getString(R.string.path_root_extended)
                containingFolderName.text = segments.last()
            }
        }
    }

    override fun getDisplayName(vfsItem: VfsRealItem): String {
        return vfsItem.highlightedName
    }

    override fun getAuthRequiredText(parentSyncpoint: VfsFenbezaAccessPoint, virtualPath: String?): String {
        return context.getString(R.string.authorization_required_title)
    }

    override val isCheckable: Boolean
        get() = true
}
