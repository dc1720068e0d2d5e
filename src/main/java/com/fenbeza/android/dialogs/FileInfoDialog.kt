package com.fenbeza.android.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fenbeza.android.R
import com.fenbeza.android.activities.helpers.DataViewHelper
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.endpoints.FenbezaSession
import com.fenbeza.android.factories.DaggerInitializer
import com.fenbeza.android.imageloader.ThumbnailLoader
import com.fenbeza.android.log.Logger
import com.fenbeza.android.pii.PiiCache
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile
import com.fenbeza.android.utils.DateTimeUtils
import com.fenbeza.android.webapi.models.File
import com.fenbeza.android.webapi.models.syncp.FileVersion
import cz.msebera.android.httpclient.client.HttpResponseException
import java.net.ConnectException
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * FileInfoDialog will display the file info dialog as a modal.
 */
class FileInfoDialog : BaseDialog(), CoroutineScope {

    // properties

    /**
     * The dialog's [CoroutineContext].
     */
    override val coroutineContext: CoroutineContext
        get() = context

    /**
     * Gets the data view helper.
     */
    @Inject
    lateinit var dataViewHelper: DataViewHelper

    /**
     * Gets the endpoint manager used to fetch user info.
     */
    @Inject
    lateinit var endpointManager: EndpointManager

    /**
     * Gets the access point manager.
     */
    @Inject
    lateinit var accessPointsDatabaseManager: AccessPointManager

    /**
     * Gets the personal info cache used to fetch fullnames.
     */
    @Inject
    lateinit var piiCache: PiiCache

    /**
     * Gets the thumbnail loader used to load thumbnails
     */
    @Inject
    lateinit var thumbnailLoader: ThumbnailLoader

    /**
     * Gets the view which shows the name of the user who most recently modified the file.
     */
    private lateinit var fileModifyingUserView: TextView

    /**
     * Private job controls cancellation of the asynchronous coroutines.
     */
    private val job = Job()

    /**
     * The coroutine context contains data about the coroutine scope.
     */
    private val context = Dispatchers.Default + job

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity
        // Injection must run before any injected lateinit field is read below, or that access
        // throws.
        DaggerInitializer.buildComponent()
                .inject(this)
        val inflater = activity!!.layoutInflater
        val view = inflater.inflate(R.layout.file_info_dialog, null)
        val builder = newBuilder()
        val fileSizeView = view.findViewById<TextView>(R.id.fileSizeTextView)!!
        val fileLastModifiedTimeView = view.findViewById<TextView>(R.id.fileModifiedTimeTextView)!!
        this.fileModifyingUserView = view.findViewById<TextView>(R.id.fileModifyingUserNameTextView)!!
        val fileLogo = view.findViewById<ImageView>(R.id.fileDialogLogo)!!
        // The "DIALOG_FILE" argument is required and must hold a File.
        val file = arguments!!.getSerializable("DIALOG_FILE") as File
        builder.setTitle(file.name)

        // size
        val sizeText = dataViewHelper.formatFileSize(file.serverLength, false)
        fileSizeView.text = sizeText

        // modified date
        val modifiedDateText = DateTimeUtils.formatDateTime(file.serverModifiedTime)
        fileLastModifiedTimeView.text = modifiedDateText

        // Only Fenbeza files have a version history to name the modifier, so for others both
        // the label and the value are hidden.
        if (file is VfsFenbezaFile)
            loadUserName(file)
        else {
            val label = view.findViewById<TextView>(R.id.fileModifiedByTitleTextView)!!
            label.visibility = View.GONE
            fileModifyingUserView.visibility = View.GONE
        }

        try {
            accessPointsDatabaseManager.getAccessPoint(file.endpointId, file.accessPointId)
                    ?.let {
                        // The preview loads only when the endpoint has a matching access point;
                        // otherwise the logo keeps its layout default.
                        thumbnailLoader.loadThumbnailWithAccessPoint(
                                fileLogo,
                                file as VfsRealItem,
                                it)
                    }
        } catch (ignored: EndpointNotValidException) { /* ignored - no little preview will be shown */ }

        builder.setView(view)

        val onClick = DialogInterface.OnClickListener { _, _ ->
            dismiss()
        }

        builder.setPositiveButton(R.string.ok, onClick)
        return builder.create()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val dialog = dialog
        // Tapping outside the dialog dismisses it.
        dialog?.setCanceledOnTouchOutside(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        // Cancelling the job stops a pending user-name lookup, and withContext on a cancelled job
        // throws instead of touching a destroyed view.
        job.cancel()
        super.onDestroy()
    }

    /**
     * Asynchronously loads the username for the last person to modify the file and then updates
     * the [fileModifyingUserView] accordingly.
     *
     * @param file
     * The file for which the user info should be fetched.
     */
    private fun loadUserName(file: VfsFenbezaFile) {
        // need to load the file properties on another thread
        launch {
            // This runs on Dispatchers.Default, so endpoint and network calls stay off the main
            // thread.
            val endpoint: Endpoint
            try {
                endpoint = endpointManager.getEndpoint(file.endpointId)
            } catch (e: EndpointNotValidException) {
                Logger.errorException("FileInfoDialog", "Endpoint not valid", e)
                return@launch
            }
            val list: List<FileVersion>
            try {
                // Any failure here, including a session that is not a FenbezaSession, is
                // logged and ends the lookup, leaving the modifier text blank.
                val session = endpoint.session as FenbezaSession
                list = session.getFileVersions(file.accessPointId, file.serverFileVersionId)
            } catch (e: Exception) {
                Logger.warningException("FileInfoDialog", "Failed to get Fenbeza file version list", e)
                return@launch
            }
            // An empty version list leaves the modifier view unchanged; otherwise only the first
            // entry is shown.
            if (list.any()) {
                val version = list.first()
                val info = version.user
                // Without an email no PII lookup is made and the version's own user is shown.
                if (!info.email.isNullOrEmpty()) {
                    var userInfo = piiCache.lookupUserInfo(endpoint.endpointId, info)
                    // On a cache miss, pending PII is fetched and the lookup retried once; on an
                    // HTTP or connection failure the version keeps its original user.
                    if (userInfo == null) {
                        try {
                            piiCache.fetchPendingPii()
                            userInfo = piiCache.lookupUserInfo(endpoint.endpointId, info)
                        } catch (e: HttpResponseException) {
                            Logger.warningException("FileInfoDialog", "Failed to get PII", e)
                        } catch (e: ConnectException) {
                            Logger.warningException("FileInfoDialog", "Failed to get PII", e)
                        }
                    }
                    // Replacing the version's user lets userFullName below reflect the cached
                    // details.
                    userInfo?.let { version.user = it }
                }

                // now back on the main thread
                withContext(Dispatchers.Main) {
                    // Views may only be changed on the main thread.
                    fileModifyingUserView.text = version.userFullName
                }
            }
        }
    }

    companion object
}
