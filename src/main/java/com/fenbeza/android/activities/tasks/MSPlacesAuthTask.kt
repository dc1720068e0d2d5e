/*
 * Requests an OAuth authorization code for the task's endpoint on the background dispatcher and
 * returns the outcome as a sealed result. doTask reads the client id, scope and redirect URI from
 * the supplied map and normalizes the scope list. It then asks the session for the code, using the
 * endpoint's owner name and storage id.
 */
package com.fenbeza.android.activities.tasks

import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.FenbezaEndpoint
import com.fenbeza.android.endpoints.FenbezaSession
import cz.msebera.android.httpclient.client.HttpResponseException
import java.net.ConnectException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

@AutoFactory
class MSPlacesAuthTask(endpoint: Endpoint, private val authParams: Map<String, String>, @Provided bgDispatcher: CoroutineDispatcher): BaseEndpointTask<MSPlacesAuthTask.AuthResult>(endpoint, bgDispatcher) {

    /**
     * Error keeps the caught exception, so the caller can tell the failure types apart.
     */
    sealed class AuthResult {
        data class Success(val authCode: String) : AuthResult()
        data class Error(val exception: Exception) : AuthResult()
    }

    override suspend fun doTask(): AuthResult = withContext(dispatcher) {
        // With no connection, no request is sent and an Error holding a generic exception is
        // returned.
        if(!isConnected)
            return@withContext AuthResult.Error(Exception())

        val clientId = authParams["client_id"] ?: ""
        // Comma-separated scopes become space-separated, with each item trimmed: "read, write"
        // splits into "read" and " write" and is joined as "read write".
        val scope = authParams["scope"]
            ?.split(",")
            ?.joinToString(separator = " ") {
                it.trim()
            } ?: ""
        val redirectUri = authParams["redirect_uri"] ?: ""
        var result: AuthResult
        try {
            // gives a cancelled task the chance to stop before the request
            yield()
            result = AuthResult.Success(
                    (session as FenbezaSession).getWopiOAuthCode(
                        (endpoint as FenbezaEndpoint).ownerName,
                        clientId,
                        scope,
                        redirectUri,
                        endpoint.storageId
                    )
            )
        }
        catch (ce: ConnectException)
        {
            result = AuthResult.Error(ce)
        }
        catch (hue: HttpResponseException)
        {
            result = AuthResult.Error(hue)
        }
        catch (iae: IllegalArgumentException)
        {
            result = AuthResult.Error(iae)
        }

        return@withContext result
    }

}
