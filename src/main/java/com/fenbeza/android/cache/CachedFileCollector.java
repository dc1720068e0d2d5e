/*
 * Builds cache entries for one endpoint's virtual file system by resolving each location to its
 * backing local files. It also reacts to cache eviction by deleting those files and queuing the
 * evicted items for resync. findCacheEntry and listCacheEntries both go through buildCacheEntry,
 * which drops any location whose item exists but is not cached, or whose files are all absent. On
 * eviction, version-matched locations are handed back to the database manager and the records of
 * encrypted entries to the virtual file system manager, but only while the endpoint's session is
 * ready.
 */
package com.fenbeza.android.cache;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.LocationEntry;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@AutoFactory(allowSubclasses = true)
public class CachedFileCollector implements CacheEvictionListener {
    private final LocalFileManager fileResolver;
    private final VirtualFileSystemManager vfsManager;
    private final FilesFoldersDatabaseManager remoteTracker;
    private final Endpoint endpoint;
    
    CachedFileCollector(Endpoint endpoint,
                        @Provided LocalFileManager fileResolver, @Provided FilesFoldersDatabaseManager remoteTracker,
                        @Provided VirtualFileSystemManager vfsManager) {
        this.endpoint = endpoint;
        this.fileResolver = fileResolver;
        this.remoteTracker = remoteTracker;
        this.vfsManager = vfsManager;
    }
    
    /**
     * Returns null for a null location, a negative access point id, or a null or empty path or
     * name, without touching the file system. A path with no matching item still reaches
     * buildCacheEntry with a null item, which then has no version, favorite flag or sync settings.
     */
    public CachedEntry findCacheEntry(FileFolderLocation location) {
        if (location == null || location.getAccessPointId() < 0 ||
                location.getVirtualPath() == null || location.getVirtualPath().isEmpty() ||
                location.getName() == null || location.getName().isEmpty()) {
            return null;
        }
        final VfsRealItem item = endpoint.getFileSystem().getItemByPath(location.getAccessPointId(),
                                                                         location.getVirtualPath(), location.getName());
        return buildCacheEntry(endpoint.getFileSystem().getAccessPoint(location.getAccessPointId()),
                               location, item);
    }
    
    private CachedEntry buildCacheEntry(VfsAccessPoint accessPoint,
                                        FileFolderLocation location, VfsRealItem item) {
        // A null item is allowed here; only an item that exists but is not cached is rejected.
        if (accessPoint == null || location == null || (item != null && !item.isCached())) {
            return null;
        }
        final boolean isFavorite = item != null && item.isFavorite();
        final boolean isEncrypted = accessPoint.getStorageType() == VfsAccessPoint.StorageType.Encrypted;
        final boolean versionMatched;
        final Long versionId;
        
        // Only non-SharePoint Fenbeza files are version-checked; everything else counts as matched
        if (item instanceof VfsFenbezaFile && !(location instanceof SPFileFolderLocation)) {
            final VfsFenbezaFile file = (VfsFenbezaFile) item;
            versionId = file.getLocalFileVersionId();
            // A mismatch is remembered on the entry, and onEvicted then skips handing its location
            // to the database manager.
            versionMatched = versionId == file.getServerFileVersionId();
        } else {
            // With no version, CachedEntry builds its record from the location alone.
            versionId = null;
            versionMatched = true;
        }
        List<File> files = new ArrayList<>();
        
        // Encrypted access points resolve their copies through the local file manager. Other
        // access points ask the access point manager for the plain local file by path and name.
        if (isEncrypted) {
            collectFiles(accessPoint, location, item, files);
        } else {
            files.add(DaggerInitializer.getLegacyComponent().getAccessPointManager().getLocalFile(accessPoint, location.getVirtualPath(),
                                                                                    location.getName()));
        }
        boolean fileExists = false;
        List<File> existingFiles = new ArrayList<>();
        
        // Null files are dropped, but files that do not exist are kept, and the entry survives if
        // at least one file exists. For example, with a null item on an encrypted non-SharePoint
        // location the list stays empty, so the method returns null.
        for (File file : files) {
            if (file != null) {
                existingFiles.add(file);
                if (file.exists()) {
                    fileExists = true;
                }
            }
        }
        if (!fileExists) {
            return null;
        }
        // Any synchronization settings on the item count as synced, which pins the entry.
        final boolean isSynced = item != null && item.getSynchronizationSettings() != null;
        return new CachedEntry(location, versionId, isFavorite, isSynced, isEncrypted, versionMatched,
                               existingFiles);
    }
    
