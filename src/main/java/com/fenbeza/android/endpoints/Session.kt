/*
 * Base class for one authenticated server session. It keeps the user's encrypted credentials and
 * person token, builds web API requests through the subclass's requestFactory, queues them on
 * webApiManager, and runs expiry timers on an Android Handler. Most async operations share one
 * pattern: a fresh WebApiTicket, a request from requestFactory, and a ResponseCallback that stamps
 * the ticket into the response context before passing it to the caller's listener. refreshAuthInfo
 * records its ticket in pendingTickets and routes the reply to onGetResponse, which on success
 * posts a keep-alive message, applies the new auth info and then notifies the registered
 * listeners; on failure handleResponseError may drop the token after a 401 and restart the timers.
 * The keep-alive message schedules the expiry messages, and each of those ends in expireSession,
 * which clears the token and tells the SessionListener.
 */
package com.fenbeza.android.endpoints

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.android.vending.licensing.Obfuscator
import com.android.vending.licensing.ValidationException
import com.fenbeza.android.ObfuscationException
import com.fenbeza.android.auth.sva.NetworkStorageTokenTTL
import com.fenbeza.android.endpoints.callback.GetResponseListener
import com.fenbeza.android.loading.download.ProgressReporter
import com.fenbeza.android.log.Logger
import com.fenbeza.android.uploader.ran.UploadSource
import com.fenbeza.android.webapi.ResponseCallback
import com.fenbeza.android.webapi.RequestFactory
import com.fenbeza.android.webapi.WebApiManager
import com.fenbeza.android.webapi.WebApiResponse
import com.fenbeza.android.webapi.WebApiTicket
import com.fenbeza.android.webapi.models.AccessPointList
import com.fenbeza.android.webapi.models.File
import com.fenbeza.android.webapi.models.FileFolderLocation
import com.fenbeza.android.webapi.models.Folder
import com.fenbeza.android.webapi.models.SessionBase
import com.fenbeza.android.webapi.models.connector.ConnectorKey
import com.fenbeza.android.webapi.models.connector.ConnectorSupportInfo
import com.fenbeza.android.webapi.models.ran.RanACL
import com.fenbeza.android.webapi.models.ran.sharepoint.OnlineCheckoutState
import com.fenbeza.android.webapi.models.ran.sharepoint.SPCheckOutStatus
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink
import com.fenbeza.android.webapi.models.syncp.ObfuscatedToken
import com.fenbeza.android.webapi.models.syncp.Participant
import com.fenbeza.android.webapi.models.syncp.Policy
import com.fenbeza.android.webapi.models.syncp.StorageEndpoint
import com.fenbeza.android.webapi.models.syncp.FenbezaStorageToken
import com.fenbeza.android.webapi.models.syncp.UsersPiiList
import com.fenbeza.android.webapi.requests.files.GetFileHashRequest
import cz.msebera.android.httpclient.HttpStatus
import cz.msebera.android.httpclient.client.HttpResponseException
import java.lang.ref.WeakReference
import java.net.ConnectException
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

