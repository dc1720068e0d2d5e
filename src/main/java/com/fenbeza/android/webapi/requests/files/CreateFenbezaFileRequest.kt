/*
 * Uploads one file, or only asks for its upload state, as a chunked multipart POST to the URI held
 * in the upload context. getHeaders sends the access-point token and the syncpoint tokens. When
 * the context carries an ETag, it also sends If-Match and a Content-Range starting at bytesLoaded,
 * and getRequestEntity builds the body from the same context. The direct parser turns each reply
 * into a FenbezaUploadStatus holding the ETag, Range and chunk size headers, and 308 counts as
 * success so a partial upload can go on. Error statuses become ConnectorHttpResponseException, and
 * token errors or 402 ask for a retry.
 */
package com.fenbeza.android.webapi.requests.files

import com.fenbeza.android.auth.AccessPointTokenCache
import com.fenbeza.android.auth.sva.SvaReAuthType
import com.fenbeza.android.endpoints.FenbezaSession
import com.fenbeza.android.log.Logger
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.helpers.ApiUrls
import com.fenbeza.android.webapi.models.ConnectorHttpResponseException
import com.fenbeza.android.webapi.models.syncp.FenbezaFileUploadContext
import com.fenbeza.android.webapi.models.syncp.FenbezaUploadStatus
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest
import com.fenbeza.android.webapi.requests.HttpPostRequest
import com.fenbeza.android.webapi.requests.HttpRequest
import com.fenbeza.android.webapi.requests.StorageTokenEnabledRequest
import com.fenbeza.android.webapi.requests.UploadDownloadRequest
import com.fenbeza.android.webapi.requests.multipart.BasePart
import com.fenbeza.android.webapi.requests.multipart.MultipartEntity
import com.fenbeza.android.webapi.requests.multipart.StringPart
import com.fenbeza.android.webapi.requests.multipart.FenbezaUploadPart

import cz.msebera.android.httpclient.Header
import cz.msebera.android.httpclient.HttpEntity
import cz.msebera.android.httpclient.HttpHeaders
import cz.msebera.android.httpclient.HttpResponse
import cz.msebera.android.httpclient.HttpStatus
import cz.msebera.android.httpclient.client.HttpResponseException

import java.io.IOException
import java.net.URI
import java.util.Locale

/**
 * The request used for uploading a Fenbeza file.
 */
