/*
 * Reads a folder, its access point, a sharing flag and a participant list out of an Intent, and
 * exposes them with derived sharing facts to the share-folder screens. Instances come from an
 * AutoFactory-generated factory that injects the manager and helpers. The folder and access point
 * extras must be present, since the non-null casts throw otherwise. Most values are fixed at
 * construction. The resharing permission and notify flag start from the access point and change
 * only through updateResharingOptions.
 */
package com.fenbeza.android.activities.sharing.sharefolder

import android.content.Intent
import android.os.Parcelable
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.VirtualPathHelper
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder
import com.fenbeza.android.utils.AccessPermission
import com.fenbeza.android.webapi.models.syncp.Policy
import com.fenbeza.android.webapi.models.syncp.ResharingPermission
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint

@AutoFactory
internal class ShareFolderIntentHelper(intent: Intent,
                                       @Provided private val accessPointsDatabaseManager: AccessPointManager,
                                       @Provided private val parentFolderFinder: ParentFolderFinder,
                                       @Provided private val shareFolderHelper: ShareFolderHelper) {
    val folder = intent.getSerializableExtra(INTENT_FOLDER) as VfsFenbezaFolder
    val accessPoint = intent.getParcelableExtra<Parcelable>(
        INTENT_ACCESS_POINT) as FenbezaAccessPoint
    private var resharingPermission = accessPoint.resharingPermission
    private var notifyAboutResharing = accessPoint.isNotifyAboutResharing
    /**
     * An empty folder name marks the access point root, so the display name falls back to the
     * access point's name.
     */
    val name: String = if (folder.name.isEmpty()) accessPoint.name else folder.name
    /**
     * Defaults to true when the extra is absent.
     */
    private val isShared: Boolean = intent.getBooleanExtra(KEY_IS_SHARED, true)
    /**
     * Without the extra the list is empty, and getFirstParticipant then throws.
     */
    var participants: List<ParticipantModel> = if (intent.hasExtra(KEY_CURRENT_PARTICIPANTS)) {
        intent.getSerializableExtra(KEY_CURRENT_PARTICIPANTS) as List<ParticipantModel>
    } else {
        emptyList()
    }

    // A folder without a name is the access point root; otherwise the id comes from the shared subfolder record.
    val accessPointId = when (folder.name.isEmpty()) {
        true -> folder.accessPointId
        // If no subfolder record is found, or it has no access point, the id becomes 0L, which
        // hasAccessPoint reads as no access point.
        false -> accessPointsDatabaseManager.findSubFolderByFolderId(folder.endpointId, folder.folderId)?.fenbezaAccessPoint?.accessPointId ?: 0L
    }
    val hasAccessPoint = accessPointId != 0L
    val folderAccessPointId: Long? = folder.accessPointId
    val endpointId: Int = folder.endpointId

    /**
     * Computed on first read. Owners may always reshare. Anyone else may reshare only when the
     * access point policy's shared folder resharing policy is AllowAll.
     */
    val isReshareAllowedForCurrentUser: Boolean by lazy {
        if (shareFolderHelper.isOwnerOfAccessPoint(endpointId, accessPoint)) {
            true
        } else {
            val policy = accessPoint.fenbezaAccessPointPolicy
            policy.sharedFolderResharingPolicy == Policy.SharedFolderResharingPolicy.AllowAll
        }
    }
    /**
     * Taken once from the initial participants, so reassigning participants later does not change
     * this count.
     */
    val participantCount: Int = participants.size
    /**
     * Ownership is checked once at construction, unlike the lazy resharing flag.
     */
    private val canShare: Boolean = shareFolderHelper.isOwnerOfAccessPoint(folder.endpointId, accessPoint)

    fun isCanShare() = canShare

    fun isSharedFolder() = isShared

    fun getFirstParticipant(): ParticipantModel = participants.first()

    fun getCurrentResharingPermission(): ResharingPermission = resharingPermission

    fun isNotifyAboutResharing(): Boolean = notifyAboutResharing

    fun isReadOnlyFolder(): Boolean {
        // Builds the folder's own path with a trailing separator. ParentFolderFinder then resolves
        // the effective permission for that path under the folder's endpoint and access point id.
        val folderPath = folder.virtualPath + folder.name + VirtualPathHelper.getSeparator(VirtualPathHelper.PathType.FenbezaPath)
        val userAccessPermission = parentFolderFinder.getPermission(folderPath, folder.endpointId, folder.accessPointId)
        return userAccessPermission === AccessPermission.Read
    }

    companion object {
        const val INTENT_FOLDER = "folder"
        const val INTENT_ACCESS_POINT = "access_point"
        const val KEY_IS_SHARED = "KEY_IS_SHARED"
        const val KEY_CURRENT_PARTICIPANTS = "KEY_CURRENT_PARTICIPANTS"
    }

    fun updateResharingOptions(allowAll: Boolean, notify: Boolean) {
        // false maps to AllowIntended. The access point is updated with the same values so that it
        // agrees with the getters here.
        resharingPermission = if (allowAll) ResharingPermission.AllowAll else ResharingPermission.AllowIntended
        notifyAboutResharing = notify
        accessPoint.updateAccessPointOptions(allowAll, notifyAboutResharing)
    }
}
