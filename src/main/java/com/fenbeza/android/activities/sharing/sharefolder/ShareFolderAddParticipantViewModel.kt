/*
 * Drives the screen that adds participants to a folder share. It reads the launch intent into a
 * ShareFolderIntentHelper, checks whether the current user may share, lets the user pick
 * recipients, checks them, and starts a sharing task on the folder's endpoint. hasSyncpointAction
 * must run first, because it sets up the helper that nearly every getter and method reads. Picked
 * recipients go from onRecipientsSelected through a DLP handler to onRecipientsValidated, which
 * opens the task dialog. validateAndShare then builds Participant objects and hands them to a
 * ShareSyncpointTask, which reports back through onSuccess and onSyncpointShared, while resharing
 * option changes arrive through onChanged.
 */
package com.fenbeza.android.activities.sharing.sharefolder

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.android.ex.chips.RecipientDescription
import com.android.ex.chips.RecipientEntryValidator
import com.android.ex.chips.RecipientValidationContext
import com.fenbeza.android.activities.ContactPickerActivity
import com.fenbeza.android.activities.LogoutMaker
import com.fenbeza.android.activities.base.BaseActivityCallbacks
import com.fenbeza.android.activities.base.FenbezaViewModel
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.VfsItemActions
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.fileinfo.ItemLabelProvider
import com.fenbeza.android.activities.sharing.errortranslation.SharingErrorMessageBuilderFactory
import com.fenbeza.android.activities.tasks.RemoteWipeLogoutListener
import com.fenbeza.android.activities.tasks.ShareSyncpointTask
import com.fenbeza.android.activities.tasks.ShareSyncpointTaskFactory
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.activities.tasks.contacts.ContactsFilter
import com.fenbeza.android.auth.SsoPreferences
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.companyusers.CompanyUsersManager
import com.fenbeza.android.companyusers.CompanyUsersRecipientsProvider
import com.fenbeza.android.companyusers.CompanyUsersRecipientsProviderFactory
import com.fenbeza.android.companyusers.groups.GroupRecipientProvider
import com.fenbeza.android.companyusers.groups.GroupRecipientProviderFactory
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.dialogs.ShareFolderOptionsDialog
import com.fenbeza.android.dialogs.presenter.ErrorMessagePresenter
import com.fenbeza.android.dialogs.presenter.FactoryDialogPresenter
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.dialogs.presenter.SyncPresenterFactory
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.log.Logger
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.policy.dlp.DefaultDlpEvaluator
import com.fenbeza.android.policy.dlp.ShareFolderDlpHandlerFactory
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder
import com.fenbeza.android.sync.interfaces.SyncOptionsHolder
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.syncp.Participant
import com.fenbeza.android.webapi.models.syncp.Policy
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPermission
import cz.msebera.android.httpclient.client.HttpResponseException
import java.net.ConnectException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * View model for the add-participant screen. It implements ShareSyncpointCallback so the sharing
 * tasks created in sendShareRequest report back here, and ShareFolderOptionsListener so the
 * options dialog opened by showSharingDialog delivers changes to onChanged. Most constructor
 * arguments are only forwarded to FenbezaViewModel; the ones kept as properties serve the sharing
 * flow.
 */
