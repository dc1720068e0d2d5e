/*
 * Builds the contents of a file item's context menu: its title, the actions allowed for the item,
 * the header icon and what each chosen action triggers. Each entry point resolves the real item
 * and its access point from payload through base-class helpers. When either is missing, it returns
 * early with an empty result or falls back. createActions starts from the item's write permission
 * and adds entries for the folder type. Deleted and storage-authenticated cases can then replace
 * the whole set before it is sorted. onActionClicked forwards the choice to the listener held in
 * data, and loadIcon reports one icon choice through a ContextActionCallback.
 */
package com.fenbeza.android.dialogs.actions.file

import android.widget.ImageView
import com.fenbeza.android.activities.helpers.DataViewHelper
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.dialogs.actions.ActionListener
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.base.BaseContextActionMenuViewModel
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.ContextActionElement
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.IContextActionElement
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.SessionConnector
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager
import com.fenbeza.android.sync.filesystem.VirtualPathHelper
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.filesystem.models.ran.VfsRanFolder
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFolder
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder
import com.fenbeza.android.utils.AccessPermission
import com.fenbeza.android.utils.Empty
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType
import com.fenbeza.android.widgets.VfsItemListener

class ItemContextActionMenuViewModel(endpointManager: EndpointManager,
                                     accessPointsDatabaseManager: AccessPointManager,
                                     private val virtualFileSystemManager: VirtualFileSystemManager,
                                    private val onlineStateManager: OnlineStateManager,
                                    private val svaAuthenticationHelper: SvaAuthIntentFactory
) : BaseContextActionMenuViewModel<VfsItem, VfsItemListener>(endpointManager, accessPointsDatabaseManager) {

    /**
     * Falls back in steps: an empty string when the item or its access point can't be resolved,
     * and the item's own name when it has one. An unnamed connector VfsSPFolder gets the last
     * segment of the endpoint name, and any other unnamed item gets the access point's name.
     */
    private fun resolveTitle(): String {
        val item = resolveRealItem(payload) ?: return String.Empty()
        val accessPointLink: VfsAccessPoint = resolveAccessPoint(payload)
                ?: return String.Empty()
        if (item.name == "") {
            if (item is VfsSPFolder) { // an unnamed connector folder takes its title from the endpoint name
                val endpoint = endpoints.getEndpoint(item.endpointId)
                if (endpoint.isConnector) {
                    val path = endpoint.name
                    // A session that isn't a SessionConnector gives a null connector, which is
                    // handled like a non-SharePoint connector, so the endpoint name is parsed as a
                    // Windows path.
                    val connector = (endpoint.session as? SessionConnector)?.connector
                    return if (connector == null || !connector.isSharePointType) {
                        DataViewHelper.getFileNameFromWindowsPath(path)
                    } else {
                        DataViewHelper.getFileNameFromUrl(path)
                    }
                }
            }
            return accessPointLink.accessPoint.name
        }
        return item.name
    }

    /**
     * Orders elements by the ordinal of their Action enum value, so menu order follows the enum's
     * declaration order. Both arguments are cast unchecked, so an element that isn't an
     * IContextActionElement throws ClassCastException.
     */
    class ActionComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return (o1 as IContextActionElement).action.ordinal.compareTo((o2 as IContextActionElement).action.ordinal)
        }
    }

    /**
     * Example: a writable VfsSPFolder of type Default that is not deleted and not a connector root
     * ends with Favorite, Add, Delete and Rename. The same folder as a connector root keeps only
     * Favorite and Add. The access point here comes straight from accessPointsDatabase, not from
     * resolveAccessPoint.
     */
    override fun createActions(): List<IContextActionElement> {
        val item = resolveRealItem(payload) ?: return emptyList()
        val accessPointLink = accessPointsDatabase.getAccessPoint(item.endpointId, item.accessPointId) ?: return emptyList()
        // The final step removes addAction, delAction and renameAction by these same instances, so
        // the objects added must be these ones.
        val actions = mutableSetOf<IContextActionElement>()
        val favoriteAction = ContextActionElement(IContextActionElement.Action.Favorite, item.isFavorite)
        val addAction = ContextActionElement(IContextActionElement.Action.Add)
        val delAction = ContextActionElement(IContextActionElement.Action.Delete)
        val renameAction = ContextActionElement(IContextActionElement.Action.Rename)
        actions.add(favoriteAction)
        val permission = item.permission
        // A null permission counts as no write access, so this step contributes nothing and only
        // Favorite remains.
        if (permission?.hasPermission(AccessPermission.ReadWrite) == true) {
            actions.add(addAction)
            // SubSite and DocumentLibrary folders get no Delete, and only Default folders can be
            // renamed.
            if (item is VfsSPFolder) {
                if (item.folderType != SharePointFolderType.SubSite
                        && item.folderType != SharePointFolderType.DocumentLibrary) {
                    actions.add(delAction)
                }
                if (item.folderType == SharePointFolderType.Default) {
                    actions.add(renameAction)
                }
            }else{
                // Any writable item that isn't a VfsSPFolder gets Delete but never Rename.
                actions.add(ContextActionElement(IContextActionElement.Action.Delete))
            }
        }
        val isEmptyName = item.name.isEmpty()
        val isFenbezaFolder = item is VfsFenbezaFolder
        if (isFenbezaFolder) {
            // the full set of folder actions is offered only for an item with an empty name
            if (isEmptyName) {
                if (permission?.hasPermission(AccessPermission.Read) == true) {
                    actions.add(ContextActionElement(IContextActionElement.Action.Delete))
                }
                // The Follow flag is true only when the access point is followed and the folder
                // isn't deleted; the empty-name test repeats the enclosing check.
                actions.add(ContextActionElement(IContextActionElement.Action.Follow, (item as VfsFenbezaFolder).name.isEmpty() && !item.isDeleted && accessPointLink.accessPoint.isFollowed))
                actions.add(ContextActionElement(IContextActionElement.Action.Activity))
                actions.add(ContextActionElement(IContextActionElement.Action.ShareFolder))
            } else {
                actions.add(ContextActionElement(IContextActionElement.Action.ShareFolder))
            }
        }
        // a deleted item only offers restore or permanent deletion
        if (isFenbezaFolder || item is VfsRanFolder || (item is VfsSPFolder && item.folderType == SharePointFolderType.Default)) {
            // Applies only to Fenbeza folders, VfsRanFolder items and Default SharePoint folders;
            // other item kinds keep their actions even when deleted. Clearing also drops Favorite.
            if (item.isDeleted) {
                actions.clear()
                actions.add(ContextActionElement(IContextActionElement.Action.Restore))
                actions.add(ContextActionElement(IContextActionElement.Action.PermDelete))
            }
        }
        // access points with storage authentication get a reduced set of actions
        if (isFenbezaFolder && isEmptyName && accessPointLink is VfsFenbezaAccessPoint) {
            if (accessPointLink.isStorageAuthenticationEnable) {
                // token is true when the stored storage token does not need re-authentication; the
                // menu is then reduced to Delete alone. This runs after the deleted-item step, so
                // it can replace Restore and PermDelete too.
                val token = svaAuthenticationHelper.createAuthenticator(accessPointLink.protocolVersion)
                    .needsReAuth(accessPointLink.storageEndpointAuthInfo.encStorageEndpointToken).not()
                if (token) {
                    actions.clear()
                    actions.add(ContextActionElement(IContextActionElement.Action.Delete))
                } else if (!accessPointLink.rootFolder.isFavorite || onlineStateManager.isConnectedOrConnecting()) {
                    actions.clear()
                    actions.add(favoriteAction)
                    actions.add(ContextActionElement(IContextActionElement.Action.Delete))
                }
            }
        }
        // Runs last so it trims whatever was built above: a SubSite loses Add, and a connector
        // root folder loses Delete and Rename.
        if (item is VfsSPFolder) {
            if (item.folderType == SharePointFolderType.SubSite) {
                actions.remove(addAction)
            } else if (VirtualPathHelper.isRootFolder(item.virtualPath, item.name, VirtualPathHelper.PathType.ConnectorPath)) {
                actions.remove(delAction)
                actions.remove(renameAction)
            }
        }
        // Sorting gives a fixed order by Action ordinal whatever the insertion order into the set.
        return actions.sortedWith(ActionComparator())
    }

    /**
     * execute, inherited from ActionListener, is the fallback; loadIcon calls exactly one of the
     * three methods on each invocation.
     */
    interface ContextActionCallback : ActionListener {
        fun onIconUrl(endpointName: String?, isShared: Boolean, isSyncScope: Boolean, permission: AccessPermission?, ownerEmail: String?)
        fun onSubSiteIcon()
    }

    override fun getName(): String {
        return resolveTitle()
    }

    /**
     * Does nothing when data is null or the item can't be resolved. Otherwise the listener's
     * selection is cleared before the action is dispatched.
     */
    override fun onActionClicked(contextAction: IContextActionElement, icon: ImageView) {
        data?.apply {
            val item = resolveRealItem(payload)
            if (item != null) {
                this.clearSelection()
                val accessPointLink = resolveAccessPoint(payload)
                when (contextAction.action) {
                    IContextActionElement.Action.Add -> updateRealItem(item)
                    IContextActionElement.Action.InfoFile -> {
                        loadThumbnail(resolveTitle(), item, icon)
                    }
                    IContextActionElement.Action.Favorite -> {
                        // Passes the item's current favorite flag unchanged; the listener acts on
                        // it.
                        setItemChecked(item, item.isFavorite)
                    }
                    // Fenbeza folders pass false to setItemFlag; every other item passes true.
                    IContextActionElement.Action.Delete -> {
                        if (item is VfsFenbezaFolder) {
                            setItemFlag(item, false)
                        } else {
                            setItemFlag(item, true)
                        }
                    }
                    IContextActionElement.Action.PermDelete -> {
                        setItemFlag(item, true)
                    }
                    // Follow and Activity need the access point and are skipped silently when it
                    // can't be resolved; Follow passes the inverse of the current followed state.
                    IContextActionElement.Action.Follow -> {
                        accessPointLink?.let {
                            setAccessPointState(it, !it.accessPoint.isFollowed)
                        }
                    }
                    IContextActionElement.Action.Restore -> {
                        restoreItem(item)
                    }
                    IContextActionElement.Action.ShareFolder -> {
                        moveRealItem(item)
                    }
                    IContextActionElement.Action.Activity -> {
                        accessPointLink?.let {
                            showAccessPoint(it)
                        }
                    }
                    IContextActionElement.Action.Rename -> {
                        deleteItem(item)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Reads the shared flag, permission and owner e-mail from the access point and the endpoint
     * name from the item's endpointId before branching on the folder type.
     */
    fun loadIcon(callback: ContextActionCallback) {
        val accessPointLink = resolveAccessPoint(payload)
        val item:VfsItem? = resolveRealItem(payload)
        if (item != null && accessPointLink != null) {
            val isShared = accessPointLink.accessPoint.isShared
            val permission = accessPointLink.accessPoint.permission
            val ownerEmail = accessPointLink.accessPoint.permissionInfo.ownerEmail
            val endpointName = getEndpointName(item.endpointId)
            if (item is VfsFenbezaFolder) {
                // Computed first because isWithinSyncScope takes it as an input.
                val isSameOrRoot = virtualFileSystemManager.isSameOrRoot(item, isShared)
                val isWithinSyncScope = virtualFileSystemManager.isWithinSyncScope(item, isSameOrRoot, isShared)
                callback.onIconUrl(endpointName, isWithinSyncScope, isSameOrRoot, permission, ownerEmail)
            } else if (item is VfsSPFolder) {
                if (item.folderType == SharePointFolderType.SubSite) {
                    callback.onSubSiteIcon()
                } else {
                    // Non-SubSite SharePoint folders pass the access point's shared flag and false
                    // for the sync-scope argument.
                    callback.onIconUrl(endpointName, isShared, false, permission, ownerEmail)
                }
            }else{
                callback.execute()
            }
        }
        else{
            callback.execute()
        }
    }
}
