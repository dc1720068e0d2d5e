/*
 * Drives a consent screen where the user approves or declines an authorization request from an
 * Office app, and returns the outcome to the caller as a result Intent. hasSyncpointAction must
 * run first with the incoming Intent: it parses the authorize parameters, picks the requesting app
 * and builds the prompt text. Authorizing runs an MSPlacesAuthTask against the home endpoint in
 * mainScope and turns its result into either a code query string or an error query string.
 * Declining, and each failed precondition in requestAuthorization, go straight to the error path.
 * Both paths pass through buildResultIntent and end in view.onResult, which gets true only for a
 * code.
 */
package com.fenbeza.android.activities

import android.content.Context
import android.content.Intent
import androidx.databinding.ObservableBoolean
import com.fenbeza.android.R
import com.fenbeza.android.activities.base.FenbezaViewModel
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.officeapps.AuthorizeParamsParser
import com.fenbeza.android.activities.helpers.officeapps.OfficeApp
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.tasks.MSPlacesAuthTask
import com.fenbeza.android.activities.tasks.MSPlacesAuthTaskFactory
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.auth.AuthRouter
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.log.Logger
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.webapi.helpers.ApiHelper
import cz.msebera.android.httpclient.client.HttpResponseException
import java.net.ConnectException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Only context, endpointManager, apiRequestHelper, msPlacesAuthTaskFactory, loginHelper and
 * paramParser are kept as properties here. Every other dependency, mainScope included, is only
 * forwarded to FenbezaViewModel, so the mainScope used in the methods below comes from the base
 * class.
 */
