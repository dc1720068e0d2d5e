/*
 * Handles the app side of logout. It removes endpoints and connectors through EndpointManager,
 * stops background work and decides where the UI goes next. onLogout passes the notification to
 * handleLogoutInfo, which picks one endpoint, starts a REMOTE_WIPE on LogoutManager and calls
 * logoutActiveEndpoint. logoutActiveEndpoint removes that endpoint, computes a
 * SwitchEndpointAction through logoutAndSwitch or resolveLogoutSwitch, and applySwitchAction
 * carries it out. Outcomes are reported to one replaceable LogoutCallbacks instance, which
 * defaults to a no-op. Bulk removals are bracketed by markDependentLogout and
 * finishAdditionalLogout, and cleanupSession is the shared full teardown when nothing is left to
 * switch to.
 */
package com.fenbeza.android.activities

import android.content.Context
import com.fenbeza.android.activities.base.ScreenType
import com.fenbeza.android.activities.base.SwitchEndpointAction
import com.fenbeza.android.activities.base.TogglingStatus
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.auth.AuthenticationManager
import com.fenbeza.android.auth.logout.ConnectorLogoutInfo
import com.fenbeza.android.auth.logout.LogoutInfo
import com.fenbeza.android.auth.logout.LogoutListener
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.auth.logout.LogoutType
import com.fenbeza.android.companyusers.CompanyUsersManager
import com.fenbeza.android.loading.download.RanFileLoader as RanFileDownloadingInterface
import com.fenbeza.android.download.https.FenbezaFileLoader as FenbezaFileDownloadingInterface
import com.fenbeza.android.endpoints.BookmarkListUpdateContext
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.ConnectorEndpoint
import com.fenbeza.android.endpoints.FenbezaEndpoint
import com.fenbeza.android.endpoints.ManagementType
import com.fenbeza.android.endpoints.SessionConnector
import com.fenbeza.android.imageloader.FileIconLoader
import com.fenbeza.android.insights.InsightsService
import com.fenbeza.android.jobs.JobScheduler
import com.fenbeza.android.log.Logger
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.push.PushRegistration
import com.fenbeza.android.sync.ActionsQueueServiceManager
import com.fenbeza.android.sync.SynchronizationServiceHandler
import com.fenbeza.android.upload.factory.FenbezaFileUploader as FenbezaFileUploadingInterface
import com.fenbeza.android.uploader.ran.RanFileLoader as RanFileUploadingInterface
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LogoutMaker(
    private val context: Context,
    private val logoutManager:  LogoutManager,
    private val onlineStateManager: OnlineStateManager,
    private val endpointManager: EndpointManager,
    private val authenticationManager: AuthenticationManager,
    private val ranFileDownloadingInterface: RanFileDownloadingInterface,
    private val fenbezaFileDownloadingInterface: FenbezaFileDownloadingInterface,
    private val fenbezaFileUploadingInterface: FenbezaFileUploadingInterface,
    private val ranFileUploadingInterface: RanFileUploadingInterface,
    private val jobsManager: JobScheduler,
    private val pushNotificationManager: PushRegistration,
    private val intentHelper: IntentHelper,
    private val companyUsersManager: CompanyUsersManager,
    private val insightsService: InsightsService,
    private val synchronizationServiceHandler: SynchronizationServiceHandler,
    private val actionsQueueServiceManager: ActionsQueueServiceManager,
    private val spImageLoader: FileIconLoader,
    private val mainDispatcher: CoroutineDispatcher,
    private val bgDispatcher: CoroutineDispatcher,
) : LogoutListener {

    /**
     * Shared no-op instance that removeCallbacks restores, so callbacks is never null. With it,
     * canSwitchToEndpoint answers false, which makes the switch paths call completeLogout
     * themselves.
     */
    private val emptyCallbacks: LogoutCallbacks = EmptyLogoutCallbacks()
    /**
     * The single listener every path reports to. setCallbacks replaces it outright, so only one
     * listener is notified at a time.
     */
    private var callbacks: LogoutCallbacks = emptyCallbacks

    /**
     * Navigation and progress hooks for the host screen. canSwitchToEndpoint is the only hook with
     * a result: when it returns false, the switch paths here call completeLogout but still report
     * SWITCH_TO_ENDPOINT.
     */
    interface LogoutCallbacks {
        fun onOpenScreen(screenToOpen: ScreenType, canResume: Boolean, canRemember: Boolean)
        fun onTogglingStatus(togglingStatus: TogglingStatus)
        fun onBookmarkRevoked(revokedContext: BookmarkListUpdateContext)
        fun canSwitchToEndpoint(
            syncEndpoint: Endpoint,
            home: ScreenType,
            canSelect: Boolean,
            canRemember: Boolean
        ): Boolean

        fun prepareSwitch()
        fun onLogoutComplete()
        fun onBeforeLogout()
        fun onLogoutFinished()
        fun onSwitchToEndpoint()
        fun onLogoutBegin()
        fun onPrepareLogout()
    }

    /**
     * Default used when no listener is attached. Every hook does nothing and canSwitchToEndpoint
     * returns false, so a logout with no screen attached still reaches completeLogout on the
     * switch paths.
     */
    private class EmptyLogoutCallbacks : LogoutCallbacks {
        override fun onOpenScreen(
            screenToOpen: ScreenType,
            canResume: Boolean,
            canRemember: Boolean
        ) = Unit

        override fun onTogglingStatus(togglingStatus: TogglingStatus) = Unit
        override fun onBookmarkRevoked(revokedContext: BookmarkListUpdateContext) = Unit
        override fun canSwitchToEndpoint(
            syncEndpoint: Endpoint,
            home: ScreenType,
            canSelect: Boolean,
            canRemember: Boolean
        ): Boolean = false

        override fun prepareSwitch() = Unit
        override fun onLogoutComplete() = Unit
        override fun onBeforeLogout() = Unit
        override fun onLogoutFinished() = Unit
        override fun onSwitchToEndpoint() = Unit
        override fun onLogoutBegin() = Unit
        override fun onPrepareLogout() = Unit
    }

    /**
     * Reached from resolveLogoutSwitch only for non-Fenbeza endpoints. If the active endpoint has
     * a valid token, it prepares a switch to its FILES screen and returns SWITCH_TO_ENDPOINT even
     * when the listener refuses; in that case the logout is completed here. Otherwise it falls
     * through to resolveSwitchAction.
     */
    private fun resolveEndpointSwitch(): SwitchEndpointAction {
        val activeEndpoint = endpointManager.activeEndpoint
        if (activeEndpoint != null && activeEndpoint.session.isTokenValid) {
            callbacks.prepareSwitch()
            if (!callbacks.canSwitchToEndpoint(activeEndpoint, ScreenType.FILES, true, false)) {
                logoutManager.completeLogout()
            }
            return SwitchEndpointAction.SWITCH_TO_ENDPOINT
        } else {
            return resolveSwitchAction()
        }
    }

    private fun resolveLogoutSwitch(
        endpointToBeLoggedOut: Endpoint,
        wasConnectorSession: Boolean
    ): SwitchEndpointAction {
        // The listener is told before any endpoint or connector is removed below.
        callbacks.onPrepareLogout()
        // Logging out a Fenbeza endpoint drops every endpoint. A connector wipe only logs out
        // that connector and then tries to stay on the active endpoint.
        return if (endpointToBeLoggedOut.isFenbeza) {
            removeAllEndpoints()
            resolveSwitchAction()
        } else {
            if (wasConnectorSession) {
                logoutConnector((endpointToBeLoggedOut as ConnectorEndpoint).endpointInfo.guid)
            }
            resolveEndpointSwitch()
        }
    }

    /**
     * Decides where to go once the current endpoint is gone by scanning the remaining endpoints.
     * Candidates are managed connector endpoints, minus Fenbeza ones with remote enabled, and only
     * when the logged-out endpoint was itself Fenbeza. Otherwise the list is empty and the result
     * stays SWITCH_NONE. Each candidate can overwrite action, so the last matching candidate in
     * endpointManager order decides.
     */
    private fun resolveSwitchAction(): SwitchEndpointAction {
        var action = SwitchEndpointAction.SWITCH_NONE
        val loggedOutEndpoint = logoutManager.currentEndpoint
        val revokingContext = logoutManager.createBookmarkListUpdateContext()

        // Compared by reference, so a different object describing the same endpoint stays in the
        // list.
        val otherEndpoints = endpointManager.endpoints.filter { endpoint ->
            endpoint !== loggedOutEndpoint
        }
        val fenbezaEndpointsNotRemote = otherEndpoints.filter { endpoint ->
            !endpoint.isFenbeza || !(endpoint as FenbezaEndpoint).isRemoteEnabled
        }
        // loggedOutEndpoint.isFenbeza does not depend on the element. The result is therefore
        // either the managed connectors of the previous list or nothing at all.
        val fenbezaEndpointsManaged = fenbezaEndpointsNotRemote.filter { endpoint ->
            loggedOutEndpoint.isFenbeza && endpoint.isConnector && (endpoint as ConnectorEndpoint).isManaged
        }

        for (endpoint in fenbezaEndpointsManaged) {
            when {
                // Example: a managed connector endpoint that is logged in with a valid token
                // yields SWITCH_TO_ENDPOINT. If canSwitchToEndpoint says false, the logout is
                // completed here, but the action stays SWITCH_TO_ENDPOINT.
                endpoint.session.isLoggedIn && endpoint.session.isTokenValid -> {
                    callbacks.prepareSwitch()
                    if (!callbacks.canSwitchToEndpoint(endpoint, ScreenType.FILES, true, false)) {
                        logoutManager.completeLogout()
                    }
                    action = SwitchEndpointAction.SWITCH_TO_ENDPOINT
                }
                // A logged-out candidate, while bookmarks are not being revoked, yields
                // SWITCH_TO_BOOKMARK_LIST only if it is a connector, its session reports
                // refreshConnectorTokenValid true, and it is not the excluded bookmark. Otherwise
                // action keeps its previous value. refreshConnectorTokenValid is evaluated only
                // after isConnector holds.
                !endpoint.session.isLoggedIn && !revokingContext.shouldRevokeBookmarks() -> {
                    if (endpoint.isConnector &&
                        with(endpoint.session as SessionConnector) {
                            refreshConnectorTokenValid()
                        } && with((endpoint as ConnectorEndpoint).endpointInfo) {
                            // the endpoint is kept only for the same bookmark, which has to be
                            // managed by fenbeza when a Fenbeza endpoint was logged out
                            !((!loggedOutEndpoint.isFenbeza || managementType == ManagementType.MANAGED_BY_FENBEZA) &&
                                    this == (loggedOutEndpoint as? ConnectorEndpoint)?.endpointInfo)
                        }
                    ) {
                        action = SwitchEndpointAction.SWITCH_TO_BOOKMARK_LIST
                    }
                }
                else -> {
                    // Reached when the candidate is logged in with an invalid token, or is logged
                    // out while the revoking context asks to revoke bookmarks.
                    action = SwitchEndpointAction.SWITCH_TO_BOOKMARK_LIST
                }
            }
        }
        return action
    }

    /**
     * Wrapped in markDependentLogout/finishAdditionalLogout like the other bulk removals. The
     * order is connector endpoints, logged-in Fenbeza-managed ones, removal by reason, then
     * leftover unmanaged ones.
     */
    fun removeAllEndpoints() {
        // In the second pass, a null session compares unequal to true. Such endpoints are not
        // removed there and are left to removal by reason and to the unmanaged pass.
        logoutManager.markDependentLogout()
        // first, remove the endpoints of all connectors
        endpointManager.connectors.forEach { connector ->
            endpointManager.getEndpointsForConnector(connector.guid).forEach { endpoint ->
                removeEndpoint(endpoint)
            }
        }
        //remove all logged in endpoints managed by fenbeza
        endpointManager.managedConnectors.forEach { connector ->
            endpointManager.getConnectorEndpoints(connector.guid)
                .filter { endpoint -> endpoint.managementType == ManagementType.MANAGED_BY_FENBEZA }
                .filter { endpoint -> endpoint.session?.isLoggedIn == true }
                .forEach { managedEndpoint -> removeEndpoint(managedEndpoint) }
        }
        // then, remove the remaining ones
        endpointManager.removeEndpointsByReason(EndpointManager.EndpointRemoveReasonType.BOOKMARK_LOGOUT)
        // Endpoints of managed connectors that are not MANAGED_BY_FENBEZA are downgraded and
        // removed. Fenbeza-managed ones survive this pass.
        endpointManager.managedConnectors.forEach { connector ->
            endpointManager.getConnectorEndpoints(connector.guid).forEach { managedEndpoint ->
                removeEndpointIfUnmanaged(managedEndpoint)
            }
        }
        logoutManager.finishAdditionalLogout()
    }


    /**
     * Revokes everything. Logged-in connector endpoints are removed one by one, then
     * cleanupSession clears the rest, the logout is completed, and the login screen opens with a
     * REVOKE_BOOKMARK context whose other two arguments are null.
     */
    fun logoutAndRevoke() {
        logoutManager.markDependentLogout()
        // Read before any removal because cleanupSession clears all endpoints. The NS page opens
        // only when no Fenbeza endpoint was logged in.
        val hasFenbezaEndpoint = endpointManager.hasLoggedInFenbezaEndpoint()
        //logout all connector endpoints first
        endpointManager.endpoints
            .filter { it.isConnector && it.session.isLoggedIn }
            .forEach {
                // removeEndpoint asks the server to end the session when online before dropping
                // the endpoint. Endpoints not matched by the filter are left to cleanupSession.
                removeEndpoint(it)
            }
        cleanupSession()
        logoutManager.finishAdditionalLogout()
        logoutManager.completeLogout()
        showBookmarkRevokedScreen(
            BookmarkListUpdateContext(
                null,
                BookmarkListUpdateContext.RevokingType.REVOKE_BOOKMARK,
                null
            ),
            !hasFenbezaEndpoint
        )
    }

    /**
     * Shared by every removal path here. The local removal happens whether or not the async
     * sign-out was started, and no result of it is awaited.
     */
    private fun removeEndpoint(endpoint: Endpoint) {
        // The session is signed out on the server only while online or connecting; offline the
        // endpoint is just removed.
        if (onlineStateManager.isConnectedOrConnecting) {
            endpoint.session.deleteSessionAsync(null)
        }
        endpointManager.removeEndpoint(endpoint, true)
    }

    /**
     * Replaces any previous listener without notifying it.
     */
    fun setCallbacks(callbacks: LogoutCallbacks) {
        this.callbacks = callbacks
    }

    /**
     * Only the current listener can detach itself. A stale listener calling this after another
     * screen registered leaves the newer one in place.
     */
    fun removeCallbacks(callbacks: LogoutCallbacks) {
        if (this.callbacks === callbacks) {
            this.callbacks = emptyCallbacks
        }
    }

    /**
     * LogoutListener callback. onLogoutBegin and onLogoutComplete bracket the synchronous handling
     * even when handleLogoutInfo returns early, and thumbnail caches are cleared afterwards in a
     * coroutine.
     */
    override fun onLogout(logoutInfo: LogoutInfo) {
        callbacks.onLogoutBegin()
        handleLogoutInfo(logoutInfo)
        callbacks.onLogoutComplete()
        clearThumbnails()
    }

    /**
     * Turns a logout notification into a REMOTE_WIPE of one endpoint. It returns without effect
     * when there are no endpoints or a logout is already requested.
     */
    private fun handleLogoutInfo(logoutInfo: LogoutInfo) {
        if (!endpointManager.hasAnyEndpoint()) {
            return
        }
        if (logoutManager.isLogoutRequested) {
            return
        }

        // For a connector notification, the target is the connector's first endpoint whose id is
        // still registered, then the first such endpoint of its linked connector. With neither,
        // only the connector is logged out and no wipe starts. With no connectors at all, the
        // session is torn down and the login screen opens with the NS page.
        val activeEndpoint = if (logoutInfo is ConnectorLogoutInfo) {
            if (endpointManager.hasConnectors()) {
                val connectorGuid = logoutInfo.connectorGuid
                val logoutEndpoint = endpointManager.getEndpointsForConnector(connectorGuid)
                    .firstOrNull { endpointManager.hasEndpointId(it.endpointId) }
                if (logoutEndpoint == null) {
                    // The !! requires the guid to belong to a known connector; an unknown guid
                    // throws here.
                    val connector = endpointManager.getConnectorByGuid(connectorGuid)!!
                    val parentConnector = endpointManager.findLinkedConnector(connector)
                    val parentGuid = parentConnector?.guid
                    // An empty parent guid is handled the same as a missing parent.
                    val parentConnectorEndpoint = if (!parentGuid.isNullOrEmpty()) {
                        endpointManager.getEndpointsForConnector(parentGuid)
                            .firstOrNull { endpointManager.hasEndpointId(it.endpointId) }
                    } else null
                    if (parentConnectorEndpoint != null) {
                        parentConnectorEndpoint
                    } else {
                        Logger.info(
                            TAG,
                            "There are no logged in endpoints for connector being remote wiped"
                        )
                        logoutConnector(connectorGuid)
                        null
                    }
                } else {
                    logoutEndpoint
                }
            } else {
                cleanupSession()
                val context = logoutManager.createBookmarkListUpdateContext()
                showBookmarkRevokedScreen(context, true)
                null
            }
        } else {
            // Any other notification targets the active endpoint, which may be null.
            endpointManager.activeEndpoint
        }
        // Endpoints still waiting for an id are not wiped, and nothing is wiped when the target is
        // null.
        if (activeEndpoint != null && !activeEndpoint.isPendingId) {
            logoutManager.startLogout(activeEndpoint, LogoutType.REMOTE_WIPE)
            logoutActiveEndpoint()
        }
    }

    /**
     * Acts on the logout LogoutManager has recorded. Logout-all revokes everything and stops
     * insights. A single requested logout removes its endpoint and then decides where to go. With
     * neither flag set, the method does nothing.
     */
    fun logoutActiveEndpoint() {
        if (logoutManager.isLogoutAll) {
            logoutAndRevoke()
            insightsService.stop()
        } else if (logoutManager.isLogoutRequested) {
            val endpointToBeLoggedOut = logoutManager.currentEndpoint
            // remote wipe of a connector endpoint
            val wasConnectorSession =
                logoutManager.isRemoteWipe && endpointToBeLoggedOut.isConnector
            // The endpoint is removed first. Whether its id is still registered afterwards selects
            // the switch logic below.
            removeEndpoint(endpointToBeLoggedOut)
            var action: SwitchEndpointAction
            // If the id is gone, logoutAndSwitch also logs out dependent endpoints or connectors.
            // If it remains, resolveLogoutSwitch looks for another endpoint to stay on.
            if (!endpointManager.hasEndpointId(endpointToBeLoggedOut.endpointId)) {
                action = logoutAndSwitch(endpointToBeLoggedOut, wasConnectorSession)
            } else {
                action = resolveLogoutSwitch(endpointToBeLoggedOut, wasConnectorSession)
            }

            // A connector wipe that leaves at most one endpoint and no other Fenbeza session
            // forces full cleanup instead of a switch.
            if (wasConnectorSession &&
                (!endpointManager.hasLoggedInFenbezaEndpoint() || endpointToBeLoggedOut.isFenbeza) &&
                endpointManager.allEndpoints.size <= 1
            ) {
                // Example: a remote wipe of a connector endpoint, with no logged-in Fenbeza
                // endpoint and one endpoint left, gives SWITCH_NONE. applySwitchAction then runs
                // cleanupSession and opens the login screen with the NS page, because the endpoint
                // is a connector.
                action = SwitchEndpointAction.SWITCH_NONE
            }
            // This helper and clearCompanyUsers act only when the logged-out endpoint is Fenbeza.
            endInsightsIfNeeded(endpointToBeLoggedOut)
            applySwitchAction(action, endpointToBeLoggedOut)
            clearCompanyUsers(endpointToBeLoggedOut)

            // The request flag is read again after applySwitchAction, so the outcome of the switch
            // decides whether the listener hears onLogoutFinished.
            if (!logoutManager.isLogoutRequested) {
                callbacks.onLogoutFinished()
            }
        }
    }

    /**
     * The revoking context is built once and used by both the SWITCH_NONE and bookmark-list
     * branches. SWITCH_TO_ENDPOINT only notifies the listener; the switch was already prepared
     * through canSwitchToEndpoint.
     */
    private fun applySwitchAction(action: SwitchEndpointAction, endpoint: Endpoint) {
        val revokingContext = logoutManager.createBookmarkListUpdateContext()
        when (action) {
            SwitchEndpointAction.SWITCH_NONE -> {
                cleanupSession()
                logoutManager.completeLogout()
                // The NS page is requested only when the logged-out endpoint was a connector.
                showBookmarkRevokedScreen(revokingContext, endpoint.isConnector)
            }
            SwitchEndpointAction.SWITCH_TO_ENDPOINT -> {
                callbacks.onSwitchToEndpoint()
            }
            SwitchEndpointAction.SWITCH_TO_BOOKMARK_LIST -> {
                //the active endpoint is kept only while another Fenbeza endpoint is still logged in
                if (!endpointManager.hasLoggedInFenbezaEndpoint() || endpoint.isFenbeza) {
                    endpointManager.clearActiveEndpoint()
                }
                logoutManager.completeLogout()
                callbacks.onBookmarkRevoked(revokingContext)
            }
        }
    }

    /**
     * Order: request data clearing, drop endpoints, log out authentication with the LoginCleanup
     * reason, stop scheduling sync work, then stop push, queued actions, transfers and refresh
     * work.
     */
    fun cleanupSession() {
        // Full teardown used by logoutAndRevoke, by handleLogoutInfo when no connectors exist, and
        // by applySwitchAction on SWITCH_NONE.
        logoutManager.requestClearAllData()
        endpointManager.clearActiveEndpoint()
        endpointManager.clearEndpoints()
        authenticationManager.shutDown(LogoutInfo(LogoutInfo.LogoutReason.LoginCleanup))
        // Disables the handler's work scheduler; work already running may finish.
        synchronizationServiceHandler.hasPendingWork()
        pushNotificationManager.disable()
        actionsQueueServiceManager.requestStop()
        ranFileDownloadingInterface.cancelAll()
        fenbezaFileDownloadingInterface.cancelAll()
        fenbezaFileUploadingInterface.cancelAll()
        ranFileUploadingInterface.cancelAll()
        jobsManager.cancelRefreshWork()
    }

    /**
     * Covers the connector's own endpoints, its managed endpoints not owned by Fenbeza, and
     * the same for its parent. An unknown connector or a null or empty parent guid skips the
     * parent step.
     */
    fun logoutConnector(connectorGuid: String) {
        logoutManager.markDependentLogout()
        // Each of the connector's endpoints goes through removeEndpoint, so it is signed out on
        // the server when online. Managed ones below skip that step and are only removed locally.
        endpointManager.getEndpointsForConnector(connectorGuid).forEach { endpoint ->
            removeEndpoint(endpoint)
        }
        //logout associated managed endpoint
        endpointManager.getConnectorEndpoints(connectorGuid).forEach { managedEndpoint ->
            removeEndpointIfUnmanaged(managedEndpoint)
        }
        //and if connector has a parent - logout the endpoints of the parent connector too
        val connector = endpointManager.getConnectorByGuid(connectorGuid)
        if (connector != null) {
            val parentGuid =
                endpointManager.findLinkedConnector(connector)?.guid
            if (!parentGuid.isNullOrEmpty()) {
                endpointManager.getEndpointsForConnector(parentGuid)
                    .forEach { parentConnEndpoint -> removeEndpoint(parentConnEndpoint) }
                endpointManager.getConnectorEndpoints(parentGuid)
                    .forEach { parentMngdEndpoint -> removeEndpointIfUnmanaged(parentMngdEndpoint) }
            }
        }
        logoutManager.finishAdditionalLogout()
    }

    /**
     * Starts from SWITCH_TO_ENDPOINT and first runs the dependent cleanup. When hasOtherEndpoints
     * is false, resolveSwitchAction picks the outcome. Otherwise the logout completes here, and
     * SWITCH_NONE replaces the default only if hasAnyEndpoint reports that nothing remains.
     */
    private fun logoutAndSwitch(
        endpoint: Endpoint,
        wasConnectorSession: Boolean
    ): SwitchEndpointAction {
        var action = SwitchEndpointAction.SWITCH_TO_ENDPOINT
        logoutEndpoint(endpoint, wasConnectorSession)
        // The listener hears onBeforeLogout after endpoints are removed but before the outcome is
        // chosen.
        callbacks.onBeforeLogout()
        when {
            !endpointManager.hasOtherEndpoints() -> action = resolveSwitchAction()
            else -> {
                logoutManager.completeLogout()
                if (!endpointManager.hasAnyEndpoint()) {
                    action = SwitchEndpointAction.SWITCH_NONE
                }
            }
        }
        return action
    }

    /**
     * Only called for non-Fenbeza endpoints; the cast throws for anything that is not
     * ConnectorEndpoint. The connector goes only once no endpoints reference it.
     */
    private fun removeConnectorIfEmpty(endpointToBeLoggedOut: Endpoint) {
        val connectorEndpoint = endpointToBeLoggedOut as ConnectorEndpoint
        if (endpointManager.getEndpointsForConnector(connectorEndpoint.endpointInfo.guid).isEmpty()) {
            val connector = connectorEndpoint.endpointInfo
            connector.ownerId = null
            endpointManager.removeConnector(connector)
        }
    }

    /**
     * Only Fenbeza endpoints affect insights, and only a running service is asked to drop invalid
     * endpoint insights.
     */
    private fun endInsightsIfNeeded(endpoint: Endpoint) {
        if (endpoint.isFenbeza) {
            if (insightsService.isRunning) {
                insightsService.removeInvalidEndpointInsights()
            }
        }
    }

    /**
     * Chooses the scope of dependent cleanup. A Fenbeza endpoint removes every endpoint. A
     * remotely wiped connector endpoint logs out its connector and the linked parent. Anything
     * else only drops its connector once that connector has no endpoints.
     */
    private fun logoutEndpoint(endpointToBeLoggedOut: Endpoint, wasConnectorSession: Boolean) {
        if (endpointToBeLoggedOut.isFenbeza) {
            removeAllEndpoints()
        } else if (wasConnectorSession) {
            logoutConnector((endpointToBeLoggedOut as ConnectorEndpoint).endpointInfo.guid)
        } else {
            removeConnectorIfEmpty(endpointToBeLoggedOut)
        }
    }

    /**
     * Runs in GlobalScope, so the work is not tied to any screen and is not awaited by onLogout.
     * withContext suspends until clearCache finishes on bgDispatcher, and only then does
     * clearDiskCache run back on mainDispatcher.
     */
    fun clearThumbnails() {
        GlobalScope.launch(mainDispatcher) {
            withContext(bgDispatcher) {
                spImageLoader.clearCache(context)
            }
            spImageLoader.clearDiskCache(context)
        }
    }

    private fun removeEndpointIfUnmanaged(managedEndpoint: ConnectorEndpoint) {
        // Fenbeza-managed endpoints are kept. Others are marked NOT_MANAGED, then removed as a
        // bookmark logout.
        if (managedEndpoint.managementType != ManagementType.MANAGED_BY_FENBEZA) {
            managedEndpoint.setManagementType(ManagementType.NOT_MANAGED)
            endpointManager.removeEndpoint(
                managedEndpoint,
                EndpointManager.EndpointRemoveReasonType.BOOKMARK_LOGOUT
            )
        }
    }

    /**
     * Builds the login intent from intentHelper and starts it from the stored Context. The dialog
     * flag comes from shouldRevokeBookmarks, the type from revokingType.type, and openNsPage is
     * passed through unchanged.
     */
    fun showBookmarkRevokedScreen(
        revokedContext: BookmarkListUpdateContext,
        openNsPage: Boolean,
    ) {
        val intent = intentHelper.createLoginIntent()
        intent.putExtra(
            "EXTRA_SHOW_BOOKMARK_REVOKED_DIALOG",
            revokedContext.shouldRevokeBookmarks()
        )
        intent.putExtra(
            "EXTRA_BOOKMARK_REVOKED_TYPE",
            revokedContext.revokingType.type
        )
        intent.putExtra("EXTRA_SHOW_NS_PAGE", openNsPage)
        context.startActivity(intent)
    }

    /**
     * Reports that toggling is in progress, completes any pending logout, then lets the listener
     * open the requested screen. canResume is true only when a pending logout was completed here.
     */
    fun openScreen(screenToOpen: ScreenType, canRemember: Boolean) {
        callbacks.onTogglingStatus(TogglingStatus.TOGGLING_IN_PROGRESS)

        var canResume = false
        if (logoutManager.isLogoutRequested) {
            canResume = true
            logoutManager.completeLogout()
        }

        callbacks.onBeforeLogout()
        callbacks.onOpenScreen(screenToOpen, canResume, canRemember)
    }

    /**
     * Only a Fenbeza logout resets company users; connector logouts leave them.
     */
    private fun clearCompanyUsers(endpoint: Endpoint) {
        if (endpoint.isFenbeza) {
            companyUsersManager.reset()
        }
    }

    companion object {
        private const val TAG = "LogoutMaker"
    }
}
