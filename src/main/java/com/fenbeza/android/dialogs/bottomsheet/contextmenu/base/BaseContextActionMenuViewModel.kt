/*
 * Holds the state behind a context menu: the model read from fragment arguments, an optional
 * caller-supplied value of type D, and the list of actions that subclasses build. Subclasses
 * implement createActions and onActionClicked. They can use the helpers that turn a VfsItem into
 * its access point, its real item or an endpoint name.
 */
package com.fenbeza.android.dialogs.bottomsheet.contextmenu.base

import android.os.Bundle
import android.widget.ImageView
import com.fenbeza.android.dialogs.base.ModelDialog
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.IContextActionElement
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.sync.filesystem.models.VfsFakeItem
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.utils.Empty

abstract class BaseContextActionMenuViewModel<T, D> (
    endpointManager: EndpointManager,
    accessPointsDatabaseManager: AccessPointManager
) : ModelDialog<T>() {

    private var listener: D? = null

    /**
     * The model the menu is shown for.
     */
    val payload: T?
        get() = model

    open fun getName(): String = String.Empty()

    open val visible: Boolean = true

    protected val accessPointsDatabase : AccessPointManager = accessPointsDatabaseManager

    /**
     * Returns data that provided to view model.
     */
    val data: D?
        get() = listener

    /**
     * Helper, returns endpoint manager instance.
     */
    protected val endpoints: EndpointManager = endpointManager

    protected abstract fun createActions(): List<IContextActionElement>

    /**
     * Returns the first element whose action equals actionType, or null; because it reads actions,
     * the first call can trigger createActions.
     */
    fun findElement(actionType: IContextActionElement.Action) = actions.find { it.action == actionType }

    abstract fun onActionClicked(action: IContextActionElement, icon: ImageView)

    fun setData(data: D?) {
        this.listener = data
    }

    /**
     * Reads the model stored under "vfs_item_data"; a null bundle or a missing entry sets model to
     * null.
     */
    open fun loadArguments(bundle: Bundle?) {
        model = bundle?.getSerializable("vfs_item_data") as? T
    }

    /**
     * Access points resolve to themselves and fake items to null. Other items are looked up by
     * endpoint id and access point id, giving null when the endpoint is not valid.
     */
    protected fun resolveAccessPoint(item: VfsItem?): VfsAccessPoint? {
        item ?: return null
        val ap = when (item) {
            is VfsAccessPoint -> item
            is VfsFakeItem -> null
            else -> {
                try {
                    accessPointsDatabase.getAccessPoint(item.endpointId, item.accessPointId)
                } catch (e: EndpointNotValidException) {
                    null
                }
            }
        }
        return ap
    }

    protected fun resolveRealItem(item: VfsItem?): VfsRealItem? =
        when (item) {
            is VfsAccessPoint -> item.rootFolder
            is VfsRealItem -> item
            else -> null
        }

    /**
     * Falls back to an empty name when the endpoint lookup throws EndpointNotValidException.
     */
    protected fun getEndpointName(endpointId: Int): String {
        return try {
            endpoints.getEndpoint(endpointId).info.name
        } catch (e: EndpointNotValidException) {
            String.Empty()
        }
    }

    /**
     * Built once by createActions on first access and then reused, so the dialog's adapter and
     * findElement work on the same element objects.
     */
    val actions: List<IContextActionElement> by lazy {
        createActions()
    }
}
