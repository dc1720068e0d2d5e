/*
 * Talks to the Fenbeza web API for one account; every request is built by the injected
 * FenbezaRequestFactory, and each builder also receives this session. Two credentials coexist:
 * machineInfo supplies the machine token for getAnonymousHeaders and decides isLoggedIn, while the
 * inherited session token feeds getAuthHeaders. isLoggedIn and loadAuthInfo defer to parentSession
 * when one is set, and loadAuthInfo invalidates the token on certain HTTP statuses. The supported
 * *Async methods each pair a new ticket with a small callback class that stamps the ticket on the
 * response before the listener sees it. The sync-control overrides only cancel pending requests of
 * one request class.
 */
package com.fenbeza.android.endpoints

import com.android.ex.chips.RecipientDescription
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.activities.sharing.sharefolder.ParticipantModel
import com.fenbeza.android.auth.AuthSession
import com.fenbeza.android.companyusers.CompanyUsersManager
import com.fenbeza.android.companyusers.groups.GroupQueryParam
import com.fenbeza.android.companyusers.groups.GroupSearchResult
import com.fenbeza.android.companyusers.groups.SyncPermission
import com.fenbeza.android.endpoints.callback.GetResponseListener
import com.fenbeza.android.log.Logger
import com.fenbeza.android.utils.MainHandler
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.webapi.ResponseCallback
import com.fenbeza.android.webapi.FenbezaRequestFactory
import com.fenbeza.android.webapi.WebApiManager
import com.fenbeza.android.webapi.WebApiResponse
import com.fenbeza.android.webapi.WebApiTicket
import com.fenbeza.android.webapi.models.AccessPoint
import com.fenbeza.android.webapi.models.AccessPointList
import com.fenbeza.android.webapi.models.File
import com.fenbeza.android.webapi.models.FileFolderLocation
import com.fenbeza.android.webapi.models.Folder
import com.fenbeza.android.webapi.models.SessionBase
import com.fenbeza.android.webapi.models.UserEmail
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink
import com.fenbeza.android.webapi.models.syncp.FileVersion
import com.fenbeza.android.webapi.models.syncp.ObfuscatedToken
import com.fenbeza.android.webapi.models.syncp.Participant
import com.fenbeza.android.webapi.models.syncp.Policy
import com.fenbeza.android.webapi.models.syncp.QuotaInfo
import com.fenbeza.android.webapi.models.syncp.RemoteWipeConfirmation
import com.fenbeza.android.webapi.models.syncp.ResharingPermission
import com.fenbeza.android.webapi.models.syncp.SearchResult
import com.fenbeza.android.webapi.models.syncp.ShareableLink
import com.fenbeza.android.webapi.models.syncp.StorageEndpoint
import com.fenbeza.android.webapi.models.syncp.SyncEventsList
import com.fenbeza.android.webapi.models.syncp.SynchronizationStatus
import com.fenbeza.android.webapi.models.syncp.FenbezaFile
import com.fenbeza.android.webapi.models.syncp.FenbezaFolder
import com.fenbeza.android.webapi.models.syncp.FenbezaSession as FenbezaSessionAuthInfo
import com.fenbeza.android.webapi.models.syncp.FenbezaStorageToken
import com.fenbeza.android.webapi.models.syncp.FenbezaUploadStatus
import com.fenbeza.android.webapi.models.syncp.UserInfo
import com.fenbeza.android.webapi.models.syncp.UsersPiiList
import com.fenbeza.android.webapi.requests.HttpRequest
import com.fenbeza.android.webapi.requests.auth.syncp.DeleteMachineRequest
import com.fenbeza.android.webapi.requests.auth.syncp.GenerateTemporaryStoragePasswordRequest
import com.fenbeza.android.webapi.requests.auth.syncp.RefreshMachineTokenRequest
import com.fenbeza.android.webapi.requests.auth.syncp.RegisterMachineRequest
import com.fenbeza.android.webapi.requests.auth.syncp.FenbezaAccountForCreation
import com.fenbeza.android.webapi.requests.company.CompanyUserSuggestionsRequest
import com.fenbeza.android.webapi.requests.files.CreateFenbezaFileRequest
import com.fenbeza.android.webapi.requests.files.GetFileHashRequest
import com.fenbeza.android.webapi.requests.files.GetStorageEndpointsRequest
import com.fenbeza.android.webapi.requests.files.GetFenbezaAccessPointListRequest
import com.fenbeza.android.webapi.requests.files.GetFenbezaFolderContentRequest
import com.fenbeza.android.webapi.requests.files.RevertFileVersionRequest
import com.fenbeza.android.webapi.requests.newsfeed.GetUserNewsFeedRequest
import com.fenbeza.android.webapi.requests.pii.GetUsersPiiRequest
import com.fenbeza.android.webapi.requests.quota.GetQuotaInfoRequest
import com.fenbeza.android.webapi.requests.search.GetSearchResultsRequest
import com.fenbeza.android.webapi.requests.search.SearchCategory
import com.fenbeza.android.webapi.requests.search.SearchType
import com.fenbeza.android.webapi.requests.shareablelinks.AuthSharedLinkEntity
import com.fenbeza.android.webapi.requests.shareablelinks.CreateShareableLinkRequest
import com.fenbeza.android.webapi.requests.shareablelinks.GetListOfShareableLinkRequest
import com.fenbeza.android.webapi.requests.shareablelinks.PasswordForShareableLink
import com.fenbeza.android.webapi.requests.shareablelinks.ShareableLinkNetworkEntity
import com.fenbeza.android.webapi.requests.shareablelinks.UserOfShareableLink
import com.fenbeza.android.webapi.requests.wopi.WopiExtension
import com.fenbeza.android.webapi.requests.wopi.WopiToken
import com.fenbeza.android.webapi.requests.wopi.WopiTokenQuery
import com.fenbeza.android.uploader.ran.UploadSource
import cz.msebera.android.httpclient.client.HttpResponseException
import java.net.ConnectException
import java.util.Date