@Suppress("DEPRECATION")
class CreateFenbezaFileRequest(
        session: FenbezaSession,
        private val uploadContext: FenbezaFileUploadContext,
        apiRequestHelper: ApiHelper,
        private val storageEndpointAuthProvider: AccessPointTokenCache)
    : HttpPostRequest<FenbezaUploadStatus>(
        session,
        HttpRequest.RequestPriority.NORMAL,
        apiRequestHelper),
        AuthSessionEnabledRequest,
        UploadDownloadRequest,
        StorageTokenEnabledRequest {

    init {
        // Logs the whole upload context through its string form as soon as the request is built.
        Logger.debug(TAG, "File request created" + ": $uploadContext")
    }

    // Any text response is treated as an invalid storage refresh token.
    override fun parseResponse(response: String, headers: Array<Header>): Nothing {
        // Always throws a 401, so any text body on this request ends up as an HTTP error rather
        // than a FenbezaUploadStatus.
        throw HttpResponseException(
                HttpStatus.SC_UNAUTHORIZED,
                "Invalid Storage Refresh Token")
    }

    /**
     * Reading the body is best effort: if it fails, the body stays null and parseErrorInfo gets
     * null, so the status code and reason phrase are still thrown.
     */
    override fun throwHttpError(httpResponse: HttpResponse) {
        // Prepare error information.
        var body: String? = null
        try {
            body = readResponseBody(httpResponse)
        } catch (ex: IOException) {
            // Ignore...
        }

        val statusLine = httpResponse.statusLine
        // The error info parsed from the body goes into the thrown exception with the status code
        // and reason, so this method never returns normally.
        ApiUrls.parseErrorInfo(body).let {
            throw ConnectorHttpResponseException(
                    statusLine.statusCode,
                    statusLine.reasonPhrase,
                    it)
        }
    }

    /**
     * No string URL is given; the target address comes from getUri, which reads the upload
     * context.
     */
    override fun getUrl(): Nothing? = null

    override fun getDirectParser(): HttpRequest.DirectHttpResponseParser<FenbezaUploadStatus>? =
            object : HttpRequest.DirectHttpResponseParser<FenbezaUploadStatus> {
                // Builds the status from the raw response rather than the body text, so header
                // values survive; for example, a 308 reply with Range 0-4095 gives a status whose
                // range is that string.
                override fun parse(response: HttpResponse): FenbezaUploadStatus {
                    val status = FenbezaUploadStatus(
                            response.statusLine.statusCode,
                            response.statusLine.reasonPhrase)

                    response.allHeaders?.let {
                        for (header in it) {
                            // Names are lowercased with Locale.US so that 'ETag' and 'ETAG' both
                            // match; if a header repeats, the last value wins.
                            when (header.name.lowercase(Locale.US)) {
                                "etag" -> {
                                    status.etag = header.value
                                }
                                "range" -> {
                                    status.range = header.value
                                }
                                "fenbeza-chunk-size" -> {
                                    status.chunkSize = header.value
                                }
                                else -> {
                                    // Ignore...
                                }
                            }
                        }
                    }

                    Logger.debug(TAG, "Upload response: $status")

                    return status
                }

            }

    override fun isErrorStatus(httpResponse: HttpResponse): Boolean {
        return when (httpResponse.statusLine.statusCode) {
            // A 308 is not an error, so a resume reply reaches the direct parser; any other code
            // goes to the base check, and 102 is also treated as an error.
            308 -> false // 308 - Resume Incomplete
            else -> super.isErrorStatus(httpResponse)
                    || httpResponse.statusLine.statusCode == HttpStatus.SC_PROCESSING // 102 - Processing
        }
    }

    override fun getHeaders(): MutableMap<String, String>? {
            // Starts from a fresh map holding the Authorization header, then adds the syncpoint
            // tokens, which replace any entry with the same key.
            return authHeaders.apply {
                putAll(storageEndpointAuthProvider.getSyncpointTokens(
                        session,
                        syncpointId))

                // Check if there is an eTag. If so, this is a resumed upload.
                if (!uploadContext.etag.isNullOrEmpty()) {
                    // If doing a resumed upload, then include content range info.
                    val contentRange = "${uploadContext.bytesLoaded}-*/*"
                    Logger.debug(TAG, "ETag presented. Range request: $contentRange")
                    put(
                            HttpHeaders.IF_MATCH,
                            uploadContext.etag)
                    put(
                            HttpHeaders.CONTENT_RANGE,
                            contentRange)
                }

                if (uploadContext.justCheckStatus) {
                    put(HttpHeaders.CONTENT_RANGE, "*/*")
                }
            }
        }

    /**
     * The root syncpoint id is the one used to look up tokens in authHeaders, getHeaders and
     * getRequestEntity.
     */
    override fun getSyncpointId(): Long = uploadContext.rootSyncpointId

    override fun getUri(): URI {
        return uploadContext.url
    }

    override fun getRequestEntity(): HttpEntity {
            fun createNestedPart(accessPointToken: String): BasePart =
                if (uploadContext.justCheckStatus) {
                    // A status check sends only the access-point token as a 'sessionKey' text
                    // field and no file bytes.
                    StringPart(
                            "sessionKey",
                            accessPointToken)
                } else {
                    // The file part gets the stream provider, name, size, bytesLoaded, chunkSize
                    // and progress listener from the context, plus the context's own syncpointId
                    // rather than the root id used for tokens.
                    FenbezaUploadPart(
                            "fileData",
                            uploadContext.streamProvider,
                            uploadContext.name,
                            uploadContext.size,
                            accessPointToken,
                            uploadContext.syncpointId,
                            uploadContext.bytesLoaded,
                            uploadContext.chunkSize,
                            uploadContext.onFileUploadProgressListener)
                }

            return MultipartEntity().apply {
                // Upload part as a stream.
                isChunked = true
                // The token is looked up again here; a null token stops the request with a
                // NullPointerException from the non-null assertion.
                addPart(createNestedPart(storageEndpointAuthProvider.getAccessPointToken(session, syncpointId)!!))
            }
        }

    /**
     * Add access token to the request headers.
     */
    val authHeaders: MutableMap<String, String>
        get() {
            // Builds a new map on each read, so getHeaders can add to it without touching later
            // calls; a null token throws NullPointerException.
            val accessPointToken = storageEndpointAuthProvider.getAccessPointToken(
                    session,
                    syncpointId)!!

            // Return proper headers.
            return hashMapOf(HttpHeaders.AUTHORIZATION to accessPointToken)
        }

    override fun getReAuthType(): SvaReAuthType = SvaReAuthType.UPLOADING

    /**
     * Returns true if the request failed for a storage token reason, or with status 402.
     *
     * @param e The response exception.
     * @return True if this should be retried.
     */
    override fun shouldRetry(e: HttpResponseException): Boolean {
        return helper.isStorageAccessTokenError(e)
                || e.statusCode == 402
    }

    companion object {
        private const val TAG = "CreateFenbezaFileRequest"
    }
}
