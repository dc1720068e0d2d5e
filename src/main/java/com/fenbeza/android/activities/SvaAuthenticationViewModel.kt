package com.fenbeza.android.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.fenbeza.android.R
import com.fenbeza.android.activities.base.FenbezaViewModel
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.login.LoginWebViewActivity
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.tasks.SendConfirmationCodeTaskFactory
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.auth.AuthSession
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.auth.sva.NetworkStorageTokenTTL
import com.fenbeza.android.auth.sva.SvaAuthHandler
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.log.Logger
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.preferences.AuthPreferences
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.utils.cancelChildren
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.syncp.Policy
import com.fenbeza.android.webapi.models.syncp.StorageEndpoint
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint
import com.fenbeza.android.webapi.models.syncp.FenbezaSession as FenbezaSessionAuthInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Handle communication and deep-linking for authentication in SVA.
 */
class SvaAuthenticationViewModel(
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
    sendConfirmationCodeTaskFactory: SendConfirmationCodeTaskFactory,
    authenticationPreferences: AuthPreferences,
    mainScope: CoroutineScope,
    svaAuthenticationHelper: SvaAuthIntentFactory,
    notificationManager: InsightNotificationManager,
    activityFinisher: ActivityFinisher,
    machineInfo: AuthSession
) : FenbezaViewModel<SvaAuthenticationView>(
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
){
    /**
     * The intent from the launching activity, which is either from the call to launch the activity
     * or as a return deep-link from SVA.
     */
    private var intent: Intent? = null

    /**
     * If the host app passed in a [VfsItem], it is returned when we're finished.
     */
    private var vfsItem: VfsItem? = null

    /**
     * The endpoint spcified in the Intent.
     */
    private var currentEndpoint: Endpoint? = null

    /**
     * Whether or not this is the first auth we're doing for SVA.
     */
    private var isFirstAuth = false

    /**
     * Id of the company of the signed-in user, taken from the endpoint's session.
     */
    private var companyId: String? = null

    /**
     * Contains the account and access point that owns the storage vault.
     */
    private lateinit var vfsFenbezaAccessPoint: VfsFenbezaAccessPoint

    /** Used for strings and package lookups. */
    private val ctx: Context

    /** Resolves the endpoint given in the Intent. */
    private val endpointManager: EndpointManager

    /** Loads and updates access points. */
    private val accessPointsDatabaseManager: AccessPointManager

    /** Retries the failed actions once authorized. */
    private val actionsQueueProcessor: ActionsQueueProcessor

    /** Handles the confirmation code part of signing into SVA. */
    private val sendConfirmationCodeTaskFactory: SendConfirmationCodeTaskFactory

    /** Tells whether login goes through the webview or the browser. */
    private val authenticationPreferences: AuthPreferences

    /** Creates the SVA auth handler for a protocol version. */
    private val svaAuthenticationHelper: SvaAuthIntentFactory

    /** Tracks notifications. */
    private val notificationManager: InsightNotificationManager

    /** Contains the machine-id/auth token. */
    private val machineInfo: AuthSession

    /** The endpoint ID of the affected account. */
    private var endpointId = -1

    /** The ID of the access point with the storage vault we should access. */
    private var accessPointId = -1L

    fun getAccessPointId(): Long = accessPointId

    init {
        this.ctx = ctx
        this.endpointManager = endpointManager
        this.accessPointsDatabaseManager = accessPointsDatabaseManager

        this.actionsQueueProcessor = actionsQueueProcessor
        this.sendConfirmationCodeTaskFactory = sendConfirmationCodeTaskFactory
        this.authenticationPreferences = authenticationPreferences
        this.svaAuthenticationHelper = svaAuthenticationHelper
        this.notificationManager = notificationManager
        this.machineInfo = machineInfo
    }

    /**
     * Cancel the main scope before the back press is handled.
     */
    override fun handleBackPressed(): Boolean {
        mainScope.cancel()
        return super.handleBackPressed()
    }

    override fun onActivityStop() {
        setAuthStarted(false)
        super.onActivityStop()
    }

    /**
     * Handle the launching intent by either:
     * 1. Starting the authentication process
     * 2. Rerouting a view intent to [SvaAuthenticationActivity]
     * 3. Finishing for any other action.
     */
    fun handleIntent() {
        if (!endpointManager.hasEndpoints()) {
            view.finish()
            return
        }

        val action = intent?.action
        when (action) {
            ACTION_START_SVA_INITIALIZATION -> {
                if (loadAccessPoint()) {
                    authorizeStorageVault()
                }
            }

            Intent.ACTION_VIEW -> {
                //Start intent rerouted from between the SVA auth webview and the browser
                val browserIntent = Intent(intent)
                browserIntent.setClass(ctx, SvaAuthenticationActivity::class.java)
                browserIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                if (browserIntent.resolveActivity(ctx.packageManager) == null) {
                    view.showLongToast(R.string.error_browser_not_available)
                } else {
                    view.startActivity(browserIntent)
                }
                view.finish()
            }

            else -> {
                view.finish()
            }
        }
    }


    /**
     * Initialize this activity from the passed in [Intent].
     */
    fun initFromIntent(intent: Intent?) {
        this.intent = intent
        if (intent != null) {
            accessPointId = intent.getLongExtra("KEY_ACCESS_POINT_ID", -1)
            endpointId = intent.getIntExtra("KEY_ENDPOINT_ID", -1)
            try {
                currentEndpoint = endpointManager.getEndpoint(endpointId)
            } catch (e: EndpointNotValidException) {
                Logger.warning(
                    TAG,
                    "Launch sva auth activity for not valid endpoint. ${e.message}"
                )
                view.finish()
                return
            }

            vfsItem = intent.getSerializableExtra("KEY_VFS_ITEM") as VfsItem?
            isFirstAuth = intent.getBooleanExtra("KEY_IS_FIRST_AUTH", false)
            companyId = (currentEndpoint?.session?.authInfo as FenbezaSessionAuthInfo).userInfo.companyId
        } else {
            Logger.error(TAG, "Intent does not contain parameters")
            view.finish()
        }
    }

    /**
     * Gets the application's current endpoint.
     */
    fun getCurrentEndpoint() = currentEndpoint

    /**
     * Get the auth helper system.
     */
    val bookmarkLoginHelper: SvaAuthHandler
        get() = svaAuthenticationHelper.createAuthenticator(vfsFenbezaAccessPoint.protocolVersion)

    /**
     * Determine whether the access point has the storage password policy enabled or not.
     */
    fun hasStoragePasswordPolicy(): Boolean {
        val fenbezaAccessPoint = vfsFenbezaAccessPoint.accessPoint as FenbezaAccessPoint
        val fenbezaAccessPointPolicy = fenbezaAccessPoint.fenbezaAccessPointPolicy
        return fenbezaAccessPointPolicy != null && fenbezaAccessPointPolicy.storagePasswordPolicy == Policy.StoragePasswordPolicy.Enabled
    }

    /**
     * Send a confirmation code first when the storage vault requires one, then start the authorization.
     */
    private fun authorizeStorageVault() {
        if (buildStorageVaultUrl() == null) {
            view.finish()
            return
        }
        Logger.debug(TAG, "Authorizing storage vault: ${buildStorageVaultUrl()}")

        if (!isSameCompany()) {
            if (vfsFenbezaAccessPoint.storageEndpointAuthInfo.userStoragePasswordStatus ==
                StorageEndpoint.UserStoragePasswordStatus.RequiresConfirmationCode
            ) {
                mainScope.launch {
                    progressDialog.showProgress(
                        ctx.getString(R.string.sending_confirmation_code),
                        false
                    )
                    val doTask = sendConfirmationCodeTaskFactory.createTask(
                        currentEndpoint,
                        accessPointId,
                        buildStorageVaultUrl()
                    )
                        .doTask()

                    progressDialog.dismiss(true)

                    if (doTask.error == null) {
                        if (loadAccessPoint()) {
                            startAuthorization(buildStorageVaultUrl()!!)
                        }
                    } else {
                        view.showLongToast(doTask.error)
                        view.finish()
                    }
                }
                return
            }
        }
        startAuthorization(buildStorageVaultUrl()!!)
    }

    /**
     * Once a storage token is saved, retry the failed actions and return the result.
     */
    private fun onAuthorizationComplete() {
        if (accessPointCompanyId != companyId) {
            val text = String.format(ctx.getString(R.string.user_have_access_storage_auth), accessPointName)
            view.showLongToast(text)
        }
        notificationManager.cancelAuthNotification()
        Logger.warning(TAG, "Retry All Failed Actions after re-authentication.")

        actionsQueueProcessor.refreshQueue()
        view.returnResult(Intent().apply { putExtra("KEY_VFS_ITEM", vfsItem) })
    }

    /** Id of the company/vault. */
    private val accessPointCompanyId: String
        get() = vfsFenbezaAccessPoint.storageEndpointAuthInfo.companyId!!

    /** Name of the company/vault. */
    private val accessPointCompanyName: String
        get() = vfsFenbezaAccessPoint.storageEndpointAuthInfo.companyName!!

    /** The storage endpoint ID. */
    private val storageEndpointId: String
        get() {
            val fenbezaAccessPoint = vfsFenbezaAccessPoint.accessPoint as FenbezaAccessPoint
            return fenbezaAccessPoint.storageEndpointId
        }

    /** The name of the storage-vault access point. */
    private val accessPointName: String
        get() = vfsFenbezaAccessPoint.accessPoint.name

    /**
     * Build the URL for the SVA token request step of auth.
     */
    private fun buildStorageVaultUrl(): String? {
        val endpoint = currentEndpoint
        if (endpoint != null) {
            val computeServerUrls = endpoint.fileSystem.getEndpointPaths(storageEndpointId)
            if (computeServerUrls.isNullOrEmpty()) {
                Logger.debug(
                    TAG,
                    "Storage vault authorization failed: There are no compute server urls for storage endpoint"
                )
                return null
            }
            return "${computeServerUrls[0]}/${bookmarkLoginHelper.sessionKey}"
        }
        view.finish()
        return null
    }

    /**
     * Returns whether the user's company ID starts with the storage vault's company ID.
     */
    private fun isSameCompany(): Boolean = companyId?.startsWith(accessPointCompanyId) == true


    /**
     * Loads the access point of the given ID for this controller's current endpoint. Returns
     * `true` if we succeeded and `false` if we did not.
     */
    private fun loadAccessPoint(): Boolean {
        val vfsAccessPoint: VfsAccessPoint? = try {
            val endpoint = currentEndpoint ?: throw EndpointNotValidException(-1)
            accessPointsDatabaseManager.getAccessPoint(endpoint.endpointId, accessPointId)
        } catch (e: EndpointNotValidException) {
            Logger.warning(
                TAG,
                "Launch sva auth activity for not valid endpoint. ${e.message}"
            )
            view.finish()
            return false
        }

        if (vfsAccessPoint !is VfsFenbezaAccessPoint) {
            view.finish()
            return false
        }

        vfsFenbezaAccessPoint = vfsAccessPoint

        return true
    }

    /**
     * When the host activity gets a new intent from a deep link.
     */
    fun onNewIntentEntry(intent: Intent?) {
        if (intent?.action == ACTION_START_SVA_INITIALIZATION && loadAccessPoint()) {
            authorizeStorageVault()
            return
        }

        mainScope.cancelChildren()

        mainScope.launch {
            if (intent != null) {
                val action = intent.action
                if (!action.isNullOrEmpty() && action == Intent.ACTION_VIEW) {
                    handleDeepLink(intent)
                } else {
                    view.finish()
                }
            } else {
                delay(50L)
                setAuthStarted(false)
                view.finish()
            }
        }
    }


    /**
     * Start the login for the same company, otherwise ask for the storage password or a
     * confirmation code.
     */
    private fun startAuthorization(url: String) {
        if (null == currentEndpoint) {
            Logger.warning(TAG, "CurrentEndpoint is null")
            view.finish()
            return
        }

        if (isSameCompany()) {
            startLogin(url)
        } else {
            if (vfsFenbezaAccessPoint.storageEndpointAuthInfo.userStoragePasswordStatus == StorageEndpoint.UserStoragePasswordStatus.HasStoragePassword) {
                val endpointName = currentEndpoint!!.session.userName

                view.showStorageVaultPasswordDialog(
                    currentEndpoint!!.endpointId,
                    vfsFenbezaAccessPoint.accessPointId,
                    endpointName ?: "",
                    accessPointCompanyName,
                    url,
                    isFirstAuth
                )
            } else {
                val endpointName = currentEndpoint!!.session.userName

                view.showConfirmationCodeDialog(
                    currentEndpoint!!.endpointId,
                    vfsFenbezaAccessPoint.accessPointId,
                    endpointName ?: "",
                    accessPointCompanyName,
                    url,
                    false
                )
            }
        }
    }

    /**
     * Saves a storage token and completes the authorization.
     */
    fun saveStorageEndpointToken(storageToken: NetworkStorageTokenTTL) {
        bookmarkLoginHelper.startReAuth(storageToken, endpointId, storageEndpointId)
        onAuthorizationComplete()
    }

    /**
     * Redirect to a login activity depending on whether the webview or browser login preference.
     */
    private fun startLogin(stringUrl: String) {
        setAuthStarted(true)
        val url = stringUrl + "/auth?machine_id=" + machineInfo.authToken + "&scheme=syncplicitysva://"
        if (authenticationPreferences.isWebviewLoginUsed) {
            view.startActivityForResult(
                    LoginWebViewActivity.createIntent(ctx, url, isAuthenticating = isFirstAuth),
                    666
                )
        } else {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            if (intent.resolveActivity(ctx.packageManager) == null) {
                view.showLongToast(R.string.error_browser_not_available)
            } else {
                view.startActivityForResult(intent, 666)
            }
        }
    }

    /**
     * Saves the storage token taken from the deep link.
     */
    private fun saveStorageToken(storageToken: String) {
        bookmarkLoginHelper.requestAuth(storageToken, endpointId, storageEndpointId)
        onAuthorizationComplete()
    }

    /**
     * Parses a deep link coming in from SVA with the syncplicitysva scheme, holding either
     * "failure/" or "token/" followed by the encoded token.
     */
    private fun handleDeepLink(intent: Intent?) {
        val scheme = intent?.scheme
        if (TextUtils.isEmpty(scheme) || scheme != "syncplicitysva") {
            view.finish()
            return
        }

        val uriString = intent?.dataString
        if (null != uriString) {

            if (uriString.contains(FAILURE_PREFIX)) {
                view.showLongToast(R.string.sva_over_sso_failed)
                view.finish()
                return
            }
            if (uriString.contains(TOKEN_PREFIX) && loadAccessPoint()) {

                val encodedToken = uriString.substring(uriString.indexOf(TOKEN_PREFIX) + TOKEN_PREFIX.length)
                val token = Uri.decode(encodedToken)

                saveStorageToken(token)
                val text = String.format(ctx.getString(R.string.user_have_access_storage_auth), accessPointName)
                view.showLongToast(text)
                return
            }
        }
        view.finish()
    }

    /**
     * Save the chosen storage password auth to the database for future reference.
     */
    fun saveStoragePasswordStatus(endpointId: Int, accessPointId: Long, passwordStatus: StorageEndpoint.UserStoragePasswordStatus) {
        accessPointsDatabaseManager.updatePasswordStatus(endpointId, accessPointId, passwordStatus)
    }

    companion object {

        private var authStarted = false
        fun setAuthStarted(value: Boolean) {
            authStarted = value
        }

        fun isAuthStarted() = authStarted
    }
}

/**
 * Marks a deep link reporting a failed SVA authorization.
 */
private const val FAILURE_PREFIX = "failure/"

/**
 * Precedes the encoded storage token in a deep link from SVA.
 */
private const val TOKEN_PREFIX = "token/"

/**
 * Start auth for a specific [VfsAccessPoint] of type [VfsFenbezaAccessPoint].
 */
const val ACTION_START_SVA_INITIALIZATION = "ACTION_START_SVA_INITIALIZATION"

private const val TAG = "SvaAuthenticationViewModel"
