/*
 * Keeps the access points and shared subfolders of every endpoint, reading them either from two
 * lazily loaded in-memory caches or straight from the endpoint's file-system repository, as
 * isCachedEndpoint decides for each endpoint. Write paths change the repository first and then
 * reload the affected cache entry, drop it, or mark a whole cache stale so that its next read
 * rebuilds it from the endpoint manager's endpoints. Bulk synchronization runs inside one database
 * transaction, and cache loads take that connection before the cache's lock. Other helpers map
 * access points to local folders, settle folder relationships against shared subfolders and remove
 * access points along with their items and local files.
 */
package com.fenbeza.android.sync.filesystem

import com.fenbeza.android.auth.sva.StorageEndpointToken
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.log.Logger
import com.fenbeza.android.services.FileDeletionScheduler
import com.fenbeza.android.sync.VfsItemSynchronizationSettings
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager.FolderRelationship
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint.StorageType
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint
import com.fenbeza.android.utils.AccessPermission
import com.fenbeza.android.utils.FileUtils
import com.fenbeza.android.utils.json.Serializer
import com.fenbeza.android.webapi.models.AccessPoint
import com.fenbeza.android.webapi.models.syncp.SharedSubfolder
import com.fenbeza.android.webapi.models.syncp.StorageEndpoint
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint
import java.io.File
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.ConcurrentSkipListSet

/**
 * synchronizationSettingsManager handles file entries and items when a folder is removed,
 * localPathsHelper builds local paths and supplies the base directory, and fileSystemServiceHelper
 * is told about deleted local files.
 */
