/*
 * Drives the create-shared-link screen. It holds observable fields bound to the UI for login,
 * password, expiration and message settings, and works out from the access point policy which of
 * them are required. It then copies the chosen values into the link bundle and starts a creation
 * task. setLinkInfo must be called first: it stores the bundle and attaches the property callbacks
 * that recompute canShare and canSubmit, and several members dereference linkInfo with !! and
 * throw while it is unset. createSharedLink checks recipients, the password prompt, expiration and
 * then validationError, in that order, before it shows progress and runs a CreateSharedLinkTask
 * that reports back to onResult or onError.
 */
package com.fenbeza.android.activities.sharing.sharedlink

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.android.ex.chips.RecipientDescription
import com.android.ex.chips.RecipientEntryValidator
import com.fenbeza.android.R
import com.fenbeza.android.activities.LogoutMaker
import com.fenbeza.android.activities.SvaAuthenticationActivity
import com.fenbeza.android.activities.helpers.SharedLinkInfoBundle
import com.fenbeza.android.activities.helpers.SharedLinksUtils
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.sharing.errortranslation.ParticipantErrorTranslator
import com.fenbeza.android.activities.sharing.errortranslation.SharingErrorMessageBuilder
import com.fenbeza.android.activities.sharing.sharedlink.recipients.SharedLinkRecipientsViewModel
import com.fenbeza.android.activities.tasks.CreateSharedLinkTask
import com.fenbeza.android.activities.tasks.CreateSharedLinkTaskFactory
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.companyusers.CompanyUsersManager
import com.fenbeza.android.companyusers.CompanyUsersRecipientsProviderFactory
import com.fenbeza.android.companyusers.groups.GroupRecipientProviderFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.imageloader.FileIconLoader
import com.fenbeza.android.log.Logger
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.sync.filesystem.models.VfsFakeItem
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint
import com.fenbeza.android.sync.interfaces.SyncOptionsHolder
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.syncp.Policy
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPolicy
import java.util.ArrayList

/**
 * Of the constructor parameters, only context, endpointManager, policyManager,
 * accessPointsDatabaseManager, sharedLinksUtils, systemState and createSharedLinkTaskFactory are
 * kept as fields here; the rest are handed to SharedLinkRecipientsViewModel.
 */
