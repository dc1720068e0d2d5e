/*
 * Builds the action list, title and icon for a folder's context menu, and routes taps to the
 * host's FolderActionListener held in data. The payload is either an access point or a real
 * folder, from either the Fenbeza or the SharePoint family. resolveRealItem and resolveAccessPoint
 * turn the payload into the item and access point that the title and icon read. createActions
 * collects actions in a set based on write and read permission, endpoint state, SharePoint folder
 * type and the deleted flag, then sorts them by Action ordinal. The filter-and-search-only flag
 * comes from loadArguments, so it takes effect only if that call ran before createActions.
 */
package com.fenbeza.android.dialogs.actions.folder

import android.os.Bundle
import android.widget.ImageView
import com.fenbeza.android.activities.helpers.DataViewHelper
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.base.BaseContextActionMenuViewModel
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.ContextActionElement
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.IContextActionElement
import com.fenbeza.android.dialogs.actions.file.ItemContextActionMenuViewModel.ContextActionCallback
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.SessionConnector
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager
import com.fenbeza.android.sync.filesystem.VirtualPathHelper
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.sync.filesystem.models.ran.VfsRanFolder
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPAccessPoint
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFolder
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder
import com.fenbeza.android.utils.AccessPermission
import com.fenbeza.android.utils.Empty
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType
import com.fenbeza.android.widgets.FolderActionListener

