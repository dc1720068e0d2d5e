/*
 * Holds the recipient logic shared by shared-link screens. It chooses the contact filter for the
 * picker, receives the picker's result, checks recipients through an error-message builder and
 * refreshes company users when the share-link policy allows it. The activity reads its public
 * fields and calls createRecipientsAdapter, refreshCompanyUsers, startContactPicker and
 * lockPasscode. startContactPicker launches the picker through the view with a private request
 * code, and handleActivityResult matches that code to turn the returned string into recipients via
 * the view. Subclasses supply the endpoint, syncpoint, current selection and the handling of
 * picked recipients.
 */
package com.fenbeza.android.activities.sharing.sharedlink.recipients

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.android.ex.chips.RecipientDescription
import com.android.ex.chips.RecipientEntryValidator
import com.fenbeza.android.activities.ContactPickerActivity
import com.fenbeza.android.activities.LogoutMaker
import com.fenbeza.android.activities.base.FenbezaViewModel
import com.fenbeza.android.activities.fileinfo.ItemLabelProvider
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.sharing.errortranslation.ParticipantErrorTranslator
import com.fenbeza.android.activities.sharing.errortranslation.SharingErrorMessageBuilder
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.activities.tasks.contacts.ContactsFilter
import com.fenbeza.android.auth.SsoPreferences
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.companyusers.CompanyUsersManager
import com.fenbeza.android.companyusers.CompanyUsersRecipientsProviderFactory
import com.fenbeza.android.companyusers.groups.GroupRecipientProviderFactory
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.syncp.Policy

/**
 * Most constructor arguments go unchanged to FenbezaViewModel. entryValidator, companyUsersManager
 * and errorTranslator are public so the activity can hand them to the recipient field builder.
 */
abstract class SharedLinkRecipientsViewModel<V : SharedLinkRecipientView>(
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
    companyUsersManagerFactory: CompanyUsersRecipientsProviderFactory,
    recipientsProviderFactory: GroupRecipientProviderFactory,
    val entryValidator: RecipientEntryValidator,
    val companyUsersManager: CompanyUsersManager,
    private val vfsManager: VirtualFileSystemManager,
    svaAuthenticationHelper: SvaAuthIntentFactory,
    private val shareErrorResolver: SharingErrorMessageBuilder,
    val errorTranslator: ParticipantErrorTranslator,
    notificationManager: InsightNotificationManager,
    activityFinisher: ActivityFinisher
) : FenbezaViewModel<V>(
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
    activityFinisher
) {

    // These private copies keep constructor arguments within reach of this class's own methods:
    // the picker context, the account type, the share policy and the passcode locker.
    private val pickerContext = ctx
    private val accountEndpointManager = endpointManager
    private val sharePolicyManager = policyManager
    private val pickerPasscodeLocker = passcodeLocker
    // This is computed once at construction, so a later policy change does not update it.
    // refreshCompanyUsers, by contrast, reads the policy on each call.
    val internalOnly = policyManager.shareLinkPolicy == Policy.ShareLinkPolicy.InternalOnly
    // Each is created once per view model and later given to the recipient field as its adapter
    // and source listeners.
    val companyUsersHelper = companyUsersManagerFactory.create()
    val recipientsProvider = recipientsProviderFactory.createRecipientProvider()

    // Subclasses supply the endpoint and syncpoint of the shared item, the current selection and
    // the handling of picked recipients. The list passed to onRecipientsSelected is declared
    // nullable.
    abstract fun getEndpointId(): Int
    abstract fun getSelectedRecipients(): List<RecipientDescription>
    abstract fun getSyncpointId(): Long
    abstract fun onRecipientsSelected(recipients: List<RecipientDescription>?)

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only picker results are handled here; any other request code falls through to the
            // superclass.
            REQUEST_CODE_RECIPIENTS_PICKER -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A cancelled result, null data or a missing extra ends handling with nothing
                    // selected.
                    val value = data?.getStringExtra("selected_contacts_response") ?: return
                    // An empty string is ignored too, so an empty pick never reaches
                    // onRecipientsSelected.
                    if (value.isEmpty()) {
                        return
                    }
                    // The view turns the returned string into recipients, and its list, declared
                    // nullable, goes straight to the subclass.
                    onRecipientsSelected(view.addRecipient(value))
                }
            }
            else -> super.handleActivityResult(requestCode, resultCode, data)
        }
    }

    // Returns true only when the builder produces no message. Otherwise the message is shown as a
    // toast and false is returned.
    fun validateRecipients(recipients: List<RecipientDescription>): Boolean {
        val error = shareErrorResolver.buildMessage(recipients)
        if (error != null) {
            view.showToast(error)
            return false
        }

        return true
    }

    fun startContactPicker() {
        // Account type is checked first. A non-company account always gets AndroidContactsOnly
        // whatever the policy. A company account gets CompanyUsersOnly when internalOnly is true
        // and AllAvailable otherwise.
        val selectedContactsFilter =
            if (accountEndpointManager.isCompanyAccount())
                if (internalOnly)
                    ContactsFilter.CompanyUsersOnly
                else
                    ContactsFilter.AllAvailable
            else
                ContactsFilter.AndroidContactsOnly

        // The picker gets the subclass's endpoint id along with the chosen filter.
        val pickOutsideContactsIntent = ContactPickerActivity.createIntent(
            pickerContext,
            selectedContactsFilter,
            getEndpointId()
        )

        // The picker is launched through the view, so its result comes back through
        // handleActivityResult under REQUEST_CODE_RECIPIENTS_PICKER.
        view.startActivityForResult(pickOutsideContactsIntent, REQUEST_CODE_RECIPIENTS_PICKER)
    }

    fun createRecipientsAdapter(): ItemLabelProvider {
        // A new provider is built on each call from the subclass's endpoint and syncpoint ids. The
        // activity calls this once while building the recipient field.
        return ItemLabelProvider(pickerContext, SsoPreferences(), vfsManager, getEndpointId(), getSyncpointId())
    }

    fun refreshCompanyUsers() {
        // Only InternalOnly and AllowAll trigger a refresh; any other share-link policy leaves the
        // company user list as it is.
        if (sharePolicyManager.shareLinkPolicy == Policy.ShareLinkPolicy.InternalOnly
            || sharePolicyManager.shareLinkPolicy == Policy.ShareLinkPolicy.AllowAll) {
            companyUsersManager.refreshAsync()
        }
    }

    fun lockPasscode() {
        // This only marks the check as pending on the passcode locker. The activity calls it just
        // before requesting the contacts permission.
        pickerPasscodeLocker.markCheckPending()
    }

    companion object {
        /**
         * Used both to launch the picker and to pick its result out of handleActivityResult.
         */
        private const val REQUEST_CODE_RECIPIENTS_PICKER = 6644
    }
}
