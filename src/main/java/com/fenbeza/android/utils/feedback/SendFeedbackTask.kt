/*
 * Builds a multipart form from the feedback fields and the device details, optionally adds the
 * exported log file, and posts it with Basic authorization to the form URL that RateAppRequest
 * gives. doTask does all of this on the injected dispatcher and turns the outcome into a Result.
 * The response body decides acceptance through isAccepted, and an IOException becomes the error
 * text. The HTTP client is made per call and closed whatever happens.
 */
package com.fenbeza.android.utils.feedback

import android.util.Base64
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.log.LogHistory
import com.fenbeza.android.log.Logger
import com.fenbeza.android.mdm.MdmManager
import com.fenbeza.android.utils.DeviceInfo
import com.fenbeza.android.utils.SystemHttpClientProvider
import com.fenbeza.android.webapi.requests.multipart.InputStreamPartFactory
import com.fenbeza.android.webapi.requests.multipart.MultipartEntityFactory
import com.fenbeza.android.webapi.requests.multipart.StringPartFactory
import cz.msebera.android.httpclient.client.methods.HttpPost
import java.io.FileInputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.apache.commons.io.IOUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * Sends one feedback entry (type, message, sender, rating, account type and device details, with
 * the exported log when asked for) as a multipart form entry to the same form service the
 * rate-app request posts to.
 */
class SendFeedbackTask(
    private val type: String,
    private val message: String,
    private val email: String,
    private val fullName: String,
    private val rating: Int,
    private val accountType: String,
    private val sendLogs: Boolean,
    private val logHistory: LogHistory,
    private val endpointManager: EndpointManager,
    private val mdmManager: MdmManager,
    private val multipartEntityFactory: MultipartEntityFactory,
    private val stringPartFactory: StringPartFactory,
    private val inputStreamPartFactory: InputStreamPartFactory,
    private val deviceInfo: DeviceInfo,
    private val httpClientProvider: SystemHttpClientProvider,
    private val dispatcher: CoroutineDispatcher
) {
    /**
     * error is null when the service accepted the entry, else it says why not.
     */
    data class Result(val error: String?)

    suspend fun doTask(): Result = withContext(dispatcher) {
        val entity = multipartEntityFactory.create()
        entity.addPart(stringPartFactory.create("type", type))
        entity.addPart(stringPartFactory.create("message", message))
        entity.addPart(stringPartFactory.create("email", email))
        entity.addPart(stringPartFactory.create("name", fullName))
        entity.addPart(stringPartFactory.create("rating", rating.toString()))
        entity.addPart(stringPartFactory.create("account", accountType))
        entity.addPart(stringPartFactory.create("app_version", deviceInfo.appVersion))
        entity.addPart(stringPartFactory.create("os_version", deviceInfo.osVersion))
        entity.addPart(stringPartFactory.create("device", deviceInfo.deviceModel))
        if (sendLogs) {
            // Without external storage there is no log file, and the entry goes without one.
            val logFile = logHistory.exportLogs(endpointManager, mdmManager)
            if (logFile != null) {
                // The part gets a function that opens a new FileInputStream rather than an already
                // open stream, along with the file's name and its length in bytes as the size.
                entity.addPart(inputStreamPartFactory.create("log", { FileInputStream(logFile) },
                        logFile.name, logFile.length(), "text/plain"))
            }
        }

        val request = HttpPost(RateAppRequest.formUrl())
        /**
         * NO_WRAP keeps the Base64 text free of line breaks, which a header value must not
         * contain.
         */
        request.setHeader("Authorization", "Basic " + Base64.encodeToString(CREDENTIALS.toByteArray(), Base64.NO_WRAP))
        request.entity = entity
        val client = httpClientProvider.createSystemHttpClient()
        try {
            // use closes the response once the body has been read, and also when reading throws.
            client.execute(request).use { response ->
                val body = IOUtils.toString(response.entity.content)
                if (isAccepted(body)) Result(null) else Result("Feedback was not accepted")
            }
        } catch (e: IOException) {
            Logger.errorException(TAG, "Error during send feedback request", e)
            // A null message falls back to the exception's class name, for example
            // "SocketTimeoutException".
            Result(e.message ?: e.javaClass.simpleName)
        } finally {
            IOUtils.closeQuietly(client)
        }
    }

    // The service marks an accepted entry with Success 1, as for the rate-app request.
    private fun isAccepted(body: String): Boolean =
        try {
            val json = JSONObject(body)
            // The has check keeps a missing key from throwing. getInt also accepts the string "1"
            // or 1.0, while 0 or a non-numeric value means not accepted.
            json.has("Success") && json.getInt("Success") == 1
        } catch (e: JSONException) {
            // A body that is not a JSON object, such as an empty one, is logged and counts as not
            // accepted.
            Logger.warning(TAG, "Failed to parse feedback response: " + e.message)
            false
        }

    companion object {
        private const val TAG = "SendFeedbackTask"
        private const val CREDENTIALS = "YOUR_API_KEY:YOUR_PASSWORD"
    }
}
