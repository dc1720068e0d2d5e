/*
 * Queues download items for files in the local file database whose records are VfsSPFile, and
 * supplies a downloader for each pending item. createItem finds the record, picks the encrypted
 * and optional plain targets by path, builds the item from the record's server length, adds it to
 * the inherited LoadingQueue and starts the queue when idle. The constructor prepares the download
 * temp directory.
 */
package com.fenbeza.android.loading.download

import com.fenbeza.android.baseloader.BaseLoadingItem
import com.fenbeza.android.baseloader.FileLoader
import com.fenbeza.android.baseloader.FileLoaderExecutorFactory
import com.fenbeza.android.baseloader.LoadingQueue
import com.fenbeza.android.download.ran.interfaces.RanLoadingItemFactory
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.LocalFileManager
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFile
import com.fenbeza.android.utils.FileUtils
import com.fenbeza.android.webapi.models.FileFolderLocation

class RanFileLoader(
    private val localPathsHelper: LocalFileManager,
    private val temporaryDecryptedStorage: LocalFileManager.TemporaryFileManager,
    private val filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
    private val accessPointsDatabaseManager: AccessPointManager,
    private val ranFileDownloadingItemFactory: FileLoaderFactory,
    private val ranFileDownloaderFactory: FileDownloaderFactory,
    fileLoaderExecutorFactory: FileLoaderExecutorFactory
) : LoadingQueue<BaseLoadingItem>(fileLoaderExecutorFactory), RanLoadingItemFactory {

    init {
        // Initialize download directory
        localPathsHelper.downloadTempDir?.let {
            // An existing downloadTempDir goes to FileUtils.deleteQuietly, a missing one to
            // mkdirs; a null value skips both.
            if (it.exists()) {
                FileUtils.deleteQuietly(it)
            } else {
                it.mkdirs()
            }
        }
    }

    override fun createItem(
        userId: Int,
        location: FileFolderLocation,
        isOffline: Boolean,
        keepOriginal: Boolean,
        listener: BaseLoadingItem.ItemListener
    ): BaseLoadingItem {
        val vfsFile = filesFoldersDatabaseManager.findItemByPath(
            userId,
            location.accessPointId,
            location.virtualPath,
            location.name
        )

        checkNotNull(vfsFile) { "Downloading a file that doesn't exist in the local DB" }

        // The encrypted target is found by user, access point name, virtual path and name, so no
        // version id is involved.
        val encryptedFile = localPathsHelper.getEncryptedFileByPath(
            userId,
            location.accessPointName,
            location.virtualPath,
            location.name
        )

        val useEncryptedPath = isOffline || vfsFile.isEncrypted

        val tempFile = when {
            !useEncryptedPath -> accessPointsDatabaseManager.getAccessPointFile(
                userId,
                location.accessPointId,
                location.virtualPath,
                location.name
            )
            // The decrypted temp path comes from the stored record's own location and path rather
            // than the requested location; with useEncryptedPath true and keepOriginal false,
            // tempFile is null.
            keepOriginal -> temporaryDecryptedStorage.getTempFileForPath(
                userId,
                vfsFile.location.accessPointName,
                vfsFile.virtualPath,
                vfsFile.name
            )
            else -> null
        }

        // The cast to VfsSPFile is unchecked, so a record of any other type throws
        // ClassCastException here, before the item is queued.
        val item = ranFileDownloadingItemFactory.createFileLoader(
            userId,
            location,
            (vfsFile as VfsSPFile).serverLength,
            encryptedFile,
            tempFile,
            listener
        )

        addItem(item)

        // Called only when isRunning is false, so an item added to a running queue is just queued
        // here.
        if (!isRunning) {
            startNext()
        }

        return item
    }

    /**
     * Delegates to the downloader factory for the given pending item.
     */
    override fun createLoader(pendingItem: BaseLoadingItem): FileLoader {
        return ranFileDownloaderFactory.createDownloader(pendingItem)
    }
}
