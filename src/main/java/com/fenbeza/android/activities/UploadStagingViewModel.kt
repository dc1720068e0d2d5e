/*
 * Stages one or more files for upload. It reads file URIs from the launching intent, lets the user
 * pick a destination folder and rename the selected file, then validates the names and passes them
 * to a conflict-check task that opens UploadActivity at the end. hasSyncpointAction parses the
 * intent and restores a destination. terminateActivity loads the saved destinations of every
 * endpoint, and buildUploadFiles turns the URIs into UploadFileInfo entries. The bound fileName
 * switches between the full name and an editable base name, and commitFileName writes edits back
 * into the entry at selectedIndex. restoreDestination can pick the first saved destination only
 * after destinations has been filled.
 */
package com.fenbeza.android.activities

import android.app.Activity
import android.content.ClipData
import android.content.ClipDescription
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import com.fenbeza.android.R
import com.fenbeza.android.activities.base.FenbezaViewModel
import com.fenbeza.android.activities.helpers.DataViewHelper
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.UploadHelper
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.tasks.UploadConflictTask
import com.fenbeza.android.activities.tasks.UploadConflictTaskFactory
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.dialogs.presenter.SyncPresenterFactory
import com.fenbeza.android.dialogs.presenter.UploadConflictPresenterImpl
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.log.Logger
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.LocalFileManager
import com.fenbeza.android.sync.filesystem.VirtualPathHelper
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.upload.source.FileSourceResolver
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.BindableProperty
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.FileUtils
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.utils.PanoramaUploadDestination
import com.fenbeza.android.utils.SecureSettingsReader
import com.fenbeza.android.utils.UploadDestination
import com.fenbeza.android.utils.UploadFileInfo
import com.fenbeza.android.utils.Utility
import com.fenbeza.android.webapi.helpers.ApiHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Most parameters go straight to FenbezaViewModel; the ones this class uses itself are also kept
 * in private fields further down.
 */
