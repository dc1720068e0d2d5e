/*
 * Wraps a SharePoint access point for the virtual file system by packing the site URL, checkout
 * flag and folder type, along with the common fields, into an SPAccessPoint for VfsAccessPoint,
 * and the accessors read those values back from it.
 */
package com.fenbeza.android.sync.filesystem.models.ran.sharepoint

import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.webapi.models.ran.RanPermissionInfo
import com.fenbeza.android.webapi.models.ran.sharepoint.SPAccessPoint
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType

class VfsSPAccessPoint(endpointId: Int,
                       accessPointId: Long,
                       name: String,
                       pathName: String,
                       siteUrl: String,
                       isShared: Boolean,
                       isFollowed: Boolean,
                       rootFolder: VfsSPFolder,
                       lastCheckTime: Long,
                       storageType: VfsAccessPoint.StorageType,
                       permissions: RanPermissionInfo,
                       forceCheckout: Boolean,
                       type: SharePointFolderType) :
        VfsAccessPoint(endpointId,
                       SPAccessPoint(accessPointId, name, pathName, siteUrl, isShared, isFollowed,
                                     permissions, forceCheckout, type),
                       rootFolder, lastCheckTime, storageType) {

    companion object {
        private val serialVersionUID = -5939983693062338946L
    }

    /**
     * Both getters cast the base class's accessPoint to SPAccessPoint, which relies on the object
     * passed to the base constructor above; the cast would throw if accessPoint held another type.
     */
    fun getAccessPointType(): SharePointFolderType = (accessPoint as SPAccessPoint).spAccessPointType

    fun isForceCheckout(): Boolean = (accessPoint as SPAccessPoint).isForceCheckout

    /**
     * Read-only is decided by the permission info's own isReadOnly() check, unlike
     * VfsFenbezaAccessPoint, which compares the permission to AccessPermission.Read.
     */
    override val isReadOnly: Boolean
        get() = accessPoint.permission.isReadOnly()
}
