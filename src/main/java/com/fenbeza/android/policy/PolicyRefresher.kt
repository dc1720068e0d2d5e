/*
 * Fetches the current policy from an endpoint's session and applies it on the device. When the
 * access policy is Enabled it wipes data. Otherwise it may warn the user with a toast, adjust push
 * registration and mobile sync while roaming, and store the policy under the api point's name.
 * Toasts run on GlobalScope through the injected dispatcher, so refreshPolicies does not wait for
 * them. Connection and HTTP response failures are logged, not rethrown.
 */
package com.fenbeza.android.policy

import android.content.Context
import android.widget.Toast
import com.fenbeza.android.R
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointInfo
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.log.Logger
import com.fenbeza.android.push.PushRegistration
import com.fenbeza.android.sync.SyncConditionManager
import com.fenbeza.android.utils.WipeMaker
import com.fenbeza.android.webapi.models.syncp.AccessProvider
import com.fenbeza.android.webapi.models.syncp.Policy
import cz.msebera.android.httpclient.client.HttpResponseException
import java.net.ConnectException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PolicyRefresher(
    private val context: Context,
    private val endpointManager: EndpointManager,
    private val policyManager: PolicyManager,
    private val wipeMaker: WipeMaker,
    private val applicationSynchronizationSettingsManager: SyncConditionManager,
    private val pushNotificationManager: PushRegistration,
    private val mainDispatcher: CoroutineDispatcher
) {
    /**
     * Makes a blocking call to getPolicy on the calling thread. Only ConnectException and
     * HttpResponseException are caught, so any other failure from the session or the managers
     * reaches the caller.
     */
    fun refreshPolicies(endpoint: Endpoint) {
        try {
            val policy: Policy = endpoint.session.getPolicy()
            val apiPoint: AccessProvider? = endpoint.info
            // Without endpoint info nothing is applied or stored; the case is only logged below.
            if (apiPoint != null) {
                if (policy.mobileAppAccessPolicy === Policy.MobileAppAccessPolicy.Enabled) {
                    if (endpoint.isFenbeza) {
                        // A Fenbeza endpoint gets a full wipe; a connector gets a wipe scoped
                        // to its api point guid.
                        wipeMaker.wipe(403)
                    } else {
                        wipeMaker.wipeConnector(403, apiPoint.name)
                    }
                    // Leaving here means updatePolicy below never runs for this policy.
                    return
                }
                if (endpoint.isFenbeza) {
                    // Reads the stored sync policy before updatePolicy further down replaces
                    // anything, so the comparison uses the value held before this refresh.
                    val previousSyncPolicy: Policy.MobileSyncPolicy =
                        policyManager.getMobileSyncPolicy()
                    // If company policy has changed, show toast notification to warn user
                    if (policy.mobileSyncPolicy !== previousSyncPolicy) {
                        if (policy.mobileSyncPolicy === Policy.MobileSyncPolicy.Disabled) {
                            showToast(R.string.sync_is_disabled_by_company_policy)
                        } else {
                            showToast(R.string.sync_is_enabled_by_company_policy)
                        }
                    }
                    // While roaming, push sessions are registered unless the new sync policy is
                    // Disabled, and mobile sync is then switched off in either case.
                    if (applicationSynchronizationSettingsManager.isRoaming()) {
                        if (policy.mobileSyncPolicy !== Policy.MobileSyncPolicy.Disabled) {
                            pushNotificationManager.registerSessions()
                        }
                        applicationSynchronizationSettingsManager.setMobileSyncEnabled(false)
                    }
                }
                policyManager.updatePolicy(apiPoint.name, policy)
                // A connector's policy is also stored under the name of the connector found by
                // guid. The cast throws ClassCastException if info is not an EndpointInfo. If no
                // connector matches, only the first update applies.
                if (endpoint.isConnector) {
                    val endpointInfo: EndpointInfo? =
                        endpointManager.getConnectorByGuid((apiPoint as EndpointInfo).name)
                    if (endpointInfo != null) {
                        policyManager.updatePolicy(endpointInfo.name, policy)
                    }
                }
            } else {
                Logger.warning(
                    "PolicyRefresher",
                    "Failed to refresh policies for " + endpoint + ". Policy: " + policy + ", Api point: " + apiPoint
                )
            }
        } catch (e: ConnectException) {
            Logger.warning(
                "PolicyRefresher",
                "Failed to refresh policies for " + endpoint + " due to connectivity issues: " + e.message
            )
        } catch (e: HttpResponseException) {
            Logger.warning(
                "PolicyRefresher",
                "Failed to refresh policies for " + endpoint + " due to HTTP error response: " + e.message
            )
        }
    }

    /**
     * Launches on GlobalScope with the injected dispatcher, so the toast is not tied to any
     * lifecycle. The returned Job is discarded by refreshPolicies.
     */
    private fun showToast(res: Int): Job {
        return GlobalScope.launch(
            mainDispatcher
        ) { Toast.makeText(context, res, Toast.LENGTH_LONG).show() }
    }
}
