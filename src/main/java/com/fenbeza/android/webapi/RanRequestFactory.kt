/*
 * Base for Ran request factories. It fixes how sessions are obtained and closed and rejects the
 * policy, connector-support, folder-by-id, file creation, upload status, storage-connector,
 * range-delete, path and password operations. getSettings wraps the SessionConnector and the
 * androidId from RequestFactory in a token request, and deleteSession builds the matching delete
 * request from any Session. Members of RequestFactory not overridden here are left to subclasses.
 */
package com.fenbeza.android.webapi

import com.fenbeza.android.endpoints.Session
import com.fenbeza.android.endpoints.SessionConnector
import com.fenbeza.android.uploader.ran.UploadSource
import com.fenbeza.android.utils.SecureSettingsReader
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.FileFolderLocation
import com.fenbeza.android.webapi.models.Folder
import com.fenbeza.android.webapi.models.SessionBase
import com.fenbeza.android.webapi.requests.HttpRequest
import com.fenbeza.android.webapi.requests.auth.ran.DeleteRanSessionRequest
import com.fenbeza.android.webapi.requests.auth.ran.GetRanSessionTokenRequest

/**
 * Subclasses must supply the RequestFactory members not implemented here; apiRequestHelper is
 * private, and only the two session requests below use it.
 */
abstract class RanRequestFactory(
    systemSettings: SecureSettingsReader,
    private val apiRequestHelper: ApiHelper,

    ) : RequestFactory(systemSettings) {
    /**
     * Although it takes a Session, a non-SessionConnector throws ClassCastException. The unchecked
     * cast to HttpRequest<SessionBase> relies on GetRanSessionTokenRequest yielding a SessionBase.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getSettings(session: Session): HttpRequest<SessionBase> {
        return GetRanSessionTokenRequest(
            session as SessionConnector, androidId,
            apiRequestHelper
        ) as HttpRequest<SessionBase>
    }

    /**
     * There is no cast, so any Session type can be passed to the delete request.
     */
    override fun deleteSession(session: Session): DeleteRanSessionRequest {
        return DeleteRanSessionRequest(session, apiRequestHelper)
    }

    /**
     * Each override from here to changePassword throws UnsupportedOperationException before doing
     * anything, and its Nothing return type marks code after the call as unreachable. Subclasses
     * can still override these open members.
     */
    override fun getPolicy(session: Session): Nothing {
        throw UnsupportedOperationException()
    }

    override fun getConnectorSupport(session: Session): Nothing {
        throw UnsupportedOperationException()
    }

    override fun getFolderById(session: Session, folderId: Int): Nothing {
        throw UnsupportedOperationException()
    }

    override fun createFile(
        session: Session,
        folder: Folder,
        fileName: String,
        fileSize: Long
    ): Nothing {
        throw UnsupportedOperationException()
    }

    override fun uploadToLocation(
        session: Session,
        location: FileFolderLocation,
        uploadContext: UploadSource
    ): Nothing {
        throw UnsupportedOperationException()
    }

    override fun createStorageConnector(
        session: Session,
        id: Long,
        password: String,
        storageConnectorUrl: String
    ): Nothing {
        throw UnsupportedOperationException()
    }

    override fun deleteRange(
        session: Session,
        fromId: Long,
        toId: Long,
        flag: Boolean
    ): Nothing {
        throw UnsupportedOperationException()
    }

    override fun deleteRangeFlagged(
        session: Session,
        fromId: Long,
        toId: Long,
        flag: Boolean
    ): Nothing {
        throw UnsupportedOperationException()
    }

    override fun deleteById(session: Session, id: Long): Nothing {
        throw UnsupportedOperationException()
    }

    override fun createRequest(session: Session, includeRwo: Boolean): Nothing {
        throw UnsupportedOperationException()
    }

    override fun updatePath(
        session: Session,
        fromId: Long,
        toId: Long,
        virtualPath: String
    ): Nothing {
        throw UnsupportedOperationException()
    }

    override fun changePassword(
        session: Session,
        id: Long,
        oldPassword: String,
        newPassword: String,
        storageConnectorUrl: String
    ): Nothing {
        throw UnsupportedOperationException()
    }
}
