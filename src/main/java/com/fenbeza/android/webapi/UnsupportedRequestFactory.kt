/*
 * Offers one working request, the role list lookup, and throws UnsupportedOperationException from
 * every RequestFactory operation. Code holding it as a RequestFactory compiles against any
 * operation but fails only when the method runs; code holding this type sees the Nothing returns,
 * so the compiler treats statements after such a call as unreachable. The clock and helper are
 * used only by the role list request.
 */
package com.fenbeza.android.webapi

import com.fenbeza.android.endpoints.Session
import com.fenbeza.android.loading.download.ProgressReporter
import com.fenbeza.android.uploader.ran.UploadSource
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.SecureSettingsReader
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.FileFolderLocation
import com.fenbeza.android.webapi.models.Folder
import com.fenbeza.android.webapi.models.syncp.RolList
import com.fenbeza.android.webapi.requests.HttpGetRequest
import com.fenbeza.android.webapi.requests.global.RolListRequest

/**
 * Unlike the SharePoint factory, this carries no AutoFactory annotation, so it is built by calling
 * the constructor with all three arguments.
 */
class UnsupportedRequestFactory(
        systemSettings: SecureSettingsReader,
        private val clock: Clock,
        private val apiRequestHelper: ApiHelper
) : RequestFactory(systemSettings) {

    /**
     * Builds a fresh request on every call; login and connectorType may be null and are forwarded
     * as given, with no check here.
     */
    fun getRolRequest(session: Session, login: String?, connectorType: String?): HttpGetRequest<RolList> =
        RolListRequest(session, login, connectorType, clock, apiRequestHelper)

    /**
     * Nothing is a subtype of every type, so it satisfies the abstract HttpDeleteRequest<Boolean>
     * return while promising the call never returns normally.
     */
    override fun deleteSession(session: Session): Nothing = throw UnsupportedOperationException()

    /**
     * The exception carries no message, so a stack trace is the only clue to which operation was
     * called.
     */
    override fun deleteById(session: Session, locationId: Long): Nothing = throw UnsupportedOperationException()

    override fun deleteRange(session: Session, locationId: Long, parentId: Long, database: Boolean): Nothing =
        throw UnsupportedOperationException()

    override fun deleteLocation(session: Session, location: FileFolderLocation): Nothing =
        throw UnsupportedOperationException()

    override fun getFolderById(session: Session, id: Int): Nothing =
        throw UnsupportedOperationException()

    override fun getFileContent(session: Session, fileContext: ProgressReporter, fileLocation: FileFolderLocation): Nothing =
        throw UnsupportedOperationException()

    override fun uploadToLocation(session: Session, location: FileFolderLocation, uploadContext: UploadSource): Nothing =
        throw UnsupportedOperationException()

    override fun getFolder(session: Session, folder: Folder): Nothing =
        throw UnsupportedOperationException()

    override fun updatePath(session: Session, from: Long, to: Long, virtualPath: String): Nothing =
        throw UnsupportedOperationException()

    /**
     * No request is built and the password arguments are not touched before the throw.
     */
    override fun createStorageConnector(session: Session, id: Long, password: String, storageConnectorUrl: String): Nothing =
        throw UnsupportedOperationException()

    override fun changePassword(
        session: Session,
        id: Long,
        oldPassword: String,
        newPassword: String,
        storageConnectorUrl: String
    ): Nothing = throw UnsupportedOperationException()

    /**
     * Throws before anything reads the location or the version number.
     */
    override fun createConnectorFolder(session: Session, location: FileFolderLocation, databaseVersion: Long): Nothing =
        throw UnsupportedOperationException()

    override fun checkOut(session: Session, folderLocation: FileFolderLocation, fileName: String): Nothing =
        throw UnsupportedOperationException()

    override fun checkIn(session: Session, location: FileFolderLocation, fileName: String, comment: String): Nothing =
        throw UnsupportedOperationException()

    override fun createFile(session: Session, folder: Folder, fileName: String, fileLength: Long): Nothing =
        throw UnsupportedOperationException()

    override fun uploadFile(session: Session, folder: Folder, uploadContext: UploadSource): Nothing =
        throw UnsupportedOperationException()

    /**
     * createRequest fails the same way regardless of includeRwo.
     */
    override fun createRequest(session: Session, includeRwo: Boolean): Nothing = throw UnsupportedOperationException()

    override fun deleteRangeFlagged(session: Session, locationId: Long, parentId: Long, database: Boolean): Nothing =
        throw UnsupportedOperationException()

    override fun deleteFolder(session: Session, location: FileFolderLocation): Nothing = throw UnsupportedOperationException()

    override fun getAcl(session: Session): Nothing = throw UnsupportedOperationException()

    override fun discardCheckOut(session: Session, location: FileFolderLocation, fileName: String): Nothing =
        throw UnsupportedOperationException()

    override fun getPolicy(session: Session): Nothing = throw UnsupportedOperationException()

    override fun getFileAttributes(session: Session, location: FileFolderLocation): Nothing =
        throw UnsupportedOperationException()

    override fun renameFile(session: Session, location: FileFolderLocation, newName: String): Nothing =
        throw UnsupportedOperationException()

    override fun getSettings(session: Session): Nothing = throw UnsupportedOperationException()

    override fun renameFolder(session: Session, location: FileFolderLocation, newName: String): Nothing =
        throw UnsupportedOperationException()

    /**
     * Also covers the support query, so even checking connector support fails on this factory
     * instead of answering it.
     */
    override fun getConnectorSupport(session: Session): Nothing =
        throw UnsupportedOperationException()
}
