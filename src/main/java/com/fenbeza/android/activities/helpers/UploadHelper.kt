/*
 * Turns a list of picked files into queued upload actions aimed at one destination folder, and
 * returns the locations of the files that were queued. The work runs on bgDispatcher. Each file is
 * checked against the destination folder in FilesFoldersDatabaseManager, and content URIs other
 * than media and downloads documents are first copied to a temp upload folder. A
 * SynchronizationAction from the factory is then put on ActionsQueue, after any matching queued
 * upload and its notifications have been cleared. Files that fail or have no destination are
 * usually left out of the result without stopping the loop.
 */
package com.fenbeza.android.activities.helpers

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.log.Logger
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.AndroidSynchronizationAction
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.LocalFileManager
import com.fenbeza.android.sync.filesystem.VirtualPathHelper
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder
import com.fenbeza.android.sync.interfaces.SynchronizationAction
import com.fenbeza.android.utils.UploadDestination
import com.fenbeza.android.utils.UploadFileInfo
import com.fenbeza.android.webapi.models.FileFolderLocation
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation
import java.io.FileNotFoundException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class UploadHelper constructor(
    private val context: Context,
    private val endpointManager: EndpointManager,
    private val filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
    private val notificationManager: InsightNotificationManager,
    private val actionsQueue: ActionsQueue,
    private val androidSynchronizationActionFactory: SynchronizationActionFactory,
    private val localPathsHelper: LocalFileManager,
    private val bgDispatcher: CoroutineDispatcher
    ) {
    /**
     * With a null destination no file is uploaded and an empty list is returned. The result keeps
     * the order of uploadFiles for the files that were queued.
     */
    suspend fun startUploadFileActions(currentUploadDestination: UploadDestination?, uploadFiles: List<UploadFileInfo>, endpoint: Endpoint): List<FileFolderLocation> = withContext(bgDispatcher) {
        val uploadedLocations = ArrayList<FileFolderLocation>()
        for (upl in uploadFiles) {
            var uploadFileLocation: FileFolderLocation? = null
            try {
                if (null != currentUploadDestination) {
                    val uri = upl.uri
                    // The destination's fields are read into locals with different names: name
                    // holds path, itemPath holds name, and destName holds mimeType. Later code
                    // uses only these locals.
                    val name = currentUploadDestination.path
                    val itemType = currentUploadDestination.type
                    val itemPath = currentUploadDestination.name
                    val itemSize = currentUploadDestination.size
                    val fileName = upl.fileName
                    val destName = currentUploadDestination.mimeType
                    // Stays -1 for endpoints that are not Fenbeza.
                    var parentFolderId: Long = -1

                    // Check if destName already exists (it should)
                    val vfsFileItem = filesFoldersDatabaseManager.findItemByName(itemType, itemSize, itemPath, destName)
                    // Get endpoint type for selected folder
                    val endpointType = endpointManager.getEndpointType(itemType)
                    // For Fenbeza the folder must exist and be a VfsFenbezaFolder with a
                    // non-null folderId. A missing folder is skipped without a warning.
                    if (endpointType == Endpoint.EndpointType.ENDPOINT_FENBEZA) {
                        if (null == vfsFileItem) {
                            continue
                        }
                        // A wrong item type or a null folderId throws an exception that neither
                        // catch below handles, so it ends the whole call, not just this file.
                        parentFolderId = (vfsFileItem as VfsFenbezaFolder).folderId!!
                    }

                    // Check if destName already exists
                    if (null == vfsFileItem) {
                        Logger.warning(UploadHelper::class.java.simpleName,
                                "Upload file failed. Folder $destName does not exist.")
                        continue
                    }

                    var uploadUri: Uri = uri
                    // Only content URIs that are neither media nor downloads documents are copied.
                    // File URIs and those two kinds go to the action as they are.
                    if ((uri.scheme == ContentResolver.SCHEME_CONTENT // try to be less aggressive - don't copy media and download documents
                                    && !DataViewHelper.isMediaDocument(uri)) && !DataViewHelper.isDownloadsDocument(uri)) {
                        // copy the item to the upload temp storage:
                        val uploadLoc = localPathsHelper.tempUploadDir
                        val contentResolver = context.contentResolver
                        val copyLoc = upl.copyToFolder(uploadLoc, contentResolver)
                        uploadUri = copyLoc
                    }

                    // With separator s, the target path becomes itemPath + destName + s. For a
                    // root destination, where destName is empty, it is just itemPath.
                    val separator = if (destName == "") {
                        // this is a root folder, so separator is not needed
                        ""
                    } else {
                        VirtualPathHelper.getSeparator(endpoint.pathType)
                    }
                    // SharePoint-style locations also need the destination folder's siteUrl. That
                    // folder's location must therefore be an SPFileFolderLocation, or the cast
                    // throws.
                    val newFolderLocation: FileFolderLocation = if (endpointManager.isStandardLocation()) {
                        FileFolderLocation(itemType, itemSize, name, itemPath + destName + separator, fileName)
                    } else {
                        // for sharepoint, use SPFileFolderLocation objects instead
                        SPFileFolderLocation(itemType,
                                itemSize,
                                name,
                                itemPath + destName + separator,
                                fileName,
                                (vfsFileItem.location as SPFileFolderLocation).siteUrl)
                    }
                    val uploadAction: SynchronizationAction = androidSynchronizationActionFactory
                            .createUploadUriAction(context, uploadUri, endpoint, newFolderLocation, parentFolderId, null)
                    // Avoid creating duplicates by removing existing same add to queue request
                    val found = actionsQueue.uploadCoordinator.findAction(uploadAction as AndroidSynchronizationAction.UploadFileAction)
                    if (found != null) {
                        actionsQueue.uploadCoordinator.removeAction(found)
                    }
                    // Clean up all possible notifications that were shown previously on the same item:
                    notificationManager.cancelUploadNotification(newFolderLocation.endpointId, newFolderLocation.accessPointId, newFolderLocation.virtualPath)
                    actionsQueue.enqueueAction(uploadAction, null, false)
                    // Set only after enqueueing, so a file skipped by continue or by a caught
                    // exception never reaches the result.
                    uploadFileLocation = newFolderLocation
                }
            } catch (ex: FileNotFoundException) {
                // the file could not be read, skip it
            } catch (ex: EndpointNotValidException) {
                // An invalid endpoint skips only this file, after the warning is logged.
                Logger.warning(UploadHelper::class.java.simpleName, "Launch upload staging activity for not valid endpoint. " + ex.message)
            }

            if (uploadFileLocation != null) {
                uploadedLocations.add(uploadFileLocation)
            }
        }
        return@withContext uploadedLocations
    }
}
