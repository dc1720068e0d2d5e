/*
 * Answers document-provider queries for one folder identified by a VfsDocumentKey: addDescription
 * writes a single directory row for the folder itself, and addChildren writes one row per
 * non-deleted child folder and file. Both look the folder up in the local files-and-folders
 * database by endpoint id, access point id, virtual path and name. When the folder's content is
 * not yet known, a server refresh is handed to ContentLoader, and then the child lists are re-read
 * from the database. Child folder rows reuse addDirectoryRow through a new FolderChildrenQuery,
 * and file rows come from FileDocument.addFileRow.
 */
package com.fenbeza.android.provider.documents;

import android.provider.DocumentsContract;

import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.provider.ContentLoader;
import com.fenbeza.android.provider.StatusCursor;
import com.fenbeza.android.provider.documents.keys.VfsDocumentKey;
import com.fenbeza.android.provider.exception.ContentLoaderException;
import com.fenbeza.android.provider.exception.DocumentAccessException;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFolder;
import com.fenbeza.android.webapi.models.Folder;
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;

/**
 * Internally represents folder with its children
 */
public class FolderChildrenQuery extends BaseDocument<VfsDocumentKey> {
    /**
     * Local database used for every folder lookup; it is also passed on to the queries built for
     * each child.
     */
    private final FilesFoldersDatabaseManager fileSystem;
    /**
     * Used to refresh the folder from the server when its content is unknown; it is also handed to
     * child folder queries.
     */
    private final VirtualFileSystemManager vfsManager;

    public FolderChildrenQuery(FilesFoldersDatabaseManager fileSystem, VirtualFileSystemManager vfsManager, VfsDocumentKey toQuery) {
        super(toQuery);
        this.fileSystem = fileSystem;
        this.vfsManager = vfsManager;
    }

    /**
     * The create flag depends only on whether the stored item is read-only. An invalid endpoint is
     * reported as DocumentAccessException, and then no row is added.
     */
    @Override
    protected void addDescription(StatusCursor result) throws DocumentAccessException {
        boolean supportsCreate;
        try {
            VfsRealItem folder = fileSystem.findItemByName(getDocument().getEndpointId(),
                    getDocument().getAccessPointId(), getDocument().getVirtualPath(), getDocument().getName());
            supportsCreate = !folder.isReadOnly();
        } catch (EndpointNotValidException e) {
            throw new DocumentAccessException(e);
        }
        addDirectoryRow(result, supportsCreate);
    }

    /**
     * Writes the directory columns: the key string as document id, the key's name, the directory
     * MIME type, and FLAG_DIR_SUPPORTS_CREATE only when supportsCreate is true (otherwise 0). It
     * does no lookup, so it can run on a throwaway query for a child folder.
     */
    private void addDirectoryRow(StatusCursor result, boolean supportsCreate) {
        result.newRow()
                .add(DocumentsContract.Document.COLUMN_DOCUMENT_ID, getDocument().toKey())
                .add(DocumentsContract.Document.COLUMN_DISPLAY_NAME, getDocument().getName())
                .add(DocumentsContract.Document.COLUMN_MIME_TYPE, DocumentsContract.Document.MIME_TYPE_DIR)
                .add(DocumentsContract.Document.COLUMN_FLAGS, supportsCreate ? DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE : 0);
    }

    /**
     * The query string is not used. Every non-deleted child is listed, with folders before files.
     */
    @Override
    protected void addChildren(final StatusCursor result, String query) throws DocumentAccessException {
        VfsRealItem folder;
        try {
            folder = fileSystem.findItemByName(getDocument().getEndpointId(), getDocument().getAccessPointId(),
                    getDocument().getVirtualPath(), getDocument().getName());
            // load the folder content if it is not known yet
            if (!folder.isContentKnown()) {
                final VfsRealItem finalFolder = folder;
                // The refresh goes through ContentLoader with this query's children URI and the
                // result cursor. Checked errors from the server call are wrapped in
                // ContentLoaderException, and the cast assumes the stored item is a Folder model.
                ContentLoader.getInstance().load(childrenUri(), result, () -> {
                    try {
                        vfsManager.refreshFolder(getDocument().getEndpointId(), (Folder) finalFolder);
                    } catch (ConnectException | HttpResponseException | EndpointNotValidException e) {
                        throw new ContentLoaderException(e);
                    }
                });
            }
            // Re-reads the child lists from the database, so the loops below work only on the
            // stored children.
            folder.updateContentFromDb(getDocument().getEndpointId());
            for (VfsRealItem f : folder.getVfsFolders()) {
                // Items marked deleted are skipped and produce no row.
                if (!f.isDeleted()) {
                    // Creating inside SharePoint subsites is not offered
                    boolean isMobileSubSite = f instanceof VfsSPFolder &&
                            SharePointFolderType.SubSite == ((VfsSPFolder) f).getFolderType();
                    // A child folder key takes the endpoint id and path type from this folder's
                    // key and the rest from the child item. For example, a child named "b" at
                    // virtual path "/a" becomes a "folder" key with those values.
                    VfsDocumentKey key = new VfsDocumentKey(
                            getDocument().getEndpointId(),
                            f.getAccessPointId(),
                            f.getVirtualPath(),
                            f.getName(),
                            getDocument().getPathType(), "folder");
                    // Creating inside a child folder is offered only when it is not read-only and
                    // is not a SharePoint subsite.
                    new FolderChildrenQuery(fileSystem, vfsManager, key).addDirectoryRow(result, !f.isReadOnly() && !isMobileSubSite);
                }
            }
            for (VfsRealItem f : folder.getVfsFiles()) {
                if (!f.isDeleted()) {
                    // File keys take their endpoint id from the file item itself and get the type
                    // "file".
                    VfsDocumentKey key = new VfsDocumentKey(
                            f.getEndpointId(),
                            f.getAccessPointId(),
                            f.getVirtualPath(),
                            f.getName(),
                            getDocument().getPathType(), "file");
                    new FileDocument(fileSystem, key).addFileRow(result, f);
                }
            }
        } catch (EndpointNotValidException e) {
            // An invalid endpoint during any lookup is reported as DocumentAccessException.
            throw new DocumentAccessException(e);
        }
    }
}