class ShareFolderAddParticipantViewModel(
    private val context: Context,
    private val endpointManager: EndpointManager,
    logoutManager: LogoutManager,
    logoutMaker: LogoutMaker,
    onlineStateManager: OnlineStateManager,
    private val policyManager: PolicyManager,
    accessPointsDatabaseManager: AccessPointManager,
    filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
    actionsQueue: ActionsQueue,
    actionsQueueProcessor: ActionsQueueProcessor,
    androidSynchronizationActionFactory: SynchronizationActionFactory,
    private val passcodeLocker: PasscodeLock,
    passcodeLauncher: PasscodeEnforcer,
    clock: Clock,
    endpointsToggler: EndpointSwitcher,
    private val intentHelper: IntentHelper,
    apiRequestHelper: ApiHelper,
    fileOpenHelperFactory: FileOpenHelperFactory,
    bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
    vfsItemRemoverFactory: VfsItemRemoverFactory,
    downloadDialogHelperFactory: FragmentDialogControllerFactory,
    fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
    progressDialogHelperFactory: MessagePresenterFactory,
    private val vfsManager: VirtualFileSystemManager,
    val companyUsersManager: CompanyUsersManager,
    private val companyUsersRecipientsProviderFactory: CompanyUsersRecipientsProviderFactory,
    private val groupRecipientsProviderFactory: GroupRecipientProviderFactory,
    val recipientEntryValidator: RecipientEntryValidator,
    private val shareSyncpointTaskFactory: ShareSyncpointTaskFactory,
    private val defaultTaskDialogHelperFactory: SyncPresenterFactory,
    private val shareFolderIntentHelperFactory: ShareFolderIntentHelperFactory,
    private val folderDlpReactionFactoryFactory: ShareFolderDlpHandlerFactory,
    polarisSDK: UploadController,
    mixPanelManager: MixPanelManager,
    private val systemState: SyncOptionsHolder,
    private val shareErrorResolverFactory: SharingErrorMessageBuilderFactory,
    decryptedStorageFileObserver: DecryptedFileWatcher,
    svaAuthenticationHelper: SvaAuthIntentFactory,
    notificationManager: InsightNotificationManager,
    activityFinisher: ActivityFinisher,
    mainScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
    vfsItemHelper: VfsItemActions,
) : FenbezaViewModel<ShareFolderAddParticipantViewModel.ShareFolderView>(
    context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager,
    accessPointsDatabaseManager, filesFoldersDatabaseManager, actionsQueue, actionsQueueProcessor,
    androidSynchronizationActionFactory, passcodeLocker, passcodeLauncher, clock, endpointsToggler,
    intentHelper, apiRequestHelper, fileOpenHelperFactory, bookmarkLoginHelperFactory,
    vfsItemRemoverFactory, downloadDialogHelperFactory, fullscreenProgressDialogHelperFactory,
    progressDialogHelperFactory, polarisSDK, mixPanelManager, decryptedStorageFileObserver,
    svaAuthenticationHelper, notificationManager, activityFinisher, RemoteWipeLogoutListener(), mainScope, vfsItemHelper
),
    ShareSyncpointTask.ShareSyncpointCallback,
    ShareFolderOptionsDialog.ShareFolderOptionsListener {
    // Set only in hasSyncpointAction with a non-null intent. Any getter or method that reads it
    // before then throws UninitializedPropertyAccessException, so the launch intent must be passed
    // in first.
    private lateinit var shareFolderIntentHelper: ShareFolderIntentHelper
    // Stored by hasSyncpointAction exactly as received, null included.
    private var intent: Intent? = null
    // The last list passed to onRecipientsSelected, kept so onItemChosen can run the same
    // selection again; it is null until a selection arrives.
    private var recipients: List<RecipientDescription>? = null

    override fun terminateActivity() {
        super.terminateActivity()

        // Refresh company users when sharing with them is allowed
        val sharedFolderPolicy = policyManager.sharedFolderPolicy
        // Example: InternalOnly or AllowAll triggers refreshAsync after the base teardown; any
        // other policy value skips the refresh.
        if (sharedFolderPolicy == Policy.SharedFolderPolicy.InternalOnly ||
            sharedFolderPolicy == Policy.SharedFolderPolicy.AllowAll) {
            companyUsersManager.refreshAsync()
        }
    }

    // Both ids are read from the helper on every access, so they follow the intent last passed to
    // hasSyncpointAction.
    val accessPointId: Long
        get() = shareFolderIntentHelper.accessPoint.accessPointId

    val endpointId
        get() = shareFolderIntentHelper.endpointId

    // Builds the picker intent from the view's activity and passes the helper's endpoint id along
    // with the contact filter.
    fun launchContactPicker() {
        val context = view.getActivity()
        // InternalOnly limits the picker to company users; every other policy value, AllowAll
        // included, offers all available contacts.
        val filter =
            if (policyManager.sharedFolderPolicy == Policy.SharedFolderPolicy.InternalOnly) ContactsFilter.CompanyUsersOnly else ContactsFilter.AllAvailable
        val intent = ContactPickerActivity.createIntent(context, filter, shareFolderIntentHelper.endpointId)
        // The picker's answer comes back through handleActivityResult under REQ_RECIPIENT_PICKER.
        view.startActivityForResult(intent, REQ_RECIPIENT_PICKER)
    }

    // Each read calls create() on the factory again rather than caching a provider, so callers
    // that need one instance should keep the result.
    val companyUsersRecipientsProvider : CompanyUsersRecipientsProvider
        get() {
            return companyUsersRecipientsProviderFactory.create()
        }

    // Like the provider above, each read calls the factory again instead of returning a stored
    // instance.
    val bookmarkLoginHelper : GroupRecipientProvider
        get() {
            return groupRecipientsProviderFactory.createRecipientProvider()
        }

    /**
     * Create recipient adapter
     * @return adapter
     */
    fun createRecipientAdapter(): RecipientValidationContext {
        // Ties the label provider to the helper's endpoint and the folder's access point id, with
        // a newly constructed SsoPreferences for each adapter.
        return ItemLabelProvider(
            this.context, SsoPreferences(), vfsManager,
            shareFolderIntentHelper.endpointId, shareFolderIntentHelper.folder.accessPointId
        )
    }

    // Read through the helper each time; like the other helper-backed getters, these require
    // hasSyncpointAction to have run with a non-null intent.
    val accessPoint: FenbezaAccessPoint
        get() = shareFolderIntentHelper.accessPoint
    val folder: VfsFenbezaFolder
        get() = shareFolderIntentHelper.folder
    val sharedFolderPolicy: Policy.SharedFolderPolicy
        get() = policyManager.sharedFolderPolicy
    // Reads the current resharing permission, which onChanged updates, so the value reflects the
    // latest options-dialog choice.
    val isAllowAllEnabled: Boolean
        get() = shareFolderIntentHelper.getCurrentResharingPermission().allowAllEnabled
    // True when the helper reports isCanShare(); hasSyncpointAction uses it to decide whether to
    // validate sharing.
    val isOwner: Boolean
        get() = shareFolderIntentHelper.isCanShare()
    // Returns the helper's isReadOnlyFolder() result.
    val isSyncpointReady: Boolean
        get() = shareFolderIntentHelper.isReadOnlyFolder()

    /**
     * Lock passcodeProtection locker
     */
    fun lockPasscode() {
        // Only marks a check as pending on the PasscodeLock; what follows from that is decided by
        // the lock.
        passcodeLocker.markCheckPending()
    }

    /**
     * Checks that the folder participants can be loaded; otherwise shows an error and closes the screen.
     */
    private fun validateSharing(): Job {
        // Launched on mainScope so the dialog and view calls stay on its dispatcher, while the
        // participant request itself moves to ioDispatcher below. hasSyncpointAction ignores the
        // returned Job and does not wait for it.
        return mainScope.launch {
            // Shown before any work, so progress is visible during the endpoint lookup and network
            // call.
            progressDialog.showTitledMessage(
                context.getString(com.fenbeza.android.R.string.updating_progress),
                null,
                false
            )

            val endpoint: Endpoint
            try {
                // An invalid endpoint ends the screen at once with only a log entry; no error
                // message is shown to the user.
                endpoint = endpointManager.getEndpoint(shareFolderIntentHelper.endpointId)
            } catch (e: EndpointNotValidException) {
                Logger.errorException(TAG, "Endpoint not valid", e)
                view.finish()
                return@launch
            }

            // Webapi calls may fail, if network is off, switch to bg thread
            val participants: List<Participant?>? = run {
                // withContext suspends this coroutine until the request finishes on ioDispatcher
                // and then resumes with its value. ConnectException and HttpResponseException
                // become null; any other exception is not caught here.
                withContext(ioDispatcher) {
                    try {
                        endpoint.session.getParticipants(shareFolderIntentHelper.folder.accessPointId)
                    } catch (exception: ConnectException) {
                        Logger.errorException(TAG, "Cannot obtain parent participants", exception)
                        null
                    } catch (exception: HttpResponseException) {
                        Logger.errorException(TAG, "Cannot obtain parent participants", exception)
                        null
                    }
                }
            }

            // isNullOrEmpty treats two cases as invalid: null means the request failed, and an
            // empty list means it succeeded with no participants. Example: a list of three
            // participants gives true, and the screen stays open.
            val isValid = !participants.isNullOrEmpty()
            Logger.debug(TAG, "isSharingValid: $isValid")
            // Dismissed before the outcome is handled, for both valid and invalid results.
            progressDialog.dismiss(false)
            if (!isValid) {
                // Example: an empty list is not null, so it takes the first branch; a
                // ConnectException earlier left null, which takes the second.
                val message = if (null != participants) {
                    // Participants were loaded, but resharing is not allowed
                    context.getString(com.fenbeza.android.R.string.cannot_reshare_policy_prohibited)
                } else {
                    // Participants could not be loaded
                    context.getString(com.fenbeza.android.R.string.unable_to_connect_to_fenbeza)

                }
                view.showError(message)
                // Both invalid cases show their message and then close the screen.
                view.finish()
            }
        }
    }

    /**
     * Show sharing dialog
     */
    fun showSharingDialog() {
        // A new presenter is built on each call, wired to the base class's downloadDialog and
        // fullscreenProgressDialog.
        val defaultDialog = defaultTaskDialogHelperFactory.createPresenter(
            view.getActivity(),
            downloadDialog,
            fullscreenProgressDialog
        )
        // Passes this view model as the options listener, so changes made in the dialog come back
        // through onChanged. The resharing and notify values are the helper's current state.
        view.showShareDialog(
            this, defaultDialog,
            shareFolderIntentHelper.name,
            shareFolderIntentHelper.endpointId,
            shareFolderIntentHelper.accessPointId,
            shareFolderIntentHelper.getCurrentResharingPermission().allowAllEnabled,
            shareFolderIntentHelper.isNotifyAboutResharing()
        )
    }

    /**
     * Validate recipient entries. Show error if validation failed.
     *
     * @param entries entries for validation
     * @return true if validation succeeded or false otherwise
     */
    private fun validateRecipientEntries(entries: List<RecipientDescription>): Boolean {
        // A new message builder is created for each check. A null message means every entry
        // passed; any non-null text is shown as an error and counts as failure.
        val errorMessage = shareErrorResolverFactory.create().buildMessage(entries)
        return if (errorMessage == null) {
            true
        } else {
            view.showError(errorMessage)
            false
        }
    }

    /**
     * Called when recipients was selected
     *
     * @param recipients recipients
     */
    fun onRecipientsSelected(recipients: List<RecipientDescription>) {
        // Stored before any check, so onItemChosen can replay this same list later.
        this.recipients = recipients
        // The DLP handler runs only when isItemOpenable returns false for this endpoint and access
        // point; when it returns true, this call does nothing beyond storing the list.
        if (!isItemOpenable(endpointId, accessPointId)) {
            // The handler gets the activity, a DefaultDlpEvaluator, true and onRecipientsValidated
            // as its continuation, and run() starts it. Recipients reach validation only through
            // that callback.
            folderDlpReactionFactoryFactory.create(accessPoint, folder).handle(
                view.getActivity(),
                DefaultDlpEvaluator(),
                true
            ) { onRecipientsValidated(recipients) }.run()
        }
    }

    /**
     * Stores the launch intent and validates whether the folder can be shared
     *
     * @param intent launch intent
     */
    fun hasSyncpointAction(intent: Intent?) {
        this.intent = intent
        // A null intent leaves the helper unset, so every helper-backed member stays unusable.
        if (intent != null) {
            // Creates the helper before isOwner is read below, since isOwner depends on it.
            shareFolderIntentHelper = shareFolderIntentHelperFactory.create(intent)
            // Validation is requested only for a non-owner whose folder has no access point yet.
            // Owners, and folders that already have one, skip the network check and only log the
            // reason.
            if (!isOwner && !shareFolderIntentHelper.hasAccessPoint) {
                validateSharing()
            } else {
                Logger.debug(
                    TAG,
                    "Do not validate sharing ability. Current user owner: $isOwner, syncpoint ready: ${shareFolderIntentHelper.hasAccessPoint}"
                )
            }
        }
    }

    public override fun onSuccess() {
        // Callback from the task created in sendShareRequest; the toast names the folder using the
        // helper's name.
        view.showToast(context.getString(com.fenbeza.android.R.string.folder_shared_format, shareFolderIntentHelper.name))
        val intent: Intent = intentHelper.createManageParticipantsIntent(
            shareFolderIntentHelper.folder,
            shareFolderIntentHelper.accessPoint
        )
        // For a folder that is already shared, the manage-participants intent goes back to the
        // caller as the RESULT_OK data. Otherwise this screen closes and the manage-participants
        // screen is started instead.
        if (shareFolderIntentHelper.isSharedFolder()
        ) {
            view.getActivity().setResult(Activity.RESULT_OK, intent)
            view.finish()
        } else {
            view.finish()
            view.startActivity(intent)
        }
    }

    /**
     * Validate recipients entries and start share operation
     *
     * @param defaultTaskDialogHelper dialog
     * @param dialogMessage           progress message
     * @param recipients              recipient entries
     * @param readOnly                read only option
     * @param resharing               allow resharing option
     * @param shareMessage            message text
     * @return true if operation started or false otherwise
     */
    fun validateAndShare(
        defaultTaskDialogHelper: FactoryDialogPresenter,
        dialogMessage: String,
        recipients: List<RecipientDescription>, readOnly: Boolean, resharing: Boolean,
        shareMessage: String
    ): Boolean {
        // The dialog is dismissed on both failure paths: a recipient validation error, or
        // shareWithParticipants returning false. On success it stays open for the task.
        val result: Boolean
        if (validateRecipientEntries(recipients)) {
            // The progress text is shown before the request is sent, so it is visible while the
            // task starts.
            defaultTaskDialogHelper.showMessage(
                dialogMessage
            )
            result = shareWithParticipants(defaultTaskDialogHelper, recipients, readOnly, resharing, shareMessage)
            if (result) {
                return true
            }
        }
        defaultTaskDialogHelper.dismiss(false)
        return false
    }

    /**
     * Construct participant array and share this array. Show message if any error occurred.
     *
     * @param defaultDialog dialog
     * @param recipients    recipients list
     * @param readOnly      read only option
     * @param allowResharing allow resharing option
     * @param note          message text
     */
    private fun shareWithParticipants(
        defaultDialog: FactoryDialogPresenter,
        recipients: List<RecipientDescription>, readOnly: Boolean,
        allowResharing: Boolean,
        note: String?
    ): Boolean {
        // Example: two recipients with readOnly true and allowResharing false give two ReadOnly
        // participants, each without resharing.
        val participants: List<Participant> = buildParticipants(recipients, readOnly, allowResharing)
        // Only EndpointNotValidException from the endpoint lookup is turned into false; other
        // exceptions from sendShareRequest propagate to the caller.
        try {
            sendShareRequest(defaultDialog, participants, note)
        } catch (e: EndpointNotValidException) {
            Logger.errorException(TAG, "Endpoint not valid", e)
            return false
        }
        // true means the task was started, not that sharing finished; the outcome is reported
        // through the ShareSyncpointCallback methods.
        return true
    }

    /**
     * Called when recipient entries validated
     *
     * @param recipients receipt recipients
     */
    private fun onRecipientsValidated(recipients: List<RecipientDescription>) {
        val defaultDialog = defaultTaskDialogHelperFactory.createPresenter(
            view.getActivity(),
            downloadDialog,
            fullscreenProgressDialog
        )

        // When systemState.isMetered is false, the flow stops before any recipient check. The
        // offline-mode error is shown through the presenter with -1 as its code argument.
        if (!systemState.isMetered) {
            defaultDialog.showErrorCode(com.fenbeza.android.R.string.could_not_share_folder_in_offline_mode, -1)
            return
        }
        // validateRecipientEntries has already shown the error for invalid entries, so this method
        // only stops.
        if (!validateRecipientEntries(recipients)) {
            return
        }
        // Nothing is sent here; the request starts only when validateAndShare runs.
        view.showTaskDialog(defaultDialog)
    }

    /**
     * Build participants array from recipients array
     *
     * @param recipients recipients array
     * @param readOnly   read only option
     * @return participants array
     */
    private fun buildParticipants(
        recipients: List<RecipientDescription>,
        readOnly: Boolean, resharing: Boolean
    ): List<Participant> {
        // One permission is chosen for the whole list, so every participant built below gets the
        // same access level and the same resharing flag.
        val permission =
            if (readOnly) FenbezaAccessPointPermission.ReadOnly else FenbezaAccessPointPermission.ReadWrite
        // Sized to the recipient count; an empty recipient list yields an empty participant list.
        val participants: MutableList<Participant> = ArrayList(recipients.size)
        for (recipient in recipients) {
            // The recipient id fills both of the first two fields. The two empty strings, the
            // Unknown resharing policy and the trailing null are the same for every participant,
            // and isGroup carries over whether the recipient is a group.
            val participant = Participant(
                recipient.id,
                recipient.id,
                "",
                "",
                permission,
                resharing,
                Policy.SharedFolderResharingPolicy.Unknown,
                recipient.isGroup,
                null
            )
            participants.add(participant)
        }
        return participants
    }

    // The chosen item is ignored. The call only replays the stored recipients through
    // onRecipientsSelected, and does nothing if no selection has been made yet.
    override fun onItemChosen(item: VfsItem?) {
        recipients?.let {
            onRecipientsSelected(it)
        }
    }

    // Only the contact picker's request code is handled here; every other code goes to the base
    // class.
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQ_RECIPIENT_PICKER -> {
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns its answer as the string extra read here. A null or empty
                    // value adds nothing; any other value is passed to the view as one recipient.
                    val fileToShare = data!!.getStringExtra("selected_contacts_response")
                    if (fileToShare?.isNotEmpty() == true) {
                        view.addRecipient(fileToShare)
                    }
                }
            }
            else -> super.handleActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Called when recipients was saved
     * @param vfsAccessPoint shared access point
     */
    public override fun onSyncpointShared(vfsAccessPoint: VfsFenbezaAccessPoint) {
        // Builds an authentication intent for the newly shared access point and lets the view
        // decide whether to start it.
        view.startIntentIfAllowed(vfsItemHelper.buildAuthenticationIntent(vfsAccessPoint))
    }

    // Writes both options into the helper first, so the checkbox below reflects the updated
    // permission rather than the previous one.
    override fun onChanged(resharing: Boolean, note: Boolean) {
        shareFolderIntentHelper.updateResharingOptions(resharing, note)
        view.setAllowAllChecked(shareFolderIntentHelper.getCurrentResharingPermission().allowAllEnabled)
    }

    /**
     * Send share request async
     *
     * @param defaultDialog dialog
     * @param participants  participants for share
     * @param note          share note
     */
    private fun sendShareRequest(
        defaultDialog: FactoryDialogPresenter,
        participants: List<Participant>, note: String?
    ) {
        // An invalid id makes this throw EndpointNotValidException, which shareWithParticipants
        // catches and reports as false.
        val endpoint: Endpoint = endpointManager.getEndpoint(shareFolderIntentHelper.endpointId)
        // A folder that already has an access point is shared by its accessPointId through
        // createSharingTask. One without gets createFolderSharingTask with the folder itself. Both
        // pass this as the callback and start the task with execute().
        if (shareFolderIntentHelper.hasAccessPoint) {
            shareSyncpointTaskFactory.createSharingTask(
                defaultDialog,
                endpoint,
                shareFolderIntentHelper.accessPointId,
                shareFolderIntentHelper.folderAccessPointId,
                participants, note,
                shareFolderIntentHelper.isNotifyAboutResharing(),
                shareFolderIntentHelper.getCurrentResharingPermission(),
                shareFolderIntentHelper.isCanShare(),
                this
            ).execute()
        } else {
            shareSyncpointTaskFactory.createFolderSharingTask(
                defaultDialog,
                endpoint,
                shareFolderIntentHelper.folderAccessPointId,
                shareFolderIntentHelper.folder,
                participants, note,
                shareFolderIntentHelper.isNotifyAboutResharing(),
                shareFolderIntentHelper.getCurrentResharingPermission(),
                shareFolderIntentHelper.isCanShare(),
                this
            ).execute()
        }
    }

    // Screen-side contract that the view model drives; it adds the sharing dialogs, the recipient
    // list and the error display to the base activity callbacks.
    interface ShareFolderView : BaseActivityCallbacks {
        /**
         * Receives the options listener, which is the view model itself in showSharingDialog, plus
         * the current name, ids and resharing state.
         */
        fun showShareDialog(
            dialog: ShareFolderOptionsDialog.ShareFolderOptionsListener,
            defaultDialog: ErrorMessagePresenter?,
            name: String?,
            endpointId: Int,
            accessPointId: Long?,
            resharing: Boolean?,
            notify: Boolean?
        )

        fun showTaskDialog(defaultDialog: FactoryDialogPresenter)
        fun setAllowAllChecked(allowAllEnabled: Boolean)
        fun addRecipient(fileToShare: String)
        fun showError(errorMessage: String)
    }

    companion object {
        private const val TAG = "ShareFolderAddParticipantViewModel"
        /**
         * Request code for the contact picker; handleActivityResult matches returning results
         * against it.
         */
        private const val REQ_RECIPIENT_PICKER = 0x1
    }
}
