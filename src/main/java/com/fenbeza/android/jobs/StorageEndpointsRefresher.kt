/*
 * Background worker that asks the access point sync manager to refresh access points for each
 * Fenbeza endpoint, unless the session is remembered or there is no Fenbeza endpoint. It runs on
 * the main dispatcher and logs I/O and endpoint-validity failures instead of failing the work.
 */
package com.fenbeza.android.jobs

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.fenbeza.android.auth.AuthSession
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.log.Logger
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StorageEndpointsRefresher(
    appContext: Context,
    params: WorkerParameters,
    private val syncpointsRefresher: AccessPointSyncManager,
    private val endpointManager: EndpointManager,
    private val machineInfo: AuthSession
) : CoroutineWorker(appContext, params) {


    override suspend fun doWork() = withContext(Dispatchers.Main) {
        // Nothing is refreshed for a remembered session or when there is no Fenbeza endpoint.
        if (machineInfo.isRemembered() || !endpointManager.hasFenbezaEndpoint()) {
            Logger.debug(TAG, "Cannot refresh endpoints because Fenbeza endpoint is not defined")
        } else {
            // Because the loop sits inside the try, a failure on one endpoint skips every endpoint
            // after it.
            try {
                endpointManager.fenbezaEndpoints.forEach {
                    syncpointsRefresher.refreshAccessPoints(it.endpointId)
                }
            } catch (e: IOException) {
                Logger.errorException(TAG, "List of Storage endpoints was not refreshed!", e)
            } catch (epe: EndpointNotValidException) {
                Logger.errorException(TAG, "List of Storage endpoints was not refreshed!", epe)
            }
        }

        // Success is returned even after a caught failure, so WorkManager does not retry this run.
        return@withContext Result.success()
    }

    companion object {
        private const val TAG = "StorageEndpointsRefresher"
    }
}