    private void collectFiles(VfsAccessPoint accessPoint, FileFolderLocation location,
                              VfsRealItem item, List<File> files) {
        // Non-SharePoint copies are found by endpoint, access point id and local version id.
        // SharePoint copies are found by endpoint, access point name, path and name.
        if (!(location instanceof SPFileFolderLocation)) {
            // Without a Fenbeza file there is no version id to locate the encrypted copy by
            if (item instanceof VfsFenbezaFile) {
                final File encFile = fileResolver.getEncryptedFile(location.getEndpointId(),
                                                                   location.getAccessPointId(),
                                                                   ((VfsFenbezaFile)item).getLocalFileVersionId());
                files.add(encFile);
            }
        } else {
            final File encFile = fileResolver.getEncryptedFileByPath(location.getEndpointId(),
                                                                     accessPoint.getAccessPoint().getName(),
                                                                     location.getVirtualPath(),
                                                                     location.getName());
            files.add(encFile);
        }
    }
    
    /**
     * Walks every access point of the endpoint's current session. It first takes the real items at
     * the root path, then each folder location not already yielded, through findCacheEntry. The
     * found set is kept per access point and relies on FileFolderLocation equality, so a location
     * built in the first pass is not built again.
     */
    public List<CacheItem> listCacheEntries() {
        List<CacheItem> rv = new ArrayList<>();
        for (VfsAccessPoint accessPoint : endpoint.getFileSystem().getAccessPointsForSession(endpoint.getSession())) {
            Set<FileFolderLocation> found = new HashSet<>();
            for (VfsRealItem item : endpoint.getFileSystem().getRealChildItems(accessPoint.getAccessPointId(), "")) {
                CachedEntry entry = buildCacheEntry(accessPoint, item.getLocation(), item);
                if (entry != null) {
                    rv.add(entry);
                    found.add(item.getLocation());
                }
            }
            // Pick up the remaining known locations of this access point
            for (FileFolderLocation location : endpoint.getFileSystem().getFolderLocations(accessPoint.getAccessPointId())) {
                if (found.contains(location)) {
                    continue;
                }
                CachedEntry entry = findCacheEntry(location);
                if (entry != null) {
                    rv.add(entry);
                    found.add(location);
                }
            }
        }
        return rv;
    }
    
    @Override
    public void onEvicted(List<CacheItem> evictedItems) {
        // A null or empty list does nothing, so the resync below is not triggered either.
        if (evictedItems == null || evictedItems.isEmpty()) {
            return;
        }
        List<FileFolderLocation> evictedLocations = new ArrayList<>();
        List<LocationEntry> vfsEntries = new ArrayList<>();

        for (CacheItem evictedItem : evictedItems) {
            // Only CachedEntry carries the location and flags used here; other cache items are
            // skipped entirely.
            if (!(evictedItem instanceof CachedEntry)) {
                continue;
            }
            CachedEntry evictedEntry = (CachedEntry) evictedItem;
            FileFolderLocation evictedLocation = evictedEntry.getLocation();
    
            if (evictedEntry.isEncrypted()) {
                //noinspection ConstantConditions
                vfsEntries.add(evictedEntry.getFileRecord());
            }
            // Entries whose local and server versions differed are not handed to the database
            // manager.
            if (evictedEntry.isVersionMatched()) {
                evictedLocations.add(evictedLocation);
            }
            // For every entry, encrypted or not, the encrypted copy is deleted by path, and then
            // each backing file is deleted. Delete results are ignored, and the files are deleted
            // even when no resync follows.
            DaggerInitializer.getLegacyComponent().getLocalFileManager().getEncryptedFileByPath(evictedLocation.getEndpointId(),
                    evictedLocation.getAccessPointName(), evictedLocation.getVirtualPath(),
                    evictedLocation.getName())
                    .delete();
            for (File localFile : evictedEntry.getFiles()) {
                localFile.delete();
            }
        }
    
        // Resync the evicted entries only while the session is active
        if (endpoint.getSession() != null && endpoint.getSession().isReady()) {
            // Both calls share one try block, so if insertLocations throws
            // EndpointNotValidException the encrypted records are not queued either. The exception
            // is swallowed and the deleted files stay deleted.
            try {
                remoteTracker.insertLocations(endpoint.getEndpointId(), evictedLocations);
                vfsManager.enqueueItems(endpoint.getEndpointId(), vfsEntries);
            } catch (EndpointNotValidException e) {
                // ignored
            }
        }
    }
}
