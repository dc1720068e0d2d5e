/*
 * Loads the version list of one file in one folder on a background dispatcher and wraps the
 * outcome in a FileVersionsResult. Versions whose user has no email get that user replaced in
 * place from the PII cache. If any remain unresolved, pending PII is fetched once and the
 * replacement runs again on the same list before it is returned. Failures of that extra fetch are
 * only logged and still yield Success.
 */
package com.fenbeza.android.activities.tasks

import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.FenbezaSession
import com.fenbeza.android.log.Logger
import com.fenbeza.android.pii.PiiCache
import com.fenbeza.android.webapi.models.syncp.FileVersion
import cz.msebera.android.httpclient.client.HttpResponseException
import java.net.ConnectException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

@AutoFactory
class GetFileVersionListTask(
    endpoint: Endpoint,
    private val fileId: Long,
    private val folderId: Long,
    @Provided private val piiCache: PiiCache,
    @Provided bgDispatcher: CoroutineDispatcher
) : BaseEndpointTask<FileVersionsResult>(endpoint, bgDispatcher) {

    override suspend fun doTask(): FileVersionsResult = withContext(dispatcher) {
        // When offline no request is made, and the caller gets Cancelled rather than Empty or
        // Error.
        if (!isConnected) {
            return@withContext FileVersionsResult.Cancelled
        }
        // A connection failure maps to Empty and an HTTP error status to Error carrying the
        // exception; any other exception type propagates out of doTask.
        val sessionResult = try {
            (session as FenbezaSession).getFileVersions(fileId, folderId)
        } catch (exception: ConnectException) {
            return@withContext FileVersionsResult.Empty
        } catch (exception: HttpResponseException) {
            return@withContext FileVersionsResult.Error(exception)
        }
        
        // The second pass after fetchPendingPii lets users missing from the cache be resolved from
        // the newly loaded data; its return value is ignored, so versions still unresolved keep
        // their email-less user.
        if (fillMissingUsers(sessionResult)) {
            try {
                piiCache.fetchPendingPii()
                fillMissingUsers(sessionResult)
            } catch (exception: HttpResponseException) {
                Logger.warningException("GetFileVersionListTask", "Failed to get PII", exception)
            } catch (exception: ConnectException) {
                Logger.warningException("GetFileVersionListTask", "Failed to get PII", exception)
            }
        }
        FileVersionsResult.Success(sessionResult.toList())
    }

    // Returns true when some user info could not be resolved from the PII cache.
    private fun fillMissingUsers(fileVersions: List<FileVersion>): Boolean {
        var isPiiPendingLoaded = false
        for (fileVersion in fileVersions) {
            val user = fileVersion.user
            // Only users without an email are looked up. E.g. three versions where one lacks an
            // email and the cache has nothing for it: that one keeps its user and the method
            // returns true.
            if (user.email.isNullOrEmpty()) {
                val resolvedUserInfo: com.fenbeza.android.webapi.models.syncp.UserInfo? = piiCache.lookupUserInfo(endpointId, user)
                if (resolvedUserInfo == null) {
                    isPiiPendingLoaded = true
                } else {
                    fileVersion.user = resolvedUserInfo
                }
            }
        }
        return isPiiPendingLoaded
    }

}
