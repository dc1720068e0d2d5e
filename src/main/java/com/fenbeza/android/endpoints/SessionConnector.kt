/*
 * Keeps a Session tied to one connector endpoint, which it fetches from EndpointManager by
 * connectorGuid on every access. Connector-level tokens live in that endpoint's displayName,
 * accountName and ownerId fields, and each change is saved through updateEndpointInfo.
 * loadAuthInfo logs in by requesting settings in a loop and handing each response to
 * applyAuthInfo: while displayName is empty the response fills the connector fields, and after
 * that the next response records the access-point session and ends the loop. The flags
 * connectorTokenValid and apSessionValid track these two stages. invalidateToken and
 * resetConnectorToken undo them and notify the listener. Requests use the factory chosen by the
 * connector's access point type, and many Session operations throw UnsupportedOperationException.
 */
package com.fenbeza.android.endpoints

import android.text.TextUtils
import android.util.Base64
import com.android.vending.licensing.Obfuscator
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.endpoints.callback.GetResponseListener
import com.fenbeza.android.log.Logger
import com.fenbeza.android.uploader.ran.UploadSource
import com.fenbeza.android.utils.MainHandler
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.webapi.ConnectorRequestFactory
import com.fenbeza.android.webapi.ResponseCallback
import com.fenbeza.android.webapi.RequestFactory
import com.fenbeza.android.webapi.SharePointRequestFactory
import com.fenbeza.android.webapi.WebApiManager
import com.fenbeza.android.webapi.WebApiResponse
import com.fenbeza.android.webapi.WebApiTicket
import com.fenbeza.android.webapi.models.AccessPoint
import com.fenbeza.android.webapi.models.AccessPointList
import com.fenbeza.android.webapi.models.File
import com.fenbeza.android.webapi.models.FileFolderLocation
import com.fenbeza.android.webapi.models.Folder
import com.fenbeza.android.webapi.models.SessionBase
import com.fenbeza.android.webapi.models.connector.ConnectorSession as ConnectorSessionAuthInfo
import com.fenbeza.android.webapi.models.connector.VersionNumber
import com.fenbeza.android.webapi.models.ran.sharepoint.OnlineCheckoutState
import com.fenbeza.android.webapi.models.ran.sharepoint.SPAccessPoint
import com.fenbeza.android.webapi.models.ran.sharepoint.SPCheckOutStatus
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink
import com.fenbeza.android.webapi.models.syncp.Participant
import com.fenbeza.android.webapi.models.syncp.StorageEndpoint
import com.fenbeza.android.webapi.models.syncp.FenbezaStorageToken
import com.fenbeza.android.webapi.models.syncp.UsersPiiList
import com.fenbeza.android.webapi.models.syncp.ObfuscatedToken
import com.fenbeza.android.webapi.requests.HttpRequest
import com.fenbeza.android.webapi.requests.files.GetFileHashRequest
import com.fenbeza.android.webapi.requests.files.connector.GetConnectorFolderContentRequest
import com.fenbeza.android.webapi.requests.files.ran.sharepoint.GetSPFolderContentRequest
import cz.msebera.android.httpclient.client.HttpResponseException
import dagger.Lazy
import java.net.ConnectException

