/*
 * Builds SharePoint request objects for the operations it overrides, passing each one the injected
 * ApiHelper. Callers must hand in SharePoint-specific models and, for most methods, a
 * SessionConnector: arguments are downcast with as, so any other type throws ClassCastException
 * before a request is built. Return types are narrowed to the concrete request classes, so callers
 * holding this type get them without casting. Operations not overridden here come from
 * RanRequestFactory.
 */
package com.fenbeza.android.webapi

import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.endpoints.Session
import com.fenbeza.android.endpoints.SessionConnector
import com.fenbeza.android.loading.download.ProgressReporter
import com.fenbeza.android.sync.filesystem.VirtualPathHelper
import com.fenbeza.android.uploader.ran.UploadSource
import com.fenbeza.android.utils.SecureSettingsReader
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.FileFolderLocation
import com.fenbeza.android.webapi.models.Folder
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFolder
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType
import com.fenbeza.android.webapi.requests.HttpGetRequest
import com.fenbeza.android.webapi.requests.files.connector.CreateConnectorFolderRequest
import com.fenbeza.android.webapi.requests.files.ran.sharepoint.CheckInSPFileRequest
import com.fenbeza.android.webapi.requests.files.ran.sharepoint.CheckOutSPFileRequest
import com.fenbeza.android.webapi.requests.files.ran.sharepoint.CreateSPFileRequest
import com.fenbeza.android.webapi.requests.files.ran.sharepoint.DeleteSPFileRequest
import com.fenbeza.android.webapi.requests.files.ran.sharepoint.DeleteSPFolderRequest
import com.fenbeza.android.webapi.requests.files.ran.sharepoint.DiscardCheckOutSPFileRequest
import com.fenbeza.android.webapi.requests.files.ran.sharepoint.GetSPACLRequest
import com.fenbeza.android.webapi.requests.files.ran.sharepoint.GetSPFileAttributesRequest
import com.fenbeza.android.webapi.requests.files.ran.sharepoint.GetSPFileContentRequest
import com.fenbeza.android.webapi.requests.files.ran.sharepoint.GetSPFolderContentRequest
import com.fenbeza.android.webapi.requests.files.ran.sharepoint.RenameSPFileRequest
import com.fenbeza.android.webapi.requests.files.ran.sharepoint.RenameSPFolderRequest

/**
 * AutoFactory generates a factory class for this type; both parameters are marked Provided and
 * supplied by injection, so callers of the generated factory pass neither of them.
 */
@AutoFactory
class SharePointRequestFactory(
        @Provided systemSettings: SecureSettingsReader,
        @Provided apiRequestHelper: ApiHelper) : RanRequestFactory(systemSettings, apiRequestHelper) {
    /**
     * Kept as its own field so every override can pass the same helper to the requests it builds.
     */
    private val apiRequestHelper: ApiHelper = apiRequestHelper

    override fun renameFolder(session: Session, location: FileFolderLocation, newName: String): RenameSPFolderRequest {
        // The virtual path and current name come from the base location, the site URL only after
        // the cast to SPFileFolderLocation.
        return RenameSPFolderRequest(session as SessionConnector, location.virtualPath, location.name, newName, (location as SPFileFolderLocation).siteUrl, apiRequestHelper)
    }

    override fun getFileAttributes(session: Session, location: FileFolderLocation): GetSPFileAttributesRequest {
        // Session is not cast here, so any Session is accepted, but the location must be
        // SharePoint-specific.
        return GetSPFileAttributesRequest(session, location as SPFileFolderLocation, apiRequestHelper)
    }

    override fun discardCheckOut(session: Session, location: FileFolderLocation, fileName: String): DiscardCheckOutSPFileRequest {
        return DiscardCheckOutSPFileRequest(session, location, fileName, apiRequestHelper)
    }

    override fun renameFile(session: Session, location: FileFolderLocation, newName: String): RenameSPFileRequest {
        return RenameSPFileRequest(session as SessionConnector, location.virtualPath, location.name, newName, (location as SPFileFolderLocation).siteUrl, apiRequestHelper)
    }

    override fun getAcl(session: Session): GetSPACLRequest {
        // ACLs are always requested for the connector root path, treated as a SubSite, with the
        // session's own URL as the site.
        return GetSPACLRequest(session as SessionConnector, VirtualPathHelper.getRootPath(VirtualPathHelper.PathType.ConnectorPath), SharePointFolderType.SubSite, session.url, apiRequestHelper)
    }

    override fun checkOut(session: Session, folderLocation: FileFolderLocation, fileName: String): CheckOutSPFileRequest {
        // Neither argument is cast; checkIn and discardCheckOut likewise accept any Session and
        // location.
        return CheckOutSPFileRequest(session, folderLocation, fileName, apiRequestHelper)
    }

    override fun checkIn(session: Session, location: FileFolderLocation, fileName: String, comment: String): CheckInSPFileRequest {
        return CheckInSPFileRequest(session, location, fileName, comment, apiRequestHelper)
    }

    override fun getFileContent(session: Session, fileContext: ProgressReporter, fileLocation: FileFolderLocation): HttpGetRequest<Boolean> {
        val spFileLocation = fileLocation as SPFileFolderLocation
        // Unpacks the location into access point, virtual path, name and site URL, so the request
        // never sees the location object.
        return GetSPFileContentRequest(session as SessionConnector, fileContext, spFileLocation.accessPointName, spFileLocation.virtualPath, spFileLocation.getName(), spFileLocation.siteUrl, apiRequestHelper)
    }

    override fun deleteFolder(session: Session, location: FileFolderLocation): DeleteSPFolderRequest {
        // The constant true is passed for every folder deletion; callers cannot choose it.
        return DeleteSPFolderRequest(session as SessionConnector, location, true, apiRequestHelper)
    }

    override fun getFolder(session: Session, folder: Folder): GetSPFolderContentRequest {
        return GetSPFolderContentRequest(session as SessionConnector, folder as SPFolder, apiRequestHelper)
    }

    override fun uploadFile(session: Session, folder: Folder, uploadContext: UploadSource): CreateSPFileRequest {
        // The whole UploadSource goes to the request together with the target folder.
        return CreateSPFileRequest(session as SessionConnector, folder as SPFolder, uploadContext, apiRequestHelper)
    }

    override fun createConnectorFolder(session: Session, location: FileFolderLocation, cookieExpiresIn: Long): CreateConnectorFolderRequest {
        return CreateConnectorFolderRequest(session as SessionConnector, location, apiRequestHelper)
    }

    override fun deleteLocation(session: Session, location: FileFolderLocation): DeleteSPFileRequest {
        // Files are deleted through the location only; unlike deleteFolder, there is no extra
        // flag.
        return DeleteSPFileRequest(session as SessionConnector, location, apiRequestHelper)
    }
}
