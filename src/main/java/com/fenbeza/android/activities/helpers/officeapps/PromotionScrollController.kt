/*
 * Shows one promotion overlay at a time over list rows whose files an office app can open, driven
 * by scroll callbacks. Each refresh rescans the visible children and queues the fully visible rows
 * whose app has not been promoted yet, marking that app as shown in preferences. It then points a
 * single PromotionView in parentView at the head of the queue. Confirming pops the head, advances
 * to the next row that is still fully visible, and unmarks the skipped apps. Dismissing unmarks
 * all queued apps and rescans.
 */
package com.fenbeza.android.activities.helpers.officeapps

import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import com.fenbeza.android.preferences.WopiPreferences
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile
import com.fenbeza.android.widgets.VfsItemView

class PromotionScrollController(
    private val parentView: ViewGroup,
    private val wopiPreferencesManager: WopiPreferences,
    private val wopiService: OfficeAppResolver,
    private val promotionViewBuilder: PromotionViewBuilder
) : AbsListView.OnScrollListener, OfficeAppListener {

    /**
     * Set by refreshPromotions; onDismiss reads it, so a refresh must happen first.
     */
    private lateinit var listView: AbsListView
    private var lastFirstVisibleItem: Int = 0

    /**
     * Queue of app and row pairs; the overlay points at index 0.
     */
    private val pendingPromotions = ArrayList<Pair<OfficeApp, View>>()

    private var currentPromotionView: PromotionView? = null

    private fun removeCurrentView() {
        currentPromotionView?.let {
            parentView.removeView(it)
            parentView.invalidate()
            currentPromotionView = null
        }
    }

    /**
     * Must run only with a non-empty queue, because removeAt(0) throws otherwise. The confirmed
     * app stays marked as shown. Rows that are no longer fully visible are dropped and their apps
     * unmarked, so a later refresh can offer them again.
     */
    override fun onConfirm() {
        pendingPromotions.removeAt(0)
        when {
            pendingPromotions.isEmpty() -> {
                removeCurrentView()
            }
            else -> {
                while (pendingPromotions.isNotEmpty()) {
                    val (app, view) = pendingPromotions[0]
                    when {
                        isViewFullyVisible(view) -> {
                            currentPromotionView?.apply {
                                update(app, view)
                                invalidate()
                            }
                            break
                        }
                        else -> {
                            wopiPreferencesManager.setPromotionShown(app, false)
                            pendingPromotions.removeAt(0)
                        }
                    }
                }
                if (pendingPromotions.isEmpty()) {
                    removeCurrentView()
                }
            }
        }
    }

    override fun onDismiss() {
        pendingPromotions.forEach {
            val app = it.first
            wopiPreferencesManager.setPromotionShown(app, false)
        }
        refreshPromotions(listView)
    }

    fun dismissCurrentPromotion(): Boolean {
        if (currentPromotionView != null) {
            this.onConfirm()
            return true
        }
        return false
    }

    override fun onScroll(
        view: AbsListView,
        firstVisibleItem: Int,
        visibleItemCount: Int,
        totalItemCount: Int
    ) {
        // Refreshes when the stored value is zero and rows are visible. The field then stores
        // visibleItemCount, so this fires again only after a call with no visible rows.
        if (lastFirstVisibleItem == 0 && visibleItemCount != 0) {
            refreshPromotions(view)
        }
        lastFirstVisibleItem = visibleItemCount
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            refreshPromotions(view)
        }
    }

    /**
     * A detached view, or one placed at screen origin (0, 0), is treated as not visible. Otherwise
     * its top must be on screen and its bottom within the display height: a row at y 1700 with
     * height 200 on an 1800-pixel display ends at 1900, so it fails.
     */
    private fun isViewFullyVisible(view: View): Boolean {
        view.apply {
            when {
                parent == null -> return false
                else -> {
                    val location = intArrayOf(0, 0)
                    getLocationOnScreen(location)
                    if (location[0] == 0 && location[1] == 0) {
                        return false
                    }
                    val bottom = location[1] + view.height
                    val point = Point()
                    view.display.getSize(point)
                    if (location[1] < 0
                        || bottom > point.y
                    ) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * The queue is rebuilt from scratch. An existing overlay is retargeted rather than replaced,
     * and an empty queue removes it.
     */
    private fun refreshPromotions(absListView: AbsListView) {
        listView = absListView
        pendingPromotions.clear()
        for (i in 0 until listView.childCount) {
            enqueueVisibleItem(listView.getChildAt(i))
        }
        when {
            pendingPromotions.isNotEmpty() -> {
                val (app, view) = pendingPromotions[0]
                currentPromotionView
                    ?.let {
                        it.update(app, view)
                    }
                    ?: run {
                        val promotionView = promotionViewBuilder.createView(
                            parentView.context,
                            app,
                            view,
                            this
                        )
                        parentView.addView(promotionView)
                        currentPromotionView = promotionView
                    }
            }
            else -> {
                removeCurrentView()
            }
        }
    }

    private fun enqueueVisibleItem(connectedView: View) {
        if (connectedView is VfsItemView) {
            val node = connectedView.realItem
            if (node is VfsFenbezaFile && wopiService.canOpenFile(node)) {
                wopiService.getAppForFile(node)?.let {
                    if (isViewFullyVisible(connectedView)) {
                        enqueuePromotion(it, connectedView)
                    }
                }
            }
        }
    }

    private fun enqueuePromotion(
        app: OfficeApp,
        v: View
    ) {
        when {
            // The app is marked as shown on its first enqueue, so at most one row per app is
            // queued in a pass.
            wopiPreferencesManager.isPromotionShown(app) -> return
            else -> {
                pendingPromotions.add(Pair(app, v))
                wopiPreferencesManager.setPromotionShown(app, true)
            }
        }
    }
}