class AccessPointManager
    (
    private val endpointManager: EndpointManager,
    private val vfsDatabase: VfsDatabase,
    private val synchronizationSettingsManager: VfsStorageManager,
    private val localPathsHelper: LocalFileManager,
    jsonParser: Serializer,
    private val fileSystemServiceHelper: FileDeletionScheduler
) {
    // Read from the endpoint manager on every access and never stored; when there is no current
    // endpoint, the !! throws NullPointerException.
    val currentEndpointId: Int
        get() {
            val currentEndpoint = endpointManager.currentEndpoint
            return currentEndpoint!!.endpointId
        }
    // Each cache has its own lock and stale flag, so marking one stale never forces the other to
    // reload.
    private val accessPointCache = AccessPointCache()
    private val subFolderCache = SubFolderCache()

    fun getSubFolders(): List<SharedSubfolder> {
        return subFolderCache.getSubFolders()
    }

    // Every subfolder of the given endpoint and parent syncpoint is compared with the folder's
    // full path, and each match adds a relationship. Because the list is then sorted by priority_
    // and its first element returned, the relationship with the lowest priority_ wins, and None is
    // the result when nothing matched.
    fun getFolderRelationship(
        endpointId: Int,
        syncpointId: Long,
        virtualPath: String,
        folderName: String
    ):
            FolderRelationship {
        // fullPath ends with the separator, so pathToRoot must use the same separator-terminated
        // Fenbeza form for the prefix checks below to line up on folder boundaries.
        val fullPath =
            virtualPath + folderName + VirtualPathHelper.getSeparator(VirtualPathHelper.PathType.FenbezaPath)
        val ret: MutableList<FolderRelationship> = ArrayList()
        // None is always present, so first() never meets an empty list.
        ret.add(FolderRelationship.None)
        for (sf in getSubFolders()) {
            if (sf.endpointId != endpointId) continue
            if (sf.parentSyncpointId != syncpointId) continue
            val subFolderFullPath = sf.pathToRoot
            // The longer path must begin with the shorter one. Say fullPath is P+N+separator: a
            // subfolder whose pathToRoot is P+separator makes the folder a Descendant, one whose
            // pathToRoot is fullPath plus another name and separator makes it an Ancestor, and an
            // equal string makes it Same.
            if (fullPath.length > subFolderFullPath.length) {
                if (fullPath.startsWith(subFolderFullPath)) {
                    ret.add(FolderRelationship.Descendant)
                }
                // intermediate loop - we iterate through all folders to find most suitable one
            } else if (fullPath.length < subFolderFullPath.length) {
                if (subFolderFullPath.startsWith(fullPath)) ret.add(FolderRelationship.Ancestor)
            } else if (fullPath.length == subFolderFullPath.length) {
                if (fullPath == subFolderFullPath) {
                    ret.add(FolderRelationship.Same)
                }
            }
        }
        // Sorting is skipped when only None is in the list.
        if (ret.size > 1) ret.sortWith(FolderRelationshipComparator())
        return ret.first()
    }

    /**
     * Runs a cache load with the database connection taken before the cache's lock. Transactions take the connection
     * first and then mark a cache stale or read it (syncAccessPoints, syncSubFolders), which takes the lock: a load that
     * held the lock while it waited for the connection deadlocked with them.
     */
    private fun <T> withConnection(lock: Any, load: () -> T): T {
        val db = vfsDatabase.writableDatabase
        db.beginTransaction()
        try {
            val result = synchronized(lock, load)
            db.setTransactionSuccessful()
            return result
        } finally {
            db.endTransaction()
        }
    }

    // Here initialized = true means the cache is stale: each read sees the flag set and loads
    // first, a load clears the flag, and invalidate sets it again. Writes such as
    // updateAccessPoint leave the flag alone and only touch the endpoint map if one is already
    // loaded.
    private inner class AccessPointCache {
        // thread-safe - operations which alter values are either synchronized or executed with
        // propper underlying sync mechanism implemented by java

        @Volatile
        private var initialized = true
        /**
         * Guards the reload and the flag change against each other. Reads outside the lock rely on
         * the volatile flag and the concurrent maps.
         */
        private val lock = Any()
        /**
         * Maps endpoint id to a map of access point id to access point, each kept in key order.
         */
        private val accessPointsByEndpoint: ConcurrentSkipListMap<Int, ConcurrentSkipListMap<Long, VfsAccessPoint>> =
            ConcurrentSkipListMap()

        /**
         * Readers test the flag outside the lock, and the test is repeated inside it so that a
         * thread arriving second returns without loading again. When the endpoint manager is not
         * yet initialized, nothing is loaded and the flag stays set, so the next read tries again
         * while this one sees whatever the maps already hold.
         */
        private fun loadCache() {
            withConnection(lock) {
                if (initialized && endpointManager.isInitialized) {
                    // The whole cache is rebuilt for every endpoint, so access points of endpoints
                    // the manager no longer returns disappear.
                    accessPointsByEndpoint.clear()
                    val endpoints = endpointManager.getEndpoints(true)
                    for (endpoint in endpoints) {
                        val endpointAccessPoints = ConcurrentSkipListMap<Long, VfsAccessPoint>()
                        val endpointEfsRepository = endpoint.fileSystem
                        val syncPoints = endpointEfsRepository.getAccessPointsForSession(
                            endpoint.session
                        )
                        for (bp in syncPoints) {
                            endpointAccessPoints[bp.accessPointId] = bp
                        }
                        accessPointsByEndpoint[endpoint.endpointId] = endpointAccessPoints
                    }
                    // Cleared only after every endpoint map is in place; if a repository call
                    // throws, the flag stays set and the next read repeats the load.
                    initialized = false
                }
            }
        }

        /**
         * Returns null when the endpoint has no map or the id is absent from it.
         */
        fun getCachedAccessPoint(endpointId: Int, accessPointId: Long): VfsAccessPoint? {
            if (initialized) loadCache()
            val endpointAccessPoints = accessPointsByEndpoint[endpointId]
            return endpointAccessPoints?.get(accessPointId)
        }

        fun getAccessPoints(endpointId: Int): List<VfsAccessPoint> {
            if (initialized) loadCache()
            val endpointAccessPoints = accessPointsByEndpoint.get(
                endpointId
            )
            // A copy is returned, so callers can keep or change it without affecting the cache.
            return if (endpointAccessPoints != null) ArrayList(endpointAccessPoints.values) else emptyList()
        }

        /**
         * A new id inside an endpoint that is already loaded is inserted, while an endpoint that
         * has no map is ignored without error.
         */
        fun updateAccessPoint(updatedAccessPoint: VfsAccessPoint) {
            val endpointAccessPoints =
                accessPointsByEndpoint[updatedAccessPoint.endpointId]
            endpointAccessPoints?.set(
                updatedAccessPoint.accessPointId,
                updatedAccessPoint
            )
        }

        /**
         * Matches Fenbeza access points by the storage endpoint id of their model and swaps in
         * copies that carry the new token, so cached instances are replaced rather than changed in
         * place. Only the cache changes here; the repository is left untouched.
         */
        fun updateStorageToken(
            endpointId: Int,
            storageVaultEndpointId: String,
            storageEndpointToken: StorageEndpointToken
        ) {
            val endpointAccessPoints = accessPointsByEndpoint[endpointId]
            if (endpointAccessPoints != null) {
                val toUpdate: MutableList<VfsAccessPoint> = ArrayList()
                for (ap in endpointAccessPoints.values) {
                    if (ap is VfsFenbezaAccessPoint) {
                        // This cast throws ClassCastException if a Fenbeza access point wraps
                        // another model type.
                        if ((ap.accessPoint as FenbezaAccessPoint).storageEndpointId == storageVaultEndpointId) {
                            val ai = ap.storageEndpointAuthInfo
                            val updatedAuthInfo =
                                ai.copy(encStorageEndpointToken = storageEndpointToken)
                            val updatedAccessPoint =
                                ap.copy(storageEndpointAuthInfo = updatedAuthInfo)
                            toUpdate.add(updatedAccessPoint)
                        }
                    }
                }
                // Writing after the scan keeps the iteration over the original values.
                for (ap in toUpdate) {
                    endpointAccessPoints[ap.accessPointId] = ap
                }
            }
        }

        /**
         * Removes the entry only from memory; the caller is responsible for the database rows.
         */
        fun removeAccessPoint(endpointId: Int, accessPointId: Long) {
            val endpointAccessPoints = accessPointsByEndpoint[endpointId]
            endpointAccessPoints?.remove(accessPointId)
        }

        fun invalidate() {
            synchronized(lock) { initialized = true }
        }
    }

    // Works like AccessPointCache, with initialized = true meaning stale, but it holds one flat
    // set across endpoints and loads subfolders only from endpoints where isFenbeza is set.
    private inner class SubFolderCache {
        @Volatile
        private var initialized = true
        private val lock = Any()
        /**
         * A skip-list set with no comparator orders its elements naturally, so SharedSubfolder
         * must be Comparable, and elements that compare equal are kept once.
         */
        private val subFolders: ConcurrentSkipListSet<SharedSubfolder> = ConcurrentSkipListSet()
        private fun loadSubFolders() {
            withConnection(lock) {
                if (initialized && endpointManager.isInitialized) {
                    subFolders.clear()
                    val endpoints = endpointManager.getEndpoints(true)
                    for (endpoint in endpoints) {
                        if (endpoint.isFenbeza) {
                            val endpointEfsRepository = endpoint.fileSystem
                            val endpointSubFolders = endpointEfsRepository.getAllSubFolders()
                            subFolders.addAll(endpointSubFolders)
                        }
                    }
                    initialized = false
                }
            }
        }

        fun getSubFolders(): List<SharedSubfolder> {
            if (initialized) loadSubFolders()
            return ArrayList(subFolders)
        }

        fun invalidate() {
            synchronized(lock) { initialized = true }
        }

        /**
         * The id is matched against the subfolder's own accessPointId, not its parent syncpoint,
         * and a linear scan returns the first match in the set's order.
         */
        fun findSubFolder(endpointId: Int, sharedSubFolderId: Long): SharedSubfolder? {
            if (initialized) loadSubFolders()
            for (sf in subFolders) {
                if (sf.endpointId != endpointId) continue
                if (sf.accessPointId != sharedSubFolderId) continue
                return sf
            }
            return null
        }

        fun getSubFoldersByEndpoint(endpointId: Int): List<SharedSubfolder> {
            if (initialized) loadSubFolders()
            val ret: MutableList<SharedSubfolder> = ArrayList()
            for (sf in subFolders) {
                if (sf.endpointId == endpointId) {
                    ret.add(sf)
                }
            }
            return ret
        }
    }

    fun getCachedAccessPoint(endpointId: Int, accessPointId: Long): VfsAccessPoint? {
        return accessPointCache.getCachedAccessPoint(endpointId, accessPointId)
    }

    // Cached endpoints are answered from the access point cache and all others from the endpoint's
    // repository. An EndpointNotValidException thrown on either path turns into null, so an
    // unknown endpoint and a missing access point look the same to callers.
    fun getAccessPoint(endpointId: Int, accessPointId: Long): VfsAccessPoint? {
        var ret: VfsAccessPoint? = null
        try {
            ret = if (endpointManager.isCachedEndpoint(endpointId)) {
                getCachedAccessPoint(endpointId, accessPointId)
            } else {
                val repository = getEndpointDao(endpointId)
                repository.getAccessPoint(accessPointId)
            }
        } catch (ignored: EndpointNotValidException) {
        }
        return ret
    }

    // Scans the subfolders of all endpoints that the cache holds, matching on rootFolderId rather
    // than the subfolder's id.
    fun findSubFolderByFolderId(endpointId: Int, folderId: Long): SharedSubfolder? {
        for (sf in getSubFolders()) {
            if (sf.endpointId == endpointId && sf.rootFolderId == folderId) return sf
        }
        return null
    }

    // Unlike getAccessPoint, this catches no EndpointNotValidException, so an invalid endpoint
    // propagates to the caller.
    fun getSubFolder(endpointId: Int, subFolderId: Long): SharedSubfolder? {
        return if (endpointManager.isCachedEndpoint(endpointId)) {
            subFolderCache.findSubFolder(endpointId, subFolderId)
        } else {
            getEndpointDao(endpointId).getSubFolder(subFolderId)
        }
    }

    // Consults only the cache, with no fallback to the repository, so access points absent from
    // the cache give null.
    fun getStorageType(endpointId: Int, accessPointId: Long): StorageType? {
        val ap = accessPointCache.getCachedAccessPoint(endpointId, accessPointId)
        return ap?.storageType
    }

    // Only access points already in the cache are refreshed; others are left to the next full
    // load. The !! requires the repository to still hold the record.
    fun refreshAccessPoint(endpointId: Int, accessPointId: Long) {
        val cached = getCachedAccessPoint(endpointId, accessPointId)
        if (cached == null) return
        val endpointBpsRepository = getEndpointDao(endpointId)
        val newAccessPoint = endpointBpsRepository.getAccessPoint(accessPointId)
        accessPointCache.updateAccessPoint(newAccessPoint!!)
    }

    // Endpoints that are not cached are read from their repository each time, using the endpoint's
    // session.
    fun getAccessPoints(endpointId: Int): List<VfsAccessPoint> {
        val ret: List<VfsAccessPoint>
        if (endpointManager.isCachedEndpoint(endpointId)) {
            ret = getCachedAccessPoints(endpointId)
        } else {
            val endpoint = endpointManager.getEndpoint(endpointId)
            val fileSystem = endpoint.fileSystem
            val session = endpoint.session
            ret = fileSystem.getAccessPointsForSession(
                session
            )
        }
        return ret
    }

    /**
     * Stores the time the access point's events were last fetched; true when its record changed.
     * The cached access point is read again then.
     */
    fun updateLastCheckTime(endpointId: Int, accessPointId: Long, checkTime: Long): Boolean {
        // The repository's updateAccessPointId request writes CHECK_TIME of the access point.
        val updated = getEndpointDao(endpointId).updateAccessPointId(accessPointId, checkTime) == 1
        if (updated) {
            refreshAccessPoint(endpointId, accessPointId)
        }
        return updated
    }

    /**
     * The number of access points over all endpoints.
     */
    fun getAccessPointsCount(): Int {
        // Counts through getAccessPoints, so each endpoint is counted from its cache or its
        // repository; for example, endpoints holding 2 and 3 access points give 5.
        return endpointManager.getEndpoints().sumOf { getAccessPoints(it.endpointId).size }
    }

    fun getCachedAccessPoints(endpointId: Int): List<VfsAccessPoint> {
        return accessPointCache.getAccessPoints(endpointId)
    }

    /**
     * Gets access point by id, throws IllegalArgumentException if it does not exist
     */
    fun getAccessPointOrThrow(endpointId: Int, accessPointId: Long): VfsAccessPoint {
        val rv = getAccessPoint(endpointId, accessPointId)
        require(rv != null) { "AccessPoint with ID $accessPointId does not exist. Endpoint ID is $endpointId" }
        return rv
    }

    // The repository is checked, not the cache, so an access point missing from the cache can
    // still be deleted. The new Exception passed to the logger exists only to record a stack trace
    // of the caller.
    fun deleteAccessPoint(endpointId: Int, accessPointId: Long) {
        val endpointBpsRepository = getEndpointDao(endpointId)
        val accessPoint = endpointBpsRepository.getAccessPoint(accessPointId)
        if (accessPoint == null) {
            Logger.errorException(
                TAG,
                "Attempt to delete access point that doesn't exist by Id: $accessPointId",
                Exception()
            )
            return
        }
        // Goes through the private removeAccessPoint, which clears settings, items, rows, the
        // cache entry and any mapped local folder.
        removeAccessPoint(endpointId, accessPoint)
    }

    fun getSubFoldersByEndpoint(endpointId: Int): List<SharedSubfolder> {
        return subFolderCache.getSubFoldersByEndpoint(endpointId)
    }

    fun getAccessPointFile(
        endpointId: Int,
        accessPointId: Long,
        parentPath: String,
        name: String
    ): File? {
        // A null access point, for example one on an invalid endpoint, yields null.
        return getLocalFile(getAccessPoint(endpointId, accessPointId), parentPath, name)
    }

    /**
     * finds access point owner for virtual file.
     *
     * @param vfsItem virtual file
     * @return access point
     */
    fun getAccessPointForItem(vfsItem: VfsItem): VfsAccessPoint? {
        var ret: VfsAccessPoint? = null
        try {
            // An item that is itself an access point is its own owner, so no lookup is needed.
            ret = if (vfsItem is VfsAccessPoint) {
                vfsItem
            } else {
                getAccessPoint(vfsItem.endpointId, vfsItem.accessPointId)
            }
        } catch (ignored: EndpointNotValidException) {
        }
        return ret
    }

    fun deleteAccessPointFolder(
        endpointId: Int,
        accessPointId: Long,
        virtualPath: String,
        name: String
    ): Boolean {
        // The rest runs only when the settings manager reports that an entry was removed; with
        // false, nothing else changes.
        val rv =
            synchronizationSettingsManager.removeFileEntry(endpointId, accessPointId, virtualPath, name)
        if (rv) {
            // Only writable access points, meaning not encrypted and ReadWrite, report the local
            // file to the deletion scheduler. The file passed there may be null when the access
            // point can no longer be found.
            if (isWritableAccessPoint(endpointId, accessPointId)) {
                fileSystemServiceHelper.onFileDeleted(
                    getAccessPointFile(
                        endpointId, accessPointId,
                        virtualPath, name
                    )
                )
            }
            synchronizationSettingsManager.removeItems(endpointId, accessPointId)
        }
        return rv
    }

    /**
     * Returns local file system representation of the access point.
     *
     * @param accessPoint access point to get local file for
     * @return local file
     */
    fun getLocalFile(
        accessPoint: VfsAccessPoint?,
        virtualPath: String,
        name: String
    ): File? {
        // A null access point yields null before any path is built.
        if (accessPoint == null) return null
        val isFenbeza = accessPoint is VfsFenbezaAccessPoint
        // Fenbeza access points resolve under their mapping. Others resolve under the access
        // point name, using the matching path type.
        val pathType =
            if (isFenbeza) VirtualPathHelper.PathType.FenbezaPath else VirtualPathHelper.PathType.ConnectorPath
        return localPathsHelper.buildPath(
            if (isFenbeza) (accessPoint as VfsFenbezaAccessPoint).mapping else accessPoint.accessPoint
                .name,
            virtualPath,
            name, pathType
        )
    }

    // Maps a local file to its access point through the folder directly under the endpoints base
    // directory. Returns null when the file does not lie below that directory.
    fun findAccessPointForFile(localItem: File): VfsAccessPoint? {
        val endpointsBaseDir = File(localPathsHelper.nonEncryptedDir)
        // walk up to the ancestor that sits directly inside the endpoints base directory
        var parent: File? = localItem
        var parentOfParent: File? = localItem.parentFile
        // File equality compares path strings, so localItem must use the same path form as
        // nonEncryptedDir. For example, with base B and file B/x/y/z.txt, parent moves from z.txt
        // to y and then to x, and the walk stops once parentOfParent equals B.
        while (parentOfParent != null && parentOfParent != endpointsBaseDir) {
            parent = parentOfParent
            parentOfParent = parentOfParent.parentFile
        }
        // When the walk runs past the root without meeting the base directory, the file lies
        // outside it. A file sitting directly in the base directory resolves to itself.
        if (parentOfParent == null) parent = null
        if (parent == null) return null
        val currentEndpoint = endpointManager.currentEndpoint
        // The folder is resolved through the current endpoint's file system, but the record is
        // then loaded from whatever endpoint the result names. The !! throws when no access point
        // is mapped to that folder.
        val apInfo = currentEndpoint!!.fileSystem.getAccessPointForLocalFolder(parent)
        val epId = apInfo!!.endpointId
        val apId = apInfo.accessPointId
        val endpointEfsRepository = getEndpointDao(epId)
        return endpointEfsRepository.getAccessPoint(apId)
    }

    // Starts no transaction of its own; syncAccessPoints calls it from inside one. The root item
    // is stored under the root path of the endpoint's path type with an empty name, and only
    // Fenbeza endpoints also get the separate access point record.
    fun createAccessPoint(endpointId: Int, accessPoint: AccessPoint, folderId: Long) {
        val endpoint = endpointManager.getEndpoint(endpointId)
        val virtualPathType =
            if (endpoint.isFenbeza) VirtualPathHelper.PathType.FenbezaPath else VirtualPathHelper.PathType.ConnectorPath
        endpoint.fileSystem.updateAccessPoint(accessPoint, folderId)
        endpoint.fileSystem.storeAccessPointItem(
            accessPoint,
            VirtualPathHelper.getRootPath(virtualPathType),
            "",
            false,
            false
        )
        if (endpoint.isFenbeza) {
            endpoint.fileSystem.storeAccessPoint(accessPoint)
        }
    }

    // Looks in the cache first and falls back to the repository, and returns false when neither
    // knows the access point.
    fun isAccessPointFollowed(endpointId: Int, accessPointId: Long): Boolean {
        var accessPoint =
            accessPointCache.getCachedAccessPoint(endpointId, accessPointId)
        if (accessPoint == null) {
            accessPoint = getEndpointDao(endpointId).getAccessPoint(
                accessPointId
            )
        }
        return accessPoint != null && accessPoint.accessPoint.isFollowed
    }

    // getEndpoint may throw EndpointNotValidException, which callers such as getAccessPoint catch
    // and others let through.
    private fun getEndpointDao(endpointId: Int): VfsDatabaseRepository {
        val endpoint = endpointManager.getEndpoint(endpointId)
        return endpoint.fileSystem
    }

    fun syncSubFolders(
        endpointId: Int, subFoldersToCreate: List<SharedSubfolder>,
        subFoldersToUpdate: List<SharedSubfolder>,
        subFoldersToDelete: List<SharedSubfolder>
    ) {
        val endpoint: Endpoint
        // An invalid endpoint ends the sync quietly, with nothing written.
        endpoint = try {
            endpointManager.getEndpoint(endpointId)
        } catch (ihv: EndpointNotValidException) {
            return
        }
        val efsRepository = endpoint.fileSystem
        val db = vfsDatabase.writableDatabase
        db.beginTransaction()
        try {
            // Each subfolder is written together with its Fenbeza access point record, and
            // creates, updates and deletes all fall within the same transaction.
            for (create in subFoldersToCreate) {
                efsRepository.storeSubFolder(create)
                efsRepository.storeAccessPoint(create.fenbezaAccessPoint)
            }
            for (update in subFoldersToUpdate) {
                efsRepository.updateSubFolder(update)
                efsRepository.updateAccessPointRecord(update.fenbezaAccessPoint)
            }
            for (delete in subFoldersToDelete) {
                efsRepository.deleteByRealId(delete.accessPointId)
                efsRepository.deleteAccessPointById(
                    delete.fenbezaAccessPoint.accessPointId
                )
            }
            // Set inside the transaction while this thread still holds the connection; a load on
            // another thread waits for the connection in withConnection before it takes the cache
            // lock, so it reads only after the commit.
            subFolderCache.invalidate()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun syncAccessPoints(
        endpointId: Int, syncpointsToCreate: List<AccessPoint>,
        syncpointsToUpdate: List<AccessPoint>, syncpointsToDelete: List<VfsAccessPoint>,
        rootFolderId: Long
    ) {
        // Unlike syncSubFolders, an invalid endpoint throws here instead of returning.
        val endpoint = endpointManager.getEndpoint(endpointId)
        val db = vfsDatabase.writableDatabase
        db.beginTransaction()
        try {
            for (create in syncpointsToCreate) {
                createAccessPoint(endpointId, create, rootFolderId)
            }
            for (update in syncpointsToUpdate) {
                // For Fenbeza endpoints, a record update that touches 0 rows is followed by an
                // insert, so an access point missing from the table is created.
                endpoint.fileSystem.updateAccessPointParent(update, null)
                if (endpoint.isFenbeza) {
                    if (endpoint.fileSystem.updateAccessPointRecord(update) == 0) endpoint.fileSystem
                        .storeAccessPoint(update)
                }
            }
            // Each deletion also removes the local folder of Fenbeza access points, which a later
            // rollback cannot restore.
            for (delete in syncpointsToDelete) {
                removeAccessPoint(endpointId, delete)
            }
            // The whole access point cache becomes stale instead of being patched per entry; the
            // next read rebuilds it after the commit.
            accessPointCache.invalidate()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Deletes access point.
     *
     * @return true if access point found and deleted, false otherwise
     */
    fun removeAccessPointByName(
        endpointId: Int, accessPointId: Long,
        accessPointName: String?
    ):
            Boolean {
        val efsRepository = getEndpointDao(endpointId)
        val deleted = efsRepository.deleteByPath(accessPointId, accessPointName)
        val ret = deleted == 1
        // Exactly one updated access point row (deleteByPath sets its local folder) counts as success. The cached entry is reloaded only if one
        // exists, and the !! throws if the record is gone.
        if (ret && getCachedAccessPoint(endpointId, accessPointId) != null) {
            // reload accesspoint from db
            val updatedAccessPoint = efsRepository.getAccessPoint(accessPointId)
            accessPointCache.updateAccessPoint(updatedAccessPoint!!)
            return ret
        }
        return ret
    }

    /**
     * Updates entity access point encrypted bit.
     *
     * @return true if update is successful, false otherwise
     */
    fun updateAccessPointStorage(
        endpointId: Int, accessPointId: Long,
        storageType: StorageType,
        syncppointName: String?
    ): Boolean {
        val bpsRepository: VfsDatabaseRepository
        val db = vfsDatabase.writableDatabase
        bpsRepository = getEndpointDao(endpointId)

        db.beginTransaction()
        try {
            val updated = bpsRepository.updateStorageType(accessPointId, storageType)
            var deleted = 0
            // deleteByPath runs only when the storage type update changed at least one row.
            if (updated > 0) {
                deleted = bpsRepository.deleteByPath(accessPointId, syncppointName)
            }
            // The result is true only when the storage type changed and deleteByPath
            // updated the access point row (its local folder).
            val ret = (updated > 0) && deleted > 0
            if (ret && getCachedAccessPoint(endpointId, accessPointId) != null) {
                // reload accesspoint from db
                val updatedAccessPoint = bpsRepository.getAccessPoint(accessPointId)
                accessPointCache.updateAccessPoint(updatedAccessPoint!!)
            }
            // Committed even when ret is false, so a storage type change stays even if
            // deleteByPath changed nothing.
            db.setTransactionSuccessful()
            return ret
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Moves access point to another folder.
     *
     * @return true if update is successful, false otherwise
     */
    fun moveAccessPoint(endpointId: Int, accessPointId: Long, newFolderId: Long): Boolean {
        // The cache is read before the update only to learn whether the access point is cached;
        // success means exactly one changed row.
        val ap = getCachedAccessPoint(endpointId, accessPointId)
        val endpointBpsRepository = getEndpointDao(endpointId)
        val updated = endpointBpsRepository.updateAccessPointId(accessPointId, newFolderId)
        val ret = updated == 1
        if (ret && ap != null) {
            // reload accesspoint from db
            val updatedAccessPoint = getEndpointDao(endpointId).getAccessPoint(accessPointId)
            accessPointCache.updateAccessPoint(updatedAccessPoint!!)
            return ret
        }
        return ret
    }

    fun updatePasswordStatus(
        endpointId: Int, accessPointId: Long,
        passwordStatus: StorageEndpoint.UserStoragePasswordStatus
    ) {
        val ap = getAccessPointOrThrow(endpointId, accessPointId) as VfsFenbezaAccessPoint
        val ai = ap.storageEndpointAuthInfo
        val updatedAuthInfo = ai.copy(userStoragePasswordStatus = passwordStatus)
        val updatedAccessPoint = ap.copy(storageEndpointAuthInfo = updatedAuthInfo)
        // The new password status is written only to the cached copy, not to the repository. The
        // cast throws ClassCastException for a non-Fenbeza access point.
        accessPointCache.updateAccessPoint(updatedAccessPoint)
    }

    // Changes only cached Fenbeza access points on that endpoint; nothing is written to the
    // repository.
    fun updateStorageToken(
        endpointId: Int,
        storageVaultEndpointId: String,
        storageEndpointToken: StorageEndpointToken
    ) {
        accessPointCache.updateStorageToken(endpointId, storageVaultEndpointId, storageEndpointToken)
    }

    // Marks only the access point cache stale; the subfolder cache keeps its contents.
    fun invalidateCache() {
        accessPointCache.invalidate()
    }

    fun removeSubFolders(
        endpointId: Int, accessPointId: Long, virtualPath: String,
        name: String
    ) {
        // Every subfolder of this access point whose pathToRoot starts with the removed folder's
        // Fenbeza path is deleted, which includes subfolders nested deeper below it.
        val deletedFolderPathToRoot = VirtualPathHelper.combinePath(
            virtualPath, name,
            VirtualPathHelper.PathType.FenbezaPath
        )
        val toDelete: MutableList<SharedSubfolder> = ArrayList()
        for (sf in getSubFolders()) {
            if (sf.endpointId != endpointId) continue
            val thisAccessPointRootFolder = sf.parentSyncpointId
            if (thisAccessPointRootFolder != accessPointId) continue
            if (sf.pathToRoot.startsWith(deletedFolderPathToRoot)) {
                toDelete.add(sf)
            }
        }
        // The candidates come from a copied list, so deleting rows here does not disturb the scan.
        // The cache is marked stale only when a row was really removed.
        for (sf in toDelete) {
            val deleted = getEndpointDao(endpointId).deleteByRealId(sf.accessPointId)
            if (deleted == 1) {
                subFolderCache.invalidate()
            }
        }
    }

    // deleteAccessPointFolder runs first because it checks isWritableAccessPoint, which looks the
    // access point up. Once the rows below are gone, an endpoint that is not cached would find
    // nothing and skip notifying the deletion scheduler.
    private fun removeAccessPoint(endpointId: Int, syncpoint: VfsAccessPoint) {
        val endpoint = endpointManager.getEndpoint(endpointId)
        val efsRepository = endpoint.fileSystem
        deleteAccessPointFolder(
            endpointId, syncpoint.accessPointId,
            syncpoint.rootFolder.virtualPath, syncpoint.rootFolder.name
        )
        synchronizationSettingsManager.removeEntries(
            endpointId, syncpoint.accessPointId,
            syncpoint.rootFolder.virtualPath, syncpoint.rootFolder.name
        )
        // Virtual items, access point data and, for Fenbeza endpoints, the access point record are
        // removed before the main record.
        efsRepository.deleteVirtualItems(syncpoint.accessPointId)
        efsRepository.deleteByAccessPoint(syncpoint.accessPointId)
        if (endpoint.isFenbeza) {
            efsRepository.deleteAccessPointById(syncpoint.accessPointId)
        }

        // remove from cache if removed from database
        if (efsRepository.removeAccessPointById(syncpoint.accessPointId)) {
            accessPointCache.removeAccessPoint(endpointId, syncpoint.accessPointId)
        }
        // This local folder deletion happens outside the database. When it runs inside
        // syncAccessPoints, a rollback does not bring the files back. Failures are ignored by
        // deleteQuietly. The cast throws ClassCastException if a Fenbeza endpoint holds a
        // different access point type.
        if (endpoint.isFenbeza) {
            val ap = syncpoint as VfsFenbezaAccessPoint
            val folder = File(ap.mapping)
            fileSystemServiceHelper.onFileDeleted(folder)
            FileUtils.deleteQuietly(folder)
        }
    }

    // Only access points already in the cache can be changed here; any other id returns without
    // touching the repository.
    fun setAccessPointFollowed(endpointId: Int, accessPointId: Long, flag: Boolean) {
        val accessPoint = getCachedAccessPoint(endpointId, accessPointId)
        if (accessPoint == null) return
        val endpointBpsRepository = getEndpointDao(endpointId)
        val success =
            endpointBpsRepository.setAccessPointEnabled(accessPoint.accessPointId, flag) == 1
        if (success) {
            // reload accesspoint from db
            val updatedAccessPoint = endpointBpsRepository.getAccessPoint(accessPointId)
            accessPointCache.updateAccessPoint(updatedAccessPoint!!)
        }
    }

    fun isSyncEnabled(
        endpointId: Int,
        accessPointId: Long,
        vfsItemSynchronizationSettings: VfsItemSynchronizationSettings?
    ): Boolean {
        // Needs both settings for the item and a writable access point; null settings give false
        // without a lookup.
        return vfsItemSynchronizationSettings != null && isWritableAccessPoint(
            endpointId,
            accessPointId
        )
    }

    fun isWritableAccessPoint(endpointId: Int, accessPointId: Long): Boolean {
        val point = getAccessPoint(endpointId, accessPointId)
        // Writable means the storage type is NotEncrypted and the permission grants ReadWrite; an
        // access point that cannot be found counts as not writable.
        return (point != null
                && point.storageType == StorageType.NotEncrypted && point.accessPoint.permission.hasPermission(
            AccessPermission.ReadWrite))
    }

    // Sorts FolderRelationship values by ascending priority_. The generic T is cast, so any other
    // element type throws ClassCastException.
    class FolderRelationshipComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return (o1 as FolderRelationship).priority_
                .compareTo((o2 as FolderRelationship).priority_)
        }
    }

    companion object {
        private const val TAG = "AccessPointsDatabaseManager"
    }

    /**
     * The id of the deepest shared subfolder of the access point that holds the virtual path, or
     * the access point's own id when none does. Both paths end with the separator, so the prefix
     * test lines up on folder boundaries.
     */
    fun getNearestAccessPoint(virtualPath: String, endpointId: Int, accessPointId: Long): Long {
        // For example, if two subfolders of this access point have pathToRoot strings of 4 and 9
        // characters and both are prefixes of virtualPath, the 9-character one wins. Among equal
        // lengths, maxByOrNull keeps the first one found.
        return getSubFoldersByEndpoint(endpointId)
            .filter { it.parentSyncpointId == accessPointId && virtualPath.startsWith(it.pathToRoot) }
            .maxByOrNull { it.pathToRoot.length }?.accessPointId ?: accessPointId
    }

    /**
     * The permission of the nearest access point that holds the virtual path; None when that
     * access point is not known.
     */
    fun getPermissionFor(virtualPath: String, endpointId: Int, accessPointId: Long): AccessPermission {
        // The nearest id is looked up through getAccessPoint, so cached endpoints read the cache
        // and others read the repository, and an invalid endpoint also gives None.
        return getAccessPoint(endpointId, getNearestAccessPoint(virtualPath, endpointId, accessPointId))
            ?.accessPoint?.permission ?: AccessPermission.None
    }

    /**
     * Records the item as excluded from synchronization: one row in the endpoint's
     * not-synchronize table, keyed by access point, virtual path and name.
     */
    fun addExclusion(endpointId: Int, accessPointId: Long, virtualPath: String, name: String) {
        // The name comes from the cache only, so an access point that is not cached stores a null
        // name while the row is still written.
        val accessPointName = getCachedAccessPoint(endpointId, accessPointId)?.accessPoint?.name
        getEndpointDao(endpointId).storeFolderLocation(
            com.fenbeza.android.webapi.models.FileFolderLocation(endpointId, accessPointId, accessPointName, virtualPath, name)
        )
    }
}
