/*
 * Presents one access point as a directory document. addDescription looks up the access point for
 * the key and turns its type, storage-authentication setting, read permission and read-only state
 * into whether a row is shown and whether creating inside it is allowed. Listing children is
 * delegated to FolderChildrenQuery with the same key, so an access point lists its contents the
 * same way a folder does.
 */
package com.fenbeza.android.provider.documents;

import android.provider.DocumentsContract;

import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.provider.StatusCursor;
import com.fenbeza.android.provider.documents.keys.VfsDocumentKey;
import com.fenbeza.android.provider.exception.DocumentAccessException;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.ran.VfsRanAccessPoint;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPAccessPoint;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint;
import com.fenbeza.android.utils.AccessPermission;

public class AccessPointDocument extends BaseDocument<VfsDocumentKey> {

    protected final FilesFoldersDatabaseManager fileSystem;
    private final VirtualFileSystemManager fileSystemManager;
    private final AccessPointManager accessPointManager;

    public AccessPointDocument(FilesFoldersDatabaseManager filesFoldersManager,
                               VirtualFileSystemManager fileSystemManager,
                               AccessPointManager accessPointManager,
                               VfsDocumentKey location) {
        super(location);
        this.fileSystem = filesFoldersManager;
        this.fileSystemManager = fileSystemManager;
        this.accessPointManager = accessPointManager;
    }

    /**
     * When showRow is false no row is added, so the description cursor stays empty for that access
     * point. The document id is always this document's own key, whatever name is passed.
     */
    public void addDirectoryRow(StatusCursor result, String name, boolean showRow, boolean showAdd)
            throws DocumentAccessException {
        if (showRow) {
            result.newRow()
                    .add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, getDocument().toKey())
                    .add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, name)
                    .add(DocumentsContract.Document.COLUMN_MIME_TYPE, DocumentsContract.Document.MIME_TYPE_DIR)
                    .add(DocumentsContract.Document.COLUMN_FLAGS, showAdd ? DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE : 0);
        }
    }

    /**
     * Examples: a Fenbeza access point with storage authentication enabled is hidden; a SharePoint
     * access point lacking Read permission is hidden; a read-only Fenbeza access point without
     * storage authentication is shown with flags 0.
     */
    public void addAccessPointRow(StatusCursor result, VfsAccessPoint accessPoint)
            throws DocumentAccessException {
        // Fenbeza access points with storage authentication enabled are hidden. Every other
        // type starts out visible.
        boolean isVisibleAP = !(accessPoint instanceof VfsFenbezaAccessPoint)
                || !((VfsFenbezaAccessPoint) accessPoint).isStorageAuthenticationEnable();

        // For these two types visibility also requires Read permission; other types are not
        // checked for it.
        boolean isViewOnly = (accessPoint instanceof VfsRanAccessPoint)
                || (accessPoint instanceof VfsSPAccessPoint);
        if (isViewOnly) {
            isVisibleAP = isVisibleAP && accessPoint.getAccessPoint().getPermission().hasPermission(AccessPermission.Read);
        }
        addDirectoryRow(result, accessPoint.getAccessPoint().getName(), isVisibleAP, !accessPoint.isReadOnly());
    }

    @Override
    protected void addDescription(StatusCursor result) throws DocumentAccessException {
        try {
            // RuntimeExceptions from this lookup are turned into DocumentAccessException by
            // BaseDocument.getDescription.
            VfsAccessPoint accessPoint = accessPointManager.getAccessPointOrThrow(getDocument().getEndpointId(), getDocument().getAccessPointId());
            addAccessPointRow(result, accessPoint);
        } catch (EndpointNotValidException e) {
            throw new DocumentAccessException(e);
        }
    }

    @Override
    protected void addChildren(StatusCursor result, String parent) throws DocumentAccessException {
        FolderChildrenQuery folder = new FolderChildrenQuery(fileSystem, fileSystemManager, getDocument());
        folder.addChildren(result, parent);
    }
}
