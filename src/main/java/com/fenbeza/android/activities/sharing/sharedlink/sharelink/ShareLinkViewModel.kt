/*
 * Backs the screen shown once a shared link exists, reading the link URL, password, expiration,
 * message and recipients from a SharedLinkInfoBundle and exposing them to a data-bound
 * ShareLinkView. User actions either copy the URL or password to the clipboard through
 * SharedLinksUtils or build an email intent through IntentHelper and launch it on the view's
 * activity. Every property and action reads sharedLinkInfoBundle, so it must be assigned before
 * any of them is touched. Password visibility lives in one ObservableBoolean shared by the toggle
 * and the back-press handler. The parent's recipient-selection callback rewrites the bundle's
 * recipient list, which in turn feeds the email addresses.
 */
package com.fenbeza.android.activities.sharing.sharedlink.sharelink

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.databinding.ObservableBoolean
import com.android.ex.chips.RecipientDescription
import com.android.ex.chips.RecipientEntryValidator
import com.fenbeza.android.R
import com.fenbeza.android.activities.LogoutMaker
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SharedLinkInfoBundle
import com.fenbeza.android.activities.helpers.SharedLinksUtils
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.sharing.errortranslation.ParticipantErrorTranslator
import com.fenbeza.android.activities.sharing.errortranslation.SharingErrorMessageBuilder
import com.fenbeza.android.activities.sharing.sharedlink.recipients.SharedLinkRecipientsViewModel
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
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

