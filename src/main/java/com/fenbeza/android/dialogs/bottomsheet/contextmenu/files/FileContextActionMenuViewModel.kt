/*
 * Builds and handles the context menu for one file item. createActions resolves the payload to a
 * real item and its access point. It picks actions from the item's deleted state, type,
 * permissions and, for SharePoint files, checkout state, then sorts them by enum order. getName
 * and onActionClicked resolve the payload again on each call. Clicks are forwarded to the
 * VfsItemListener stored as data, which must be set before any click does anything.
 */
package com.fenbeza.android.dialogs.bottomsheet.contextmenu.files

import android.widget.ImageView
import com.fenbeza.android.R
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.base.BaseContextActionMenuViewModel
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.ContextActionElement
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.IContextActionElement
import com.fenbeza.android.endpoints.AccessPointType
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.ConnectorEndpoint
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFile
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile
import com.fenbeza.android.utils.AccessPermission
import com.fenbeza.android.utils.Empty
import com.fenbeza.android.widgets.VfsItemListener

class FileContextActionMenuViewModel(
        endpointManager: EndpointManager,
        accessPointsDatabaseManager: AccessPointManager
) : BaseContextActionMenuViewModel<VfsItem, VfsItemListener>(endpointManager, accessPointsDatabaseManager) {

    /**
     * Lazy, so it is resolved from whatever payload holds on first read and then kept even if
     * payload later changes; the dialog reads it when its binding is ready.
     */
    val parentSyncpoint: VfsAccessPoint? by lazy { resolveAccessPoint(payload) }

    val fileItem: VfsRealItem? by lazy { resolveRealItem(payload) }

    /**
     * Yields an empty list when the payload is not a real item or its access point is not in the
     * database. Example: a deleted item of any type gets only Restore and PermDelete, sorted by
     * their ordinals.
     */
    override fun createActions(): List<IContextActionElement> = (resolveRealItem(payload)?.let {
        accessPointsDatabase.getAccessPoint(it.endpointId, it.accessPointId)?.let { accessPoint ->
            val endpoint = endpoints.getEndpoint(it.endpointId)
            val contextActions: MutableSet<IContextActionElement> = mutableSetOf()
            var permission = false
            var operationsPermission = false
            if (it.isDeleted) {
                contextActions.add(ContextActionElement(IContextActionElement.Action.Restore))
                contextActions.add(ContextActionElement(IContextActionElement.Action.PermDelete))
            } else {
                // Permissions are read only for SharePoint and Fenbeza files; other types keep
                // both flags false, so they never get OpenIn, Delete or Rename.
                if (it is VfsSPFile || it is VfsFenbezaFile) {
                    permission = it.permission.hasPermission(AccessPermission.Read)
                    operationsPermission = it.permission.let { permission ->
                        permission.hasPermission(AccessPermission.Write) || permission.hasPermission(AccessPermission.ReadWrite)
                    }
                }
                // Favorite is offered for every non-deleted item, with the switch preset to its
                // current favorite state.
                contextActions.add(ContextActionElement(IContextActionElement.Action.Favorite, it.isFavorite))
                if (permission) {
                    contextActions.add(ContextActionElement(IContextActionElement.Action.OpenIn))
                }
                if (it is VfsFenbezaFile) {
                    contextActions.add(ContextActionElement(IContextActionElement.Action.Follow, !it.isDeleted && it.isFollowed))
                    contextActions.add(ContextActionElement(IContextActionElement.Action.ShareLink))
                    contextActions.add(ContextActionElement(IContextActionElement.Action.Versions))
                    contextActions.add(ContextActionElement(IContextActionElement.Action.Activity))
                    contextActions.add(ContextActionElement(IContextActionElement.Action.Copy))
                    contextActions.add(ContextActionElement(IContextActionElement.Action.ShareVia))
                    if (operationsPermission) {
                        contextActions.add(ContextActionElement(IContextActionElement.Action.Delete))
                    }
                } else if (operationsPermission && it.parentFolderPermission.hasPermission(AccessPermission.ReadWrite)) {
                    contextActions.add(ContextActionElement(IContextActionElement.Action.Delete))
                    contextActions.add(ContextActionElement(IContextActionElement.Action.Rename))
                    // Checkout actions need the connector endpoint matched by connector id and
                    // access point name to be a legacy or current SharePoint type; if no match is
                    // found only Delete and Rename remain.
                    if (endpoint.isConnector) {
                        endpoints.findConnectorEndpoint((endpoint as ConnectorEndpoint).connectorId, accessPoint.accessPoint.name)?.let { ranEndpoint ->
                            if (ranEndpoint.accessPointType == AccessPointType.LEGACY_SHAREPOINT || ranEndpoint.accessPointType == AccessPointType.SHAREPOINT) {
                                val endpointName = getEndpointName(it.endpointId)
                                (if (it is VfsSPFile) it else null)?.let { file ->
                                    if (file.isCheckedOutByUser(endpointName)) {
                                        contextActions.add(ContextActionElement(IContextActionElement.Action.CheckIn))
                                        contextActions.add(ContextActionElement(IContextActionElement.Action.DiscardCheckOut))
                                    } else {
                                        contextActions.add(ContextActionElement(IContextActionElement.Action.CheckOut))
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Sorting by Action ordinal makes menu order follow the enum declaration, not the
            // order of insertion.
            contextActions.sortedWith(ActionOrderComparator())

        }
    } ?: emptyList())

    override fun getName(): String = resolveRealItem(payload)?.name ?: String.Empty()

    /**
     * Does nothing without a listener. With one, the selection is cleared before the payload is
     * resolved, so it is cleared even when no action is dispatched.
     */
    override fun onActionClicked(contextAction: IContextActionElement, icon: ImageView) {
        data?.let { listener ->
            listener.clearSelection()
            resolveRealItem(payload)?.let {
                when (contextAction.action) {
                    IContextActionElement.Action.Follow -> listener.setRealItemState(it, (contextAction as ContextActionElement).isSwitchChecked)
                    // The Favorite switch value is inverted before being passed on, while Follow
                    // passes it unchanged.
                    IContextActionElement.Action.Favorite -> listener.setItemChecked(it, !(contextAction as ContextActionElement).isSwitchChecked)
                    // The flag is true for every non-Fenbeza file and for PermDelete, and false
                    // only when deleting a Fenbeza file.
                    IContextActionElement.Action.Delete -> listener.setItemFlag(it, it !is VfsFenbezaFile)
                    IContextActionElement.Action.PermDelete -> listener.setItemFlag(it, true)
                    IContextActionElement.Action.Restore -> listener.restoreItem(it)
                    IContextActionElement.Action.InfoFile -> listener.loadPreview(it.name, it, icon)
                    IContextActionElement.Action.Versions -> (it as? VfsFenbezaFile)?.let { file ->
                        val version = file.localFileVersionId.let { localId -> if (localId < 0) file.serverFileVersionId else localId }
                        listener.showLocation(file.location, version)
                    }
                    IContextActionElement.Action.Activity -> listener.updateItem(it)
                    // Deleted items pass the share_deleted_file_error string resource to the
                    // listener instead of being handed to openRealItem.
                    IContextActionElement.Action.ShareLink -> if (it.isDeleted) listener.selectPosition(R.string.share_deleted_file_error) else listener.openRealItem(it)
                    IContextActionElement.Action.ShareVia -> listener.selectRealItem(it)
                    IContextActionElement.Action.OpenIn -> listener.renameRealItem(it)
                    IContextActionElement.Action.Copy -> listener.warnItem(it)
                    IContextActionElement.Action.Rename -> listener.deleteItem(it)
                    IContextActionElement.Action.CheckIn -> listener.deleteRealItem(it)
                    IContextActionElement.Action.CheckOut -> listener.shareRealItem(it)
                    IContextActionElement.Action.DiscardCheckOut -> listener.downloadRealItem(it)
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Casts each element to IContextActionElement, so sorting anything else throws
     * ClassCastException; equal ordinals compare as 0.
     */
    class ActionOrderComparator<T> : Comparator<T> {

        override fun compare(element1: T, element2: T): Int {
            return compareValues((element1 as IContextActionElement).action.ordinal, (element2 as IContextActionElement).action.ordinal)
        }
    }
}
