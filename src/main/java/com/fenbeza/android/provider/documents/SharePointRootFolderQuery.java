/*
 * Adjusts the directory row that AccessPointDocument writes for a SharePoint access point. Only
 * root rows are changed. The item stored with an empty name under the key's virtual path is looked
 * up, and if it is a SharePoint folder, a subsite type makes the row read-only. When that folder
 * is also the root of the connector path, the display name becomes the endpoint's URL. Non-root
 * rows, and roots that are not SharePoint folders, pass to the parent unchanged.
 */
package com.fenbeza.android.provider.documents;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.provider.StatusCursor;
import com.fenbeza.android.provider.documents.keys.VfsDocumentKey;
import com.fenbeza.android.provider.exception.DocumentAccessException;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFolder;
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType;

/**
 * Access point document for SharePoint. Shows the root folder under the endpoint's url
 * and marks subsites as not writable.
 */
public class SharePointRootFolderQuery extends AccessPointDocument {
    /**
     * Used only to find the endpoint whose URL names the root row.
     */
    private final EndpointManager endpointManager;

    public SharePointRootFolderQuery(EndpointManager endpointManager, FilesFoldersDatabaseManager fileSystem,
                                     VirtualFileSystemManager vfsManager, AccessPointManager accessPointManager,
                                     VfsDocumentKey toQuery) {
        super(fileSystem, vfsManager, accessPointManager, toQuery);
        this.endpointManager = endpointManager;
    }

    @Override
    public void addDirectoryRow(StatusCursor result, String name, boolean isRoot, boolean isWritable) throws DocumentAccessException {
        try {
            // The lookup uses an empty name, so it finds the item stored as the root under this
            // virtual path.
            if (isRoot) {// Supposed real root name is ""
                VfsRealItem folder = fileSystem.findItemByName(
                        getDocument().getEndpointId(), getDocument().getAccessPointId(), getDocument().getVirtualPath(), "");
                // If root folder is SP folder
                if (folder instanceof SPFolder) {
                    SPFolder spFolder = (SPFolder) folder;
                    // Subsites are not writable
                    isWritable &= spFolder.getFolderType() != SharePointFolderType.SubSite;
                    // Example: a root folder at the connector root of an endpoint is shown with
                    // that endpoint's URL instead of the name passed in.
                    if (VirtualPathHelper.isRootFolder(getDocument().getVirtualPath(), folder.getName(), VirtualPathHelper.PathType.ConnectorPath)) {
                        name = endpointManager.getEndpointById(getDocument().getEndpointId()).getUrl();
                    }
                }
            }
            super.addDirectoryRow(result, name, isRoot, isWritable);
        } catch (EndpointNotValidException e) {
            // An invalid endpoint in either lookup is reported as DocumentAccessException, and no
            // row is added.
            throw new DocumentAccessException(e);
        }
    }
}
