/*
 * Builds the HTTP request objects that talk to a connector backend for one session. Most methods
 * cast the generic Session, location and folder arguments to SessionConnector and SharePoint
 * subtypes, then pass them with the shared ApiHelper into a concrete request class. Sessions open
 * through getSettings, which also forwards the SharePoint and network-share connector policies,
 * and close through deleteSession. Folders can be listed from an SPFolder or from a bare numeric
 * id. File creation is split across createFile, uploadFile and uploadToLocation, while the
 * range-delete, path, password and storage-connector operations of the base factory throw instead
 * of returning a request.
 */
package com.fenbeza.android.webapi

import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.Session
import com.fenbeza.android.endpoints.SessionConnector
import com.fenbeza.android.loading.download.ProgressReporter
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.sync.filesystem.VirtualPathHelper
import com.fenbeza.android.uploader.ran.UploadSource
import com.fenbeza.android.utils.SecureSettingsReader
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.FileFolderLocation
import com.fenbeza.android.webapi.models.Folder
import com.fenbeza.android.webapi.models.SessionBase
import com.fenbeza.android.webapi.models.connector.ConnectorUpload
import com.fenbeza.android.webapi.models.ran.RanACL
import com.fenbeza.android.webapi.models.ran.RanPermissionInfo
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFolder
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType
import com.fenbeza.android.webapi.requests.HttpRequest
import com.fenbeza.android.webapi.requests.auth.connector.CloseSessionRequest
import com.fenbeza.android.webapi.requests.auth.connector.GetConnectorAccessPointACLRequest
import com.fenbeza.android.webapi.requests.auth.connector.GetConnectorPolicyRequest
import com.fenbeza.android.webapi.requests.auth.connector.GetConnectorSupportRequest
import com.fenbeza.android.webapi.requests.auth.connector.GetConnectorVersionRequest
import com.fenbeza.android.webapi.requests.auth.connector.OpenSessionRequest
import com.fenbeza.android.webapi.requests.files.connector.CheckInConnectorFileRequest
import com.fenbeza.android.webapi.requests.files.connector.CheckOutConnectorFileRequest
import com.fenbeza.android.webapi.requests.files.connector.CreateConnectorFileRequest
import com.fenbeza.android.webapi.requests.files.connector.CreateConnectorFolderRequest
import com.fenbeza.android.webapi.requests.files.connector.DeleteConnectorFileRequest
import com.fenbeza.android.webapi.requests.files.connector.DeleteConnectorFolderRequest
import com.fenbeza.android.webapi.requests.files.connector.DiscardCheckOutConnectorFileRequest
import com.fenbeza.android.webapi.requests.files.connector.GetConnectorFileAttributesRequest
import com.fenbeza.android.webapi.requests.files.connector.GetConnectorFileContentRequest
import com.fenbeza.android.webapi.requests.files.connector.GetConnectorFolderContentRequest
import com.fenbeza.android.webapi.requests.files.connector.GetCreateConnectorFileStatusRequest
import com.fenbeza.android.webapi.requests.files.connector.InitiateCreateConnectorFileRequest
import com.fenbeza.android.webapi.requests.files.connector.RenameConnectorFileRequest
import com.fenbeza.android.webapi.requests.files.connector.RenameConnectorFolderRequest

import dagger.Lazy

/**
 * Holds EndpointManager and PolicyManager as dagger Lazy wrappers, whose get() is called only
 * inside getSettings; systemSettings is not kept and goes straight to RequestFactory.
 */
