/*
 * Runs as a WorkManager worker on the IO dispatcher and refreshes policies for each endpoint the
 * EndpointManager returns. It fails at once when the session reports isRemembered, and it also
 * fails if it is stopped between endpoints. Fenbeza endpoints go through applyPolicy, which
 * branches on the stored user info and the roaming state. Non-legacy-SharePoint connector
 * endpoints get refreshPolicies directly.
 */
package com.fenbeza.android.jobs

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.fenbeza.android.auth.AuthSession
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.ConnectorEndpoint
import com.fenbeza.android.log.Logger
import com.fenbeza.android.policy.PolicyRefresher
import com.fenbeza.android.push.PushRegistration
import com.fenbeza.android.sync.SyncConditionManager
import com.fenbeza.android.webapi.models.syncp.FenbezaSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TokensAndPoliciesRefresher(
    appContext: Context,
    params: WorkerParameters,
    private val endpointManager: EndpointManager,
    private val applicationSynchronizationSettingsManager: SyncConditionManager,
    private val pushNotificationManager: PushRegistration,
    private val policyRefresher: PolicyRefresher,
    private val machineInfo: AuthSession) :
    CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            if (machineInfo.isRemembered()) {
                return@withContext Result.failure()
            }
            endpointManager.getEndpoints().forEach {endpoint ->
                if (isStopped) {
                    Logger.debug(TAG, "Refresher cancelled. Exiting api points loop")
                    return@withContext Result.failure()
                }
                // Skip connector endpoints that have no connector or are not known to the manager
                if (endpoint.isConnector && (endpoint as ConnectorEndpoint).endpointInfo == null) {
                    // return@forEach works as continue, moving on to the next endpoint.
                    return@forEach
                }
                // Keeps the endpoint only if one of the endpoints listed for its connector name
                // has the same connectorId.
                if (endpoint.isConnector && endpointManager.getEndpointsForConnector((endpoint as ConnectorEndpoint).endpointInfo.name).none { it.connectorId == endpoint.connectorId }) {
                    return@forEach
                }
                // Fenbeza endpoints are handled only by applyPolicy and never reach the
                // connector refresh below.
                if (endpoint.isFenbeza) {
                    applyPolicy(endpoint)
                    return@forEach
                }

                // Endpoints that are neither Fenbeza nor connectors pass through with no refresh,
                // and so do legacy SharePoint connectors.
                if (endpoint.isConnector && !(endpoint as ConnectorEndpoint).endpointInfo.isLegacySharePoint) {
                    policyRefresher.refreshPolicies(endpoint)}
            }
            // Reports success even when endpoints were skipped.
            Result.success()
        }
    }

    private fun applyPolicy(endpoint: Endpoint) {
        // Auth info must be a FenbezaSession, or the cast below throws. Only a null value
        // reaches the warning, because also returns its receiver.
        val authInfo = endpoint.session.loadAuthInfo()

        // A null userInfo or a null isBusinessUser counts as not business and falls through to the
        // roaming check; when neither branch holds, nothing happens.
        authInfo?.also {
            if ((it as FenbezaSession).userInfo?.isBusinessUser == true) {
                policyRefresher.refreshPolicies(endpoint)
            }
            else if (applicationSynchronizationSettingsManager.isRoaming()) {
                // Sessions are registered for push before mobile sync is turned off.
                pushNotificationManager.registerSessions()
                applicationSynchronizationSettingsManager.setMobileSyncEnabled(false)
            }
        } ?: Logger.warning(TAG, "Empty fenbeza auth data received during policy refreshing")
    }

    companion object {
        const val TAG = "TokensAndPoliciesRefresher"
    }
}
