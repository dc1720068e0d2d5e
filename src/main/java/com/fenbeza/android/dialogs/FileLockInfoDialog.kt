/*
 * Builds a non-cancelable alert dialog that reports a file's lock: its expiry as a short local
 * time, plus a title and message. The wording depends on whether Office Online holds the lock,
 * whether the owner's details are cached, whether the owner's email equals the endpoint name, and
 * the open mode. onCreateDialog injects dependencies and reads the lock. If the owner is unknown
 * while online, it fetches PII on a background coroutine, then fills the views on the main thread.
 * The loadingPii flag, shared with the show listener, keeps OK hidden only during that fetch.
 */
package com.fenbeza.android.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.fenbeza.android.R
import com.fenbeza.android.activities.helpers.OfficeFileHelper
import com.fenbeza.android.pii.PiiCache
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.factories.DaggerInitializer
import com.fenbeza.android.log.Logger
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile
import com.fenbeza.android.webapi.models.syncp.FenbezaFile
import com.fenbeza.android.webapi.models.syncp.UsersPiiList
import java.text.DateFormat
import java.util.Date
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows who holds the lock on the file and when it expires. The file must have a non-null
 * fileLock. The file and open mode are kept in the arguments, so the system can recreate the
 * dialog; the listener is not, so a recreated dialog tells no one of its dismissal.
 */
class FileLockInfoDialog() : BaseDialog(), CoroutineScope {
    /**
     * Stores file and mode under fixed keys that the lazy properties below read back, so the keys
     * must match.
     */
    constructor(file: FenbezaFile, fileOpenMode: FileOpenMode, listener: DismissListener) : this() {
        arguments = Bundle().apply {
            putSerializable("file", file)
            putSerializable("file open mode", fileOpenMode)
        }
        this.listener = listener
    }

    /**
     * Read from the arguments on first use, so it also works after recreation; requireArguments
     * throws if no arguments were set.
     */
    private val file by lazy { requireArguments().getSerializable("file") as FenbezaFile }
    private val fileOpenMode by lazy { requireArguments().getSerializable("file open mode") as FileOpenMode }
    /**
     * Set only by the secondary constructor, so it stays null in a dialog the system rebuilt.
     */
    private var listener: DismissListener? = null

    interface DismissListener {
        fun onDismissed()
    }

    /**
     * Parent of every coroutine launched here; cancelling it in onDestroy also cancels a pending
     * PII fetch.
     */
    private val job = Job()

