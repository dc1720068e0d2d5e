/*
 * Models a Fenbeza sync point in the virtual file system and gives it value semantics. copy()
 * builds a modified instance by reading each default back from either this class's fields or the
 * FenbezaAccessPoint held by the base, so it depends on accessPoint and rootFolder keeping their
 * Fenbeza types. equals and hashCode defer to VfsAccessPoint first and then cover the same six
 * local fields, so any new field must be added to both. Read-only state and the re-authentication
 * flag are computed on each read rather than stored.
 */
package com.fenbeza.android.sync.filesystem.models.syncp

import com.fenbeza.android.auth.sva.SvaAuthChecker
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.sync.filesystem.models.VfsStorageEndpointAuthInfo
import com.fenbeza.android.utils.AccessPermission
import com.fenbeza.android.webapi.models.syncp.ResharingPermission
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPolicy
import com.fenbeza.android.webapi.models.syncp.FenbezaPermissionInfo

/**
 * The base class receives a FenbezaAccessPoint built from these arguments, which is why copy()
 * can cast accessPoint back. The remaining fields (auth info, mapping, WOPI data, token, version,
 * createDate) stay on this class.
 */
class VfsFenbezaAccessPoint(endpointId: Int,
                                accessPointId: Long,
                                name: String,
                                rootFolderId: Long?,
                                isShared: Boolean,
                                isFollowed: Boolean,
                                storageEndpointId: String,
                                val storageEndpointAuthInfo: VfsStorageEndpointAuthInfo,
                                rootFolder: VfsFenbezaFolder,
                                private val _mapping: String?,
                                lastCheckTime: Long,
                                storageType: VfsAccessPoint.StorageType,
                                permission: FenbezaPermissionInfo,
                                val createDate: Long,
                                syncpointPolicy: FenbezaAccessPointPolicy,
                                isNotifyAboutResharing: Boolean,
                                resharingPermission: ResharingPermission,
                                val wopiData: WopiData,
                                val encSecuredSessionToken: String?,
                                val protocolVersion: Int?
) : VfsAccessPoint(endpointId,
                   FenbezaAccessPoint(accessPointId, name, rootFolderId, isShared, isFollowed, storageEndpointId,
                                          permission, syncpointPolicy, isNotifyAboutResharing, resharingPermission),
                   rootFolder, lastCheckTime, storageType) {

    companion object {
        private val serialVersionUID = 623713614064836350L
    }

    // Any argument left out keeps this instance's current value.
    fun copy(endpointId: Int = this.endpointId,
             accessPointId: Long = this.accessPoint.accessPointId,
             name: String = this.accessPoint.name,
             rootFolderId: Long? = (this.accessPoint as FenbezaAccessPoint).rootFolderId,
             isShared: Boolean = this.accessPoint.isShared,
             isFollowed: Boolean = this.accessPoint.isFollowed,
             storageEndpointId: String = (this.accessPoint as FenbezaAccessPoint).storageEndpointId,
             storageEndpointAuthInfo: VfsStorageEndpointAuthInfo = this.storageEndpointAuthInfo,
             rootFolder: VfsFenbezaFolder = this.rootFolder as VfsFenbezaFolder,
             _mapping: String? = this._mapping,
             lastCheckTime: Long = this.lastCheckTime,
             storageType: VfsAccessPoint.StorageType = this.storageType,
             permission: FenbezaPermissionInfo = this.accessPoint.permissionInfo as FenbezaPermissionInfo,
             createDate: Long = this.createDate,
             syncpointPolicy: FenbezaAccessPointPolicy =
                     (this.accessPoint as FenbezaAccessPoint).fenbezaAccessPointPolicy,
             isNotifyAboutResharing: Boolean = (this.accessPoint as FenbezaAccessPoint).isNotifyAboutResharing,
             resharingPermission: ResharingPermission =
                     (this.accessPoint as FenbezaAccessPoint).resharingPermission,
             wopiData: WopiData = this.wopiData,
             encSecuredSessionToken: String? = this.encSecuredSessionToken,
             protocolVersion: Int? = this.protocolVersion
    ): VfsFenbezaAccessPoint =
            VfsFenbezaAccessPoint(endpointId, accessPointId, name, rootFolderId, isShared, isFollowed,
                                      storageEndpointId, storageEndpointAuthInfo, rootFolder, _mapping, lastCheckTime,
                                      storageType, permission, createDate, syncpointPolicy, isNotifyAboutResharing,
                                      resharingPermission, wopiData, encSecuredSessionToken, protocolVersion)

    // Lets equals reject a match when the other side belongs to a class that narrows canEqual;
    // here any VfsFenbezaAccessPoint qualifies.
    override fun canEqual(o: Any): Boolean = o is VfsFenbezaAccessPoint

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VfsFenbezaAccessPoint) return false
        // Base-class equality must hold before the local fields are compared.
        if (!super.equals(other)) return false
        // Called on other with this as the argument so the test stays symmetric: if other is a
        // subclass whose canEqual refuses a plain VfsFenbezaAccessPoint, both a.equals(b) and
        // b.equals(a) return false.
        if (!other.canEqual(this)) return false
        if (createDate != other.createDate) return false
        // Compares the raw nullable field, so a null mapping and an empty one are unequal even
        // though the mapping getter reads both as empty.
        if (_mapping != other._mapping) return false
        if (storageEndpointAuthInfo != other.storageEndpointAuthInfo) return false
        if (wopiData != other.wopiData) return false
        if (encSecuredSessionToken != other.encSecuredSessionToken) return false
        return protocolVersion == other.protocolVersion
    }

    // Starts from the base hash and folds in each local field with the usual 31 multiplier, and a
    // null token, mapping or version adds 0. A null and a 0 protocolVersion therefore hash alike
    // but still differ under equals.
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (_mapping?.hashCode() ?: 0)
        result = 31 * result + storageEndpointAuthInfo.hashCode()
        result = 31 * result + wopiData.hashCode()
        result = 31 * result + (encSecuredSessionToken?.hashCode() ?: 0)
        result = 31 * result + (protocolVersion ?: 0)
        // Folds the 64-bit createDate into 32 bits by xoring the high half into the low half, as
        // Long.hashCode does; for example, 0x1_0000_0002 becomes 0x1_0000_0003, which truncates to
        // 3.
        result = 31 * result + (createDate xor (createDate ushr 32)).toInt()
        return result
    }

    val mapping: String
        get() = _mapping ?: ""

    // True only when the permission is exactly AccessPermission.Read; any other AccessPermission
    // value counts as writable.
    override val isReadOnly: Boolean
        get() = accessPoint.permission == AccessPermission.Read

    // Not cached: each read asks SvaAuthChecker whether this access point requires
    // re-authentication, so two reads can differ if the checker's answer changes.
    val isStorageAuthenticationEnable: Boolean
        get() = SvaAuthChecker.INSTANCE.requiresReAuth(this)

    // Prints only the identity, mapping, creation date and protocol version, leaving out auth
    // info, WOPI data and the session token; a null mapping prints as ''.
    override fun toString(): String =
            "VfsFenbezaAccessPoint{" +
                    "endpoint ID=" + endpointId +
                    ", access point ID=" + accessPointId +
                    ", name=" + accessPoint.name +
                    ", mapping='" + mapping + '\''.toString() +
                    ", createDate=" + createDate +
                    ", protocolVersion=" + protocolVersion +
                    '}'.toString()
}