class UploadStagingViewModel(
    context: Context,
    endpointManager: EndpointManager,
    logoutManager: LogoutManager,
    logoutMaker: LogoutMaker,
    onlineStateManager: OnlineStateManager,
    policyManager: PolicyManager,
    accessPointsDatabaseManager: AccessPointManager,
    filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
    actionsQueue: ActionsQueue,
    actionsQueueProcessor: ActionsQueueProcessor,
    androidSynchronizationActionFactory: SynchronizationActionFactory,
    passcodeLocker: PasscodeLock,
    passcodeLauncher: PasscodeEnforcer,
    clock: Clock,
    endpointsToggler: EndpointSwitcher,
    intentHelper: IntentHelper,
    apiRequestHelper: ApiHelper,
    fileOpenHelperFactory: FileOpenHelperFactory,
    bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
    vfsItemRemoverFactory: VfsItemRemoverFactory,
    downloadDialogHelperFactory: FragmentDialogControllerFactory,
    fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
    progressDialogHelperFactory: MessagePresenterFactory,
    polarisSDK: UploadController,
    mixPanelManager: MixPanelManager,
    decryptedStorageFileObserver: DecryptedFileWatcher,
    svaAuthenticationHelper: SvaAuthIntentFactory,
    notificationManager: InsightNotificationManager,
    activityFinisher: ActivityFinisher,
    externalFileSourceFactory: FileSourceResolver,
    localPathsHelper: LocalFileManager,
    checkForUploadConflictsTaskFactory: UploadConflictTaskFactory,
    defaultTaskDialogHelperFactory: SyncPresenterFactory,
    systemSettings: SecureSettingsReader,
    dataViewHelper: DataViewHelper,
    uploadHelper: UploadHelper,
    utility: Utility,
    mainScope: CoroutineScope
) : FenbezaViewModel<UploadStagingView>(
    context,
    endpointManager,
    logoutManager,
    logoutMaker,
    onlineStateManager,
    policyManager,
    accessPointsDatabaseManager,
    filesFoldersDatabaseManager,
    actionsQueue ,
    actionsQueueProcessor,
    androidSynchronizationActionFactory ,
    passcodeLocker,
    passcodeLauncher,
    clock,
    endpointsToggler,
    intentHelper,
    apiRequestHelper,
    fileOpenHelperFactory,
    bookmarkLoginHelperFactory,
    vfsItemRemoverFactory,
    downloadDialogHelperFactory,
    fullscreenProgressDialogHelperFactory,
    progressDialogHelperFactory,
    polarisSDK,
    mixPanelManager,
    decryptedStorageFileObserver,
    svaAuthenticationHelper,
    notificationManager,
    activityFinisher,
    mainScope = mainScope
) {

    companion object {
        private const val TAG = "UploadStagingViewModel"
        /**
         * Request code for the folder picker started by chooseFolder; handleActivityResult
         * consumes only results with this code and passes every other code to the base class.
         */
        private const val REQUEST_SELECT_FOLDER = 1001
    }

    // Shown folder path of the current destination. The setter is private, so it changes only
    // through setDestination, which also supplies the no-destination text when the destination is
    // null.
    var destinationFolderName: String by BindableProperty("", 7)
        private set
    // Publicly settable text of the file name field; it holds the full name, or only the base name
    // while fileNameEdited is true.
    var fileName: String by BindableProperty("", 14)

    // One entry per URI in fileUris, in the same order, filled by buildUploadFiles; selectedIndex
    // points into it.
    private val uploadFiles = mutableListOf<UploadFileInfo>()
    // Saved destinations of all endpoints, loaded in terminateActivity; positions passed to
    // selectDestination index this list.
    private val destinations = mutableListOf<UploadDestination>()

    // True once setDestination has stored a non-null destination; a cancelled picker or a
    // read-only selection leaves the earlier value in place.
    fun hasDestination(): Boolean = destination != null

    // Stays null until hasSyncpointAction accepts the intent; when that method completes without
    // an error, the list is non-empty.
    private var fileUris: List<Uri>? = null
    // Snapshot of destinations.size, taken at the end of terminateActivity.
    private var destinationCount = 0
    private var selectedIndex = 0
    private var destination: UploadDestination? = null
    // Read from the SAVE_AS_KEY extra; it switches the titles and the save button to the save-as
    // wording.
    private var saveAs = false

    // Kept so that onActivityCreate can call processNext on the same conflict task when the
    // activity is created again.
    private var uploadTask: UploadConflictTask? = null

    // False while fileName shows the full name, true while it shows only the base name for
    // editing; resetFileName sets it, and selectFile and confirmFileName clear it.
    private var fileNameEdited: Boolean = false
    // Base name limit computed in selectFile as 256 minus the extension and its dot; it applies to
    // the field only while the name is being edited.
    private var maxNameLength = 0
    private val appContext = context
    private val endpointsManager = endpointManager
    private val filesFoldersDb = filesFoldersDatabaseManager
    private val polarisSdk = polarisSDK
    private val fileSourceFactory = externalFileSourceFactory
    private val pathsHelper = localPathsHelper
    private val conflictsTaskFactory = checkForUploadConflictsTaskFactory
    private val taskDialogHelperFactory = defaultTaskDialogHelperFactory
    private val settingsReader = systemSettings
    private val dataHelper = dataViewHelper
    private val uploadsHelper = uploadHelper
    private val utilities = utility

    // Returns false, after showing an error and finishing, if any URI yields no file name; entries
    // resolved before that one stay in uploadFiles. A null fileUris leaves the list empty and
    // still returns true.
    fun buildUploadFiles(): Boolean {
        // Cleared first, so a second call rebuilds the list instead of appending duplicates.
        uploadFiles.clear()

        fileUris?.let { uris ->
            for (uri in uris) {
                val fileSource = fileSourceFactory.resolve(uri)
                if (fileSource.getFileName() == null) {
                    showErrorAndFinish(R.string.could_not_open_file)
                    return false
                }

                uploadFiles.add(UploadFileInfo(fileSource.getFileName(), uri))
            }
        }

        return true
    }

    // In save-as mode the title is fixed. Otherwise a plural string gets the URI count twice, as
    // quantity and as format argument, so three URIs select the plural form and show 3.
    fun getFilesTitle(): String
        = if(saveAs)
            appContext.getString(R.string.upload_staging_save_as)
        else {
            val files = fileUris?.size ?: 0
            appContext.resources.getQuantityString(R.plurals.upload_staging_files_title, files, files)
        }

    fun getFileUris(): List<Uri>? = fileUris

    fun getDestinationCount(): Int = destinationCount

    fun getRecentFoldersTitle(): String
        = appContext.getString(
            if(saveAs)
                R.string.upload_staging_save_in_recent_folders_title
            else
                R.string.upload_staging_recently_folders_title)

    // Uses the same plural string and count as the non-save-as title from getFilesTitle.
    fun getSaveButtonText(): String
        = if (saveAs)
            appContext.getString(R.string.upload_staging_save)
        else
        {
            val files = fileUris?.size ?: 0
            appContext.resources.getQuantityString(R.plurals.upload_staging_files_title, files, files)
        }

    fun getDestinationPaths(): List<String?>
    {
        // Built in the order of destinations, so the view's position for a path is the index that
        // selectDestination expects.
        val paths = mutableListOf<String?>()
        for (dest in destinations)
        {
            // In Fenbeza-only mode, getMimeType is preferred and getPath is used when it is
            // "". Otherwise, root folders use getName. Every destination yields exactly one entry,
            // possibly null.
            if (!endpointsManager.hasConnectorEndpoints())
            {
                if (dest.getMimeType() == "")
                    paths.add(dest.getPath())
                else
                    paths.add(dest.getMimeType())
            }
            else
            {
                if (VirtualPathHelper.isRootFolder(dest.getName(), dest.getMimeType(), VirtualPathHelper.PathType.ConnectorPath))
                    paths.add(dest.getName())
                else
                    paths.add(dest.getMimeType())
            }
        }

        return paths
    }

    fun hasUnstagedFiles(): Boolean
    {
        // No URIs means there is nothing to stage, so the result is false.
        val fileUris = fileUris ?: return false

        for (uri in fileUris)
        {
            // File URIs under the app's filesDir count as staged. Content URIs count as staged
            // when exists reports them, and any other scheme is skipped. Only the remaining URIs
            // make this return true.
            if (uri.scheme == "file")
            {
                // A file URI with no path, or with a path outside filesDir, falls through to
                // return true.
                val filePath = uri.path

                if (filePath != null && filePath.startsWith(appContext.filesDir.absolutePath))
                    continue
            }
            else if (uri.scheme != "content" || dataHelper.exists(uri))
                continue

            return true
        }

        return false
    }

    // Opens the folder picker under REQUEST_SELECT_FOLDER. Without connector endpoints the plain
    // picker is used. With them, the picker is bound to the single access point collected from the
    // sessions of all endpoints.
    fun chooseFolder()
    {
        val intent: Intent
        if (!endpointsManager.hasConnectorEndpoints())
        {
            intent = FolderSelectionActivity.createIntent(appContext)
        }
        else
        {
            val virtualAccessPoints = mutableListOf<VfsAccessPoint>()

            for(endpoint in endpointsManager.getEndpoints())
            {
                val fileSystem = endpoint.fileSystem
                val session = endpoint.session
                val accessPoints = fileSystem.getAccessPointsForSession(session)
                virtualAccessPoints.addAll(accessPoints)
            }

            // Any count other than exactly one access point logs an error and returns without
            // starting the picker.
            if(virtualAccessPoints.size != 1)
            {
                Logger.error(TAG,"current endpoint contains ${virtualAccessPoints.size} fake root folders")
                return
            }

            intent = FolderSelectionActivity.createConnectorIntent(appContext, virtualAccessPoints[0].getAccessPointId())
        }

        view.startActivityForResult(intent, REQUEST_SELECT_FOLDER)
    }

    // Switches the field into editing mode. Text already being edited is kept; otherwise the
    // selected file's base name is shown, or an empty string when no file is selected. The limit
    // becomes maxNameLength, so base name, dot and extension fit in 256 characters.
    fun resetFileName()
    {

        val curText = if(fileNameEdited ) fileName
            else if(hasSelectedFile()) uploadFiles[selectedIndex].baseName
            else ""
        view.setFileNameMaxLength(maxNameLength)
        fileNameEdited = true
        fileName = curText
    }

    // Leaves editing mode: it commits the typed base name, then shows the full name again under
    // the 256 limit. An empty name only shows an error; the entry keeps its earlier base name
    // because commitFileName ignores blank text.
    fun confirmFileName()
    {
        if(!hasSelectedFile())
            return

        commitFileName()

        if(fileName.trim().isEmpty())
            view.showEmptyFileNameError()

        view.setFileNameMaxLength(256)
        fileNameEdited = false
        fileName = uploadFiles[selectedIndex].fileName
    }

    fun selectDestination(position: Int)
        = selectDestinationAt(position)

    // Handles the upload button. The typed name is committed before the empty check and before the
    // names array is built, so the validators see the edited name.
    fun upload()
    {
        view.hideKeyboard()

        val isViaShareMenu = view.intent.action == Intent.ACTION_SEND

        if(!isViaShareMenu)
        {
            polarisSdk.resume()
            polarisSdk.cancel()
        }

        commitFileName()

        // fileName holds the field text, so a blank entry stops here even though commitFileName
        // kept the entry's earlier base name.
        if(fileName.trim().isEmpty())
        {
            view.showEmptyFileNameError()
            return
        }

        if(isReadOnlyDestination(destination)) {
            view.showLongToast(R.string.could_not_create_file_read_only)
            return
        }

        // Every staged name is validated together, not only the selected one.
        val filenames = Array(uploadFiles.size) {
            uploadFiles[it].fileName
        }

        // Null means every name passed; otherwise the returned text is shown as the error.
        val nameValidationError: String?
        if(!endpointsManager.hasConnectorEndpoints())
            nameValidationError = pathsHelper.validateNames(appContext, filenames)
        else
            nameValidationError = utilities.validateFileNames(filenames)

        if(nameValidationError == null)
            startUpload()
        else
            view.showLongToast(nameValidationError)
    }

    // Precondition: destination is non-null, since it is dereferenced with !!. An endpoint that is
    // no longer valid finishes the view. When isItemOpenable reports true for the endpoint id and
    // the destination's size value, no task is created.
    private fun startUpload() {

        val endpoint: Endpoint
        try {
            endpoint = endpointsManager.getEndpoint(destination!!.getType())
        } catch (e: EndpointNotValidException) {
            Logger.error(TAG, "Launch upload staging activity for not valid endpoint. " + e.message)
            view.finish()
            return
        }

        if (isItemOpenable(endpoint.endpointId, destination!!.getSize()))
            return


        // The task gets the live uploadFiles list and the current destination; the listener below
        // receives the files to upload through onFilesReady.
        val conflictTask = conflictsTaskFactory.create(
            taskDialogHelperFactory.createPresenter(
                view.getActivity(),
                downloadDialog,
                fullscreenProgressDialog
            ),
            UploadConflictPresenterImpl(view.getActivity()),
            endpoint,
            uploadFiles,
            destination,
            object : UploadConflictTask.UploadFlowListener {
                // Reports false while isPaused is set; onActivityCreate later calls processNext on
                // the stored task.
                override fun canContinue(): Boolean = !isPaused

                override fun onFilesReady(uploadFiles: List<UploadFileInfo>) {
                    // Skips the upload when the view is already finishing, so no dialog or
                    // UploadActivity is started from it.
                    if (view.isFinishing())
                        return

                    mainScope.launch {
                        fullscreenProgressDialog.show(appContext.getString(R.string.upload_staging_preparing))

                        // Returns the upload locations. An empty result skips UploadActivity, but
                        // the view still finishes below.
                        val locations = uploadsHelper.startUploadFileActions(destination, uploadFiles, endpoint)

                        if (locations.isNotEmpty()) {
                            val startIntent = Intent(appContext, UploadActivity::class.java)
                            startIntent.putParcelableArrayListExtra("EXTRA_UPLOAD_LOCATIONS", ArrayList(locations))
                            // SINGLE_TOP reuses an UploadActivity that is already on top of the
                            // task instead of stacking a second one.
                            startIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                            view.startActivity(startIntent)
                        }

                        view.finish()
                    }
                }
            }
        )

        // Stored before start so that onActivityCreate can reach the task if the activity is
        // recreated while the task runs.
        uploadTask = conflictTask

        uploadTask?.start()
    }

    // Resumes the stored conflict task, if there is one, before the base class handles creation.
    override fun onActivityCreate(): Boolean {
        uploadTask?.processNext()
        return super.onActivityCreate()
    }

    // Runs the base version first, then checks the login and the session before loading
    // destinations. When not logged in, it shows an error and finishes; an invalid session
    // finishes without a message. Destinations of each endpoint are appended, and an invalid
    // endpoint finishes the view before destinationCount is updated.
    override fun terminateActivity() {
        super.terminateActivity()

        if(!endpointsManager.isLoggedIn())
        {
            showErrorAndFinish(R.string.login_first)
            return
        }

        if(!endpointsManager.hasValidSession())
        {
            view.finish()
            return
        }

        try {
            for(endpoint in endpointsManager.getEndpoints())
            {
                val dests = filesFoldersDb.getUploadDestinations(endpoint.endpointId)
                destinations.addAll(dests)
            }
        }
        catch (e: EndpointNotValidException)
        {
            Logger.error(TAG, "Launch upload staging activity for not valid endpoint. ${e.message}")
            view.finish()
            return
        }

        destinationCount = destinations.size
    }

    // Accepts file, http, https and content URIs from a shared stream or shared text; a URI
    // without a scheme is rejected.
    private fun isSupportedScheme(uri: Uri): Boolean {
        val scheme = uri.scheme ?: return false

        return when(scheme)
        {
            ContentResolver.SCHEME_FILE -> true
            "http" -> true
            "https" -> true
            ContentResolver.SCHEME_CONTENT -> true
            else -> false
        }
    }

    // True when the URI resolves to an existing source, or when DataViewHelper maps it to another
    // URI that does. A null URI, a null scheme or a null mapped URI gives false.
    private fun isLocalFileAvailable(uri: Uri?): Boolean =
        uri != null && uri.scheme != null &&
                (fileSourceFactory.resolve(uri).exists() ||

                        // fall back to the uri resolved by the data view helper
                        dataHelper.getFileUri(uri)?.let { extCacheUri ->
                            extCacheUri.scheme != null && fileSourceFactory.resolve(extCacheUri).exists()
                        } ?: false)

    // Reads the launching intent. It rejects clip data typed text/uri-list and clears the
    // destination. It then takes URIs from the app's own extras or, for ACTION_SEND, from
    // EXTRA_STREAM or the first line of EXTRA_TEXT. Every failure shows an error and finishes. On
    // success the destination is restored and saveAs is read.
    fun hasSyncpointAction(intent: Intent)
    {
        val action = intent.action

        val clipData = intent.clipData
        if(clipData != null) {
            val description = clipData.description
            if (description != null && description.hasMimeType(ClipDescription.MIMETYPE_TEXT_URILIST)) {
                showErrorAndFinish(R.string.could_not_open_file_probably_its_not_a_local_file)
                return
            }
        }

        // Cleared here, so the folder label shows the no-destination text until restoreDestination
        // runs.
        setDestination(null)

        if((action == null) || (action != Intent.ACTION_SEND))
        {
            // The extra defaults to true, so an intent without it is read as a single-file launch.
            if(intent.getBooleanExtra("ONE_FILE_SELECTED", true))
            {
                val fileUri = intent.getParcelableExtra<Uri>("FILE_URI_KEY")

                if(!isLocalFileAvailable(fileUri))
                {
                    showErrorAndFinish(R.string.could_not_open_file_probably_its_not_a_local_file)
                    return
                }

                fileUris = listOf(fileUri!!)
            }
            else
            {
                // A missing extra, or one of another type, becomes null through the safe cast and
                // is rejected below.
                fileUris = intent.getSerializableExtra("FILES_URI_KEY") as? ArrayList<Uri>
            }

            if(fileUris == null)
            {
                showErrorAndFinish(R.string.could_not_open_file)
                return
            }

            if(fileUris!!.isEmpty())
            {
                showErrorAndFinish(R.string.could_not_open_file)
                return
            }
        }
        else
        {
            var fileUri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
            if(fileUri == null)
            {
                var stringUri = intent.getStringExtra(Intent.EXTRA_TEXT)

                if(stringUri != null)
                {
                    // Example: shared text with two lines shows the single-file toast and keeps
                    // only the first line, and the launch still continues.
                    if(stringUri.contains("\n"))
                    {
                        view.showLongToast(R.string.only_single_file_sharing_supported)

                        //use uri before new line
                        stringUri = stringUri.substringBefore("\n")
                    }

                    fileUri = android.net.Uri.parse(stringUri)
                }
            }

            // Uri.parse accepts any string, so this scheme check decides whether the shared text
            // can be used at all.
            if(fileUri == null || !isSupportedScheme(fileUri))
            {
                showErrorAndFinish(R.string.shared_text_is_not_valid_url)
                return
            }

            fileUris = listOf(fileUri)
        }

        // Runs only after fileUris is set; the early returns above skip it, so a rejected intent
        // keeps the null destination.
        restoreDestination(intent)

        saveAs = intent.getBooleanExtra("SAVE_AS_KEY", false)
    }

    // True only when the URI authority of the first clip item belongs to a content provider
    // declared by the package of the current default input method. Any missing part, an input
    // method without providers, or an unknown package gives false.
    fun isLaunchedViaKeyboard(clipData: ClipData?) : Boolean{

        if((clipData == null) || (clipData.itemCount == 0))
            return false

        val clipDataItem = clipData.getItemAt(0)
        val uri = clipDataItem.uri ?: return false

        val authority: String = uri.authority ?: return false
        if(authority.isEmpty())
            return false

        val inputMethodIdString = settingsReader.getSecureString(
            Settings.Secure.DEFAULT_INPUT_METHOD)

        if((inputMethodIdString == null) || (inputMethodIdString.isEmpty()))
            return false

        // The secure setting holds a component name of the form package/class, so the part before
        // the slash is the package.
        val inputMethodId = inputMethodIdString.split("/")[0]

        try {
            val providers = appContext.packageManager.getPackageInfo(inputMethodId, PackageManager.GET_PROVIDERS).providers

            if (providers != null) {
                for (info in providers) {
                    if (info.authority == authority)
                        return true
                }
                return false
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.warningException(TAG, "isActivityLaunchedViaKeyboard: ", e)
        }

        return false
    }

    // Looks up the destination's item in the files database; it counts as read-only only when the
    // item is found and marked read-only. A null destination or an endpoint that is no longer
    // valid counts as writable.
    private fun isReadOnlyDestination(uploadDestination: UploadDestination?): Boolean =

        if (uploadDestination != null)
            try {
                val destinationItem = filesFoldersDb.findItemByName(
                    uploadDestination.getType(),
                    uploadDestination.getSize(),
                    uploadDestination.getName(),
                    uploadDestination.getMimeType())
                destinationItem != null && destinationItem.isReadOnly()

            } catch (ignored: EndpointNotValidException) {
                false
            }
        else
            false

    // Commits edits to the previously selected entry first, then switches selectedIndex; an index
    // past the end changes only selectedIndex. Example: for report.pdf the extension takes 3+1
    // characters, so maxNameLength is 252. A longer base name is cut to 252 characters before the
    // full name is shown under the 256 limit.
    fun selectFile(position: Int )
    {
        commitFileName()

        selectedIndex = position

        if(hasSelectedFile())
        {
            val uploadFile = uploadFiles[selectedIndex]
            var fileName = uploadFile.fileName
            val ext = FileUtils.getExtension(fileName)
            val extLen = if(ext.isEmpty()) 0 else ext.length + 1
            val base = uploadFile.fileNameWithExtension

            maxNameLength = 256 - extLen

            if(uploadFile.baseName.length > maxNameLength)
            {
                uploadFile.baseName = uploadFile.baseName.take(maxNameLength)
                fileName = uploadFile.fileName
            }

            view.setFileNameMaxLength(256)
            fileNameEdited = false
            // Falls back to fileNameWithExtension when the entry's fileName is empty.
            this.fileName = if(fileName.isNotEmpty()) fileName else base
        }
    }

    // With no KEY_UPLOAD_DESTINATION extra, or with a Panorama sub-site destination on a connector
    // path, the first saved destination is selected. Other Panorama sub-sites get no destination,
    // and any other value is used as given. selectDestinationAt(0) does nothing while destinations
    // is empty.
    private fun restoreDestination(intent: Intent) {
        if(intent.hasExtra("KEY_UPLOAD_DESTINATION"))
        {
            val uploadDestination = intent.getParcelableExtra<UploadDestination>(
                "KEY_UPLOAD_DESTINATION")

            if(uploadDestination is PanoramaUploadDestination)
            {
                if(uploadDestination.isSubSite)
                {
                    if(uploadDestination.isConnectorPath)
                        selectDestinationAt(0)
                    else
                        setDestination(null)
                }
                else
                    setDestination(uploadDestination)
            }
            else
                setDestination(uploadDestination)
        }
        else
        {
            selectDestinationAt(0)
        }
    }

    // Builds the label for a destination from its endpoint's path type; when the endpoint is no
    // longer valid, the view finishes and the label is empty.
    private fun buildDestinationPath(uploadDestination: UploadDestination): String
    {
        val endpoint: Endpoint
        try {
            endpoint = endpointsManager.getEndpoint(uploadDestination.getType())
        } catch (e: EndpointNotValidException) {
            Logger.warningException(TAG, "Launch upload staging activity for not valid endpoint.", e)
            view.finish()
            return ""
        }

        val pathType = endpoint.pathType

        var path = ""
        // Fenbeza paths are prefixed with getPath, connector paths are not, and any other
        // endpoint type yields "".
        when(endpoint.endpointType)
        {
            Endpoint.EndpointType.ENDPOINT_FENBEZA -> path = uploadDestination.getPath() + VirtualPathHelper.combinePath(uploadDestination.getName(), uploadDestination.getMimeType(), pathType)
            Endpoint.EndpointType.ENDPOINT_CONNECTOR -> path = VirtualPathHelper.combinePath(uploadDestination.getName(), uploadDestination.getMimeType(), pathType)
            else -> {
            }
        }
        // normalize the virtual path separator to "/"
        val separator = VirtualPathHelper.getSeparator(pathType)
        return path.replace(separator, "/")
    }

    // The only place that updates destination together with its label; a null destination shows
    // the no-destination string.
    private fun setDestination(destination: UploadDestination?)
    {
        this.destination = destination
        destinationFolderName = if(destination != null) buildDestinationPath(destination)
            else appContext.getString(R.string.upload_staging_no_destination)
        view.resetDestinationScroll()
        notifyPropertyChanged(37)
    }

    // An index at or past the end is ignored. A read-only destination shows a toast, and the
    // earlier destination stays.
    private fun selectDestinationAt(index: Int)
    {
        if(index < destinations.size)
        {
            val dest = destinations[index]

            if(isReadOnlyDestination(dest))
                view.showLongToast(R.string.could_not_create_file_read_only)
            else
                setDestination(dest)

        }
    }

    // Checks selectedIndex only against the upper end of uploadFiles; with an empty list, size - 1
    // is -1, so index 0 gives false.
    private fun hasSelectedFile(): Boolean = uploadFiles.size - 1 >= selectedIndex

    // Writes the trimmed field text into the selected entry's base name. Example: for a pdf entry,
    // "notes.pdf" stores "notes", while "notes.txt" is stored whole. Calling it while the full
    // name is shown stores the same base name back. Blank text, or no selected file, leaves the
    // entry unchanged.
    private fun commitFileName()
    {
        fileName.trim().apply {
            val name = when{
                hasSelectedFile() && FileUtils.getExtension(this) == uploadFiles[selectedIndex].extension -> {
                    // remove extension only if it had the same extension before
                    FileUtils.stripExtension(this)
                }
                else -> this
            }

            if(hasSelectedFile() && (name.trim().isNotEmpty()))
                uploadFiles[selectedIndex].baseName = name
        }
    }

    // Shared exit path for input errors: a toast, then the view finishes.
    private  fun showErrorAndFinish(msg: Int)
    {
        view.showLongToast(msg)
        view.finish()
    }

    // Handles only the folder picker's result. RESULT_OK with data sets the returned destination,
    // and a cancel keeps the current one; other request codes go to the base class.
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        if(requestCode == REQUEST_SELECT_FOLDER)
        {
            if((resultCode == Activity.RESULT_OK) && (data != null))
                setDestination(data.getParcelableExtra("UPLOAD_DESTINATION_EXTRA"))

            return
        }

        super.handleActivityResult(requestCode, resultCode, data)
    }

    // The chosen item is not used; the upload is started again for the current destination.
    override fun onItemChosen(item: VfsItem?) {
        startUpload()
    }
}