/**
 * Session bound to one Fenbeza account. The plain methods run their request through
 * webApiManager.executeRequest and return its result or throw. The *Async methods only enqueue a
 * request and return its ticket at once. Machine-level credentials come from machineInfo;
 * per-request credentials come from the inherited token.
 */
@AutoFactory
class FenbezaSession(accountId: Int, baseUrl: String,
                         userName: String?, encAuthData: String?, token: ObfuscatedToken?,
                         listener: Session.SessionListener?, authInfo: SessionBase?,
                         obfuscator: com.android.vending.licensing.Obfuscator?, @Provided webApiManager: WebApiManager,
                         @Provided private val mixPanelManager: MixPanelManager,
                         @Provided handler: MainHandler, @Provided private val webApi: FenbezaRequestFactory,
                         @Provided private var machineInfo: AuthSession?) :
    Session(accountId, baseUrl, userName, encAuthData, token, listener, authInfo, obfuscator, webApiManager, handler) {

    /**
     * Posting with a 100 ms delay defers onAuthUpdated until after the constructor has returned,
     * so it reads authInfo from a fully built session; usage is then tracked only if authInfo is a
     * FenbezaSessionAuthInfo.
     */
    init {
        handler.postDelayed({ onAuthUpdated() }, 100L)
    }

    /**
     * Whether the user is currently logged in or not.
     */
    override val isLoggedIn: Boolean
        get() {
            // A parent session, when present, decides login state entirely and machineInfo is not
            // consulted.
            val session = parentSession
            if (session != null) {
                return session.isLoggedIn
            }
            // A null machineInfo, for example after resetState, is logged with a fresh Exception
            // to capture a stack trace and is then reported as logged out.
            if (machineInfo == null) {
                Logger.debugException(
                    TAG,
                    "machineInfo is null", Exception()
                )
            }
            // Both machineInfo and its authToken must be non-null; the !! follows a null check on
            // the same property.
            return machineInfo != null && machineInfo!!.authToken != null
        }

    /**
     * Loads `SessionBase` from server.
     *
     * @return the `SessionBase` instance if successfully initialized, otherwise null.
     */
    override fun loadAuthInfo(): SessionBase? {
        // persistent is cleared first and set back to true only for an expired or revoked device
        // token, so every other outcome leaves it false.
        persistent = false
        val session = parentSession
        var sessionInfo: SessionBase? = null
        if (session != null) {
            // The parent's result is used as is; the server is queried only when there is no
            // parent or the parent returned null.
            sessionInfo = session.loadAuthInfo()
        }
        if (sessionInfo == null) {
            val sessionSettings: HttpRequest<SessionBase> = requestFactory.getSettings(this)
            try {
                sessionInfo = webApiManager.executeRequest(sessionSettings)
                // A non-null result is also passed to onGetResponse, wrapped in a WebApiResponse,
                // before it is returned.
                if (sessionInfo != null) {
                    onGetResponse(WebApiResponse(sessionInfo))
                }
            } catch (exception: ConnectException) {
                // A connectivity failure is only logged; the method then returns null and leaves
                // the token untouched.
                Logger.warning(
                    TAG,
                    "Failed to get session token due to connectivity issues: " + exception.message
                )
            } catch (exception: HttpResponseException) {
                Logger.warning(
                    TAG,
                    "Failed to get session token due to invalid HTTP response: " + exception.message
                )
                // The exact message text decides the 401 case. Example: status 401 with message
                // "Device Token Expired" sets persistent and skips invalidation, while 401 with
                // any other message invalidates the token.
                val errorMessage = exception.message
                if (exception.statusCode == 401 && (errorMessage == "Device Token Expired" ||
                    errorMessage == "Device Token Revoked")
                ) {
                    persistent = true
                }

                // && binds tighter than ||, so the message checks apply only to the 401 branch;
                // 402, 403 and 420 invalidate regardless of message, and any other status such as
                // 500 is only logged.
                if (exception.statusCode == 401 && errorMessage != "Device Token Expired" && errorMessage != "Device Token Revoked" ||
                    exception.statusCode == 403 ||
                    exception.statusCode == 402 ||
                    exception.statusCode == 420
                ) {
                    Logger.warning(
                        TAG, "Invalidating session token due to status code=" + exception
                            .statusCode
                    )
                    invalidateToken()
                }
            }
        }
        // Null when no parent supplied info and the server call failed or produced nothing.
        return sessionInfo
    }

    /**
     * Runs synchronously on the calling thread; failures are logged and rethrown by
     * executeRequestWithLoggingErrors.
     */
    override fun getStorageEndpoints(): List<StorageEndpoint> {
        val request = requestFactory.getStorageEndpoints(this)
        return this.executeRequestWithLoggingErrors(request)
    }

    override fun onAuthUpdated() {
        // The type check means any other SessionBase subtype simply skips tracking.
        if (authInfo != null && authInfo is FenbezaSessionAuthInfo) {
            val userInfo: UserInfo = (authInfo as FenbezaSessionAuthInfo).userInfo
            // The email, company name and account type come from userInfo; the fourth argument is
            // passed as null.
            mixPanelManager.trackUsage(
                MixPanelManager.UsageType.FENBEZA, userInfo.email,
                userInfo.companyName, null, userInfo.accountType
            )
        }
    }

    /**
     * Each read performs a blocking network call: it executes the request from
     * requestFactory.deleteMachine, the same builder deleteSessionAsync enqueues, and returns its
     * Boolean. Failures surface as exceptions, not as false.
     */
    val isMachineActive: Boolean
        get() {
            val request: DeleteMachineRequest = requestFactory.deleteMachine(this)
            return this.executeRequestWithLoggingErrors(request)
        }

    /**
     * Executes the request, logging connectivity and HTTP response failures before rethrowing them.
     *
     * @param request the request to execute.
     * @param <T>     the type of the response.
    </T> */
    private fun <T> executeRequestWithLoggingErrors(request: HttpRequest<T>): T {
        try {
            return webApiManager.executeRequest(request)
        } catch (exception: Exception) {
            // Every Exception is caught, but only ConnectException and HttpResponseException get a
            // warning naming the request class; other exceptions pass through without a log line.
            if (exception is ConnectException) {
                Logger.warning(
                    TAG,
                    ("Failed to send " + request.javaClass.getSimpleName()
                            + " due to connectivity issues: " + exception.message)
                )
            } else if (exception is HttpResponseException) {
                Logger.warning(
                    TAG,
                    ("Failed to send " + request.javaClass.getSimpleName()
                            + " due to invalid HTTP response: " + exception.message)
                )
            }
            // The original exception is rethrown unchanged, so callers see the same failure type
            // they would get from executeRequest directly.
            throw exception
        }
    }

    /**
     * Requests the session auth info from the server, logging failures.
     *
     * @return the session auth info returned by the server.
     */
    fun getFenbezaSession(): FenbezaSessionAuthInfo {
        val request = requestFactory.getOneTimeSessionToken(this)
        return this.executeRequestWithLoggingErrors(request)
    }

    /**
     * Refreshes the machine token without logging failures.
     *
     * @return the new machine token.
     */
    fun refreshMachineToken(): ObfuscatedToken {
        // Unlike getByPathAsync and getByPathAndNameAsync, which enqueue other
        // RefreshMachineTokenRequest variants, this runs the store-based variant synchronously on
        // the caller's thread.
        val request: RefreshMachineTokenRequest = requestFactory.refreshMachineTokenFromStore(this)
        return webApiManager.executeRequest(request)
    }

    /**
     * This method is not supported in this session.
     */
    override fun syncAsync(listener: GetResponseListener?): Nothing {
        throw UnsupportedOperationException()
    }

    /**
     * This method is not supported in this session.
     */
    override fun isShareable(location: FileFolderLocation, fileName: String): Nothing {
        throw UnsupportedOperationException()
    }

    /**
     * This method is not supported in this session.
     */
    override fun getCheckOutStatus(location: FileFolderLocation, fileName: String): Nothing {
        throw UnsupportedOperationException()
    }

    @Synchronized
    override fun resumeSync() {
        // Resuming only cancels pending GetStorageEndpointsRequest instances; nothing is started
        // here.
        cancelRequestsOfType(GetStorageEndpointsRequest::class.java)
    }

    override fun clearCache() {
        // Clearing means cancelling pending GetUsersPiiRequest instances; no stored data is
        // touched by this method.
        cancelRequestsOfType(GetUsersPiiRequest::class.java)
    }

    override fun resetState() {
        // Afterwards, without a parent session, isLoggedIn returns false and getAnonymousHeaders
        // throws NullPointerException on its !!; nothing in this class assigns machineInfo again.
        machineInfo = null
    }

    /**
     * Get shareable link
     *
     * @param linkToken string token of shared link
     * @return the link entity returned by the server.
     */
    fun getShareableLink(linkToken: String): ShareableLinkNetworkEntity {
        val request = requestFactory.getShareableLink(this, linkToken)
        return this.executeRequestWithLoggingErrors(request)
    }

    override fun getAnonymousHeaders(): Map<String, String>? {
        // Returns a single-entry map whose Authorization value is "Machine " followed by
        // machineInfo's decrypted token; a null machineInfo throws NullPointerException here.
        return mapOf("Authorization" to "Machine " + machineInfo!!.decryptedToken)
    }

    override fun getAuthHeaders(): Map<String, String> {
        val httpHeaders: MutableMap<String, String> = LinkedHashMap()
        // Without a session token the caller gets an empty map and only an error is logged; no
        // exception is raised.
        if (this.token == null) {
            Logger.error(
                TAG,
                "Trying to create auth header for SessionFenbeza request when sessionToken is not valid"
            )
        } else {
            // decryptedToken here belongs to the inherited session token, not to machineInfo,
            // which getAnonymousHeaders uses.
            httpHeaders["Authorization"] = "Token " + decryptedToken
        }
        return httpHeaders
    }

    override fun getServerName(): String? {
        // A non-null authInfo must be a FenbezaSessionAuthInfo, or the cast throws
        // ClassCastException.
        return if (authInfo == null) {
            null
        } else {
            (authInfo as FenbezaSessionAuthInfo).userInfo.email
        }
    }

    /**
     * This method is not supported in this session.
     */
    override fun uploadFileAsync(
        location: FileFolderLocation, uploadContext: UploadSource,
        listener: GetResponseListener?
    ): Nothing {
        throw UnsupportedOperationException()
    }

    /**
     * Cancels pending folder content requests.
     */
    override fun stopSync() {
        cancelRequestsOfType(GetFenbezaFolderContentRequest::class.java)
    }

    /**
     * This method is not supported in this session.
     */
    override fun isFileAvailable(folderLocation: FileFolderLocation, fileName: String): Boolean {
        throw UnsupportedOperationException()
    }

    override fun getParticipants(fileId: Long): List<Participant> {
        // Returns the server's participant list for fileId; failures are logged and rethrown.
        val getLinkPeriod = requestFactory.getAccessPointParticipants(this, fileId)
        return this.executeRequestWithLoggingErrors(getLinkPeriod)
    }

    /**
     * Cancels pending shareable link list requests.
     */
    override fun pauseSync() {
        // stopping ShareableLink history request
        cancelRequestsOfType(GetListOfShareableLinkRequest::class.java)
    }

    fun deleteMachine(machineId: String) {
        // The result of the request built by confirmRemoteWipePending is discarded; only a
        // failure, logged and rethrown, reaches the caller.
        this.executeRequestWithLoggingErrors(this.requestFactory.confirmRemoteWipePending(this, machineId))
    }

    fun getAccessPointByName(name: String): AccessPoint {
        // The AccessPoint is the result of executing the request built by
        // requestFactory.createAccessPoint with the given name.
        val request = requestFactory.createAccessPoint(this, name)
        return this.executeRequestWithLoggingErrors(request)
    }

    /**
     * This method is not supported in this session.
     */
    override fun getSharePointCheckout(location: SPFileFolderLocation): Nothing {
        throw UnsupportedOperationException()
    }

    /**
     * hasSyncEvent calls this and only checks whether the returned list is empty.
     */
    fun getFileVersions(syncpointId: Long, fileId: Long): List<FileVersion> {
        val request = requestFactory.getFileVersionList(this, syncpointId, fileId)
        return this.executeRequestWithLoggingErrors(request)
    }

    // Cancels every pending request of the given request class.
    private fun cancelRequestsOfType(requestClass: Class<*>) {
        // Every entry of webApiManager.pendingRequests that isInstance of requestClass is
        // cancelled, subclasses included; with no match nothing happens.
        for (request in webApiManager.pendingRequests) {
            if (requestClass.isInstance(request)) {
                request.cancel()
            }
        }
    }

    override fun getLinksAsync(sessionToken: String?, listener: GetResponseListener?): WebApiTicket {
        // A fresh ticket is created per call and given both to the queue and to the callback,
        // which stamps it on the response; the caller gets the same ticket back to match against
        // what the listener receives.
        val ticket = WebApiTicket.newTicket()
        val registerMachineRequest: RegisterMachineRequest = requestFactory.registerMachine(this, sessionToken)
        val responseListener: ResponseCallback<ObfuscatedToken?> =
            RegisterMachineCallback(ticket, listener)
        webApiManager.enqueueRequest(ticket, registerMachineRequest, responseListener)
        return ticket
    }

    fun getMachineDetails(machineId: String): RemoteWipeConfirmation {
        // The RemoteWipeConfirmation comes from requestFactory.checkRemoteWipePending;
        // deleteMachine uses the matching confirmRemoteWipePending builder.
        val request = requestFactory.checkRemoteWipePending(this, machineId)
        return this.executeRequestWithLoggingErrors(request)
    }

    override fun getFolder(folder: Folder): Folder? {
        // Only FenbezaFolder instances are fetched; any other Folder type yields null without a
        // request.
        return if (folder is FenbezaFolder) {
            val request = requestFactory.getFolder(this, folder)
            this.executeRequestWithLoggingErrors(request)
        } else {
            null
        }
    }

    override fun getLinkAsync(
        sessionToken: String,
        machineId: String?,
        listener: GetResponseListener?
    ): WebApiTicket {
        // Same ticket pattern as getLinksAsync, but the request comes from
        // registerMachineWithToken and machineId may be null.
        val ticket = WebApiTicket.newTicket()
        val registerMachineRequest: RegisterMachineRequest =
            requestFactory.registerMachineWithToken(this, sessionToken, machineId)
        val responseListener: ResponseCallback<ObfuscatedToken?> =
            RegisterMachineWithTokenCallback(ticket, listener)
        webApiManager.enqueueRequest(ticket, registerMachineRequest, responseListener)
        return ticket
    }

    override fun getUserMeta(storageEndpointUrl: String, encRefreshToken: String): FenbezaStorageToken {
        // Blocking call that exchanges storageEndpointUrl and encRefreshToken for a
        // FenbezaStorageToken.
        val request = requestFactory.getStorageToken(this, storageEndpointUrl, encRefreshToken)
        return this.executeRequestWithLoggingErrors(request)
    }

    override fun getAccessPoints(id: Int): AccessPointList? {
        val request = requestFactory.getAccessPointList(this, id)
        try {
            return webApiManager.executeRequest(request)
        } catch (exception: ConnectException) {
            Logger.warning(
                TAG, ("Failed to get access point list due to connectivity issues: "
                        + exception.message)
            )
            // A connectivity failure is rethrown after logging.
            throw exception
        } catch (exception: HttpResponseException) {
            Logger.warning(
                TAG, ("Failed to get access point list due to invalid HTTP response: "
                        + exception.message)
            )
            // An HTTP failure, unlike a connectivity failure, becomes a null return, so callers
            // must handle both an exception and null.
            return null
        }
    }

    override fun deleteSessionAsync(listener: GetResponseListener?): WebApiTicket {
        // machine wipe
        val ticket = WebApiTicket.newTicket()
        // Enqueues the same deleteMachine request that isMachineActive runs synchronously;
        // DeleteMachineCallback stamps the ticket before notifying the listener.
        val deleteMachineRequest: DeleteMachineRequest = requestFactory.deleteMachine(this)
        val responseListener: ResponseCallback<Boolean?> = DeleteMachineCallback(ticket, listener)
        webApiManager.enqueueRequest(ticket, deleteMachineRequest, responseListener)
        return ticket
    }

    @Synchronized
    override fun syncNow() {
        // Like resumeSync this only cancels, here every pending GetFenbezaAccessPointListRequest.
        cancelRequestsOfType(GetFenbezaAccessPointListRequest::class.java)
    }

    @Throws(ConnectException::class, HttpResponseException::class)
    fun isTokenValid(token: String): Boolean {
        // The Boolean is the result of executing requestFactory.deleteShareableLink with the
        // token; the exceptions in @Throws are logged and rethrown rather than mapped to false.
        val request = requestFactory.deleteShareableLink(this, token)
        return this.executeRequestWithLoggingErrors(request)
    }

    fun getWopiExtensions(wopiExtensionsUrl: String): List<WopiExtension> {
        val request = requestFactory.getWopiExtensions(this, wopiExtensionsUrl)
        return this.executeRequestWithLoggingErrors(request)
    }

    /**
     * Every builder call in this class goes through this getter, which returns the injected
     * webApi; its Fenbeza-specific type gives access to the Fenbeza-only builders.
     */
    override val requestFactory: FenbezaRequestFactory
        get() = webApi

    /**
     * This method is not supported in this session.
     */
    override fun validateFile(location: FileFolderLocation, fileName: String, comment: String): Nothing {
        throw UnsupportedOperationException()
    }

    fun hasFileVersion(email: String): Boolean {
        // Executes requestFactory.confirmAccount with the email and returns its Boolean.
        val requests = requestFactory.confirmAccount(this, email)
        return this.executeRequestWithLoggingErrors(requests)
    }

    override fun getItemAsync(id: Long, computeServerUrl: String, listener: GetResponseListener?): WebApiTicket {
        // temporary password
        val ticket = WebApiTicket.newTicket()
        // id and computeServerUrl go to generateTemporaryStoragePassword, whose UserEmail result
        // reaches the listener through TemporaryPasswordCallback; getTemporaryStoragePassword runs
        // the same builder synchronously.
        val temporaryPasswordRequest: GenerateTemporaryStoragePasswordRequest =
            requestFactory.generateTemporaryStoragePassword(this, id, computeServerUrl)
        val responseListener: ResponseCallback<UserEmail?> = TemporaryPasswordCallback(ticket, listener)
        webApiManager.enqueueRequest(ticket, temporaryPasswordRequest, responseListener)
        return ticket
    }

    override fun getShareableLinks(syncpointId: Int): List<DetailedShareableLink> {
        // Argument order differs from the other builders here: syncpointId comes before the
        // session.
        val request = requestFactory.getShareableLinkList(syncpointId, this)
        return this.executeRequestWithLoggingErrors(request)
    }

    /**
     * True when the server keeps at least one version (a synced change) of the file.
     */
    fun hasSyncEvent(accountId: Long, fileId: Long): Boolean {
        // Each call performs the full getFileVersions request, with accountId passed as its
        // syncpointId. Example: one stored version gives a list of size 1, so the result is true;
        // an empty list gives false.
        return getFileVersions(accountId, fileId).isNotEmpty()
    }

    override fun getByPathAndNameAsync(login: String, password: String, listener: GetResponseListener?): WebApiTicket {
        val ticket = WebApiTicket.newTicket()
        val machineTokenRequest: RefreshMachineTokenRequest =
            requestFactory.refreshMachineTokenWithCredentials(this, login, password)
        val responseListener: ResponseCallback<ObfuscatedToken?> = MachineTokenCallback(ticket, listener)
        webApiManager.enqueueRequest(ticket, machineTokenRequest, responseListener)
        return ticket
    }

    fun setFileSyncStatus(
        accountId: Long,
        fileId: Long,
        fileSynchronizationStatus: SynchronizationStatus
    ): Boolean {
        // Uses the file builder; setFileSynchronizationStatus, with the same parameters, uses the
        // folder builder instead.
        val request = requestFactory.createOrUpdateFileSyncSettings(this, accountId, fileId, fileSynchronizationStatus)
        return this.executeRequestWithLoggingErrors(request)
    }

    @Throws(ConnectException::class, HttpResponseException::class)
    fun revertFileVersion(syncpointId: Long, fileId: Long, latestVersionId: Long): Boolean {
        // buildRevertFileVersionRequest returns this same request without executing it.
        val request: RevertFileVersionRequest =
            requestFactory.revertFileVersion(this, syncpointId, fileId, latestVersionId)
        return this.executeRequestWithLoggingErrors(request)
    }

    override fun getByPathAsync(sessionToken: String, listener: GetResponseListener?): WebApiTicket {
        // refresh
        val ticket = WebApiTicket.newTicket()
        // Session-token variant of the refresh; responses go through MachineTokenRefreshCallback.
        val machineTokenRequest: RefreshMachineTokenRequest =
            requestFactory.refreshMachineToken(this, sessionToken)
        val responseListener: ResponseCallback<ObfuscatedToken?> = MachineTokenRefreshCallback(ticket, listener)
        webApiManager.enqueueRequest(ticket, machineTokenRequest, responseListener)
        return ticket
    }

    @Suppress("UNCHECKED_CAST")
    override fun uploadFolderAsync(
        folder: Folder, uploadContext: UploadSource,
        listener: GetResponseListener?
    ): WebApiTicket {
        val ticket = WebApiTicket.newTicket()
        // The folder and upload source go to requestFactory.uploadFile, whose
        // CreateFenbezaFileRequest is enqueued with a CreateFileCallback that stamps the ticket.
        val fileRequest: CreateFenbezaFileRequest =
            requestFactory.uploadFile(this, folder, uploadContext)
        val responseListener: ResponseCallback<FenbezaUploadStatus?> = CreateFileCallback(ticket, listener)
        // The unchecked cast makes the upload request match the callback's FenbezaUploadStatus
        // type.
        webApiManager.enqueueRequest(ticket, fileRequest as HttpRequest<FenbezaUploadStatus>, responseListener)
        return ticket
    }

    fun getQuotaInfo(listener: ResponseCallback<QuotaInfo?>) {
        val ticket = WebApiTicket.newTicket()
        val quotaInfoRequest: GetQuotaInfoRequest = requestFactory.getQuotaInfo(this)
        // Unlike the *Async methods, the caller's ResponseCallback is enqueued directly and the
        // ticket is not returned, so no ticket is written into the response context here.
        webApiManager.enqueueRequest(ticket, quotaInfoRequest, listener)
    }

    fun createAccount(account: FenbezaAccountForCreation): Boolean {
        val request = requestFactory.createFenbezaAccount(this, account)
        return this.executeRequestWithLoggingErrors(request)
    }

    override fun getFileHashInfo(file: File): GetFileHashRequest.FileHashInfo {
        val request = requestFactory.getFileHash(this,
                file.accessPointId,
                (file as FenbezaFile).getFileId())
        return this.executeRequestWithLoggingErrors(request)
    }

    override fun isHashMatching(
        file: File, fileInfo: GetFileHashRequest.FileHashInfo,
        destinationAccessPointId: Long, destinationVirtualPath: String
    ): Boolean {
        // The Boolean is the result of executing requestFactory.copyFile with the source file, its
        // hash info and the destination access point and path.
        val request = requestFactory.copyFile(this,
                file, fileInfo, destinationAccessPointId, destinationVirtualPath)
        return this.executeRequestWithLoggingErrors(request)
    }

    override fun getUsersPii(guids: List<String>, cursor: String?): UsersPiiList {
        // A null cursor is passed through to the builder unchanged.
        val request = requestFactory.getUsersPii(this, guids, cursor)
        return this.executeRequestWithLoggingErrors(request)
    }

    fun getWopiOAuthCode(
        oauthUrl: String, wopiClientId: String, scope: String, redirectUri: String,
        type: Int
    ): String {
        val request = requestFactory.getOauthCode(this, oauthUrl, wopiClientId, scope, redirectUri, type)
        return this.executeRequestWithLoggingErrors(request)
    }

    fun searchFiles(
        url: String, query: String, apName: Int, path: Long?,
        fileId: Long?, systemSelected: Boolean,
        searchType: SearchType, searchCategory: SearchCategory,
        keyParameter: List<String>?, previousScreenHeight: Long?, diff: Long?,
        lowerBound: Long?, upperBound: Long?
    ): List<SearchResult> {
        val request: GetSearchResultsRequest =
            requestFactory.getSearchResults(this,
                url, query, apName, path, fileId, systemSelected, searchType,
                searchCategory, keyParameter, previousScreenHeight, diff, lowerBound, upperBound)
        // Both failure types are logged with search-specific messages and rethrown; unlike
        // getAccessPoints, an HTTP error is never turned into null.
        try {
            return webApiManager.executeRequest(request)
        } catch (exception: ConnectException) {
            Logger.warning(
                TAG, ("Failed to get search result list due to connectivity issues: "
                        + exception.message)
            )
            throw exception
        } catch (exception: HttpResponseException) {
            Logger.warning(
                TAG, ("Failed to get search result list due to invalid HTTP response: "
                        + exception.message)
            )
            throw exception
        }
    }

    fun createShareableLink(
        syncPointId: Long, virtualPath: String,
        recipientDescriptions: List<RecipientDescription>, message: String?,
        password: String?, isChecked: Policy.ShareLinkPolicy?,
        expireInDays: Policy.ShareLinkPasswordProtectedPolicy?, isEditingEnabled: Boolean,
        isExpirationEnabled: Int?, sendEmail: CreateShareableLinkRequest.SendEmail
    ): ShareableLink {
        // All ten arguments reach the builder in the same order; message and password may be null.
        val request =
            requestFactory.createShareableLink(
                this, syncPointId, virtualPath, recipientDescriptions, message, password,
                isChecked, expireInDays, isEditingEnabled, isExpirationEnabled, sendEmail)
        return this.executeRequestWithLoggingErrors(request)
    }

    @Throws(ConnectException::class, HttpResponseException::class)
    fun authorizeSharedLink(
        authSharedLinkEntity: AuthSharedLinkEntity, computeServer: String,
        timestamp: Long
    ) {
        // Any result of the authorization request is discarded; success shows only as returning
        // without an exception.
        this.executeRequestWithLoggingErrors(requestFactory.authorizeSharedLink(this,
                authSharedLinkEntity, computeServer, timestamp))
    }

    fun updateShareableLinkUsers(
        linkToken: String,
        users: List<UserOfShareableLink>
    ): ShareableLinkNetworkEntity {
        // Executes the resendShareableLink builder with the new user list and returns the
        // resulting link entity.
        val request = requestFactory.resendShareableLink(this, linkToken, users)
        return this.executeRequestWithLoggingErrors(request)
    }

    fun setShareableLinkPassword(
        linkToken: String,
        passwordForShareableLink: PasswordForShareableLink
    ): ShareableLinkNetworkEntity {
        val request =
            requestFactory.resetPasswordForShareableLink(
                this, linkToken, passwordForShareableLink
            )
        return this.executeRequestWithLoggingErrors(request)
    }

    @Throws(ConnectException::class, HttpResponseException::class)
    fun getSyncPermission(
        owner: String, inviter: String,
        companyId: String?, syncpointId: String?
    ): SyncPermission {
        // companyId and syncpointId may be null and are passed to getSharingRights as given.
        val request = requestFactory.getSharingRights(this, owner, inviter, companyId, syncpointId)
        return this.executeRequestWithLoggingErrors(request)
    }

    fun getSyncEvents(accountId: Int, fileId: Long, fileStream: Long): SyncEventsList? {
        return this.executeRequestWithLoggingErrors(requestFactory.getNewsFeed(this, accountId, fileId, fileStream))
    }

    fun refreshCompanyUsers(companyId: String, companyUsersManager: CompanyUsersManager) {
        // companyUsersManager is handed to the builder and the execution result is discarded.
        this.executeRequestWithLoggingErrors(requestFactory.getAndSaveCompanyUsers(this, companyId, companyUsersManager))
    }

    fun checkFileAccess(fileId: Long, fileStream: Long): Boolean {
        // The Boolean comes from requestFactory.deleteRange with fileId, fileStream and a fixed
        // false flag.
        val request = requestFactory.deleteRange(this, fileId, fileStream, false)
        return this.executeRequestWithLoggingErrors(request)
    }

    @Throws(ConnectException::class, HttpResponseException::class)
    fun removeParticipants(fileId: Long, participants: List<ParticipantModel>): Boolean {
        val request = requestFactory.removeSyncpointParticipants(this, fileId, participants)
        return this.executeRequestWithLoggingErrors(request)
    }

    @Throws(ConnectException::class, HttpResponseException::class)
    fun updateParticipants(
        fileId: Long, participants: List<Participant>, message: String?,
        notifyParticipants: Boolean
    ): Boolean {
        val request =
            requestFactory.updateSyncpointParticipants(this,
                fileId, participants, message, notifyParticipants)
        return this.executeRequestWithLoggingErrors(request)
    }

    fun removeParticipants(
        storageConnectorUrl: String,
        linkTokens: Long,
        participants: List<Participant>
    ) {
        // This overload builds its request with authorizeSharedSyncpoint and discards the result,
        // while the fileId overload uses removeSyncpointParticipants and returns a Boolean.
        this.executeRequestWithLoggingErrors(requestFactory.authorizeSharedSyncpoint(this,
                storageConnectorUrl, linkTokens, participants))
    }

    @Throws(ConnectException::class, HttpResponseException::class)
    fun createAccessPoint(
        name: String, apName: Long, path: Long,
        participants: List<Participant>, message: String?
    ): AccessPoint {
        // apName and path follow the name in that order in createSubFolderWithParticipants.
        val request = requestFactory.createSubFolderWithParticipants(this, name, apName, path, participants, message)
        return this.executeRequestWithLoggingErrors(request)
    }

    @Throws(ConnectException::class, HttpResponseException::class)
    fun getCompanyGroups(companyId: String, offset: Int, groupQuery: GroupQueryParam): GroupSearchResult {
        val request = requestFactory.getGroupInfo(this, companyId, offset, groupQuery)
        return this.executeRequestWithLoggingErrors(request)
    }

    fun getWopiToken(wopiHostUrl: String, wopiTokenQuery: WopiTokenQuery): WopiToken {
        val request = requestFactory.getWopiToken(this, wopiHostUrl, wopiTokenQuery)
        return this.executeRequestWithLoggingErrors(request)
    }

    fun getTemporaryStoragePassword(id: Long, storageConnectorUrl: String): UserEmail {
        // Synchronous counterpart of getItemAsync using the same generateTemporaryStoragePassword
        // builder.
        val request = requestFactory.generateTemporaryStoragePassword(this, id, storageConnectorUrl)
        return this.executeRequestWithLoggingErrors(request)
    }

    @Throws(ConnectException::class, HttpResponseException::class)
    fun setResharingPermission(
        accountId: Long, enabled: Boolean, resharingPermission: ResharingPermission
    ): Boolean {
        // Executes updateSyncpoint with the account id, the enabled flag and the permission.
        val request = requestFactory.updateSyncpoint(
            this, accountId, enabled, resharingPermission
        )
        return this.executeRequestWithLoggingErrors(request)
    }

    @Throws(ConnectException::class, HttpResponseException::class)
    fun setFileSynchronizationStatus(
        accountId: Long, fileId: Long,
        fileSynchronizationStatus: SynchronizationStatus
    ): Boolean {
        // Uses the folder builder, although setFileSyncStatus passes the same arguments to the
        // file builder.
        val request =
            requestFactory.createOrUpdateFolderSyncSettings(this, accountId, fileId, fileSynchronizationStatus)
        return this.executeRequestWithLoggingErrors(request)
    }

    /** Drops the synchronization setting of a file on the server. */
    @Throws(ConnectException::class, HttpResponseException::class)
    fun deleteFileSynchronizationStatus(accountId: Long, fileId: Long): Boolean {
        return this.executeRequestWithLoggingErrors(requestFactory.deleteFileSyncSettings(this, accountId, fileId))
    }

    /** Drops the synchronization setting of a folder on the server. */
    @Throws(ConnectException::class, HttpResponseException::class)
    fun deleteFolderSynchronizationStatus(accountId: Long, folderId: Long): Boolean {
        return this.executeRequestWithLoggingErrors(requestFactory.deleteFolderSyncSettings(this, accountId, folderId))
    }

    fun getNewsFeedByEmail(
        email: String, latestEvents: Boolean,
        subfolderIdentifier: Int
    ): GetUserNewsFeedRequest {
        // Only builds the request; nothing is executed or enqueued. The third argument is always
        // false and the trailing ones null, leaving email, latestEvents and subfolderIdentifier as
        // the only inputs.
        return requestFactory.getUserNewsFeed(
            this,
            email,
            false,
            latestEvents,
            subfolderIdentifier,
            null,
            null,
            null, null, null
        )
    }

    fun getNewsFeedByEmailAndDate(email: String, to: Boolean, before: Date?,
                                  offset: Int): GetUserNewsFeedRequest {
        // to and offset fill the slots that getNewsFeedByEmail fills with latestEvents and
        // subfolderIdentifier, and before takes the seventh slot.
        return requestFactory.getUserNewsFeed(
            this,
            email,
            false,
            to,
            offset,
            null, before, null, null, null
        )
    }

    fun getNewsFeedById(
        email: String,
        latestEvents: Boolean,
        subfolderIdentifier: Int,
        accessPointId: Long
    ): GetUserNewsFeedRequest {
        // accessPointId fills the sixth slot, which getNewsFeedByIdAndDate uses for startDiff and
        // the email-only variants leave null.
        return requestFactory.getUserNewsFeed(
            this,
            email,
            false,
            latestEvents,
            subfolderIdentifier,
            accessPointId,
            null,
            null, null, null
        )
    }

    fun getNewsFeedByIdAndDate(email: String, to: Boolean, mySyncpointId: Int, startDiff: Long, before: Date?): GetUserNewsFeedRequest {
        // startDiff takes the sixth slot and before the seventh; the request is built but not run.
        return requestFactory.getUserNewsFeed(
            this,
            email,
            false,
            to,
            mySyncpointId,
            startDiff, before, null, null, null
        )
    }

    /**
     * Returns the request that revertFileVersion executes, leaving execution to the caller.
     */
    fun buildRevertFileVersionRequest(syncpointId: Long, fileId: Long, latestVersionId: Long): RevertFileVersionRequest {
        return requestFactory.revertFileVersion(this, syncpointId, fileId, latestVersionId)
    }

    /**
     * Builds only; the caller must execute or enqueue the suggestions request.
     */
    fun buildCompanyUserSuggestionsRequest(companyId: String, maxUsers: Int, keyword: String): CompanyUserSuggestionsRequest {
        return  requestFactory.getCompanyUserSuggestions(this, companyId, maxUsers, keyword)
    }

    companion object {
        /**
         * Tag for every Logger call in this class.
         */
        private const val TAG = "SessionFenbeza"
    }
}
