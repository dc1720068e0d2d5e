/*
 * Holds the search filter being edited on the filters screen. The filter is loaded from the
 * launching intent, pushed to the view, and handed back in a result intent. filtersApplied is an
 * observable flag that is true whenever the filter differs from a default-constructed one.
 * hasSyncpointAction must run first, because it initialises searchFilter. updateFiltersApplied has
 * to be called again after any outside edit to the filter, because nothing here watches the
 * filter's fields. resetFilters edits the same filter object in place rather than replacing it.
 */
package com.fenbeza.android.activities.search

import android.content.Context
import android.content.Intent
import androidx.databinding.ObservableBoolean
import com.fenbeza.android.activities.LogoutMaker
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
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.connectivity.OnlineStateManager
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

/**
 * Every constructor argument is forwarded unchanged to FenbezaViewModel. This class itself uses
 * only the inherited view.
 */
class SearchFiltersViewModel(
    ctx: Context,
    endpointManager: EndpointManager,
    logoutManager: LogoutManager,
    logoutMaker: LogoutMaker,
    onlineStateManager: OnlineStateManager, //OnlineStateManager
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
    activityFinisher: ActivityFinisher
) : FenbezaViewModel<SearchFiltersView>(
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
    // This is lateinit, so reading it before hasSyncpointAction throws
    // UninitializedPropertyAccessException.
    lateinit var searchFilter: SelectedSearchFilter
    // This starts true and holds until the first updateFiltersApplied or resetFilters call.
    val filtersApplied = ObservableBoolean(true)
    private var intent: Intent? = null

    // This is the baseline that updateFiltersApplied compares against, using
    // SelectedSearchFilter's equality.
    private val defaultFilter = SelectedSearchFilter()

    fun hasSyncpointAction(intent: Intent?) {
        this.intent = intent

        // When an intent is given, the extra under filterKey must be present: a null extra fails
        // the cast to the non-null type. A missing intent falls back to a new default filter.
        searchFilter = if (intent != null) {
            intent.getSerializableExtra(SearchFiltersActivity.filterKey) as SelectedSearchFilter
        } else {
            SelectedSearchFilter()
        }

        // The view receives the filter before the flag is computed, so the flag reflects exactly
        // what the view was given.
        view.applyFilter(searchFilter)

        updateFiltersApplied()
    }

    // The result intent carries the current filter object under selectedFilterKey, for
    // view.startActivityIntent to deliver.
    fun returnResult() {
        view.startActivityIntent(Intent().apply {
            putExtra(SearchFiltersActivity.selectedFilterKey, searchFilter)
        })
    }

    fun updateFiltersApplied() {
        // Changing any single field, for example only the owner, makes the filter unequal to the
        // default and sets the flag true.
        filtersApplied.set(searchFilter != defaultFilter)
    }

    // All four fields are set to ANY on the existing object, so any other holder of this filter
    // sees the reset. The flag is then set false directly, without going through
    // updateFiltersApplied.
    fun resetFilters() {
        searchFilter.type = SelectedSearchType.ANY
        searchFilter.size = SelectedSearchSize.ANY
        searchFilter.dateModified = SelectedSearchDateModified.ANY
        searchFilter.owner = SelectedSearchOwner.ANY

        view.showFilterPicker()
        filtersApplied.set(false)
    }
}
