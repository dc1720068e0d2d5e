/*
 * Decides what happens when a user shares a synced folder, and builds the status text shown for
 * each participant. shareFolder looks up the folder's access point and passes it to a DLP handler;
 * only when that handler runs its resharing-allowed callback does startSharing pick one of three
 * outcomes: manage participants, add participants, or show a policy toast. Every ownership and
 * email check goes through getEndpointEmail, which returns an empty string for an invalid endpoint
 * instead of throwing. getParticipantStatus joins localized role, sharing and parent-folder pieces
 * with ", ".
 */
package com.fenbeza.android.activities.sharing.sharefolder

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.fenbeza.android.R
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.log.Logger
import com.fenbeza.android.policy.dlp.DefaultDlpEvaluator
import com.fenbeza.android.policy.dlp.ShareFolderDlpHandlerFactory
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.VirtualPathHelper
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder
import com.fenbeza.android.webapi.models.AccessPoint
import com.fenbeza.android.webapi.models.syncp.Policy
import com.fenbeza.android.webapi.models.syncp.ResharingPermission
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint

class ShareFolderHelper(
    private val ctx: Context,
    private val endpointManager: EndpointManager,
    private val accessPointsDatabaseManager: AccessPointManager,
    private val folderDlpReactionFactoryFactory: ShareFolderDlpHandlerFactory,
    private val intentHelper: IntentHelper,
) {
    /**
     * Reads the server name from the endpoint's session; a null name, or an
     * EndpointNotValidException (which is logged), gives an empty string, so callers never see the
     * exception.
     */
    fun getEndpointEmail(endpointId: Int) =
        try {
            endpointManager.getEndpointById(endpointId).session.getServerName() ?: ""
        } catch (exp: EndpointNotValidException) {
            Logger.errorException(TAG, "getSession, endpointId is not valid, endpointId: $endpointId", exp)
            ""
        }

    fun isEndpointEmail(
        endpointId: Int,
        participantEmail: String
    ) = getEndpointEmail(endpointId).equals(participantEmail, ignoreCase = true)

    fun shareFolder(
        activity: FragmentActivity,
        folder: VfsFenbezaFolder
    ) {
        // Both casts expect the stored access point to be a VfsFenbezaAccessPoint wrapping a
        // FenbezaAccessPoint; only EndpointNotValidException is caught here.
        val accessPoint = try {
            (accessPointsDatabaseManager.getAccessPointOrThrow(folder.endpointId, folder.accessPointId) as VfsFenbezaAccessPoint).accessPoint as FenbezaAccessPoint
        } catch (exp: EndpointNotValidException) {
            Logger.errorException(TAG, "Error during sharing folder", exp)
            // An invalid endpoint ends the share request after logging, and the user gets no
            // feedback.
            return
        }

        val dlpReactionFactory = folderDlpReactionFactoryFactory.create(accessPoint, folder)
        // Sharing is deferred into this callback, so it starts only if the DLP handler decides to
        // run it.
        val onResharingAllowed = Runnable {
            startSharing(activity, folder, accessPoint)
        }
        // The handler builds an action from the activity, the default evaluator, a false flag and
        // the callback, and that action is executed at once with run().
        dlpReactionFactory
            .handle(
                activity,
                DefaultDlpEvaluator(),
                false,
                onResharingAllowed
            ).run()
    }

    /**
     * Owners get the owner label, plus the folder-wide sharing mode when showSharing is set and
     * resharing is not None. Everyone else gets editor or reader, optionally followed by "can
     * share" and the parent folder name.
     */
    fun getParticipantStatus(
        participant: ParticipantModel,
        resharingPermission: ResharingPermission,
        showSharing: Boolean,
        showParentFolder: Boolean
    ): String {
        val statusBuilder = StringBuilder()
        if (participant.isOwner) {
            statusBuilder.apply {
                append(ctx.getString(R.string.share_folder_owner))
                // For example, an owner with AllowIntended and showSharing true gets the owner
                // label followed by ", " and the selective-sharing label.
                if (resharingPermission != ResharingPermission.None) {
                    if (showSharing) {
                        append(", ")
                        append(
                            if (resharingPermission == ResharingPermission.AllowAll) {
                                ctx.getString(R.string.all_can_share)
                            } else {
                                ctx.getString(R.string.share_folder_selective_sharing)
                            }
                        )
                    }
                }
            }
        } else {
            if (participant.isEditor) {
                statusBuilder.append(ctx.getString(R.string.editor))
            } else {
                statusBuilder.append(ctx.getString(R.string.reader))
            }
            if (resharingPermission != ResharingPermission.None) {
                if (showSharing) {
                    // Non-owners get the can-share suffix only when the mode allows them
                    // (AllowAll, or AllowIntended plus their own flag) and their resharing policy
                    // also allows it. For example, AllowIntended with isResharingAllowed false
                    // adds nothing.
                    if (resharingPermission == ResharingPermission.AllowAll || (resharingPermission == ResharingPermission.AllowIntended && participant.isResharingAllowed)) {
                        if (participant.isResharingPolicyAllowsResharing) {
                            statusBuilder.append(", ")
                            statusBuilder.append(ctx.getString(R.string.share_folder_can_share))
                        }
                    }
                }
            }
            // Only non-owners who have an original permission get the parent-folder suffix.
            if (showParentFolder && participant.participantOriginalPermission != null) {
                statusBuilder.apply {
                    append(", ")
                    append(
                        ctx.getString(
                            R.string.share_folder_parent_folder_name,
                            getParentFolderName(participant.participantOriginalPermission!!.parentFolderPath)
                        )
                    )
                }
            }
        }

        return statusBuilder.toString()
    }

    /**
     * Returns the first segment that is not null or empty, so segments ["", "Docs", "Sub"] give
     * "Docs"; if there is no such segment, the result is "".
     */
    fun getParentFolderName(parentFolderPath: String): String {
        val segments = VirtualPathHelper.splitSegments(parentFolderPath, VirtualPathHelper.PathType.FenbezaPath)
        segments.forEach { segment ->
            if (!segment.isNullOrEmpty()) {
                return segment
            }
        }
        return ""
    }

    private fun startSharing(
        activity: Activity,
        folder: VfsFenbezaFolder,
        accessPoint: FenbezaAccessPoint
    ) {
        // Starts as the folder's own access point and is replaced by a shared subfolder's access
        // point when one is found, so the intents below target the shared one.
        var selectedAccessPoint = accessPoint
        // An empty folder name uses the access point's own isShared flag. Any other folder counts
        // as shared only if a shared-subfolder record exists for its folderId.
        val isShared = if (folder.name == "") {
            selectedAccessPoint.isShared
        } else {
            val sharedSubfolder = accessPointsDatabaseManager.findSubFolderByFolderId(folder.endpointId, folder.folderId!!)
            if (sharedSubfolder != null) {
                selectedAccessPoint = sharedSubfolder.fenbezaAccessPoint
            }
            sharedSubfolder != null
        }
        // A shared folder opens participant management. Otherwise the add-participant screen opens
        // if resharing is allowed, and a long toast is shown if not.
        if (isShared) {
            val intent = intentHelper.createManageParticipantsIntent(
                currentFolder = folder,
                currentAccessPoint = selectedAccessPoint
            )
            activity.startActivity(intent)
        } else {
            if (isResharingAllowed(folder, selectedAccessPoint)) {
                activity.startActivity(
                    intentHelper.createAddParticipantIntent(
                        folder,
                        selectedAccessPoint,
                        false,
                        null
                    )
                )
            } else {
                Toast.makeText(activity, R.string.policy_prevents_you_from_sharing_folder, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun isResharingAllowed(
        folder: VfsFenbezaFolder,
        accessPoint: FenbezaAccessPoint
    ): Boolean {
        // Resharing is allowed when this endpoint's account owns the access point, or when the
        // access point's shared-folder resharing policy is AllowAll.
        return isOwnerOfAccessPoint(folder.endpointId, accessPoint) || accessPoint.fenbezaAccessPointPolicy.sharedFolderResharingPolicy == Policy.SharedFolderResharingPolicy.AllowAll
    }

    fun isOwnerOfAccessPoint(
        endpointId: Int,
        accessPoint: AccessPoint
    ): Boolean {
        // If the endpoint is invalid, this email is empty and is compared against the owner email,
        // ignoring case.
        val endpointEmail = getEndpointEmail(endpointId)
        return endpointEmail.equals(accessPoint.permissionInfo.ownerEmail, ignoreCase = true)
    }

    private companion object {
        private const val TAG = "ShareFolderHelper"
    }
}
