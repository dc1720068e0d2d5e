/*
 * Keeps a per-endpoint cache of virtual folders and files in step with the server, and applies
 * each change to sync settings, access point records and copies on local disk. A refresh reads a
 * folder from the endpoint session and builds a FolderDifference against the cached item.
 * refreshFolderContents then applies the difference's lists in a fixed order: the folder record,
 * added, changed, deleted and missing folders, then added, changed, deleted and missing files.
 * Plain local copies exist only for NotEncrypted access points, and getStorageType reports
 * NotEncrypted only for Fenbeza endpoints. The instance registers itself as a cache listener when
 * built, and on each cache change it requeues every endpoint's root and offline items.
 */
package com.fenbeza.android.sync.filesystem;

import android.content.Context;
import android.text.TextUtils;

import com.fenbeza.android.cache.CacheManager;
import com.fenbeza.android.endpoints.ConnectorEndpoint;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.services.FileDeletionScheduler;
import com.fenbeza.android.sync.AndroidSynchronizationAction;
import com.fenbeza.android.sync.SynchronizationServiceHandler;
import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.ran.VfsRanFolder;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFolder;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder;
import com.fenbeza.android.utils.ListUtils;
import com.fenbeza.android.webapi.models.FSItem;
import com.fenbeza.android.webapi.models.File;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.Folder;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFile;
import com.fenbeza.android.webapi.models.syncp.DasScanResult;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import lombok.SneakyThrows;

/**
 * Every item is addressed by endpoint id, access point id, virtual path and name, and almost every
 * method passes that tuple on to the collaborators below.
 */
public class VirtualFileSystemManager implements CacheManager.CacheChangeListener {

    private final EndpointManager endpointManager;
    /**
     * Emptied only by clearAllCaches, together with invalidating the access point cache.
     */
    private final com.fenbeza.android.sync.filesystem.factory.VfsDatabase cacheCleaner;
    private final AccessPointManager accessPoints;
    /**
     * Cached folder and file records, looked up by name or by path and updated as server
     * differences are applied.
     */
    private final FilesFoldersDatabaseManager itemCache;
    /**
     * Per-item sync conditions and local location mappings; several calls here return whether an
     * entry existed.
     */
    private final VfsStorageManager syncSettings;
    /**
     * Resolved through get() at each use, so the handler is created only when work is first
     * launched.
     */
    private final dagger.Lazy<SynchronizationServiceHandler> handlerProvider;
    private final VfsStore vfsStore;
    private final CacheManager listenerRegistry;
    /**
     * Told about local files that are saved, deleted, transferred or moved, always before or
     * around the disk change made here.
     */
    private final FileDeletionScheduler serviceStarter;
    private final FolderDifferenceFactory folderDifferenceFactory;
    /**
     * Resolves encrypted copies and the non-encrypted root directory, and creates unique
     * directories for plain storage.
     */
    private final LocalFileManager localPaths;

    /**
     * Only stores its collaborators; the Context argument is not kept.
     */
    public VirtualFileSystemManager(
            Context c,
            AccessPointManager accessPointManager,
            EndpointManager endpointManager,
            FilesFoldersDatabaseManager itemCache,
            VfsStorageManager syncSettings,
            dagger.Lazy<SynchronizationServiceHandler> syncHandlerProvider,
            VfsStore vfsStore,
            CacheManager cacheManager,
            FolderDifferenceFactory folderDifferenceFactory,
            com.fenbeza.android.sync.filesystem.factory.VfsDatabase cacheCleaner,
            LocalFileManager localFileManager,
            FileDeletionScheduler fileDeletionScheduler) {
        this.accessPoints = accessPointManager;
        this.endpointManager = endpointManager;
        this.itemCache = itemCache;
        this.syncSettings = syncSettings;
        this.handlerProvider = syncHandlerProvider;
        this.vfsStore = vfsStore;
        this.listenerRegistry = cacheManager;
        this.folderDifferenceFactory = folderDifferenceFactory;
        this.cacheCleaner = cacheCleaner;
        this.localPaths = localFileManager;
        this.serviceStarter = fileDeletionScheduler;
        // Registration comes last so that every field is already set when this instance becomes
        // reachable as a listener.
        listenerRegistry.addListener(this);
    }

    /**
     * Returns true when a key names exactly this path and name, or when the path lies under a
     * key's item, found by checking whether the path starts with the key's virtual path joined to
     * its name. Example: key ("/a/", "b") with path "/a/b/c/" gives "/a/b" as a prefix, so the
     * result is true. The prefix test is plain string comparison. An empty list gives false.
     */
    public static boolean hasKeyMatch(List<ItemKey> paths, String path, String name) {
        for (ItemKey pathInfo : paths) {
            boolean result = path.equals(pathInfo.getVirtualPath()) && name.equals(pathInfo.getName());
            if (result) {
                return true;
            }
            // Only the path is tested here, not the name, so any descendant of the key's item
            // matches.
            if (path.startsWith(pathInfo.getVirtualPath() + pathInfo.getName()))
                return true;
        }
        return false;
    }

