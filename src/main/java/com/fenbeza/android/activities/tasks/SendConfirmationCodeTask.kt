/*
 * Sends a confirmation code for one access point to a compute server through the endpoint's
 * session. It then refreshes that endpoint's access points and invalidates the access point cache.
 * Connection and HTTP failures are reported in Result.error, and other exceptions propagate.
 */
package com.fenbeza.android.activities.tasks

import android.content.Context
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.R
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.FenbezaSession
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager
import com.fenbeza.android.webapi.helpers.ApiHelper
import cz.msebera.android.httpclient.client.HttpResponseException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.net.ConnectException

@AutoFactory
class SendConfirmationCodeTask(
    endpoint: Endpoint,
    private val accessPointId: Long,
    private val computeServerUrl: String,
    @Provided private val ctx: Context,
    @Provided private val syncpointsRefresher: AccessPointSyncManager,
    @Provided private val accessPointsDatabaseManager: AccessPointManager,
    @Provided private val apiRequestHelper: ApiHelper,
    @Provided bgDispatcher: CoroutineDispatcher
) : BaseEndpointTask<SendConfirmationCodeTask.Result>(endpoint, bgDispatcher) {

    /**
     * A null error means the task succeeded.
     */
    data class Result(
        val error: String? = null
    )

    override suspend fun doTask(): Result = withContext(dispatcher) {
        /**
         * The refresh and cache invalidation run only when the request returns without throwing.
         */
        try {
            // Send the confirmation code to the server
            (session as FenbezaSession).getTemporaryStoragePassword(accessPointId, computeServerUrl)

            // refresh the access point and storage endpoints
            syncpointsRefresher.refreshAccessPoints(endpointId)
            // Invalidate the access points cache
            accessPointsDatabaseManager.invalidateCache()

            Result()
        } catch (e: ConnectException) {
            // The default network error string is passed to the helper together with the
            // exception.
            Result(
                apiRequestHelper.getConnectionErrorMessage(
                    e,
                    ctx.getString(R.string.network_error_message_default)
                )
            )
        } catch (e: HttpResponseException) {
            // HTTP failures are mapped to a message for this task's endpointId.
            Result(apiRequestHelper.getEndpointErrorMessage(endpointId, e))
        }
    }
}