class ShareLinkViewModel(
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
    sharedLinksUtils: SharedLinksUtils,
    companyUsersManagerFactory: CompanyUsersRecipientsProviderFactory,
    recipientsProviderFactory: GroupRecipientProviderFactory,
    entryValidator: RecipientEntryValidator,
    companyUsersManager: CompanyUsersManager,
    vfsManager: VirtualFileSystemManager,
    svaAuthenticationHelper: SvaAuthIntentFactory,
    shareErrorResolver: SharingErrorMessageBuilder,
    participantErrorTranslator: ParticipantErrorTranslator,
    notificationManager: InsightNotificationManager,
    activityFinisher: ActivityFinisher
) : SharedLinkRecipientsViewModel<ShareLinkView>(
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
    companyUsersManagerFactory,
    recipientsProviderFactory,
    entryValidator,
    companyUsersManager,
    vfsManager,
    svaAuthenticationHelper,
    shareErrorResolver,
    participantErrorTranslator,
    notificationManager,
    activityFinisher
) {
    // Must be assigned before any getter or action runs; each of them dereferences it, and reading
    // it unset throws UninitializedPropertyAccessException.
    lateinit var sharedLinkInfoBundle: SharedLinkInfoBundle
    private val context: Context = ctx
    private val intentHelper: IntentHelper = intentHelper
    private val sharedLinksUtils: SharedLinksUtils = sharedLinksUtils
    // Observable, so bound widgets refresh when it flips; the password starts hidden.
    private var passwordVisible = ObservableBoolean(false)

    // Recomputed on every read. It keeps only recipients whose isValid is true and whose id is
    // non-null, in their original order. For example, recipients [a valid, b invalid, c valid]
    // yield [a.id, c.id].
    private val recipientIds
        get() = sharedLinkInfoBundle.recipients.map { it.takeIf { it.isValid }?.id }.filterNotNull()

    // Null when the bundle does not require expiration. Otherwise an explicit expirationInDays
    // wins over the default, and that count both selects the plural form and fills the format. For
    // example, expirationInDays null with a default of 7 formats the plural for 7.
    val expirationText
        get() = if (sharedLinkInfoBundle.isRequireExpiration) sharedLinkInfoBundle.run {
            val days = expirationInDays ?: defaultExpirationInDays
            context.resources.getQuantityString(R.plurals.shared_link_expire_in_days_format, days, days)
        } else null
    val password: String? get() = sharedLinkInfoBundle.password
    // Comma-joined with no spaces; an empty recipient list gives an empty string.
    val recipientIdsString: String get() = recipientIds.joinToString(",")
    val passwordVisibleField: ObservableBoolean get() = passwordVisible

    val isEmailMode: Boolean get() = sharedLinkInfoBundle.mode == SharedLinksUtils.SharingMode.Email

    fun close() {
        view.closeScreen()
    }

    // Does nothing unless a landing-page URL exists and the activity is still alive. The body
    // carries the file name and the plain-text password, and is addressed to the valid recipient
    // ids.
    fun sendPasswordByEmail() {
        if (landingPageUrl != null) {
            if (!view.isFinishing()) {
                val passwordEmailBody = context.getString(
                    R.string.shared_link_password_email_content_format,
                    sharedLinkInfoBundle.fileName,
                    sharedLinkInfoBundle.password
                )
                val subject = context.getString(R.string.shared_link_password_email_subject_format, sharedLinkInfoBundle.fileName)

                val title = context.getString(R.string.share_password_using)
                val mailTo = recipientIds.toTypedArray()
                val intent = intentHelper.createEmailIntent(mailTo, subject, passwordEmailBody)
                intentHelper.launchIntent(title, view.getActivity(), intent)
            }
        }
    }

    // Flips the flag first and then checks the new value, so onPasswordHidden fires only on the
    // visible-to-hidden transition.
    fun togglePasswordVisible() {
        passwordVisible.set(!passwordVisible.get())
        if (!passwordVisible.get()) {
            view.onPasswordHidden()
        }
    }

    // While the password is shown, back only hides it and reports the event as consumed; a second
    // press then reaches the superclass handling.
    override fun handleBackPressed(): Boolean {
        return when {
            passwordVisible.get() -> {
                togglePasswordVisible()
                true
            }
            else -> super.handleBackPressed()
        }
    }

    override fun getEndpointId(): Int = sharedLinkInfoBundle.endpointId
    override fun getSelectedRecipients(): List<RecipientDescription> = sharedLinkInfoBundle.recipients
    override fun getSyncpointId(): Long = sharedLinkInfoBundle.syncpointId
    // Stored directly in the bundle, so it is the same text that sendLinkByEmail later appends to
    // the email body.
    var sharedLinkMessage: String?
        get() = sharedLinkInfoBundle.sharedLinkMessage
        set(value) {
            sharedLinkInfoBundle.sharedLinkMessage = value
            // Raises a change for a fixed binding property id so observers of the message re-read
            // it.
            notifyPropertyChanged(8)
        }

    // With no landing-page URL, an empty string is copied and the success toast still names the
    // file.
    fun copyLink()
    {
        val link = landingPageUrl ?: ""
        sharedLinksUtils.copyToClipboard(link)
        val message = context.getString(R.string.shared_link_copy_success_format, sharedLinkInfoBundle.fileName)
        view.showToast(message)
    }

    // Same pattern as copyLink: a missing password copies an empty string and the toast is still
    // shown.
    fun copyPassword() {
        val password = password ?: ""
        sharedLinksUtils.copyToClipboard(password)
        view.showToast(R.string.shared_link_password_was_copied_to_clipboard)
    }

    // Skipped only when the activity is finishing. Unlike the password email, it does not check
    // for a landing-page URL first.
    fun sendLinkByEmail() {
        if (!view.isFinishing()) {
            val messageText = sharedLinkInfoBundle.sharedLinkMessage ?: ""
            val link = sharedLinkInfoBundle.link?.landingPageUrl

            var emailBody = context.getString(R.string.shared_link_message_format, sharedLinkInfoBundle.fileName)
            // The HTML line breaks separate the formatted intro, the URL and the user's optional
            // message; a null message contributes an empty string.
            emailBody += " <br/><br/> $link <br/> $messageText"

            val subject = context.getString(R.string.shared_link_email_subject_format, sharedLinkInfoBundle.fileName)

            val mailTo = recipientIds.toTypedArray()
            // Uses the mailto builder, while the password email uses createEmailIntent; both
            // receive the same recipient id array.
            val intent = intentHelper.createMailtoIntent(mailTo, subject, emailBody)
            intentHelper.launchIntent(context.getString(R.string.complete_action_using), view.getActivity(), intent)
        }
    }

    // Uses the "sent" wording in Email mode and the "created" wording in every other mode, then
    // bolds the file name inside the formatted text.
    val statusMessage: CharSequence
        get() {
            val fileName = sharedLinkInfoBundle.fileName ?: ""
            val messageId = when (sharedLinkInfoBundle.mode) {
                SharedLinksUtils.SharingMode.Email -> R.string.share_created_link_state_sent
                else -> R.string.share_created_link_state_created
            }
            val formated = context.getString(messageId, fileName)
            // Only the first occurrence of the name is located. An empty or absent file name gives
            // start 0 and a zero-length span.
            val start = formated.indexOf(fileName)
            // Bold the file name inside the status text
            return SpannableStringBuilder(formated)
                .apply {
                    // The inclusive-inclusive flag also extends the bold to text inserted at
                    // either edge of the span.
                    setSpan(StyleSpan(Typeface.BOLD), start, start + fileName.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
        }

    // Null whenever the bundle has no link; copyLink and sendPasswordByEmail both branch on this
    // value.
    val landingPageUrl: String?
        get() = sharedLinkInfoBundle.link?.landingPageUrl

    // A null selection is stored as an empty list, so later recipient reads never meet null.
    override fun onRecipientsSelected(value: List<RecipientDescription>?) {
        sharedLinkInfoBundle.recipients = value ?: emptyList()
    }
}