    /**
     * Joins name onto path and returns true if the result starts with any listed prefix. Example:
     * path "/a/", name "b" and prefixes ["/x", "/a"] give "/a/b", which matches "/a". An empty
     * list gives false.
     */
    public static boolean startsWithAnyPrefix(List<String> paths, String path, String name) {
        // Reassigns only the local copy of the parameter; the caller's string is unchanged.
        path += name;
        for (String pathInfo : paths) {
            if (path.startsWith(pathInfo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when no access point is found for the ids; otherwise it reads the owner email
     * from the access point's permission info.
     */
    public String getOwnerEmail(int endpointId, long accessPointId) {
        VfsAccessPoint accessPoint = accessPoints.getAccessPoint(endpointId, accessPointId);
        return accessPoint == null ? null : accessPoint.getAccessPoint().getPermissionInfo().getOwnerEmail();
    }

    /**
     * Same refresh as refreshFolderAndSync, but it stops once the cache has been updated and child
     * folders renamed, so no sync work is launched.
     */
    public void refreshFolder(int endpointId, Folder folder) throws ConnectException, HttpResponseException {
        refreshFolderInternal(endpointId, folder, TriggerSync.No);
    }

    /**
     * Applies the difference between the given folder and its cached copy without fetching from
     * the server, renaming children or launching sync. A null folder is ignored.
     */
    public void updateFolderStatus(int endpointId, Folder folder) {
        if (folder == null) {
            return;
        }
        VfsRealItem itemInCache = itemCache.findItemByName(endpointId,
                folder.getAccessPointId(),
                folder.getVirtualPath(),
                folder.getName());

        // Passed on as usePathMode. When it is true and there is no scan result, the folder's own
        // record is not rewritten, but its child lists are still applied.
        boolean wasFullSynchronized = itemInCache != null && itemInCache.isContentKnown();
        FolderDifference difference = folderDifferenceFactory.create(folder, itemInCache);
        refreshFolderContents(endpointId, folder, wasFullSynchronized,
                difference.getAddedFolders(),
                difference.getChangedFolders(),
                difference.getDeletedFolders(),
                difference.getMissingFolders(),

                difference.getAddedFiles(),
                difference.getChangedFiles(),
                difference.getDeletedFiles(),
                difference.getMissingFiles(),
                difference.getDasScanResult());
    }

    /**
     * Removes cache records only; local files are left alone.
     */
    void removeItemsFromCache(int endpointId, List<VfsRealItem> filesTobeRemovedFromCache) {
        for (VfsRealItem file : filesTobeRemovedFromCache) {
            removeItemFromCache(endpointId, file);
        }
    }

    /**
     * Undoes the listener registration made in the constructor before normal finalization.
     */
    @Override
    protected void finalize() throws Throwable {
        listenerRegistry.removeListener(this);
        super.finalize();
    }

    /**
     * The return value is exactly what upsertItem reports, which is read as whether the item is
     * present in the cache. Only in that case, and only when the cached item has sync settings and
     * is not excluded, is its local folder created and folder processing launched.
     */
    public boolean handleItemRemoval(int endpointId, long accessPointId, String virtualPath, String name) {
        boolean isFolderPresentInCache = itemCache.upsertItem(endpointId, accessPointId, virtualPath, name, false);
        if (isFolderPresentInCache) {
            VfsRealItem item = itemCache.findItemByName(endpointId, accessPointId, virtualPath, name);
            if (item != null && item.getSynchronizationSettings() != null && !item.isExcludedFromSynchronization()) {
                // Casts the cached item to Folder, so the item found by name must be a Folder.
                createLocalFolder(endpointId, (Folder) item);
                handlerProvider.get().launchFolderProcessing(endpointId, item);
            }
        }
        return isFolderPresentInCache;
    }

    /**
     * An empty list returns before the endpoint is looked up. Otherwise the endpoint and its
     * session's user email are read once and shared by every file.
     */
    void deleteLocalCopies(int endpointId, List<File> files) {
        if (files.isEmpty()) {
            return;
        }
        Endpoint endpoint = endpointManager.getEndpoint(endpointId);
        String email = endpoint.getSession().getUserEmail();
        for (File file : files) {
            removeFileLocally(endpoint, email, file);
        }
    }

    /**
     * Every changed folder is written as a partial sync.
     */
    void refreshFolders(int endpointId, List<Folder> folders) {
        for (Folder folder : folders) {
            updateFolder(endpointId, folder, true);
        }
    }

    /**
     * Each item has its location removed permanently and its encrypted copy deleted.
     */
    void deleteLocalItems(int endpointId, List<VfsRealItem> files) {
        for (VfsRealItem file : files) {
            deleteLocalItem(endpointId, file);
        }
    }

    /**
     * Matches like hasKeyMatch; the key's condition plays no part in the result.
     */
    public static boolean hasConditionKeyMatch(List<ConditionalItemKey> paths, String path, String name) {
        for (ConditionalItemKey pathInfo : paths) {
            boolean result = path.equals(pathInfo.getVirtualPath()) && name.equals(pathInfo.getName());
            if (result) {
                return true;
            }
            if (path.startsWith(pathInfo.getVirtualPath() + pathInfo.getName()))
                return true;
        }
        return false;
    }

    /**
     * Reports upsertFile's result for the given key.
     */
    public boolean isItemPresent(int endpointId, long accessPointId, String virtualPath, String virtualName) {
        return itemCache.upsertFile(endpointId, accessPointId, virtualPath, virtualName, false);
    }

    /**
     * True only when the virtual path equals the root path for the endpoint's path type and the
     * name is empty. Several methods use this to decide when the access point cache must be
     * reloaded.
     */
    boolean isRootPath(int endpointId, String virtualPath, String name) {
        Endpoint endpoint = endpointManager.getEndpoint(endpointId);

        return VirtualPathHelper.getRootPath(endpoint.getPathType()).equals(virtualPath) && "".equals(name);
    }

    /**
     * An endpoint that fails validation is treated like a non-Fenbeza one, so callers such as
     * deleteLocalFile and createLocalFolder do nothing for it.
     */
    public VfsAccessPoint.StorageType getStorageType(int endpointId, long accessPointId) {
        Endpoint endpoint;
        try {
            endpoint = endpointManager.getEndpoint(endpointId);
        } catch (EndpointNotValidException e) {
            return VfsAccessPoint.StorageType.Encrypted;
        }

        // A missing or invalid endpoint, or any non-Fenbeza one, always reports Encrypted.
        // Only Fenbeza access points can resolve to NotEncrypted.
        if (endpoint == null || !endpoint.isFenbeza()) {
            return VfsAccessPoint.StorageType.Encrypted;
        }

        return accessPoints.getStorageType(endpointId, accessPointId);
    }

    /**
     * Removes the item's own sync settings and returns whether any existed. The settings are then
     * read again for the same key, and if the access point is sync-enabled under them, the local
     * file is reported as saved. Nothing is reported when no settings were removed.
     */
    public boolean enableItemSync(int endpointId, long accessPointId, String virtualPath, String name) {
        boolean settingsExist = syncSettings.removeByPath(endpointId, accessPointId, virtualPath, name);

        if (settingsExist) {
            VfsItemSynchronizationSettings childSyncSettings = syncSettings.getSynchronizationSettings(endpointId, accessPointId, virtualPath, name);
            boolean accessPointIsSyncEnabled = accessPoints.isSyncEnabled(endpointId, accessPointId, childSyncSettings);
            if (accessPointIsSyncEnabled) {
                java.io.File localFile = accessPoints.getAccessPointFile(endpointId, accessPointId, virtualPath, name);
                serviceStarter.onFileSaved(endpointId, localFile, accessPointId);
            }
        }

        return settingsExist;
    }

    /**
     * Returns false without changes when the access point already has the requested type. A new
     * unique local directory is made only when switching to NotEncrypted with Create; in every
     * other case a null path is passed. getAccessPointOrThrow is used, so an unknown access point
     * does not reach the comparison.
     */
    public boolean changeStorageType(int endpointId, long accessPointId, VfsAccessPoint.StorageType storageType, UpdateSyncpointMapping createFolder) {
        VfsAccessPoint accessPoint = accessPoints.getAccessPointOrThrow(endpointId, accessPointId);
        if (storageType == accessPoint.getStorageType()) {
            return false;
        }

        String path = null;
        if (storageType == VfsAccessPoint.StorageType.NotEncrypted && createFolder == UpdateSyncpointMapping.Create) {
            java.io.File folder = localPaths.createUniqueDir(accessPoint.getAccessPoint().getName());
            // A failed directory creation ends the change before the stored storage type is
            // touched.
            if (folder == null) {
                Logger.error("VirtualFileSystemManager", "could not create a folder for the storage type change");
                return false;
            }
            path = folder.getAbsolutePath();
        }

        return accessPoints.updateAccessPointStorage(endpointId, accessPointId, storageType, path);
    }

    /**
     * Each folder is inserted into the cache first and then gets its local directory where plain
     * storage applies.
     */
    void invalidateFolders(int endpointId, List<Folder> addedFolders) {
        for (Folder folder : addedFolders) {
            invalidateFolder(endpointId, folder);
        }
    }

    /**
     * An empty list returns false without calling the store; otherwise the store's batch result is
     * returned.
     */
    public boolean enqueueItems(int endpointId, List<LocationEntry> locations) {
        return locations.size() > 0 && vfsStore.updateLocationsInBatches(endpointId, locations);
    }

    /**
     * Removes the item's location permanently, which deletes any plain local file and its settings
     * entry, and then deletes the encrypted copy. The return value of delete is ignored, so a
     * failed deletion goes unreported.
     */
    void deleteLocalItem(int endpointId, VfsRealItem item) {
        removeItemLocation(endpointId, item.getLocation(), AndroidSynchronizationAction.DeletionType.Permanent);

        java.io.File encryptedFile;

        if (endpointManager.getEndpoint(endpointId).isFenbeza()) {
            // On Fenbeza endpoints the item must be a VfsFenbezaFile. Its encrypted copy
            // is found by local version id. Other endpoints find it by access point name, path and
            // name.
            encryptedFile = localPaths.getEncryptedFile(endpointId, item.getAccessPointId(), ((VfsFenbezaFile) item).getLocalFileVersionId());
        } else {
            encryptedFile = localPaths.getEncryptedFileByPath(endpointId, item.getLocation().getAccessPointName(), item.getVirtualPath(), item.getName());
        }

        if (encryptedFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            encryptedFile.delete();
        }
    }

    /**
     * Unlike refreshFolder, this may launch a syncpoint or new-folder job after the cache is
     * updated.
     */
    public void refreshFolderAndSync(int endpointId, Folder folder) throws ConnectException, HttpResponseException {
        refreshFolderInternal(endpointId, folder, TriggerSync.Yes);
    }

    /**
     * Starts from the value lookupItemId gives for the item itself. For each child key of the
     * access point whose virtual path starts with the item's combined path, it subtracts that
     * child's server length when the child is found by path, or otherwise lookupItemId for the
     * child. Example: 1000 with matching children of 200 and 300 gives 500.
     */
    public long getExcludedLength(int endpointId, long accessPointId, String virtualPath, String name) {
        long length = itemCache.lookupItemId(endpointId, accessPointId, virtualPath, name);

        String relativePath = VirtualPathHelper.combinePath(virtualPath, name, endpointManager.getEndpoint(endpointId).getPathType());
        for (ItemKey item : syncSettings.getChildItems(endpointId, accessPointId)) {
            if (item.getVirtualPath().startsWith(relativePath)) {
                VfsRealItem file = itemCache.findItemByPath(endpointId, accessPointId, item.getVirtualPath(), item.getName());
                // A record found by path is cast to File, so matching children found this way must
                // be files.
                length -= file != null
                        ? ((File) file).getServerLength()
                        : itemCache.lookupItemId(endpointId, accessPointId, item.getVirtualPath(), item.getName());
            }
        }
        return length;
    }

    /**
     * The access point record is deleted for every endpoint type; only the subfolder removal
     * depends on the endpoint.
     */
    public void clearAccessPoint(int endpointId, long accessPointId) {
        Endpoint endpoint = endpointManager.getEndpoint(endpointId);
        if (endpoint.isFenbeza()) {
            // On Fenbeza endpoints every stored subfolder under the root separator is removed
            // before the access point itself.
            accessPoints.removeSubFolders(
                    endpointId,
                    accessPointId,
                    VirtualPathHelper.getSeparator(VirtualPathHelper.PathType.FenbezaPath),
                    "");
        }

        accessPoints.deleteAccessPoint(endpointId, accessPointId);
    }

    /**
     * Lets the rethrown HttpResponseException, and anything else getFolder throws, leave this
     * method without a throws clause; the public wrappers declare ConnectException and
     * HttpResponseException.
     */
    @SneakyThrows
    private void refreshFolderInternal(int endpointId, Folder folder, TriggerSync triggerSync) {
        if (folder == null) {
            Logger.warning("VirtualFileSystemManager", "Refresh folder failed. Folder is null.");
            return;
        }

        // The session fetch is the only network step; everything after it works on the cache and
        // local disk.
        Endpoint endpoint = endpointManager.getEndpoint(endpointId);
        Folder folderOnServer;
        try {
            folderOnServer = endpoint.getSession().getFolder(folder);
        } catch (HttpResponseException ex) {
            // A 400 status whose reason phrase equals "Invalid Folder ID", ignoring case, is
            // handled locally as a folder that no longer exists. Any other HTTP error is rethrown
            // to the caller.
            if (ex.getStatusCode() == 400 &&
                    "Invalid Folder ID".equalsIgnoreCase(ex.getReasonPhrase())) {
                    /*
                    It may happen that Fenbeza folder has been deleted on other devices
                     */
                Logger.warning("VirtualFileSystemManager", "Fenbeza folder was deleted on other device. Folder " + folder.getName() + " does not exist.");
                // With no cached record there is nothing to remove, so the method returns quietly.
                VfsRealItem folderToBeDeleted = itemCache.findItemByName(endpointId, folder.getAccessPointId(), folder.getVirtualPath(), folder.getName());
                if (folderToBeDeleted == null) {
                    return;
                }
                List<VfsRealItem> removedFolders = new ArrayList<>();
                removedFolders.add(folderToBeDeleted);
                // The cached folder goes in as the only missing folder, so it is just dropped from
                // the cache. Passing true with the overload's null scan result keeps
                // refreshFolderContents from calling updateFolder on the null folder.
                refreshFolderContents(endpointId, null, true,
                        new ArrayList<Folder>(),
                        new ArrayList<Folder>(),
                        new ArrayList<Folder>(),
                        removedFolders,
                        new ArrayList<File>(),
                        new ArrayList<File>(),
                        new ArrayList<File>(),
                        new ArrayList<VfsRealItem>());

                return;
            } else {
                throw ex;
            }
        }
        // A null folder from the session leaves the cache untouched.
        if (folderOnServer == null) {
            return;
        }

        // This cached item is read before the difference is applied, and renameChildFolders below
        // uses this earlier copy.
        VfsRealItem item = itemCache.findItemByName(endpointId, folderOnServer.getAccessPointId(), folderOnServer.getVirtualPath(), folderOnServer.getName());

        //if folder is not fully synced, we do not need to know are there any changes or not
        boolean wasFullSynchronized = item != null && item.isContentKnown();

        // The difference compares the server folder with the earlier cached state, or with null
        // when the folder was not cached.
        FolderDifference difference = folderDifferenceFactory.create(folderOnServer, item);

        refreshFolderContents(endpointId, folderOnServer, wasFullSynchronized,
                difference.getAddedFolders(),
                difference.getChangedFolders(),
                difference.getDeletedFolders(),
                difference.getMissingFolders(),

                difference.getAddedFiles(),
                difference.getChangedFiles(),
                difference.getDeletedFiles(),
                difference.getMissingFiles(),
                difference.getDasScanResult());

        // Runs after the contents are applied, so renames act on cached child folders that are
        // still present.
        renameChildFolders(endpointId, folderOnServer, item);

        // refreshFolder stops here; only refreshFolderAndSync goes on.
        if (triggerSync == TriggerSync.No) {
            return;
        }

        //Item may be deleted from the cache at this point
        VfsRealItem savedItem = itemCache.findItemByName(endpointId,
                folderOnServer.getAccessPointId(),
                folderOnServer.getVirtualPath(),
                folderOnServer.getName());

        // A folder removed while its contents were applied launches nothing.
        if (savedItem == null) {
            return;
        }

        if (savedItem.getSynchronizationSettings() != null
                && endpoint.isFenbeza()) {
            // A syncpoint sync runs only for Fenbeza folders with sync settings and only when
            // the difference found changes.
            if (difference.hasChanges()) {
                handlerProvider.get().launchSyncpoint(endpointId, folderOnServer.getAccessPointId());
            }
        }

        // A folder whose cached file list is null gets no new-folder job; the access point id
        // passed comes from the argument folder rather than the server copy.
        if (savedItem.getVfsFiles() == null)
            return;

        handlerProvider.get().launchNewFolder(endpointId, folder.getAccessPointId(), savedItem);
    }

    /**
     * The order is: delete the plain local file, delete the access point folder, drop the item's
     * sync settings, drop Fenbeza subfolder records, then update the cache. Normal deletion calls
     * upsertItem with true, and any other type removes the record. The cache calls take the
     * endpoint id from the location rather than the endpointId argument.
     */
    public boolean deleteItemLocation(int endpointId, FileFolderLocation location, AndroidSynchronizationAction.DeletionType deletionType) {
        boolean success;

        deleteLocalFile(endpointId, location.getAccessPointId(), location.getVirtualPath(), location.getName());
        accessPoints.deleteAccessPointFolder(endpointId, location.getAccessPointId(), location.getVirtualPath(), location.getName());
        enableItemSync(endpointId, location.getAccessPointId(), location.getVirtualPath(), location.getName());

        Endpoint endpoint = endpointManager.getEndpoint(endpointId);
        // Fenbeza access points also drop their stored subfolder records under this location.
        if (endpoint.isFenbeza()) {
            accessPoints.removeSubFolders(endpointId, location.getAccessPointId(), location.getVirtualPath(), location.getName());
        }

        if (deletionType == AndroidSynchronizationAction.DeletionType.Normal) {
            success = itemCache.upsertItem(location.getEndpointId(),
                    location.getAccessPointId(),
                    location.getVirtualPath(),
                    location.getName(),
                    true);
        } else {
            success = itemCache.removeItem(location.getEndpointId(), location.getAccessPointId(), location.getVirtualPath(), location.getName());
        }
        return success;
    }

    /**
     * Folders deleted on the server always go through Normal deletion, so their cache records pass
     * through upsertItem rather than being removed.
     */
    void deleteFolderLocations(int endpointId, List<Folder> foldersTobeDeleted) {
        for (Folder folder : foldersTobeDeleted) {
            deleteItemLocation(endpointId, folder.getLocation(), AndroidSynchronizationAction.DeletionType.Normal);
        }
    }

    /**
     * Reports whether the settings store has child entries for the key.
     */
    public boolean isSyncExcluded(int endpointId, long accessPointId, String virtualPath, String name) {
        return syncSettings.hasChildEntries(endpointId, accessPointId, virtualPath, name);
    }

    /**
     * Files deleted on the server use Normal deletion, which keeps their sync settings entry.
     */
    void deleteFileLocations(int endpointId, List<File> filesToBeDeleted) {
        for (File file : filesToBeDeleted) {
            removeItemLocation(endpointId, file.getLocation(), AndroidSynchronizationAction.DeletionType.Normal);
        }
    }

    void removeItemFromCache(int endpointId, VfsRealItem item) {
        itemCache.removeItem(endpointId, item.getAccessPointId(), item.getVirtualPath(), item.getName());
    }

    /**
     * Both caches are cleared together; neither is reloaded here.
     */
    public void clearAllCaches() {
        cacheCleaner.clear();
        accessPoints.invalidateCache();
    }

    /**
     * Acts only for NotEncrypted access points and only when a local file exists. The deletion is
     * reported before the file is removed, and deleteQuietly neither throws nor stops on failure.
     * Unless the removed location was a mapping root, empty parent directories are then deleted
     * upward.
     */
    public void deleteLocalFile(int endpointId, long accessPointId, String virtualPath, String name) {
        VfsAccessPoint.StorageType storageType = getStorageType(endpointId, accessPointId);
        if (storageType != VfsAccessPoint.StorageType.NotEncrypted) {
            return;
        }

        java.io.File localFile = accessPoints.getAccessPointFile(endpointId, accessPointId, virtualPath, name);
        if (localFile == null || !localFile.exists()) {
            return;
        }

        // The non-encrypted root is the limit of the upward cleanup, so it is never removed.
        java.io.File rootFile = new java.io.File(localPaths.getNonEncryptedDir());
        java.io.File parent = localFile.getParentFile();

        serviceStarter.onFileDeleted(localFile);

        org.apache.commons.io.FileUtils.deleteQuietly(localFile);
        boolean isMappingRoot = syncSettings.removeLocation(endpointId, accessPointId, virtualPath);

        // Remove parent folders left empty, stopping at the non-encrypted root
        while (!isMappingRoot && parent != null && parent.exists() && parent.isDirectory() && parent.compareTo(rootFile) > 0 && parent.list().length == 0) {
            // The grandparent is captured before the parent is deleted, because the walk continues
            // from it.
            java.io.File grandFileParent = parent.getParentFile();
            serviceStarter.onFileDeleted(parent);

            org.apache.commons.io.FileUtils.deleteQuietly(parent);
            parent = grandFileParent;
        }
    }

    /**
     * Returns false at once for non-Fenbeza endpoints and for access points that are not
     * NotEncrypted. Otherwise the result comes from ensureDirectoryExists on the cached record,
     * which is true only when a directory is made on this call.
     */
    public boolean createLocalFolder(int endpointId, Folder folder) {
        if (!endpointManager.getEndpoint(endpointId).isFenbeza() || getStorageType(endpointId, folder.getAccessPointId()) != VfsAccessPoint.StorageType.NotEncrypted)
            return false;

        VfsRealItem item = itemCache.findItemByName(endpointId, folder.getAccessPointId(), folder.getVirtualPath(), folder.getName());
        return ensureDirectoryExists(item);
    }

    /**
     * The insert must come first, because createLocalFolder reads the folder back from the cache.
     */
    public void invalidateFolder(int endpointId, Folder folder) {
        itemCache.insertFolder(endpointId, folder);
        createLocalFolder(endpointId, folder);
    }

    /**
     * For each server subfolder, any cached subfolder that isSameItem reports as the same but that
     * has a different name is renamed in the cache to the server's name. When the cached folder
     * has no subfolders, nothing is checked.
     */
    private void renameChildFolders(int endpointId, Folder gbFolder, VfsRealItem rlFolder) {
        if (rlFolder == null || rlFolder.getVfsFolders() == null || rlFolder.getVfsFolders().isEmpty()) {
            return;
        }
        for (FSItem fsItem : gbFolder.getFolders()) {
            // Casts each child returned by getFolders to Folder, so that list must hold only
            // folders.
            Folder gibFolder = (Folder) fsItem;
            for (VfsRealItem rlFile : rlFolder.getVfsFolders()) {
                // The same item with the same name needs no rename, and other items are skipped as
                // well.
                if (!rlFile.isSameItem(gibFolder) || TextUtils.equals(rlFile.getName(), gibFolder.getName())) {
                    continue;
                }

                // Rename the cached folder to the server's name
                itemCache.renameFolder(endpointId, (Folder) rlFile, gibFolder.getName());
            }
        }
    }

    /**
     * Calls the full overload with a null scan result, so the folder record is written only when
     * usePathMode is false.
     */
    void refreshFolderContents(int endpointId,
                               Folder gbFolder,
                               boolean usePathMode,
                               List<Folder> addedFolders,
                               List<Folder> changedFolders,
                               List<Folder> deletedFolders,
                               List<VfsRealItem> missingFolders,

                               List<File> addedFiles,
                               List<File> changedFiles,
                               List<File> deletedFiles,
                               List<VfsRealItem> missingFiles) {
        refreshFolderContents(endpointId,
                gbFolder,
                usePathMode,
                addedFolders,
                changedFolders,
                deletedFolders,
                missingFolders,
                addedFiles,
                changedFiles,
                deletedFiles,
                missingFiles,
                null
        );
    }

    /**
     * The steps run in a fixed order. The folder record is written when usePathMode is false or a
     * scan result is present. Added folders are inserted, changed folders rewritten, deleted
     * folders lose their location, and missing folders are dropped from the cache only. Added
     * files are stored, changed files lose stale local copies, deleted files lose their location,
     * and missing files are deleted locally before being dropped from the cache.
     */
    void refreshFolderContents(int endpointId,
                               Folder gbFolder,
                               boolean usePathMode,
                               List<Folder> addedFolders,
                               List<Folder> changedFolders,
                               List<Folder> deletedFolders,
                               List<VfsRealItem> missingFolders,

                               List<File> addedFiles,
                               List<File> changedFiles,
                               List<File> deletedFiles,
                               List<VfsRealItem> missingFiles,
                               DasScanResult dasScanResult) {

        // Example: with usePathMode true and a null scan result this step is skipped, but the list
        // steps below still run.
        if (!usePathMode || null != dasScanResult) {
            updateFolder(endpointId, gbFolder, true);
        }

        invalidateFolders(endpointId, addedFolders);

        refreshFolders(endpointId, changedFolders);

        deleteFolderLocations(endpointId, deletedFolders);

        removeItemsFromCache(endpointId, missingFolders);

        updateFiles(endpointId, addedFiles);

        deleteLocalCopies(endpointId, changedFiles);

        deleteFileLocations(endpointId, deletedFiles);

        // The local deletion uses the item objects passed in, and runs before their cache records
        // are removed just below.
        deleteLocalItems(endpointId, missingFiles);

        removeItemsFromCache(endpointId, missingFiles);
    }

    /**
     * The cache record is always updated. Only connector endpoints also delete the encrypted copy,
     * and for SharePoint the copy is kept when the given user has the file checked out. Casting to
     * SPFile assumes every file on a SharePoint endpoint is one.
     */
    void removeFileLocally(Endpoint endpoint, String email, File file) {
        itemCache.updateFile(endpoint.getEndpointId(), file);

        if (endpoint.isConnector()) {
            java.io.File itemFile = localPaths.getEncryptedFileByPath(endpoint.getEndpointId(),
                    file.getLocation().getAccessPointName(),
                    file.getVirtualPath(),
                    file.getName());

            if (itemFile.exists()) {
                if (((ConnectorEndpoint) endpoint).isSharePoint()) {
                    SPFile spFile = (SPFile) file;

                    if (!spFile.isCheckedOutByUser(email)) {
                        //noinspection ResultOfMethodCallIgnored
                        itemFile.delete();
                    }
                } else {
                    //noinspection ResultOfMethodCallIgnored
                    itemFile.delete();
                }
            }
        }
    }

    /**
     * The local directory and the access point reload happen only when the cache insert succeeds.
     * The access point is reloaded only when the folder is its root.
     */
    public boolean updateFolder(int endpointId, Folder folderOnServer, Boolean isPartialSync) {
        boolean success = itemCache.insertFolderEntry(endpointId, folderOnServer, isPartialSync);
        if (success) {
            createLocalFolder(endpointId, folderOnServer);
            if (isRootPath(endpointId, folderOnServer.getVirtualPath(), folderOnServer.getName())) {
                accessPoints.refreshAccessPoint(endpointId, folderOnServer.getAccessPointId());
            }
        }
        return success;
    }

    /**
     * Reloads the access point only when the flag update succeeds and the key names the root.
     */
    public void setFolderFavorite(int endpointId, long accessPointId, String virtualPath, String name, boolean favorite) {
        if (itemCache.setItemFlag(endpointId, accessPointId, virtualPath, name, favorite)
                && isRootPath(endpointId, virtualPath, name)) {
            accessPoints.refreshAccessPoint(endpointId, accessPointId);
        }
    }

    /**
     * An empty list returns before anything is written. Only the first file's virtual path is
     * split into a path and a name to decide whether the root folder changed, so every file is
     * assumed to share that folder.
     */
    public void updateFiles(int endpointId, List<File> files) {
        if (files.isEmpty()) {
            return;
        }

        itemCache.addFiles(endpointId, files);

        File file = files.get(0);
        String[] result = VirtualPathHelper.splitPath(file.getVirtualPath(),
                endpointManager.getEndpoint(endpointId).getPathType());

        if (isRootPath(endpointId, result[0], result[1])) {
            accessPoints.refreshAccessPoint(endpointId, file.getAccessPointId());
        }
    }

    /**
     * Deletes the plain local file, removes the settings entry when deletion is Permanent, then
     * drops the item's own sync settings. Normal deletion returns upsertFile with true; Permanent
     * returns isFolderPresent for the same key.
     */
    public boolean removeItemLocation(int endpointId, FileFolderLocation location, AndroidSynchronizationAction.DeletionType deletionType) {
        deleteLocalFile(endpointId, location.getAccessPointId(), location.getVirtualPath(), location.getName());
        if (deletionType == AndroidSynchronizationAction.DeletionType.Permanent) {
            removeItem(endpointId, location.getAccessPointId(), location.getVirtualPath(), location.getName());
        }
        enableItemSync(endpointId, location.getAccessPointId(), location.getVirtualPath(), location.getName());

        boolean result;

        if (deletionType == AndroidSynchronizationAction.DeletionType.Normal) {
            result = itemCache.upsertFile(endpointId,
                    location.getAccessPointId(),
                    location.getVirtualPath(),
                    location.getName(),
                    true);
        } else {
            result = itemCache.isFolderPresent(endpointId, location.getAccessPointId(), location.getVirtualPath(), location.getName());
        }

        return result;
    }

    /**
     * The null check follows getAccessPointOrThrow, so an unknown access point is expected to be
     * reported there first. The condition is saved next. On success, a writable access point gets
     * its local folder or the parent directories prepared, and the root reloads the access point
     * cache.
     */
    public boolean saveSyncCondition(int endpointId, long accessPointId, String virtualPath, String name, VfsItemSynchronizationSettings.SynchronizationCondition condition) {

        VfsAccessPoint storage = accessPoints.getAccessPointOrThrow(endpointId, accessPointId);
        if (storage == null) {
            Logger.error("VirtualFileSystemManager", "FenbezaAccessPoint doesn't exist");
            return false;
        }

        // A NotEncrypted Fenbeza access point with no mapping gets a new unique directory
        // before the condition is saved.
        if (storage.getStorageType() == VfsAccessPoint.StorageType.NotEncrypted
                && storage instanceof VfsFenbezaAccessPoint
                && ((VfsFenbezaAccessPoint) storage).getMapping() == null) {

            Logger.error("VirtualFileSystemManager", "mapping is null while setting sync settings");
            java.io.File folder = localPaths.createUniqueDir(storage.getAccessPoint().getName());
            if (folder == null) {
                return false;
            }
            // The new directory's absolute path is passed to removeAccessPointByName, and only
            // after that is the condition saved.
            accessPoints.removeAccessPointByName(endpointId, accessPointId, folder.getAbsolutePath());
        }

        boolean success = syncSettings.saveCondition(endpointId, accessPointId, virtualPath, name, condition);

        if (success) {
            if (accessPoints.isWritableAccessPoint(endpointId, accessPointId)) {
                java.io.File file = accessPoints.getAccessPointFile(endpointId, accessPointId, virtualPath, name);
                if (file != null) {
                    VfsRealItem item = itemCache.findItemByName(endpointId, accessPointId, virtualPath, name);

                    // A record found by name gets its full directory made and a transfer started
                    // for its location. A record found only by path gets just its parent
                    // directories.
                    if (item != null) {
                        //noinspection ResultOfMethodCallIgnored
                        file.mkdirs();
                        serviceStarter.onFileTransfer(endpointId, accessPointId, file, item.getLocation());
                    } else if (itemCache.findItemByPath(endpointId, accessPointId, virtualPath, name) != null) {
                            //noinspection ResultOfMethodCallIgnored
                            file.getParentFile().mkdirs();
                    }
                }
            }

            if (isRootPath(endpointId, virtualPath, name)) {
                accessPoints.refreshAccessPoint(endpointId, accessPointId);
            }
        }

        return success;
    }

    /**
     * Removes the item's settings entry; the access point is reloaded only when an entry was
     * removed at the root.
     */
    public boolean removeItem(int endpointId, long accessPointId, String virtualPath, String name) {
        boolean success = syncSettings.removeEntry(endpointId, accessPointId, virtualPath, name);

        if (success) {
            if (isRootPath(endpointId, virtualPath, name)) {
                accessPoints.refreshAccessPoint(endpointId, accessPointId);
            }
        }

        return success;
    }

    /**
     * After the mapping is stored, on a writable access point any plain file at the location is
     * deleted, and the new local path is reported with the location.
     */
    public boolean updateItemLocation(int endpointId, FileFolderLocation fileLocation) {
        boolean success = syncSettings.addLocation(endpointId, fileLocation);
        if (success && accessPoints.isWritableAccessPoint(endpointId, fileLocation.getAccessPointId())) {
            deleteLocalFile(endpointId, fileLocation.getAccessPointId(), fileLocation.getVirtualPath(), fileLocation.getName());
            java.io.File localFile = accessPoints.getAccessPointFile(endpointId, fileLocation.getAccessPointId(), fileLocation.getVirtualPath(), fileLocation.getName());
            serviceStarter.onFileLocationChanged(localFile, fileLocation);
        }
        return success;
    }

    /**
     * Each call makes a new SecureRandom and writes a 16-byte seed, a random long offset and the
     * current time in milliseconds. This gives fresh values every time, even for an item that
     * already has them.
     */
    public void assignItemIdentity(int endpointId, VfsRealItem file) {
        SecureRandom random = new SecureRandom();
        Date timestamp = new Date();
        byte[] salt = random.generateSeed(16);
        long offset = random.nextLong();
        vfsStore.writeVfsItemData(endpointId, file, offset, salt, timestamp.getTime());
    }

    public void loadFolderContent(int endpointId, VfsFenbezaFolder folder) {
        List<VfsRealItem> folders = new ArrayList<>();
        List<VfsRealItem> files = new ArrayList<>();

        // reloadChildren takes files before folders, and setContent takes folders before files, so
        // the argument order differs between the two calls.
        itemCache.reloadChildren(endpointId, folder, files, folders);

        folder.setContent(ListUtils.castList(folders), ListUtils.castList(files));
    }

    /**
     * Same steps as the Fenbeza overload; only the folder type given to setContent differs.
     */
    public void loadFolderContent(int endpointId, VfsRanFolder folder) {
        List<VfsRealItem> folders = new ArrayList<>();
        List<VfsRealItem> files = new ArrayList<>();
        itemCache.reloadChildren(endpointId, folder, files, folders);
        folder.setContent(ListUtils.castList(folders), ListUtils.castList(files));
    }

    /**
     * Same steps again for SharePoint folders.
     */
    public void loadFolderContent(int endpointId, VfsSPFolder folder) {
        List<VfsRealItem> folders = new ArrayList<>();
        List<VfsRealItem> files = new ArrayList<>();
        itemCache.reloadChildren(endpointId, folder, files, folders);
        folder.setContent(ListUtils.castList(folders), ListUtils.castList(files));
    }

    /**
     * Returns false for items that are deleted, have no sync settings or are excluded. When the
     * directory already exists or the item has no local counterpart, it also returns false, so
     * true means a directory was created on this call.
     */
    boolean ensureDirectoryExists(VfsRealItem item) {
        if (item.isDeleted() || item.getSynchronizationSettings() == null || item.isExcludedFromSynchronization()) {
            return false;
        }

        java.io.File localFolder = item.getRealFileSystemItem();
        if (localFolder != null && !localFolder.exists()) {
            return localFolder.mkdirs();
        }
        return false;
    }

    /**
     * A visible folder or the root is accepted without a lookup. Otherwise the folder must be the
     * same as, or a descendant of, what the access point relates it to.
     */
    public boolean isWithinSyncScope(VfsFenbezaFolder folder, boolean folderVisible, boolean isRoot) {
        boolean criteria = folderVisible || isRoot;
        if (criteria)
            return true;

        FolderRelationship folderRelationship = accessPoints.getFolderRelationship(folder.getEndpointId(), folder.getAccessPointId(), folder.getVirtualPath(), folder.getName());
        return folderRelationship == FolderRelationship.Descendant || folderRelationship == FolderRelationship.Same;

    }

    /**
     * && binds tighter than ||, so the result is Same, or else the Fenbeza root path with an empty
     * name and checkRelative set. Example: an Ancestor relationship at the root with an empty name
     * and checkRelative true gives true.
     */
    public boolean isSameOrRoot(VfsFenbezaFolder folder, boolean checkRelative) {
        FolderRelationship relationship = accessPoints.getFolderRelationship(folder.getEndpointId(), folder.getAccessPointId(), folder.getVirtualPath(), folder.getName());
        return relationship == FolderRelationship.Same
                || VirtualPathHelper.getRootPath(VirtualPathHelper.PathType.FenbezaPath).equals(folder.getVirtualPath())
                && "".equals(folder.getName())
                && checkRelative;
    }

    /**
     * For every endpoint, root items are queued as added files and offline items get folder
     * processing.
     */
    @Override
    public void onCacheChanged() {

        // The try wraps the whole loop, so one EndpointNotValidException ends the pass and skips
        // the endpoints after it; it is only logged.
        try {
            List<Endpoint> endpoints = endpointManager.getEndpoints();
            for (Endpoint endpoint : endpoints) {
                int endpointId = endpoint.getEndpointId();

                List<VfsRealItem> rootFolders = itemCache.getRootItems(endpointId);
                List<VfsRealItem> offlineFolders = itemCache.getOfflineItems(endpointId);

                for (VfsRealItem item : rootFolders) {
                    handlerProvider.get().queueFileAdded(endpointId, item);
                }

                for (VfsRealItem item : offlineFolders) {
                    handlerProvider.get().launchFolderProcessing(endpointId, item);
                }
            }
        } catch (EndpointNotValidException e) {
            Logger.info("VirtualFileSystemManager", "VFSM.onCacheCleared: " + e.getMessage());
        }
    }

    /**
     * Only Create is checked in this class, when changeStorageType decides whether to make a
     * directory.
     */
    public enum UpdateSyncpointMapping {
        Create,
        Delete
    }

    /**
     * Priorities run Same 3, Descendant 2, Ancestor 1, None 0, which differs from the declaration
     * order.
     */
    public enum FolderRelationship {
        Ancestor(1),
        Same(3),
        Descendant(2),
        None(0);

        int priority_;
        FolderRelationship(int value) {
            priority_ = value;
        }
    }

    /**
     * Identifies an item by access point id, virtual path and name; equality and hash are
     * null-safe over all three and are final.
     */
    public static class ItemKey {

        private final long accessPointId;
        private final String virtualPath;
        private final String name;

        public ItemKey(long accessPointId, String virtualPath, String name) {
            this.accessPointId = accessPointId;
            this.virtualPath = virtualPath;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getVirtualPath() {
            return virtualPath;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ItemKey)) return false;
            ItemKey that = (ItemKey) o;
            if (this.accessPointId != that.accessPointId) {
                return false;
            }
            if (!Objects.equals(this.virtualPath, that.virtualPath)) {
                return false;
            }
            return Objects.equals(this.name, that.name);
        }

        @Override
        public final int hashCode() {
            int result = 17;
            // Folds the long's upper and lower 32 bits together. Example: id 5 gives 5 ^ 0 = 5.
            result = 31 * result + (int) (this.accessPointId ^ (this.accessPointId >>> 32));
            result = 31 * result + (this.virtualPath != null ? this.virtualPath.hashCode() : 0);
            result = 31 * result + (this.name != null ? this.name.hashCode() : 0);
            return result;
        }
    }

    /**
     * Like ItemKey but also carries a sync condition, which takes part in equality and hashing;
     * the path matchers above ignore it.
     */
    public static class ConditionalItemKey {

        private final long accessPointId;
        private final String virtualPath;
        private final String name;
        private final VfsItemSynchronizationSettings.SynchronizationCondition condition;

        public ConditionalItemKey(long accessPointId, String virtualPath, String name, VfsItemSynchronizationSettings.SynchronizationCondition condition) {
            this.accessPointId = accessPointId;
            this.virtualPath = virtualPath;
            this.name = name;
            this.condition = condition;
        }

        public String getName() {
            return name;
        }

        public VfsItemSynchronizationSettings.SynchronizationCondition getCondition() {
            return condition;
        }

        public long getAccessPointId() {
            return accessPointId;
        }

        public String getVirtualPath() {
            return virtualPath;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ConditionalItemKey)) return false;
            ConditionalItemKey that = (ConditionalItemKey) o;
            if (this.accessPointId != that.accessPointId) {
                return false;
            }
            if (!Objects.equals(this.virtualPath, that.virtualPath)) {
                return false;
            }
            if (!Objects.equals(this.name, that.name)) {
                return false;
            }
            // The conditions are compared with ==, so this is identity equality.
            return this.condition == that.condition;
        }

        @Override
        public final int hashCode() {
            int result = 17;
            result = 31 * result + (int) (this.accessPointId ^ (this.accessPointId >>> 32));
            result = 31 * result + (this.virtualPath != null ? this.virtualPath.hashCode() : 0);
            result = 31 * result + (this.name != null ? this.name.hashCode() : 0);
            result = 31 * result + (this.condition != null ? this.condition.hashCode() : 0);
            return result;
        }
    }

    /**
     * Tells refreshFolderInternal whether to go on to launch sync work after the cache update.
     */
    private enum TriggerSync {
        Yes,
        No
    }

    /**
     * Brings the cached state of the item up to date after its sync settings changed. Items are
     * read from the database on each lookup; only an access point root is held in the access
     * point cache, so that is what gets reloaded.
     */
    public void refreshItem(int endpointId, ItemKey key) {
        if (isRootPath(endpointId, key.getVirtualPath(), key.getName())) {
            // Reads the private accessPointId field directly, since ItemKey has no getter for it.
            accessPoints.refreshAccessPoint(endpointId, key.accessPointId);
        }
    }
}
