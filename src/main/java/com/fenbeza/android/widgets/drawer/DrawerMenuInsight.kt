/*
 * Runs the insights panel of a navigation drawer. It injects its services, fills an expandable
 * list from the insights service, and switches between an empty-state layout and the list. It also
 * switches between a clear-all button and a confirmation bar for resending a shared link.
 * setUpViews must run before refreshInsights or any helper, since it assigns the lateinit views
 * and adapter they read. A shared-link insight with exactly one recipient is stored in
 * sharedLinksInsight and shown in the confirmation bar, and that bar's send button passes it to
 * resendSharedLink.
 */
package com.fenbeza.android.widgets.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.fenbeza.android.R
import com.fenbeza.android.activities.adapters.InsightsExpandableAdapter
import com.fenbeza.android.activities.base.ScreenType
import com.fenbeza.android.activities.tasks.ResendSharedLinkTaskFactory
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.factories.DaggerInitializer
import com.fenbeza.android.insights.InsightTypes
import com.fenbeza.android.insights.InsightsService
import com.fenbeza.android.insights.model.Insight
import com.fenbeza.android.insights.model.SharePointInsight
import com.fenbeza.android.insights.model.SharedLinksInsight
import com.fenbeza.android.insights.model.UsageInsightFolderInfo
import com.fenbeza.android.log.Logger

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DrawerMenuInsight @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DrawerMenuBase(context, attrs, defStyleAttr) {

    /**
     * These are filled by the inject call at the start of setUpViews, and reading them before that
     * call throws.
     */
    @Inject lateinit var resendSharedLinkTaskFactory: ResendSharedLinkTaskFactory
    @Inject lateinit var endpointManager: EndpointManager
    @Inject lateinit var insightsService: InsightsService

    private lateinit var adapter: InsightsExpandableAdapter
    private lateinit var insightListView: ExpandableListView
    /**
     * Holds the one-recipient shared-link insight waiting for confirmation. Every insight click
     * clears it, so the send button does nothing unless the last click set it.
     */
    private var sharedLinksInsight: SharedLinksInsight? = null

    private lateinit var noInsightsLayout: LinearLayout
    private lateinit var insightsLayout: RelativeLayout
    private lateinit var btnClear: Button
    /**
     * The confirmation bar, always shown in the opposite state to btnClear through
     * setClearButtonVisible.
     */
    private lateinit var btnLayout: RelativeLayout

    fun setUpViews() {
        // Injection must come first because insightsService is read a few lines below.
        DaggerInitializer.buildComponent().inject(this)

        setOnClickListener(null)

        // When the service is not running the list starts empty, so adapter.isEmpty below selects
        // the empty state.
        val insights = if (insightsService.isRunning) insightsService.insights else emptyList<Insight>()

        btnClear = findViewById(R.id.btn_clear_all)
        insightListView = findViewById(R.id.insights_list)
        adapter = InsightsExpandableAdapter(context, insights, insightListView)
        insightListView.setAdapter(adapter)

        noInsightsLayout = findViewById(R.id.insights_no_event_)
        noInsightsLayout.visibility = View.VISIBLE
        insightsLayout = findViewById(R.id.insights_event_)
        btnLayout = findViewById(R.id.insightSharedDialogLayout)

        val dialogText = findViewById<TextView>(R.id.insightSharedLinkDialogText)

        // Trigger appropriate visibility states.
        setClearButtonVisible(true)
        // The final layout comes from the adapter, replacing the VISIBLE set above.
        setEmptyStateVisible(adapter.isEmpty)

        // When no is pressed in the dialog
        findViewById<Button>(R.id.btn_no).setOnClickListener { setClearButtonVisible(true) }
        // Send uses whatever insight the last one-recipient shared-link click stored.
        findViewById<Button>(R.id.btn_send).setOnClickListener { resendSharedLink() }
        // When clear all is pressed.
        btnClear.setOnClickListener {
            if (insightsService.isRunning) {
                insightsService.clearInsights(true)
                adapter.notifyDataSetInvalidated()
            }
            // The empty state is shown even when the service is not running and nothing was
            // cleared.
            setEmptyStateVisible(true)
        }

        // When an insight navigation item is pressed.
        insightListView.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            val folderInfo = adapter.getChild(groupPosition, childPosition) as UsageInsightFolderInfo
            activityListener?.onInsightFolderSelected(folderInfo)
            // Returning true marks the child click as handled.
            true
        }

        adapter.setInsightActionListener(object : InsightsExpandableAdapter.InsightActionListener {
            override fun onInsightClicked(insight: Insight, position: Int) {
                // Any click resets the footer to the clear button and drops a pending shared link,
                // so the confirmation bar never refers to an earlier insight.
                setClearButtonVisible(true)
                sharedLinksInsight = null
                for (i in 0 until adapter.groupCount) { // Collapse all other groups.
                    if (i != position) {
                        insightListView.collapseGroup(i)
                    }
                }

                // A new insight is dismissed in the service and the list redrawn before the
                // type-specific action below.
                if (insight.isNew) {
                    insightsService.dismissInsight(insight)
                    adapter.notifyDataSetChanged()
                }

                when (insight.type) {
                    InsightTypes.INSIGHT_TYPE_SHARED_LINK -> {
                        // The as-cast narrows insight so that sharedLink can be read.
                        insight as SharedLinksInsight
                        val sharedLink = insight.sharedLink

                        if (sharedLink.usersList.size == 1) { // If there is only one user then revert to resend shared link dialog.
                            dialogText.text = context.getString(R.string.insights_shared_dialog, sharedLink.usersList[0].fullName)
                            setClearButtonVisible(false)
                            sharedLinksInsight = insight
                        } else {
                            // With zero or two or more recipients the link goes to
                            // openMenuListener instead of the confirmation bar.
                            openMenuListener?.onShareableLinkSelected(sharedLink)
                        }
                    }

                    InsightTypes.INSIGHT_TYPE_SHARED_FOLDER -> activityListener?.onScreenRequested(ScreenType.FILES, false)

                    // A usage insight toggles its own group, and its children are then handled by
                    // the child click listener above.
                    InsightTypes.INSIGHT_TYPE_USAGE ->
                        if (!insightListView.isGroupExpanded(position)) {
                            insightListView.expandGroup(position)
                        } else {
                            insightListView.collapseGroup(position)
                        }

                    InsightTypes.INSIGHT_TYPE_ACCESS_POINT, InsightTypes.INSIGHT_TYPE_NS_ACCESS_POINT, InsightTypes.INSIGHT_TYPE_SP_ACCESS_POINT -> {
                        val endpointId = (insight as SharePointInsight).endpointId
                        val endpoint = endpointManager.getEndpointById(endpointId)

                        // Only a missing endpoint gives feedback; a found endpoint triggers
                        // nothing further here.
                        if (endpoint == null) {
                            Toast.makeText(context, context.getString(R.string.insights_no_bookmark_available), Toast.LENGTH_SHORT).show()
                        }
                    }

                    // A meeting insight has no action of its own.
                    InsightTypes.INSIGHT_TYPE_MEETING -> {}
                }
            }

            override fun onDismissed() {
                // When an insight is dismissed, check if the adapter is now empty.
                setClearButtonVisible(true)
                // A list that still has items keeps its current layout.
                if (adapter.isEmpty) {
                    setEmptyStateVisible(true)
                }
            }
        })
    }

    /**
     * Reloads the adapter from the service and re-evaluates the empty state. When the service is
     * stopped, it shows the empty state but leaves the adapter's old items in place.
     */
    fun refreshInsights() {
        if (insightsService.isRunning) {
            adapter.setInsights(insightsService.insights)
            setEmptyStateVisible(adapter.isEmpty)
        } else {
            setEmptyStateVisible(true)
        }
    }

    private fun resendSharedLink() {
        sharedLinksInsight?.let {
            val sharedLink = it.sharedLink
            val shareWithEmailList = sharedLink.usersList.map { user -> user.email }

            // A resend is attempted only when the first entry of getFenbezaEndpoints is non-null.
            // Otherwise nothing is sent, but the footer still resets below.
            if (endpointManager.getFenbezaEndpoints()[0] != null) {
                try {
                    // getEndpoint may throw EndpointNotValidException, which is logged below, and
                    // then no task is launched.
                    val endpoint = endpointManager.getEndpoint(sharedLink.endpointId)
                    // The task runs in a coroutine on the main dispatcher. Its error string, if
                    // any, is shown as a toast, and success gives no feedback.
                    GlobalScope.launch(Dispatchers.Main) {
                        val error = resendSharedLinkTaskFactory.create(endpoint, sharedLink.shareableLink.token, shareWithEmailList).doTask().error
                        if (error != null) {
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch (e: EndpointNotValidException) {
                    Logger.errorException("DrawerMenuInsight", "Endpoint not valid", e)
                }
            }

            // The footer resets at once, without waiting for the launched task to finish.
            setClearButtonVisible(true)
        }
    }

    /**
     * true shows the clear button and hides the confirmation bar; false does the reverse.
     */
    private fun setClearButtonVisible(isVisible: Boolean) {
        btnClear.visibility = if (isVisible) View.VISIBLE else View.GONE
        btnLayout.visibility = if (isVisible) View.GONE else View.VISIBLE
    }

    /**
     * true shows the no-insights layout and hides the list layout; false does the reverse.
     */
    private fun setEmptyStateVisible(isVisible: Boolean) {
        noInsightsLayout.visibility = if (isVisible) View.VISIBLE else View.GONE
        insightsLayout.visibility = if (isVisible) View.GONE else View.VISIBLE
    }
}
