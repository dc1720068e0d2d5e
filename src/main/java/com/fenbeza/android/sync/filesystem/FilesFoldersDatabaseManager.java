/*
 * Exposes the per-endpoint VFS database through calls keyed by endpoint id: each method resolves
 * the endpoint's VfsDatabaseRepository through getDao and forwards to it, and several wrap more
 * than one repository call in a single SQLite transaction. Local files and folders under an access
 * point's mapping become rows by locating the access point, cutting the mapping off the absolute
 * path and normalizing the rest into a virtual path. AccessPointManager supplies access point
 * lookups and cache invalidation, and VfsStorageManager supplies the child keys used to pick items
 * to synchronize or remove.
 */
package com.fenbeza.android.sync.filesystem;

import android.database.sqlite.SQLiteDatabase;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.VfsSyncItem;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint;
import com.fenbeza.android.utils.UploadDestination;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.Folder;
import com.fenbeza.android.webapi.models.syncp.FileSearchResult;
import com.fenbeza.android.webapi.models.syncp.FolderSearchResult;
import com.fenbeza.android.webapi.models.syncp.SearchResult;
import com.fenbeza.android.webapi.models.syncp.SharedSubfolder;
import com.fenbeza.android.webapi.models.syncp.FenbezaFile;
import com.fenbeza.android.webapi.models.syncp.FenbezaFolder;

import java.io.File;
import java.util.Collection;
import java.util.List;

public class FilesFoldersDatabaseManager {

    private final AccessPointManager accessPointLocator;
    private final EndpointManager endpointManager;
    private final VfsStorageManager vfsManager;

    public FilesFoldersDatabaseManager(EndpointManager endpointManager, VfsStorageManager manager, AccessPointManager apManager) {
        this.endpointManager = endpointManager;
        this.vfsManager = manager;
        this.accessPointLocator = apManager;
    }

    /**
     * Delegates to the repository's isItemFlagged; createFolderFromFile inserts nothing when this
     * returns true.
     */
    private boolean itemExists(int endpointId, long accessPointId, String virtualPath, String name) {
        VfsDatabaseRepository repository = getDao(endpointId);
        return repository.isItemFlagged(accessPointId, virtualPath, name);
    }

    public VfsRealItem findItem(Folder folder) {
        VfsDatabaseRepository repository = getDao(folder.getEndpointId());
        return repository.getItemByPath(folder.getAccessPointId(), folder.getVirtualPath(), folder.getName());
    }

