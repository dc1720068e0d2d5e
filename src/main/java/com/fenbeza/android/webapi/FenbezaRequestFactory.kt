/*
 * Builds request objects for the server's web API. Each one is bound to the given Session and to
 * the shared ApiHelper, so callers get a ready-to-run request without gathering its dependencies
 * themselves. The class extends RequestFactory and overrides its operations. Some overrides return
 * concrete request types, and the ones with a Nothing return type throw
 * UnsupportedOperationException through a group of helper methods. Requests that talk to a storage
 * endpoint also get the AccessPointTokenCache, and several get the AuthSession or its authToken.
 * Dependencies wrapped in dagger Lazy (parent folder lookup, push registration, access point and
 * shared link stores) are only fetched when a method that needs them runs. The factory's own
 * fields are all read-only, and each supported call constructs a new request.
 */
package com.fenbeza.android.webapi

import com.android.ex.chips.RecipientDescription
import com.fenbeza.android.preferences.AuthPreferences
import com.fenbeza.android.activities.sharing.sharefolder.ParticipantModel
import com.fenbeza.android.activities.sharing.sharefolder.ParentFolderFinder
import com.fenbeza.android.auth.AccessPointTokenCache
import com.fenbeza.android.auth.AuthSession
import com.fenbeza.android.companyusers.CompanyUsersManager
import com.fenbeza.android.companyusers.groups.GroupQueryParam
import com.fenbeza.android.download.https.FileDownloadStream
import com.fenbeza.android.endpoints.Session
import com.fenbeza.android.endpoints.FenbezaSession
import com.fenbeza.android.loading.download.ProgressReporter
import com.fenbeza.android.push.PushRegistration
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.SharedLinkRepository
import com.fenbeza.android.uploader.ran.UploadSource
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.SecureSettingsReader
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.File
import com.fenbeza.android.webapi.models.FileFolderLocation
import com.fenbeza.android.webapi.models.Folder
import com.fenbeza.android.webapi.models.SessionBase
import com.fenbeza.android.webapi.models.syncp.EventGroup
import com.fenbeza.android.webapi.models.syncp.Participant
import com.fenbeza.android.webapi.models.syncp.Policy
import com.fenbeza.android.webapi.models.syncp.ResharingPermission
import com.fenbeza.android.webapi.models.syncp.SynchronizationStatus
import com.fenbeza.android.webapi.models.syncp.FenbezaFileUploadContext
import com.fenbeza.android.webapi.models.syncp.FenbezaFolder
import com.fenbeza.android.webapi.requests.HttpDeleteRequest
import com.fenbeza.android.webapi.requests.HttpGetRequest
import com.fenbeza.android.webapi.requests.HttpPostRequest
import com.fenbeza.android.webapi.requests.HttpRequest
import com.fenbeza.android.webapi.requests.auth.syncp.AccountConfirmationRequest
import com.fenbeza.android.webapi.requests.auth.syncp.CheckRemoteWipePendingRequest
import com.fenbeza.android.webapi.requests.auth.syncp.ConfirmRemoteWipePendingRequest
import com.fenbeza.android.webapi.requests.auth.syncp.CreateFenbezaAccountRequest
import com.fenbeza.android.webapi.requests.auth.syncp.DeleteMachineRequest
import com.fenbeza.android.webapi.requests.auth.syncp.GenerateTemporaryStoragePasswordRequest
import com.fenbeza.android.webapi.requests.auth.syncp.GetFenbezaOneTimeSessionTokenRequest
import com.fenbeza.android.webapi.requests.auth.syncp.GetFenbezaPolicyRequest
import com.fenbeza.android.webapi.requests.auth.syncp.GetFenbezaSessionTokenRequest
import com.fenbeza.android.webapi.requests.auth.syncp.GetFenbezaStorageTokenRequest
import com.fenbeza.android.webapi.requests.auth.syncp.RefreshMachineTokenRequest
import com.fenbeza.android.webapi.requests.auth.syncp.RegisterMachineRequest
import com.fenbeza.android.webapi.requests.auth.syncp.StorageAuthSetPasswordEntity
import com.fenbeza.android.webapi.requests.auth.syncp.StorageAuthorizationSetPasswordRequest
import com.fenbeza.android.webapi.requests.auth.syncp.StoragePasswordAuthorizationRequest
import com.fenbeza.android.webapi.requests.auth.syncp.FenbezaAccountForCreation
import com.fenbeza.android.webapi.requests.company.CompanyUserSuggestionsRequest
import com.fenbeza.android.webapi.requests.company.GetAndSaveCompanyUsersRequest
import com.fenbeza.android.webapi.requests.company.GetGroupInfoRequest
import com.fenbeza.android.webapi.requests.company.GetSharingRightsRequest
import com.fenbeza.android.webapi.requests.files.AuthorizeSharedSyncpointRequest
import com.fenbeza.android.webapi.requests.files.CopyFileRequest
import com.fenbeza.android.webapi.requests.files.CreateAccessPointRequest
import com.fenbeza.android.webapi.requests.files.CreateFolderRequest
import com.fenbeza.android.webapi.requests.files.CreateSubFolderRequest
import com.fenbeza.android.webapi.requests.files.CreateFenbezaFileRequest
import com.fenbeza.android.webapi.requests.files.DeleteFolderRequest
import com.fenbeza.android.webapi.requests.files.DeleteFenbezaFileRequest
import com.fenbeza.android.webapi.requests.files.DeleteSyncpointRequest
import com.fenbeza.android.webapi.requests.files.FileCreateOrUpdateSynchronizationSettingsRequest
import com.fenbeza.android.webapi.requests.files.FileDeleteSynchronizationSettingsRequest
import com.fenbeza.android.webapi.requests.files.FolderCreateOrUpdateSynchronizationSettingsRequest
import com.fenbeza.android.webapi.requests.files.FolderDeleteSynchronizationSettingsRequest
import com.fenbeza.android.webapi.requests.files.GetFileHashRequest
import com.fenbeza.android.webapi.requests.files.GetFileVersionListRequest
import com.fenbeza.android.webapi.requests.files.GetStorageEndpointsRequest
import com.fenbeza.android.webapi.requests.files.GetFenbezaAccessPointListRequest
import com.fenbeza.android.webapi.requests.files.GetFenbezaAccessPointParticipantsRequest
import com.fenbeza.android.webapi.requests.files.GetFenbezaFileContentRequest
import com.fenbeza.android.webapi.requests.files.GetFenbezaFolderContentRequest
import com.fenbeza.android.webapi.requests.files.RestoreFolderRequest
import com.fenbeza.android.webapi.requests.files.RevertFileVersionRequest
import com.fenbeza.android.webapi.requests.files.UpdateSyncpointRequest
import com.fenbeza.android.webapi.requests.files.share.RemoveSyncpointParticipantsRequest
import com.fenbeza.android.webapi.requests.files.share.UpdateSyncpointParticipantsRequest
import com.fenbeza.android.webapi.requests.newsfeed.GetNewsFeedRequest
import com.fenbeza.android.webapi.requests.newsfeed.GetUserNewsFeedRequest
import com.fenbeza.android.webapi.requests.notifications.NotificationSettingsRequest
import com.fenbeza.android.webapi.requests.pii.GetUsersPiiRequest
import com.fenbeza.android.webapi.requests.quota.GetQuotaInfoRequest
import com.fenbeza.android.webapi.requests.search.GetSearchResultsRequest
import com.fenbeza.android.webapi.requests.search.SearchCategory
import com.fenbeza.android.webapi.requests.search.SearchType
import com.fenbeza.android.webapi.requests.shareablelinks.AuthSharedLinkEntity
import com.fenbeza.android.webapi.requests.shareablelinks.AuthorizeSharedLinkRequest
import com.fenbeza.android.webapi.requests.shareablelinks.CreateShareableLinkRequest
import com.fenbeza.android.webapi.requests.shareablelinks.DeleteShareableLinkRequest
import com.fenbeza.android.webapi.requests.shareablelinks.GetListOfShareableLinkRequest
import com.fenbeza.android.webapi.requests.shareablelinks.GetShareableLinkRequest
import com.fenbeza.android.webapi.requests.shareablelinks.PasswordForShareableLink
import com.fenbeza.android.webapi.requests.shareablelinks.ResendShareableLinkRequest
import com.fenbeza.android.webapi.requests.shareablelinks.ResetPasswordForShareableLinkRequest
import com.fenbeza.android.webapi.requests.shareablelinks.UserOfShareableLink
import com.fenbeza.android.webapi.requests.wopi.GetOauthCodeRequest
import com.fenbeza.android.webapi.requests.wopi.GetWopiExtensionsRequest
import com.fenbeza.android.webapi.requests.wopi.GetWopiTokenRequest
import com.fenbeza.android.webapi.requests.wopi.WopiTokenQuery
import dagger.Lazy
import java.util.Date