class FolderContextActionMenuViewModel(
        endpointManager: EndpointManager,
        accessPointsDatabaseManager: AccessPointManager,
        private val virtualFileSystemManager: VirtualFileSystemManager,
        private val policyManager: PolicyManager
) : BaseContextActionMenuViewModel<VfsItem, FolderActionListener>(endpointManager, accessPointsDatabaseManager) {

    companion object {
        private const val IS_ONLY_FILTER_AND_SEARCH_AVAILABLE_KEY = "is_only_filter_and_search_available_key"
    }

    /**
     * When true, the menu offers only Sort and Search, and visible reports false.
     */
    private var onlyFilterAndSearch = false
    override val visible: Boolean
        get() = !onlyFilterAndSearch

    override fun getName(): String = resolveTitle()

    private fun resolveTitle(): String {
        // If either lookup fails, the title is empty, even when the item has a name.
        val vfsItem = resolveRealItem(payload) ?: return String.Empty()
        val ap = resolveAccessPoint(payload) ?: return String.Empty()
        // Items without a name fall back to the connector address or the access point name
        val name = if (vfsItem.name == "") {
            if (vfsItem is VfsSPFolder) {
                val endpoint = endpoints.getEndpoint(vfsItem.endpointId)
                // Example: a connector endpoint whose connector is SharePoint-typed has a URL as
                // its name, so the title is the file name taken from that URL. Any other
                // connector's name is parsed as a Windows path instead.
                if (endpoint.isConnector) {
                    val url = endpoint.name
                    val connector = (endpoint.session as? SessionConnector)?.connector
                    if (connector?.isSharePointType == true) {
                        DataViewHelper.getFileNameFromUrl(url)
                    } else {
                        DataViewHelper.getFileNameFromWindowsPath(url)
                    }
                } else {
                    ap.accessPoint.name
                }
            } else {
                ap.accessPoint.name
            }
        } else {
            vfsItem.name
        }
        return name
    }

    /**
     * Each action maps to one listener callback on data, and taps do nothing when no listener is
     * attached. ap is resolved up front but only the Activity action reads it.
     */
    override fun onActionClicked(contextAction: IContextActionElement, icon: ImageView) {
        val vfsItem = payload
        val ap = resolveAccessPoint(vfsItem)
        when (contextAction.action) {
            IContextActionElement.Action.ShareFolder -> data?.let {
                // For an access point, the listener receives its root folder rather than the
                // access point itself.
                if (vfsItem is VfsAccessPoint) it.onItemOpened(vfsItem.rootFolder)
                else it.onItemOpened(vfsItem)
            }
            IContextActionElement.Action.Rename -> data?.onItemMenuRequested(vfsItem)
            IContextActionElement.Action.Favorite -> {
                // An element that is not a ContextActionElement has no switch state, so the tap is
                // ignored. Otherwise the item's flag is set to the opposite of the switch state
                // before the listener is told.
                val isFavorite = (contextAction as? ContextActionElement)?.isSwitchChecked ?: return
                resolveRealItem(vfsItem)?.isFavorite = isFavorite.not()
                data?.onItemLongPressed(vfsItem)
            }
            IContextActionElement.Action.Follow -> data?.onItemDetailsRequested(vfsItem)
            IContextActionElement.Action.Activity -> data?.onAccessPointSelected(ap)
            IContextActionElement.Action.Sort -> data?.onCloseRequested()
            IContextActionElement.Action.Search -> data?.onBackRequested()
            // The flag is false only for VfsFenbezaFolder. PermDelete always passes true.
            IContextActionElement.Action.Delete -> data?.onItemSelectionChanged(vfsItem, vfsItem !is VfsFenbezaFolder)
            IContextActionElement.Action.Restore -> data?.onItemRenamed(vfsItem)
            IContextActionElement.Action.PermDelete -> data?.onItemSelectionChanged(vfsItem, true)
            else -> {
            }
        }
    }

    override fun createActions(): List<IContextActionElement> {
        val actions = mutableSetOf<IContextActionElement>()
        // Filter-and-search mode never reads the payload, so it works even when payload is null.
        if (onlyFilterAndSearch) {
            actions.add(ContextActionElement(IContextActionElement.Action.Sort))
            actions.add(ContextActionElement(IContextActionElement.Action.Search))
            // Sorting by ordinal makes the display order follow the Action declaration order, not
            // the insertion order.
            return actions.sortedBy { it.action.ordinal }
        }
        val vfsItem = payload
        if (vfsItem != null) {
            addActionsFor(vfsItem, actions)
        }
        return actions.sortedBy { it.action.ordinal }
    }

    private fun addActionsFor(vfsItem: VfsItem, actions: MutableSet<IContextActionElement>) {
        val isAp = vfsItem is VfsAccessPoint
        // Precondition: a payload that is not an access point must be a VfsRealItem, or the cast
        // throws.
        val perm = if (isAp) (vfsItem as VfsAccessPoint).accessPoint.permission else (vfsItem as VfsRealItem).permission
        var isFavorite = false
        val sort = ContextActionElement(IContextActionElement.Action.Sort)
        actions.add(sort)
        // Precondition: a current endpoint must exist. Search appears only on a Fenbeza endpoint
        // where policy allows search.
        val endpoint = endpoints.currentEndpoint!!
        val canSearch = endpoint.isFenbeza && policyManager.isSearchEnabled
        if (canSearch) actions.add(ContextActionElement(IContextActionElement.Action.Search))
        val delete = ContextActionElement(IContextActionElement.Action.Delete)
        val disableForRan = ContextActionElement(IContextActionElement.Action.Rename)
        // Write permission grants Delete except on SharePoint access points, SubSites and
        // DocumentLibraries. Example: a Default SharePoint folder below the connector root gets
        // Delete and Rename, while the same folder at the root gets neither.
        if (perm.hasPermission(AccessPermission.Write)) {
            actions.add(delete)
            if (vfsItem is VfsSPAccessPoint) actions.remove(delete)
            if (vfsItem is VfsSPFolder) {
                if (vfsItem.folderType === SharePointFolderType.SubSite || vfsItem.folderType === SharePointFolderType.DocumentLibrary) {
                    actions.remove(delete)
                }
                val ranPath = VirtualPathHelper.isRootFolder(vfsItem.virtualPath, vfsItem.name, VirtualPathHelper.PathType.ConnectorPath)
                if (vfsItem.folderType === SharePointFolderType.Default && !ranPath) {
                    actions.add(disableForRan)
                }
                if (ranPath) {
                    actions.remove(delete)
                    actions.remove(disableForRan)
                }
            }
        }
        val authenticated = endpoints.isFenbezaActive
        // The authenticated branch casts to Fenbeza types and the other branch casts to
        // SharePoint types. A payload from the other family throws ClassCastException.
        if (authenticated) {
            if (isAp) {
                // On a Fenbeza access point, Read alone is enough for Delete, so Delete can appear
                // without Write.
                if (perm.hasPermission(AccessPermission.Read)) {
                    actions.add(delete)
                }
                // Follow carries the access point's followed state as its switch value.
                actions.add(ContextActionElement(IContextActionElement.Action.Follow, (vfsItem as VfsFenbezaAccessPoint).accessPoint.isFollowed))
                isFavorite = (vfsItem as VfsAccessPoint).rootFolder.isFavorite
                actions.add(ContextActionElement(IContextActionElement.Action.Activity))
            } else {
                isFavorite = (vfsItem as VfsFenbezaFolder).isFavorite
            }
        } else {
            isFavorite = if (isAp) (vfsItem as VfsSPAccessPoint).rootFolder.isFavorite else (vfsItem as VfsSPFolder).isFavorite
        }
        val favorite = ContextActionElement(IContextActionElement.Action.Favorite, isFavorite)
        // SubSites never get Favorite. Everywhere else, Favorite needs Read, and its switch shows
        // the favorite state found above.
        if ((vfsItem as? VfsSPAccessPoint)?.getAccessPointType() === SharePointFolderType.SubSite || (vfsItem as? VfsSPFolder)?.folderType === SharePointFolderType.SubSite) {
            actions.remove(favorite)
        } else {
            if (perm.hasPermission(AccessPermission.Read)) {
                actions.add(favorite)
            } else {
                actions.remove(favorite)
            }
        }
        // Share is offered only while the Fenbeza endpoint is active.
        if (authenticated) {
            actions.add(ContextActionElement(IContextActionElement.Action.ShareFolder))
        }
        // This runs last because a deleted folder discards every action built above. Such a folder
        // (Fenbeza, RAN or Default SharePoint) is offered only Restore and PermDelete.
        if (vfsItem is VfsFenbezaFolder || vfsItem is VfsRanFolder || (vfsItem as? VfsSPFolder)?.folderType === SharePointFolderType.Default) {
            // Only isDeleted decides here, so a folder of these kinds that is not deleted keeps
            // the actions built above.
            if ((vfsItem as VfsRealItem).isDeleted) {
                actions.clear()
                actions.add(ContextActionElement(IContextActionElement.Action.Restore))
                actions.add(ContextActionElement(IContextActionElement.Action.PermDelete))
            }
        }
    }

    /**
     * Each call picks exactly one callback. execute runs when the real item or access point can't
     * be resolved, or when the item is of another type. onSubSiteIcon runs for SharePoint
     * SubSites, and onIconUrl runs otherwise. Permission and owner email are taken from the access
     * point, not from the folder.
     */
    fun bindIcon(callback: ContextActionCallback) {
        val vfsItem = resolveRealItem(payload)
        val ap = resolveAccessPoint(payload)
        if (vfsItem == null || ap == null) {
            callback.execute()
        } else {
            val allContextualSharedIcon = ap.accessPoint.isShared
            val perm = ap.accessPoint.permission
            val ownerEmail = ap.accessPoint.permissionInfo.ownerEmail
            val endpointId = getEndpointName(vfsItem.endpointId)
            when (vfsItem) {
                is VfsFenbezaFolder -> {
                    // For Fenbeza folders, the second argument is the sync-scope result, computed
                    // from the mobile-scope check and the shared flag, rather than the raw shared
                    // flag.
                    val isWithinMobileScope = virtualFileSystemManager.isSameOrRoot(vfsItem, allContextualSharedIcon)
                    callback.onIconUrl(endpointId, virtualFileSystemManager.isWithinSyncScope(vfsItem, isWithinMobileScope, allContextualSharedIcon), isWithinMobileScope, perm, ownerEmail)
                }
                is VfsSPFolder -> {
                    if (vfsItem.getFolderType() === SharePointFolderType.SubSite) {
                        callback.onSubSiteIcon()
                    } else {
                        // SharePoint folders pass the shared flag directly and report false for
                        // mobile scope.
                        callback.onIconUrl(endpointId, allContextualSharedIcon, false, perm, ownerEmail)
                    }
                }
                else -> {
                    callback.execute()
                }
            }
        }
    }

    override fun loadArguments(bundle: Bundle?) {
        super.loadArguments(bundle)
        // A null bundle leaves the flag unchanged, and a missing key reads as false.
        if (bundle != null) {
            onlyFilterAndSearch = bundle.getBoolean(IS_ONLY_FILTER_AND_SEARCH_AVAILABLE_KEY, false)
        }
    }
}
