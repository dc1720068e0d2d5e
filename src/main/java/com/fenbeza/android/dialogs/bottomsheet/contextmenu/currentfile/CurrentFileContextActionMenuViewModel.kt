/*
 * Adjusts the current-file action menu for owner mode, which is on whenever the endpoint manager
 * reports Fenbeza as active. In that mode InfoFile is dropped from the set passed in. With
 * permission, the sharing, editing and history actions are added. When the payload is a real item,
 * Follow and Favorite toggles are also added, carrying the item's current state.
 */
package com.fenbeza.android.dialogs.bottomsheet.contextmenu.currentfile

import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.ContextActionElement
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.IContextActionElement
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.models.VfsRealItem

class CurrentFileContextActionMenuViewModel(
        endpointManager: EndpointManager,
        accessPointsDatabaseManager: AccessPointManager
) : CurrentFileActionMenuViewModel(endpointManager, accessPointsDatabaseManager) {

    override fun isOwnerMode(): Boolean {
        return endpoints.isFenbezaActive
    }

    /**
     * Mutates the given set in place. InfoFile is removed even when permission is false, so
     * without permission the set only loses InfoFile.
     */
    override fun addOwnerActions(permission: Boolean, actions: MutableSet<IContextActionElement>) {
        actions.remove(ContextActionElement(IContextActionElement.Action.InfoFile))
        if (permission) {
            actions.add(ContextActionElement(IContextActionElement.Action.ShareVia))
            actions.add(ContextActionElement(IContextActionElement.Action.OpenIn))
            actions.add(ContextActionElement(IContextActionElement.Action.Copy))
            actions.add(ContextActionElement(IContextActionElement.Action.Activity))
            actions.add(ContextActionElement(IContextActionElement.Action.ShareLink))
            actions.add(ContextActionElement(IContextActionElement.Action.Versions))
            actions.add(ContextActionElement(IContextActionElement.Action.Delete))
            val item = this@CurrentFileContextActionMenuViewModel.payload as? VfsRealItem
            // Follow and favorite states are only known for a real item
            if (item != null) {
                actions.add(ContextActionElement(IContextActionElement.Action.Follow, item.isFollowed))
                actions.add(ContextActionElement(IContextActionElement.Action.Favorite, item.isFavorite))
            }
        }
    }
}
