/*
 * Backs the feedback form: bindable fields hold the email, message, include-log flag, layout flag,
 * submit-enabled flag and rating, and the screen reads and writes them through the delegated
 * properties. A submit passes through onSubmitClick, which checks the email only when that field
 * is shown, and then through sendFeedback. sendFeedback turns the numeric feedbackType into a
 * label, gathers the sender's email, name and endpoint type from EndpointManager, and runs a task
 * from SendFeedbackTaskFactory on mainScope behind a progress dialog. Setting feedbackType also
 * turns the include-log layout on or off. The view, progressDialog and mainScope used here come
 * from FenbezaViewModel, which receives nearly all the constructor arguments.
 */
package com.fenbeza.android.activities

import android.content.Context

import com.fenbeza.android.R
import com.fenbeza.android.activities.base.FenbezaViewModel
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.endpoints.AccessPointType
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.ConnectorEndpoint
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.BindableProperty
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.EmailValidator
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.utils.feedback.SendFeedbackTaskFactory
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.connector.ConnectorSession
import com.fenbeza.android.webapi.models.syncp.FenbezaSession

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Only ctx, endpointManager and sendFeedbackTaskFactory are kept as properties of this class;
 * every other argument is passed straight on to the FenbezaViewModel constructor.
 */
class FeedbackViewModel(private val ctx: Context,
                        private val endpointManager: EndpointManager,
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
                        mainScope: CoroutineScope,
                        private val sendFeedbackTaskFactory: SendFeedbackTaskFactory) : FenbezaViewModel<FeedbackView>(ctx, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager, accessPointsDatabaseManager, filesFoldersDatabaseManager, actionsQueue, actionsQueueProcessor, androidSynchronizationActionFactory,
        passcodeLocker, passcodeLauncher, clock, endpointsToggler, intentHelper, apiRequestHelper,
        fileOpenHelperFactory, bookmarkLoginHelperFactory, vfsItemRemoverFactory, downloadDialogHelperFactory,
        fullscreenProgressDialogHelperFactory, progressDialogHelperFactory, polarisSDK, mixPanelManager,
        decryptedStorageFileObserver, svaAuthenticationHelper, notificationManager, activityFinisher, mainScope = mainScope) {

    // The second argument is the data binding field id notified on change.
    private val feedbackEmailHolder = BindableProperty("", 12)
    private val feedbackMessageHolder = BindableProperty("", 13)
    // Defaults to true, but it only counts when feedbackType is 1; for any other type sendFeedback
    // sends false, whatever this holds.
    private val includeLogHolder = BindableProperty(true, 17)
    // Starts false to match the default feedbackType of 0, which is set without running the
    // setter; after that, the feedbackType setter keeps it in step.
    private val includeLogLayoutHolder = BindableProperty(false, 18)
    // Worked out once, on first read; endpoints added or removed after that do not change whether
    // the email field shows for this view model.
    private val feedbackEmailVisible = lazy { !endpointManager.hasFenbezaEndpoint() }
    // onSubmitClick turns this off for 3000 ms after a rejected email.
    private val submitEnabledHolder = BindableProperty(true, 33)
    // Starts as RATING_NOT_RATED and is passed to the task as it stands, so an unrated submit
    // sends 0.
    private val ratingHolder = BindableProperty(RATING_NOT_RATED, 28)

    // 0 means feedback, 1 means bug report and 2 means feature request; sendFeedback sends any
    // other value as "<undefined>". For example, setting 1 shows the include-log layout, and then
    // setting 2 hides it again.
    var feedbackType = 0
        set(value) {
            field = value
            isIncludeLogLayout = value == 1
        }

    // Only the first endpoint decides the type. An empty list reports "Access", and any endpoint
    // that is not Fenbeza is cast to EndpointRan, so only a legacy SharePoint access point
    // reports "Sharepoint".
    private fun getEndpointType(): String {
        val endpoints = endpointManager.getEndpoints()
        if (endpoints.isEmpty()) {
            return "Access"
        }
        val endpoint = endpoints[0]
        // For example, [Fenbeza, connector] gives "Fenbeza", and a single connector with
        // LEGACY_SHAREPOINT gives "Sharepoint".
        return if (endpoint.isFenbeza()) {
            "Fenbeza"
        } else {
            if ((endpoint as ConnectorEndpoint).accessPointType == AccessPointType.LEGACY_SHAREPOINT) {
                "Sharepoint"
            } else {
                "Access"
            }
        }
    }

    // Without a Fenbeza endpoint, the email typed by the user is sent. Otherwise the session's
    // email is used and the typed field is ignored. The non-null assertion relies on the
    // hasFenbezaEndpoint check above.
    private fun getUserEmailInternal(): String {
        if (!endpointManager.hasFenbezaEndpoint()) {
            return feedbackEmail
        }
        val endpoint = endpointManager.getFenbezaEndpoint()!!
        // A null authInfo passes the nullable cast, so userInfo becomes null and "<undefined>" is
        // returned.
        val userInfo = (endpoint.session.authInfo as FenbezaSession?)?.userInfo
        val email = userInfo?.email
        return email ?: "<undefined>"
    }

    // Endpoints are scanned in list order, and the first ConnectorSession or FenbezaSession
    // that yields a non-null name wins. Endpoints with no session or another auth type are
    // skipped, and "<undefined>" is returned if none match.
    private fun getUserFullName(): String {
        val endpoints = endpointManager.getEndpoints()
        for (endpoint in endpoints) {
            // The safe call skips endpoints that have no session, so the loop moves on to the next
            // endpoint.
            val info = endpoint.session?.authInfo
            var fullName: String? = null
            if (info is ConnectorSession) {
                fullName = info.getUserName()
            } else if (info is FenbezaSession) {
                val userInfo = info.userInfo
                fullName = userInfo.fullName
            }
            if (fullName != null) {
                return fullName
            }
        }
        return "<undefined>"
    }

    // Reads and writes go through the holders declared above, so each assignment reaches the
    // binding field id given to that holder.
    var feedbackEmail by feedbackEmailHolder
    var feedbackMessage by feedbackMessageHolder
    var isIncludeLog by includeLogHolder
    var isIncludeLogLayout by includeLogLayoutHolder
    var isSubmitEnabled by submitEnabledHolder
    var rating by ratingHolder

    private fun sendFeedback() {
        mainScope.launch {
            // These locals shadow the feedbackType property, so the when below uses
            // this@FeedbackViewModel to read the numeric code.
            val feedbackType: String
            val includeLog: Boolean
            when (this@FeedbackViewModel.feedbackType) {
                0 -> {
                    feedbackType = "Feedback"
                    includeLog = false
                }
                1 -> {
                    feedbackType = "Bug report"
                    // Only bug reports honour the user's include-log choice.
                    includeLog = isIncludeLog
                }
                2 -> {
                    feedbackType = "Feature request"
                    includeLog = false
                }
                else -> {
                    feedbackType = "<undefined>"
                    includeLog = false
                }
            }
            progressDialog.showProgress(ctx.getString(R.string.submitting_feedback), false)

            // The email, full name and endpoint type are read here, at submit time, so they follow
            // the endpoint state as it is now and not as it was when the screen opened.
            val task = sendFeedbackTaskFactory.createTask(feedbackType,
                    feedbackMessage,
                    getUserEmailInternal(),
                    getUserFullName(),
                    rating,
                    getEndpointType(),
                    includeLog)

            // An error of null in the result counts as success; any non-null error shows the error
            // toast.
            val result = task.doTask()

            // The progress dialog is dismissed before the result is checked, so it closes on
            // success and on failure alike.
            progressDialog.dismiss(true)
            if (result.error == null) {
                view.showToast(R.string.submitting_feedback_success)
                // The screen closes only on success; after an error the form keeps its contents,
                // so the user can submit again.
                view.finish()
            } else {
                view.showToast(R.string.submitting_feedback_error)
            }
        }
    }

    fun onSubmitClick() {
        // The email is only checked when the field is visible, that is, when no Fenbeza
        // endpoint exists. In that case the session email is used instead.
        if (isFeedbackEmailVisible) {
            // Empty input is rejected before EmailValidator is asked, so an empty field never
            // reaches the validator.
            if (feedbackEmail.isEmpty() || !EmailValidator.isValid(feedbackEmail)) {
                isSubmitEnabled = false
                // Re-enable the submit button after a short pause
                mainScope.launch {
                    // This delay is never cancelled, so the button comes back after 3000 ms even
                    // if the email is corrected sooner.
                    delay(3000)
                    isSubmitEnabled = true
                }
                view.showErrorMessage(R.string.feedback_enter_valid_email_message)
                return
            }
        }
        // Reached when the email field is hidden or the typed email passed both checks.
        sendFeedback()
    }

    // Reads the lazy value, so the first access fixes the answer for the life of this instance.
    val isFeedbackEmailVisible: Boolean
        get() = feedbackEmailVisible.value

    companion object {
        /**
         * 0 marks a rating the user has not set.
         */
        private const val RATING_NOT_RATED = 0
    }
}