    /**
     * An EndpointNotValidException raised while resolving the repository is caught, so an unknown
     * endpoint yields false instead of propagating. The update and the delete share one
     * transaction: if either throws, endTransaction runs without setTransactionSuccessful and both
     * are rolled back.
     */
    boolean removeItem(int endpointId, long accessPointId, String virtualPath, String name) {
        boolean result = false;
        VfsDatabaseRepository repository;
        try {
            repository = getDao(endpointId);
        }
        catch (EndpointNotValidException ex) {
            return result;
        }
        SQLiteDatabase db = repository.getWritableDatabase();
        try {
            db.beginTransaction();
            repository.updateItem(accessPointId, virtualPath, name);
            // Only deleteItem's row count decides the result; true means it removed at least one
            // row, and updateItem's count is ignored.
            if (repository.deleteItem(accessPointId, virtualPath, name) > 0) {
                result = true;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return result;
    }

    /**
     * The result reflects only setItemModified. The non-virtual cleanup runs only when that call
     * changed rows, while the virtual cleanup runs regardless. All steps share one transaction.
     */
    boolean upsertItem(int endpointId, long accessPointId, String virtualPath, String name, boolean isVirtual) {
        boolean result = false;
        VfsDatabaseRepository repository;
        // As in removeItem, an invalid endpoint ends the call with false before any transaction is
        // opened.
        try {
            repository = getDao(endpointId);
        }
        catch (EndpointNotValidException ex) {
            return result;
        }
        SQLiteDatabase db = repository.getWritableDatabase();
        try {
            db.beginTransaction();
            repository.setItemSynced(accessPointId, virtualPath, name, isVirtual);
            if (repository.setItemModified(accessPointId, virtualPath, name, isVirtual) > 0) {
                result = true;
            }
            if (!isVirtual && result) {
                repository.deleteFolder(accessPointId, virtualPath);
            }
            if (isVirtual) {
                repository.deleteItemIfEmpty(accessPointId, virtualPath, name);
                repository.updateItemFlag(accessPointId, virtualPath, name);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return result;
    }

    public List<UploadDestination> getUploadDestinations(int endpointId) {
        return getDao(endpointId).getUploadDestinations();
    }

    /**
     * True only when exactly one row was updated; no match and several matches both give false.
     * The three nulls are passed through to updateFolder along with the flag.
     */
    boolean setItemFlag(int endpointId, long accessPointId, String virtualPath, String name, boolean flag) {
        VfsDatabaseRepository repository = getDao(endpointId);
        int updated = repository.updateFolder(accessPointId, virtualPath, name, null, null, null, flag);
        return (updated == 1);
    }

    public void markItemDirty(int endpointId, long accessPointId, String virtualPath, String name, boolean dirty) {
        // The dirty value is written through setItemSynced, with no transaction opened here.
        getDao(endpointId).setItemSynced(accessPointId, virtualPath, name, dirty);
    }

    /**
     * Only a SessionConnector session yields a root folder id; any other session gives null, which
     * getRootItems and getOfflineItems pass to the repository unchanged.
     */
    private String getCurrentUserId(int endpointId) {
        Session session = endpointManager.getEndpoint(endpointId).getSession();
        return session instanceof SessionConnector ? ((SessionConnector)session).getRootFolderId() : null;
    }

    public void setFileFavorite(int endpointId, long id, String virtualPath, String name, boolean favorite) {
        getDao(endpointId).setItemFavorite(id, virtualPath, name, favorite);
    }

    /**
     * File favorites are cleared before folder favorites in one transaction. The cache is
     * invalidated only after the transaction ends without an exception.
     */
    public void resetDatabase(int endpointId) {
        VfsDatabaseRepository repository = getDao(endpointId);
        SQLiteDatabase db = repository.getWritableDatabase();
        db.beginTransaction();
        try {
            repository.clearSetField();
            repository.clearAllSynced();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        accessPointLocator.invalidateCache();
    }

    /**
     * The access point found must be a VfsFenbezaAccessPoint or the cast throws. Returns false
     * when there is no access point, no mapping, or the item already exists. Returns true only
     * after inserting.
     */
    public boolean createFolderFromFile(int endpointId, File file) {
        // A null lookup result passes the cast and is handled by the check below.
        VfsFenbezaAccessPoint accessPoint = (VfsFenbezaAccessPoint) accessPointLocator.findAccessPointForFile(file);
        if (accessPoint == null) {
            Logger.error("FilesFoldersDatabaseManager", "Attempt to create folder not in syncpoint.");
            return false;
        }
        if (accessPoint.getMapping() == null) {
            Logger.error("FilesFoldersDatabaseManager", "Attempt to create folder inside syncpoint that has no mapping");
            return false;
        }
        VirtualPathHelper.PathType pathType = endpointManager.getEndpoint(endpointId).getPathType();
        // Every occurrence of the mapping is removed. With mapping "/sd/sync" and file
        // "/sd/sync/docs/a", path becomes "/docs/a", normalizes to "\docs\a\" for FenbezaPath and
        // splits into parent "\docs\" and name "a". The mapping folder itself leaves an empty
        // string, on which normalizePath throws.
        String path = file.getAbsolutePath().replace(accessPoint.getMapping(), "");
        path = VirtualPathHelper.normalizePath(path, pathType);
        String[] parts = VirtualPathHelper.splitPath(path, pathType);

        // An existing row means nothing is inserted and false is returned.
        if (itemExists(endpointId, accessPoint.getAccessPointId(), parts[0], parts[1])) {
            return false;
        }

        // The location takes its endpoint id from the access point rather than from the endpointId
        // argument.
        Folder folder = new FenbezaFolder(
                new FileFolderLocation(accessPoint.getEndpointId(), accessPoint.getAccessPointId(),
                accessPoint.getAccessPoint().getName(), parts[0], parts[1]),
                -1L, false);

        insertFolder(endpointId, folder);
        return true;
    }

    void insertFolder(int endpointId, Folder folder) {
        // Folders inserted through this method are always stored as non-virtual.
        boolean isVirtual = false;
        getDao(endpointId).insertFolder(folder, isVirtual);
    }

    List<VfsRealItem> getChildItemsByPath(int endpointId, long accessPointId, String virtualPath) {
        return getDao(endpointId).getRealChildItems(accessPointId, virtualPath);
    }

    /**
     * True only when updateFolderFlags changed exactly one row; the third argument is always null
     * here.
     */
    boolean insertFolderEntry(int endpointId, Folder folder, Boolean isVirtual) {
        boolean result;
        VfsDatabaseRepository repository = getDao(endpointId);
        int updated = repository.updateFolderFlags(folder, isVirtual, null);
        result = (updated == 1);

        return result;
    }

    public VfsRealItem findItemByPath(int endpointId, long accessPointId, String virtualPath, String name) {
        return getDao(endpointId).getItemByPath(accessPointId, virtualPath, name);
    }

    /**
     * The stored item of a search result, else a file or folder made from the result with a bookmark that is neither
     * favorite nor followed (its folder was never opened, so nothing of it is stored).
     */
    public VfsRealItem getItem(SearchResult result) {
        VfsRealItem item = findItemByPath(result.getEndpointId(), result.getSyncpointId(), result.getVirtualPath(), result.getName());
        if (item != null) {
            return item;
        }
        VfsSyncItem tempBookmark = new VfsSyncItem(false, false, null, false, false);
        // Any SearchResult that is not a FileSearchResult is cast to FolderSearchResult, so
        // another subtype would throw ClassCastException.
        return result instanceof FileSearchResult ? new VfsFenbezaFile((FileSearchResult) result, tempBookmark)
                : new VfsFenbezaFolder((FolderSearchResult) result, tempBookmark);
    }

    boolean renameFolder(int endpointId, Folder folder, String newName) {
        boolean result;
        VfsDatabaseRepository repository = getDao(endpointId);

        // True only when exactly one row was renamed.
        int updated = repository.renameFolder(folder, newName);
        result = (updated == 1);

        return result;
    }

    public Integer getRevision(int endpointId) {
        // The revision is the repository's item count.
        return getDao(endpointId).countItems();
    }

    public void setSyncPaused(boolean paused) {
        // Acts on the active endpoint only and takes no endpoint id.
        endpointManager.getActiveEndpoint().getFileSystem().setAllItemsSynced(paused);
    }

    List<VfsRealItem> getChildItems(int endpointId, long accessPointId, String virtualPath) {
        VfsDatabaseRepository repository = getDao(endpointId);
        return repository.findChildItems(accessPointId, virtualPath);
    }

    public List<VfsRealItem> getRootItems(int endpointId) {
        VfsDatabaseRepository repository = getDao(endpointId);
        String currentUserId = getCurrentUserId(endpointId);
        return repository.getItemsForEndpoint(currentUserId);
    }

    public VfsRealItem findItemByIds(int endpointId, long id, long parentId) {
        // When the id has no row, it may belong to a shared subfolder; the lookup is then retried
        // with that subfolder's parent syncpoint id and the same parentId. If there is no
        // subfolder or the retry also misses, null is returned.
        VfsRealItem item = getDao(endpointId).getItemById(id, parentId);
        if (item == null) {
            SharedSubfolder sharedSubfolder = accessPointLocator.getSubFolder(endpointId, id);
            if (sharedSubfolder != null) {
                item = getDao(endpointId).getItemById(sharedSubfolder.getParentSyncpointId(), parentId);
            }
        }
        return item;
    }

    /**
     * Returns the repository's checkItemFlag result; createFileFromFile inserts nothing when this
     * is true.
     */
    public boolean addItem(int endpointId, long ownerId, String ownerPath, String name, boolean flag) {
        VfsDatabaseRepository repository = getDao(endpointId);
        return repository.checkItemFlag(ownerId, ownerPath, name, flag);
    }

    private void insertFile(int endpointId, com.fenbeza.android.webapi.models.File file, long parentId, long fileId) {
        VfsDatabaseRepository repository = getDao(endpointId);
        repository.storeFile(file, parentId, fileId);
    }

    public List<VfsRealItem> getOfflineItems(int endpointId) {
        VfsDatabaseRepository repository = getDao(endpointId);
        String currentUserId = getCurrentUserId(endpointId);
        return repository.getChildItems(currentUserId);
    }

    /**
     * With mapping "/sd/sync", "/sd/sync/docs/a.txt" gives parent "/docs/", normalized to "\docs\"
     * for FenbezaPath. A file directly in the mapping gives the root "\".
     */
    public boolean createFileFromFile(int endpointId, File file) {
        String absolutePath = file.getAbsolutePath();
        VfsFenbezaAccessPoint accessPoint = (VfsFenbezaAccessPoint) accessPointLocator.findAccessPointForFile(file);
        if (accessPoint == null) {
            Logger.error("FilesFoldersDatabaseManager", "Attempt to create file not in syncpoint.");
            return false;
        }
        if (accessPoint.getMapping() == null) {
            Logger.error("FilesFoldersDatabaseManager", "Attempt to create file inside syncpoint that has no mapping");
            return false;
        }
        // Every occurrence of the mapping is removed, so "/sd/sync/docs/a.txt" with mapping
        // "/sd/sync" leaves "/docs/a.txt", from which the name is cut next.
        String parentPath = absolutePath.replace(accessPoint.getMapping(), "");
        // Only the trailing file name is cut off, folder names stay intact
        if (parentPath.endsWith(file.getName())) {
            parentPath = parentPath.substring(0, parentPath.length() - file.getName().length());
        }
        String virtualPath = VirtualPathHelper.normalizePath(parentPath,
                endpointManager.getEndpoint(endpointId).getPathType());
        // A true result from addItem ends the call with false and no insert.
        if (addItem(endpointId, accessPoint.getAccessPointId(), virtualPath, file.getName(), false)) {
            return false;
        }
        // Unlike createFolderFromFile, the location takes the endpointId argument rather than the
        // access point's endpoint id.
        insertFile(endpointId, new FenbezaFile(new FileFolderLocation(endpointId, accessPoint.getAccessPointId(),
                accessPoint.getAccessPoint().getName(), virtualPath, file.getName()), -1L, -2L, -1L, -1L, false, false),
                -1L, -1L);
        return true;
    }

    void addFiles(int endpointId, List<com.fenbeza.android.webapi.models.File> files) {
        VfsDatabaseRepository repository = getDao(endpointId);
        // The whole list goes to storeFiles in one call; no transaction is opened here.
        repository.storeFiles(files);
    }

    void updateFile(int endpointId, com.fenbeza.android.webapi.models.File file) {
        VfsDatabaseRepository repository = getDao(endpointId);
        repository.updateFile(file);
    }

    /**
     * Uses the same transaction shape as upsertItem: true only when setItemDownloaded changed
     * exactly one row; an unpinned file then has its folder row deleted, and a pinned one runs
     * deleteItemIfEmpty. An invalid endpoint is not caught here.
     */
    boolean upsertFile(int endpointId, long accessPointId, String virtualPath, String name, boolean isPinned) {
        boolean result = false;

        VfsDatabaseRepository repository = getDao(endpointId);
        SQLiteDatabase db = repository.getWritableDatabase();
        try {
            db.beginTransaction();
            // setItemDownloaded writes the file row's deleted flag (FileByPathWithFlagQuery).
            int updated = repository.setItemDownloaded(accessPointId, virtualPath, name, isPinned);
            result = (updated == 1);
            if (!isPinned && result) {
                repository.deleteFolder(accessPointId, virtualPath);
            }
            if (isPinned) {
                repository.deleteItemIfEmpty(accessPointId, virtualPath, name);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return result;
    }

    public List<VfsRealItem> getSyncedItems(int endpointId, long accessPointId) {
        // Child keys from the storage manager and exclusion rules from the database together
        // decide which items the repository returns for synchronization.
        List<VirtualFileSystemManager.ConditionalItemKey> distinctSubItems = vfsManager.listChildren(endpointId, accessPointId);
        List<VirtualFileSystemManager.ItemKey> excludedSubItems = getDao(endpointId).getExclusionRules(accessPointId);
        VfsDatabaseRepository repository = getDao(endpointId);
        return repository.getItemsToSynchronize(accessPointId, distinctSubItems, excludedSubItems);
    }

    public void updateLocation(int endpointId, FileFolderLocation location, Long parentId, Long apId, Long id) {
        // Unlike insertLocations, this updates one location with ids chosen by the caller and
        // opens no transaction.
        getDao(endpointId).updateFileLocation(location, parentId, apId, id);
    }

    public void updateFileRevision(int endpointId, long accessPointId, String ownerPath,
                                 String name, boolean isPinned, String actualHash) {
        getDao(endpointId).updateItemWithValue(accessPointId, ownerPath, name, isPinned, actualHash);
    }

    /**
     * Reports whether updateVirtualItem affected exactly one row; an invalid endpoint is swallowed
     * and reported as false.
     */
    boolean isFolderPresent(int endpointId, long accessPointId, String virtualPath, String name) {
        boolean result = false;
        try {
            VfsDatabaseRepository repository = getDao(endpointId);
            int affected = repository.updateVirtualItem(accessPointId, virtualPath, name);
            if (affected == 1) {
                result = true;
            }
        }
        catch (EndpointNotValidException ignored) {}

        return result;
    }

    public void insertLocations(int endpointId, List<FileFolderLocation> locations) {
        VfsDatabaseRepository repository = getDao(endpointId);
        SQLiteDatabase db = repository.getWritableDatabase();
        db.beginTransaction();
        try {
            // The same three ids are written for every location, and the single transaction
            // commits all updates together, or none if one throws.
            long updateParentId = -1L;
            long updateApId = -1L;
            long updateId = -2L;
            for (FileFolderLocation location : locations) {
                repository.updateFileLocation(location, updateParentId, updateApId, updateId);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<VfsRealItem> getItemsWithState(int endpointId, long id) {
        // Takes the same inputs as getSyncedItems, but the repository selects items to remove.
        List<VirtualFileSystemManager.ConditionalItemKey> distinctSubItems = vfsManager.listChildren(endpointId, id);
        VfsDatabaseRepository repository = getDao(endpointId);
        List<VirtualFileSystemManager.ItemKey> itemKeys = repository.getExclusionRules(id);

        return repository.getItemsToRemove(id, distinctSubItems, itemKeys);
    }

    void reloadChildren(int endpointId, VfsRealItem parentItem, Collection<VfsRealItem> filesCollection,
                        Collection<VfsRealItem> foldersCollection) {
        String virtualPath = parentItem.getVirtualPath();
        // The root item has an empty name, so its own virtual path is already the listing path;
        // otherwise the name is appended, so "\docs\" and "a" give "\docs\a\". A null name would
        // throw NullPointerException.
        if (!parentItem.getName().equals("")) {
            virtualPath = VirtualPathHelper.combinePath(parentItem.getVirtualPath(), parentItem.getName(),
                    endpointManager.getEndpoint(endpointId).getPathType());
        }

        // Both collections are cleared first, so their contents are replaced rather than merged;
        // files come from getRealChildItems and folders from findChildItems.
        filesCollection.clear();
        filesCollection.addAll(getChildItemsByPath(endpointId, parentItem.getAccessPointId(), virtualPath));

        foldersCollection.clear();
        foldersCollection.addAll(getChildItems(endpointId, parentItem.getAccessPointId(), virtualPath));
    }

    public VfsRealItem findFile(int endpointId, com.fenbeza.android.webapi.models.File file) {
        return getDao(endpointId).getItemForFile(file);
    }

    /** The files in the folder (its callers take each for a file: they delete its encrypted copy). */
    public List<VfsRealItem> getItemsInFolder(int endpointId, long accessPointId, String virtualPath) {
        VfsDatabaseRepository repository = getDao(endpointId);
        return repository.getRealChildItems(accessPointId, virtualPath);
    }

    /**
     * Every repository access goes through here. The EndpointNotValidException that some callers
     * catch is unchecked, because this method declares none, so it reaches callers that do not
     * catch it.
     */
    private VfsDatabaseRepository getDao(int endpointId) {
        return endpointManager.getEndpoint(endpointId).getFileSystem();
    }

    public VfsRealItem findItemByName(int endpointId, long accessPointId, String parentVirtualPath, String name) {
        VfsDatabaseRepository repository = getDao(endpointId);
        return repository.getItemByPath(accessPointId, parentVirtualPath, name);
    }

    /**
     * Returns the repository's getItemId value for the item.
     */
    public long countItems(int endpointId, long accessPointId, String owner, String name) {
        return getDao(endpointId).getItemId(accessPointId, owner, name);
    }

    public long lookupItemId(int endpointId, long accessPointId, String ownerId, String ownerPath) {
        // Makes the same repository call as countItems, with the two strings passed in the same
        // positions.
        return getDao(endpointId).getItemId(accessPointId, ownerId, ownerPath);
    }

    public boolean isItemFlagged(int endpointId, long accessPointId, String virtualPath, String name) {
        VfsDatabaseRepository repository = getDao(endpointId);
        return repository.existsItem(accessPointId, virtualPath, name);
    }

    /**
     * The number of followed files the endpoint's database holds.
     */
    public int getFollowedFilesCount(int endpointId) {
        return getDao(endpointId).countSyncedItems();
    }
}
