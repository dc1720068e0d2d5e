/*
 * Builds the app's root document and its children for a documents provider cursor. addDescription
 * writes the root row itself. addChildren walks the endpoints, skips those that are not usable and
 * marks the cursor when an endpoint is blocked by its open-in policy. It adds one row for each
 * stored access point of a Fenbeza endpoint, and one root-folder row for a connector endpoint.
 * Each child key stores its endpoint id, an id for the entry, the path separator as virtual path,
 * the path type and a metadata type tag.
 */
package com.fenbeza.android.provider.documents

import android.database.MatrixCursor.RowBuilder
import android.provider.DocumentsContract.Document
import com.fenbeza.android.R
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.endpoints.ConnectorEndpoint
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.provider.StatusCursor
import com.fenbeza.android.provider.documents.keys.RootDocumentKey
import com.fenbeza.android.provider.documents.keys.VfsDocumentKey
import com.fenbeza.android.provider.exception.DocumentAccessException
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager
import com.fenbeza.android.sync.filesystem.VirtualPathHelper
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.webapi.models.syncp.Policy

class DocumentsChildrenQuery(
    private val endpointManager: EndpointManager,
    private val filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
    private val virtualFileSystemManager: VirtualFileSystemManager,
    private val accessPointsDatabaseManager: AccessPointManager,
    private val policyManager: PolicyManager,
    documentInfo: RootDocumentKey,
    private val appName: String
) :
    BaseDocument<RootDocumentKey>(documentInfo) {
    /**
     * Writes a single directory row for the root, named after the app. With flags 0 none of the
     * DocumentsContract capability flags are set.
     */
    override fun addDescription(cursor: StatusCursor) {
        val row: RowBuilder =
            cursor.newRow()
        row.add(Document.COLUMN_DOCUMENT_ID, this.document.toKey())
        row.add(Document.COLUMN_DISPLAY_NAME, this.appName)
        row.add(Document.COLUMN_ICON, R.mipmap.ic_app) // populates image in file picker
        row.add(Document.COLUMN_FLAGS, 0)
        row.add(Document.COLUMN_MIME_TYPE, Document.MIME_TYPE_DIR)
    }

    @Throws(DocumentAccessException::class)
    override fun addChildren(cursor: StatusCursor, parentId: String?) {
        // Only endpoints that have a final id, are connected and have a logged-in session are
        // listed; the rest are passed over silently.
        for (endpoint: Endpoint in this.endpointManager.getEndpoints()) {
            if (!endpoint.isPendingId && endpoint.isConnected && endpoint.session.isLoggedIn
            ) {
                // An Enabled open-in policy sets the cursor's disabled-by-policy flag and skips
                // only this endpoint; later endpoints are still listed.
                if (policyManager.getOpenInPolicy(endpoint.info.name) === Policy.OpenInPolicy.Enabled) {
                    cursor.setDisabledByPolicy(true)
                    continue
                }
                // The separator for the endpoint's path type serves as the virtual path, marking
                // the top level of that endpoint.
                val virtualPath: String = VirtualPathHelper.getSeparator(endpoint.getPathType())
                if (endpoint.isFenbeza) {
                    addAccessPointDocuments(cursor, endpoint, virtualPath)
                } else if (endpoint.isConnector) {
                    addPanoramaDocument(cursor, endpoint, virtualPath)
                } else {
                    // An endpoint that is neither Fenbeza nor a connector aborts the listing.
                    // This exception is not a DocumentAccessException.
                    throw IllegalArgumentException("Unknown endpoint type: $endpoint")
                }
            }
        }
    }

    /**
     * Adds one row for each access point stored for the endpoint. An EndpointNotValidException
     * from the lookup is wrapped in a DocumentAccessException, so callers only see the declared
     * type.
     */
    @Throws(DocumentAccessException::class)
    private fun addAccessPointDocuments(
        cursor: StatusCursor,
        endpoint: Endpoint,
        virtualPath: String
    ) {
        val apiPointPath: String = ""
        try {
            for (accessPointWrapper: VfsAccessPoint in this.accessPointsDatabaseManager.getAccessPoints(
                endpoint.endpointId
            )) {
                // This tag separates access-point keys from the panorama_access_point keys built
                // for connectors.
                val metadata_type: String = "access_point"
                val key: VfsDocumentKey = VfsDocumentKey(
                    endpoint.endpointId,
                    accessPointWrapper.accessPointId,
                    virtualPath,
                    apiPointPath,
                    endpoint.getPathType(),
                    metadata_type
                )
                // The document object is built only to write its row and is not kept.
                AccessPointDocument(
                    this.filesFoldersDatabaseManager,
                    this.virtualFileSystemManager,
                    this.accessPointsDatabaseManager,
                    key
                ).addAccessPointRow(cursor, accessPointWrapper)
            }
        } catch (e: EndpointNotValidException) {
            throw DocumentAccessException(e)
        }
    }

    /**
     * Adds exactly one row for a connector endpoint, the description of its root folder.
     */
    @Throws(DocumentAccessException::class)
    private fun addPanoramaDocument(
        cursor: StatusCursor,
        endpoint: Endpoint,
        virtualPath: String
    ) {
        val apiPointPath: String = ""
        // A connector endpoint must be an ConnectorEndpoint, otherwise this throws. Its sync token
        // serves as the root virtual id in the key.
        val rootVirtualId: Long = (endpoint as ConnectorEndpoint).getSyncToken()
        val metadata_type: String = "panorama_access_point"
        val key: VfsDocumentKey = VfsDocumentKey(
            endpoint.getEndpointId(),
            rootVirtualId,
            virtualPath,
            apiPointPath,
            endpoint.getPathType(),
            metadata_type
        )
        // Only addDescription is called, so this adds the connector's folder row but none of its
        // contents.
        SharePointRootFolderQuery(
            this.endpointManager,
            this.filesFoldersDatabaseManager,
            this.virtualFileSystemManager,
            this.accessPointsDatabaseManager,
            key
        ).addDescription(cursor)
    }
}
