/*
 * Stores and reads the sync layer's virtual file system records. Most methods ask
 * vfsDatabaseRequestFactory for a request object, run it with select, execute, insert, update or
 * delete against vfsDatabase's readable or writable SQLiteDatabase, and return the request's
 * result unchanged. A few methods compose others: getServerUrls, getVirtualChildItems and
 * getRealChildItems first gather the access point, folder settings and folder paths, and
 * updateItemSyncState chains setItemSynced with updateRevision. getUploadDestinations, renameFile,
 * storeFiles and storeFile group several requests in one SQLite transaction, so either all of
 * their writes commit or none do. The only state kept here is storageEndpointCache, which is
 * reached only through the synchronized getCachedFolderIds.
 */
package com.fenbeza.android.sync.filesystem

import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.activities.search.SearchHistoryEntry
import com.fenbeza.android.activities.search.SelectedSearchFilter
import com.fenbeza.android.auth.sva.StorageEndpointToken
import com.fenbeza.android.endpoints.Session
import com.fenbeza.android.log.Logger
import com.fenbeza.android.sync.VfsItemSynchronizationSettings
import com.fenbeza.android.sync.filesystem.factory.SyncOperationFactory
import com.fenbeza.android.sync.filesystem.factory.SyncRequestFactory
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase
import com.fenbeza.android.sync.filesystem.models.EndpointState
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint
import com.fenbeza.android.sync.interfaces.SynchronizationAction
import com.fenbeza.android.utils.AccessPermission
import com.fenbeza.android.utils.Preconditions
import com.fenbeza.android.utils.UploadDestination
import com.fenbeza.android.webapi.models.AccessPoint
import com.fenbeza.android.webapi.models.File
import com.fenbeza.android.webapi.models.FileFolderLocation
import com.fenbeza.android.webapi.models.Folder
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFile
import com.fenbeza.android.webapi.models.syncp.SharedSubfolder
import com.fenbeza.android.webapi.models.syncp.StorageEndpoint
import com.fenbeza.android.webapi.models.syncp.StorageEndpointCompanyInfo
import com.fenbeza.android.webapi.models.syncp.StorageEndpointSearchEndpoint
import com.fenbeza.android.webapi.models.syncp.FenbezaFile

/**
 * Repository that runs VFS database requests against the readable or writable database.
 */