class MSPlacesAuthViewModel(private val context: Context,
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
                                     private val apiRequestHelper: ApiHelper,
                                     fileOpenHelperFactory: FileOpenHelperFactory,
                                     bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
                                     vfsItemRemoverFactory: VfsItemRemoverFactory,
                                     downloadDialogHelperFactory: FragmentDialogControllerFactory,
                                     fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
                                     progressDialogHelperFactory: MessagePresenterFactory,
                                     polarisSDK: UploadController,
                                     mixPanelManager: MixPanelManager,
                                     decryptedStorageFileObserver: DecryptedFileWatcher,
                                     private val msPlacesAuthTaskFactory: MSPlacesAuthTaskFactory,
                                     private val loginHelper: AuthRouter,
                                     mainScope: CoroutineScope,
                                     private val paramParser: AuthorizeParamsParser,
                                     svaAuthenticationHelper: SvaAuthIntentFactory,
                                     notificationManager: InsightNotificationManager,
                                     activityFinisher: ActivityFinisher)
    : FenbezaViewModel<IntentResultView>(context,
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
        mainScope = mainScope) {

    // Null until hasSyncpointAction parses the parameters; it is built from the "app" parameter,
    // and the view reads it through getApp.
    private var app: OfficeApp? = null
    private var intent: Intent? = null
    // Assigned only when parsing succeeds, so requestAuthorization checks isInitialized before
    // reading it rather than risking UninitializedPropertyAccessException.
    private lateinit var authParams: Map<String, String>
    // Stays empty until the parameters parse; after that it holds the prompt naming the app.
    private var authMessage = ""
    // Taken from the incoming Intent's "UserId" extra and copied into each result Intent when it
    // is not null.
    private var userId: String? = null

    // Observable so data binding can reflect a request in progress; onAuthorizeClicked sets it to
    // true.
    val requesting = ObservableBoolean(false)

    fun getAuthMessage() = authMessage

    override fun handleBackPressed(): Boolean {
        // Stops any authorization request still running
        mainScope.cancel()
        // The scope is cancelled before the base handling runs, so a coroutine started by
        // requestAuthorization is cancelled at its next suspension point.
        return super.handleBackPressed()
    }

    override fun terminateActivity() {
        super.terminateActivity()
        // After the base class ends the activity, a session that is no longer logged in is sent
        // back into the login flow on the view's activity.
        if (!endpointManager.isLoggedIn()) {
            loginHelper.restartLogin(view.getActivity(), true)
        }
    }

    fun getApp() = app

    // Entry point for the authorize button; the flag is set first, and the request itself then
    // completes asynchronously.
    fun onAuthorizeClicked() {
        requesting.set(true)
        requestAuthorization()
    }

    fun onDeclineClicked() {
        // Declining is reported as an error result carrying the declined message, so the caller
        // receives the same error format as for a failed request.
        val errorMessage = context.getString(R.string.msplaces_request_declined)
        redirectWithError(errorMessage)
    }

    // Gets an authorization code for the parsed parameters from the home endpoint. Both guards
    // below report the generic error without starting any request.
    private fun requestAuthorization() {
        val genericErrorMessage = context.getString(R.string.msplaces_request_error)
        if (!this::authParams.isInitialized) {
            Logger.error(TAG, "No authorization parameters found")
            redirectWithError(genericErrorMessage)
            return
        }
        val endpoint = endpointManager.getHomeEndpoint()
        if (endpoint == null) {
            Logger.error(TAG, "No home endpoint")
            redirectWithError(genericErrorMessage)
            return
        }

         // The task is created inside the coroutine on each attempt, using the endpoint and
         // parameters checked above; the redirect happens from within this coroutine once doTask
         // returns.
         mainScope.launch {
            val getAuthorizationCodeTask = msPlacesAuthTaskFactory.create(endpoint, authParams)
            val result = getAuthorizationCodeTask.doTask()
             // Success carries the code that is passed to redirectWithCode; Error carries the
             // exception that is mapped to a message below.
             when(result) {
                is MSPlacesAuthTask.AuthResult.Success -> redirectWithCode(result.authCode)
                is MSPlacesAuthTask.AuthResult.Error -> {
                    // A connection failure gets a connection-specific message, falling back to the
                    // generic one. An HTTP error gets a message resolved for the Fenbeza
                    // endpoint type. Any other exception gets the generic message.
                    val errorMessage = when (result.exception) {
                        is java.net.ConnectException -> apiRequestHelper.getConnectionErrorMessage(result.exception, genericErrorMessage)
                        is HttpResponseException -> apiRequestHelper.getErrorMessage(Endpoint.EndpointType.ENDPOINT_FENBEZA, result.exception)
                        else -> genericErrorMessage
                    }
                    redirectWithError(errorMessage)
                }
            }
        }
    }

    // Must be called with the launching Intent before authorization. A null Intent leaves the
    // parameters, app, message and user id unchanged, and an Intent without parsable parameters
    // finishes the view.
    fun hasSyncpointAction(data: Intent?) {
        intent = data
        data?.let {
            val authorizeParams = paramParser.parseAuthorizeParams(data)
            if (authorizeParams != null) {
                authParams = authorizeParams
                // If app ends up null, app?.displayName passes null to String.format, which prints
                // "null" for a %s placeholder.
                app = OfficeApp.create(authorizeParams[PARAM_APP])
                authMessage = String.format(context.getString(R.string.msplaces_auth_required), app?.displayName)
                // Read from the caller's Intent so the result can carry the same user id back.
                userId = data.getStringExtra("UserId")
            } else {
                Logger.error(TAG, "Intent does not contain authorization parameters")
                view.finish()
            }
        }
    }

    // Every result, whether success or error, has this shape: the optional "UserId" extra plus the
    // query string under the "ResonponseUrlQueryParams" key, spelled exactly as written here.
    private fun buildResultIntent(queryParams: String): Intent {
        val intent = Intent()
        userId?.let { intent.putExtra("UserId", it) }
        intent.putExtra("ResonponseUrlQueryParams", queryParams)
        return intent
    }

    // The argument is a readable message, not query parameters. For example, the message Request
    // declined becomes error=invalid_request&error_description="Request declined", which is sent
    // with success false.
    private fun redirectWithError(queryParams: String) {
        val queryParamsWithError = "error=invalid_request&error_description=\"$queryParams\""
        val intent = buildResultIntent(queryParamsWithError)
        view.onResult(false, intent)
    }

    // The argument is the authorization code. For example, abc123 becomes code=abc123 and is
    // reported with success true.
    private fun redirectWithCode(queryParams: String) {
        val queryParamsWithCode = "code=$queryParams"
        val intent = buildResultIntent(queryParamsWithCode)
        view.onResult(true, intent)
    }

    companion object {
        private const val TAG = "MSPlacesAuthViewModel"
        /**
         * Key of the authorize parameter that names the requesting app; hasSyncpointAction reads
         * it to create the OfficeApp.
         */
        private const val PARAM_APP = "app"
    }
}
