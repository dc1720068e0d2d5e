/*
 * Wraps a RAN access point for the virtual file system by building a RanAccessPoint from the
 * identity, sharing and permission arguments and passing it to VfsAccessPoint with the root
 * folder, check time and storage type.
 */
package com.fenbeza.android.sync.filesystem.models.ran

import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.webapi.models.ran.RanAccessPoint
import com.fenbeza.android.webapi.models.ran.RanPermissionInfo

/**
 * Adds no state or behavior of its own, so every constructor argument ends up either in the
 * RanAccessPoint or in the base class.
 */
public class VfsRanAccessPoint(endpointId: Int,
                               accessPointId: Long,
                               name: String,
                               pathName: String,
                               isShared: Boolean,
                               isFollowed: Boolean,
                               rootFolder: VfsRanFolder,
                               lastCheckTime: Long,
                               storageType: VfsAccessPoint.StorageType,
                               permission: RanPermissionInfo) :
        VfsAccessPoint(endpointId,
                       RanAccessPoint(accessPointId, name, pathName, isShared, isFollowed, permission),
                       rootFolder, lastCheckTime, storageType) {

    companion object {
        private val serialVersionUID = -4136500745849146834L
    }
}
