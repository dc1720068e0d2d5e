/*
 * Sends an authenticated POST to the session's server that registers a copy of an existing file,
 * identified by name, length and hash, under a destination virtual path in a syncpoint. The body
 * is a one-element JSON array built from CopyFileRequestEntity. The reply is a JSON array of
 * CopyFileResponseEntity, which Gson reads through a TypeToken and which is reduced to a Boolean.
 */
package com.fenbeza.android.webapi.requests.files

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenbeza.android.endpoints.Session
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.File
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest
import com.fenbeza.android.webapi.requests.HttpPostRequest
import com.fenbeza.android.webapi.requests.HttpRequest

import cz.msebera.android.httpclient.Header
import cz.msebera.android.httpclient.HttpEntity

import java.util.Locale

/**
 *  Copies file.
 *
 * @param session Session object.
 * @param file File which will be copied.
 * @param fileHashInfo Hash info of the file.
 * @param syncpointId Syncpoint id to which file should be copied.
 * @param destinationVirtualPath Destination virtual path on server.
 * @param apiRequestHelper helper object.
 */
class CopyFileRequest(session: Session,
                      private val file: File,
                      private val fileHashInfo: GetFileHashRequest.FileHashInfo,
                      private val syncpointId: Long,
                      private val destinationVirtualPath: String,
                      apiRequestHelper: ApiHelper)
    : HttpPostRequest<Boolean>(session, HttpRequest.RequestPriority.NORMAL, apiRequestHelper), AuthSessionEnabledRequest {

    /**
     * authHeaders copies the session headers into a new map, so adding Content-Type does not
     * change the session's own headers.
     */
    override fun getHeaders(): Map<String, String> {
        val headers = authHeaders
        headers["Content-Type"] = "application/json"
        return headers
    }

    override fun getUrl(): String {
        // Locale.ENGLISH keeps the id in ASCII digits. For syncpointId 42 the path is
        // "sync/files.svc/42/files", joined onto the session URL.
        return helper.joinPaths(session.url,
                String.format(Locale.ENGLISH, "sync/files.svc/%d/files", syncpointId))

    }

    override fun getRequestEntity(): HttpEntity {
        val gson = Gson()
        // The server length and the hash from fileHashInfo describe the existing content, while
        // SyncPriority and Status keep their entity defaults.
        return createStringEntity(
                gson.toJson(listOf(CopyFileRequestEntity(syncpointId, destinationVirtualPath,
                        file.name, file.serverLength, fileHashInfo.hash))))
    }

    val authHeaders: MutableMap<String, String>
        get() = session.getRequestHeaders().toMutableMap()

    override fun parseResponse(response: String, headers: Array<Header>): Boolean {
        val gson = Gson()
        val resp = gson.fromJson<List<CopyFileResponseEntity>>(response,
                object : TypeToken<List<CopyFileResponseEntity>>() {

                }.type)
        // Succeeds only when the first returned entry names the same syncpoint and file name. An
        // empty array gives false, and any further entries are not checked.
        return resp.isNotEmpty() && resp[0].syncpointId == syncpointId
                && resp[0].fileName == file.name
    }
}