abstract class Session(var accountId: Int,
                       /**
                        * Returns the url associated with this session.
                        *
                        * @return the server url.
                        */
                       val url: String,
                       userName: String?,
                       encAuthData: String?,
                       machineId: ObfuscatedToken?,
                       listener: SessionListener?,
                       authInfo: SessionBase?,
                       obfuscator: Obfuscator?,
                       protected val webApiManager: WebApiManager,
                       handler: Handler?) : GetResponseListener {

    /**
     * Tells SessionListener.onExpired which timer fired: GLOBAL_EXPIRATION comes from
     * MSG_GLOBAL_EXPIRATION and INACTIVITY_EXPIRATION from MSG_INACTIVITY_EXPIRATION.
     */
    enum class ExpirationReason {
        GLOBAL_EXPIRATION,
        INACTIVITY_EXPIRATION
    }

    /**
     * onAuthChanged runs at the end of updateAuthInfo, after onAuthUpdated. onExpired runs from
     * expireSession on the handler's thread, after the token has already been cleared.
     */
    interface SessionListener {
        fun onAuthChanged()

        fun onExpired(reason: ExpirationReason)
    }

    /**
     * Returns the user associated with this session.
     *
     * @return a email address or other SVA username.
     */
    var userName: String? = userName
        /**
         * After construction only clearCredentials changes it, and only to null.
         */
        private set

    // Encrypted credentials for this session, if authenticated.
    protected var encAuthData: String?
        private set
    /**
     * Read through getMachineId, which logs a debug stack trace when it is null but still returns
     * it.
     */
    private var _machineId: ObfuscatedToken?

    /**
     * If the auth info has no token, flag will be false.
     * If the auth info has a token, and no 401 stop-sync was encountered, flag will be true, even though server session may have expired.
     * If a 401 stop-sync occurred, then flag will be reset to false
     */
    open var isTokenValid: Boolean = false

    /**
     * The single SessionListener for auth and expiry events, kept apart from listeners, which
     * receive raw web API responses.
     */
    protected val listener: SessionListener?

    /**
     * Returns the object responsible for encrypting/decrypting the transient copy of the login credentials.
     *
     * @return an obfuscator reference.
     */
    val obfuscator: Obfuscator?

    // Latest AuthInfo information.
    /**
     * Returns the session data for this session, if authenticated.
     *
     * @return the session data.
     */
    var authInfo: SessionBase? = null
        /**
         * Set by the constructor or by the first updateAuthInfo. After that, updateAuthInfo copies
         * new values into the same object instead of replacing it.
         */
        private set

    // Person token, populated post-auth.
    var token: String? = null
        private set

    /**
     * A CopyOnWriteArrayList, so onGetResponse can loop over it while other threads add or remove
     * listeners without a ConcurrentModificationException.
     */
    protected val listeners: MutableList<GetResponseListener> = CopyOnWriteArrayList()
    /**
     * Tickets of refreshAuthInfo calls still awaiting a reply. Every access synchronizes on the
     * list itself because callbacks may arrive on other threads, and handleResponseError acts only
     * on responses whose context is in this list.
     */
    private val pendingTickets = ArrayList<WebApiTicket>()
    /**
     * Carries the expiry and keep-alive messages; removeCallbacksAndMessages(null) on it clears
     * every timer at once.
     */
    private val handler: Handler

    /**
     * Payload of MSG_KEEP_ALIVE. A value of -1 or 0 in either seconds field means no message is
     * scheduled for that timer.
     */
    protected class SessionTokenData(token: String?, val globalExpirationSeconds: Int, val inactivityExpirationSeconds: Int)

    /**
     * The default handler, running on the main looper. It holds the session only through a
     * WeakReference, so a dropped Session can be collected while delayed messages are still
     * queued; messages that arrive after that are ignored.
     */
    class SessionHandler(session: Session, looper: Looper) : Handler(looper) {
        private val sessionRef: WeakReference<Session>

        init {
            sessionRef = WeakReference(session)
        }

        /*
         * handleMessage() defines the operations to perform when
         * the Handler receives a new Message to process.
         */
        override fun handleMessage(msg: Message) {
            val session = sessionRef.get()
            session?.handleSessionMessage(msg)
        }
    }

    /**
     * A token present at construction is checked with errors ignored, so an empty one is not
     * logged. isTokenValid becomes true only when the restored authInfo has a non-null token.
     */
    init {
        _machineId = machineId
        this.encAuthData = encAuthData
        this.listener = listener
        this.authInfo = authInfo
        this.obfuscator = obfuscator

        if (this.authInfo != null) {
            this.token = this.authInfo!!.token
            validateToken(this.token, true)
            if (this.token != null) {
                isTokenValid = true
            }
        }

        // Without a caller-supplied handler, timer messages are handled on the main thread by
        // SessionHandler.
        this.handler = handler ?: SessionHandler(this, Looper.getMainLooper())
    }

    /**
     * Returns the unique identifier for this session.
     *
     * @return a String made from the user's accountId and url.
     */
    val cacheKey: String
        get() = accountId.toString() + url

    /**
     * Returns the decrypted person token for this session, if authenticated.
     *
     * @return the token.
     */
    val decryptedToken: String?
        get() = unobfuscate(token)

    /**
     * The signed-in user's email: the one the server reported in the auth info, else the user name.
     */
    val userEmail: String?
        get() = (authInfo as? com.fenbeza.android.webapi.models.syncp.FenbezaSession)?.userInfo?.email ?: userName

    /**
     * Returns the machine id given to the constructor; a null value is logged with a stack trace
     * but not rejected.
     */
    fun getMachineId(): ObfuscatedToken? {
        if (_machineId == null) {
            Logger.debugException("Session", "machineId_ is null", Exception())
        }
        return _machineId
    }

    /**
     * Returns the credentials for this session, if authenticated.
     *
     * @return the credentials.
     */
    val authData: String?
        get() = unobfuscate(encAuthData)

    fun hasParentSession(): Boolean {
        return parentSession != null
    }

    /**
     * A session is ready only when the subclass reports a login and no 401 or expiry has cleared
     * isTokenValid.
     */
    val isReady: Boolean
        get() = isLoggedIn && isTokenValid

    /**
     * Supplies every request object used below; each factory call receives this session as its
     * first argument.
     */
    protected abstract val requestFactory: RequestFactory
    var parentSession: Session? = null
    abstract val isLoggedIn: Boolean
    var persistent = false
        set(value) {
            field = value
        }

    /**
     * The auth info as JSON ("null" when not authenticated).
     */
    open fun serializeAuthInfo(): String = com.google.gson.Gson().toJson(authInfo)

    abstract fun loadAuthInfo(): SessionBase?
    abstract fun getStorageEndpoints(): List<StorageEndpoint>?

    @Synchronized
    protected open fun invalidateToken() {
        // Only the flag and token are cleared. authInfo and the expiry timers stay, and unlike
        // expireSession no listener is told.
        Logger.info("Session", "Session.isTokenValid set false.")
        isTokenValid = false
        token = null
    }

    /**
     * Hook run by updateAuthInfo after the new token is stored and before
     * SessionListener.onAuthChanged.
     */
    protected abstract fun onAuthUpdated()
    /**
     * Asks the server for fresh auth info. The reply goes to this session's own onGetResponse, so
     * the registered listeners learn the result, not a per-call listener.
     */
    fun refreshAuthInfo(): WebApiTicket? {
        val ticket = WebApiTicket.newTicket()
        val request = requestFactory.getSettings(this)
        val listener = ResponseCallback<SessionBase>({ res ->
            res.context = ticket
            onGetResponse(res)
        })
        // The ticket is recorded before enqueueing, so a reply that comes back at once still finds
        // it in pendingTickets.
        synchronized(pendingTickets) { pendingTickets.add(ticket) }
        webApiManager.enqueueRequest(ticket, request, listener)
        return ticket
    }

    /**
     * Blocking call on the calling thread. The result is cast to Policy, so a result of another
     * type throws ClassCastException.
     */
    fun getPolicy(): Policy {
        val request = requestFactory.getPolicy(this)
        return webApiManager.executeRequest(request) as Policy
    }

    /**
     * Removes all pending session timeout messages.
     */
    fun cancelPendingMessages() {
        // This also removes a queued MSG_KEEP_ALIVE, so no new timers start until a later reply or
        // error handling posts one.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Update default AuthInfo with a new AuthInfo object.
     *
     * @param authInfo the AuthInfo.
     */
    fun updateAuthInfo(authInfo: SessionBase) {
        // Example: the first call stores the passed object itself. A second call leaves that
        // stored object in place and copies the new values into it with copyFrom, so code already
        // holding authInfo sees the update.
        val lastAuth = this.authInfo
        if (lastAuth == null) {
            this.authInfo = authInfo
        } else {
            lastAuth.copyFrom(authInfo)
        }
        Logger.info("Session", "Session.isTokenValid set true.")
        // The flag is set true even when the new token is null or empty; validateToken only logs
        // such a token.
        isTokenValid = true
        token = authInfo.token
        // ignoreError is false here, so an empty token is logged as a warning, unlike at
        // construction.
        validateToken(token, false)
        onAuthUpdated()
        if (listener != null)
            listener.onAuthChanged()
    }

    /**
     * The callback stores the ticket in res.context so the caller can match the response to the
     * returned ticket. A null responseListener means the result is dropped; the other async calls
     * below follow the same steps.
     */
    fun getPolicyAsync(responseListener: GetResponseListener?): WebApiTicket? {
        val ticket = WebApiTicket.newTicket()
        val request = requestFactory.getPolicy(this)
        val urlListener = ResponseCallback<Policy>({ res ->
            res.context = ticket
            if (responseListener != null)
                responseListener.onGetResponse(res)
        })
        webApiManager.enqueueRequest(ticket, request, urlListener)
        return ticket
    }

    /**
     * Unlike the other async calls, an HTTP error does not reach the listener as a failure.
     */
    fun getConnectorSupportInfo(responseListener: GetResponseListener?): WebApiTicket? {
        val ticket = WebApiTicket.newTicket()
        val request = requestFactory.getConnectorSupport(this)
        val urlListener = ResponseCallback<ConnectorSupportInfo>({ res ->
            var response = res
            // getOrThrow is called only to test whether the response holds an error. A
            // ConnectException leaves the failing response as it is, while an
            // HttpResponseException swaps it for a successful one that reports no issues.
            try {
                response.getOrThrow()
            } catch (ce: ConnectException) {
            } catch (hre: HttpResponseException) {
                // An HTTP error is reported as support info without issues
                val noissues = emptySet<ConnectorSupportInfo.SupportIssueType>()
                val noinfo = ConnectorSupportInfo(null, noissues)
                response = WebApiResponse(noinfo)
            }
            // The context is set on whichever response is forwarded, so the replacement built
            // above also carries the ticket.
            response.context = ticket
            if (responseListener != null)
                responseListener.onGetResponse(response)
        })
        webApiManager.enqueueRequest(ticket, request, urlListener)
        return ticket
    }

    /*
     * Clears the stored user name and credentials.
     */
    fun clearCredentials() {
        // The token, authInfo and timers are left as they are, so the session can stay valid after
        // its stored credentials are gone.
        userName = null
        encAuthData = null
    }

    /**
     * Requests the ACL asynchronously. Returns a WebApiTicket in order to
     * provide ways to reference the request at a later time (to possibly cancel it).
     *
     * @param responseListener The response callback method to call to allow for onGetResponse processing
     * @return A WebApiTicket.
     * Use callback onGetResponse(WebApiResponse) for processing.
     */
    fun getAclAsync(responseListener: GetResponseListener?): WebApiTicket? {
        val ticket = WebApiTicket.newTicket()
        val request = requestFactory.getAcl(this)
        val urlListener = ResponseCallback<RanACL>({ res ->
            res.context = ticket
            if (responseListener != null)
                responseListener.onGetResponse(res)
        })
        webApiManager.enqueueRequest(ticket, request, urlListener)
        // return ticket.
        return ticket
    }

    /**
     * Builds its request with requestFactory.deleteFolder; the Boolean result reaches
     * responseListener through the usual ticket callback.
     */
    fun deleteFile(location: FileFolderLocation, responseListener: GetResponseListener?): WebApiTicket? {

        val ticket = WebApiTicket.newTicket()
        val request = requestFactory.deleteFolder(this, location)
        val urlListener = ResponseCallback<Boolean>({ res ->
            res.context = ticket
            if (responseListener != null)
                responseListener.onGetResponse(res)
        })
        webApiManager.enqueueRequest(ticket, request, urlListener)
        // return ticket.
        return ticket
    }

    /**
     * The password goes to requestFactory.createStorageConnector with the user id and compute
     * server URL. The NetworkStorageTokenTTL reply is only forwarded, so this session's token is
     * not updated from it.
     */
    fun authenticate(userId: Long, password: String, computeServerUrl: String,
                     responseListener: GetResponseListener?): WebApiTicket? {

        val ticket = WebApiTicket.newTicket()
        val request = requestFactory.createStorageConnector(this, userId, password, computeServerUrl)
        val urlListener = ResponseCallback<NetworkStorageTokenTTL>({ res ->
            res.context = ticket
            if (responseListener != null)
                responseListener.onGetResponse(res)
        })
        webApiManager.enqueueRequest(ticket, request, urlListener)
        // return ticket.
        return ticket
    }

    /**
     * Builds its request with requestFactory.renameFolder, while moveFile below uses
     * requestFactory.renameFile.
     */
    fun renameFile(srcPath: FileFolderLocation, newName: String,
                   responseListener: GetResponseListener?): WebApiTicket? {

        val ticket = WebApiTicket.newTicket()
        val request = requestFactory.renameFolder(this, srcPath, newName)
        val urlListener = ResponseCallback<Boolean>({ res ->
            res.context = ticket
            if (responseListener != null)
                responseListener.onGetResponse(res)
        })
        webApiManager.enqueueRequest(ticket, request, urlListener)
        // return ticket.
        return ticket
    }

    /**
     * Both passwords go to requestFactory.changePassword; the NetworkStorageTokenTTL reply is
     * forwarded without being applied to this session.
     */
    fun changePassword(userId: Long, oldPassword: String, newPassword: String, computeServerUrl: String,
                       responseListener: GetResponseListener?): WebApiTicket? {

        val ticket = WebApiTicket.newTicket()
        val request = requestFactory.changePassword(this, userId,
                oldPassword, newPassword, computeServerUrl)
        val urlListener = ResponseCallback<NetworkStorageTokenTTL>({ res ->
            res.context = ticket
            if (responseListener != null)
                responseListener.onGetResponse(res)
        })
        webApiManager.enqueueRequest(ticket, request, urlListener)
        // return ticket.
        return ticket
    }

    /**
     * The flag is passed unchanged to requestFactory.createRequest; nothing in this class reads
     * it.
     */
    fun setFlagAsync(flag: Boolean, responseListener: GetResponseListener?): WebApiTicket? {

        val ticket = WebApiTicket.newTicket()
        val request = requestFactory.createRequest(this, flag)
        val urlListener = ResponseCallback<Boolean>({ res ->
            res.context = ticket
            if (responseListener != null)
                responseListener.onGetResponse(res)
        })
        webApiManager.enqueueRequest(ticket, request, urlListener)
        // return ticket.
        return ticket
    }

    /**
     * Uses requestFactory.deleteLocation, a separate factory call from deleteFile's deleteFolder.
     */
    fun deleteLocation(location: FileFolderLocation, responseListener: GetResponseListener?): WebApiTicket? {

        val ticket = WebApiTicket.newTicket()
        val request = requestFactory.deleteLocation(this, location)
        val urlListener = ResponseCallback<Boolean>({ res ->
            res.context = ticket
            if (responseListener != null)
                responseListener.onGetResponse(res)
        })
        webApiManager.enqueueRequest(ticket, request, urlListener)
        // return ticket.
        return ticket
    }

    fun moveFile(srcPath: FileFolderLocation, newName: String,
                 responseListener: GetResponseListener?): WebApiTicket? {

        val ticket = WebApiTicket.newTicket()
        val request = requestFactory.renameFile(this, srcPath, newName)
        val urlListener = ResponseCallback<Boolean>({ res ->
            res.context = ticket
            if (responseListener != null)
                responseListener.onGetResponse(res)
        })
        webApiManager.enqueueRequest(ticket, request, urlListener)
        // return ticket.
        return ticket
    }

    /**
     * parentFolderId is handed to requestFactory.createConnectorFolder together with the location.
     */
    fun updateLocation(location: FileFolderLocation, parentFolderId: Long, responseListener: GetResponseListener?): WebApiTicket? {

        val ticket = WebApiTicket.newTicket()
        val request = requestFactory.createConnectorFolder(this, location, parentFolderId)
        val urlListener = ResponseCallback<Boolean>({ res ->
            res.context = ticket
            if (responseListener != null)
                responseListener.onGetResponse(res)
        })
        webApiManager.enqueueRequest(ticket, request, urlListener)
        // return ticket.
        return ticket
    }

    /**
     * fileContext is passed to requestFactory.getFileContent; the callback itself receives only a
     * Boolean result.
     */
    fun downloadFile(fileContext: ProgressReporter, location: FileFolderLocation, responseListener: GetResponseListener?): WebApiTicket? {

        val ticket = WebApiTicket.newTicket()
        val request = requestFactory.getFileContent(this, fileContext, location)
        val urlListener = ResponseCallback<Boolean>({ res ->
            res.context = ticket
            if (responseListener != null)
                responseListener.onGetResponse(res)
        })
        webApiManager.enqueueRequest(ticket, request, urlListener)
        // return ticket.
        return ticket
    }

    /**
     * The only async call here declared to return a non-null ticket; its reply is typed as
     * ConnectorKey.
     */
    fun createFile(folder: Folder, fileName: String, fileSize: Long, responseListener: GetResponseListener?): WebApiTicket {

        val ticket = WebApiTicket.newTicket()
        val request = requestFactory.createFile(this, folder, fileName, fileSize)
        val urlListener = ResponseCallback<ConnectorKey>({ res ->
            res.context = ticket
            if (responseListener != null)
                responseListener.onGetResponse(res)
        })
        webApiManager.enqueueRequest(ticket, request, urlListener)
        // return ticket.
        return ticket
    }


    /**
     * Cancels by ticket through webApiManager. A cancelled refreshAuthInfo ticket is not removed
     * from pendingTickets here.
     */
    fun cancelTicket(ticket: WebApiTicket) {
        webApiManager.cancelRequestForKey(ticket)
    }

    /**
     * Blocking queries that subclasses implement against their own server API; several declare the
     * checked exceptions they may throw.
     */
    @Throws(HttpResponseException::class)
    abstract fun isFileAvailable(fileLocation: FileFolderLocation, path: String): Boolean?

    @Throws(ConnectException::class, HttpResponseException::class)
    abstract fun getFolder(folder: Folder): Folder?
    @Throws(HttpResponseException::class)
    abstract fun getSharePointCheckout(location: SPFileFolderLocation): OnlineCheckoutState?
    @Throws(HttpResponseException::class)
    abstract fun isShareable(fileLocation: FileFolderLocation, fullPath: String): Boolean?
    abstract fun getShareableLinks(type: Int): List<DetailedShareableLink>?
    abstract fun getParticipants(ticketId: Long): List<Participant?>?
    @Throws(ConnectException::class, HttpResponseException::class)
    abstract fun getUsersPii(users: List<String>, trackingId: String?): UsersPiiList?
    abstract fun getUserMeta(email: String, applicationId: String): FenbezaStorageToken


    /**
     * permanent is passed straight to requestFactory.deleteRangeFlagged together with both ids.
     */
    fun deleteItem(accessPointId: Long, folderId: Long, permanent: Boolean, responseListener: GetResponseListener?): WebApiTicket? {
        val ticket = WebApiTicket.newTicket()
        // The folder delete (AndroidSynchronizationAction's folder actions call this with a folder id).
        val request = requestFactory.deleteRangeFlagged(this, accessPointId, folderId, permanent)
        val urlListener = ResponseCallback<Boolean>({ res ->
            res.context = ticket
            if (responseListener != null)
                responseListener.onGetResponse(res)
        })
        webApiManager.enqueueRequest(ticket, request, urlListener)
        // return ticket.
        return ticket
    }

    fun deleteItemByRef(accessPointId: Long, fileId: Long?, permanent: Boolean, responseListener: GetResponseListener?): WebApiTicket? {
        val ticket = WebApiTicket.newTicket()
        // The file delete. fileId must not be null; a null value throws NullPointerException before
        // any request is built.
        val request = requestFactory.deleteRange(this, accessPointId, fileId!!, permanent)
        val urlListener = ResponseCallback<Boolean>({ res ->
            res.context = ticket
            if (responseListener != null)
                responseListener.onGetResponse(res)
        })
        webApiManager.enqueueRequest(ticket, request, urlListener)
        // return ticket.
        return ticket
    }

    /**
     * accessPointId is the only key passed to requestFactory.deleteById; deleteBlocking below
     * builds the same request and runs it synchronously.
     */
    fun deleteById(accessPointId: Long, responseListener: GetResponseListener?): WebApiTicket? {

        val ticket = WebApiTicket.newTicket()
        val request = requestFactory.deleteById(this, accessPointId)
        val urlListener = ResponseCallback<Boolean>({ res ->
            res.context = ticket
            if (responseListener != null)
                responseListener.onGetResponse(res)
        })
        webApiManager.enqueueRequest(ticket, request, urlListener)
        // return ticket.
        return ticket
    }

    fun setVirtualPath(accessPointId: Long, folderId: Long?, virtualPath: String, responseListener: GetResponseListener?): WebApiTicket? {

        val ticket = WebApiTicket.newTicket()
        // folderId must not be null; a null value throws NullPointerException before any request is
        // built.
        val request = requestFactory.updatePath(this, accessPointId, folderId!!, virtualPath)
        val urlListener = ResponseCallback<Boolean>({ res ->
            res.context = ticket
            if (responseListener != null)
                responseListener.onGetResponse(res)
        })
        webApiManager.enqueueRequest(ticket, request, urlListener)
        // return ticket.
        return ticket
    }

    /**
     * Runs on the caller's thread and throws ConnectException or HttpResponseException instead of
     * reporting through a listener.
     */
    @Throws(ConnectException::class, HttpResponseException::class)
    fun deleteBlocking(itemId: Long): Boolean {
        val request = requestFactory.deleteById(this, itemId)
        return webApiManager.executeRequest(request)
    }

    /**
     * Synchronized with invalidateToken and clearSession, so the token and the flag are cleared
     * together. authInfo is kept, and the listener is told only after both are cleared.
     */
    @Synchronized private fun expireSession(reason: ExpirationReason) {
        token = null
        isTokenValid = false
        if (listener != null) {
            listener.onExpired(reason)
        }
    }

    /**
     * Only logs; it never throws or changes state. Example: with ignoreError true an empty token
     * is silent, a 40-character token logs the length warning in either mode, and a token of 60 or
     * more characters passes.
     */
    private fun validateToken(encodedToken: String?, ignoreError: Boolean) {
        if (TextUtils.isEmpty(encodedToken) && !ignoreError) {
            Logger.warningException("Session", "Encoded token is null or empty but it's wrong. Token: " + encodedToken, Exception())
        } else if (!TextUtils.isEmpty(encodedToken)) {
            val tokenLen = encodedToken!!.length

            if (tokenLen < 60) {
                Logger.warningException("Session", "Encoded token is not encoded! It's length < 60.", Exception())
            }
        }
    }

    /**
     * Decrypts the encoded string using [obfuscator].
     * @param encoded The encrypted string
     * @return the unencrypted string
     */
    fun unobfuscate(encoded: String?): String? {
        // Null input is not an error: it is logged and returned as null, so decryptedToken is null
        // after invalidateToken.
        if (encoded == null) {
            Logger.debugException("Session", "Encoded data is null", Exception())
            return null
        }
        if (obfuscator == null) {
            Logger.error("Session", "Session obfuscator is not initialized for " + this.toString())
            throw IllegalStateException("Session obfuscator is not initialized")
        }

        try {
            return obfuscator.decrypt(encoded)
        } catch (e: ValidationException) {
            Logger.warning("Session", "Unable to unobfuscate encrypted auth data for " + this.toString())
            throw ObfuscationException("Unable to unobfuscate encrypted auth data", e)
        }

    }

    /**
     * Handles session expiration messages.
     */
    private fun handleSessionMessage(msg: Message) {
        // Other what values are ignored. The keep-alive message only schedules the two expiry
        // messages, and those do the expiring later.
        when (msg.what) {
            MSG_INACTIVITY_EXPIRATION -> expireSession(ExpirationReason.INACTIVITY_EXPIRATION)
            MSG_GLOBAL_EXPIRATION -> expireSession(ExpirationReason.GLOBAL_EXPIRATION)
            MSG_KEEP_ALIVE -> scheduleExpiration(msg.obj as SessionTokenData)
        }
    }

    // Schedules the expiration messages 5 seconds before the server-side timeouts.
    private fun scheduleExpiration(data: SessionTokenData) {
        // Example: globalExpirationSeconds 1800 gives 1800 * 1000 - 5000 = 1,795,000 ms. Values of
        // -1 and 0 skip the timer, and a value of 5 gives a delay of 0.
        if (data.globalExpirationSeconds != -1 && data.globalExpirationSeconds != 0) {
            handler.sendEmptyMessageDelayed(MSG_GLOBAL_EXPIRATION, (data.globalExpirationSeconds * 1000 - 5000).toLong())
        }

        // onGetResponse and handleResponseError both pass -1 for inactivity, so their keep-alive
        // messages never take this branch.
        if (data.inactivityExpirationSeconds != -1 && data.inactivityExpirationSeconds != 0) {
            handler.sendEmptyMessageDelayed(MSG_INACTIVITY_EXPIRATION, (data.inactivityExpirationSeconds * 1000 - 5000).toLong())
        }
    }

    /**
     * With clearHandler false the expiry timers stay queued even though the token is gone.
     * Listeners are removed either way, while authInfo and the credentials stay.
     */
    @Synchronized
    fun clearSession(clearHandler: Boolean) {
        token = null
        isTokenValid = false
        if (clearHandler) {
            handler.removeCallbacksAndMessages(null)
        }
        listeners.clear()
    }

    /**
     * Subclasses can override this to change how received auth info is applied. onGetResponse
     * calls it after posting the keep-alive message.
     */
    @Synchronized
    protected open fun applyAuthInfo(auth: SessionBase) {
        updateAuthInfo(auth)
    }

    /**
     * The contains check keeps the same listener from being registered, and so called, twice per
     * response.
     */
    fun addListener(listener: GetResponseListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: GetResponseListener) {
        listeners.remove(listener)
    }

    protected abstract fun getAnonymousHeaders(): Map<String, String>?
    protected abstract fun getAuthHeaders(): Map<String, String>

    /**
     * Example: after a 401 has cleared isTokenValid, requests get the anonymous headers, or an
     * empty map if the subclass returns null.
     */
    @Synchronized
    fun getRequestHeaders(): Map<String, String> {
        return if (!isTokenValid) {
            getAnonymousHeaders() ?: emptyMap()
        } else getAuthHeaders()
    }

    /*
     * Applies received auth info and forwards every response to the registered listeners.
     */
    override fun onGetResponse(response: WebApiResponse<*>) {
        // getOrThrow rethrows any stored failure. Only ConnectException and HttpResponseException
        // are handled here; other exceptions still propagate, after the finally block has notified
        // listeners.
        try {
            val obj = response.getOrThrow()
            if (obj is SessionBase) {
                // Old timers are cleared before the keep-alive is posted, so expiry is counted
                // from this reply. The auth info's status is passed as the global expiry in
                // seconds.
                handler.removeCallbacksAndMessages(null)
                synchronized(pendingTickets) {
                    pendingTickets.remove(response.context)
                }
                handler.obtainMessage(MSG_KEEP_ALIVE, SessionTokenData(obj.token, obj.status, -1)).sendToTarget()
                // applyAuthInfo runs on this thread right away, while the keep-alive is handled
                // later on the handler's thread.
                applyAuthInfo(obj)
            }
        } catch (ce: ConnectException) {
            handleResponseError(response)
            Logger.warning("Session", "Session HTTP response handling error due to connectivity issues: ${ce.message}")
        } catch (hre: HttpResponseException) {
            handleResponseError(response)
            Logger.warning("Session", "Session HTTP response handling error due to invalid HTTP response: ${hre.message}")
        } finally {
            // Every response, successful or failed, reaches all registered listeners, including
            // results that are not SessionBase.
            for (listener in listeners) {
                listener.onGetResponse(response)
            }
        }
    }

    private fun handleResponseError(response: WebApiResponse<*>) {
        // Responses from calls other than refreshAuthInfo carry tickets that are not in the list,
        // so nothing happens for them here.
        synchronized(pendingTickets) {
            if (pendingTickets.contains(response.context)) {
                pendingTickets.remove(response.context)
                // Only a received HTTP 401 invalidates the token; a connection failure leaves
                // isTokenValid unchanged.
                if (response.isResponseReceived && (response.exception is HttpResponseException)) {
                    val he = response.exception as HttpResponseException
                    if (he.statusCode == HttpStatus.SC_UNAUTHORIZED) {
                        invalidateToken()
                    }
                }
                // After a failed refresh, a pending global expiration keeps its original schedule.
                // Otherwise the expiration timers restart from the last known auth info. If no
                // auth info exists, no timers are scheduled.
                val lastAuth = authInfo
                if (lastAuth != null && !handler.hasMessages(MSG_GLOBAL_EXPIRATION) && !handler.hasMessages(MSG_KEEP_ALIVE)) {
                    handler.removeCallbacksAndMessages(null)
                    handler.obtainMessage(MSG_KEEP_ALIVE, SessionTokenData(lastAuth.token, lastAuth.status, -1)).sendToTarget()
                }
            }
        }
    }

    /**
     * Operations that each storage type implements; the async ones return a WebApiTicket like the
     * calls above.
     */
    abstract fun getAccessPoints(tokenStatus: Int): AccessPointList?
    abstract fun syncAsync(responseListener: GetResponseListener?): WebApiTicket?
    abstract fun getLinksAsync(filters: String?, responseListener: GetResponseListener?): WebApiTicket?
    abstract fun getLinkAsync(link: String, code: String?, responseListener: GetResponseListener?): WebApiTicket?
    /**
     * Signs this session out on the server (a connector deletes its session, Fenbeza unregisters
     * the machine), where the session supports it.
     */
    abstract fun deleteSessionAsync(responseListener: GetResponseListener?): WebApiTicket?
    abstract fun getItemAsync(tokenStatus: Long, path: String, responseListener: GetResponseListener?): WebApiTicket?
    abstract fun getFileHashInfo(file: File): GetFileHashRequest.FileHashInfo?
    abstract fun uploadFileAsync(location: FileFolderLocation, context: UploadSource, responseListener: GetResponseListener?): WebApiTicket?
    abstract fun uploadFolderAsync(location: Folder, context: UploadSource, responseListener: GetResponseListener?): WebApiTicket?
    abstract fun getByPathAsync(path: String, responseListener: GetResponseListener?): WebApiTicket?
    abstract fun getByPathAndNameAsync(path: String, filter: String, responseListener: GetResponseListener?): WebApiTicket?
    @Throws(HttpResponseException::class)
    abstract fun validateFile(fileLocation: FileFolderLocation, path: String, fileName: String): Boolean?
    abstract fun isHashMatching(file: File, fileHashInfo: GetFileHashRequest.FileHashInfo, originalSyncId: Long, sessionId: String): Boolean
    abstract fun stopSync()
    /**
     * The name of the signed-in user or server this session reports, if known.
     */
    abstract fun getServerName(): String?
    abstract fun syncNow()
    abstract fun pauseSync()
    abstract fun resumeSync()
    abstract fun clearCache()
    abstract fun resetState()
    /**
     * Drops the token, the expiration timers and the listeners of this session.
     */
    open fun release() {
        clearSession(true)
    }
    @Throws(HttpResponseException::class)
    abstract fun getCheckOutStatus(fileLocation: FileFolderLocation, fullPath: String): SPCheckOutStatus?

    companion object {
        // Message codes for handler messages. They must stay distinct because handleSessionMessage
        // and the hasMessages checks in handleResponseError tell the timers apart by these values.
        private const val MSG_INACTIVITY_EXPIRATION = 1
        private const val MSG_GLOBAL_EXPIRATION = 2
        private const val MSG_KEEP_ALIVE = 3
    }

}
