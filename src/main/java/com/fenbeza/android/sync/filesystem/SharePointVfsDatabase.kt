/*
 * Adapts the shared VFS repository to SharePoint access points. Reads run queries from the request
 * factory against the readable database, and writes go through inherited helpers such as
 * getItemByPath, updateFolderFlags, markItemSynced, deleteItem and updateVirtualItem. Several
 * boolean setters act only when their flag is true and otherwise return 0 without touching the
 * database. Storing files runs in one transaction that also marks the containing folder's content
 * as known, so the file rows and the folder flag are committed or rolled back together. Incoming
 * models are cast to their SharePoint types, so a model from another connector throws
 * ClassCastException.
 */
package com.fenbeza.android.sync.filesystem

import android.database.SQLException
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.sync.filesystem.factory.SyncRequestFactory
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFolder
import com.fenbeza.android.webapi.models.AccessPoint
import com.fenbeza.android.webapi.models.File
import com.fenbeza.android.webapi.models.Folder
import com.fenbeza.android.webapi.models.ran.RanPermissionInfo
import com.fenbeza.android.webapi.models.ran.sharepoint.SPAccessPoint
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFile
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFolder

/**
 * Database wrapper for SharePoint connector
 */
@AutoFactory
class SharePointVfsDatabase(
    vfsDatabaseRequestFactory: SyncRequestFactory,
    @Provided vfsDatabase: VfsDatabase
) : VfsDatabaseRepository(vfsDatabaseRequestFactory, vfsDatabase) {

    /**
     * Sets up fields related to actual database items
     * @return amount of updated rows
     */
    override fun updateFolder(
        accessPointId: Long,
        virtualPath: String,
        name: String,
        lastModified: Long?,
        isSynced: Boolean?,
        isContentKnown: Boolean?,
        isFavorite: Boolean?
    ): Int {
        // Only isContentKnown and isFavorite reach updateFolderFlags, so lastModified and isSynced
        // do not affect the result. The non-null cast throws when the lookup finds nothing or
        // finds something that is not a Folder.
        val folder = getItemByPath(accessPointId, virtualPath, name) as Folder
        return updateFolderFlags(folder, isContentKnown, isFavorite)
    }

    override fun getVirtualChildItems(accessPointId: Long,
                                 parentFolderVirtualPath: String): List<VfsRealItem> {
        // The three trailing nulls leave the factory's optional query arguments unset, and the
        // query runs on the readable database.
        return vfsDatabaseRequestFactory.getFolderContentsQuery(this,
            accessPointId, parentFolderVirtualPath, null, null, null)
            .select(vfsDatabase.readableDatabase)
    }

    override fun setItemSynced(
        accessPointId: Long,
        virtualPath: String,
        name: String,
        isSynced: Boolean): Int {
        // A false flag does nothing and reports 0 rows; only true marks the item synced.
        return if (!isSynced) 0 else markItemSynced(accessPointId, virtualPath, name)
    }

    override fun setItemModified(
        accessPointId: Long,
        virtualPath: String,
        name: String,
        isFlag: Boolean): Int {
        // A true flag removes the item's row through deleteItem and returns the deleted count;
        // false changes nothing and returns 0.
        return if (!isFlag) 0 else deleteItem(accessPointId, virtualPath, name)
    }

    override fun updateAccessPointParent(accessPoint: AccessPoint, lastCheckTime: Long?): Int {
        val spAccessPoint = accessPoint as SPAccessPoint

        val accessPointId = spAccessPoint.accessPointId
        // The root is looked up under the connector root path with an empty name, and the cast
        // requires it to exist as a VfsSPFolder.
        val root = getItemByPath(accessPointId, VirtualPathHelper.getRootPath(VirtualPathHelper.PathType.ConnectorPath), "") as VfsSPFolder

        val accessPointRequest = vfsDatabaseRequestFactory.getAccessPointUpdate(accessPoint)
        val rootLocation = root.location as SPFileFolderLocation
        // Copies every field of the root's location except the site URL, which comes from the
        // SharePoint access point.
        val location = SPFileFolderLocation(
                rootLocation.endpointId, rootLocation.accessPointId, rootLocation.accessPointName,
                rootLocation.virtualPath, rootLocation.name, spAccessPoint.siteUrl)

        // The rebuilt root keeps its deleted state and folder type but takes its permissions and
        // force-checkout setting from the access point, while its content-known and favorite flags
        // are passed back unchanged.
        val updatedRoot = SPFolder(location, root.isDeleted, accessPoint.permissionInfo as RanPermissionInfo,
                root.folderType, spAccessPoint.isForceCheckout)
        updateFolderFlags(updatedRoot, root.isContentKnown, root.isFavorite)
        // The returned count comes from the access point update alone; the count from the root
        // folder update above is discarded.
        return accessPointRequest.update(vfsDatabase.writableDatabase)
    }

    override fun setItemFavorite(accessPointId: Long, virtualPath: String, name: String, updateAllQueue: Boolean): Int {
        // Only a true updateAllQueue calls updateVirtualItem; otherwise 0 is returned.
        return if (!updateAllQueue) 0 else updateVirtualItem(accessPointId, virtualPath, name)
    }

    override fun storeFiles(files: List<File>) {
        val database = vfsDatabase.writableDatabase
        // Only the first file's virtualPath and accessPointId locate the folder to flag, so an
        // empty list throws IndexOutOfBoundsException before any write.
        val pathArray = VirtualPathHelper.splitPath(files[0].virtualPath, VirtualPathHelper.PathType.ConnectorPath)
        val path = pathArray[0]
        val name = pathArray[1]
        val accessPointId = files[0].location.accessPointId
        // The cast is nullable, so a missing folder is passed on to updateFolderFlags as null.
        val folder = getItemByPath(accessPointId, path, name) as VfsSPFolder?
        try {
            database.beginTransaction()
            // Each file is stored with -1L for both timestamps, whereas storeFile takes them from
            // its caller.
            for (file in files) {
                vfsDatabaseRequestFactory.storeFile(
                        file as SPFile,-1L,-1L).execute(database)
            }
            val result = updateFolderFlags(folder, true, null)
            // Anything other than exactly one updated folder row throws, which skips
            // setTransactionSuccessful, so endTransaction rolls back every file stored above.
            if (result != 1)
                throw SQLException("UpdateFolder wrong number of updated rows: $result")
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun storeFile(file: File, lastAccessPointModified: Long, lastModifiedDate: Long) {
        val database = vfsDatabase.writableDatabase
        // The request is built before the transaction opens; only its execution and the folder
        // flag update run inside the transaction.
        val addFileUpdateRequest = vfsDatabaseRequestFactory.storeFile(file as SPFile, lastAccessPointModified, lastModifiedDate)
        val pathArray = VirtualPathHelper.splitPath(file.virtualPath, VirtualPathHelper.PathType.ConnectorPath)
        val path = pathArray[0]
        val name = pathArray[1]
        val accessPointId = file.location.accessPointId
        val folder = getItemByPath(accessPointId, path, name) as VfsSPFolder?
        try {
            database.beginTransaction()
            addFileUpdateRequest.execute(database)
            val result = updateFolderFlags(folder, true, null)
            // Same one-row rule as storeFiles: a mismatch rolls back the stored file.
            if (result != 1)
                throw SQLException("UpdateFolder wrong number of updated rows: $result")
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun getRealChildItems(accessPointId: Long, parentFolderVirtualPath: String): List<VfsRealItem> {
        // Same shape as getVirtualChildItems, but built from getFileListQuery instead of the
        // folder contents query.
        return vfsDatabaseRequestFactory.getFileListQuery(this,
            accessPointId, parentFolderVirtualPath, null, null, null)
            .select(vfsDatabase.readableDatabase)
    }
}
