/*
 * Declares one method per server operation, each returning a request object typed by its parsed
 * result, for subclasses to implement per backend. The only shared state is the settings reader,
 * which backs the protected device id. Subclasses may narrow return types, as the SharePoint
 * factory does, or throw for operations they lack, as the unsupported factory does.
 */
package com.fenbeza.android.webapi

import com.fenbeza.android.auth.sva.NetworkStorageTokenTTL
import com.fenbeza.android.endpoints.Session
import com.fenbeza.android.loading.download.ProgressReporter
import com.fenbeza.android.uploader.ran.UploadSource
import com.fenbeza.android.utils.SecureSettingsReader
import com.fenbeza.android.webapi.models.FileFolderLocation
import com.fenbeza.android.webapi.models.Folder
import com.fenbeza.android.webapi.models.SessionBase
import com.fenbeza.android.webapi.models.connector.ConnectorKey
import com.fenbeza.android.webapi.models.connector.ConnectorSupportInfo
import com.fenbeza.android.webapi.models.ran.RanACL
import com.fenbeza.android.webapi.models.ran.sharepoint.OnlineCheckoutState
import com.fenbeza.android.webapi.models.syncp.Policy
import com.fenbeza.android.webapi.requests.HttpDeleteRequest
import com.fenbeza.android.webapi.requests.HttpGetRequest
import com.fenbeza.android.webapi.requests.HttpPostRequest
import com.fenbeza.android.webapi.requests.HttpPutRequest
import com.fenbeza.android.webapi.requests.HttpRequest

/**
 * The reader is private, so subclasses reach it only through the androidId getter.
 */
abstract class RequestFactory(private val systemSettings: SecureSettingsReader
) {

    /**
     * Looked up on every access under the key android_id rather than cached, so a changed setting
     * is seen on the next read; null passes through unchanged.
     */
    protected val androidId: String?
        get() = systemSettings.getSecureString("android_id")

    abstract fun deleteSession(session: Session): HttpDeleteRequest<Boolean>

    abstract fun deleteById(session: Session, locationId: Long): HttpDeleteRequest<Boolean>

    /**
     * Same parameters and result type as deleteRangeFlagged; the two are separate operations that
     * an implementation may build differently.
     */
    abstract fun deleteRange(session: Session, locationId: Long, parentId: Long, database: Boolean): HttpDeleteRequest<Boolean>

    abstract fun deleteLocation(session: Session, location: FileFolderLocation): HttpDeleteRequest<Boolean>

    abstract fun getFolderById(session: Session, id: Int): HttpGetRequest<Folder>

    /**
     * Yields a Boolean rather than file data; the ProgressReporter is handed to the request
     * alongside the location.
     */
    abstract fun getFileContent(session: Session, fileContext: ProgressReporter, fileLocation: FileFolderLocation): HttpGetRequest<Boolean>

    abstract fun uploadToLocation(session: Session, location: FileFolderLocation, uploadContext: UploadSource): HttpGetRequest<Boolean>

    abstract fun getFolder(session: Session, folder: Folder): HttpGetRequest<Folder>

    abstract fun updatePath(session: Session, from: Long, to: Long, virtualPath: String): HttpPutRequest<Boolean>

    /**
     * Both this and changePassword produce a NetworkStorageTokenTTL, so callers handle the token
     * from either path the same way.
     */
    abstract fun createStorageConnector(session: Session, id: Long, password: String, storageConnectorUrl: String): HttpPostRequest<NetworkStorageTokenTTL>

    abstract fun changePassword(session: Session, id: Long, oldPassword: String, newPassword: String, storageConnectorUrl: String):
            HttpPostRequest<NetworkStorageTokenTTL>

    abstract fun createConnectorFolder(session: Session, location: FileFolderLocation, databaseVersion: Long): HttpPostRequest<Boolean>

    abstract fun checkOut(session: Session, folderLocation: FileFolderLocation, fileName: String): HttpPostRequest<Boolean>

    abstract fun checkIn(session: Session, location: FileFolderLocation, fileName: String, comment: String): HttpPostRequest<Boolean>

    abstract fun createFile(session: Session, folder: Folder, fileName: String, fileLength: Long): HttpPostRequest<ConnectorKey>

    /**
     * Unlike the rest, the result type is wildcarded, so callers cannot rely on the parsed value's
     * type unless they hold a concrete factory.
     */
    abstract fun uploadFile(session: Session, folder: Folder, uploadContext: UploadSource): HttpRequest<*>

    abstract fun createRequest(session: Session, includeRwo: Boolean): HttpRequest<Boolean>

    abstract fun deleteRangeFlagged(session: Session, locationId: Long, parentId: Long, database: Boolean): HttpDeleteRequest<Boolean>

    abstract fun deleteFolder(session: Session, location: FileFolderLocation): HttpDeleteRequest<Boolean>

    abstract fun getAcl(session: Session): HttpGetRequest<RanACL>

    abstract fun discardCheckOut(session: Session, location: FileFolderLocation, fileName: String): HttpPostRequest<Boolean>

    abstract fun getPolicy(session: Session): HttpGetRequest<Policy>

    abstract fun getFileAttributes(session: Session, location: FileFolderLocation): HttpGetRequest<OnlineCheckoutState>

    abstract fun renameFile(session: Session, location: FileFolderLocation, newName: String): HttpRequest<Boolean>

    /**
     * getSettings, renameFile and renameFolder return the general HttpRequest type instead of a
     * verb-specific subclass, leaving the HTTP method to implementations.
     */
    abstract fun getSettings(session: Session): HttpRequest<SessionBase>

    abstract fun renameFolder(session: Session, location: FileFolderLocation, newName: String): HttpRequest<Boolean>

    abstract fun getConnectorSupport(session: Session): HttpGetRequest<ConnectorSupportInfo>
}
