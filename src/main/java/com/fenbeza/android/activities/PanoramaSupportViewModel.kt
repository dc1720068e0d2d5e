/*
 * Backs a support-contact screen that gathers an issue type, user email and description, then
 * hands a prepared message to a share chooser. hasSyncpointAction fills the support address,
 * connector version and issue-type list from the launching Intent, so it must run before submit,
 * which reads those lateinit fields. Each setter recomputes canSubmit for the bound view. submit
 * optionally exports logs on the background dispatcher, builds the subject and device report,
 * starts the chooser, records the contact through mixPanelManager and finishes the screen.
 */
package com.fenbeza.android.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import androidx.databinding.ObservableBoolean
import com.fenbeza.android.R
import com.fenbeza.android.activities.base.BaseActivityCallbacks
import com.fenbeza.android.activities.base.FenbezaViewModel
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.log.LogHistory
import com.fenbeza.android.mdm.MdmManager
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.EmailValidator
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.connector.ConnectorSupportInfo
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Passes almost every dependency straight to the base view model and keeps only the few that
 * support submission needs as private fields below.
 */
public class PanoramaSupportViewModel constructor(
    ctx: Context,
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
    logHistory: LogHistory,
    mdmManager: MdmManager,
    mainScope: CoroutineScope,
    bgDispatcher: CoroutineDispatcher,
    svaAuthenticationHelper: SvaAuthIntentFactory,
    notificationManager: InsightNotificationManager,
    activityFinisher: ActivityFinisher
) : FenbezaViewModel<PanoramaSupportViewModel.SupportCallbacks>(
    ctx,
    endpointManager,
    logoutManager,
    logoutMaker,
    onlineStateManager,
    policyManager,
    accessPointsDatabaseManager,
    filesFoldersDatabaseManager,
    actionsQueue,
    actionsQueueProcessor,
    androidSynchronizationActionFactory,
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

    // Extra view hooks for this screen: setLoading(true) is raised when submit starts, and
    // onLogFileMissing is called when a log attachment was wanted but the export returned nothing.
    public interface SupportCallbacks : BaseActivityCallbacks {
        public fun onLogFileMissing()
        public fun setLoading(loading: Boolean)
    }

    // Both are assigned only in hasSyncpointAction and throw if read before it runs.
    public lateinit var supportEmail: String
    public lateinit var supportIssueTypeList: List<String>

    private lateinit var connectorVersion: String
    // userEmail is the value currently in the form, while intentUserEmail keeps what the Intent
    // supplied; submit prefers the Intent value for tracking.
    private var userEmail: String? = null
    private var intentUserEmail: String? = null
    private var description: String? = null

    // When false, no log is exported or attached, and a missing log no longer blocks submission.
    private var logFileEnabled: Boolean = true
    public val isLogFileEnabled: Boolean
        get() = logFileEnabled

    // May hold -1 when hasSyncpointAction finds no matching default; issueTypeText clamps it to
    // the first entry.
    private var issueTypeIndex: Int = 0

    // External gate combined into canSubmit; it starts true, so only setReady(false) can hold
    // submission back.
    private var ready: Boolean = true

    // Observable so data binding can enable or disable the submit control as the fields change.
    public val canSubmit: ObservableBoolean = ObservableBoolean(false)

    //==============================================================================================
    // Private properties
    //==============================================================================================

    private val context: Context = ctx
    private val endpointManager: EndpointManager = endpointManager
    private val intentHelper: IntentHelper = intentHelper
    private val mixPanelManager: MixPanelManager = mixPanelManager
    private val logHistory: LogHistory = logHistory
    private val mdmManager: MdmManager = mdmManager
    private val backgroundDispatcher: CoroutineDispatcher = bgDispatcher

    //==============================================================================================
    // Public functions
    //==============================================================================================

    public fun submit() {
        // Loading is shown before the coroutine starts, so the view reacts even while the log
        // export is still running.
        view.setLoading(true)
        mainScope.launch {

            // The export runs on the background dispatcher to keep file work off the main scope's
            // thread; with logs disabled it is skipped and the result is null.
            val logFile: File? =
                    if (!isLogFileEnabled) null else withContext(backgroundDispatcher) { getLogFile() }

            // A null log counts as missing only when an attachment was requested; in that case no
            // chooser is started and the screen is not finished.
            if (logFile == null && isLogFileEnabled) {
                view.onLogFileMissing()
            } else {
                val intent = intentHelper.createShareChooserIntent(
                        supportEmail,
                        buildSubject(),
                        buildReport(),
                        context.getString(R.string.settings_send_panorama_support_email_title),
                        if (isLogFileEnabled) logFile else null)

                // The chooser is started before tracking and finish, so the activity is still
                // alive when the Intent is launched.
                view.startActivity(intent)

                // The Intent-supplied email wins even if the user edited the field; the typed
                // value is used only when the Intent had none.
                val supportUserEmail = intentUserEmail ?: userEmail

                mixPanelManager.trackSupportContact(supportUserEmail, connectorVersion, issueTypeText, description)

                view.finish()
            }
        }
    }

    public fun getDescription(): String? = description

    // Every setter here recomputes canSubmit immediately, so the bound state always matches the
    // latest field values.
    public fun setDescription(value: String?) {
        description = value
        updateCanSubmit()
    }

    public fun getUserEmail(): String? = userEmail

    public fun setUserEmail(value: String?) {
        userEmail = value
        updateCanSubmit()
    }

    public fun getIssueTypeIndex(): Int = issueTypeIndex

    public fun setIssueTypeIndex(index: Int) {
        issueTypeIndex = index
        updateCanSubmit()
    }

    // Only flips the log flag; canSubmit is not recomputed because log availability is not part of
    // its rule.
    public fun updateProgressState(value: Boolean) {
        logFileEnabled = value
    }

    public fun setReady(value: Boolean) {
        ready = value
        updateCanSubmit()
    }

    public fun hasSyncpointAction(intent: Intent) {
        // The admin email and connector version extras are force-unwrapped, so a launch without
        // them throws NullPointerException.
        supportEmail = intent.getStringExtra("EXTRA_ADMIN_EMAIL")!!
        intentUserEmail = intent.getStringExtra("EXTRA_USER_EMAIL")
        connectorVersion = intent.getStringExtra("EXTRA_CONNECTOR_VERSION")!!
        // The serialized set is mapped to its descriptions, so list positions follow the set's
        // iteration order.
        supportIssueTypeList = (intent.getSerializableExtra("EXTRA_SUPPORT_ISSUE_TYPES") as Set<ConnectorSupportInfo.SupportIssueType>).map { it.issueDescription }

        // For example, with the login-default extra present and no "Network Share Login" entry,
        // indexOf returns -1 and the first issue type is shown.
        val pos =
            if (intent.hasExtra("EXTRA_IS_NEED_TO_MAKE_NS_LOGIN_AS_DEFAULT"))
                supportIssueTypeList.indexOf("Network Share Login")
            else
                supportIssueTypeList.indexOf("Request Access to File Share")

        // The index is set before the email, so the later email setter evaluates canSubmit with
        // the chosen issue type already in place.
        setIssueTypeIndex(pos)

        setUserEmail(intentUserEmail)
    }

    //==============================================================================================
    // Private functions
    //==============================================================================================

    private fun updateCanSubmit() {
        canSubmit.set(
                !TextUtils.isEmpty(userEmail)
                        && (!TextUtils.isEmpty(description) || issueTypeText != "Other")
                        && EmailValidator.isValid(userEmail!!)
                        && ready)
    }

    private fun buildReport(): String {
        val report = StringBuilder()
        // The app version is a fixed literal in the report, not read from the installed package.
        report.append("App Version: ").append("4.9.0").append("\n")
        report.append("Device: ").append(Build.MODEL).append("\n")
        report.append("OS version: ").append(Build.VERSION.RELEASE).append("\n")

        report.append("------------------ Issue Description from User -------------------------").append("\n")
        // A null or empty description produces a placeholder line, so the report always has a
        // description section.
        if (TextUtils.isEmpty(description)) {
            report.append("\n").append("No description provided by the user.").append("\n")
        } else {
            report.append("\n").append(description).append("\n")
        }

        return report.toString()
    }

    private fun buildSubject(): String {
        // Uses the form email, not the Intent one, so a null userEmail appears as the text "null"
        // in the subject.
        return "[Panorama Issue] $issueTypeText submitted by User $userEmail"
    }

    private fun getLogFile(): File? {
        // Exports using the endpoint and MDM managers; a null result is what submit treats as a
        // missing log file.
        return logHistory.exportLogs(endpointManager, mdmManager)
    }

    // A negative index (issue type not found) falls back to the first entry
    private val issueTypeText: String
        get() = supportIssueTypeList[Math.max(issueTypeIndex, 0)]
}