@AutoFactory
class SessionConnector internal constructor(accountId: Int, baseUrl: String, userName: String?,
                                            encAuthData: String?, token: ObfuscatedToken?,
                                            listener: Session.SessionListener?, authInfo: SessionBase?,
                                            connectorGuid_: String,
                                            val rootFolderId: String?, var accessPointId: Long,
                                            type: AccessPointType,
                                            obfuscator: Obfuscator?,
                                            @Provided webApiManager: WebApiManager,
                                            @Provided private val mixPanelManager: MixPanelManager,
                                            @Provided private val endpointManagerLazy: Lazy<EndpointManager>,
                                            @Provided mainHandler: MainHandler?,
                                            @Provided private val connectorApiRequestFactory: ConnectorRequestFactory,
                                            @Provided private val spApiRequestFactory: SharePointRequestFactory)
    : Session(accountId, baseUrl, userName, encAuthData, token, listener, authInfo, obfuscator, webApiManager, mainHandler) {

    companion object {
        private const val TAG = "SessionConnector"
    }

    /**
     * Key for every connector lookup. Because the endpoint is looked up again on each access, this
     * session sees updates other sessions make to the same endpoint.
     */
    val connectorGuid: String = connectorGuid_

    /**
     * Fixed for this session's lifetime. It can differ from connector.accessPointType, which
     * requestFactory and invalidateToken branch on and which handleConnectorVersion may change.
     */
    val accessPointType: AccessPointType = type

    /**
     * Set true by the first stage of applyAuthInfo and false when the connector token is dropped.
     * refreshConnectorTokenValid recomputes it from the endpoint.
     */
    private var connectorTokenValid: Boolean = true
    /**
     * Loop condition of loadAuthInfo. It is set false once an access-point session is applied or
     * has expired, and true when only the connector token is dropped, so that a running loop asks
     * again.
     */
    private var apSessionValid: Boolean = true

    override val isLoggedIn: Boolean
        get() {
        // The cast throws if authInfo is another SessionBase type. An empty refreshToken counts as
        // logged out, just like null.
        return (authInfo != null && !TextUtils.isEmpty((authInfo as ConnectorSessionAuthInfo).refreshToken))
    }

    /**
     * Each read re-derives connector validity from the endpoint, which also updates
     * connectorTokenValid. The setter reaches only the base session token, so the connector part
     * cannot be set directly.
     */
    override var isTokenValid: Boolean
        get() {
        // Need to tell if connector token still valid
        var tokenValid = refreshConnectorTokenValid()

        // If loggedIn then check also session token
        if (isLoggedIn) {
            // `and` does not short-circuit, so super.isTokenValid runs even when the connector
            // token is already invalid.
            tokenValid = tokenValid and super.isTokenValid
        }
        return tokenValid
    }
        set(value) {
            super.isTokenValid = value
        }

    override fun invalidateToken() {
        // Locks on this, the same monitor the @Synchronized methods use, so applyAuthInfo cannot
        // interleave with the field changes below.
        synchronized(this) {
            val connector = connector
            if (connector == null) {
                Logger.error(TAG, "Session could not find a connector associated with it")
                return
            }

            // Chooses by the endpoint's current type, not by this session's accessPointType.
            when (connector.accessPointType) {
                AccessPointType.LEGACY_SHAREPOINT -> {
                    // for sharepoint connector only check session token
                    if (token == null) {
                        // session token is already invalid
                        return
                    }
                    super.invalidateToken()

                    Logger.info(TAG, "Session expired for legacy connector")

                    // Stops the settings loop in loadAuthInfo if this was called from there.
                    apSessionValid = false

                    // ownerId is where applyAuthInfo stores the session token. Clearing and saving
                    // it keeps the endpoint from offering a dead session.
                    connector.ownerId = null
                    endpointManagerLazy.get().updateEndpointInfo(connector)

                    // authInfo is cleared before onAuthChanged, so the listener already sees the
                    // cleared state. With no listener, authInfo is left as is.
                    if (listener != null) {
                        authInfo?.clearToken()
                        listener?.onAuthChanged()
                    }
                }
                else -> {
                    // A session token still present here is taken to mean the connector token has
                    // expired. apSessionValid goes back to true so that loadAuthInfo, when it is
                    // the caller, loops and fetches settings again.
                    if (token != null) {
                        // Connector token is expired
                        apSessionValid = true
                        super.invalidateToken()
                        connectorTokenValid = false
                        Logger.info(TAG, "Session.isConnectorTokenValid set false.")
                        // Clearing displayName makes refreshConnectorTokenValid return false for
                        // any non-legacy connector.
                        connector.displayName = null
                        endpointManagerLazy.get().updateEndpointInfo(connector)
                        if (listener != null) {
                            authInfo?.clearToken()
                            listener?.onAuthChanged()
                        }
                    } else if (connector.displayName != null && accessPointType != AccessPointType.DEFAULT) {
                        // AP session is expired
                        apSessionValid = false
                        Logger.info(TAG, "Connector session has been refreshed but AP session has not")
                        super.invalidateToken()
                        // ownerId takes the value applyAuthInfo stored in accountName, and the
                        // endpoint is saved.
                        connector.ownerId = connector.accountName
                        endpointManagerLazy.get().updateEndpointInfo(connector)
                        if (listener != null) {
                            authInfo?.clearToken()
                            listener?.onAuthChanged()
                        }
                    } else {
                        // Both stages are gone, so the four token-bearing fields are wiped. The
                        // linked connector that EndpointManager reports is wiped too, so both
                        // endpoints need a fresh login.
                        Logger.info(TAG, "Both Connector and AP sessions have been expired")
                        apSessionValid = false
                        connector.displayName = null
                        connector.accountName = null
                        connector.ownerId = null
                        connector.serverName = null
                        endpointManagerLazy.get().updateEndpointInfo(connector)
                        val linkedConnector = endpointManagerLazy.get().findLinkedConnector(connector)
                        if (linkedConnector != null) {
                            linkedConnector.displayName = null
                            linkedConnector.accountName = null
                            linkedConnector.ownerId = null
                            linkedConnector.serverName = null
                            endpointManagerLazy.get().updateEndpointInfo(linkedConnector)
                        }
                        if (listener != null) {
                            authInfo?.clearToken()
                            listener?.onAuthChanged()
                        }
                    }
                }
            }
        }
    }


    override fun loadAuthInfo(): SessionBase? {
        // Holds the last outcome, success or failure. It stays null when no connector exists, and
        // in that case every listener receives null.
        var response: WebApiResponse<*>? = null
        var stopLoading = false
        var session: SessionBase? = null
        // Keep requesting while the AP session is still considered valid
        do {
            // Without a connector no request is sent. Control drops to stopLoading and the loop
            // ends.
            if (connector != null) {
                // The factory is looked up on each pass, so a type change made to the endpoint
                // takes effect on the next request.
                val getSessionRequest = requestFactory.getSettings(this)
                try {
                    session = webApiManager.executeRequest(getSessionRequest)
                    if (session != null) {
                        response = WebApiResponse<SessionBase>(session)

                        // Example: on the first pass displayName is null, so applyAuthInfo stores
                        // the connector tokens and leaves apSessionValid true, and the loop runs
                        // again. On the second pass displayName is set, the other branch sets
                        // apSessionValid false, and the loop exits.
                        applyAuthInfo(session)
                    }
                    // continue in a do-while jumps to the condition and skips stopLoading. A null
                    // session therefore repeats the request for as long as apSessionValid stays
                    // true.
                    continue
                } catch (ce: ConnectException) {
                    // Connectivity failures fall through to stopLoading, ending the loop with the
                    // exception held in response.
                    Logger.warning(TAG, "Failed to get session token due to connectivity issues: " + ce.message)
                    response = WebApiResponse<SessionBase>(ce)
                } catch (e: HttpResponseException) {
                    Logger.warning(TAG, "Failed to get session token due to invalid HTTP response: " + e.message)
                    response = WebApiResponse<SessionBase>(e)
                    // HTTP errors other than 401 also end the loop at stopLoading.
                    if (e.statusCode == 401) {
                        // These two messages are matched exactly. Either one marks the session
                        // persistent and stops. Any other 401 invalidates, and the loop goes on
                        // only if invalidateToken left apSessionValid true.
                        if (e.message != "Device Token Expired" && e.message != "Device Token Revoked") {
                            invalidateToken()
                        } else {
                            persistent = true
                            stopLoading = true
                        }
                        continue
                    }
                }
            }
            stopLoading = true
        } while (apSessionValid && !stopLoading)

        // refreshConnectorTokenValid re-reads the endpoint, so this block runs only when neither
        // the access-point session nor the connector token survived the loop.
        if (!apSessionValid && !refreshConnectorTokenValid()) {
            // Loop over all other sessions connected to connector and clear them too
            for (dto in endpointManagerLazy.get().getEndpoints()) {
                // Skips non-connector endpoints and this session. The cast below throws if a
                // connector endpoint carries another Session type.
                if (!dto.isConnector || dto.session === this) {
                    continue
                }

                val otherSession = dto.session as SessionConnector
                // Other sessions that share this connector lose their connector state too, because
                // it is stored on the shared endpoint.
                if (otherSession.connector != null && otherSession.connector == connector) {
                    // The reset runs before invalidateToken, so the other session drops its
                    // connector token state before its session state is invalidated.
                    otherSession.resetConnectorToken()
                    otherSession.invalidateToken()
                    // Listeners of the other sessions get this session's response, so they learn
                    // of the failure that caused the reset.
                    for (listener in otherSession.listeners) {
                        listener.onGetResponse(response)
                    }
                }
            }
        }
        // Every listener of this session gets the final response, whether it is a session, an
        // exception or null.
        for (listener in listeners) {
            listener.onGetResponse(response)
        }
        return session
    }


    /**
     * Connector sessions expose no storage endpoints. A Nothing return type in the overrides below
     * likewise tells the compiler the call never returns.
     */
    override fun getStorageEndpoints(): List<StorageEndpoint>? {
        throw UnsupportedOperationException()
    }

    override fun onAuthUpdated() {
        // Tracking happens only for connector auth info, and serverUrl is sent as the user id.
        // connectorUrl and connector!! both throw when no connector is found.
        if (authInfo is ConnectorSessionAuthInfo) {
            val userId = (authInfo as ConnectorSessionAuthInfo).serverUrl
            mixPanelManager.trackAccessPoint(accessPointType, userId, connectorUrl, connector!!.versionName)
        }
    }

    /**
     * Invalidate the connector token of this session
     */
    fun resetConnectorToken() {
        // Same steps as the token-present branch of invalidateToken, but with no check on the
        // token and no lock.
        val connector = connector
        if (connector == null) {
            Logger.error(TAG, "Session could not find a connector associated with it")
            return
        }
        apSessionValid = true
        super.invalidateToken()
        connectorTokenValid = false
        Logger.info(TAG, "Session.isConnectorTokenValid set false.")
        connector.displayName = null
        endpointManagerLazy.get().updateEndpointInfo(connector)

        if (listener != null) {
            authInfo?.clearToken()
            listener?.onAuthChanged()
        }
    }

    /**
     * Get the connector endpoint object
     */
    val connector
        get() = endpointManagerLazy.get().getConnectorByGuid(connectorGuid)

    /**
     * Throws NullPointerException when no connector matches connectorGuid.
     */
    val connectorUrl: String
        get() = connector!!.url

    val encryptedAccessToken: String?
        get() = unobfuscate(connector?.accountName)

    /**
     * Reads displayName, which applyAuthInfo fills from auth.token.
     */
    val encryptedRefreshToken: String?
        get() = unobfuscate(connector?.displayName)

    /**
     * The non-null cast throws when authInfo is null or of another type.
     */
    val encryptedSessionToken: String?
        get() = unobfuscate((authInfo as ConnectorSessionAuthInfo).refreshToken)

    /**
     * Check if connector is allowing further use of token
     */
    fun refreshConnectorTokenValid(): Boolean {
        val connector = connector
        // Example: a legacy SharePoint connector with null displayName gives true, a SharePoint
        // connector with null displayName gives false, and a missing connector gives false. The
        // result is also stored in connectorTokenValid.
        connectorTokenValid = connector != null && (connector.displayName != null || connector.isLegacySharePoint)
        return connectorTokenValid
    }

    fun isApSessionValid() = apSessionValid


    /**
     * Hash checks are not offered for connector sessions.
     */
    override fun getFileHashInfo(file: File): GetFileHashRequest.FileHashInfo? {
        throw UnsupportedOperationException()
    }

    override fun isHashMatching(file: File, fileInfo: GetFileHashRequest.FileHashInfo, remoteId: Long, destinationVirtualPath: String): Nothing {
        throw UnsupportedOperationException()
    }

    override fun getLinksAsync(sessionToken: String?, listener: GetResponseListener?): Nothing {
        throw UnsupportedOperationException()
    }

    override fun getLinkAsync(sessionToken: String, linkId: String?, listener: GetResponseListener?): Nothing {
        throw UnsupportedOperationException()
    }

    override fun getUserMeta(storageEndpointUrl: String, encRefreshToken: String): Nothing {
        throw UnsupportedOperationException()
    }

    override fun getShareableLinks(userId: Int): List<DetailedShareableLink>? {
        throw UnsupportedOperationException()
    }

    override fun getUsersPii(guids: List<String>, ownerGuid: String?): UsersPiiList? {
        throw UnsupportedOperationException()
    }

    override fun syncAsync(listener: GetResponseListener?): Nothing {
        throw UnsupportedOperationException()
    }

    override fun getParticipants(fileId: Long): List<Participant>? {
        throw UnsupportedOperationException()
    }

    /**
     * ownerId is ignored. The list always holds one entry, built from this session's
     * accessPointId, rootFolderId and url.
     */
    override fun getAccessPoints(ownerId: Int): AccessPointList {
        val spAccessPoints = ArrayList<AccessPoint>()
        // SharePoint-type connectors use the SubSite folder type and all others use Default.
        // fetchRootFolder applies the same rule.
        val folderType = if (connector!!.isSharePointType) SharePointFolderType.SubSite else SharePointFolderType.Default

        val accessPoint = SPAccessPoint.createByAccessPointId(accessPointId, rootFolderId, url, folderType)
        spAccessPoints.add(accessPoint)
        return AccessPointList(spAccessPoints, 0L)
    }

    override fun getAnonymousHeaders(): MutableMap<String, String> {
        val headers = HashMap<String, String>()
        // Both userName and encAuthData must be set, or the map is returned empty. The header
        // encodes userName:authData. Example: userName u and authData p give "u:p", which becomes
        // "Basic dTpw".
        if (userName != null && encAuthData != null) {
            val credentials = "$userName:$authData"
            val basicAuth = "Basic " + Base64.encodeToString(credentials.toByteArray(), Base64.NO_WRAP)
            headers["Authorization"] = basicAuth
        }
        return headers
    }

    override fun getAuthHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        // With no token the error is only logged, and the caller gets an empty map.
        if (token == null) {
            Logger.error(TAG, "Trying to create auth header for SessionConnector request when sessionToken is not valid")
        } else {
            // decryptedToken goes in the cookie and the session's url in the site header, both
            // from the base session.
            headers["Cookie"] = "isisessid=$decryptedToken;HttpOnly;Secure"
            headers["x-isi-ifs-site-url"] = url
        }
        return headers
    }

    /**
     * The nullable cast returns null when authInfo is null but still throws for another
     * SessionBase type.
     */
    override fun getServerName(): String? = (authInfo as ConnectorSessionAuthInfo?)?.userName

    @Synchronized
    override fun resumeSync() = Unit

    @Synchronized
    override fun stopSync() {
        // Only the two folder-content request types are cancelled. Any other pending request keeps
        // running.
        for (request in webApiManager.pendingRequests) {
            if (request is GetSPFolderContentRequest ||
                    request is GetConnectorFolderContentRequest) {
                request.cancel()
            }
        }
    }

    override fun pauseSync() = Unit

    /**
     * Get the requestFactory corresponding to this endpoint
     */
    override val requestFactory: RequestFactory
        get() {
        val connector = connector
        // SHAREPOINT and NETWORK_SHARE share the connector factory, and LEGACY_SHAREPOINT uses the
        // SharePoint one. DEFAULT throws IllegalStateException, and a missing connector throws
        // NullPointerException.
        return when (connector!!.accessPointType) {
            AccessPointType.SHAREPOINT, AccessPointType.NETWORK_SHARE -> connectorApiRequestFactory
            AccessPointType.LEGACY_SHAREPOINT -> spApiRequestFactory
            else -> throw IllegalStateException()
        }
    }

    override fun isShareable(location: FileFolderLocation, fileName: String): Boolean {
        var res = false
        try {
            // Runs a discard-checkout request and returns its result. A connectivity failure
            // yields false, and an HTTP failure is rethrown.
            val request = requestFactory.discardCheckOut(this, location, fileName)
            res = webApiManager.executeRequest(request)
        } catch (ce: ConnectException) {
            Logger.warning(TAG, "Failed to do discard check out file due to connectivity issues: " + ce.message)
            res = false
        } catch (e: HttpResponseException) {
            Logger.warning(TAG, "Failed to do discard check out file due to invalid HTTP response: " + e.message)
            throw e
        }

        return res
    }

    override fun isFileAvailable(folderLocation: FileFolderLocation, fileName: String): Boolean? {
        var res: Boolean? = false
        // Trying to make a checkout
        val checkoutRequest = requestFactory.checkOut(this, folderLocation, fileName)
        try {
            res = webApiManager.executeRequest(checkoutRequest)
        } catch (ce: ConnectException) {
            Logger.warning(TAG, "Failed to do check out file due to connectivity issues: " + ce.message)
        } catch (e: HttpResponseException) {
            Logger.warning(TAG, "Failed to do check out file due to invalid HTTP response: " + e.message)
            throw e
        }

        return res
    }

    override fun validateFile(location: FileFolderLocation, fileName: String, comment: String): Boolean? {
        var res: Boolean? = false
        // Trying to checkin a checked out file
        try {
            // Check-in follows the same rule: false on connectivity failure, rethrow on an HTTP
            // failure.
            val checkInRequest = requestFactory.checkIn(this, location, fileName, comment)
            res = webApiManager.executeRequest(checkInRequest)
        } catch (ce: ConnectException) {
            Logger.warning(TAG, "Failed to do check in file due to connectivity issues: " + ce.message)
        } catch (e: HttpResponseException) {
            Logger.warning(TAG, "Failed to do check in file due to invalid HTTP response: " + e.message)
            throw e
        }

        return res
    }

    override fun getCheckOutStatus(location: FileFolderLocation, fileName: String): SPCheckOutStatus {
        var status = SPCheckOutStatus.SP_CHECK_OUT_STATUS_NONE

        try {
            // The cast throws ClassCastException for any location that is not an
            // SPFileFolderLocation. getSharePointCheckout returns null on connectivity failure,
            // which maps to SP_CHECK_OUT_STATUS_NONE.
            val fileAttributes = getSharePointCheckout(location as SPFileFolderLocation)

            if (fileAttributes != null) {
                status = SPCheckOutStatus.getCheckoutStatus(fileAttributes.status)
            }
            return status
        } catch (e: HttpResponseException) {
            Logger.warning(TAG, "Failed to get checkout file status due to invalid HTTP response: " + e.message)
            throw e
        }

    }

    override fun getFolder(folder: Folder): Folder {
        // Both failure types are logged and rethrown, so the caller gets a folder or an exception,
        // never null.
        try {
            val request = requestFactory.getFolder(this, folder)
            return webApiManager.executeRequest(request)
        } catch (ce: ConnectException) {
            Logger.warning(TAG, "Failed to get folder contents due to connectivity issues: " + ce.message)
            throw ce
        } catch (e: HttpResponseException) {
            Logger.warning(TAG, "Failed to get folder contents due to invalid HTTP response: " + e.message)
            throw e
        }
    }

    @Synchronized
    override fun syncNow() = Unit

    override fun getItemAsync(itemId: Long, computeServerUrl: String, listener: GetResponseListener?): Nothing {
        throw UnsupportedOperationException()
    }

    override fun deleteSessionAsync(listener: GetResponseListener?): WebApiTicket {
        // Callers get the ticket at once. The callback stamps the same ticket into
        // response.context, so the listener can match the response to the call. The async methods
        // below follow the same pattern.
        val t = WebApiTicket.newTicket()
        val deleteSessionReq = requestFactory.deleteSession(this)
        val sessionDeleteListener = object : ResponseCallback<Boolean> {
            override fun onResponse(response: WebApiResponse<Boolean>) {
                response.context = t
                listener?.onGetResponse(response)
            }
        }
        webApiManager.enqueueRequest(t, deleteSessionReq, sessionDeleteListener)
        return t
    }

    override fun clearCache() = Unit

    override fun resetState() {
        // Both tokens in the auth info are cleared. With no auth info nothing happens, and the
        // endpoint's fields are left as they are.
        if (authInfo != null) {
            (authInfo as ConnectorSessionAuthInfo).clearRefreshToken()
            (authInfo as ConnectorSessionAuthInfo).clearAccessToken()
        }
    }

    fun getFolderById(folderId: Int, listener: GetResponseListener?): WebApiTicket {
        val t = WebApiTicket.newTicket()
        // Requests the folder with the given id through the current factory.
        val getViewersRequest = requestFactory.getFolderById(this, folderId)
        val getViewersListener = object : ResponseCallback<Folder> {
            override fun onResponse(response: WebApiResponse<Folder>) {
                response.context = t
                listener?.onGetResponse(response)
            }
        }
        webApiManager.enqueueRequest(t, getViewersRequest, getViewersListener)
        return t
    }

    override fun uploadFolderAsync(folder: Folder, uploadContext: UploadSource, listener: GetResponseListener?): WebApiTicket {
        val t = WebApiTicket.newTicket()
        // The unchecked cast lets the request match the Boolean callback. This path uses
        // uploadFile with a Folder as the target.
        val request = requestFactory.uploadFile(this, folder, uploadContext) as HttpRequest<Boolean>
        val uploadFolderListener = object : ResponseCallback<Boolean> {
            override fun onResponse(response: WebApiResponse<Boolean>) {
                response.context = t
                listener?.onGetResponse(response)
            }
        }
        webApiManager.enqueueRequest(t, request, uploadFolderListener)
        return t
    }

    override fun uploadFileAsync(location: FileFolderLocation, uploadContext: UploadSource, listener: GetResponseListener?): WebApiTicket {
        val t = WebApiTicket.newTicket()
        // Uploads to a location through uploadToLocation instead of to a Folder.
        val request = requestFactory.uploadToLocation(this, location, uploadContext)
        val uploadFolderListener = object : ResponseCallback<Boolean> {
            override fun onResponse(response: WebApiResponse<Boolean>) {
                response.context = t
                listener?.onGetResponse(response)
            }
        }
        webApiManager.enqueueRequest(t, request, uploadFolderListener)
        return t
    }

    override fun getByPathAsync(sessionToken: String, listener: GetResponseListener?): WebApiTicket {
        throw UnsupportedOperationException()
    }

    override fun getByPathAndNameAsync(login: String, password: String, listener: GetResponseListener?): WebApiTicket {
        throw UnsupportedOperationException()
    }

    // Requests the version of the connector
    fun requestConnectorVersion(listener: GetResponseListener?): WebApiTicket {
        val t = WebApiTicket.newTicket()
        // Always goes through the connector factory, whatever the endpoint's type, because the
        // version decides how the type is handled.
        val request = connectorApiRequestFactory.getConnectorVersion(this)
        val connectorVersionListener = object : ResponseCallback<VersionNumber> {
            override fun onResponse(response: WebApiResponse<VersionNumber>) {
                try {
                    // getOrThrow only surfaces a stored failure. Exceptions other than the two
                    // caught here escape onResponse, and then the listener is not called.
                    response.getOrThrow()
                } catch (ce: ConnectException) {
                    // the failure stays in the response and reaches the listener
                } catch (e: HttpResponseException) {
                    // the failure stays in the response and reaches the listener
                }
                response.context = t
                listener?.onGetResponse(response)
            }
        }

        webApiManager.enqueueRequest(t, request, connectorVersionListener)
        return t
    }

    // Handle connector version. Return whether we're legacy SharePoint connector
    fun handleConnectorVersion(connectorVersion: VersionNumber): Boolean {
        synchronized(this) {
            val connector = connector
            // The version is stored before the type check, so it is saved even for a connector
            // whose type then throws.
            updateConnectorVersion(connectorVersion)
            // A missing connector maps to DEFAULT and throws IllegalStateException. Example: the
            // first call on a LEGACY_SHAREPOINT endpoint switches it to SHAREPOINT and returns
            // true. A later call with the same version returns false and saves nothing.
            return when (connector?.accessPointType ?: AccessPointType.DEFAULT) {
                AccessPointType.LEGACY_SHAREPOINT -> {
                    // Legacy Sharepoint. Change access point type of the endpoint to SharePoint,
                    // but not the access point type of this session.
                    connector!!.accessPointType = AccessPointType.SHAREPOINT
                    // Once saved, requestFactory picks the connector factory for this endpoint.
                    endpointManagerLazy.get().updateEndpointInfo(connector)
                    true
                }
                AccessPointType.SHAREPOINT, AccessPointType.NETWORK_SHARE -> {
                    false
                }
                AccessPointType.DEFAULT -> {
                    throw IllegalStateException()
                }
            }
        }
    }

    /**
     * Store connector version info in endpoint manager
     */
    private fun updateConnectorVersion(connectorVersion: VersionNumber) {
        val connector = connector
        if (connector != null) {
            // The endpoint is saved only when the version really changed, which avoids redundant
            // updateEndpointInfo calls.
            if (connectorVersion.compareTo(connector.versionInfo) != 0) {
                connector.versionInfo = connectorVersion
                endpointManagerLazy.get().updateEndpointInfo(connector)
            }
        }
    }

    public override fun getSharePointCheckout(location: SPFileFolderLocation): OnlineCheckoutState? {
        try {
            val getFileAttrsRequest = requestFactory.getFileAttributes(this, location)
            // Connectivity failures return null so callers can treat the status as unavailable.
            // HTTP failures are rethrown after logging.
            return webApiManager.executeRequest(getFileAttrsRequest)
        } catch (ce: ConnectException) {
            Logger.warning(TAG, "Failed to get file attributes due to connectivity issues: " + ce.message)
            // fall-through. status not available is handled
        } catch (e: HttpResponseException) {
            Logger.warning(TAG, "Failed to get file attributes due to invalid HTTP response: " + e.message)
            throw e
        }

        return null
    }

    @Synchronized
    override fun applyAuthInfo(auth: SessionBase) {
        // Access and refresh tokens are stored in the entry corresponding to this connector
        val connector = connector
        if (connector == null) {
            Logger.info(TAG, "Session could not find a connector associated with it")
            return
        }
        // The first stage runs when displayName is empty on a non-legacy connector. Legacy
        // SharePoint connectors always take the session branch.
        if (connector.displayName == null && connector.accessPointType != AccessPointType.LEGACY_SHAREPOINT) {
            Logger.info(TAG, "Session.isConnectorTokenValid set true.")
            connectorTokenValid = true

            // The cast throws for other SessionBase types. A null refreshToken keeps the stored
            // accountName. super.applyAuthInfo is not called in this stage, so the session's own
            // auth info stays unchanged.
            connector.accountName = (auth as ConnectorSessionAuthInfo).refreshToken ?:
                    connector.accountName// access token
            connector.displayName = auth.token             // refresh token

            endpointManagerLazy.get().updateEndpointInfo(connector)
        } else {
            // Marks the access-point session as applied, which ends the settings loop in
            // loadAuthInfo.
            apSessionValid = false
            var ownerId: String? = null
            // Prefers the new auth's refreshToken and falls back to the current authInfo. If both
            // are null, ownerId is left unchanged.
            if ((auth as ConnectorSessionAuthInfo).refreshToken != null) {
                ownerId = auth.refreshToken
            } else if (authInfo != null) {
                ownerId = (authInfo as ConnectorSessionAuthInfo).refreshToken
            }
            if (ownerId != null) {
                connector.ownerId = ownerId  // session token
                endpointManagerLazy.get().updateEndpointInfo(connector)
            }
            // The base session takes the auth only in this stage.
            super.applyAuthInfo(auth)
        }
    }

    /**
     * Requests the root folder of this session's access point through the request factory of the
     * connector's type (a legacy SharePoint connector has no folder ids to ask by). The response,
     * tagged with the returned ticket, goes to listener.
     */
    fun fetchRootFolder(listener: GetResponseListener?): WebApiTicket {
        val t = WebApiTicket.newTicket()
        // Uses the same folder type rule as getAccessPoints.
        val folderType = if (connector!!.isSharePointType) SharePointFolderType.SubSite else SharePointFolderType.Default
        // Builds a root folder descriptor from this session's accountId, accessPointId,
        // rootFolderId and url, with the connector root virtual path, so the factory can request
        // it like any other folder.
        val rootFolder = com.fenbeza.android.webapi.models.ran.sharepoint.SPFolder(
            com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation(
                accountId, accessPointId, rootFolderId,
                com.fenbeza.android.sync.filesystem.VirtualPathHelper.getRootPath(
                    com.fenbeza.android.sync.filesystem.VirtualPathHelper.PathType.ConnectorPath),
                "", url),
            false, null, null,
            com.fenbeza.android.webapi.models.ran.RanPermissionInfo(com.fenbeza.android.webapi.models.ran.RanACL(null, null, "000")),
            folderType, false)
        val request = requestFactory.getFolder(this, rootFolder)
        val rootFolderListener = object : ResponseCallback<Folder> {
            override fun onResponse(response: WebApiResponse<Folder>) {
                response.context = t
                listener?.onGetResponse(response)
            }
        }
        // The response is delivered on the listener with the returned ticket in response.context.
        webApiManager.enqueueRequest(t, request, rootFolderListener)
        return t
    }
}
