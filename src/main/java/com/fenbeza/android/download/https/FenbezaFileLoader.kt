/*
 * Builds download items for files recorded in the local file database, queues them, and gives each
 * pending item a loader that downloads over HTTPS. createLoadingItem looks up the file, picks
 * where the encrypted copy and any plain copy go, wraps these in an item from DownloadItemFactory,
 * adds it to the inherited LoadingQueue and starts the queue if idle. The constructor prepares the
 * download temp directory before any item exists.
 */
package com.fenbeza.android.download.https

import com.fenbeza.android.baseloader.BaseLoadingItem
import com.fenbeza.android.baseloader.FileLoader
import com.fenbeza.android.baseloader.FileLoaderExecutorFactory
import com.fenbeza.android.baseloader.LoadingQueue
import com.fenbeza.android.loader.item.LoadingItemFactory
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.LocalFileManager
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile
import com.fenbeza.android.utils.FileUtils
import com.fenbeza.android.webapi.models.FileFolderLocation

class FenbezaFileLoader(
    private val localPathsHelper: LocalFileManager,
    private val temporaryDecryptedStorage: LocalFileManager.TemporaryFileManager,
    private val filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
    private val accessPointsDatabaseManager: AccessPointManager,
    private val fenbezaFileDownloadingItemFactory: DownloadItemFactory,
    private val fenbezaFileDownloaderOverHttpsFactory: HttpsFileDownloaderFactory,
    fileLoaderExecutorFactory: FileLoaderExecutorFactory
) : LoadingQueue<BaseLoadingItem>(fileLoaderExecutorFactory), LoadingItemFactory {

    init {
        // Initialize download directory
        localPathsHelper.downloadTempDir?.let {
            // An existing download temp directory goes to FileUtils.deleteQuietly and a missing
            // one is created with mkdirs; a null downloadTempDir skips both.
            if (it.exists()) {
                FileUtils.deleteQuietly(it)
            } else {
                it.mkdirs()
            }
        }
    }

    override fun createLoadingItem(
        userId: Int,
        location: FileFolderLocation,
        versionId: Long,
        isOffline: Boolean,
        keepOriginal: Boolean,
        listener: BaseLoadingItem.ItemListener
    ): BaseLoadingItem {
        val loadingFile = filesFoldersDatabaseManager.findItemByPath(
            userId,
            location.accessPointId,
            location.virtualPath,
            location.name
        )

        // The nullable cast lets a missing row reach checkNotNull and fail with
        // IllegalStateException, while a row of another type fails here with ClassCastException.
        val loadingFenbezaFile = loadingFile as VfsFenbezaFile?

        checkNotNull(loadingFenbezaFile) { "Downloading a file that doesn't exist in the local DB" }

        // The encrypted target is keyed by endpoint, access point and the requested versionId, not
        // by path.
        val encryptedFile = localPathsHelper.getEncryptedFile(
            location.endpointId,
            location.accessPointId,
            versionId
        )

        val useEncryptedPath = isOffline || loadingFenbezaFile.isEncrypted

        // Online and unencrypted gives the access point file whatever keepOriginal is; offline or
        // encrypted with keepOriginal true gives a per-version temp file, the last argument
        // telling whether the requested version is the server's current one; offline or encrypted
        // without keepOriginal gives null.
        val tempFile = when {
            !useEncryptedPath -> accessPointsDatabaseManager.getAccessPointFile(
                userId,
                location.accessPointId,
                location.virtualPath,
                location.name
            )
            keepOriginal -> temporaryDecryptedStorage.getTempFileForVersion(
                userId,
                location.accessPointId,
                loadingFenbezaFile.fileId,
                loadingFenbezaFile.serverFileVersionId,
                loadingFenbezaFile.name,
                versionId == loadingFenbezaFile.serverFileVersionId
            )
            else -> null
        }

        val scanResult = loadingFenbezaFile.dasScanResult

        val item = fenbezaFileDownloadingItemFactory.createDownloadItem(
            userId,
            location,
            loadingFenbezaFile.fileId,
            versionId,
            encryptedFile,
            tempFile,
            listener,
            scanResult
        )

        addItem(item)

        // startNext is called only when isRunning is false, so an item added while the queue runs
        // is just queued here.
        if (!isRunning) {
            startNext()
        }

        return item
    }

    /**
     * Delegates to the HTTPS downloader factory for the given pending item; no state is kept here.
     */
    override fun createLoader(pendingItem: BaseLoadingItem): FileLoader {
        return fenbezaFileDownloaderOverHttpsFactory.createDownloader(pendingItem)
    }
}
