package com.fenbeza.android.activities.tasks

import android.content.Context
import com.fenbeza.android.activities.helpers.DataViewHelper
import com.fenbeza.android.activities.helpers.VfsItemActions
import com.fenbeza.android.cache.CacheManager
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.dialogs.presenter.NotEncryptedWarningPresenter
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.log.Logger
import com.fenbeza.android.preferences.FilesPreferences
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.AndroidSynchronizationAction
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.SynchronizationManager
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.LocalFileManager
import com.fenbeza.android.sync.filesystem.VfsStore
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager
import com.fenbeza.android.sync.filesystem.VirtualPathResolver
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile
import com.fenbeza.android.sync.interfaces.SyncOptionsHolder
import com.fenbeza.android.sync.interfaces.SynchronizationAction
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.FileFolderLocation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.ConnectException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Makes a file of the virtual file system available as a plain local file, for a viewer, an
 * editor or the documents provider. The item is looked up in the local database (its folder is
 * refreshed from the server when it is not known yet), its encrypted content is downloaded through
 * the actions queue as a user action when no up-to-date local copy exists (an older version that is
 * asked for is always downloaded, beside the file's own copy), and the content is then
 * decrypted into the temporary decrypted folder. The listener hears the steps, the progress, and
 * finally either onFileReady or onError, on the main dispatcher.
 */
class OpenFileTask(
    private val endpoint: Endpoint,
    private val location: FileFolderLocation,
    private val listener: OpenFileListener,
    private val forEdit: Boolean,
    private val forceCheckIn: Boolean,
    private val warningPresenter: NotEncryptedWarningPresenter?,
    private val fileVersionId: Long?,
    private val forceNoUpdate: Boolean,
    private val context: Context,
    private val onlineStateManager: OnlineStateManager,
    private val decryptFileTaskFactory: DecryptFileTaskFactory,
    private val cacheManager: CacheManager,
    private val syncOptionsHolder: SyncOptionsHolder,
    private val synchronizationManager: SynchronizationManager,
    private val accessPointManager: AccessPointManager,
    private val vfsStore: VfsStore,
    private val localFileManager: LocalFileManager,
    private val temporaryFileManager: LocalFileManager.TemporaryFileManager,
    private val filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
    private val vfsManager: VirtualFileSystemManager,
    private val virtualPathResolver: VirtualPathResolver,
    private val actionsQueue: ActionsQueue,
    private val apiHelper: ApiHelper,
    private val dataViewHelper: DataViewHelper,
    private val synchronizationActionFactory: SynchronizationActionFactory,
    private val filesPreferences: FilesPreferences,
    private val vfsItemActions: VfsItemActions,
    private val ioDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher
) {

    /**
     * Why the file is opened: for viewing, or for editing (changes are uploaded back).
     */
    enum class OpenPurpose {
        View,
        Edit
    }

    /**
     * The step the task is in, reported through onFileOperation.
     */
    enum class FileOperation {
        PrepareDownload,
        Download,
        Decrypt
    }

    /**
     * Receives the outcome of the task. Every call comes on the main dispatcher.
     */
    interface OpenFileListener {
        /**
         * The file is ready at [file]; [versionId] is the opened version of a Fenbeza file.
         */
        fun onFileReady(item: VfsRealItem, versionId: Long?, file: File?, openPurpose: OpenPurpose)

        fun onError(throwable: Throwable?, item: VfsItem?, virtualPath: String?)

        fun onProgress(downloadedSize: Long, totalSize: Long)

        fun onFileOperation(type: FileOperation)
    }

    /**
     * The listener of the screens that open a file.
     */
    interface Listener : OpenFileListener

    /**
     * The listener of the documents provider: failures arrive as onFileFailed and the steps as
     * onOperation.
     */
    interface Callback : OpenFileListener {
        fun onFileFailed(throwable: Throwable?, vfsItem: VfsItem?, message: String?)

        fun onOperation(operation: FileOperation)

        override fun onError(throwable: Throwable?, item: VfsItem?, virtualPath: String?) {
            onFileFailed(throwable, item, throwable?.message ?: virtualPath)
        }

        override fun onFileOperation(type: FileOperation) {
            onOperation(type)
        }
    }

    /**
     * The file does not fit into the cache, even after unpinned files were trimmed.
     */
    class OpenFileCacheLimitExceededException(message: String) : IOException(message)

    private val scope = CoroutineScope(SupervisorJob() + mainDispatcher)
    private var job: Job? = null
    private var downloadAction: SynchronizationAction? = null

    /**
     * Starts the work; a task runs once.
     */
    fun start() {
        if (job != null) {
            return
        }
        job = scope.launch {
            var item: VfsRealItem? = null
            try {
                listener.onFileOperation(FileOperation.PrepareDownload)
                item = withContext(ioDispatcher) { findItem() }
                    ?: throw FileNotFoundException("File not found: " + location.name)
                // An older version of a Fenbeza file is fetched, and decrypted, under its own version id.
                val version = fileVersionId
                val older = (item as? VfsFenbezaFile)?.takeIf { version != null && version != it.serverFileVersionId }
                    ?.let { VfsFenbezaFile(it.location, it.fileId, version!!, -1, -1, -1, -1, version, false, false, null) }
                if (older != null) {
                    download(item, synchronizationActionFactory.createDownloadServerFileAction(location.endpointId,
                        location.accessPointId, location.virtualPath, location.name, older.serverFileVersionId, 0))
                } else if (needsDownload(item)) {
                    download(item, synchronizationActionFactory.createDownloadAction(endpoint, item, null))
                }
                listener.onFileOperation(FileOperation.Decrypt)
                val file = decrypt(older ?: item)
                val versionId = fileVersionId ?: (item as? VfsFenbezaFile)?.serverFileVersionId
                listener.onFileReady(item, versionId, file, if (forEdit) OpenPurpose.Edit else OpenPurpose.View)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger.warningException(TAG, "Cannot open " + location.name, e)
                listener.onError(e, item, location.virtualPath)
            }
        }
    }

    /**
     * Stops the task and the download it queued; the listener hears nothing more.
     */
    fun cancel() {
        downloadAction?.let { actionsQueue.cancelAction(it) }
        downloadAction = null
        scope.cancel()
    }

    private fun findItem(): VfsRealItem? {
        val found = filesFoldersDatabaseManager.findItemByPath(
            location.endpointId, location.accessPointId, location.virtualPath, location.name
        )
        if (found != null) {
            return found
        }
        // The folder is not cached yet: load it from the server, then look again.
        virtualPathResolver.ensurePathExists(location.endpointId, location.accessPointId, location.virtualPath)
        return filesFoldersDatabaseManager.findItemByPath(
            location.endpointId, location.accessPointId, location.virtualPath, location.name
        )
    }

    /**
     * A local copy is used when it exists and is current; an outdated copy is still used offline or
     * when no update is wanted.
     */
    private fun needsDownload(item: VfsRealItem): Boolean {
        if (!item.isCached) {
            return true
        }
        if (forceNoUpdate || !onlineStateManager.isOnline()) {
            return false
        }
        return item is VfsFenbezaFile && item.localFileVersionId != item.serverFileVersionId
    }

    private suspend fun download(item: VfsRealItem, action: SynchronizationAction) {
        if (!onlineStateManager.isOnline()) {
            throw ConnectException("The file is not available offline")
        }
        val length = (item as? com.fenbeza.android.webapi.models.File)?.serverLength ?: 0L
        if (!withContext(ioDispatcher) { cacheManager.ensureFreeSpace(length) }) {
            throw OpenFileCacheLimitExceededException("Not enough cache space for " + item.name)
        }
        listener.onFileOperation(FileOperation.Download)
        suspendCancellableCoroutine<Unit> { continuation ->
            val handler = object : AndroidSynchronizationAction.ActionEventHandler() {
                override fun onProgress(action: SynchronizationAction) {
                    listener.onProgress(action.bytesSynced, action.fileLength)
                }

                override fun onPending(action: SynchronizationAction, manualCancel: Boolean) {
                    // The queue could not run the download now (offline or waiting for login).
                    action.unregisterListener(this)
                    if (continuation.isActive) {
                        continuation.resumeWithException(ConnectException("The download of " + item.name + " is pending"))
                    }
                }

                override fun onFinished(action: SynchronizationAction, failureReason: Throwable?) {
                    action.unregisterListener(this)
                    if (!continuation.isActive) {
                        return
                    }
                    when {
                        failureReason != null -> continuation.resumeWithException(failureReason)
                        action.isCanceled -> continuation.resumeWithException(IOException("The download of " + item.name + " was cancelled"))
                        else -> continuation.resume(Unit)
                    }
                }
            }
            action.priority = AndroidSynchronizationAction.Priority.UserAction
            downloadAction = actionsQueue.enqueueAction(action, handler, true)
            continuation.invokeOnCancellation {
                downloadAction?.let { actionsQueue.cancelAction(it) }
            }
        }
        downloadAction = null
    }

    /**
     * Decrypts the local copy into the temporary decrypted folder, under the item's name.
     */
    private suspend fun decrypt(item: VfsRealItem): File {
        val target = File(temporaryFileManager.temporaryDecryptedDir, item.name)
        var failure: Throwable? = null
        var done = false
        withContext(ioDispatcher) {
            decryptFileTaskFactory.createWithListener(endpoint, item, target,
                object : DecryptFileTask.OnDecryptionProgressListener {
                    override fun onStart() {
                    }

                    override fun onSuccess() {
                        done = true
                    }

                    override fun onProgress(current: Long, total: Long) {
                        scope.launch { listener.onProgress(current, total) }
                    }

                    override fun onFailed(reason: DecryptFileTask.OnDecryptionProgressListener.DecryptionFailedReason) {
                        failure = IOException("Cannot decrypt " + item.name + ": " + reason)
                    }

                    override fun onStopped() {
                        failure = IOException("Decryption of " + item.name + " was stopped")
                    }
                }).decryptFile()
        }
        failure?.let { throw it }
        if (!done) {
            throw IOException("Cannot decrypt " + item.name)
        }
        return target
    }

    companion object {
        private const val TAG = "OpenFileTask"
    }
}
