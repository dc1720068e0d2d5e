/*
 * Turns wipe codes and logout requests into one logout sequence. A status code is mapped to a
 * reason, a partial wake lock capped at one minute is taken, and logout runs on mainScope,
 * releasing the lock when it ends. logout shows a message for the reason and may call the server
 * on ioDispatcher, either to delete a confirmed machine or to check that the machine is active. It
 * then notifies the registered LogoutListener objects and refreshes the file picker, except when a
 * manual logout's server check fails or the reason is LoginCleanup. The loggingOut flag drops a
 * request that arrives while another logout is running.
 */
package com.fenbeza.android.utils

import android.content.Context
import android.os.PowerManager
import android.widget.Toast
import com.fenbeza.android.R
import com.fenbeza.android.auth.AuthSession
import com.fenbeza.android.auth.logout.ConnectorLogoutInfo
import com.fenbeza.android.auth.logout.LogoutInfo
import com.fenbeza.android.auth.logout.LogoutListener
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.FenbezaSession
import com.fenbeza.android.log.Logger
import com.fenbeza.android.provider.DocProviderUtils
import com.fenbeza.android.webapi.helpers.ApiHelper
import cz.msebera.android.httpclient.client.HttpResponseException
import java.net.ConnectException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WipeMaker constructor(
    private val context: Context,
    private val powerManager: PowerManager,
    private val endpointManager: EndpointManager,
    private val apiRequestHelper: ApiHelper,
    private val docProviderUtils: DocProviderUtils,
    private val mainScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
    private val machineInfo: AuthSession
) {
    private companion object {
        /**
         * Upper bound on how long executeWipe holds its wake lock; logout's finally also releases
         * it, so it is let go when logout ends even if that comes sooner.
         */
        val LOCK_TIMEOUT_MS: Long = TimeUnit.MINUTES.toMillis(1)
    }

    /**
     * Copy-on-write, so a listener can be added while notifyLogout is iterating without a
     * ConcurrentModificationException.
     */
    private val listeners: CopyOnWriteArrayList<LogoutListener> = CopyOnWriteArrayList()
    /**
     * True only while logout is running, so a second call in that time returns early instead of
     * repeating the reason's steps; finally resets it even when a step throws.
     */
    private var loggingOut = false

    fun addListener(listener: LogoutListener) {
        listeners.add(listener)
    }

    fun wipe(wipeCode: Int) {
        executeWipe(LogoutInfo(wipeCodeToWipeReason(wipeCode)))
    }

    fun wipeConnector(wipeCode: Int, connectorGuid: String) {
        executeWipe(ConnectorLogoutInfo(wipeCodeToWipeReason(wipeCode), connectorGuid))
    }

    private fun showMessage(textId: Int) {
        Toast.makeText(context, textId, Toast.LENGTH_LONG).show()
    }

    private fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    /**
     * 402 becomes PaymentRequired and 403 becomes AccessProhibited; any other code, for example
     * 401 or 0, becomes RemoteWipe.
     */
    private fun wipeCodeToWipeReason(wipeCode: Int): LogoutInfo.LogoutReason {
        return when (wipeCode) {
            HttpsURLConnection.HTTP_PAYMENT_REQUIRED -> LogoutInfo.LogoutReason.PaymentRequired
            HttpsURLConnection.HTTP_FORBIDDEN -> LogoutInfo.LogoutReason.AccessProhibited
            else -> LogoutInfo.LogoutReason.RemoteWipe
        }
    }

    private fun executeWipe(logoutInfo: LogoutInfo) {
        Logger.info("WipeMaker", "Execute wipe: $logoutInfo")
        val wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            WipeMaker::class.java.simpleName
        )
        // Do not hang forever holding a wake lock
        wakeLock.acquire(LOCK_TIMEOUT_MS)
        // The release sits in finally so the lock is freed whether logout completes or throws, as
        // it does for LoginCleanup.
        mainScope.launch {
            try {
                logout(logoutInfo)
            } finally {
                wakeLock.release()
            }
        }
    }

    internal suspend fun logout(logoutInfo: LogoutInfo) {
        if (loggingOut) {
            return
        }
        // Connector logouts go ahead without a logged-in endpoint; every other reason needs one.
        if (logoutInfo !is ConnectorLogoutInfo && !endpointManager.isLoggedIn()) {
            // Can't wipe undefined session
            return
        }
        loggingOut = true
        try {
            // Only the Fenbeza endpoint is supported
            val endpoint = if (endpointManager.isLoggedIn()) {
                // The non-null assertion and cast depend on isLoggedIn implying a current endpoint
                // whose session is a FenbezaSession; otherwise this line throws.
                endpointManager.getCurrentEndpoint()!!.session as FenbezaSession
            } else {
                null
            }

            when (logoutInfo.reason) {
                LogoutInfo.LogoutReason.RemoteWipe -> {
                    showMessage(R.string.network_error_message_user_420_invalid_machine_id)
                    // The server unlink is tried only when there is both an auth token and a
                    // session. A connection failure is ignored and an HTTP error only shows a
                    // message, so listeners are notified in every case.
                    if (machineInfo.authToken != null) {
                        try {
                            withContext(ioDispatcher) {
                                endpoint?.let {
                                    val d = it.getMachineDetails(machineInfo.authToken!!)
                                    // Only a machine that the server reports as confirmed is
                                    // deleted.
                                    if (d.isConfirmed) {
                                        it.deleteMachine(d.machineId)
                                    }
                                }
                            }
                        } catch (e: ConnectException) {
                            // noop
                        } catch (e: HttpResponseException) {
                            showMessage(R.string.error_during_unlink_device)
                        }
                    }

                    notifyLogout(logoutInfo)
                }

                LogoutInfo.LogoutReason.LocalWipe -> {
                    showMessage(R.string.network_error_message_user_420_invalid_machine_id)
                    // LocalWipe clears the local session without contacting the server.
                    endpoint?.clearSession(true)
                    notifyLogout(logoutInfo)
                }

                LogoutInfo.LogoutReason.ManualLogout -> {
                    // With no session, nothing is contacted or notified, but the file picker is
                    // still refreshed below.
                    endpoint?.let { _ ->
                        try {
                            // Reading isMachineActive on the IO dispatcher acts as a server
                            // reachability check; its value is discarded, and listeners are
                            // notified only if the read does not throw.
                            withContext(ioDispatcher) {
                                endpoint.isMachineActive
                            }
                            notifyLogout(logoutInfo)
                        } catch (e: ConnectException) {
                            // On a network failure the user stays logged in and sees a connection
                            // message built from the exception and a default text.
                            showToast(
                                message = apiRequestHelper.getConnectionErrorMessage(
                                    e,
                                    context.getString(R.string.unlink_device_error_network)
                                )
                            )
                        } catch (e: HttpResponseException) {
                            showMessage(R.string.error_during_unlink_device)
                        }
                    }

                    // Restart the file picker
                    docProviderUtils.refreshFilePicker()
                }

                LogoutInfo.LogoutReason.AccessProhibited -> {
                    showMessage(R.string.network_error_message_user_403_access_restricted)
                    notifyLogout(logoutInfo)
                }

                LogoutInfo.LogoutReason.PaymentRequired -> {
                    showMessage(R.string.network_error_message_user_402_company_payment_required)
                    notifyLogout(logoutInfo)
                }

                LogoutInfo.LogoutReason.LoginCleanup -> {
                    // The exception leaves logout only after finally has reset loggingOut.
                    throw IllegalArgumentException("Logout should newer be called for 'login cleanup' reason")
                }
            }
        } finally {
            loggingOut = false
        }
    }

    private fun notifyLogout(info: LogoutInfo) {
        // Listeners are called in the order they were added, before the picker is refreshed.
        listeners.forEach { it.onLogout(info) }
        docProviderUtils.refreshFilePicker()
    }
}