    /**
     * Launched work runs off the main thread, so view updates must switch to Dispatchers.Main.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Default + job

    /**
     * True from the start of the PII fetch until its main-thread block finishes.
     */
    private var loadingPii = false
    /**
     * Buttons exist only once the dialog is shown, so OK is hidden here rather than in
     * onCreateDialog.
     */
    private val showListener = DialogInterface.OnShowListener {
        if (loadingPii) {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)?.visibility = View.GONE
        }
    }

    @Inject
    lateinit var piiCache: PiiCache
    @Inject
    lateinit var endpointManager: EndpointManager
    @Inject
    lateinit var onlineStateManager: OnlineStateManager

    private lateinit var unlockTime: String
    private var lockOwner: UsersPiiList.UserPii? = null
    private lateinit var myUserName: String
    private lateinit var alertDialog: AlertDialog
    private lateinit var waitSpinner: ProgressBar
    private lateinit var titleView: TextView
    private lateinit var messageView: TextView

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Must run first, since the injected fields are used just below.
        DaggerInitializer.buildComponent().inject(this)
        val dateTimeformat = DateFormat.getTimeInstance(DateFormat.SHORT)
        val lock = file.fileLock!!
        // The expiry millis become a locale short time, e.g. "3:45 PM", used by both title and
        // message.
        unlockTime = dateTimeformat.format(Date(lock.lockExpireDateTimeUtc))

        // Empty string when the endpoint is invalid; compared later with the owner's email.
        myUserName = getEndpointName(file.endpointId)
        // Cache lookup only; null when the owner's details are not cached yet.
        lockOwner = piiCache.lookupPii(file.endpointId, lock.lockOwnerUserId)

        val inflater = activity?.layoutInflater
        // Throws if the fragment has no activity.
        val view = inflater?.inflate(R.layout.file_lock_info_dialog, null)!!
        waitSpinner = view.findViewById<ProgressBar>(R.id.file_lock_info_dialog_wait)!!
        titleView = view.findViewById<TextView>(R.id.file_lock_info_dialog_title)!!
        messageView = view.findViewById<TextView>(R.id.file_lock_info_dialog_message)!!

        // Skips fetching when Office Online holds the lock, the owner is cached, or the device is
        // offline and no fetch could succeed.
        if ((lock.isLockedByOfficeOnline || lockOwner != null) ||
                !onlineStateManager.isConnectedOrConnecting) {
            updateViews()
        } else {
            // The lock owner is not cached yet: fetch it and keep the OK button hidden meanwhile
            loadingPii = true
            launch {
                try {
                    piiCache.fetchPendingPii()
                } catch (e: Exception) {
                    Logger.warningException(TAG, "Failed to get PII", e)
                }
                // Runs even after a failed fetch, so the spinner is always replaced by the best
                // text available.
                withContext(Dispatchers.Main) {
                    lockOwner = piiCache.lookupPii(
                        file.endpointId, file.fileLock!!.lockOwnerUserId)
                    updateViews()
                    loadingPii = false
                    // If the dialog is not shown yet, getButton gives null, but the show listener
                    // then sees loadingPii false and leaves OK visible.
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)?.visibility = View.VISIBLE
                }
            }
        }

        val builder = newBuilder()
        builder.setView(view)
        // Does nothing itself; AlertDialog closes after any button click, which leads to
        // onDismiss.
        builder.setPositiveButton(R.string.ok, NoOpClickListener.instance)
        // Only the OK button closes the dialog, so onDismiss always reaches the listener, when one is set.
        isCancelable = false

        alertDialog = builder.create()
        alertDialog.setOnShowListener(showListener)
        return alertDialog
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    /**
     * Forwards every dismissal to the listener, if one was set.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismissed()
    }

    /**
     * Stateless, so one shared instance serves every dialog.
     */
    internal class NoOpClickListener private constructor() : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            // purposely ignored
        }

        companion object {
            @JvmStatic
            val instance = NoOpClickListener()
        }
    }

    /**
     * The first matching branch wins, so the order sets priority.
     */
    private fun getLockMessage(): String {
        val lock = file.fileLock!!

        return when {
            // No message for Office Online locks or read-only VFS files.
            lock.isLockedByOfficeOnline -> ""

            (file as? VfsFenbezaFile)?.isReadOnly == true  -> ""

            // A null owner compares as "", so an empty endpoint name also counts as locked by you.
            myUserName == lockOwner?.email ?: "" ->
                getString(R.string.dialog_file_lock_by_you_message)

            // Office-capable modes or Office file names get the conflict text with the expiry
            // time.
            fileOpenMode == FileOpenMode.Polaris ||
                fileOpenMode == FileOpenMode.Wopi ||
                OfficeFileHelper.isOfficeFile(file.name) ->
                getString(R.string.dialog_file_lock_conflict_message).format(unlockTime)

            else -> getString(R.string.dialog_file_lock_read_only_message)
        }
    }

    private fun getLockTitle(): String {
        val lock = file.fileLock!!

        return when {
            lock.isLockedByOfficeOnline ->
                getString(R.string.dialog_file_lock_info_office_online).format(unlockTime)

            // Owner unknown, e.g. offline or a failed fetch: title shows only the time.
            lockOwner == null ->
                getString(R.string.dialog_file_lock_time_info).format(unlockTime)

            myUserName == lockOwner?.email ?: "" ->
                getString(R.string.dialog_file_lock_by_you_title).format(unlockTime)

            else -> getString(R.string.dialog_file_lock_user_info).format(
                unlockTime,
                lockOwner?.firstName ?: "",
                lockOwner?.email ?: "")
        }
    }

    /**
     * Called once the lock data is final, replacing the spinner with title and message.
     */
    private fun updateViews() {
        waitSpinner.visibility = View.GONE
        titleView.visibility = View.VISIBLE
        messageView.visibility = View.VISIBLE

        titleView.text = getLockTitle()
        messageView.text = getLockMessage()
    }

    /**
     * Returns an empty string and logs when the endpoint is invalid.
     */
    private fun getEndpointName(endpointId: Int): String {
        try {
            val ep = endpointManager.getEndpoint(endpointId)
            return ep.info.name
        } catch (e: EndpointNotValidException) {
            Logger.error(TAG, "Error getting endpoint")
        }

        return ""
    }

    fun showIn(activity: FragmentActivity) {
        show(activity.supportFragmentManager, TAG)
    }

    companion object {
        private const val TAG = "FileLockInfoDialog"
    }

    enum class FileOpenMode {
        Wopi,
        Polaris,
        Other
    }
}
