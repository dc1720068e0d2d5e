/*
 * Builds and handles the action list for a shared-link context menu. The DetailedShareableLink
 * payload decides which actions appear and the initial state of the Follow toggle. createActions
 * returns the actions ordered by Action enum position, and onActionClicked forwards a click to the
 * ShareableLinkListener held in data.
 */
package com.fenbeza.android.dialogs.actions.link

import android.widget.ImageView
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.base.BaseContextActionMenuViewModel
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.ContextActionElement
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.IContextActionElement
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.IContextActionElement.Action
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.utils.Empty
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink
import com.fenbeza.android.webapi.models.syncp.Policy
import com.fenbeza.android.widgets.ShareableLinkListener

class SharedLinkContextMenuViewModel(
    endpointManager: EndpointManager,
    accessPointsDatabaseManager: AccessPointManager
) : BaseContextActionMenuViewModel<DetailedShareableLink, ShareableLinkListener>(
    endpointManager,
    accessPointsDatabaseManager
) {
    /**
     * With no payload or no file, the menu title is an empty string rather than null.
     */
    override fun getName(): String = payload?.file?.fileName ?: String.Empty()

    override fun createActions(): List<IContextActionElement> {
        val payload = payload
        // The order of insertion here does not matter, because the result is sorted before it is
        // returned.
        val actions = mutableSetOf(
            ContextActionElement(Action.CopySharedLink),
            ContextActionElement(Action.Follow, payload?.isFollowed ?: false),
            ContextActionElement(Action.DeleteSharedLink)
        )
        // passwordProtectPolicy is stored as an int and compared with the enum's ordinal, so
        // reordering Policy.ShareLinkPasswordProtectedPolicy would change which links get the
        // reset-password action.
        val passwordPolicyEnabled = Policy.ShareLinkPasswordProtectedPolicy.Enabled.ordinal
        if (payload != null && passwordPolicyEnabled == payload.passwordProtectPolicy) {
            actions.add(ContextActionElement(Action.ResetPasswordSharedLink))
        }

        // Sorting by Action ordinal makes the menu order follow the declaration order of the
        // Action enum, not the order in which actions were added above.
        return actions.sortedWith(ActionOrderComparator())
    }

    override fun onActionClicked(contextAction: IContextActionElement, icon: ImageView) {
        // Nothing happens when no listener was supplied. Otherwise onCreateRequested runs first
        // for any clicked action, then the matching callback receives the payload, which may be
        // null.
        data?.let {
            it.onCreateRequested()
            when (contextAction.action) {
                Action.Follow -> {
                    it.onLinkRemoved(payload)
                }
                Action.CopySharedLink -> {
                    it.onLinkSelected(payload)
                }
                Action.DeleteSharedLink -> {
                    it.onLinkEdited(payload)
                }
                Action.ResetPasswordSharedLink -> {
                    it.onLinkCopied(payload)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Orders actions by their Action enum ordinal; both arguments must be ContextActionElement
     * instances, or the cast throws ClassCastException.
     */
    class ActionOrderComparator<T> : Comparator<T> {
        override fun compare(firstAction: T, secondAction: T): Int {
            val first = (firstAction as ContextActionElement).action
            val second = (secondAction as ContextActionElement).action
            return first.ordinal.compareTo(second.ordinal)
        }
    }
}