/// <summary>
/// Factory to create various requests based on current sessions information
/// </summary>
class FenbezaRequestFactory(
        private val parentFolderFinderLazy: Lazy<ParentFolderFinder>,
        private val pushNotificationManagerLazy: Lazy<PushRegistration>,
        private val authenticationPreferences: AuthPreferences,
        systemSettings: SecureSettingsReader,
        private val clock: Clock,
        private val apiRequestHelper: ApiHelper,
        private val accessPointsDatabaseManagerLazy: Lazy<AccessPointManager>,
        private val storageEndpointAuthProvider: AccessPointTokenCache,
        private val sharedLinksDatabaseManagerLazy: Lazy<SharedLinkRepository>,
        private val machineInfo: AuthSession)
    : RequestFactory(systemSettings) {
    /**
     * Unlike getQuotaInfo, this request also gets the factory's AuthSession. The same object goes
     * to the token refresh, session token and one-time token requests.
     */
    fun deleteMachine(session: Session): DeleteMachineRequest
            = DeleteMachineRequest(session, apiRequestHelper, machineInfo)

    /**
     * Takes nothing beyond the session and the shared helper.
     */
    fun getQuotaInfo(session: Session): GetQuotaInfoRequest
            = GetQuotaInfoRequest(session, apiRequestHelper)

    /**
     * Three factories build RefreshMachineTokenRequest through different constructors. This one
     * takes an explicit session token, refreshMachineTokenFromStore takes neither token nor
     * credentials, and refreshMachineTokenWithCredentials takes a login and password. All three
     * share the same AuthPreferences and AuthSession.
     */
    fun refreshMachineToken(session: Session, sessionToken: String): RefreshMachineTokenRequest
            = RefreshMachineTokenRequest(session,
            apiRequestHelper,
            authenticationPreferences,
            machineInfo,
            sessionToken)

    /**
     * machineName may be null and is passed through as given. registerMachineWithToken below uses
     * another constructor that also takes a session token, placed between the session and the
     * name.
     */
    fun registerMachine(session: Session, machineName: String?): RegisterMachineRequest
            = RegisterMachineRequest(session, machineName, apiRequestHelper)

    fun registerMachineWithToken(session: Session, sessionToken: String, machineName: String?): RegisterMachineRequest
            = RegisterMachineRequest(session, sessionToken, machineName, apiRequestHelper)

    /**
     * Supplies no token or credentials of its own, so the request has only the preferences and the
     * AuthSession to work from.
     */
    fun refreshMachineTokenFromStore(session: Session): RefreshMachineTokenRequest
            = RefreshMachineTokenRequest(session, apiRequestHelper, authenticationPreferences, machineInfo)

    /**
     * The named arguments select the username and password parameters without supplying a session
     * token.
     */
    fun refreshMachineTokenWithCredentials(session: Session, login: String, password: String): RefreshMachineTokenRequest
            = RefreshMachineTokenRequest(session, apiRequestHelper, authenticationPreferences, machineInfo,
            username = login, password = password)

    /**
     * The cast to HttpRequest<SessionBase> is unchecked. Type arguments are erased at runtime, so
     * only the raw HttpRequest type is checked, and the SessionBase result type depends on what
     * GetFenbezaSessionTokenRequest produces.
     */
    override fun getSettings(session: Session): HttpRequest<SessionBase> {
        return GetFenbezaSessionTokenRequest(session, apiRequestHelper, machineInfo) as HttpRequest<SessionBase>
    }

    /**
     * The return type is narrowed to the concrete request class, which Kotlin allows for
     * overrides.
     */
    override fun getPolicy(session: Session): GetFenbezaPolicyRequest {
        return GetFenbezaPolicyRequest(session, apiRequestHelper)
    }

    /**
     * The endpoint and access point ids are read from the Folder base type before the cast. Only
     * the folder id needs the FenbezaFolder cast.
     */
    override fun getFolder(session: Session, folder: Folder): GetFenbezaFolderContentRequest {
        // The folder must be a FenbezaFolder; any other Folder subtype fails with
        // ClassCastException here. The constant true is passed to the request unchanged.
        return GetFenbezaFolderContentRequest(session, folder.endpointId, folder.accessPointId, (folder as FenbezaFolder).folderId, true, apiRequestHelper)
    }

    /**
     * Every override with a Nothing return type follows this pattern. It calls an unsupported
     * helper, which always throws UnsupportedOperationException, so the KotlinNullPointerException
     * after it is never reached. The second throw is there because the helpers are typed Void
     * rather than Nothing, and the compiler needs the body to end in a throw to accept Nothing.
     * The exception a caller sees is the same whichever helper is called.
     */
    override fun getFolderById(session: Session, folderId: Int): Nothing {
        unsupportedGetAccessPointList(session, folderId)
        throw KotlinNullPointerException()
    }

    /**
     * All arguments, fileLength included, are handed to the helper, which ignores them. File
     * creation in this factory goes through uploadFile instead.
     */
    override fun createFile(session: Session, folder: Folder, fileName: String, fileLength: Long): Nothing {
        unsupportedCreateSubFolder(session, folder, fileName, fileLength)
        throw KotlinNullPointerException()
    }

    /**
     * The parent directory id is looked up synchronously from the location's virtual path,
     * endpoint and access point, before the request is built. The ParentFolderFinder is fetched
     * from its Lazy on first use. The new folder's name comes from location.name, and folderId is
     * passed alongside it.
     */
    override fun createConnectorFolder(session: Session, location: FileFolderLocation, folderId: Long): HttpPostRequest<Boolean> {
        val parentDirectoryId = parentFolderFinderLazy.get().getFolderId(location.virtualPath, location.endpointId, location.accessPointId)
        return CreateFolderRequest(session, parentDirectoryId, folderId, location.name, apiRequestHelper)
    }

    /**
     * File attributes by location are not offered; the helper throws before anything is built.
     */
    override fun getFileAttributes(session: Session, location: FileFolderLocation): Nothing {
        unsupportedGetFileInfo(session, location)
        throw KotlinNullPointerException()
    }

    /**
     * Uploading by location is not offered. Uploads go through uploadFile with a Folder and a
     * FenbezaFileUploadContext.
     */
    override fun uploadToLocation(session: Session, location: FileFolderLocation, uploadContext: UploadSource): Nothing {
        unsupportedGetFileUpload(session, location, uploadContext)
        throw KotlinNullPointerException()
    }

    override fun uploadFile(session: Session, folder: Folder, uploadContext: UploadSource): CreateFenbezaFileRequest {
        // Both casts are required. A session that is not a FenbezaSession, or a context that
        // is not a FenbezaFileUploadContext, throws ClassCastException before any request
        // exists. The access point token cache is supplied for authorizing against the storage
        // endpoint.
        return CreateFenbezaFileRequest(session as FenbezaSession,
                uploadContext as FenbezaFileUploadContext,
                apiRequestHelper, storageEndpointAuthProvider)
    }

    override fun getFileContent(session: Session, fileContext: ProgressReporter, fileLocation: FileFolderLocation): GetFenbezaFileContentRequest {
        // The session must be a FenbezaSession and the progress reporter a FileDownloadStream,
        // otherwise ClassCastException is thrown here.
        return GetFenbezaFileContentRequest(session as FenbezaSession,
                fileContext as FileDownloadStream,
                apiRequestHelper, storageEndpointAuthProvider)
    }

    /**
     * Deleting a folder by location is not offered. deleteRangeFlagged builds a
     * DeleteFolderRequest from sync point and folder ids instead.
     */
    override fun deleteFolder(session: Session, location: FileFolderLocation): Nothing {
        unsupportedDeleteFile(session, location)
        throw KotlinNullPointerException()
    }

    /**
     * There is no request to end a session; callers get UnsupportedOperationException.
     */
    override fun deleteSession(session: Session): Nothing {
        unsupportedDeleteSession(session)
        throw KotlinNullPointerException()
    }

    /**
     * The check-out, discard and check-in overrides below all throw the same
     * UnsupportedOperationException.
     */
    override fun checkOut(session: Session, folderLocation: FileFolderLocation, fileName: String): Nothing {
        unsupportedCreateFolder(session, folderLocation, fileName)
        throw KotlinNullPointerException()
    }

    override fun discardCheckOut(session: Session, location: FileFolderLocation, fileName: String): Nothing {
        unsupportedCreateFolderByName(session, location, fileName)
        throw KotlinNullPointerException()
    }

    override fun checkIn(session: Session, location: FileFolderLocation, fileName: String, comment: String): Nothing {
        unsupportedCreateFile(session, location, fileName, comment)
        throw KotlinNullPointerException()
    }

    /**
     * Renaming by location is not offered for folders, and renameFile below behaves the same way.
     */
    override fun renameFolder(session: Session, location: FileFolderLocation, newName: String): Nothing {
        unsupportedRenameFile(session, location, newName)
        throw KotlinNullPointerException()
    }

    /**
     * Deleting by location is not offered. deleteRange and deleteRangeFlagged take numeric ids
     * instead.
     */
    override fun deleteLocation(session: Session, location: FileFolderLocation): Nothing {
        unsupportedDeleteFolderAt(session, location)
        throw KotlinNullPointerException()
    }

    /**
     * The folder counterpart of deleteRange: it takes a folder id instead of a file id and builds
     * DeleteFolderRequest. permanent is forwarded unchanged.
     */
    override fun deleteRangeFlagged(session: Session, syncPointId: Long, folderId: Long, permanent: Boolean): DeleteFolderRequest {
        return DeleteFolderRequest(session, syncPointId, folderId, permanent, apiRequestHelper)
    }

    override fun renameFile(session: Session, location: FileFolderLocation, newName: String): Nothing {
        unsupportedRenameFolder(session, location, newName)
        throw KotlinNullPointerException()
    }

    /**
     * ACL lookup is not offered, and getConnectorSupport below also only throws.
     */
    override fun getAcl(session: Session): Nothing {
        unsupportedGetSessionInfo(session)
        throw KotlinNullPointerException()
    }

    override fun getConnectorSupport(session: Session): Nothing {
        unsupportedGetFenbezaPolicy(session)
        throw KotlinNullPointerException()
    }

    /**
     * The AuthSession's authToken is required here. If it is null, KotlinNullPointerException is
     * thrown before the request is built. changePassword below forwards the token without this
     * check.
     */
    override fun createStorageConnector(session: Session, syncpointId: Long, password: String, storageConnectorUrl: String): StoragePasswordAuthorizationRequest {
        return StoragePasswordAuthorizationRequest(session, syncpointId, password, storageConnectorUrl,
                apiRequestHelper, storageEndpointAuthProvider, machineInfo.authToken
                        ?: throw KotlinNullPointerException())
    }

    /**
     * The old and new passwords are wrapped together with the auth token in one
     * StorageAuthSetPasswordEntity. userId and the connector URL are passed to the request
     * separately, and the token cache is added for the storage endpoint.
     */
    override fun changePassword(session: Session, userId: Long, oldPassword: String, newPassword: String, storageConnectorUrl: String): StorageAuthorizationSetPasswordRequest {
        return StorageAuthorizationSetPasswordRequest(session, userId, storageConnectorUrl,
                StorageAuthSetPasswordEntity(oldPassword, newPassword, machineInfo.authToken), apiRequestHelper,
                storageEndpointAuthProvider)
    }

    /**
     * The push token is read from PushRegistration when this method runs. The first get() on the
     * Lazy creates the PushRegistration. The authToken is forwarded without a null check.
     */
    override fun createRequest(session: Session, active: Boolean): NotificationSettingsRequest {
        return NotificationSettingsRequest(session, pushNotificationManagerLazy.get().token,
                active, apiRequestHelper, machineInfo.authToken)
    }

    /**
     * The boolean is forwarded to DeleteFenbezaFileRequest unchanged.
     */
    override fun deleteRange(session: Session, syncPointId: Long, fileId: Long, permanent: Boolean): DeleteFenbezaFileRequest {
        return DeleteFenbezaFileRequest(session, syncPointId, fileId, permanent, apiRequestHelper)
    }

    /**
     * Targets a whole sync point by its access point id, unlike deleteRange and
     * deleteRangeFlagged, which target one file or folder inside it.
     */
    override fun deleteById(session: Session, accessPointId: Long): DeleteSyncpointRequest {
        return DeleteSyncpointRequest(session, accessPointId, apiRequestHelper)
    }

    /**
     * The request built is a RestoreFolderRequest for the folder with these ids, carrying
     * virtualPath.
     */
    override fun updatePath(session: Session, syncpointId: Long, folderId: Long, virtualPath: String): RestoreFolderRequest {
        return RestoreFolderRequest(session, syncpointId, folderId, virtualPath, apiRequestHelper)
    }

    //unsupported methods
    fun unsupportedGetFileInfo(session: Session, location: FileFolderLocation): Void
            = throw UnsupportedOperationException()

    /**
     * Each helper in this group ignores its arguments and throws UnsupportedOperationException, so
     * its Void return value is never produced. They are public and can be called directly with the
     * same result.
     */
    fun unsupportedCreateFolder(session: Session, folderLocation: FileFolderLocation, fileName: String): Void
            = throw UnsupportedOperationException()

    fun unsupportedDeleteSession(session: Session): Void
            = throw UnsupportedOperationException()

    fun unsupportedGetFileUpload(session: Session, location: FileFolderLocation, uploadContext: UploadSource): Void
            = throw UnsupportedOperationException()

    fun unsupportedCreateFile(session: Session, location: FileFolderLocation, fileName: String, comment: String): Void
            = throw UnsupportedOperationException()

    fun unsupportedRenameFolder(session: Session, location: FileFolderLocation, newName: String): Void
            = throw UnsupportedOperationException()

    fun unsupportedCreateFolderByName(session: Session, location: FileFolderLocation, fileName: String): Void
            = throw UnsupportedOperationException()

    fun unsupportedGetSessionInfo(session: Session): Void
            = throw UnsupportedOperationException()

    fun unsupportedRenameFile(session: Session, location: FileFolderLocation, newName: String): Void
            = throw UnsupportedOperationException()

    fun unsupportedGetFenbezaPolicy(session: Session): Void
            = throw UnsupportedOperationException()

    fun unsupportedCreateSubFolder(session: Session, folder: Folder, fileName: String, fileLength: Long): Void
            = throw UnsupportedOperationException()

    fun unsupportedDeleteFolderAt(session: Session, location: FileFolderLocation): Void
            = throw UnsupportedOperationException()

    fun unsupportedGetAccessPointList(session: Session, folderId: Int): Void
            = throw UnsupportedOperationException()

    fun unsupportedDeleteFile(session: Session, location: FileFolderLocation): Void
            = throw UnsupportedOperationException()


    /**
     * state is an Int and is forwarded unchanged with the client id, scope and redirect URI.
     * Unlike getWopiToken, this request gets no token cache.
     */
    fun getOauthCode(session: Session, oauthUrl: String, wopiClientId: String, scope: String, redirectUri: String, state: Int): GetOauthCodeRequest {
        return GetOauthCodeRequest(session, oauthUrl, wopiClientId, scope, redirectUri, state, apiRequestHelper)
    }

    /**
     * Pairs with checkRemoteWipePending below. Both take the machine id as a caller-supplied
     * string rather than reading it from the AuthSession.
     */
    fun confirmRemoteWipePending(session: Session, machineId: String): ConfirmRemoteWipePendingRequest {
        return ConfirmRemoteWipePendingRequest(session, machineId, apiRequestHelper)
    }

    /**
     * The link is addressed by its token. deleteShareableLink, resetPasswordForShareableLink and
     * resendShareableLink take the same kind of token string.
     */
    fun getShareableLink(session: Session, linkToken: String): GetShareableLinkRequest {
        return GetShareableLinkRequest(session, linkToken, apiRequestHelper)
    }

    /**
     * The extensions URL is supplied by the caller rather than taken from the session.
     */
    fun getWopiExtensions(session: Session, wopiExtensionsUrl: String): GetWopiExtensionsRequest {
        return GetWopiExtensionsRequest(session, wopiExtensionsUrl, apiRequestHelper)
    }

    /**
     * The machine a sync setting is kept for: the one the session's account registered (each account signs in with
     * its own machine), else the last sign-in's.
     */
    private fun machineOf(session: Session): String? = session.getMachineId()?.id ?: machineInfo.authToken

    /**
     * All four sync setting requests (folder and file, delete and create-or-update) get their
     * machine value from machineOf. When the session has no machine id, the AuthSession's
     * authToken is used, and if that is also null, null is passed.
     */
    fun deleteFolderSyncSettings(session: Session, endpointId: Long, accessPointId: Long): FolderDeleteSynchronizationSettingsRequest {
        return FolderDeleteSynchronizationSettingsRequest(session, endpointId, accessPointId, apiRequestHelper, machineOf(session))
    }

    /**
     * fileSynchronizationStatus is forwarded as is. createOrUpdateFileSyncSettings takes the same
     * arguments for the file variant.
     */
    fun createOrUpdateFolderSyncSettings(session: Session, endpointId: Long, accessPointId: Long, fileSynchronizationStatus: SynchronizationStatus): FolderCreateOrUpdateSynchronizationSettingsRequest {
        return FolderCreateOrUpdateSynchronizationSettingsRequest(session, endpointId, accessPointId, fileSynchronizationStatus, apiRequestHelper, machineOf(session))
    }

    /**
     * machineId is a required string here, with no fallback to the session's machine.
     */
    fun checkRemoteWipePending(session: Session, machineId: String): CheckRemoteWipePendingRequest {
        return CheckRemoteWipePendingRequest(session, machineId, apiRequestHelper)
    }

    /**
     * Needs only the session and the helper; no endpoint id is supplied.
     */
    fun getStorageEndpoints(session: Session): GetStorageEndpointsRequest {
        return GetStorageEndpointsRequest(session, apiRequestHelper)
    }

    /**
     * The access point is created from its name alone; no endpoint id is passed.
     */
    fun createAccessPoint(session: Session, name: String): CreateAccessPointRequest {
        return CreateAccessPointRequest(session, name, apiRequestHelper)
    }

    /**
     * Its nested FileHashInfo type is what copyFile needs as its hash argument.
     */
    fun getFileHash(session: Session, fileId: Long, dirId: Long): GetFileHashRequest {
        return GetFileHashRequest(session, fileId, dirId, apiRequestHelper)
    }

    /**
     * Takes the source File, a FileHashInfo from GetFileHashRequest, and the destination's
     * endpoint id and virtual path. All of them are forwarded in this order.
     */
    fun copyFile(session: Session, file: File, fileInfo: GetFileHashRequest.FileHashInfo, endpointId: Long, destinationVirtualPath: String): CopyFileRequest {
        return CopyFileRequest(session, file, fileInfo, endpointId, destinationVirtualPath, apiRequestHelper)
    }

    /**
     * Shares the AuthSession with getSettings, which builds the GetFenbezaSessionTokenRequest.
     */
    fun getOneTimeSessionToken(session: Session): GetFenbezaOneTimeSessionTokenRequest =
            GetFenbezaOneTimeSessionTokenRequest(session, apiRequestHelper, machineInfo)

    /**
     * accountId is an Int here, while getFileVersionList and createShareableLink take a Long.
     */
    fun getAccessPointList(session: Session, accountId: Int): GetFenbezaAccessPointListRequest {
        return GetFenbezaAccessPointListRequest(session, accountId, apiRequestHelper)
    }

    /**
     * virtualPath and machineId may be null; owner and inviter are required strings.
     */
    fun getSharingRights(session: Session, owner: String, inviter: String, virtualPath: String?, machineId: String?): GetSharingRightsRequest {
        return GetSharingRightsRequest(session, owner, inviter, virtualPath, machineId, apiRequestHelper)
    }

    /**
     * endpointId is an Int here while most other methods take a Long. unixTimestamp is passed as
     * given, so its unit is whatever the caller uses.
     */
    fun getNewsFeed(session: Session, endpointId: Int, accessPointId: Long, unixTimestamp: Long): GetNewsFeedRequest {
        return GetNewsFeedRequest(session, endpointId, accessPointId, unixTimestamp, apiRequestHelper)
    }

    /**
     * The CompanyUsersManager is supplied per call, not held by the factory. It goes to the
     * constructor first, ahead of the session.
     */
    fun getAndSaveCompanyUsers(session: Session, companyId: String, companyUsersManager: CompanyUsersManager): GetAndSaveCompanyUsersRequest {
        return GetAndSaveCompanyUsersRequest(companyUsersManager, session, companyId, apiRequestHelper)
    }

    /**
     * The machine value comes from machineOf, as for the folder variant.
     */
    fun deleteFileSyncSettings(session: Session, endpointId: Long, accessPointId: Long): FileDeleteSynchronizationSettingsRequest {
        return FileDeleteSynchronizationSettingsRequest(session, endpointId, accessPointId, apiRequestHelper, machineOf(session))
    }

    /**
     * Removal takes ParticipantModel items, while updateSyncpointParticipants,
     * authorizeSharedSyncpoint and createSubFolderWithParticipants take Participant.
     */
    fun removeSyncpointParticipants(session: Session, syncpointId: Long, participants: List<ParticipantModel>): RemoveSyncpointParticipantsRequest {
        return RemoveSyncpointParticipantsRequest(session, syncpointId, participants, apiRequestHelper)
    }

    /**
     * machineId may be null, and shouldNotify is forwarded unchanged.
     */
    fun updateSyncpointParticipants(session: Session, syncpointId: Long, participants: List<Participant>, machineId: String?, shouldNotify: Boolean): UpdateSyncpointParticipantsRequest {
        return UpdateSyncpointParticipantsRequest(session, syncpointId, participants, machineId, shouldNotify, apiRequestHelper)
    }

    /**
     * Gets the token cache because it authorizes against the given storage connector URL.
     */
    fun authorizeSharedSyncpoint(session: Session, storageConnectorUrl: String, endpointId: Long, participants: List<Participant>): AuthorizeSharedSyncpointRequest {
        return AuthorizeSharedSyncpointRequest(session, storageConnectorUrl, endpointId, participants, apiRequestHelper, storageEndpointAuthProvider)
    }

    /**
     * notes may be null. The participants list is handed over as given, with no copy.
     */
    fun createSubFolderWithParticipants(session: Session, name: String, endpointId: Long, accessPointId: Long, participants: List<Participant>, notes: String?): CreateSubFolderRequest {
        return CreateSubFolderRequest(session, name, endpointId, accessPointId, participants, notes, apiRequestHelper)
    }

    /**
     * The account data is built by the caller and forwarded whole.
     */
    fun createFenbezaAccount(session: Session, account: FenbezaAccountForCreation): CreateFenbezaAccountRequest {
        return CreateFenbezaAccountRequest(session, account, apiRequestHelper)
    }

    /**
     * bearerToken is supplied by the caller and may be null; it is not taken from the AuthSession.
     */
    fun getUsersPii(session: Session, guids: List<String>, bearerToken: String?): GetUsersPiiRequest {
        return GetUsersPiiRequest(session, guids, bearerToken, apiRequestHelper)
    }

    /**
     * All eleven caller arguments are forwarded in their parameter order, with the helper last.
     * The nullable machine, message, policy and expiry arguments are passed as is, nulls included.
     */
    fun createShareableLink(session: Session, accountId: Long, virtualPath: String, recipientDescriptions: List<RecipientDescription>, machineId: String?, message: String?, shareLinkPolicy: Policy.ShareLinkPolicy?, passwordProtectPolicy: Policy.ShareLinkPasswordProtectedPolicy?, isPasswordProtected: Boolean, expiresIn: Int?, sendEmail: CreateShareableLinkRequest.SendEmail): CreateShareableLinkRequest {
        return CreateShareableLinkRequest(session, accountId, virtualPath, recipientDescriptions, machineId, message, shareLinkPolicy, passwordProtectPolicy, isPasswordProtected, expiresIn, sendEmail, apiRequestHelper)
    }

    fun confirmAccount(session: Session, email: String): AccountConfirmationRequest {
        return AccountConfirmationRequest(session, email, apiRequestHelper)
    }

    /**
     * Like other storage-facing requests, it gets the token cache along with the WOPI host URL and
     * query.
     */
    fun getWopiToken(session: Session, wopiHostUrl: String, wopiTokenQuery: WopiTokenQuery): GetWopiTokenRequest {
        return GetWopiTokenRequest(session, wopiHostUrl, wopiTokenQuery, apiRequestHelper, storageEndpointAuthProvider)
    }

    /**
     * computeServer and endpointId are forwarded with the entity, and the token cache is added for
     * storage authorization.
     */
    fun authorizeSharedLink(session: Session, authSharedLinkEntity: AuthSharedLinkEntity, computeServer: String, endpointId: Long): AuthorizeSharedLinkRequest {
        return AuthorizeSharedLinkRequest(session, authSharedLinkEntity, computeServer, endpointId, apiRequestHelper, storageEndpointAuthProvider)
    }

    /**
     * The resharing permission and the notify flag are forwarded unchanged.
     */
    fun updateSyncpoint(session: Session, syncpointId: Long, notifyAboutResharing: Boolean, resharingPermission: ResharingPermission): UpdateSyncpointRequest {
        return UpdateSyncpointRequest(session, syncpointId, notifyAboutResharing, resharingPermission, apiRequestHelper)
    }

    /**
     * The parameters are in reversed order here, accountId before session, unlike every other
     * method in this factory. The SharedLinkRepository is fetched from its Lazy on each call and
     * handed to the request.
     */
    fun getShareableLinkList(accountId: Int, session: Session): GetListOfShareableLinkRequest {
        return GetListOfShareableLinkRequest(accountId, session, apiRequestHelper, sharedLinksDatabaseManagerLazy.get())
    }

    /**
     * The new password arrives wrapped in a PasswordForShareableLink and is forwarded unchanged.
     */
    fun resetPasswordForShareableLink(session: Session, linkToken: String, passwordForShareableLink: PasswordForShareableLink): ResetPasswordForShareableLinkRequest {
        return ResetPasswordForShareableLinkRequest(session, linkToken, passwordForShareableLink, apiRequestHelper)
    }

    fun createOrUpdateFileSyncSettings(session: Session, endpointId: Long, accessPointId: Long, fileSynchronizationStatus: SynchronizationStatus): FileCreateOrUpdateSynchronizationSettingsRequest {
        return FileCreateOrUpdateSynchronizationSettingsRequest(session, endpointId, accessPointId, fileSynchronizationStatus, apiRequestHelper, machineOf(session))
    }

    /**
     * accountId is a Long here, unlike getAccessPointList and getShareableLinkList.
     */
    fun getFileVersionList(session: Session, accountId: Long, fileId: Long): GetFileVersionListRequest {
        return GetFileVersionListRequest(session, accountId, fileId, apiRequestHelper)
    }

    /**
     * The link to remove is named by its token only.
     */
    fun deleteShareableLink(session: Session, token: String): DeleteShareableLinkRequest {
        return DeleteShareableLinkRequest(session, token, apiRequestHelper)
    }

    /**
     * Takes only the access point id, with no endpoint id.
     */
    fun getAccessPointParticipants(session: Session, accessPointId: Long): GetFenbezaAccessPointParticipantsRequest {
        return GetFenbezaAccessPointParticipantsRequest(session, accessPointId, apiRequestHelper)
    }

    /**
     * toMutableList always builds a new list. The request therefore gets its own mutable copy, and
     * changes to it do not reach the caller's list.
     */
    fun resendShareableLink(session: Session, linkToken: String, users: List<UserOfShareableLink>): ResendShareableLinkRequest {
        return ResendShareableLinkRequest(session, linkToken, users.toMutableList(), apiRequestHelper)
    }

    /**
     * latestVersionId is forwarded together with the sync point and file ids.
     */
    fun revertFileVersion(session: Session, syncpointId: Long, fileId: Long, latestVersionId: Long): RevertFileVersionRequest {
        return RevertFileVersionRequest(session, syncpointId, fileId, latestVersionId, apiRequestHelper)
    }

    /**
     * count and keyword are forwarded as is; no bounds are checked here.
     */
    fun getCompanyUserSuggestions(session: Session, companyId: String, count: Int, keyword: String): CompanyUserSuggestionsRequest {
        return CompanyUserSuggestionsRequest(session, companyId, count, keyword, apiRequestHelper)
    }

    /**
     * Besides the ten caller arguments, the request gets the AccessPointManager from its Lazy and
     * the AuthSession's authToken. The token is passed without the null check that
     * createStorageConnector applies. The date range and event filters may all be null.
     */
    fun getUserNewsFeed(session: Session, email: String, unreadOnly: Boolean, includeTrashCan: Boolean, selectedFolderId: Int, endpointId: Long?, minEventDate: Date?, maxEventDate: Date?, type: EventGroup.EventType?, filterByEvents: String?): GetUserNewsFeedRequest {
        return GetUserNewsFeedRequest(
                session,
                email,
                unreadOnly,
                includeTrashCan,
                selectedFolderId,
                endpointId,
                minEventDate,
                maxEventDate,
                type,
                filterByEvents,
                accessPointsDatabaseManagerLazy.get(),
                apiRequestHelper,
                machineInfo.authToken)
    }

    /**
     * The factory's Clock is passed to this request and to no other. encRefreshToken is forwarded
     * as is.
     */
    fun getStorageToken(session: Session, storageEndpointUrl: String, encRefreshToken: String): GetFenbezaStorageTokenRequest {
        return GetFenbezaStorageTokenRequest(session, storageEndpointUrl, encRefreshToken, clock, apiRequestHelper)
    }

    /**
     * Gets the token cache because it works against the given storage connector URL.
     */
    fun generateTemporaryStoragePassword(session: Session, endpointId: Long, storageConnectorUrl: String): GenerateTemporaryStoragePasswordRequest {
        return GenerateTemporaryStoragePasswordRequest(session, endpointId, storageConnectorUrl, apiRequestHelper, storageEndpointAuthProvider)
    }

    /**
     * groupQuery is forwarded unchanged with the company and group ids.
     */
    fun getGroupInfo(session: Session, companyId: String, groupId: Int, groupQuery: GroupQueryParam): GetGroupInfoRequest {
        return GetGroupInfoRequest(session, companyId, groupId, groupQuery, apiRequestHelper)
    }

    /**
     * take is an Int while skip and sortOffset are nullable Longs. The file-type filter, size
     * bounds and date bounds may all be null.
     */
    fun getSearchResults(
            session: Session,
            url: String,
            query: String,
            take: Int,
            skip: Long?,
            sortOffset: Long?,
            includeTotal: Boolean,
            searchType: SearchType,
            searchCategory: SearchCategory,
            filterByFileTypes: List<String>?,
            fileMaxSize: Long?,
            fileMinSize: Long?,
            minDate: Long?,
            maxDate: Long?): GetSearchResultsRequest {
        // The constructor takes apiRequestHelper second, right after the session, unlike most
        // requests here. Every other argument keeps its parameter order.
        return GetSearchResultsRequest(session, apiRequestHelper, url, query, take, skip, sortOffset, includeTotal, searchType,
                searchCategory, filterByFileTypes, fileMaxSize, fileMinSize, minDate, maxDate)
    }
}
