/*
 * Tears down an endpoint's local state, either fully or only as far as an expired token requires.
 * With fullDeactivate it cancels the session's requests, drops queued uploads, cancels queued
 * actions on bgDispatcher, clears insight notifications and the cache, records access points in
 * the VFS database, and then clears and resets the session. Otherwise, when the token is invalid,
 * a non-Fenbeza endpoint whose SessionConnector still reports a valid access point session only
 * has the access point cache invalidated. Any other endpoint with an invalid token also has its
 * actions paused in the background. Every non-null path invalidates the access point cache exactly
 * once.
 */
package com.fenbeza.android.endpoints

import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.cache.CacheManager
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase
import com.fenbeza.android.webapi.WebApiManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * allowSubclasses makes the generated factory non-final so it can be extended.
 */
@AutoFactory(allowSubclasses = true)
class EndpointDeactivator(
    private val endpoint: Endpoint?,
    private val fullDeactivate: Boolean,
    @Provided
    private val webApiManager: WebApiManager,
    @Provided
    private val cacheManager: CacheManager,
    @Provided
    private val vfsDatabase: VfsDatabase,
    @Provided
    private val accessPointsDatabaseManager: AccessPointManager,
    @Provided
    private val fenbezaNotificationManager: InsightNotificationManager,
    @Provided
    private val actionsQueue: ActionsQueue,
    @Provided
    private val bgDispatcher: CoroutineDispatcher
) {

    fun deactivateEndpoint() {

        // A null endpoint makes the whole call a no-op, including cache invalidation.
        if (endpoint == null) return

        if (fullDeactivate) {
            webApiManager.cancelRequestsForSession(endpoint.session)
            actionsQueue.uploadCoordinator.removeForEndpoint(endpoint.endpointId)

            // Runs in GlobalScope on bgDispatcher and is not awaited, so the steps below may
            // finish before cancellation does.
            GlobalScope.launch(bgDispatcher) {
                actionsQueue.cancelEndpointActions(endpoint.endpointId)
            }

            fenbezaNotificationManager.cancelInsightsByType(endpoint.endpointId)
            cacheManager.clearEndpoint(endpoint.endpointId)

            // Update access point's content and reset last change if one of connectors is deactivated
            var accessPoints = endpoint.fileSystem.getAccessPointsForSession(endpoint.session)

            // For a connector with one access point, that entry's timestamp is updated; with zero,
            // nothing happens; with two or more, IllegalStateException is thrown after requests,
            // uploads, notifications and cache have already been cleared.
            if (endpoint.isConnector) {
                when {
                    accessPoints.size == 1 -> vfsDatabase.updateItemTimestamp(endpoint.endpointId, accessPoints[0].accessPointId)
                    accessPoints.size > 1 -> throw IllegalStateException("Access Point to be deactivated contains more than one entry in DB!")
                }
            } else {
                // Non-connector endpoints save every access point the session returned.
                vfsDatabase.saveAccessPoints(endpoint.endpointId, accessPoints)
            }

            // The session is cleared only after every earlier step that reads endpoint.session.
            endpoint.session.clearSession(true)
            endpoint.session.resetState()

        } else if (endpoint.session.isTokenValid.not()) {
            // The cast runs only for non-Fenbeza endpoints, because && stops on a Fenbeza
            // one.
            val accountValid = endpoint.isFenbeza.not() && (endpoint.session as SessionConnector).isApSessionValid()
            // True only for a non-Fenbeza endpoint whose access point session is valid; it
            // invalidates the cache itself and returns before the shared call at the end.
            if (accountValid) {
                // The connector's access point session is still valid: only the cache is invalidated
                accessPointsDatabaseManager.invalidateCache()
                return
            } else
                GlobalScope.launch(bgDispatcher) {
                    // Pauses rather than cancels the endpoint's actions, unawaited on
                    // bgDispatcher.
                    actionsQueue.pauseEndpointActions(endpoint.endpointId)
                }
        }
        // Reached after full deactivation, with a still-valid token, or with an invalid token and
        // no valid access point session.
        accessPointsDatabaseManager.invalidateCache()
    }
}
