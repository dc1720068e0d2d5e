/*
 * Maps a document id string to a typed key and to the document object that answers queries for it.
 * The id's first part chooses the type, and both methods switch on the same set of type strings.
 * createDocument parses the key first and then builds the matching document with the shared
 * managers; the Context is used only to read the application name for the root document.
 */
package com.fenbeza.android.provider.documents;

import android.content.Context;

import com.fenbeza.android.R;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.provider.documents.keys.AbstractDocumentKey;
import com.fenbeza.android.provider.documents.keys.CreatedFileKey;
import com.fenbeza.android.provider.documents.keys.RootDocumentKey;
import com.fenbeza.android.provider.documents.keys.VfsDocumentKey;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;

public class DocumentFactory {

    private final EndpointManager endpointManager;
    private final FilesFoldersDatabaseManager fileSystem;
    private final VirtualFileSystemManager fileSystemManager;
    private final AccessPointManager accessPointManager;
    private final PolicyManager policy;

    public DocumentFactory(EndpointManager endpointManager,
            FilesFoldersDatabaseManager filesFoldersDatabaseManager,
                           VirtualFileSystemManager virtualFileSystemManager,
                           AccessPointManager accessPointManager,
            PolicyManager policyManager) {
        this.endpointManager = endpointManager;
        this.fileSystem = filesFoldersDatabaseManager;
        this.fileSystemManager = virtualFileSystemManager;
        this.accessPointManager = accessPointManager;
        this.policy = policyManager;
    }

    /**
     * parseDocument runs before the switch, so an unknown type is already rejected there with an
     * IllegalArgumentException. "file" and "created_file" both produce a FileDocument, and only
     * the key class differs.
     */
    public BaseDocument createDocument(String key, Context context) {
        String type = AbstractDocumentKey.firstPart(key);
        AbstractDocumentKey location = parseDocument(key);
        switch (type) {
            case "root":
                return new DocumentsChildrenQuery(endpointManager, fileSystem, fileSystemManager, accessPointManager, policy, (RootDocumentKey) location, context.getString(R.string.app_name));
            case "access_point":
                return new AccessPointDocument(fileSystem, fileSystemManager, accessPointManager, (VfsDocumentKey) location);
            case "panorama_access_point":
                return new SharePointRootFolderQuery(endpointManager, fileSystem, fileSystemManager, accessPointManager, (VfsDocumentKey) location);
            case "folder":
                return new FolderChildrenQuery(fileSystem, fileSystemManager, (VfsDocumentKey) location);
            case "file":
            case "created_file":
                return new FileDocument(fileSystem, (VfsDocumentKey) location);
            default:
                throw new IllegalArgumentException("Unknown type: " + type);
        }
    }

    /**
     * The result is an unchecked cast to T, so a caller that expects the wrong key class gets a
     * ClassCastException where the result is assigned, not inside this method.
     */
    public <T extends AbstractDocumentKey> T parseDocument(String key) {
        String type = AbstractDocumentKey.firstPart(key);
        String[] parts = AbstractDocumentKey.splitParts(key);
        switch (type) {
            case "root":
                // The root key is built without the split parts.
                return (T) new RootDocumentKey();
            case "access_point":
                return (T) new VfsDocumentKey(parts, "access_point");
            case "panorama_access_point":
                return (T) new VfsDocumentKey(parts, "panorama_access_point");
            case "folder":
                return (T) new VfsDocumentKey(parts, "folder");
            case "file":
                return (T) new VfsDocumentKey(parts, "file");
            case "created_file":
                return (T) new CreatedFileKey(parts);
            default:
                throw new IllegalArgumentException("Unknown type: " + type);
        }
    }

}