class ConnectorRequestFactory(
    private val endpointManagerLazy: Lazy<EndpointManager>,
    private val policyManagerLazy: Lazy<PolicyManager>,
    systemSettings: SecureSettingsReader,
    private val apiRequestHelper: ApiHelper,
) : RequestFactory(systemSettings) {
    /**
     * Opens a session with a request carrying the androidId from RequestFactory, the account type
     * from EndpointManager and both connector policies. The policies are read at call time, so a
     * policy change made before this call is reflected in the request. The cast to
     * HttpRequest<SessionBase> is unchecked and relies on OpenSessionRequest producing a
     * SessionBase result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getSettings(session: Session): HttpRequest<SessionBase> {
        // Read once so both policy properties come from the same PolicyManager instance.
        val policyManager = policyManagerLazy.get()
        val request = OpenSessionRequest(
            session,
            androidId,
            endpointManagerLazy.get().accountType,
            policyManager.sharePointConnectorPolicy,
            policyManager.networkShareConnectorPolicy,
            apiRequestHelper,
        )
        return request as HttpRequest<SessionBase>
    }

    /**
     * The casts are preconditions: a session that is not a SessionConnector, or a location that is
     * not an SPFileFolderLocation, throws ClassCastException here before any request is built. The
     * check-in, attribute and upload methods below follow the same rule.
     */
    override fun checkOut(
        session: Session,
        folderLocation: FileFolderLocation,
        fileName: String
    ): CheckOutConnectorFileRequest {
        return CheckOutConnectorFileRequest(
            session as SessionConnector,
            folderLocation as SPFileFolderLocation,
            apiRequestHelper
        )
    }

    override fun checkIn(
        session: Session,
        location: FileFolderLocation,
        fileName: String,
        comment: String
    ): CheckInConnectorFileRequest {
        // Besides the session and location, the comment text is the only extra value passed on.
        return CheckInConnectorFileRequest(
            session as SessionConnector,
            location as SPFileFolderLocation,
            comment,
            apiRequestHelper
        )
    }

    override fun discardCheckOut(
        session: Session,
        location: FileFolderLocation,
        fileName: String
    ): DiscardCheckOutConnectorFileRequest {
        // The session goes through as a plain Session, so here only the location has to be a
        // SharePoint location.
        return DiscardCheckOutConnectorFileRequest(
            session,
            location as SPFileFolderLocation,
            apiRequestHelper
        )
    }

    override fun deleteLocation(
        session: Session,
        location: FileFolderLocation
    ): DeleteConnectorFileRequest {
        // The delete and rename requests accept any FileFolderLocation; only the session must be a
        // SessionConnector.
        return DeleteConnectorFileRequest(session as SessionConnector, location, apiRequestHelper)
    }

    override fun deleteFolder(
        session: Session,
        location: FileFolderLocation
    ): DeleteConnectorFolderRequest {
        return DeleteConnectorFolderRequest(session as SessionConnector, location, apiRequestHelper)
    }

    override fun renameFile(
        session: Session,
        location: FileFolderLocation,
        newName: String
    ): RenameConnectorFileRequest {
        return RenameConnectorFileRequest(
            session as SessionConnector,
            location,
            newName,
            apiRequestHelper
        )
    }

    override fun renameFolder(
        session: Session,
        location: FileFolderLocation,
        newName: String
    ): RenameConnectorFolderRequest {
        return RenameConnectorFolderRequest(
            session as SessionConnector,
            location,
            newName,
            apiRequestHelper
        )
    }

    override fun getFileContent(
        session: Session,
        fileContext: ProgressReporter,
        fileLocation: FileFolderLocation
    ): GetConnectorFileContentRequest {
        // The ProgressReporter goes into the request unchanged; this factory does not read it.
        return GetConnectorFileContentRequest(
            session as SessionConnector,
            fileContext,
            fileLocation,
            apiRequestHelper
        )
    }

    override fun getFileAttributes(
        session: Session,
        location: FileFolderLocation
    ): GetConnectorFileAttributesRequest {
        return GetConnectorFileAttributesRequest(
            session as SessionConnector,
            location as SPFileFolderLocation,
            apiRequestHelper
        )
    }

    /**
     * Takes the plain Session without a cast, so it does not require a SessionConnector.
     */
    override fun getPolicy(session: Session): GetConnectorPolicyRequest {
        return GetConnectorPolicyRequest(session, apiRequestHelper)
    }

    override fun getConnectorSupport(session: Session): GetConnectorSupportRequest {
        return GetConnectorSupportRequest(session as SessionConnector, apiRequestHelper)
    }

    /**
     * The folder must be an SPFolder; getFolderById builds one itself when only an id is known.
     */
    override fun getFolder(session: Session, folder: Folder): GetConnectorFolderContentRequest {
        return GetConnectorFolderContentRequest(
            session as SessionConnector,
            folder as SPFolder,
            apiRequestHelper
        )
    }

    /**
     * Lists a folder known only by its id by building an SPFolder around it. The access point,
     * root folder id and url come from the connector session, and the virtual path is the
     * connector root path from VirtualPathHelper. For example, folderId 42 on a session with
     * accessPointId 7 yields a location of (42, 7, the session's rootFolderId, the connector root
     * path, an empty string, the session url).
     */
    override fun getFolderById(
        session: Session,
        folderId: Int
    ): GetConnectorFolderContentRequest {
        val connectorSession = session as SessionConnector
        val request = GetConnectorFolderContentRequest(
            connectorSession,
            SPFolder(
                SPFileFolderLocation(
                    folderId,
                    connectorSession.accessPointId,
                    connectorSession.rootFolderId,
                    VirtualPathHelper.getRootPath(VirtualPathHelper.PathType.ConnectorPath),
                    "",
                    connectorSession.url
                ),
                false,
                null,
                null,
                RanPermissionInfo(RanACL(null, null, "000")),
                SharePointFolderType.Default,
                false
            ),
            apiRequestHelper
        )
        // This is the only request in this factory whose priority is raised; the others keep
        // whatever their constructors set.
        request.priority = HttpRequest.RequestPriority.HIGH
        return request
    }

    override fun getAcl(session: Session): GetConnectorAccessPointACLRequest {
        return GetConnectorAccessPointACLRequest(
            session as SessionConnector,
            apiRequestHelper
        )
    }

    /**
     * Passes fileName and fileSize with the SPFolder target. uploadFile and uploadToLocation
     * handle the upload payload, and both require the UploadSource to be a ConnectorUpload.
     */
    override fun createFile(
        session: Session,
        folder: Folder,
        fileName: String,
        fileSize: Long
    ): InitiateCreateConnectorFileRequest {
        return InitiateCreateConnectorFileRequest(
            session as SessionConnector,
            folder as SPFolder,
            fileName,
            fileSize,
            apiRequestHelper
        )
    }

    override fun uploadToLocation(
        session: Session,
        location: FileFolderLocation,
        uploadContext: UploadSource
    ): GetCreateConnectorFileStatusRequest {
        return GetCreateConnectorFileStatusRequest(
            session as SessionConnector,
            location as SPFileFolderLocation,
            uploadContext as ConnectorUpload,
            apiRequestHelper
        )
    }

    override fun uploadFile(
        session: Session,
        folder: Folder,
        uploadContext: UploadSource
    ): CreateConnectorFileRequest {
        return CreateConnectorFileRequest(
            session as SessionConnector,
            folder as SPFolder,
            uploadContext as ConnectorUpload ,
            apiRequestHelper
        )
    }

    /**
     * The folder request is built from the connector session and the location alone.
     */
    override fun createConnectorFolder(
        session: Session,
        location: FileFolderLocation,
        id: Long
    ): CreateConnectorFolderRequest {
        return CreateConnectorFolderRequest(
            session as SessionConnector,
            location,
            apiRequestHelper
        )
    }

    /**
     * deleteRange, deleteRangeFlagged, deleteById, createRequest, updatePath, changePassword and
     * createStorageConnector each throw UnsupportedOperationException unconditionally and declare
     * Nothing. Callers must not send these operations to this factory.
     */
    override fun deleteRange(
        session: Session,
        fromId: Long,
        toId: Long,
        flag: Boolean
    ): Nothing {
        throw java.lang.UnsupportedOperationException()
    }

    override fun deleteRangeFlagged(
        session: Session,
        fromId: Long,
        toId: Long,
        flag: Boolean
    ): Nothing {
        throw java.lang.UnsupportedOperationException()
    }

    override fun deleteById(session: Session, id: Long): Nothing {
        throw java.lang.UnsupportedOperationException()
    }

    override fun createRequest(session: Session, includeRwo: Boolean): Nothing {
        throw java.lang.UnsupportedOperationException()
    }

    override fun updatePath(
        session: Session,
        fromId: Long,
        toId: Long,
        virtualPath: String
    ): Nothing {
        throw java.lang.UnsupportedOperationException()
    }

    override fun changePassword(
        session: Session,
        id: Long,
        oldPassword: String,
        newPassword: String,
        storageConnectorUrl: String
    ): Nothing {
        throw java.lang.UnsupportedOperationException()
    }

    override fun createStorageConnector(
        session: Session,
        id: Long,
        password: String,
        storageConnectorUrl: String
    ): Nothing {
        throw java.lang.UnsupportedOperationException()
    }

    /**
     * Closes a session opened through getSettings; like most methods here, it requires a
     * SessionConnector.
     */
    override fun deleteSession(session: Session): CloseSessionRequest {
        return CloseSessionRequest(session as SessionConnector, apiRequestHelper)
    }

    /**
     * This is not an override, so callers need a ConnectorRequestFactory reference to use it. It
     * takes a SessionConnector directly, so no cast can fail here.
     */
    fun getConnectorVersion(session: SessionConnector): GetConnectorVersionRequest {
        return GetConnectorVersionRequest(session, apiRequestHelper)
    }
}
