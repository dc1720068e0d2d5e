/*
 * Launches capture and picker activities for adding files to a chosen remote folder, then turns
 * their results into upload staging requests. A caller picks a folder and action through
 * runActionForItem or requestAndRun; the helper checks storage permission, stores the action while
 * it waits, and starts an external activity. The host activity must forward onPermissionResult and
 * onActivityResult so that pending actions run and their results reach UploadStagingActivity.
 * Between those calls the helper keeps the pending action, a capture URI made before launch, and
 * the target folder in mDestination. It also starts folder creation and document creation through
 * injected collaborators.
 */
package com.fenbeza.android.activities.helpers

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.R
import com.fenbeza.android.activities.UploadStagingActivity
import com.fenbeza.android.activities.base.NavigationListener
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.tasks.CreateFolderTaskFactory
import com.fenbeza.android.activities.tasks.StatusCallback
import com.fenbeza.android.dialogs.CreateDocumentDialog
import com.fenbeza.android.dialogs.presenter.FragmentDialogController
import com.fenbeza.android.dialogs.presenter.ItemDialogPresenterImpl
import com.fenbeza.android.dialogs.presenter.ProgressPresenter
import com.fenbeza.android.dialogs.presenter.SyncPresenterFactory
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.log.Logger
import com.fenbeza.android.mdm.MdmManager
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.utils.ExternalStorage
import com.fenbeza.android.utils.FileUtils
import com.fenbeza.android.utils.PanoramaUploadDestination
import com.fenbeza.android.utils.UploadDestination
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFolder
import com.fenbeza.android.widgets.VfsItemView
import java.io.File

