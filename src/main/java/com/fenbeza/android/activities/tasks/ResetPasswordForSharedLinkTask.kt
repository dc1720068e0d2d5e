/*
 * Sets a new password on a shareable link by passing the token and password object to the
 * session's setShareableLinkPassword, on the dispatcher given to the base task. No exception
 * reaches the caller: a connection failure, an HTTP error response or any other exception becomes
 * a Result with an error message, and a Result with a null error means the call completed.
 */
package com.fenbeza.android.activities.tasks

import android.annotation.SuppressLint
import android.content.Context
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.R
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.FenbezaSession
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.requests.shareablelinks.PasswordForShareableLink
import cz.msebera.android.httpclient.client.HttpResponseException
import java.net.ConnectException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Task sets a new password for a shared link
 */
@AutoFactory
class ResetPasswordForSharedLinkTask(
        endpoint: Endpoint, private val linkToken: String,
        private val passwordForShareableLink: PasswordForShareableLink,
        @SuppressLint("StaticFieldLeak") @Provided private val context: Context,
        @Provided private val apiRequestHelper: ApiHelper,
        @Provided bgDispatcher: CoroutineDispatcher) :
        BaseEndpointTask<ResetPasswordForSharedLinkTask.Result>(endpoint, bgDispatcher) {
    /**
     * error stays null on success and holds a message for the user otherwise.
     */
    data class Result(val error: String? = null)

    override suspend fun doTask(): Result {
        return withContext(dispatcher) {
            // If the session is not a FenbezaSession, the cast throws and the else branch below
            // reports it.
            try {
                (session as FenbezaSession).setShareableLinkPassword(linkToken, passwordForShareableLink)
            } catch (e: Exception) {
                when (e) {
                    is ConnectException -> {
                        // The helper turns the connection failure into text and is also given the
                        // offline-sharing string.
                        return@withContext Result(apiRequestHelper.getConnectionErrorMessage(
                                e, context.getString(
                                R.string.could_not_share_file_in_offline_mode)))
                    }
                    is HttpResponseException -> {
                        // HTTP error responses are described using this task's endpointId.
                        return@withContext Result(
                                apiRequestHelper.getEndpointErrorMessage(endpointId, e))
                    }
                    else -> {
                        // Any other failure reports its own message.
                        return@withContext Result(e.localizedMessage ?: e.toString())
                    }
                }
            }
            // Reached only when setShareableLinkPassword returned normally.
            Result()
        }
    }
}
