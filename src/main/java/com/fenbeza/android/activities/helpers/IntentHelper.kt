/*
 * Builds the Intents the app uses to move between its screens, capture or pick media, view or send
 * files, compose email and start uploads, and launches some of them. Most methods are independent
 * factories that read the injected collaborators (endpointManager, mdmManager, clock, fileProvider
 * and others) and return a configured Intent without starting it. launchIntent,
 * launchIntentWithTracking and the SecurityException path of startActivityForResultOrFallback go
 * through launchWithChooser. It lists the matching activities, drops those the app lacks
 * permission for (and optionally the app's own), then opens a single match directly or passes
 * several to activityChooserHelper. When mdmManager.isMobileIron() is true, photos go to temp
 * files, picker intents allow only single selection and the permission filter is skipped.
 * createTerminateIntent and createFallbackIntent call each other to pick the start screen after a
 * session ends.
 */
package com.fenbeza.android.activities.helpers

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.LabeledIntent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.text.HtmlCompat
import com.fenbeza.android.R
import com.fenbeza.android.activities.FolderNavigationActivity
import com.fenbeza.android.activities.UploadStagingActivity
import com.fenbeza.android.activities.base.FolderOpeningMode
import com.fenbeza.android.activities.base.TerminateType
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.login.BookmarkListLoginActivity
import com.fenbeza.android.activities.login.LoginActivity
import com.fenbeza.android.activities.sharing.sharefolder.ParticipantModel
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderAddParticipantActivity
import com.fenbeza.android.activities.sharing.sharefolder.SharedFolderManageParticipantsActivity
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.endpoints.ConnectorEndpoint
import com.fenbeza.android.log.Logger
import com.fenbeza.android.mdm.MdmManager
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder
import com.fenbeza.android.sync.upload.source.ExternalFileSource
import com.fenbeza.android.sync.upload.source.FileSourceResolver
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.ExternalStorage
import com.fenbeza.android.utils.FileUriHelper
import com.fenbeza.android.utils.FileUtils
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.utils.SdkLevel
import com.fenbeza.android.utils.UploadDestination
import com.fenbeza.android.webapi.models.AccessPoint
import com.fenbeza.android.webapi.models.FileFolderLocation
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Holds only injected collaborators and no mutable state, so one instance can serve any number of
 * calls in any order. clock and locale drive the generated media file names and the unique
 * navigation action, externalFileSourceFactory turns file Uris into sources whose fileSize gates
 * uploads, and mimeTypeMap is the first lookup for file MIME types.
 */
