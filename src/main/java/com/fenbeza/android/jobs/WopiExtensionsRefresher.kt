/*
 * Fetches the WOPI extension list through the Fenbeza endpoint's session and saves it in
 * WopiPreferences. The link is chosen from the current environment before the fetch. Any exception
 * from the session cast, the fetch or the save is logged and swallowed.
 */
package com.fenbeza.android.jobs

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.fenbeza.android.GlobalApplicationSettings
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.FenbezaSession
import com.fenbeza.android.log.Logger
import com.fenbeza.android.preferences.WopiPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WopiExtensionsRefresher(
    appContext: Context,
    params: WorkerParameters,
    private val endpointManager: EndpointManager,
    private val globalApplicationSettings : GlobalApplicationSettings,
    private val wopiPreferencesManager: WopiPreferences
): CoroutineWorker(appContext, params) {
    /**
     * Reads currentEnvironment on each call, so a changed environment takes effect on the next
     * run.
     */
    private fun buildExtensionsUrl() : String {
        // Any environment other than these three gives an empty link, which is still passed to
        // getWopiExtensions.
        return when (globalApplicationSettings.currentEnvironment) {
            GlobalApplicationSettings.Environment.Prod -> "https://download.files.example/wopi/ios/wopi_extension.json"
            GlobalApplicationSettings.Environment.Staging -> "https://staging.files.example/download/wopi/ios/wopi_extension.json"
            GlobalApplicationSettings.Environment.Dev -> "https://dev.files.example/download/wopi/ios/wopi_extension.json"
            else -> ""
        }
    }
    /**
     * Always reports success, even when fetching fails or there is no Fenbeza endpoint, so a
     * failed fetch never makes WorkManager retry.
     */
    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            val wopiExtensionsLink = buildExtensionsUrl()
            try {
                // With no Fenbeza endpoint, nothing is fetched and stored extensions stay
                // unchanged.
                endpointManager.getFenbezaEndpoint()?.let {
                    // The session is cast to FenbezaSession; any other session type throws
                    // ClassCastException, which the catch below handles.
                    it.session.let {
                        (it as FenbezaSession).getWopiExtensions(
                            wopiExtensionsLink
                        )
                    }.also {
                        // Runs only after the fetch returns, so a failed fetch leaves the saved
                        // extensions untouched.
                        wopiPreferencesManager.saveWopiExtensions(it)
                    }
                }
            } catch (e: Exception) {
                // The failure is only logged at debug level, with the exception's string form.
                Logger.debug(TAG, "Failed to refresh wopi extensions - $e")
            }
            Result.success()
        }
    }

    companion object {
        const val TAG = "WopiExtensionsRefresher"
    }
}
