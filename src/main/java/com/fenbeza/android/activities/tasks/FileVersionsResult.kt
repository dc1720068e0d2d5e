/*
 * Closed set of outcomes for loading a file's versions: a non-empty list, nothing found, an HTTP
 * failure, or cancellation.
 */
package com.fenbeza.android.activities.tasks

import com.fenbeza.android.webapi.models.syncp.FileVersion
import cz.msebera.android.httpclient.client.HttpResponseException

sealed class FileVersionsResult {
    data class Success(val fileVersionList: List<FileVersion>) : FileVersionsResult()
    object Empty : FileVersionsResult()
    data class Error(val exception: HttpResponseException) : FileVersionsResult()
    object Cancelled : FileVersionsResult()
}