class CreateSharedLinkViewModel(
    private val context: Context,
    private val endpointManager: EndpointManager,
    logoutManager: LogoutManager,
    logoutMaker: LogoutMaker,
    onlineStateManager: OnlineStateManager,
    private val policyManager: PolicyManager,
    private val accessPointsDatabaseManager: AccessPointManager,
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
    private val sharedLinksUtils: SharedLinksUtils,
    private val systemState: SyncOptionsHolder,
    private val createSharedLinkTaskFactory: CreateSharedLinkTaskFactory,
    companyUsersRecipientsProviderFactory: CompanyUsersRecipientsProviderFactory,
    recipientsProviderFactory: GroupRecipientProviderFactory,
    vfsManager: VirtualFileSystemManager,
    companyUsersManager: CompanyUsersManager,
    entryValidator: RecipientEntryValidator,
    svaAuthenticationHelper: SvaAuthIntentFactory,
    shareErrorResolver: SharingErrorMessageBuilder,
    participantErrorTranslator: ParticipantErrorTranslator,
    notificationManager: InsightNotificationManager,
    imageLoader: FileIconLoader,
    activityFinisher: ActivityFinisher
) :
        SharedLinkRecipientsViewModel<SharedLinkView>(
                context,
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
                companyUsersRecipientsProviderFactory,
                recipientsProviderFactory,
                entryValidator,
                companyUsersManager,
                vfsManager,
                svaAuthenticationHelper,
                shareErrorResolver,
                participantErrorTranslator,
                notificationManager,
                activityFinisher
        ), CreateSharedLinkTask.SharedLinkListener {
    // Bundle for the link being created; it is assigned only through setLinkInfo and is then
    // changed in place by applySettingsToBundle, setCopyMode, onRecipientsSelected and
    // setSharedLinkMessage.
    var linkInfo: SharedLinkInfoBundle? = null
        private set
    var selectedItem: VfsItem? = null

    // Set through setIgnorePasswordRequirement; when true, a required password no longer blocks
    // updateCanSubmit or createSharedLink.
    private var passwordPromptDismissed = false
    // Last text the expiration callback wrote back to the view; incoming text equal to it is
    // ignored, so the callback does not reprocess its own correction.
    private var lastExpirationText: String? = null

    // Initial values here only hold until setLinkInfo overwrites them from the bundle and its
    // policy.
    val requireLogin = ObservableBoolean(false)
    val passwordAllowed = ObservableBoolean(false)
    val expirationVisible = ObservableBoolean(false)
    val expirationAllowed = ObservableBoolean(true)
    val fileName = ObservableField("")
    val expirationDescription = ObservableField<String>("")
    val expirationDescriptionVisible = ObservableBoolean(false)
    // Written only by updateCanShare; the callback registered in init recomputes passwordRequired
    // whenever it changes.
    val canShare = ObservableBoolean(false)
    val businessUser = ObservableBoolean(false)
    val loginRequiredByPolicy = ObservableBoolean(false)
    val passwordRequired = ObservableBoolean(false)
    val expirationRequired = ObservableBoolean(false)
    // Kept as text: empty means no expiration entered, and applySettingsToBundle parses it only
    // when it is non-empty.
    val expirationInDays = ObservableField("0")
    // Refreshed from the view in updateCanShare and createSharedLink, and copied into the bundle
    // only while passwordRequired is true.
    var password = ""
    var sharedLinkMessageField = ObservableField("")
        private set
    val emailMode = ObservableBoolean(false)
    // Private, and written only by updateCanSubmit.
    private val canSubmit = ObservableBoolean(false)

    // Only the message reaches the progress dialog; status is ignored.
    override fun showProgress(status: String?, message: String?) {
        progressDialog.showMessage(message)
    }

    // A null bundle just closes the dialog with nothing shown; in email mode a successful result
    // also shows the sent toast.
    override fun onResult(bundle: SharedLinkInfoBundle?) {
        progressDialog.dismiss(false)
        if (bundle != null) {
            view.showSharedLinkInfo(bundle)
            if (emailMode.get()) {
                view.showToast(R.string.share_link_sent_successfully)
            }
        }
    }

    // Only closes the progress dialog; no error text is shown from here.
    override fun onError(e: Exception?) {
        progressDialog.dismiss(false)
    }

    // Registered at construction. When canShare becomes true the password requirement is dropped;
    // when it becomes false the requirement is recomputed, so a password-protected policy or vault
    // sets passwordRequired back to true.
    init {
        canShare.addOnPropertyChangedCallback(
                object : Observable.OnPropertyChangedCallback() {
                    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                        if (canShare.get()) {
                            passwordRequired.set(false)
                        } else {
                            val passwordProtected = sharedLinksUtils.isPasswordProtected(getPolicy()) || isPasswordProtected()
                            passwordRequired.set(passwordProtected)
                        }
                    }
                })
    }

    // Any result other than OK, including a cancel, calls view.onRetry; OK repeats the whole
    // createSharedLink flow.
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // request code of the storage vault authentication screen
            111 -> if (resultCode != Activity.RESULT_OK) {
                view.onRetry()
            } else {
                createSharedLink()
            }
            else -> super.handleActivityResult(requestCode, resultCode, data)
        }
    }

    // For protected links the text lists the length range and then each complexity option, always
    // in the order upper, lower, number, special. For example, min = max = 8 picks the
    // single-parameter string. An empty string is returned if no policy is found. For unprotected
    // links an empty password gets the empty-password message; otherwise the default text, with
    // the complex suffix added when the manager policy is Complex, is formatted with
    // minPasswordLength.
    private fun getPasswordHelpText(): String {
        if (isPasswordProtected()) {
            val policy = getPolicy()
            if (policy != null) {
                val options = policy.passwordComplexityOptionsList
                val min = minPasswordLength
                val max = maxPasswordLength
                var base: String
                if (min == max) {
                    base = context.getString(R.string.create_password_to_access_folder_single_param_base_info_string, min)
                } else {
                    base = context.getString(R.string.create_password_to_access_folder_base_info_string, min, max)
                }
                if (options.contains(Policy.PasswordComplexityOptions.Upper)) {
                    base += context.getString(R.string.uppercase)
                }
                if (options.contains(Policy.PasswordComplexityOptions.Lower)) {
                    base += context.getString(R.string.lowercase)
                }
                if (options.contains(Policy.PasswordComplexityOptions.Number)) {
                    base += context.getString(R.string.number)
                }
                if (options.contains(Policy.PasswordComplexityOptions.SpecialCharacter)) {
                    base += context.getString(R.string.special_character)
                }
                return base
            }
            return ""
        } else {
            if (password.isNullOrEmpty()) {
                return context.getString(R.string.shared_link_password_empty_error_message);
            }
            var base = context.getString(R.string.shared_link_password_complexity_default)
            if (policyManager.getShareLinkPasswordComplexityPolicy() == Policy.ShareLinkPasswordComplexityPolicy.Complex) {
                base += context.getString(R.string.shared_link_password_complexity_complex)
            }
            return String.format(base, minPasswordLength)
        }
    }

    // Falls back to the policy manager's share-link length when there is no bundle, no policy for
    // it, or the link is not password protected; a protected storage-vault bundle uses the
    // policy's storagePasswordMaxLength.
    val maxPasswordLength: Int
        get() {
            val bundle = linkInfo
            if (bundle != null) {
                val policy = getPolicyForBundle(bundle)
                        ?: return policyManager.getShareLinkMinPasswordLength()

                if (isPasswordProtected()) {
                    return if (bundle.isStorageVault) {
                        policy.storagePasswordMaxLength
                    } else {
                        policy.minShareLinkPasswordLength
                    }
                }
            }
            return policyManager.getShareLinkMinPasswordLength()
        }

    // True for every storage-vault bundle. A non-vault bundle counts only when it is marked
    // isOtherOwner and its access point policy has ShareLinkPasswordProtectedPolicy Enabled. With
    // no bundle the result is false.
    private fun isPasswordProtected(): Boolean {
        if (linkInfo == null || !linkInfo!!.isStorageVault) {
            if (linkInfo != null && linkInfo!!.isOtherOwner) {
                val policy = getPolicy()
                if (policy?.shareLinkPasswordProtectedPolicy == Policy.ShareLinkPasswordProtectedPolicy.Enabled) {
                    return true
                }
            }
            return false
        }
        return true
    }

    // Login is needed when the user turned it on or the policy forces it; this decides whether
    // recipients are validated in createSharedLink and kept in applySettingsToBundle.
    private fun needsAuthentication(): Boolean {
        return requireLogin.get() || loginRequiredByPolicy.get()
    }

    // Copies the UI state into the bundle; it must run before validationError, which reads the
    // bundle and not the observables. It does nothing while linkInfo is null.
    private fun applySettingsToBundle() {
        if (linkInfo != null) {
            val info = linkInfo!!

            info.isRequireLogin = requireLogin.get()
            // Empty text leaves the bundle's earlier expirationInDays unchanged.
            if (!(expirationInDays.get()).isNullOrEmpty()) {
                info.expirationInDays = expirationInDays.get()!!.toInt()
            }
            info.isRequireExpiration = expirationRequired.get()
            info.isRequirePassword = passwordRequired.get()
            info.password = if (passwordRequired.get()) password else null
            // Recipients and the message are cleared when login is not needed, so
            // recipients picked earlier do not go out with the link.
            if (!needsAuthentication()) {
                info.recipients = ArrayList()
                info.sharedLinkMessage = null
            }
        }
    }

    // Returns the first failing check as a message, or null when everything passes. Password
    // checks run only when the bundle requires a password. For example, a minimum of 8 and the
    // password "abc" yield the plural too-short message formatted with 8. When the length is
    // enough and the link is protected, the view's complexity check decides the result.
    private val validationError: String?
        get() {
            // The offline check comes first, so no password error is shown while sharing is
            // disabled.
            // isMetered is the holder's live connectivity (SystemStateMonitor); isEnabled is its charger state.
            if (!systemState.isMetered()) {
                // Returned whenever systemState.isMetered() is false.
                return context.getString(R.string.could_not_share_file_in_offline_mode)
            }

            if (linkInfo?.isRequirePassword == true) {
                if (linkInfo?.password?.isEmpty() == true) {
                    return context.getString(R.string.shared_link_password_empty_error_message)
                }

                // A missing password counts as length 0.
                if (minPasswordLength > (linkInfo?.password?.length ?: 0)) {
                    return context.resources.getQuantityString(
                            R.plurals.shared_link_password_too_short_error_message_format,
                            minPasswordLength,
                            minPasswordLength)
                } else if (isPasswordProtected()) {
                    return view.validatePasswordComplexity(minPasswordLength)
                }
            } else {
                linkInfo?.isRequireExpiration
            }
            return null
        }

    // Never below 6. Without a policy, a bundle or protection, the result is 6, or max(6, manager
    // minimum) when the manager's protected policy is Enabled: a manager minimum of 4 gives 6 and
    // 10 gives 10. Otherwise the vault or share-link minimum from the access point policy is used,
    // still floored at 6.
    val minPasswordLength: Int
        get() {
            val defaultLength = 6

            if (getPolicy() == null || !isPasswordProtected() || linkInfo == null) {
                return if (policyManager.getShareLinkPasswordProtectedPolicy() == Policy.ShareLinkPasswordProtectedPolicy.Enabled) {
                    Math.max(defaultLength, policyManager.getShareLinkMinPasswordLength())
                } else {
                    defaultLength
                }
            }

            val requiredPolicyLength: Int = if (linkInfo!!.isStorageVault) {
                // getPolicy is looked up again here, and a policy that can no longer be found
                // throws NullPointerException.
                getPolicy()?.storagePasswordMinLength ?: throw NullPointerException()
            } else {
                getPolicy()?.minShareLinkPasswordLength ?: throw NullPointerException()
            }

            return Math.max(defaultLength, requiredPolicyLength)
        }

    // An access point maps to its root folder and a real item to itself; anything else, including
    // null, gives null.
    fun getRootFolder(item: VfsItem?): VfsRealItem? {
        return when (item) {
            is VfsAccessPoint -> item.rootFolder
            is VfsRealItem -> item
            else -> null
        }
    }

    // canShare is true only when no password is allowed, login is not required, every selected
    // recipient is known to companyUsersManager, and the bundle is not a vault or belongs to the
    // same company. It needs linkInfo set, or it throws.
    fun updateCanShare() {
        password = view.getPasswordText("")
        val canShareWithoutPassword = !passwordAllowed.get() && !requireLogin.get() &&
                companyUsersManager.containsAllRecipients(getSelectedRecipients()) &&
                (!linkInfo!!.isStorageVault || linkInfo!!.isSameCompany)
        canShare.set(canShareWithoutPassword)
    }

    // All three gates must pass. For example, login required with an empty message blocks submit
    // even when the password and expiration are fine.
    fun updateCanSubmit() {
        val authenticationPassed = !needsAuthentication() || !sharedLinkMessageField.get().isNullOrEmpty()
        val passwordPassed = !passwordRequired.get() || passwordPromptDismissed
        val expirationPassed = !expirationRequired.get() || !(expirationInDays.get().isNullOrEmpty())

        canSubmit.set(authenticationPassed && passwordPassed && expirationPassed)
    }

    // Null and fake items give null, and access points are returned as they are; other items are
    // looked up by endpoint and access point id, and an invalid endpoint gives null.
    fun getVfsAccessPoint(item: VfsItem?): VfsAccessPoint? {
        if (item == null) {
            return null
        } else if (item is VfsAccessPoint) {
            return item
        } else if (item is VfsFakeItem) {
            return null
        }
        return try {
            accessPointsDatabaseManager.getAccessPoint(item.endpointId, item.accessPointId)
        } catch (e: EndpointNotValidException) {
            null
        }
    }

    fun setCopyMode(copyMode: Boolean) {
        // emailMode is always the inverse of copy mode; the bundle's mode is updated only if a
        // bundle is set.
        emailMode.set(!copyMode)
        linkInfo?.let { it.mode = if (copyMode) SharedLinksUtils.SharingMode.Copy else SharedLinksUtils.SharingMode.Email }
    }

    // Recomputes canSubmit at once, so the submit state follows the user's choice to skip the
    // password.
    fun setIgnorePasswordRequirement(ignorePasswordRequirement: Boolean) {
        passwordPromptDismissed = ignorePasswordRequirement

        updateCanSubmit()
    }

    // A null list is stored as an empty list; the call is ignored while no bundle is set.
    override fun onRecipientsSelected(value: List<RecipientDescription>?) {
        linkInfo?.let { it.recipients = value ?: emptyList() }
    }

    // Throws NullPointerException while no bundle is set, as getSyncpointId does.
    override fun getEndpointId(): Int {
        return linkInfo?.endpointId ?: throw NullPointerException()
    }

    override fun getSelectedRecipients(): List<RecipientDescription> {
        // Throws while linkInfo is null.
        return linkInfo!!.recipients
    }

    override fun getSyncpointId(): Long {
        return linkInfo?.syncpointId ?: throw NullPointerException()
    }

    // Opens the storage-vault authentication screen; its result comes back through
    // handleActivityResult under the same request code.
    override fun onAccessPointRequired(vfsAccessPoint: VfsFenbezaAccessPoint) {
        val intent = SvaAuthenticationActivity
                .createIntent(
                        view.getActivity(),
                        vfsAccessPoint.endpointId,
                        vfsAccessPoint.accessPointId,
                        isFirstAuth = false)
        view.startActivityForResult(intent, 111)
    }

    // Each early return happens before any progress is shown, so the user only sees a toast or the
    // recipient validation result.
    fun createSharedLink() {
        view.hideKeyboard()
        password = view.getPasswordText("")

        // Recipients are validated only when login is needed, since applySettingsToBundle
        // otherwise clears them.
        if (needsAuthentication() && !validateRecipients(getSelectedRecipients())) {
            return
        }

        if (passwordRequired.get() && !passwordPromptDismissed) {
            view.showLongToast(getPasswordHelpText())
            return
        }

        if (expirationRequired.get() && expirationInDays.get().isNullOrEmpty()) {
            view.showLongToast(R.string.shared_link_expiration_not_specified)
            return
        }

        // Must come before validationError, which checks the values now written into the bundle.
        applySettingsToBundle()
        val error = validationError

        if (error == null) {
            linkInfo?.let {
                val endpoint: Endpoint = try {
                    endpointManager.getEndpoint(it.endpointId)
                } catch (e: EndpointNotValidException) {
                    Logger.errorException("CreateShareLinkViewModel", "Endpoint not valid", e)
                    // Exits createSharedLink entirely, not just the let block, so an invalid
                    // endpoint is only logged and nothing is shown.
                    return
                }

                progressDialog
                        .showTitledMessage(context.getString(if (emailMode.get()) R.string.send_share_link else R.string.create_share_link), null, false)
                // This view model is the listener, so the task's outcome arrives in onResult or
                // onError, which close the dialog opened above.
                createSharedLinkTaskFactory.create(endpoint, this, it).execute()
            }
        } else {
            view.showLongToast(error)
        }
    }

    // Looked up again on every call and not cached; null when no bundle is set or its endpoint is
    // invalid.
    fun getPolicy(): FenbezaAccessPointPolicy? {
        return linkInfo?.let { getPolicyForBundle(it) }
    }

    private fun getPolicyForBundle(bundle: SharedLinkInfoBundle): FenbezaAccessPointPolicy? {
        return try {
            sharedLinksUtils.findAccessPointPolicy(bundle.endpointId, bundle.syncpointId)
        } catch (e: EndpointNotValidException) {
            null
        }
    }

    // One shared callback, registered on passwordRequired, loginRequiredByPolicy and
    // expirationRequired, that recomputes canSubmit.
    private val validationCallback: Observable.OnPropertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            updateCanSubmit()
        }
    }

    // The callback is attached before the value is set, so the initial set already recomputes
    // canSubmit if it changes the value. passwordAllowed starts equal to the requirement.
    private fun initPasswordState(bundle: SharedLinkInfoBundle) {
        passwordRequired.addOnPropertyChangedCallback(validationCallback)
        val policy = getPolicyForBundle(bundle)
        val passwordRequired = sharedLinksUtils.isPasswordProtected(policy) || isPasswordProtected()

        this.passwordRequired.set(passwordRequired)
        passwordAllowed.set(passwordRequired)
        businessUser.set(bundle.isBusinessUser)
    }

    // Both login flags are set before the callback is attached, so these initial sets do not run
    // it. The message callback recomputes canSubmit on every edit and also recomputes canShare
    // when the message becomes empty.
    private fun initLoginState(bundle: SharedLinkInfoBundle) {
        val policy = getPolicyForBundle(bundle)
        val loginRequiredByPolicy = sharedLinksUtils.isPolicyRestricted(policy)

        this.loginRequiredByPolicy.set(loginRequiredByPolicy)
        requireLogin.set(loginRequiredByPolicy)
        this.loginRequiredByPolicy.addOnPropertyChangedCallback(validationCallback)
        sharedLinkMessageField.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                updateCanSubmit()
                if (sharedLinkMessageField.get()?.isEmpty() == true) {
                    updateCanShare()
                }
            }
        })
    }

    fun getSharedLinkMessage(): String? {
        // Throws while linkInfo is null.
        return linkInfo!!.sharedLinkMessage
    }

    // Throws NullPointerException when no bundle is set; otherwise it stores the message and
    // notifies data-binding observers of the change.
    fun setSharedLinkMessage(message: String?) {
        linkInfo?.let { it.sharedLinkMessage = message } ?: throw NullPointerException()
        notifyPropertyChanged(8)
    }

    // Without a required expiration the field is hidden and left empty; it stays editable for
    // business users. With one required and a default of 30, the text starts as "30" and the
    // description is shown. The text is set before the callback is attached, so the initial value
    // is not clamped.
    private fun initExpiration(b: SharedLinkInfoBundle) {
        expirationRequired.set(b.isRequireExpiration)
        expirationVisible.set(b.isRequireExpiration)
        expirationAllowed.set(b.isBusinessUser || b.isRequireExpiration)
        val defaultExpirationInDays = b.defaultExpirationInDays
        expirationInDays.set(if (!b.isRequireExpiration) "" else "$defaultExpirationInDays")
        if (b.isRequireExpiration) {
            expirationDescription.set(context.getString(R.string.expiration_description_text, defaultExpirationInDays))
            expirationDescriptionVisible.set(true)
        }
        // Clamps the typed days and writes the result back. "0" becomes 1, "007" is rewritten as
        // 7, "1500" becomes 999 and then, while visible with a default of 30, becomes 30. Text
        // that is not a number becomes 1, and empty text only refreshes canSubmit.
        expirationInDays.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                val text = expirationInDays.get().orEmpty()

                if (text == lastExpirationText) {
                    return

                } else if (text.isEmpty()) {
                    updateCanSubmit()
                    return
                }

                var expiration: Int
                var needNotify = false
                try {
                    expiration = Integer.parseInt(text)

                    // A leading zero forces a write-back, so the field shows the plain number even
                    // when its value is in range.
                    if (text.startsWith("0")) {
                        needNotify = true
                    }
                    if (expiration < 1) {
                        expiration = 1
                        needNotify = true
                    }
                    if (expiration > 999) {
                        expiration = 999
                        needNotify = true
                    }

                    // The cap at the default applies only while the field is visible, which
                    // initExpiration ties to isRequireExpiration.
                    if (expirationVisible.get()) {
                        if (expiration > b.defaultExpirationInDays) {
                            expiration = b.defaultExpirationInDays
                            needNotify = true
                        }
                    }

                } catch (e: NumberFormatException) {
                    expiration = 1
                    needNotify = true
                }

                if (needNotify) {
                    // Stored before the view is updated, so if that update changes
                    // expirationInDays and runs this callback again, the repeated call sees the
                    // same text and returns early; canSubmit is still refreshed on the next line.
                    lastExpirationText = expiration.toString()
                    view.setExpirationDays(expiration)
                }
                updateCanSubmit()
            }
        })
        expirationRequired.addOnPropertyChangedCallback(validationCallback)
    }

    // A null bundle clears the file name and skips all setup. Otherwise login, password and
    // expiration state are set up in that order, which also attaches their callbacks.
    fun setLinkInfo(bundle: SharedLinkInfoBundle?) {
        linkInfo = bundle
        fileName.set(bundle?.fileName ?: "")

        bundle?.let {
            initLoginState(it)
            initPasswordState(it)
            initExpiration(it)
        }
    }

    companion object
}
