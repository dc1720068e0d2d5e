/*
 * Builds the sorted list of context-menu actions for one file and sends each clicked action to the
 * host callback. createActions resolves the real item and its access point and reads read and
 * write rights for SharePoint and Fenbeza files. It starts from the subclass's owner actions or
 * from a fixed shared set, then adds or removes entries based on permissions, deleted state and,
 * for SharePoint endpoints, the user's check-out state. Subclasses pick the mode through
 * isOwnerMode, which also selects which actions onActionClicked handles.
 */
package com.fenbeza.android.dialogs.bottomsheet.contextmenu.currentfile

import android.widget.ImageView
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.base.BaseContextActionMenuViewModel
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.ContextActionElement
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.IContextActionElement
import com.fenbeza.android.endpoints.AccessPointType
import com.fenbeza.android.endpoints.ConnectorEndpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFile
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile
import com.fenbeza.android.utils.AccessPermission
import com.fenbeza.android.utils.Empty
import com.fenbeza.android.widgets.image.ContextActionMenuCallback

/**
 * The view model with logic and data for the context menu of a file.
 */
abstract class CurrentFileActionMenuViewModel(endpointManager: EndpointManager, accessPointsDatabaseManager: AccessPointManager) :
    BaseContextActionMenuViewModel<VfsItem, ContextActionMenuCallback>(endpointManager, accessPointsDatabaseManager) {

    /**
     * Sorts ascending by the Action enum ordinal, so menu order follows the declaration order of
     * Action rather than insertion order. Any element that is not an IContextActionElement throws
     * ClassCastException.
     */
    class ActionOrderComparator<T> : java.util.Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o1 as IContextActionElement).action.ordinal, (o2 as IContextActionElement).action.ordinal)
        }
    }

    /**
     * The file the menu is shown for.
     */
    val item: VfsItem?
        get() = payload

    /**
     * Receives the chosen actions; null when the host does not implement it.
     */
    var callback: ContextActionMenuCallback?
        get() = data
        set(value) = setData(value)

    /**
     * The parent access point of the item, resolved lazily and cached.
     */
    val parentSyncpoint: VfsAccessPoint? by lazy { resolveAccessPoint(item) }

    /**
     * The real file item for the target item, resolved lazily and cached.
     */
    val fileItem: VfsRealItem? by lazy {
        // Computed once, from the payload at the time of the first read, so a later payload change
        // is not reflected here; getName and createActions resolve the item again on each call
        // instead.
        resolveRealItem(item)
    }

    override fun getName(): String {
        // Falls back to an empty name when the item does not resolve to a real file.
        return resolveRealItem(item)?.name ?: String.Empty()
    }

    override fun createActions(): List<IContextActionElement> {
        // Returns an empty list unless both the real item and its access point resolve. Every
        // removal below builds a new ContextActionElement, so it only works if equality matches
        // elements with the same action.
        resolveRealItem(item)?.let { file ->
            resolveAccessPoint(file)?.let { ap ->
                var hasReadPermission = false
                // Both flags stay false for file types other than SharePoint and Fenbeza
                // files. That strips OpenIn and ShareVia and, in shared mode, every edit action.
                var hasWritePermission = false

                if (file is VfsSPFile || file is VfsFenbezaFile) {
                    // Write and ReadWrite both count as write access, while read access needs the
                    // Read flag itself.
                    hasReadPermission = file.permission.hasPermission(AccessPermission.Read)
                    hasWritePermission =
                        file.permission.hasPermission(AccessPermission.Write) || file.permission.hasPermission(AccessPermission.ReadWrite)
                }

                val actionSet: MutableSet<IContextActionElement> = mutableSetOf()
                // Example for the owned subclass: a file that is not deleted, with Read but
                // without Write, gets seven actions. Delete and both trash actions are then
                // removed, which leaves ShareLink, ShareVia, OpenIn, InfoFile, Copy and Activity.
                if (isOwnerMode()) {
                    // Passes false for a deleted file, so the owned subclass adds nothing.
                    // setTrashActions then leaves only PermDelete and Restore.
                    addOwnerActions(!file.isDeleted, actionSet)
                    if (!hasReadPermission) {
                        actionSet.remove(ContextActionElement(IContextActionElement.Action.OpenIn))
                        actionSet.remove(ContextActionElement(IContextActionElement.Action.ShareVia))
                    }
                    // A deleted file is never given Delete by the owned subclass, so the write
                    // check only applies to live files.
                    if (!file.isDeleted) {
                        if (!hasWritePermission) {
                            actionSet.remove(ContextActionElement(IContextActionElement.Action.Delete))
                        }
                    }
                    setTrashActions(file.isDeleted, actionSet)
                } else {
                    // The shared mode starts from ShareVia, Favorite and OpenIn; edit actions are
                    // added only through the write check below.
                    addSharedActions(actionSet)
                    if (!hasReadPermission) {
                        actionSet.remove(ContextActionElement(IContextActionElement.Action.OpenIn))
                        actionSet.remove(ContextActionElement(IContextActionElement.Action.ShareVia))
                    }

                    // show WRITE actions only with write permission on the file and read/write on its parent folder
                    if (hasWritePermission && (file.parentFolderPermission.hasPermission(AccessPermission.ReadWrite))) {
                        // Adds all five edit actions and then strips the three check-out ones.
                        // Those come back only through updateCheckOutActions for a SharePoint
                        // endpoint, so other endpoint types get just Delete and Rename.
                        setFileEditActions(true, actionSet)
                        val accessPointName = ap.accessPoint.name
                        val endpointInfo = endpoints.getEndpoint(file.endpointId)
                        val endpointName = (endpointInfo as? ConnectorEndpoint)?.endpointInfo?.name
                        // The endpoint name is null when the endpoint is not a ConnectorEndpoint,
                        // and the lookup then goes ahead with that null.
                        val connectorEndpoint = endpoints.findConnectorEndpoint(endpointName, accessPointName)
                        actionSet.remove(ContextActionElement(IContextActionElement.Action.CheckOut))
                        actionSet.remove(ContextActionElement(IContextActionElement.Action.CheckIn))
                        actionSet.remove(ContextActionElement(IContextActionElement.Action.DiscardCheckOut))
                        if (connectorEndpoint != null) {
                            val type = connectorEndpoint.getAccessPointType()
                            when (type) {
                                AccessPointType.LEGACY_SHAREPOINT, AccessPointType.SHAREPOINT -> {
                                    // Example: a shared SharePoint file with read and write
                                    // rights, in a ReadWrite folder, checked out by the current
                                    // user, ends as ShareVia, Favorite, OpenIn, Delete, Rename,
                                    // CheckIn and DiscardCheckOut, in ordinal order.
                                    updateCheckOutActions(file, actionSet)
                                }
                                else -> {}
                            }
                        }
                    } else {
                        setFileEditActions(false, actionSet)
                    }
                }
                return actionSet.sortedWith(ActionOrderComparator<IContextActionElement>())
            }
        }
        return emptyList()
    }

    private fun setFileEditActions(enabled: Boolean, actionSet: MutableSet<IContextActionElement>) {
        // The full group of write actions that is switched on or off together for shared files.
        val editActions = listOf(
            ContextActionElement(IContextActionElement.Action.Delete),
            ContextActionElement(IContextActionElement.Action.Rename),
            ContextActionElement(IContextActionElement.Action.CheckOut),
            ContextActionElement(IContextActionElement.Action.CheckIn),
            ContextActionElement(IContextActionElement.Action.DiscardCheckOut)
        )
        if (enabled) {
            actionSet.addAll(editActions)
        } else {
            actionSet.removeAll(editActions)
        }
    }

    private fun addSharedActions(actionSet: MutableSet<IContextActionElement>) {
        actionSet.remove(ContextActionElement(IContextActionElement.Action.InfoFile))
        actionSet.add(ContextActionElement(IContextActionElement.Action.ShareVia))
        actionSet.add(ContextActionElement(IContextActionElement.Action.Favorite))
        actionSet.add(ContextActionElement(IContextActionElement.Action.OpenIn))
    }

    /**
     * Fills the starting set in owner mode. The enabled flag is false for a deleted file.
     */
    protected abstract fun addOwnerActions(enabled: Boolean, actionSet: MutableSet<IContextActionElement>)

    /**
     * PermDelete and Restore appear only for a deleted file and are removed for a live one.
     */
    private fun setTrashActions(isTrashEnabled: Boolean, actionSet: MutableSet<IContextActionElement>) {
        if (isTrashEnabled) {
            actionSet.add(ContextActionElement(IContextActionElement.Action.PermDelete))
            actionSet.add(ContextActionElement(IContextActionElement.Action.Restore))
        } else {
            actionSet.remove(ContextActionElement(IContextActionElement.Action.PermDelete))
            actionSet.remove(ContextActionElement(IContextActionElement.Action.Restore))
        }
    }

    override fun onActionClicked(contextAction: IContextActionElement, icon: ImageView) {
        // Does nothing when there is no payload. Each branch ignores actions it does not list, and
        // every call goes through callback?., so a missing callback drops the click.
        val item = item ?: return
        if (isOwnerMode()) {
            // handle actions for OWNER mode here
            when (contextAction.action) {
                IContextActionElement.Action.ShareLink -> {
                    callback?.shareLink(item)
                }
                IContextActionElement.Action.ShareVia -> callback?.shareVia(item)
                IContextActionElement.Action.Favorite -> callback?.favorite(item)
                IContextActionElement.Action.Follow -> callback?.follow(item)
                IContextActionElement.Action.Activity -> callback?.showActivity(item)
                IContextActionElement.Action.Versions -> {
                    // Uses the local version id unless it is negative, in which case it falls back
                    // to the server version id. Example: a local id of -1 and a server id of 5
                    // give 5.
                    var versionToInvoke = (item as VfsFenbezaFile).localFileVersionId
                    if (versionToInvoke < 0) {
                        versionToInvoke = item.serverFileVersionId
                    }
                    callback?.showVersions(item, versionToInvoke)
                }
                IContextActionElement.Action.InfoFile -> {
                    callback?.showInfo(item)
                }
                IContextActionElement.Action.Copy -> callback?.copy(item)
                IContextActionElement.Action.Delete -> callback?.delete(item)
                IContextActionElement.Action.OpenIn -> callback?.openIn(item)
                IContextActionElement.Action.Restore -> callback?.restore(item)
                IContextActionElement.Action.PermDelete -> callback?.permanentlyDelete(item)
                else -> {
                }
            }
        } else {
            // handle actions for SHARED mode here
            when (contextAction.action) {
                IContextActionElement.Action.ShareVia -> callback?.shareVia(item)
                IContextActionElement.Action.Favorite -> callback?.favorite(item)
                IContextActionElement.Action.InfoFile -> callback?.showInfo(item)
                IContextActionElement.Action.Delete -> callback?.delete(item)
                IContextActionElement.Action.Rename -> callback?.rename(item)
                IContextActionElement.Action.CheckOut -> callback?.checkOut(item)
                IContextActionElement.Action.CheckIn -> callback?.checkIn(item)
                IContextActionElement.Action.DiscardCheckOut -> callback?.discardCheckOut(item)
                IContextActionElement.Action.OpenIn -> callback?.openIn(item)
                else -> {
                }
            }
        }
    }

    /**
     * Leaves the set unchanged when the file is null or the endpoint lookup throws
     * EndpointNotValidException; createActions has already removed the three check-out actions by
     * then.
     */
    private fun updateCheckOutActions(file: VfsRealItem?, actionSet: MutableSet<IContextActionElement>) {
        if (file == null) {
            return
        }
        val userName: String?
        try {
            val endpointInfo = endpoints.getEndpoint(file.endpointId)
            userName = endpointInfo.session.userName
        } catch (ignored: EndpointNotValidException) {
            return
        }
        // A file checked out by this user can be checked in or discarded. Any other file,
        // including any file that is not a VfsSPFile, gets only CheckOut.
        if (file is VfsSPFile && file.isCheckedOutByUser(userName)) {
            actionSet.remove(ContextActionElement(IContextActionElement.Action.CheckOut))
            actionSet.add(ContextActionElement(IContextActionElement.Action.CheckIn))
            actionSet.add(ContextActionElement(IContextActionElement.Action.DiscardCheckOut))
        } else {
            actionSet.add(ContextActionElement(IContextActionElement.Action.CheckOut))
            actionSet.remove(ContextActionElement(IContextActionElement.Action.CheckIn))
            actionSet.remove(ContextActionElement(IContextActionElement.Action.DiscardCheckOut))
        }
    }

    /**
     * Chooses both which actions createActions builds and which clicks onActionClicked forwards.
     */
    protected abstract fun isOwnerMode(): Boolean
}
