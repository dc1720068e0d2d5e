package com.fenbeza.android.dialogs.bottomsheet.contextmenu.currentfile

import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.ContextActionElement
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.IContextActionElement
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.sync.filesystem.AccessPointManager

/**
 * The view model with logic and data for the context menu of a file which is owned by the current session.
 */
class OwnedFileActionMenuViewModel(endpointManager: EndpointManager, accessPointsDatabaseManager: AccessPointManager) :
    CurrentFileActionMenuViewModel(endpointManager, accessPointsDatabaseManager) {

    /**
     * Nothing is added when enabled is false, which is the case for a deleted file, so only the
     * trash actions remain. Add order here has no effect, because the menu is sorted by action
     * ordinal.
     */
    override fun addOwnerActions(enabled: Boolean, actions: MutableSet<IContextActionElement>) {
        if (enabled) {
            actions.add(ContextActionElement(IContextActionElement.Action.ShareLink))
            actions.add(ContextActionElement(IContextActionElement.Action.ShareVia))
            actions.add(ContextActionElement(IContextActionElement.Action.OpenIn))
            actions.add(ContextActionElement(IContextActionElement.Action.InfoFile))
            actions.add(ContextActionElement(IContextActionElement.Action.Copy))
            actions.add(ContextActionElement(IContextActionElement.Action.Activity))
            actions.add(ContextActionElement(IContextActionElement.Action.Delete))
        }
    }

    /**
     * Override check, that we are for an "Owned" source or a "Shared"
     */
    override fun isOwnerMode(): Boolean {
        // Always true, so this view model always takes the owner branch when building actions and
        // handling clicks.
        return true
    }
}