@AutoFactory
public open class VfsDatabaseRepository(
    protected val vfsDatabaseRequestFactory: SyncRequestFactory,
    @Provided protected val vfsDatabase: VfsDatabase
) {
    private val storageEndpointCache: MutableMap<String, List<String>> = LinkedHashMap()

    /**
     * Provides a readable database instance
     */
    val readableDatabase: SQLiteDatabase
        get() = vfsDatabase.readableDatabase

    /**
     * Provides a writable database instance
     */
    val writableDatabase: SQLiteDatabase
        get() = vfsDatabase.writableDatabase

    /**
     * Sets the account ID for requests
     */
    fun setAccountId(accountId: Int) {
        // The id is handed to the factory; this class keeps no copy of it.
        vfsDatabaseRequestFactory.setAccountId(accountId)
    }

    /**
     * Updates a sub folder
     */
    fun updateSubFolder(subFolder: SharedSubfolder): Int {
        // Runs on the writable database and returns the Int that the request's execute reports.
        return vfsDatabaseRequestFactory.updateSubFolder(subFolder).execute(writableDatabase)
    }

    /**
     * Built by getFavoriteFolderQuery from the access point, folder path and name triple. Like
     * most writers here, it returns execute's Int unchanged.
     */
    fun updateVirtualItem(accessPointId: Long, virtualPath: String, name: String): Int {
        return vfsDatabaseRequestFactory.getFavoriteFolderQuery(accessPointId, virtualPath, name).execute(writableDatabase)
    }

    /**
     * Deletes items by access point ID
     */
    fun deleteByAccessPoint(accessPointId: Long): Int {
        // Runs the request that getFilesByEndpoint builds for the access point id, on the writable
        // database.
        return vfsDatabaseRequestFactory.getFilesByEndpoint(accessPointId).execute(writableDatabase)
    }

    /**
     * Counts the followed access points
     */
    fun countItems(): Int {
        // Unlike the other methods, the request is created here with no arguments instead of
        // through vfsDatabaseRequestFactory, then selected on the readable database.
        return com.fenbeza.android.sync.filesystem.database.accesspoint.FollowedCountSelectRequest().execute(readableDatabase)
    }

    fun deleteByRealId(accessPointId: Long): Int {
        // Passes only the access point id to getSharedSubfolderKey and runs the result on the
        // writable database.
        return vfsDatabaseRequestFactory.getSharedSubfolderKey(accessPointId).execute(writableDatabase)
    }

    /**
     * Gets access point by ID
     */
    fun getAccessPoint(accessPointId: Long): VfsAccessPoint? {
        // Callers here handle the nullable result differently: getServerUrls turns null into an
        // empty list, while the child-item queries pass it on to their request.
        return vfsDatabaseRequestFactory.getAccessPoint(accessPointId).select(readableDatabase)
    }

    fun getChildItems(parentPath: String?): List<VfsRealItem> {
        // The repository passes itself to the factory together with the possibly null parent path;
        // the items are selected from the readable database.
        return vfsDatabaseRequestFactory.getFileWithSettingsQuery(this, parentPath).select(readableDatabase)
    }

    fun updateItemFlag(accessPointId: Long, virtualPath: String, name: String): Int {
        return vfsDatabaseRequestFactory.getFileFilterQuery(accessPointId, virtualPath, name).execute(writableDatabase)
    }

    fun updateItemMark(accessPointId: Long, virtualPath: String, name: String): Int {
        return vfsDatabaseRequestFactory.getPathFileFilterQuery(accessPointId, virtualPath, name).execute(writableDatabase)
    }

    fun getFolderLocations(accessPointId: Long): List<FileFolderLocation> {
        return vfsDatabaseRequestFactory.getFolderLocations(accessPointId).select(readableDatabase)
    }

    /**
     * Gets a subfolder by access point ID
     */
    fun getSubFolder(accessPointId: Long): SharedSubfolder? {
        return vfsDatabaseRequestFactory.getSubFolder(accessPointId).select(readableDatabase)
    }

    /**
     * Gets all subfolders
     */
    fun getAllSubFolders(): List<SharedSubfolder> {
        return vfsDatabaseRequestFactory.getAllSubFolders().select(readableDatabase)
    }

    fun clearSetField(): Int {
        // No arguments are passed, so nothing given here narrows this request to one access point;
        // the same holds for clearAllSynced below.
        return vfsDatabaseRequestFactory.getFavoriteClearQuery().execute(writableDatabase)
    }

    fun clearAllSynced(): Int {
        return vfsDatabaseRequestFactory.getFolderSimpleQuery().execute(writableDatabase)
    }

    fun hasItem(accessPointId: Long, virtualPath: String, name: String): Boolean {
        return vfsDatabaseRequestFactory.getExistsByPathQuery(accessPointId, virtualPath, name).select(readableDatabase)
    }

    fun isItemFlagged(accessPointId: Long, virtualPath: String, name: String): Boolean {
        return vfsDatabaseRequestFactory.getExistsByNameQuery(accessPointId, virtualPath, name).select(readableDatabase)
    }

    fun isItemAvailable(accessPointId: Long, virtualPath: String, name: String): Boolean {
        // Delegates to isItemFlagged, so for the same triple both methods always return the same
        // value.
        return isItemFlagged(accessPointId, virtualPath, name)
    }

    /**
     * Gets access points for session
     */
    fun getAccessPointsForSession(session: Session): List<VfsAccessPoint> {
        return vfsDatabaseRequestFactory.getAccessPointsForSession(session).select(readableDatabase)
    }

    fun getSyncRules(accessPointId: Long): List<VirtualFileSystemManager.ConditionalItemKey> {
        return vfsDatabaseRequestFactory.getSyncRules(accessPointId).select(readableDatabase)
    }

    /**
     * Gets item ID by full path
     */
    fun getItemId(accessPointId: Long, virtualPath: String, name: String): Long {
        // The result is a non-null Long; what comes back when no item matches is decided inside
        // that request.
        return vfsDatabaseRequestFactory.getFolderIdQuery(accessPointId, virtualPath, name).select(readableDatabase)
    }

    /**
     * Gets sync condition for item
     */
    fun getSyncCondition(accessPointId: Long, virtualPath: String, name: String): VfsItemSynchronizationSettings.SynchronizationCondition? {
        return vfsDatabaseRequestFactory.getSyncCondition(accessPointId, virtualPath, name).select(readableDatabase)
    }

    fun getSynchronizationSettings(accessPointId: Long, virtualPath: String, name: String): VfsItemSynchronizationSettings? {
        // The repository itself is passed to the factory along with the triple;
        // getVirtualChildItems and getRealChildItems use this for the folder they list.
        return vfsDatabaseRequestFactory.getSynchronizationSettings(this, accessPointId, virtualPath, name).select(readableDatabase)
    }

    fun updateAccessPointId(oldAccessPointId: Long, newAccessPointId: Long): Int {
        // Both ids go to a single request on the writable database, and its Int is returned.
        return vfsDatabaseRequestFactory.updateAccessPointId(oldAccessPointId, newAccessPointId).execute(writableDatabase)
    }

    fun deleteVirtualItems(accessPointId: Long): Int {
        return vfsDatabaseRequestFactory.getFolderListQuery(accessPointId).execute(writableDatabase)
    }

    open fun setItemSynced(accessPointId: Long, virtualPath: String, name: String, synced: Boolean): Int {
        // Open for overriding. updateItemSyncState calls this method and so picks up an override,
        // while markItemSynced calls the factory directly.
        return vfsDatabaseRequestFactory.getFileFlagByPathUpdate(accessPointId, virtualPath, name, synced).execute(writableDatabase)
    }

    fun deleteItemIfEmpty(accessPointId: Long, virtualPath: String, name: String): Int {
        return vfsDatabaseRequestFactory.getFilesByPathPrefixQuery(accessPointId, virtualPath, name).execute(writableDatabase)
    }

    fun setItemDownloaded(accessPointId: Long, virtualPath: String, name: String, downloaded: Boolean): Int {
        return vfsDatabaseRequestFactory.getFileByPathWithFlagQuery(accessPointId, virtualPath, name, downloaded).execute(writableDatabase)
    }

    fun getItemsForEndpoint(path: String?): List<VfsRealItem> {
        return vfsDatabaseRequestFactory.getFolderQuery(this, path).select(readableDatabase)
    }

    fun getAccessPermission(accessPointId: Long): AccessPermission? {
        // Unlike the other readers, it uses execute rather than select, although it runs on the
        // readable database.
        return vfsDatabaseRequestFactory.getAccessPermission(accessPointId).execute(readableDatabase)
    }

    fun getFolderPaths(accessPointId: Long): List<String> {
        return vfsDatabaseRequestFactory.getFolderPaths(accessPointId).select(readableDatabase)
    }

    fun getExclusionRules(accessPointId: Long): List<VirtualFileSystemManager.ItemKey> {
        return vfsDatabaseRequestFactory.getExclusionRules(accessPointId).select(readableDatabase)
    }

    fun getEndpointPaths(storageEndpointId: String): List<String>? {
        return vfsDatabaseRequestFactory.getEndpointPaths(storageEndpointId).select(readableDatabase)
    }

    /**
     * Resolves the upload destination of every upload folder in one transaction
     */
    /**
     * The URLs of the storage endpoint that holds the access point's files; empty for an access
     * point that is unknown or not a Fenbeza one.
     */
    fun getServerUrls(accessPointId: Long): List<String> {
        // The as? cast makes both an unknown access point id and an access point of another type
        // yield an empty list. Example: id 7 with no record makes getAccessPoint return null, so
        // emptyList is returned without querying endpoints.
        val accessPoint = getAccessPoint(accessPointId)?.accessPoint as? com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint
            ?: return emptyList()
        // Queries getEndpointPaths on every call, unlike getCachedFolderIds, which keeps the first
        // non-null list. A null result also becomes an empty list.
        return getEndpointPaths(accessPoint.storageEndpointId) ?: emptyList()
    }

    fun getUploadDestinations(): List<UploadDestination> {
        // All reads happen in one transaction on this database object. Android's beginTransaction
        // opens it in exclusive mode, so other connections cannot write between the folder query
        // and the destination queries.
        val database = readableDatabase
        database.beginTransaction()
        val destinations: List<UploadDestination>
        try {
            // One extra select runs per folder: three folders mean four queries inside the
            // transaction. The destinations keep the folders' order because map preserves it.
            val folders = vfsDatabaseRequestFactory.createFileRefsQuery().select(database)
            destinations = folders.map { vfsDatabaseRequestFactory.getUploadDestination(it).select(database) }
            // Reached only when every lookup returned. An exception skips it, and endTransaction
            // then ends the transaction without committing.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        // destinations is assigned only inside try, so reaching this return means the try block
        // finished.
        return destinations
    }

    fun getItemAccessPermission(accessPointId: Long, virtualPath: String, name: String): AccessPermission? {
        return vfsDatabaseRequestFactory.getItemAccessPermission(accessPointId, virtualPath, name).select(readableDatabase)
    }

    fun existsItem(accessPointId: Long, virtualPath: String, name: String): Boolean {
        return vfsDatabaseRequestFactory.getFileExistsQuery(accessPointId, virtualPath, name).select(readableDatabase)
    }

    fun validateRelationship(accessPointId: Long, virtualPath: String, name: String): Boolean {
        return vfsDatabaseRequestFactory.getPathEntryQuery(accessPointId, virtualPath, name).select(readableDatabase)
    }

    fun updateAccessPoint(accessPoint: AccessPoint, accessPointId: Long) {
        vfsDatabaseRequestFactory.updateAccessPoint(accessPoint, accessPointId).execute(writableDatabase)
    }

    /**
     * Gets item by full path: the file there, or else the folder (findItemByPath); callers look up both kinds.
     */
    fun getItemByPath(accessPointId: Long, virtualPath: String, name: String): VfsRealItem? {
        // A null from the first query falls back to findItemByPath with the same arguments, so a
        // miss costs two reads. The result is null only when both return null.
        return vfsDatabaseRequestFactory.getItemByPath(this, accessPointId, virtualPath, name).select(readableDatabase)
            ?: findItemByPath(accessPointId, virtualPath, name)
    }

    fun hasItems(accessPointId: Long): Boolean {
        return vfsDatabaseRequestFactory.hasItems(accessPointId).select(readableDatabase)
    }

    fun getItemsToRemove(
        accessPointId: Long,
        inclusions: List<VirtualFileSystemManager.ConditionalItemKey>,
        exclusions: List<VirtualFileSystemManager.ItemKey>
    ): List<VfsRealItem>? {
        // Unlike getItemsToSynchronize, which takes the same inclusion and exclusion lists, this
        // returns a nullable list.
        return vfsDatabaseRequestFactory.getDasFolderQuery(accessPointId, inclusions, exclusions).select(readableDatabase)
    }

    open fun setItemFavorite(accessPointId: Long, virtualPath: String, name: String, favorite: Boolean): Int {
        return vfsDatabaseRequestFactory.getFileFlagByPathQuery(accessPointId, virtualPath, name, favorite).execute(writableDatabase)
    }

    fun updateItem(accessPointId: Long, virtualPath: String, name: String): Int {
        return vfsDatabaseRequestFactory.getFolderPathQuery(accessPointId, virtualPath, name).execute(writableDatabase)
    }

    fun setItemPending(accessPointId: Long, virtualPath: String, name: String, pending: Boolean): Int {
        // The pending flag goes to getMarkDeletedByPathQuery as its Boolean argument.
        return vfsDatabaseRequestFactory.getMarkDeletedByPathQuery(accessPointId, virtualPath, name, pending).execute(writableDatabase)
    }

    fun updateMarkByPath(accessPointId: Long, virtualPath: String, name: String): Int {
        return vfsDatabaseRequestFactory.getFolderExcludeBaseEntry(accessPointId, virtualPath, name).execute(writableDatabase)
    }

    fun clearItemMark(accessPointId: Long, virtualPath: String, name: String): Int {
        return vfsDatabaseRequestFactory.getSubtreeQuery(accessPointId, virtualPath, name).execute(writableDatabase)
    }

    fun setItemAvailable(accessPointId: Long, virtualPath: String, name: String): Int {
        return vfsDatabaseRequestFactory.getFolderExcludeEntry(accessPointId, virtualPath, name).execute(writableDatabase)
    }

    /**
     * Returns the folder IDs of a storage endpoint, loading them into the cache on first use
     */
    @Synchronized
    fun getCachedFolderIds(storageEndpointId: String): List<String> {
        // A cached list, even an empty one, is non-null and is returned without a query. Example:
        // the first call for "e1" queries and stores ["a","b"]; the next call returns that list
        // from the map without touching the database.
        if (storageEndpointCache[storageEndpointId] == null) {
            val folderList = vfsDatabaseRequestFactory.getEndpointPaths(storageEndpointId).select(readableDatabase)
            if (folderList != null) {
                // Only non-null lists are stored, so an id whose query returned null is queried
                // again on every call until a list comes back.
                storageEndpointCache.put(storageEndpointId, folderList)
            }
        }
        // If the query returned null, there is still no entry and an empty list is returned.
        return storageEndpointCache[storageEndpointId] ?: emptyList()
    }

    /**
     * Gets all search endpoints for a storage endpoint
     */
    fun getSearchEndpoints(storageEndpointId: String): List<StorageEndpointSearchEndpoint> {
        // The factory is cast to SyncOperationFactory, so a factory of any other type makes this
        // throw ClassCastException. The readable database is given both when the request is
        // created and when it is selected.
        val request = (vfsDatabaseRequestFactory as SyncOperationFactory).createLocalStore(storageEndpointId, readableDatabase)
        return request.select(readableDatabase)
    }

    /**
     * Gets all items
     */
    fun getAllItems(): Collection<VfsRealItem> {
        // The items returned are whatever the getUploadFolders request selects.
        return vfsDatabaseRequestFactory.getUploadFolders().select(readableDatabase)
    }

    fun getEndpointIds(accessPointId: Long): List<String> {
        // The id is checked by Preconditions.requireNonNegative before the cast below and the
        // query run.
        Preconditions.requireNonNegative(accessPointId)
        // This is the same cast as in getSearchEndpoints: a factory that is not a
        // SyncOperationFactory throws ClassCastException here.
        val request = (vfsDatabaseRequestFactory as SyncOperationFactory).getSyncPointUrlQuery(accessPointId)
        return request.select(readableDatabase)
    }

    fun storeSubFolder(subFolder: SharedSubfolder) {
        // CONFLICT_REPLACE makes SQLite delete any row that clashes on a unique key before
        // inserting. Storing the same subfolder twice therefore leaves one row holding the newer
        // values.
        vfsDatabaseRequestFactory.storeSubFolder(subFolder).insert(writableDatabase, SQLiteDatabase.CONFLICT_REPLACE)
    }

    open fun getVirtualChildItems(accessPointId: Long, parentFolderVirtualPath: String): List<VfsRealItem> {
        // splitPath yields the path at index 0 and the folder's own name at index 1. The settings
        // looked up are therefore those of the folder being listed.
        val parentPathAndName = VirtualPathHelper.splitPath(parentFolderVirtualPath, VirtualPathHelper.PathType.FenbezaPath)
        val settings = getSynchronizationSettings(accessPointId, parentPathAndName[0], parentPathAndName[1])
        // Three separate reads run before the listing query, and none of them is inside a
        // transaction.
        val folderPaths = getFolderPaths(accessPointId)
        // The cast to a nullable type lets a missing access point through as null, but an access
        // point of another class throws ClassCastException.
        val accessPoint = getAccessPoint(accessPointId) as VfsFenbezaAccessPoint?
        val request = vfsDatabaseRequestFactory.getFolderContentsQuery(this, accessPointId, parentFolderVirtualPath, settings, folderPaths, accessPoint)
        return request.select(readableDatabase)
    }

    fun clearFoldersCache() {
        // Runs on the writable database. storageEndpointCache is not touched, so
        // getCachedFolderIds keeps returning lists loaded earlier.
        vfsDatabaseRequestFactory.clearFolders().execute(writableDatabase)
    }

    /**
     * Clears all cached data from the database
     */
    fun clearDatabase() {
        // The synchronize and do-not-synchronize rules are the data kept beside the server's.
        vfsDatabaseRequestFactory.getReadQuery().execute(writableDatabase)
        // Runs after the first query, and only if that query did not throw. The two are not
        // wrapped in a transaction, so a failure here leaves the first query's work in place.
        vfsDatabaseRequestFactory.getWriteQuery().execute(writableDatabase)
    }

    fun updateToken(accessPointId: Long, token: String): Int {
        // deleteByPath also uses this factory call, passing a nullable second argument.
        return vfsDatabaseRequestFactory.updateToken(accessPointId, token).execute(writableDatabase)
    }

    fun countSyncedItems(): Int {
        return vfsDatabaseRequestFactory.countSyncedItems().select(readableDatabase)
    }

    /**
     * Gets search history
     */
    fun getSearchHistory(): List<SearchHistoryEntry> {
        return vfsDatabaseRequestFactory.getSearchHistory().select(readableDatabase)
    }

    fun getEndpointStates(): Map<String, EndpointState> {
        return vfsDatabaseRequestFactory.getSyncStates().select(readableDatabase)
    }

    /**
     * Gets file revision for item
     */
    fun getRevisionByPath(accessPointId: Long, virtualPath: String, name: String): String? {
        // Uses the same createStoredActionsRequest as getUploadETag, so both return the same
        // stored value for the same triple. updateRevision and setUploadETag likewise both write
        // through createStoredActionsUpdate.
        return vfsDatabaseRequestFactory.createStoredActionsRequest(accessPointId, virtualPath, name).select(readableDatabase)
    }

    fun storeAccessPointItem(accessPoint: AccessPoint, virtualPath: String, name: String, isFolder: Boolean, synced: Boolean) {
        vfsDatabaseRequestFactory.storeAccessPointItem(accessPoint, virtualPath, name, isFolder, synced).execute(writableDatabase)
    }

    /**
     * Gets database cursor for read operations
     */
    fun getCursor(): Cursor {
        // The Cursor is returned open, and the caller has to close it, as with any Android Cursor.
        return vfsDatabaseRequestFactory.createQueueActionQuery().getCursor(readableDatabase)
    }

    fun existsFolder(accessPointId: Long, virtualPath: String): Boolean {
        return vfsDatabaseRequestFactory.existsFolder(accessPointId, virtualPath).select(readableDatabase)
    }

    fun deleteFolder(accessPointId: Long, virtualPath: String): Int {
        return vfsDatabaseRequestFactory.deleteFolder(accessPointId, virtualPath).execute(writableDatabase)
    }

    fun deleteSearchEndpoints(storageEndpointId: String): Int {
        return vfsDatabaseRequestFactory.deleteSearchEndpoints(storageEndpointId).execute(writableDatabase)
    }

    fun deleteCompanyInfo(storageEndpointId: String): Int {
        // clearStorageEndpointToken runs this same deleteCompanyInfo request, so for the same id
        // the two calls have the same effect.
        return vfsDatabaseRequestFactory.deleteCompanyInfo(storageEndpointId).execute(writableDatabase)
    }

    fun insertFolder(newFolder: Folder, synced: Boolean) {
        vfsDatabaseRequestFactory.insertFolder(newFolder, synced).execute(writableDatabase)
    }

    /**
     * Gets all fenbeza endpoints
     */
    fun getAllFenbezaEndpoints(): List<StorageEndpoint> {
        return vfsDatabaseRequestFactory.getStorageEndpoints().select(readableDatabase)
    }

    fun deleteStorageEndpoint(storageEndpointId: String): Int {
        return vfsDatabaseRequestFactory.deleteStorageEndpoint(storageEndpointId).execute(writableDatabase)
    }

    fun deleteByToken(token: String): Int {
        return vfsDatabaseRequestFactory.deleteByToken(token).execute(writableDatabase)
    }

    fun clearAccessPointItems(accessPointId: Long) {
        // The request from getSyncPointCount is run with delete and its result is dropped, so
        // callers cannot tell how many rows went.
        vfsDatabaseRequestFactory.getSyncPointCount(accessPointId).delete(writableDatabase)
    }

    fun findItemByPath(accessPointId: Long?, virtualPath: String, name: String): VfsRealItem? {
        // accessPointId may be null and is passed on unchanged; getItemByPath calls this method as
        // its fallback.
        return vfsDatabaseRequestFactory.findItemByPath(this, accessPointId, virtualPath, name).select(readableDatabase)
    }

    fun deleteFolderLocation(folderLocation: FileFolderLocation): Int {
        return vfsDatabaseRequestFactory.deleteFolderLocation(folderLocation).execute(writableDatabase)
    }

    fun findChildItems(accessPointId: Long?, parentFolderVirtualPath: String): List<VfsRealItem> {
        // accessPointId may be null here too and goes to the request as it is.
        return vfsDatabaseRequestFactory.findChildItems(this, accessPointId, parentFolderVirtualPath).select(readableDatabase)
    }

    /**
     * Returns 0 when the size is unknown
     */
    fun getItemSize(accessPointId: Long, virtualPath: String, name: String): Long {
        // Two cases give 0: the factory returning no request, which the ?. call skips, and a
        // request whose select returns null.
        return vfsDatabaseRequestFactory.getItemSize(accessPointId, virtualPath, name)?.select(readableDatabase) ?: 0L
    }

    open fun setItemModified(accessPointId: Long, virtualPath: String, name: String, modified: Boolean): Int {
        // The modified flag is the last argument of getFolderDeletedUpdate; like setItemSynced,
        // this method is open.
        return vfsDatabaseRequestFactory.getFolderDeletedUpdate(accessPointId, virtualPath, name, modified).execute(writableDatabase)
    }

    fun setAllItemsSelected(selected: Boolean): Int {
        // No access point is given, so the request receives only the selected flag.
        return vfsDatabaseRequestFactory.createSetAllSharedLinksFollowed(selected).execute(writableDatabase)
    }

    fun updateFolderFlags(folder: Folder?, synced: Boolean?, childrenChanged: Boolean?): Int {
        // Every argument is nullable and goes to the request as it is.
        return vfsDatabaseRequestFactory.updateFolderFlags(folder, synced, childrenChanged).execute(writableDatabase)
    }

    fun deleteItem(accessPointId: Long, virtualPath: String, name: String): Int {
        return vfsDatabaseRequestFactory.getFenbezaFileByPath(accessPointId, virtualPath, name).execute(writableDatabase)
    }

    fun renameFolder(folder: Folder, name: String): Int {
        return vfsDatabaseRequestFactory.renameFolder(folder, name).execute(writableDatabase)
    }

    fun updateSynchronizationCondition(
        accessPointId: Long,
        virtualPath: String,
        name: String,
        synchronizationCondition: VfsItemSynchronizationSettings.SynchronizationCondition
    ): Int {
        return vfsDatabaseRequestFactory.updateSynchronizationCondition(accessPointId, virtualPath, name, synchronizationCondition).execute(writableDatabase)
    }

    open fun updateFolder(
        accessPointId: Long,
        virtualPath: String,
        name: String,
        modifiedTime: Long?,
        synced: Boolean?,
        childrenChanged: Boolean?,
        deleted: Boolean?
    ): Int {
        // storeFile and storeFiles call this with childrenChanged set to true and the other three
        // flags null. Because the method is open, they use an override too.
        return vfsDatabaseRequestFactory.updateFolder(accessPointId, virtualPath, name, modifiedTime, synced, childrenChanged, deleted).execute(writableDatabase)
    }

    fun updateFile(file: File): Int {
        return vfsDatabaseRequestFactory.updateFile(file).execute(writableDatabase)
    }

    /**
     * Renames a file in a single transaction; commits only when every record update matched one row
     */
    fun renameFile(file: File, newFileName: String): Boolean {
        val database = writableDatabase
        var renamed = false
        // The cast comes before the transaction, so a non-SPFile argument throws
        // ClassCastException with nothing begun. After it, file is smart-cast to SPFile.
        file as SPFile
        try {
            database.beginTransaction()
            // The main rename must change exactly one row. Example: a count of 0 leaves renamed
            // false and skips the three follow-up requests. The transaction then ends without
            // commit, and the method returns false.
            renamed = vfsDatabaseRequestFactory.renameFile(file, newFileName).execute(database) == 1
            if (renamed) {
                // The counts of this request and the next are not checked; only the first and the
                // last request decide renamed.
                vfsDatabaseRequestFactory.renameFileVirtualPath(file, newFileName).execute(database)
                vfsDatabaseRequestFactory.renameFileLocation(file, newFileName).execute(database)
                // If this count is not 1, renamed turns false. The earlier updates, including the
                // first one that matched, are then undone when the transaction ends.
                renamed = vfsDatabaseRequestFactory.renameFileItem(file, newFileName).execute(database) == 1
            }
            if (renamed) {
                // setTransactionSuccessful is called only while renamed is still true.
                // endTransaction therefore commits in that case and rolls back otherwise.
                database.setTransactionSuccessful()
            }
        } finally {
            database.endTransaction()
        }
        // Unless an exception escapes, true means all four requests were committed.
        return renamed
    }

    fun getEncryptedFileSize(file: VfsRealItem): Long? {
        // Reads a nullable size for the item from the readable database.
        return vfsDatabaseRequestFactory.getEncryptedFileSize(file).select(readableDatabase)
    }

    fun updateSecureFilesInfo(secureFilesInfo: List<LocationEntry>): Int {
        // The whole list goes into one request built by getSecureFileDelete, and that request's
        // single Int is returned.
        return vfsDatabaseRequestFactory.getSecureFileDelete(secureFilesInfo).execute(writableDatabase)
    }

    fun removeAccessPoint(accessPoint: AccessPoint): Int {
        // Uses the same request as deleteAccessPointById below, keyed by the accessPointId field
        // of the given access point.
        return vfsDatabaseRequestFactory.deleteAccessPointById(accessPoint.accessPointId).delete(writableDatabase)
    }

    fun deleteAccessPointById(accessPointId: Long): Int {
        // Returns delete's count; removeAccessPointById builds the same request and turns that
        // count into a Boolean.
        return vfsDatabaseRequestFactory.deleteAccessPointById(accessPointId).delete(writableDatabase)
    }

    fun updateStorageEndpoint(storageEndpoint: StorageEndpoint): Int {
        return vfsDatabaseRequestFactory.updateStorageEndpoint(storageEndpoint).execute(writableDatabase)
    }

    fun clearStorageEndpointToken(storageEndpointId: String): Int {
        return vfsDatabaseRequestFactory.deleteCompanyInfo(storageEndpointId).execute(writableDatabase)
    }

    open fun updateAccessPointParent(accessPoint: AccessPoint, parentId: Long?): Int {
        // parentId may be null and is handed to the request unchanged.
        return vfsDatabaseRequestFactory.updateAccessPointParent(accessPoint, parentId).execute(writableDatabase)
    }

    fun setAllItemsSynced(synced: Boolean): Int {
        // No access point is given, so the request receives only the synced flag.
        return vfsDatabaseRequestFactory.createFileStatesReset(synced).execute(writableDatabase)
    }

    fun removeAccessPointById(accessPointId: Long): Boolean {
        // True only when exactly one row was deleted; 0, or more than 1, gives false.
        return vfsDatabaseRequestFactory.deleteAccessPointById(accessPointId).delete(writableDatabase) == 1
    }

    fun hasFolderLocation(folderLocation: FileFolderLocation): Boolean {
        return vfsDatabaseRequestFactory.hasFolderLocation(folderLocation).select(readableDatabase)
    }

    /**
     * Stores the files and marks their parent folder, all in one transaction
     */
    open fun storeFiles(files: List<File>) {
        val database = writableDatabase
        try {
            database.beginTransaction()
            // All stores and the parent update share one transaction. Any exception in the loop or
            // after it leaves none of the files stored.
            for (file in files) {
                // Every element must be a FenbezaFile. Another type throws ClassCastException
                // and the files stored so far are rolled back. Both times are passed as -1 here,
                // unlike storeFile, which takes them from its caller.
                vfsDatabaseRequestFactory.storeFile(file as FenbezaFile, -1L, -1L).execute(database)
            }
            // Only the first file's parent is marked. An empty list skips the loop and throws
            // IndexOutOfBoundsException here, so nothing is committed.
            val parentPathAndName = VirtualPathHelper.splitPath(files[0].virtualPath, VirtualPathHelper.PathType.FenbezaPath)
            val parentFolderPath = parentPathAndName[0]
            val parentFolderName = parentPathAndName[1]
            // The access point id is also taken from the first file alone.
            val accessPointId = files[0].accessPointId
            // updateFolder fetches writableDatabase again. It joins this transaction as long as
            // that getter returns the same database object on this thread.
            val updated = updateFolder(accessPointId, parentFolderPath, parentFolderName, null, null, true, null)
            // Exactly one parent row must match. Example: a parent folder with no record gives 0,
            // which throws SQLException and rolls back every file stored above.
            if (updated != 1) {
                throw SQLException("UpdateFolder updating wrong number of records: $updated")
            }
            // Reached only after the loop and the parent check have both succeeded.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Deletes one saved search by its id
     */
    fun deleteSearchHistory(searchHistoryId: Long): Int {
        // Each call removes the entry with the given historyId; clearSearchHistory calls it once
        // per entry.
        return vfsDatabaseRequestFactory.createSearchHistorySelection(searchHistoryId).execute(writableDatabase)
    }

    fun clearSearchHistory(): Int {
        // Reads all entries, deletes each by id and sums the counts: three entries each deleting
        // one row give 3, and an empty history gives 0. The deletes are separate writes, so an
        // exception part way through keeps the earlier ones.
        return getSearchHistory().sumOf { deleteSearchHistory(it.historyId) }
    }

    fun updateSearchHistory(
        queryTitle: String,
        query: String,
        resultsCount: Int?,
        timestamp: Long?,
        selectedSearchFilter: SelectedSearchFilter
    ) {
        vfsDatabaseRequestFactory.updateSearchHistory(queryTitle, query, resultsCount, timestamp, selectedSearchFilter).execute(writableDatabase)
    }

    /**
     * Stores a file and marks its parent folder in one transaction
     */
    open fun storeFile(file: File, localModifiedTime: Long, lastSyncTime: Long) {
        val database = writableDatabase
        // The cast and the request creation happen before the transaction, so a file that is not a
        // FenbezaFile throws ClassCastException before anything is begun.
        val request = vfsDatabaseRequestFactory.storeFile(file as FenbezaFile, localModifiedTime, lastSyncTime)
        // splitPath turns the file's virtualPath into the path and name pair that updateFolder
        // uses to find the parent folder.
        val parentPathAndName = VirtualPathHelper.splitPath(file.virtualPath, VirtualPathHelper.PathType.FenbezaPath)
        val parentFolderPath = parentPathAndName[0]
        val parentFolderName = parentPathAndName[1]
        try {
            database.beginTransaction()
            request.execute(database)
            val accessPointId = file.accessPointId
            val updated = updateFolder(accessPointId, parentFolderPath, parentFolderName, null, null, true, null)
            // As in storeFiles, any count other than 1 throws SQLException, and the file stored
            // just above is rolled back with it.
            if (updated != 1) {
                throw SQLException("Update wrong number of records $updated")
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    open fun getRealChildItems(accessPointId: Long, parentFolderVirtualPath: String): List<VfsRealItem> {
        // Builds its inputs the same way as getVirtualChildItems; only the final factory call
        // differs, getFileListQuery instead of getFolderContentsQuery.
        val parentPathAndName = VirtualPathHelper.splitPath(parentFolderVirtualPath, VirtualPathHelper.PathType.FenbezaPath)
        val settings = getSynchronizationSettings(accessPointId, parentPathAndName[0], parentPathAndName[1])
        val folderPaths = getFolderPaths(accessPointId)
        val accessPoint = getAccessPoint(accessPointId) as VfsFenbezaAccessPoint?
        val request = vfsDatabaseRequestFactory.getFileListQuery(this, accessPointId, parentFolderVirtualPath, settings, folderPaths, accessPoint)
        return request.select(readableDatabase)
    }

    fun checkItemFlag(accessPointId: Long, virtualPath: String, name: String, flag: Boolean): Boolean {
        // The flag is passed into the request along with the triple, and the Boolean comes from
        // that request's select.
        return vfsDatabaseRequestFactory.checkItemFlag(accessPointId, virtualPath, name, flag).select(readableDatabase)
    }

    /** A SharePoint file's check-out state and the user holding it (the tasks' updateFileRevision). */
    fun updateItemWithValue(accessPointId: Long, virtualPath: String, name: String, checkedOut: Boolean, checkedOutBy: String?): Int {
        // checkedOutBy may be null and goes to the request as it is.
        return vfsDatabaseRequestFactory.getFavoriteByPath(accessPointId, virtualPath, name, checkedOut, checkedOutBy).execute(writableDatabase)
    }

    fun updateItemSyncState(accessPointId: Long, virtualPath: String, name: String, synced: Boolean, revision: String?): Int {
        // setItemSynced is open, so an override applies here, and its count is the value this
        // method returns.
        val updated = setItemSynced(accessPointId, virtualPath, name, synced)
        // Runs even when the first call updated no rows, and its count is dropped. The two writes
        // are not in one transaction.
        updateRevision(accessPointId, virtualPath, name, revision)
        return updated
    }

    fun getItemsToSynchronize(
        accessPointId: Long,
        inclusions: List<VirtualFileSystemManager.ConditionalItemKey>,
        exclusions: List<VirtualFileSystemManager.ItemKey>
    ): List<VfsRealItem> {
        // Takes the same inclusion and exclusion lists as getItemsToRemove, but returns a non-null
        // list.
        return vfsDatabaseRequestFactory.getBasicFileQuery(accessPointId, inclusions, exclusions).select(readableDatabase)
    }

    fun storeFolderLocation(location: FileFolderLocation) {
        // As storeSubFolder: a removed access point stores its root twice (removeLocation, removeItemActions).
        vfsDatabaseRequestFactory.storeFolderLocation(location).insert(writableDatabase, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun setSynchronizationCondition(
        accessPointId: Long,
        virtualPath: String,
        name: String,
        synchronizationCondition: VfsItemSynchronizationSettings.SynchronizationCondition
    ) {
        // Unlike updateSynchronizationCondition, this method does not return the request's count.
        vfsDatabaseRequestFactory.setSynchronizationCondition(accessPointId, virtualPath, name, synchronizationCondition).execute(writableDatabase)
    }

    fun resetItemSyncState(accessPointId: Long, virtualPath: String, name: String): Int {
        return vfsDatabaseRequestFactory.getPathEntryUpdate(accessPointId, virtualPath, name).execute(writableDatabase)
    }

    fun updateAllSynchronizationConditions(toCondition: VfsItemSynchronizationSettings.SynchronizationCondition): Int {
        // Applies toCondition through one request, with no access point or path given.
        return vfsDatabaseRequestFactory.updateAllSynchronizationConditions(toCondition).execute(writableDatabase)
    }

    fun getItemForFile(file: File): VfsRealItem? {
        // The repository is passed to the factory along with the file.
        return vfsDatabaseRequestFactory.getItemForFile(this, file).select(readableDatabase)
    }

    fun getItemById(accessPointId: Long, itemId: Long): VfsRealItem? {
        return vfsDatabaseRequestFactory.getItemById(this, accessPointId, itemId).select(readableDatabase)
    }

    fun updateFileLocation(fileLocation: FileFolderLocation, fileSize: Long?, modifiedTime: Long?, syncedTime: Long?): Int {
        // Each of the three values may be null and is passed on as it is.
        return vfsDatabaseRequestFactory.updateFileLocation(fileLocation, fileSize, modifiedTime, syncedTime).execute(writableDatabase)
    }

    fun getFileIv(file: VfsRealItem): ByteArray? {
        return vfsDatabaseRequestFactory.getFileIv(file).select(readableDatabase)
    }

    fun storeSecureFileInfo(file: VfsRealItem, fileSize: Long, iv: ByteArray, timestamp: Long) {
        // The IV bytes, size and timestamp go into one request on the writable database, and
        // nothing is returned.
        vfsDatabaseRequestFactory.storeSecureFileInfo(file, fileSize, iv, timestamp).execute(writableDatabase)
    }

    fun storeAccessPoint(accessPoint: AccessPoint) {
        // Uses the same CONFLICT_REPLACE as the other stores, but through insertWithConflict, and
        // no result is returned.
        vfsDatabaseRequestFactory.storeAccessPoint(accessPoint).insertWithConflict(writableDatabase, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun updateStorageEndpointToken(storageEndpointId: String, storageEndpointToken: StorageEndpointToken): Int {
        return vfsDatabaseRequestFactory.updateStorageEndpointToken(storageEndpointId, storageEndpointToken).execute(writableDatabase)
    }

    fun updateStorageType(accessPointId: Long, storageType: VfsAccessPoint.StorageType): Int {
        return vfsDatabaseRequestFactory.updateStorageType(accessPointId, storageType).execute(writableDatabase)
    }

    fun setAccessPointEnabled(accessPointId: Long, enabled: Boolean): Int {
        return vfsDatabaseRequestFactory.setAccessPointEnabled(accessPointId, enabled).execute(writableDatabase)
    }

    fun storeStorageEndpoint(storageEndpoint: StorageEndpoint) {
        vfsDatabaseRequestFactory.storeStorageEndpoint(storageEndpoint).insert(writableDatabase, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun storeCompanyInfo(storageEndpointId: String, companyInfo: StorageEndpointCompanyInfo, token: StorageEndpointToken) {
        vfsDatabaseRequestFactory.storeCompanyInfo(storageEndpointId, companyInfo, token).insert(writableDatabase, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun storeStorageEndpointUrl(storageEndpointId: String, url: String, conflictAlgorithm: Int): Boolean {
        // True unless the insert reports -1, the row id that SQLiteDatabase gives for a failed
        // insert. With CONFLICT_IGNORE, an insert skipped because a row already exists also
        // returns -1, so it counts as false too.
        return vfsDatabaseRequestFactory.storeStorageEndpointUrl(storageEndpointId, url).insert(writableDatabase, conflictAlgorithm) != -1L
    }

    fun updateCompanyInfo(storageEndpointId: String, companyInfo: StorageEndpointCompanyInfo): Int {
        return vfsDatabaseRequestFactory.updateCompanyInfo(storageEndpointId, companyInfo).execute(writableDatabase)
    }

    fun storeSearchEndpoint(storageEndpointId: String, searchEndpoint: StorageEndpointSearchEndpoint, conflictAlgorithm: Int): Boolean {
        // The same -1 rule as in storeStorageEndpointUrl decides the Boolean.
        return vfsDatabaseRequestFactory.storeSearchEndpoint(storageEndpointId, searchEndpoint).insert(writableDatabase, conflictAlgorithm) != -1L
    }

    fun storeSearchEndpointUrl(
        storageEndpointId: String,
        searchEndpointId: String,
        url: String,
        order: Int,
        conflictAlgorithm: Int
    ): Boolean {
        // order is passed through together with the URL, and the same -1 rule decides the Boolean.
        return vfsDatabaseRequestFactory.storeSearchEndpointUrl(storageEndpointId, searchEndpointId, url, order).insert(writableDatabase, conflictAlgorithm) != -1L
    }

    fun deleteStorageEndpointFolders(storageEndpointId: String): Int {
        // Runs createStorageEndpointUrlDelete; storageEndpointCache keeps any list already loaded
        // for the same id.
        return vfsDatabaseRequestFactory.createStorageEndpointUrlDelete(storageEndpointId).execute(writableDatabase)
    }

    fun getAccessPointForLocalFolder(localFolder: java.io.File): VfsAccessPoint {
        // The declared type is a non-null VfsAccessPoint, produced by execute on the readable
        // database.
        return vfsDatabaseRequestFactory.getAccessPointForLocalFolder(localFolder).execute(readableDatabase)
    }

    fun storeFolder(vfsFolder: VfsRealItem, conflictAlgorithm: Int = SQLiteDatabase.CONFLICT_REPLACE): Boolean {
        // With the default CONFLICT_REPLACE, a clashing folder row is replaced instead of failing;
        // a caller can pass another algorithm.
        return vfsDatabaseRequestFactory.storeFolder(vfsFolder).insert(writableDatabase, conflictAlgorithm) != -1L
    }

    fun storeSynchronizationAction(action: SynchronizationAction, conflictAlgorithm: Int): Boolean {
        // The same -1 rule as the other inserts decides the Boolean.
        return vfsDatabaseRequestFactory.storeSynchronizationAction(action).insert(writableDatabase, conflictAlgorithm) != -1L
    }

    fun getUploadETag(syncpointId: Long, virtualPath: String, name: String): String? {
        return vfsDatabaseRequestFactory.createStoredActionsRequest(syncpointId, virtualPath, name).select(readableDatabase)
    }

    fun setUploadETag(syncpointId: Long, virtualPath: String, name: String, etag: String?): Int {
        return vfsDatabaseRequestFactory.createStoredActionsUpdate(syncpointId, virtualPath, name, etag).execute(writableDatabase)
    }

    fun deleteSynchronizationAction(action: SynchronizationAction): Int {
        return vfsDatabaseRequestFactory.deleteSynchronizationAction(action).execute(writableDatabase)
    }

    fun updateRevision(accessPointId: Long, virtualPath: String, name: String, revision: String?): Int {
        return vfsDatabaseRequestFactory.createStoredActionsUpdate(accessPointId, virtualPath, name, revision).execute(writableDatabase)
    }

    fun clearSharedLinks(): Int {
        // The keys of getEndpointStates are passed to deleteByToken one by one and the counts
        // summed. With no states nothing is deleted and 0 is returned, and the deletes are not in
        // one transaction.
        return getEndpointStates().keys.sumOf { deleteByToken(it) }
    }

    fun storeSharedLinkFile(
        sharedLinkToken: String,
        fileName: String,
        downloadUrl: String,
        fileSize: Long,
        modifiedTime: Long,
        contentType: String?,
        localPath: String?
    ) {
        // contentType and localPath may be null; nothing is returned.
        vfsDatabaseRequestFactory.storeSharedLinkFile(sharedLinkToken, fileName, downloadUrl, fileSize, modifiedTime, contentType, localPath).execute(writableDatabase)
    }

    fun updateSharedLinkFile(
        sharedLinkToken: String,
        fileName: String,
        fileSize: Long,
        modifiedTime: Long,
        contentType: String?,
        localPath: String?
    ): Int {
        return vfsDatabaseRequestFactory.updateSharedLinkFile(sharedLinkToken, fileName, fileSize, modifiedTime, contentType, localPath).execute(writableDatabase)
    }

    fun getItemsBySynced(synced: Boolean): List<String> {
        // Returns the strings that the request selects for the given synced flag.
        return vfsDatabaseRequestFactory.getItemsBySynced(synced).select(readableDatabase)
    }

    fun setSharedLinkDownloaded(sharedLinkToken: String, downloaded: Boolean): Int {
        return vfsDatabaseRequestFactory.setSharedLinkDownloaded(sharedLinkToken, downloaded).execute(writableDatabase)
    }

    /**
     * Inserts a query into the search history; returns false when the insert fails
     */
    fun addSearchHistory(
        queryTitle: String,
        query: String,
        resultsCount: Int?,
        timestamp: Long?,
        selectedSearchFilter: SelectedSearchFilter
    ): Boolean {
        val request = vfsDatabaseRequestFactory.addSearchHistory(queryTitle, query, resultsCount, timestamp, selectedSearchFilter)
        // Only an SQLException from execute is caught and logged under TAG, giving false. Other
        // exceptions, and any thrown while building the request above, reach the caller.
        return try {
            request.execute(writableDatabase)
            true
        } catch (e: SQLException) {
            Logger.errorException(TAG, "Unable to insert query to history", e)
            false
        }
    }

    /**
     * Writes the access point's record; returns the number of updated rows.
     */
    fun updateAccessPointRecord(accessPoint: AccessPoint): Int {
        // Uses the request's update method rather than execute.
        return vfsDatabaseRequestFactory.getAccessPointUpdate(accessPoint).update(writableDatabase)
    }

    /**
     * Sets the access point's local folder (its MAPPING); null clears it. The record itself stays.
     */
    fun deleteByPath(accessPointId: Long, accessPointName: String?): Int {
        // Goes through the same updateToken factory call as updateToken, with accessPointName,
        // which may be null, in the token position.
        return vfsDatabaseRequestFactory.updateToken(accessPointId, accessPointName).execute(writableDatabase)
    }

    /**
     * Deletes the search endpoint URLs of a storage endpoint.
     */
    fun deleteByEndpointId(storageEndpointId: String): Int {
        // Uses createSearchEndpointUrlsDelete, a different request from the one
        // deleteSearchEndpoints runs for the same id.
        return vfsDatabaseRequestFactory.createSearchEndpointUrlsDelete(storageEndpointId).execute(writableDatabase)
    }

    /**
     * Marks the item synced (followed); returns the number of updated rows.
     */
    fun markItemSynced(accessPointId: Long, virtualPath: String, name: String): Int {
        // Runs the same request as setItemSynced with synced set to true, but builds it directly,
        // so an override of setItemSynced is not used.
        return vfsDatabaseRequestFactory.getFileFlagByPathUpdate(accessPointId, virtualPath, name, true).execute(writableDatabase)
    }

    companion object {
        /**
         * Log tag that addSearchHistory uses when an insert fails.
         */
        private const val TAG = "VfsRepository"
    }
}