class IntentHelper(private val context: Context,
                   private val androidEnvironment: ExternalStorage,
                   private val endpointManager: EndpointManager,
                   private val mdmManager: MdmManager,
                   private val versionChecker: SdkLevel,
                   private val mixPanelManager: MixPanelManager,
                   private val activityFinisher: ActivityFinisher,
                   private val fileProvider: FileUriHelper,
                   private val activityChooserHelper: ActivityChooser,
                   private val externalFileSourceFactory: FileSourceResolver,
                   private val mimeTypeMap: MimeTypeMap,
                   private val clock: Clock,
                   private val locale: Locale) {

    /**
     * With EXTRA_OUTPUT set, the camera app writes the full-size image to resultUri, typically one
     * returned by createPhotoUri, instead of returning only a thumbnail in the result data.
     */
    fun createImageCaptureIntent(resultUri: Uri): Intent {
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).also {
            it.putExtra(MediaStore.EXTRA_OUTPUT, resultUri)
        }
    }

    fun createVideoCaptureIntent(uri: Uri?): Intent {
        return Intent(MediaStore.ACTION_VIDEO_CAPTURE).also {
            // A null uri adds no EXTRA_OUTPUT, leaving the recording app to choose where the video
            // is stored.
            uri?.let { uri ->
                it.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            }

            // MediaStore's video quality extra uses 0 for low and 1 for high quality, so this
            // requests high quality.
            it.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
        }
    }

    /**
     * CLEAR_TASK together with NEW_TASK discards the existing back stack, so Back from the login
     * screen cannot return to screens of the previous session; the application context lets any
     * caller build it.
     */
    fun createLoginIntent(): Intent {
        return Intent(context.applicationContext, LoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @Suppress("SpellCheckingInspection")
    fun createPhotoUri(): Uri? {
        // Day and time are formatted separately, both in the injected clock's time zone, and then
        // inserted into the localized name format resource as its first and second arguments.
        val dayFormat = SimpleDateFormat("yyyy_MM_dd", locale).apply {
            timeZone = clock.getTimeZone()
        }

        val timeFormat = SimpleDateFormat("HH_mm_ss", locale).apply {
            timeZone = clock.getTimeZone()
        }

        val displayName = String.format(context.getString(R.string.intent_helper_photo_name_format),
                dayFormat.format(clock.getDate()),
                timeFormat.format(clock.getDate()))

        // In the isMobileIron() mode the photo goes to a temp file in the app's own external
        // Pictures directory and a file Uri is returned; otherwise a MediaStore row is created and
        // its content Uri returned.
        if (mdmManager.isMobileIron()) {
            // MobileIron: store the photo in a temp file instead of the media content provider

            val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            // getExternalFilesDir returns null when shared storage is unavailable; the caller then
            // gets null and should not start the camera.
            if (dir == null) {
                Logger.warning("IntentHelper", "external files dir not mounted")
                return null
            }

            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    Logger.error("IntentHelper", "failed to create directory: $dir")
                    return null
                }
            }

            var tempFile: File? = null

            try {
                // getBaseName strips any extension from the display name. createTempFile adds
                // random characters before ".jpg", so two photos taken in the same second still
                // get distinct files.
                tempFile = File.createTempFile(org.apache.commons.io.FilenameUtils.getBaseName(displayName), ".jpg", dir)
            } catch (e: IOException) {
                Logger.errorException("IntentHelper", "Can't create temp file for taking a picture: ", e)
            }

            // Reached when createTempFile threw and the exception was logged above; the caller
            // gets null.
            if (tempFile == null) {
                return null
            }

            return Uri.fromFile(tempFile)
        } else {
            // The inserted row's display name carries the generated name; insert returns the new
            // item's content Uri, or null if the provider refuses the row.
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/*")
            }

            return context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values)
        }
    }

    @SuppressLint("InlinedApi")
    fun createOpenDocumentIntent(): Intent {
        return Intent().apply {
            // any type
            type = "*/*"
            action = Intent.ACTION_OPEN_DOCUMENT
            addCategory(Intent.CATEGORY_OPENABLE)

            // With EXTRA_ALLOW_MULTIPLE the picker may return several documents in the result's
            // ClipData rather than a single data Uri, so result handlers must check both.
            if (!mdmManager.isMobileIron()) {
                // allow multiple selection
                // (unless it's mobile iron)
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
        }
    }

    @SuppressLint("InlinedApi")
    fun createOpenImageIntent(): Intent {
        return Intent().apply {
            // any image type
            type = "image/*"
            action = Intent.ACTION_OPEN_DOCUMENT
            addCategory(Intent.CATEGORY_OPENABLE)
            // local file only
            putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            // Same selection rule as createOpenDocumentIntent: multiple images only outside the
            // isMobileIron() mode.
            if (!mdmManager.isMobileIron()) {
                // allow multiple selection
                // (unless it's mobile iron)
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
        }
    }

    fun createOpenMediaIntent(): Intent {
        return Intent().apply {
            type = "*/*"
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
            action = Intent.ACTION_OPEN_DOCUMENT
            putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            addCategory(Intent.CATEGORY_OPENABLE)
            if (!mdmManager.isMobileIron()) {
                // allow multiple selection
                // (unless it's mobile iron)
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
        }
    }

    @SuppressLint("InlinedApi")
    fun createOpenVideoIntent(): Intent {
        return Intent().apply {
            // any video type
            type = "video/*"
            action = Intent.ACTION_OPEN_DOCUMENT
            addCategory(Intent.CATEGORY_OPENABLE)
            // local file only
            putExtra(Intent.EXTRA_LOCAL_ONLY, true)

            // Multiple videos can be picked only when isMobileIron() is false.
            if (!mdmManager.isMobileIron()) {
                // allow multiple selection
                // (unless it's mobile iron)
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            }
        }
    }

    /**
     * Asks the recorder to save into the public Music directory as a file Uri. If a required field
     * is missing on this platform (NoSuchFieldError), it falls back to the external audio media
     * store Uri.
     */
    fun createRecordSoundIntent(): Intent {
        return Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION).apply {
            try {
                putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(androidEnvironment
                                .getPublicDirectory(Environment.DIRECTORY_MUSIC)))
            } catch (e: NoSuchFieldError) {
                putExtra(MediaStore.EXTRA_OUTPUT, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)
            }
        }
    }

    fun isSoundRecorderAvailable(): Boolean {
        // MATCH_DEFAULT_ONLY counts only activities that declare CATEGORY_DEFAULT, the ones an
        // implicit startActivity can reach; an empty result means a recording intent would fail.
        return Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION).let {val resolveInfos: List<ResolveInfo> = context.packageManager.queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY)
            //there are resolvers available for the intent
            return resolveInfos.isNotEmpty()
        }
    }

    /**
     * Builds names such as VID_ followed by date and time to the second plus ".mp4", all in the
     * clock's time zone. Two calls in the same second therefore yield the same name, and in the
     * file branch the same path.
     */
    fun createVideoUri(): Uri? {
        val timeFormat = SimpleDateFormat("yyyyMMdd_HHmmss", locale).apply {
            timeZone = clock.getTimeZone()
        }

        val videoName = "VID_${timeFormat.format(clock.getDate())}.mp4"

        // Only Nougat and later without MobileIron use the media store. Otherwise a file URI in
        // DCIM/FENBEZA_VIDEO is returned.
        if (versionChecker.isAtLeastNougat() && !mdmManager.isMobileIron()) {
            // The MediaStore insert returns the new row's content Uri for the camera to write
            // into, or null if the provider refuses.
            val values = ContentValues().apply {
                put(MediaStore.Video.Media.DISPLAY_NAME, videoName)
                put(MediaStore.Video.Media.MIME_TYPE, "video/*")
            }

            return context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
        } else {
            // Older platforms and the isMobileIron() mode use a file path in the public DCIM
            // directory under a fixed subfolder, created on demand.
            val dir = File(androidEnvironment
                    .getPublicDirectory(Environment.DIRECTORY_DCIM), "FENBEZA_VIDEO")

            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    Logger.error("IntentHelper", "failed to create directory: $dir")
                    return null
                }
            }

            // The file itself is not created here; only its Uri is returned for the recording app
            // to write to.
            return Uri.fromFile(File(dir, videoName))
        }
    }

    /**
     * Sends the user straight to folder navigation when endpointManager already knows an endpoint
     * for this connector and access point pair. Otherwise it opens the login screen in a
     * connector-only mode, with every supplied parameter passed as an extra.
     */
    fun createConnectorLoginIntent(connectorUrl: String, accessPointUrl: String,
                                   accessPointType: Int, adminEmail: String): Intent {
        var intent: Intent

        var endpoint: Endpoint? = endpointManager.findEndpoint(connectorUrl, accessPointUrl)

        if (endpoint != null) {
            intent = Intent(context, FolderNavigationActivity::class.java)
                    .putExtra("ACTION_ENDPOINT_ID", endpoint.endpointId)
        } else {
            intent = Intent(context, LoginActivity::class.java).apply {
                // Assigning flags replaces any previous flags; SINGLE_TOP lets a LoginActivity
                // already on top receive this intent through onNewIntent instead of stacking a
                // second copy.
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra("CUSTOM_URI", true)
                putExtra("EXTRA_CONNECTOR_LOGIN_ONLY", true)
                putExtra("EXTRA_CONNECTOR_URL", connectorUrl)
                putExtra("EXTRA_ACCESS_POINT_URL", accessPointUrl)
                putExtra("EXTRA_ACCESS_POINT_TYPE", accessPointType)
                putExtra("EXTRA_CONNECTOR_ADMIN_EMAIL", adminEmail)
            }
        }

        return intent
    }

    /**
     * Generic text send: null recipients, subject or text are still put as extras, and NEW_TASK
     * allows starting it from a non-activity context.
     */
    fun createEmailIntent(recipients: Array<String>?, subject: String?, text: String?): Intent {
        return Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_EMAIL, recipients)
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, text)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    /**
     * Returns the activities matching intent that the app may start. In the isMobileIron() mode
     * the list is returned unfiltered. Otherwise an activity stays only if it declares no
     * permission or that permission is granted to this package; for example, three matches of
     * which one requires an ungranted permission yield two.
     */
    private fun queryPermittedActivities(intent: Intent): List<ResolveInfo>{
        val packageManager = context.packageManager
        // Flags 0 also matches activities that do not declare CATEGORY_DEFAULT, so the list can be
        // wider than what isSoundRecorderAvailable counts.
        var resolveInfos : List<ResolveInfo> = packageManager.queryIntentActivities(intent, 0)
        if (mdmManager.isMobileIron()) {
            return resolveInfos
        }

        val packageName = context.packageName
        val filteredResolveInfos : MutableList<ResolveInfo> = mutableListOf()

        for (resolveInfo in resolveInfos) {
            var hasPermission = true
            val permission = resolveInfo.activityInfo.permission
            if (!permission.isNullOrEmpty()) {
                hasPermission = packageManager.checkPermission(resolveInfo.activityInfo.permission, packageName) ==
                        PackageManager.PERMISSION_GRANTED
            }

            if (hasPermission) {
                filteredResolveInfos.add(resolveInfo)
            }
        }

        return filteredResolveInfos
    }

    fun createOpenTextIntent(): Intent {
        // Text picker with no CATEGORY_OPENABLE and no multi-select, so it keeps the document
        // picker's single-result default.
        return Intent(Intent.ACTION_OPEN_DOCUMENT).also { it.type = "text/plain" }
    }

    fun createFileViewIntent(file: File, asSend: Boolean, destination: UploadDestination?,
                             readOnly: Boolean): Intent {
        // Locale.US keeps lowercasing independent of the device language, so the extension always
        // matches the lowercase keys of extraMimeTypes.
        val extension = FileUtils.getExtension(file.name).lowercase(Locale.US)
        var mimeType = mimeTypeMap.getMimeTypeFromExtension(extension)

        if (mimeType == null) {
            mimeType = extraMimeTypes[extension]
        }

        if (mimeType == null) {
            mimeType = if (asSend) "*/*" else "application/octet-stream"
        }

        // asSend hands the file to createSendFileIntent as ACTION_SEND; otherwise an ACTION_VIEW
        // intent is built here.
        return if (asSend) {
            createSendFileIntent(file, mimeType, destination)
        } else {
            Intent().apply {
                action = Intent.ACTION_VIEW
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Passes a content Uri from the app's file provider authority instead of a raw
                // file path, so other apps can only reach the file through the granted Uri
                // permission.
                setDataAndType(fileProvider.getUriForFile(context, "com.fenbeza.android.fileprovider",
                        file), mimeType)

                // readOnly grants read access only; otherwise the viewer also gets write access so
                // it can save changes back to the same file.
                addFlags(if (readOnly) Intent.FLAG_GRANT_READ_URI_PERMISSION else
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing FolderNavigationActivity in the task, closing
     * whatever is above it and delivering this intent through onNewIntent.
     */
    fun createHomeIntent(): Intent {
        return Intent(context, FolderNavigationActivity::class.java).apply {
            putExtra("EXTRA_LAUNCH_HOME_ON_BACK_PRESSED", true)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
    }

    /**
     * Opens a folder identified by endpoint, access point id, virtual path and name.
     * MODE_FAVORITES also asks for the favorites view.
     */
    fun createFolderIntent(endpoint: Endpoint, folderLocation: FileFolderLocation,
                           mode: FolderOpeningMode): Intent {
        return Intent(context, FolderNavigationActivity::class.java).apply {
            if (mode == FolderOpeningMode.MODE_FAVORITES) {
                putExtra("SHOW_FAVORITES", true)
            }

            putExtra("ACTION_ENDPOINT_ID", endpoint.endpointId)
            putExtra("ACTION_SYNCPOINT_ID", folderLocation.accessPointId)
            putExtra("ACTION_VIRTUAL_PATH", folderLocation.virtualPath)
            putExtra("ACTION_FOLDER_NAME", folderLocation.name)

            // MODE_FOLDER_ONLY starts a new FolderNavigationActivity on top without flags; every
            // other mode clears the activities above an existing instance.
            if (mode == FolderOpeningMode.MODE_FOLDER_ONLY) {
                putExtra("ACTION_SHOW_FOLDER_ONLY", true)
            } else {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        }
    }

    /**
     * Shares the file through the file provider as EXTRA_STREAM. The upload destination, possibly
     * null, is attached as extras so a receiving UploadStagingActivity can read it.
     */
    private fun createSendFileIntent(file: File, mimeType: String, destination: UploadDestination?): Intent {
        return Intent().apply {
            action = Intent.ACTION_SEND
            type = mimeType
            // grant read access to the provider so that app we send the file to can work with it
            putExtra(Intent.EXTRA_STREAM, fileProvider.getUriForFile(context, "com.fenbeza.android.fileprovider",
                    file))
            // For ACTION_SEND the platform copies EXTRA_STREAM into the intent's ClipData when it
            // starts, so this read grant covers the shared Uri.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            UploadStagingActivity.putDestinationExtras(this, destination) // attach destination
        }
    }

    /**
     * Shows a chooser limited to email apps. Apps that handle a mailto: SENDTO are found, and one
     * explicit ACTION_SEND per app is built carrying the message, subject, optional recipient and
     * optional file. For example, with three mail apps the last becomes the chooser's main target
     * and the other two go into EXTRA_INITIAL_INTENTS. With none, the chooser wraps the bare
     * mailto intent.
     */
    fun createShareChooserIntent(recipient: String, subject: String, message: String, chooserText: String, file: File?): Intent {
        var primaryIntent = Intent(Intent.ACTION_SENDTO).setData(Uri.parse("mailto:"))
        val resolvedInfoActivities = context.packageManager.queryIntentActivities(primaryIntent, 0)
        val intentList = ArrayList<LabeledIntent>()

        for (ri in resolvedInfoActivities) {
            var intent = Intent(Intent.ACTION_SEND)
            var activityInfo = ri.activityInfo
            var componentName = ComponentName(activityInfo.packageName, activityInfo.name)
            intent.component = componentName
            intent.putExtra(Intent.EXTRA_TEXT, message)
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)

            // Grants the chosen app read access to the attached provider Uri; it has no effect
            // when file is null.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            // An empty recipient leaves EXTRA_EMAIL unset, so the mail app opens with no
            // addressee.
            if (recipient.isNotEmpty()) {
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient))
            }

            if (file != null) {
                intent.putExtra(Intent.EXTRA_STREAM, fileProvider.getUriForFile(context,
                        "com.fenbeza.android.fileprovider", file))
            }

            // LabeledIntent keeps each app's own label and icon, so the chooser entries look like
            // the apps they launch.
            var labeledIntent = LabeledIntent(intent, ri.activityInfo.packageName, ri.loadLabel(context.packageManager), ri.icon)
            intentList.add(labeledIntent)
        }


        if (intentList.isNotEmpty()) {
            // Removing the last entry stops the main target from also appearing among the initial
            // intents, which would show it twice.
            primaryIntent = intentList.removeAt(intentList.size - 1)
        }

        val chooserIntent = Intent.createChooser(primaryIntent, chooserText)
        return chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray())
    }

    /**
     * The mailto: data limits handlers to email apps. Extras are added only when present: the
     * subject is skipped when blank, while text is skipped only when empty. The text is parsed as
     * HTML into styled text in legacy mode.
     */
    fun createMailtoIntent(recipients: Array<String>?, subject: String?, text: String?): Intent {
        return Intent(Intent.ACTION_SENDTO).apply {

            data = Uri.parse("mailto:")

            recipients?.let {
                if (it.isNotEmpty()) {
                    putExtra(Intent.EXTRA_EMAIL, it)
                }
            }

            if (!subject.isNullOrBlank()) {
                putExtra(Intent.EXTRA_SUBJECT, subject)
            }

            if (!text.isNullOrEmpty()) {
                putExtra(Intent.EXTRA_TEXT, HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY))
            }

            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    /**
     * Launches an activity to determine how we should handle this file
     * @param chooserTitle Title of the chooser
     * @param activity Activity to send the intent from
     * @param intent Intent object containing the action and data for the intent
     */
    fun launchIntent(chooserTitle: String?, activity: Activity, intent: Intent) {
        // fileId -1 turns off tracking, because launchWithChooser tracks only ids above zero.
        launchWithChooser(activity, intent, chooserTitle, true, -1)
    }

    fun launchIntentWithTracking(chooserTitle: String?, activity: Activity, intent: Intent, fileId: Long) {
        // Same as launchIntent, but a positive fileId is passed on so the open-in can be recorded.
        launchWithChooser(activity, intent, chooserTitle,true, fileId)
    }

    /**
     * Tries to start intent directly for a result with request code 20003, which the calling
     * activity's onActivityResult must match.
     */
    fun startActivityForResultOrFallback(activity: Activity, intent: Intent, fileId: Long) {
        try {
            // A SecurityException falls back to launchWithChooser without a result. In that path,
            // the app's own package is not excluded and there is no chooser title.
            activity.startActivityForResult(intent, 20003)
        } catch (e: SecurityException) {
            // could not start for result -> let's launch the thing at least
            // but no result would be delivered
            launchWithChooser(activity, intent, null, false, fileId)
        } catch (e: ActivityNotFoundException) {
            // No activity handles the intent: only a short toast is shown and nothing is launched.
            Toast.makeText(activity, R.string.file_type_cannot_be_opened,
                    Toast.LENGTH_SHORT)
                    .show()
        }
    }

    /**
     * Launches an activity to determine how we should handle this file
     * @param chooserTitle Title of the chooser
     * @param activity Activity to send the intent from
     * @param intent Intent object containing the action and data for the intent
     * @param excludeOwn Should we try to prevent same package from showing as an option
     */
    private fun launchWithChooser(activity: Activity, intent: Intent, chooserTitle: String?,
                                  excludeOwn: Boolean, fileId: Long)  {
        val packageName = context.packageName

        // The candidate list has already passed queryPermittedActivities, so every entry can be
        // started, or all entries are kept in the isMobileIron() mode.
        var resolveInfos: List<ResolveInfo> = queryPermittedActivities(intent)

        // With excludeOwn, activities from this app's package are removed so a file is not handed
        // back to the app itself; a copy is built rather than editing the queried list.
        if (excludeOwn) {
            var resolveInfoListTemp : MutableList<ResolveInfo> = mutableListOf()
            for (i in resolveInfos) {
                if (i.activityInfo.packageName != packageName) {
                    resolveInfoListTemp.add(i)
                }
            }

            resolveInfos = resolveInfoListTemp
        }

        //if list is empty - explicitly tell that we failed to open
        if (resolveInfos.isEmpty()) {
            activityChooserHelper.showOpenFailureToast(intent)
        }
        //if list includes only one option
        else if (resolveInfos.size == 1) {
            try {
                val resolveInfo = resolveInfos.first()

                //start the only suitable activity
                if (mdmManager.isMobileIron()) {
                    // In the isMobileIron() mode a copy of the intent is pinned to the matched
                    // package, so exactly that app opens and the caller's intent stays unchanged.
                    val packageIntent = Intent(intent)
                    packageIntent.setPackage(resolveInfo.activityInfo.packageName)
                    activity.startActivity(packageIntent)
                } else {
                    activity.startActivity(intent)
                }

                // Track the open-in with a MixPanel.
                if (fileId > 0) {
                    mixPanelManager.trackOpenIn(resolveInfo, fileId)
                }
            } catch (e: ActivityNotFoundException) {
                activityChooserHelper.showOpenFailureToast(intent)
            }
        }

        //prompt the user with chooser
        else {
            // Several candidates: activityChooserHelper shows them with the title and gets fileId
            // so it can track the user's pick.
            activityChooserHelper.showChooser(activity, resolveInfos, chooserTitle, intent, fileId)
        }
    }

    /**
     * Picks the screen to show after a terminate, based on the first endpoint from
     * getEndpoints(true). No endpoints, or a connector endpoint with no access points, leads to
     * createFallbackIntent with -1111, the one id that makes it finish activities or clear the
     * task. A Fenbeza endpoint opens folder navigation, and a connector endpoint opens its first
     * access point. isFavorite applies only in the connector branch.
     */
    fun createTerminateIntent(terminateType: TerminateType, isFavorite: Boolean): Intent {
        val endpoints = endpointManager.getEndpoints(true)
        val intent: Intent

        if (endpoints.isEmpty()) {
            intent = createFallbackIntent(-1111, terminateType)
        } else {
            val endpoint: Endpoint = endpoints.first()

            if (endpoint.isFenbeza()) {
                intent = Intent(context, FolderNavigationActivity::class.java)
            }
            else {
                // Any endpoint that is not Fenbeza is treated as an ConnectorEndpoint here.
                val fileSystem = (endpoint as ConnectorEndpoint).fileSystem
                val session = endpoint.session
                val accessPoints = fileSystem.getAccessPointsForSession(session)

                if (accessPoints.isNotEmpty()) {
                    intent = FolderNavigationActivity.createAccessPointIntent(context,
                            accessPoints.first().accessPointId)
                } else {
                    Logger.warning("IntentHelper", "No accesspoints present. Lets ask user to choose bookmark.")
                    // The endpoint is removed before falling back, so the fallback flow runs
                    // without it.
                    endpointManager.removeEndpoint(endpoint, true)
                    intent = createFallbackIntent(-1111, terminateType)
                }

                if (isFavorite) {
                    intent.putExtra("SHOW_FAVORITES", true)
                }
            }

            // A terminate call finishes activities through activityFinisher and leaves the intent
            // unflagged; any other type clears the task so the new screen becomes its root.
            if (terminateType == TerminateType.TYPE_TERMINATE_CALL) {
                activityFinisher.finishActivityByType(ActivityFinisher.FinishActionType.ACTION_TERMINATE)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

        return intent
    }

    /**
     * Opens a specific folder. A unique action makes every call produce a distinct intent.
     */
    fun createFolderNavigationIntent(endpointId: Int, accessPointId: Long, virtualPath: String): Intent {
        return Intent(context, FolderNavigationActivity::class.java).apply {
            putExtra("ACTION_ENDPOINT_ID", endpointId)
            putExtra("ACTION_SYNCPOINT_ID", accessPointId)
            putExtra("ACTION_VIRTUAL_PATH", virtualPath)

            // unique action, so that otherwise identical intents are told apart
            action = clock.getCurrentTimeMillis().toString()

            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

            // An id that endpointManager rejects with EndpointNotValidException is ignored. The
            // intent is still returned, just without the connector access point flag.
            try {
                val endpoint = endpointManager.getEndpoint(endpointId)

                if (!endpoint.isFenbeza()) {
                    putExtra("SHOW_CONNECTOR_ACCESS_POINT", true)
                }
            } catch (e: EndpointNotValidException) {}
        }
    }

    /**
     * When account switching is enabled and there are several endpoints plus an active one, this
     * reuses createTerminateIntent and asks it to show the account-switching menu. Otherwise it
     * opens the bookmark list login.
     */
    fun createFallbackIntent(endpointId: Int, terminateType: TerminateType): Intent {
        val intent: Intent

        if (endpointManager.isAccountSwitchingEnabled() && endpointManager.hasMultipleEndpoints() &&
                endpointManager.hasActiveEndpoint()) {
            intent = createTerminateIntent(terminateType, false)
                    .putExtra("SHOW_MENU_FOR_ACCOUNT_SWITCHING", true)
        } else {
            intent = Intent(context, BookmarkListLoginActivity::class.java)

            // Only -1111, as passed by createTerminateIntent, finishes activities or clears the
            // task; any other id returns a plain bookmark list intent.
            if (endpointId == -1111) {
                if (terminateType == TerminateType.TYPE_TERMINATE_CALL) {
                    activityFinisher.finishActivityByType(ActivityFinisher.FinishActionType.ACTION_TERMINATE)
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
        }

        return intent
    }

    /**
     * Returns a save-as upload intent only when the file resolves to a source with fileSize above
     * zero; an empty or missing file gives null.
     */
    fun createUploadIntent(savedAsFile: File, destination: UploadDestination) : Intent? {
        val uri = Uri.fromFile(savedAsFile)

        val fileSource = externalFileSourceFactory.resolve(uri)

        if (fileSource.fileSize > 0) {
            return UploadStagingActivity.createSaveAsIntent(context, uri, destination, true)
        }

        return null
    }

    fun createSaveAsIntent(filePath: String): Intent {
        // The file path is stored under the key that PolarisSaveAsActivity supplies, so sender and
        // receiver agree on the extra name.
        return Intent(context, PolarisSaveAsActivity::class.java).putExtra(PolarisSaveAsActivity.getFilePathKey(), filePath)
    }

    /**
     * prepareSwitch supplies the edited file and its destination, or null. An upload intent is
     * returned only when the file exists, was modified and is not empty. An unmodified or empty
     * file calls dismiss, while a null result or a missing file returns null without dismissing.
     */
    fun createPolarisUploadIntent(polarisSDK: UploadController): Intent? {
        polarisSDK.prepareSwitch()?.let { uploadData ->
            if (uploadData.file.exists()) {
                //changed
                if (uploadData.isModified()) {
                    val uri = Uri.fromFile(uploadData.file)
                    val source: ExternalFileSource = externalFileSourceFactory.resolve(uri)

                    //source is still valid
                    if (source.fileSize > 0) {
                        return UploadStagingActivity.createIntent(context, uri, uploadData.destination)
                    }
                    //source is empty or missing
                    else {
                        polarisSDK.dismiss()
                    }
                }
                //not changed
                else {
                    polarisSDK.dismiss()
                }
            }
        }

        return null
    }

    /**
     * Rebuilds folder navigation from the current intent's endpoint id (default 0), sync point id
     * (default 0) and virtual path (possibly null). The connector flag is copied only when
     * present. CLEAR_TASK with NEW_TASK restarts the task with this screen as its root.
     */
    fun createReopenIntent(currentIntent: Intent): Intent {
        val intent = Intent(context, FolderNavigationActivity::class.java)

        intent.putExtra("ACTION_ENDPOINT_ID",
                currentIntent.getIntExtra("ACTION_ENDPOINT_ID", 0))

        intent.putExtra("ACTION_SYNCPOINT_ID",
                currentIntent.getLongExtra("ACTION_SYNCPOINT_ID", 0L))

        intent.putExtra("ACTION_VIRTUAL_PATH",
                currentIntent.getStringExtra("ACTION_VIRTUAL_PATH"))

        if (currentIntent.hasExtra("SHOW_CONNECTOR_ACCESS_POINT")) {
            intent.putExtra("SHOW_CONNECTOR_ACCESS_POINT",
                    currentIntent.getBooleanExtra("SHOW_CONNECTOR_ACCESS_POINT", false))
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    fun createAddParticipantIntent(currentFolder: VfsFenbezaFolder, currentAccessPoint: AccessPoint, isShared: Boolean, currentParticipants: List<ParticipantModel>?): Intent {
        val intent = Intent(context, ShareFolderAddParticipantActivity::class.java).apply {
            putExtra("folder", currentFolder)
            // The casts pick putExtra's Parcelable overload for the access point and the
            // Serializable overload for the participants. The participants list must implement
            // Serializable at runtime, or this cast throws.
            putExtra("access_point", currentAccessPoint as Parcelable)
            putExtra("KEY_IS_SHARED", isShared)
            currentParticipants?.let{
                putExtra("KEY_CURRENT_PARTICIPANTS", it as Serializable)
            }
        }
        return intent
    }

    /**
     * Passes the same folder and access point extras, under the same keys, as
     * createAddParticipantIntent.
     */
    fun createManageParticipantsIntent(currentFolder: VfsFenbezaFolder, currentAccessPoint: AccessPoint): Intent {
        return Intent(context, SharedFolderManageParticipantsActivity::class.java).apply {
            putExtra("folder", currentFolder)
            putExtra("access_point", currentAccessPoint as Parcelable)
        }
    }

    companion object {

        /**
         * Fallback MIME types for extensions mimeTypeMap may not know; keys are lowercase because
         * createFileViewIntent lowercases the extension before the lookup.
         */
        private val extraMimeTypes = mapOf(
                "dwg" to "application/dwg",
                "dxf" to "application/dxf",
                "mobi" to "application/x-mobipocket-ebook"
        )
    }
}
