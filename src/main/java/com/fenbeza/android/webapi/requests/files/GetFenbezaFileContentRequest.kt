package com.fenbeza.android.webapi.requests.files

import com.fenbeza.android.auth.AccessPointTokenCache
import com.fenbeza.android.auth.sva.SvaReAuthType
import com.fenbeza.android.download.https.FileDownloadStream
import com.fenbeza.android.endpoints.FenbezaSession
import com.fenbeza.android.log.Logger
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.requests.AuthSessionEnabledRequest
import com.fenbeza.android.webapi.requests.HttpGetRequest
import com.fenbeza.android.webapi.requests.HttpRequest
import com.fenbeza.android.webapi.requests.StorageTokenEnabledRequest
import com.fenbeza.android.webapi.requests.UploadDownloadRequest

import cz.msebera.android.httpclient.Header
import cz.msebera.android.httpclient.HttpHeaders
import cz.msebera.android.httpclient.HttpResponse
import cz.msebera.android.httpclient.client.HttpResponseException
import cz.msebera.android.httpclient.impl.io.ChunkedInputStream
import cz.msebera.android.httpclient.impl.io.HttpTransportMetricsImpl
import cz.msebera.android.httpclient.impl.io.SessionInputBufferImpl
import cz.msebera.android.httpclient.protocol.HTTP

import org.apache.commons.io.IOUtils

import java.io.IOException
import java.net.ConnectException

/**
 * The request used for downloading file content.
 */
@Suppress("DEPRECATION")
class GetFenbezaFileContentRequest(
        session: FenbezaSession,
        private val fileContext: FileDownloadStream,
        apiRequestHelper: ApiHelper,
        private val storageEndpointAuthProvider: AccessPointTokenCache)
    : HttpGetRequest<Boolean>(
        session,
        HttpRequest.RequestPriority.NORMAL,
        apiRequestHelper),
        AuthSessionEnabledRequest,
        UploadDownloadRequest,
        StorageTokenEnabledRequest {

    init {
        Logger.debug(TAG, "Storage Connector: " + fileContext.url.host)
    }

    /**
     * The text path plays no part in a download and just reports true; the content is handled by
     * the direct parser.
     */
    override fun parseResponse(response: String, headers: Array<Header>): Boolean {
        return true
    }

    override fun getUrl(): String = fileContext.url.toString()

    override fun getDirectParser(): HttpRequest.DirectHttpResponseParser<Boolean>? =
            object : HttpRequest.DirectHttpResponseParser<Boolean> {

                override fun parse(response: HttpResponse): Boolean {
                    try {
                        // Check if response has contents.
                        response.entity?.let { entity ->
                            // Check if response uses chunked transfer encoding.
                            val transferEncoding = response.getFirstHeader("Transfer-Encoding")
                            // Chunk decoding is used only when the first Transfer-Encoding header
                            // exactly equals the chunked coding; a value such as 'gzip, chunked'
                            // does not match.
                            val isChunked = HTTP.CHUNK_CODING == transferEncoding?.value

                            // Setup reader for the input data stream. Check if server requested
                            // chunked transfer instead, and read data in chunks if so.
                            val responseStream = if (!isChunked)
                                entity.content
                            else {
                                // Binds an 8192-byte session buffer to the raw entity stream so
                                // that ChunkedInputStream can strip the chunk framing.
                                ChunkedInputStream(
                                        SessionInputBufferImpl(
                                                HttpTransportMetricsImpl(),
                                                8192)
                                                .apply { bind(entity.content) })
                            }

                            // Copy the response data into the target stream, reporting progress.
                            fileContext.apply {
                                // Reports the expected total first; contentLength is negative when
                                // the entity does not know its length.
                                reportBytes(entity.contentLength)
                                val buffer = ByteArray(8192)
                                var len = responseStream.read(buffer, 0, buffer.size)
                                // Each pass writes exactly the bytes read and reports that count;
                                // for example, a 20000-byte body could arrive as reads of 8192,
                                // 8192 and 3616.
                                while (len != -1) {
                                    stream.write(buffer, 0, len)
                                    reportProgress(len)
                                    len = responseStream.read(buffer, 0, buffer.size)
                                }
                            }

                            return true
                        }

                        // No entity means nothing was written, so the result is false.
                        return false
                    } catch (ex: IOException) {
                        // Any read or write failure, including a cut-off body, becomes a
                        // ConnectException, and the original IOException is dropped.
                        throw ConnectException("Failed to retrieve full server response")
                    } finally {
                        // Make sure the target stream is closed.
                        IOUtils.closeQuietly(fileContext.stream)
                    }
                }
            }

    override fun getHeaders(): MutableMap<String, String>? {
            // Return proper headers.
            return getAuthHeaders()
                    .apply {
                        // Syncpoint tokens are merged into the fresh auth map, then Accept and
                        // Connection are set last, so they win over any token entry with the same
                        // name.
                        putAll(storageEndpointAuthProvider.getSyncpointTokens(
                                session,
                                syncpointId))

                        put(HttpHeaders.ACCEPT, "*/*")
                        put(HttpHeaders.CONNECTION, "close")
                    }
        }

    /**
     * The syncpoint id used to look up tokens is taken from the stream's length value.
     */
    override fun getSyncpointId(): Long = fileContext.length

    override fun getReAuthType(): SvaReAuthType = SvaReAuthType.DOWNLOADING

    /**
     * Add access token to the request headers.
     */
    fun getAuthHeaders(): MutableMap<String, String> {
        // A new map is made on each call; a null token throws NullPointerException at the
        // assertion below.
        val accessPointToken = storageEndpointAuthProvider.getAccessPointToken(
                session,
                syncpointId)

        // Return proper headers.
        return hashMapOf(HttpHeaders.AUTHORIZATION to accessPointToken!!)
    }

    /**
     * Returns true if the request failed for a storage token reason.
     *
     * @param e The response exception.
     * @return True if this should be retried.
     */
    override fun shouldRetry(e: HttpResponseException): Boolean {
        // Retries only on storage access token errors; a 402 is not retried here.
        return helper.isStorageAccessTokenError(e)
    }

    /**
     * No query parameters are added to the URL.
     */
    override fun getParams(): Nothing? = null

    companion object {
        private const val TAG = "GetFenbezaFileContentRequest"
    }

}
