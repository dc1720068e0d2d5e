/*
 * Drives the login screen's view state from the endpoints that EndpointManager lists. When the
 * activity is created, onActivityCreate shows or hides the login form for each connector. It may
 * also launch a new LoginActivity for a connector whose session is not fully valid, or close the
 * screen once the endpoint whose activity stack was saved is logged in. The intent must be
 * assigned before onActivityCreate or handleBackKey runs, and both read the saved-stack endpoint
 * id, using -1111 when it is absent. refreshShareLabel caches the text that getShareLabel returns,
 * and LoginView is what the view must implement.
 */
package com.fenbeza.android.activities.login

import android.content.Context
import android.content.Intent
import com.fenbeza.android.R
import com.fenbeza.android.activities.LogoutMaker
import com.fenbeza.android.activities.base.BaseActivityCallbacks
import com.fenbeza.android.activities.base.FenbezaViewModel
import com.fenbeza.android.activities.base.TerminateType
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.endpoints.ConnectorEndpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.insights.InsightsService
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.webapi.helpers.ApiHelper

/**
 * Passes every dependency on to FenbezaViewModel except insightsService, which this class uses on
 * its own to announce account list updates.
 */
class LoginViewModel(
    ctx: Context,
    endpointManager: EndpointManager,
    logoutManager: LogoutManager,
    logoutMaker: LogoutMaker,
    onlineStateManager: OnlineStateManager,
    policyManager: PolicyManager,
    accessPointsDatabaseManager: AccessPointManager,
    filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
    actionsQueue: ActionsQueue,
    actionsQueueProcessor: ActionsQueueProcessor,
    androidSynchronizationActionFactory: SynchronizationActionFactory,
    passcodeLocker: PasscodeLock,
    passcodeLauncher: PasscodeEnforcer,
    clock: Clock,
    endpointsToggler: EndpointSwitcher,
    intentHelper: IntentHelper,
    apiRequestHelper: ApiHelper,
    fileOpenHelperFactory: FileOpenHelperFactory,
    bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
    vfsItemRemoverFactory: VfsItemRemoverFactory,
    downloadDialogHelperFactory: FragmentDialogControllerFactory,
    fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
    progressDialogHelperFactory: MessagePresenterFactory,
    polarisSDK: UploadController,
    mixPanelManager: MixPanelManager,
    decryptedStorageFileObserver: DecryptedFileWatcher,
    insightsService: InsightsService,
    svaAuthenticationHelper: SvaAuthIntentFactory,
    notificationManager: InsightNotificationManager,
    activityFinisher: ActivityFinisher
) : FenbezaViewModel<LoginViewModel.LoginView>(
    ctx,
    endpointManager,
    logoutManager,
    logoutMaker,
    onlineStateManager,
    policyManager,
    accessPointsDatabaseManager,
    filesFoldersDatabaseManager,
    actionsQueue,
    actionsQueueProcessor,
    androidSynchronizationActionFactory,
    passcodeLocker,
    passcodeLauncher,
    clock,
    endpointsToggler,
    intentHelper,
    apiRequestHelper,
    fileOpenHelperFactory,
    bookmarkLoginHelperFactory,
    vfsItemRemoverFactory,
    downloadDialogHelperFactory,
    fullscreenProgressDialogHelperFactory,
    progressDialogHelperFactory,
    polarisSDK,
    mixPanelManager,
    decryptedStorageFileObserver,
    svaAuthenticationHelper,
    notificationManager,
    activityFinisher
) {

    // Private copies of constructor parameters, so this class's own methods can reach them
    // directly.
    private val context = ctx
    private val endpointManager = endpointManager
    private val intentHelper = intentHelper
    private val insightsService = insightsService
    private val onlineStateManager = onlineStateManager
    // Starts as the network-shares text, so getShareLabel returns that text until
    // refreshShareLabel picks a label from the first ConnectorEndpoint.
    private var shareLabel = ctx.getString(R.string.available_network_shares)

    // Must be assigned before onActivityCreate or handleBackKey runs; otherwise reading
    // it throws UninitializedPropertyAccessException.
    lateinit var intent: Intent

    /**
     * Updates [view] for each endpoint and opens or closes the login screen as the intent asks.
     */
    override fun onActivityCreate(): Boolean {
        // Show the login screen where appropriate
        for (ep in endpointManager.getEndpoints()) {
            // When the view is inactive, only the form and refresh calls are skipped; the intent
            // checks below still run for the endpoint.
            if (view.isActive()) {
                // Only ConnectorEndpoints change the form's visibility, so with several connectors
                // the last one visited before the loop ends decides whether the form stays shown.
                if (ep is ConnectorEndpoint) {
                    if (ep.isSharePoint()) {
                        view.showLoginForm()
                    } else {
                        view.hideLoginForm()
                    }
                }

                view.refreshView()
            }

            // The extra is removed the first time it is read. Only the first endpoint in the list
            // is checked here, and every later pass over the same intent sees false.
            if (intent.getBooleanExtra("EXTRA_SHOW_LOGIN_FOR_CURRENT_BOOKMARK", false)) {
                intent.removeExtra("EXTRA_SHOW_LOGIN_FOR_CURRENT_BOOKMARK")
                if (ep != null && ep.isConnector()) {
                    // A missing login and an invalid token both count as not logged in.
                    if (!ep.session.isLoggedIn ||
                        (!ep.session.isTokenValid)
                    ) {
                        // The connector endpoint is not fully logged in: open its login screen
                        val tempConnectorEndpoint = ep as ConnectorEndpoint
                        val connectorInfo = tempConnectorEndpoint.endpointInfo
                        val accountUrl = tempConnectorEndpoint.url
                        val accountId = tempConnectorEndpoint.getConnectorId()
                        val connectorName = connectorInfo.getUrl()
                        val connectorId = connectorInfo.name
                        val accountName = tempConnectorEndpoint.name

                        val newIntent = Intent(context, LoginActivity::class.java)

                        newIntent.putExtra("EXTRA_CONNECTOR_LOGIN_ONLY", true)
                        newIntent.putExtra("EXTRA_CONNECTOR_URL", connectorName)
                        newIntent.putExtra("EXTRA_CONNECTOR_GUID", connectorId)
                        newIntent.putExtra("EXTRA_ACCESS_POINT_URL", accountUrl)
                        newIntent.putExtra("EXTRA_ACCESS_POINT_GUID", accountId)
                        newIntent.putExtra("EXTRA_ACCESS_POINT_TYPE", connectorInfo.accessPointType.value)
                        newIntent.putExtra("EXTRA_ACCOUNT_NAME", accountName)
                        // Forwards the saved-stack endpoint id to the new LoginActivity, keeping
                        // -1111 when none was saved.
                        newIntent.putExtra(
                            "EXTRA_ACTIVITY_STACK_IS_SAVED_FOR_ENDPOINT_WITH_ID",
                            intent.getIntExtra(
                                "EXTRA_ACTIVITY_STACK_IS_SAVED_FOR_ENDPOINT_WITH_ID",
                                -1111
                            )
                        )

                        view.startActivity(newIntent)

                        // Leaves the loop, so later endpoints are neither refreshed nor checked,
                        // but the insights event and the super call below still run.
                        break
                    }
                }
            }


            // For example, if the intent carries id 7 and endpoint 7 is a connector that is logged
            // in with a valid token, the screen finishes. Without the extra, each endpoint id is
            // compared with -1111 instead.
            if (ep != null && ep.isConnector()) {
                if (ep.session.isLoggedIn && ep.session.isTokenValid) {
                    val id = ep.getEndpointId()
                    if (id == intent.getIntExtra(
                            "EXTRA_ACTIVITY_STACK_IS_SAVED_FOR_ENDPOINT_WITH_ID",
                            -1111
                        )
                    ) {
                        view.finish()
                        break
                    }
                }
            }
        }

        // Runs after the loop whether it ended normally or by break, telling the insights service
        // that the account list may have changed.
        if (insightsService.isRunning()) {
            insightsService.dispatchAppEvent(InsightsService.InsightAppEvent.INSIGHTS_APP_EVENT_ACCOUNT_LIST_UPDATE, null)
        }

        // The base result is returned even when this method has already finished the view or
        // started another activity.
        return super.onActivityCreate()
    }

    // Returns true whenever connector endpoints exist and the Fenbeza endpoint is missing or
    // logged out, even if the label text stays the same. If none of the endpoints is a
    // ConnectorEndpoint, the label is unchanged but true is still returned.
    fun refreshShareLabel(): Boolean {
        var shareLabelChanged = false
        if (endpointManager.hasConnectorEndpoints()) {
            if (!endpointManager.hasFenbezaEndpoint() || !endpointManager.hasLoggedInFenbezaEndpoint()) {
                // Only the first ConnectorEndpoint in the list sets the label. For example, a
                // plain endpoint, then a SharePoint connector, then a share connector gives the
                // SharePoint text.
                for (ep in endpointManager.getEndpoints()) {
                    if (ep !is ConnectorEndpoint) {
                        continue
                    }

                    if (ep.isSharePoint()) {
                        shareLabel = context.getString(R.string.available_share_point)
                    } else {
                        shareLabel = context.getString(R.string.available_network_shares)
                    }

                    break
                }

                shareLabelChanged = true
            }
        }

        return shareLabelChanged
    }
    // Returns the cached label, so call refreshShareLabel first to bring it in line with the
    // current endpoints.
    fun getShareLabel(): String {
        return shareLabel
    }

    /**
     * The offline banner shows while the app is offline.
     */
    fun isOfflineTextVisible(): Boolean = !onlineStateManager.isOnline()

     // When an endpoint's activity stack was saved, starts a clear-stack terminate intent that is
     // also told to close itself, then finishes this screen. Otherwise it only finishes this
     // screen.
     fun handleBackKey() {
         // -1111 means no activity stack was saved for an endpoint
         if (-1111 != intent.getIntExtra("EXTRA_ACTIVITY_STACK_IS_SAVED_FOR_ENDPOINT_WITH_ID", -1111)) {
             val newIntent = intentHelper.createTerminateIntent(TerminateType.TYPE_CLEAR_STACK, false)

             newIntent.putExtra(
                 "EXTRA_IS_ACTIVITY_TO_CLOSE_ITSELF",
                 true
             )

             view.startActivity(newIntent)
         }

         // Runs on both paths, after any terminate intent has already been started.
         view.finish()
     }



    // Callbacks that onActivityCreate drives for each endpoint; isActive decides whether
    // showLoginForm, hideLoginForm and refreshView are called at all.
    interface LoginView : BaseActivityCallbacks {

        fun refreshView()
        fun isActive(): Boolean
        fun showLoginForm()
        fun hideLoginForm()
    }
}
