/*
 * Loads phone contacts and company contacts for one endpoint and hands the results to the view as
 * cursors for a filterable picker list, while keeping a loading flag and a status text for
 * binding. hasSyncpointAction must run first: it reads the filter and endpoint id from the intent,
 * and contactsFilter stays uninitialized until it does. startLoadingContacts then resolves the
 * endpoint and starts one coroutine on mainScope. That coroutine shows phone contacts as soon as
 * they arrive, then replaces them with a merged phone and company list if company contacts exist.
 * applyLoadResult finally clears the flag or shows the empty text, and toasts any error.
 */
package com.fenbeza.android.activities

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MergeCursor
import android.widget.FilterQueryProvider
import android.widget.Toast
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.fenbeza.android.R
import com.fenbeza.android.activities.adapters.contactpicker.ContactsCursorBuilder
import com.fenbeza.android.activities.base.FenbezaViewModel
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.tasks.contacts.ContactsFilter
import com.fenbeza.android.activities.tasks.contacts.LoadCompanyContactsTaskFactory
import com.fenbeza.android.activities.tasks.contacts.LoadPhoneContactsTaskFactory
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.log.Logger
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.notifications.InsightNotificationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Almost every dependency is only forwarded to the base view model; this class keeps context, the
 * two task factories, contactsHelper and endpointManager for itself.
 */
class ContactPickerViewModel(
    private val context: Context,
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
    private val loadPhoneContactsTaskFactory: LoadPhoneContactsTaskFactory,
    private val loadCompanyContactsTaskFactory: LoadCompanyContactsTaskFactory,
    mainScope: CoroutineScope,
    private val contactsHelper: ContactsCursorBuilder,
    svaAuthenticationHelper: SvaAuthIntentFactory,
    notificationManager: InsightNotificationManager,
    activityFinisher: ActivityFinisher
) :
    FenbezaViewModel<FilterQueryCallback>(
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
        svaAuthenticationHelper,
        notificationManager,
        activityFinisher,
        // the remaining optional parameters keep their defaults
        mainScope = mainScope
    ) {
    private var intent: Intent? = null
    // Set only when hasSyncpointAction gets a non-null intent; loadContacts and the filter
    // providers read it, and they throw if it was never set.
    lateinit var contactsFilter: ContactsFilter
    private val endpointManager: EndpointManager
    // Goes true when a load starts and is cleared only when something was loaded, so an empty
    // result leaves it true with the no-contacts text.
    private val loading: ObservableBoolean = ObservableBoolean(false)
    val loadingText: ObservableField<String> = ObservableField()
    private var endpointId = 0

    init {
        // -1 means no endpoint id has been read yet; it is also the default when the intent lacks
        // the extra.
        this.endpointId = -1
        this.endpointManager = endpointManager
    }

    override fun handleBackPressed(): Boolean {
        // A cancelled scope stops an in-flight load, and any coroutine launched on it afterwards
        // is cancelled at once, so loads after a back press do nothing.
        mainScope.cancel()
        return super.handleBackPressed()
    }

    private fun loadContacts(endpoint: Endpoint) {
        mainScope.launch() {
            loading.set(true)
            loadingText.set(context.getString(R.string.contact_picker_loading_contacts))
            // Both task calls are made before either result is awaited, so the company load does
            // not wait for the phone results; the numbers 20 and 6 appear again in applyCursor's
            // buildCursor call.
            val userCursor =
                loadPhoneContactsTaskFactory.createTask(
                    endpoint,
                    this,
                    contactsFilter,
                    20
                ).doTask()
            val resultValue =
                loadCompanyContactsTaskFactory.createTask(
                    endpoint,
                    this,
                    contactsFilter,
                    6
                ).doTask()

            val platformCursor = userCursor.await()
            // The phone list is shown right away with result type 1; applyCursor skips it if it is
            // empty.
            applyCursor(platformCursor, 1)
            val platformLoaded = platformCursor.count > 0
            // An empty phone cursor is never handed to the view, so it is closed here; a non-empty
            // one was given to the view and stays open.
            if (!platformLoaded) {
                platformCursor.close()
            }
            val fenbezaResult = resultValue.await()
            val fenbezaCursor = fenbezaResult.cursor
            // A fresh phone cursor is needed because the first one may already be closed if it was
            // empty.
            if (fenbezaCursor != null && fenbezaCursor.count > 0) {
                // company contacts exist: reload the phone contacts and show both lists together
                val secondPlatformCursor =
                    loadPhoneContactsTaskFactory.createTask(
                        endpoint,
                        this,
                        contactsFilter,
                        20
                    ).doTask()
                val mergedContactsCursor =
                    MergeCursor(arrayOf(secondPlatformCursor.await(), fenbezaCursor))
                // For example, 4 phone rows and 2 company rows give a merged cursor of 6 rows,
                // which replaces the phone-only list and counts as loaded.
                applyCursor(mergedContactsCursor, 3)
                applyLoadResult(fenbezaResult.error, mergedContactsCursor.count > 0)
            } else {
                // The empty company cursor is closed, and success depends only on whether phone
                // contacts were found; a company error is still reported.
                fenbezaCursor?.close()
                applyLoadResult(fenbezaResult.error, platformLoaded)
            }
        }
    }

    // If the endpoint id is not valid, the error is logged and nothing loads, so the loading flag
    // keeps its current value.
    fun startLoadingContacts() {
        var endpoint: Endpoint? = null
        try {
            endpoint = endpointManager.getEndpointById(endpointId)
        } catch (e: EndpointNotValidException) {
            Logger.errorException("ContactPickerViewModel", "Endpoint not valid", e)
        }

        if (endpoint != null) {
            loadContacts(endpoint)
        }
    }

    // An explicit getter, because the field is private while bindings still need the flag.
    public fun getLoading(): ObservableBoolean {
        return loading
    }

    // Reads the picker arguments. A null intent changes nothing, and a missing filter extra makes
    // the cast throw.
    fun hasSyncpointAction(intent: Intent?) {
        this.intent = intent
        if (intent != null) {
            contactsFilter = intent.getSerializableExtra("contacts_filter_key") as ContactsFilter
            endpointId = intent.getIntExtra("extra_endpoint_id", -1)
        }
    }

    // Only non-empty cursors reach the view. The provider rebuilds the cursor for each new filter
    // text with the same result type, so filtering before the merge uses 1 and after it uses 3.
    private fun applyCursor(cursor: Cursor, resultType: Int) {
        if (cursor.count > 0) {
            view.onFilterQuery(cursor, FilterQueryProvider() { s: CharSequence? ->
                contactsHelper.buildCursor(
                    context, contactsFilter, s, 20,
                    6,
                    resultType
                )
            })
        }
    }

    // Success and the error message are handled separately: a load can show contacts and still
    // toast an error, for example when company contacts fail but phone contacts loaded.
    private fun applyLoadResult(error: String?, loaded: Boolean) {
        if (loaded) {
            loading.set(false)
        } else {
            loadingText.set(context.getString(R.string.contact_picker_no_contacts))
        }
        if (!error.isNullOrEmpty()) {
            Toast.makeText(
                context,
                String.format(context.getString(R.string.unable_to_load_users_format), error),
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