@AutoFactory
class SelectFileHelper(
        private val parentActivity: FragmentActivity,
        @Provided private val passcodeLocker: PasscodeLock,
        @Provided private val intentHelper: IntentHelper,
        @Provided private val mdmManager: MdmManager,
        @Provided private val androidEnvironment: ExternalStorage,
        @Provided private val dataViewHelper: DataViewHelper,
        @Provided private val endpointManager: EndpointManager,
        @Provided private val accessPointsDatabaseManager: AccessPointManager,
        @Provided private val filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        @Provided private val createFolderTaskFactory: CreateFolderTaskFactory,
        @Provided private val defaultTaskDialogHelperFactory: SyncPresenterFactory,
        @Provided private val polarisSdk: UploadController) {

    /**
     * toString returns the label, so CreatePhoto prints as "Capture Photo" rather than its
     * constant name.
     */
    enum class SelectFileAction constructor(private val menuName: String) {
        Unknown("Unknown"),
        CreatePhoto("Capture Photo"),
        CreateVideo("Capture Video"),
        CreateAudio("Record Audio"),
        CreateDocument("Create Document"),
        SelectPhotosVideos("Upload Photos And Videos"),
        SelectPhoto("Select Photo"),
        SelectVideo("Select Video"),
        SelectFile("Select File"),
        CreateFolder("Create Folder");

        override fun toString(): String {
            return menuName
        }
    }

    /**
     * URI created before a photo or video capture is launched; onActivityResult falls back to it
     * when the capture result carries no usable data URI.
     */
    private var destination: Uri? = null
    /**
     * Action waiting for the storage permission result, or Unknown when nothing is waiting.
     */
    private var mPendingAction = SelectFileAction.Unknown
    /**
     * Upload target passed to UploadStagingActivity and to the document creator; it is set by
     * runActionInFolder or through uploadDestination.
     */
    private var mDestination: UploadDestination? = null

    /**
     * The folder of the current upload destination, or null when there is none or it is not
     * stored locally.
     */
    private fun getCurrentFolder(): VfsItem? {
        val destination = mDestination ?: return null
        return try {
            // UploadDestination keeps the endpoint id, access point id, virtual path and name in
            // its type, size, name and mimeType fields.
            filesFoldersDatabaseManager.findItemByName(destination.type, destination.size, destination.name, destination.mimeType)
        } catch (e: EndpointNotValidException) {
            null
        }
    }

    /**
     * A null URI means the capture produced nothing. Otherwise the URI is staged only if
     * isUploadableFile accepts it.
     */
    private fun handleCapturedUri(uri: Uri?) {
        if (uri == null) {
            Toast.makeText(parentActivity, R.string.no_data_was_created, Toast.LENGTH_LONG).show()
        } else {
            if (isUploadableFile(uri)) {
                parentActivity.startActivity(UploadStagingActivity.createIntent(parentActivity, uri, mDestination))
            } else {
                // isUploadableFile also fails without read permission, so the message tells apart
                // a missing permission from an unsupported file.
                if (parentActivity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(parentActivity, R.string.feature_requires_storage_permission, Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(parentActivity, R.string.selected_file_type_is_not_supported, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Lets the host set or read the target directly, bypassing the folder lookups in
     * runActionInFolder.
     */
    var uploadDestination: UploadDestination?
        get() = mDestination
        set(destination) {
            mDestination = destination
        }

    /**
     * Passes the current mDestination, which may be null if no folder has been chosen yet.
     */
    fun startPolarisDocument(activity: Activity, type: CreateDocumentDialog.DocumentType) {
        polarisSdk.startCreateDocument(activity, mDestination, type)
    }

    /**
     * Used for the multi-file result paths; an empty list gives the same "no data" toast as a null
     * single URI.
     */
    private fun stageUploads(filePaths: ArrayList<Uri>) {
        if (filePaths.isEmpty()) {
            Toast.makeText(parentActivity, R.string.no_data_was_created, Toast.LENGTH_LONG).show()
        } else {
            parentActivity.startActivity(UploadStagingActivity.createMultiFileIntent(parentActivity, filePaths, mDestination))
        }
    }

    @SuppressLint("NewApi")
    fun requestAndRun(action: SelectFileAction) {
        // Missing either permission triggers a request for both, and the action is kept until
        // onPermissionResult.
        if (parentActivity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || parentActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mPendingAction = action
            passcodeLocker.markCheckPending()
            parentActivity.requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    STORAGE_PERMISSION_CODE)
        } else {
            dispatchAction(action)
        }
    }

    private fun dispatchAction(action: SelectFileAction) {
        try {
            // Cleared on every dispatch so a URI from an earlier capture cannot be reused as the
            // fallback for this one.
            destination = null
            when (action) {
                SelectFileAction.CreatePhoto -> {
                    val photoUri = intentHelper.createPhotoUri()
                    // If no photo URI can be created, nothing is launched and destination stays
                    // null.
                    if (photoUri != null) {
                        startIntentForResult(intentHelper.createImageCaptureIntent(
                                photoUri), REQUEST_CREATE_PHOTO)
                    }
                    destination = photoUri
                }
                SelectFileAction.CreateVideo -> {
                    val videoUri = intentHelper.createVideoUri()
                    startIntentForResult(intentHelper.createVideoCaptureIntent(
                            videoUri), REQUEST_CREATE_VIDEO)
                    destination = videoUri
                }
                // Audio and document actions prepare no URI, so their results depend only on the
                // returned intent data.
                SelectFileAction.CreateAudio -> {
                    startIntentForResult(intentHelper.createRecordSoundIntent(),
                            REQUEST_CREATE_AUDIO)
                }
                SelectFileAction.CreateDocument -> {
                    startIntentForResult(intentHelper.createOpenTextIntent(),
                            REQUEST_CREATE_DOC)
                }
                // Shares REQUEST_SELECT_PHOTO with SelectPhoto; onActivityResult handles both the
                // same way.
                SelectFileAction.SelectPhotosVideos -> {
                    startIntentForResult(intentHelper.createOpenMediaIntent(),
                            REQUEST_SELECT_PHOTO)
                }
                SelectFileAction.SelectPhoto -> {
                    startIntentForResult(intentHelper.createOpenImageIntent(),
                            REQUEST_SELECT_PHOTO)
                }
                SelectFileAction.SelectVideo -> {
                    startIntentForResult(intentHelper.createOpenVideoIntent(),
                            REQUEST_SELECT_VIDEO)
                }
                SelectFileAction.SelectFile -> {
                    startIntentForResult(intentHelper.createOpenDocumentIntent(),
                            REQUEST_SELECT_FILE)
                }
                else -> {
                }
            }
        } catch (e: ActivityNotFoundException) {
            // Thrown by startActivityForResult when no installed app can handle the intent.
            Toast.makeText(parentActivity, R.string.no_application_for_such_action, Toast.LENGTH_LONG).show()
        } catch (e: UnsupportedOperationException) {
            // Shown when creating a capture URI fails with UnsupportedOperationException; it is
            // the same message as the unmounted-storage case in startIntentForResult.
            Toast.makeText(parentActivity, R.string.could_not_create_file_sd_unavailable, Toast.LENGTH_SHORT).show()
        }
    }

    fun onPermissionResult(requestCode: Int, grantResults: IntArray) {
        // Other request codes are ignored, so the host can pass all permission results through.
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // Only the first result is checked, which is READ_EXTERNAL_STORAGE in the order
            // requestAndRun asks.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mPendingAction != SelectFileAction.Unknown) {
                    dispatchAction(mPendingAction)
                    // Reset after dispatch so a later grant does not run the same action again.
                    mPendingAction = SelectFileAction.Unknown
                }
            } else {
                Toast.makeText(parentActivity, R.string.feature_requires_storage_permission, Toast.LENGTH_LONG).show()
            }
        }
    }

    fun createFolderInItem(item: VfsItem?, statusCallback: StatusCallback?,
                           downloadDialogDelegate: FragmentDialogController,
                           fullscreenProgressDialogDelegate: ProgressPresenter) {
        // A null item falls back to the current destination folder. Any item that is not a
        // VfsRealItem makes the cast throw ClassCastException.
        val targetItem = (if (item != null) item else getCurrentFolder()) as VfsRealItem?
        if (targetItem != null) {
            val endpoint = endpointManager.getEndpoint(targetItem.endpointId)
            createFolderTaskFactory.create(
                    targetItem, parentActivity,
                    defaultTaskDialogHelperFactory.createPresenter(parentActivity, downloadDialogDelegate,
                            fullscreenProgressDialogDelegate),
                    ItemDialogPresenterImpl(parentActivity), endpoint, null,
                    statusCallback,
                    )
                    .showNameDialog()
        }
    }

    fun runActionForItem(item: VfsItem?, action: SelectFileAction) {
        val targetItem = (if (item != null) item else getCurrentFolder()) as VfsRealItem?
        if (targetItem != null) {
            // The folder is passed as identifiers, and runActionInFolder looks it up again in the
            // database.
            runActionInFolder(action, targetItem.endpointId, targetItem.accessPointId,
                    targetItem.virtualPath, targetItem.name)
        }
    }

    private fun runActionInFolder(action: SelectFileAction, endpointId: Int, accessPointId: Long, fullPath: String, folderName: String) {
        val accessPoint = accessPointsDatabaseManager.getAccessPoint(endpointId, accessPointId)
        // If the access point is unknown, nothing happens and mDestination is left unchanged.
        if (accessPoint != null) {
            val vfsItem = filesFoldersDatabaseManager.findItemByName(endpointId, accessPointId, fullPath, folderName)
            if (vfsItem == null) {
                Logger.warning("SelectFileHelper", "Could not create file. Folder $folderName does not exist.")
                return
            }

            // Read-only folders are rejected before any activity or dialog starts.
            if (vfsItem.isReadOnly) {
                Toast.makeText(parentActivity, R.string.could_not_create_file_read_only, Toast.LENGTH_LONG).show()
                return
            }

            // SharePoint folders get a PanoramaUploadDestination that also carries their
            // folderType; every other folder gets a plain UploadDestination.
            val newDestination = if (vfsItem is SPFolder) PanoramaUploadDestination(accessPoint.endpointId, accessPoint.accessPointId,
                    accessPoint.accessPoint.name, fullPath, folderName, vfsItem.folderType) else UploadDestination(accessPoint.endpointId,
                    accessPoint.accessPointId, accessPoint.accessPoint.name, fullPath, folderName)

            // Document creation goes through a dialog instead of the intent flow, and its choice
            // later reaches startPolarisDocument.
            if (action === SelectFileAction.CreateDocument) {
                val dialog = CreateDocumentDialog()
                dialog.show(parentActivity.supportFragmentManager,
                        parentActivity.resources.getString(R.string.create_document_dialog_tag))
            } else {
                requestAndRun(action)
            }
            // Assigned after launching, but results come back later through onActivityResult and
            // read mDestination then, so the new target still applies.
            mDestination = newDestination
        }
    }

    private fun startIntentForResult(intent: Intent, requestCode: Int) {
        // Every intent-based action needs mounted external storage; otherwise a toast is shown and
        // no activity starts.
        if (androidEnvironment.getStorageState() != Environment.MEDIA_MOUNTED) {
            Toast.makeText(parentActivity, R.string.could_not_create_file_sd_unavailable, Toast.LENGTH_SHORT).show()
        } else {
            // The host is told before leaving for an external activity, if it implements
            // NavigationListener.
            if (parentActivity is NavigationListener) {
                (parentActivity as NavigationListener).onStartingExternalActivity()
            }
            parentActivity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Returns true for all seven request codes this helper issues, even cancelled ones, and false
     * for others so the host can handle them.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, intentData: Intent?): Boolean {
        var handled = true
        when (requestCode) {
            REQUEST_CREATE_PHOTO, REQUEST_CREATE_VIDEO, REQUEST_CREATE_AUDIO, REQUEST_CREATE_DOC -> if (resultCode == Activity.RESULT_OK) {
                // The returned data URI is preferred unless it is absent or MobileIron management
                // is active; in that case the URI prepared in dispatchAction is used.
                if (intentData != null && intentData.data != null && !mdmManager.isMobileIron()) {
                    handleCapturedUri(intentData.data)
                } else {
                    handleCapturedUri(destination)
                }
            }
            REQUEST_SELECT_PHOTO, REQUEST_SELECT_VIDEO, REQUEST_SELECT_FILE -> if (resultCode == Activity.RESULT_OK && intentData != null) {
                // Results are tried in order: a "filePaths" list extra, then a
                // MediaStore.EXTRA_OUTPUT URI, then clip data with several items, then a single
                // data URI.
                val filePaths = intentData.getSerializableExtra("filePaths") as ArrayList<Uri>?
                if (filePaths != null) {
                    stageUploads(filePaths)
                } else if (intentData.hasExtra(MediaStore.EXTRA_OUTPUT)) {
                    // If the EXTRA_OUTPUT extra is present but null, or its URI has no path, a
                    // NullPointerException is thrown.
                    val uri: Uri = (intentData.getParcelableExtra<Parcelable>(MediaStore.EXTRA_OUTPUT)
                            ?: throw NullPointerException()) as Uri
                    val file = File(uri.path
                            ?: throw NullPointerException())
                    val uris = ArrayList<Uri>()
                    uris.add(Uri.fromFile(file))
                    stageUploads(uris)
                } else {
                    // A multi-select picker returns its items in clipData; an empty result falls
                    // through to the single-URI path.
                    val uris = FileUtils.getClipUris(intentData.clipData)
                    if (uris.isNotEmpty()) {
                        stageUploads(ArrayList(uris))
                    } else {
                        handleCapturedUri(intentData.data)
                    }
                }
            }
            else -> handled = false
        }
        return handled
    }

    @SuppressLint("NewApi")
    private fun isUploadableFile(uri: Uri?): Boolean {
        if (uri == null) {
            return false
        }

        // Each check returns false on the first failure: null URI, missing read permission,
        // unsyncable display name, then a disallowed path.
        if (parentActivity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
        // The display name comes from the normalized URI, while the file path below is resolved
        // from the original URI.
        val resultUri = DataViewHelper.normalizeUri(uri)
        val fileName = dataViewHelper.getDisplayName(resultUri)
        if (!FileUtils.isSyncable(fileName)) {
            return false
        }
        // When no file path can be resolved, the raw URI path is used instead, e.g.
        // "/external/images/1" for a content URI.
        var filePath = dataViewHelper.getFilePath(uri)
        if (filePath == null) {
            filePath = uri.path
        }
        return FileUtils.isAllowedPath(filePath)
    }

    companion object {
        /**
         * Capture requests use the 100x range and selection requests the 200x range;
         * onActivityResult groups them by these codes.
         */
        private const val REQUEST_CREATE_PHOTO = 1001
        private const val REQUEST_CREATE_VIDEO = 1002
        private const val REQUEST_CREATE_AUDIO = 1003
        private const val REQUEST_CREATE_DOC = 1004
        private const val REQUEST_SELECT_PHOTO = 2001
        private const val REQUEST_SELECT_VIDEO = 2002
        private const val REQUEST_SELECT_FILE = 2003
        private const val STORAGE_PERMISSION_CODE = 1872634
    }
}
