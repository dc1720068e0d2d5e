/*
 * Drives the screen that lists and edits the participants of a shared folder. The screen first
 * calls hasSyncpointAction with its launch intent, which builds the ShareFolderIntentHelper that
 * every other method reads and writes. When the intent names an access point, a load task runs on
 * mainScope and its result replaces the participant list in both the helper and the view.
 * Selecting a participant opens either a resharing-options dialog or an update dialog, and their
 * tasks report back through onParticipantAction, which reloads the list or closes the screen.
 * Adding participants goes out to another activity and comes back through handleActivityResult,
 * which rebuilds the helper and reloads.
 */
package com.fenbeza.android.activities.sharing.sharefolder

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.databinding.ObservableField

import com.fenbeza.android.R
import com.fenbeza.android.activities.LogoutMaker
import com.fenbeza.android.activities.base.BaseActivityCallbacks
import com.fenbeza.android.activities.base.FenbezaViewModel
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.tasks.LoadParticipantsTask
import com.fenbeza.android.activities.tasks.LoadParticipantsTaskFactory
import com.fenbeza.android.activities.tasks.UpdateParticipantTask
import com.fenbeza.android.activities.tasks.UpdateParticipantTaskFactory
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.auth.logout.LogoutManager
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
import com.fenbeza.android.webapi.models.syncp.ResharingPermission
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPermission

import cz.msebera.android.httpclient.client.HttpResponseException

import java.net.ConnectException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Passes most constructor dependencies straight to FenbezaViewModel and keeps only the ones this
 * screen uses itself as properties.
 */
class SharedFolderManageParticipantsViewModel(private val ctx: Context, private val endpointManager: EndpointManager, logoutManager: LogoutManager, logoutMaker: LogoutMaker, onlineStateManager: OnlineStateManager, policyManager: PolicyManager, accessPointsDatabaseManager: AccessPointManager, filesFoldersDatabaseManager: FilesFoldersDatabaseManager, actionsQueue: ActionsQueue, actionsQueueProcessor: ActionsQueueProcessor, androidSynchronizationActionFactory: SynchronizationActionFactory, passcodeLocker: PasscodeLock, passcodeLauncher: PasscodeEnforcer, clock: Clock, endpointsToggler: EndpointSwitcher, private val intentHelper: IntentHelper, private val apiRequestHelper: ApiHelper, fileOpenHelperFactory: FileOpenHelperFactory, bookmarkLoginHelperFactory: EndpointSessionControllerFactory, vfsItemRemoverFactory: VfsItemRemoverFactory, downloadDialogHelperFactory: FragmentDialogControllerFactory, fullscreenProgressDialogHelperFactory: ProgressPresenterFactory, progressDialogHelperFactory: MessagePresenterFactory, polarisSDK: UploadController, mixPanelManager: MixPanelManager, decryptedStorageFileObserver: DecryptedFileWatcher, private val shareFolderIntentHelperFactory: ShareFolderIntentHelperFactory, private val shareFolderHelper: ShareFolderHelper, private val defaultTaskDialogHelperFactory: SyncPresenterFactory, private val updateParticipantTaskFactory: UpdateParticipantTaskFactory, private val loadParticipantsTaskFactory: LoadParticipantsTaskFactory, mainScope: CoroutineScope, svaAuthenticationHelper: SvaAuthIntentFactory, notificationManager: InsightNotificationManager, activityFinisher: ActivityFinisher) : FenbezaViewModel<SharedFolderManageParticipantsViewModel.ParticipantsView>(ctx, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager, accessPointsDatabaseManager, filesFoldersDatabaseManager, actionsQueue, actionsQueueProcessor, androidSynchronizationActionFactory, passcodeLocker, passcodeLauncher, clock, endpointsToggler, intentHelper, apiRequestHelper, fileOpenHelperFactory, bookmarkLoginHelperFactory, vfsItemRemoverFactory, downloadDialogHelperFactory, fullscreenProgressDialogHelperFactory, progressDialogHelperFactory, polarisSDK, mixPanelManager, decryptedStorageFileObserver, svaAuthenticationHelper, notificationManager, activityFinisher, mainScope = mainScope) {
    // Callbacks the screen implements; the view model only shows data and changes screens through
    // these calls.
    interface ParticipantsView : BaseActivityCallbacks {
        fun updatePagination()
        fun refreshList()
        fun showNetworkError()
        fun showMessageResource(resMessage: Int, shouldShouwMessage: Boolean)
        fun showUpdateDialog(participantModel: ParticipantModel?, ownerParticipantModel: ParticipantModel?, ownPermission: FenbezaAccessPointPermission?, mode: UpdateParticipantDialog.Mode?, endpointId: Int, accessPointId: Long, resharingPermission: ResharingPermission?, canManage: Boolean, dialogHelper: FactoryDialogPresenter?)
        fun showSelectDialog(title: String?, isEnabled: Boolean, endpointId: Int, accessPointId: Long?, isAllowAllEnabled: Boolean?, isNotifyAboutResharing: Boolean?, dialogHelper: FactoryDialogPresenter?, resultDelegate: (Boolean, Boolean) -> Unit)
        fun setParticipants(participantModels: List<ParticipantModel>, resharingPermission: ResharingPermission, currentEndpointId: Int, canShare: Boolean, shareFolderHelper: ShareFolderHelper)
        fun getParticipant(i: Int): ParticipantModel
    }

    // The declaration order matters: getSelectedPermission turns the stored index into a value by
    // position, so 0 is All, 1 is Reader and 2 is Editor.
    enum class PermissionFilter {
        All, Reader, Editor
    }

    // Set only by hasSyncpointAction and handleActivityResult; any other method that runs before
    // hasSyncpointAction throws UninitializedPropertyAccessException.
    private lateinit var shareFolderIntentHelper: ShareFolderIntentHelper
    private var permissionFilterIndex = 0
    private var pageStart = 0
    private var pageSize = 0

    // Loads the participants of the current access point inside a coroutine on mainScope and
    // updates the view when the load completes.
    private fun performSearch() {
        val currentViewModel = this
        currentViewModel.mainScope.launch {
            // Shows the searching message; a successful load, or a ConnectException, hides it
            // again with a false flag.
            currentViewModel.view.showMessageResource(R.string.searching, true)
            val endpoint: Endpoint
            try {
                endpoint = currentViewModel.endpointManager.getEndpoint(currentViewModel.shareFolderIntentHelper.endpointId)
            } catch (ex: EndpointNotValidException) {
                Logger.errorException(TAG, "endpointId is not valid: " + currentViewModel.shareFolderIntentHelper.endpointId, ex)
                // An invalid endpoint id ends the coroutine after logging, and no further view
                // call follows.
                return@launch
            }
            val task = currentViewModel.loadParticipantsTaskFactory.createLoadTask(endpoint, currentViewModel.shareFolderIntentHelper.accessPointId)
            val taskResult = task.doTask()
            if (taskResult is LoadParticipantsTask.Result.Success) {
                if (taskResult.participants.isEmpty()) {
                    // An empty result list makes the view show a toast and close the screen, so
                    // nothing empty is ever displayed.
                    currentViewModel.view.showToast(R.string.cannot_reshare_policy_prohibited)
                    currentViewModel.view.finish()
                } else {
                    // Stores the new list before updating the pagination, so the pagination
                    // refresh sees the loaded participants.
                    currentViewModel.showParticipants(taskResult.participants)
                    currentViewModel.setPageRange(taskResult.readerCount, taskResult.editorCount)
                    currentViewModel.view.showMessageResource(R.string.no_participants, false)
                }
            } else if (taskResult is LoadParticipantsTask.Result.Error) {
                val castedEx = taskResult.exception
                if (castedEx is ConnectException) {
                    currentViewModel.view.showNetworkError()
                    currentViewModel.view.showMessageResource(R.string.no_participants, false)
                }
                if (castedEx is HttpResponseException) {
                    // Only the pair of status 404 and this reason phrase, compared without regard
                    // to case, selects the local removed-from-list text; every other HTTP failure
                    // gets its message from the API helper.
                    val errorMessage: String = if (castedEx.statusCode == 404 && "SyncPoint Does Not Exist".equals(castedEx.reasonPhrase, ignoreCase = true))
                        currentViewModel.ctx.getString(R.string.removed_from_participant_list) else currentViewModel.apiRequestHelper.getErrorMessage(Endpoint.EndpointType.ENDPOINT_FENBEZA, castedEx)
                    currentViewModel.view.showToast(errorMessage)
                    currentViewModel.view.finish()
                }
            }
        }
    }

    // Stores both numbers before calling updatePagination, so the view reads the new values
    // through getPageStart and getPageSize.
    private fun setPageRange(offset: Int, pageSize: Int) {
        pageStart = offset
        this.pageSize = pageSize
        view.updatePagination()
    }

    // Clears the range and the list before starting the new search, so stale rows and pagination
    // are not shown while the load runs.
    private fun reloadParticipants() {
        setPageRange(0, 0)
        showParticipants(emptyList())
        performSearch()
    }

    // The result comes back to handleActivityResult under REQUEST_ADD_PARTICIPANTS, and the
    // current participants travel along in the intent.
    fun launchParticipantPicker() {
        view.startActivityForResult(intentHelper.createAddParticipantIntent(
                shareFolderIntentHelper.folder,
                shareFolderIntentHelper.accessPoint,
                true,
                shareFolderIntentHelper.participants), REQUEST_ADD_PARTICIPANTS)
    }

    // Returns null for All, meaning no permission filter. For example, index 2 gives Editor and
    // then ReadWrite. An index outside 0 to 2 throws ArrayIndexOutOfBoundsException here.
    fun getSelectedPermission(): FenbezaAccessPointPermission? {
        val value = PermissionFilter.values()[permissionFilterIndex]
        return when (value) {
            PermissionFilter.Reader -> FenbezaAccessPointPermission.ReadOnly
            PermissionFilter.Editor -> FenbezaAccessPointPermission.ReadWrite
            else -> null
        }
    }

    fun getPageSize() = pageSize
    fun getPageStart() = pageStart

    // Bound to the search field through data binding and starts out empty.
    val searchQuery = ObservableField("")

    fun getParticipants(): List<ParticipantModel> {
        return shareFolderIntentHelper.participants
    }

    // Finds the permission of the signed-in account by comparing emails with the endpoint's email.
    // If the email appears more than once, a ReadWrite match stops the loop, and otherwise the
    // last match wins: ReadOnly then ReadWrite gives ReadWrite, and ReadWrite then ReadOnly also
    // gives ReadWrite. No match at all gives None.
    private fun getOwnPermission(): FenbezaAccessPointPermission {
        val currentEmail = shareFolderHelper.getEndpointEmail(shareFolderIntentHelper.endpointId)
        var ownPermission = FenbezaAccessPointPermission.None
        for (participantModel in shareFolderIntentHelper.participants) {
            if (participantModel.email == currentEmail) {
                ownPermission = participantModel.permission
                if (ownPermission === FenbezaAccessPointPermission.ReadWrite) {
                    break
                }
            }
        }
        return ownPermission
    }

    fun canShare(): Boolean {
        return shareFolderIntentHelper.isReshareAllowedForCurrentUser
    }

    // Keeps the helper and the view in step, since later calls such as getOwnPermission and the
    // update tasks read the list from the helper.
    private fun showParticipants(participantModels: List<ParticipantModel>) {
        shareFolderIntentHelper.participants = participantModels
        view.setParticipants(participantModels, shareFolderIntentHelper.getCurrentResharingPermission(), shareFolderIntentHelper.endpointId, shareFolderIntentHelper.isCanShare(), shareFolderHelper)
    }

    // Must be the first call, because it creates the helper. The search is launched, and the view
    // gets the intent's own participants right away; the search replaces that list once it
    // succeeds.
    fun hasSyncpointAction(intent: Intent) {
        shareFolderIntentHelper = shareFolderIntentHelperFactory.create(intent)
        if (shareFolderIntentHelper.hasAccessPoint) {
            performSearch()
        }
        view.setParticipants(shareFolderIntentHelper.participants, shareFolderIntentHelper.getCurrentResharingPermission(), shareFolderIntentHelper.endpointId, shareFolderIntentHelper.isCanShare(), shareFolderHelper)
    }

    // Counts of 2 or fewer count as the only participant being edited. For example, a count of 3
    // gives OneOfParticipantsEditing and a count of 2 gives OnlyParticipantEditing.
    private fun getParticipantEditMode(): UpdateParticipantDialog.Mode {
        if (shareFolderIntentHelper.participantCount > 2) {
            return UpdateParticipantDialog.Mode.OneOfParticipantsEditing
        }
        return UpdateParticipantDialog.Mode.OnlyParticipantEditing
    }

    // Result callback for the update tasks; a null action does nothing.
    fun onParticipantAction(action: UpdateParticipantTask.Action?) {
        if (action != null) {
            when (action) {
                // In OnlyParticipantEditing mode a removal closes the screen; otherwise the list
                // is reloaded to show what remains.
                UpdateParticipantTask.Action.Remove -> if (getParticipantEditMode() === UpdateParticipantDialog.Mode.OnlyParticipantEditing) {
                    view.finish()
                } else {
                    reloadParticipants()
                }
                UpdateParticipantTask.Action.Update -> reloadParticipants()
                else -> {
                }
            }
        }
    }

    /**
     * Called when the participant at [index] is selected.
     */
    fun onParticipantSelected(index: Int) {
        // The options dialog is chosen only when the tapped row has the first participant's email
        // and that email is the endpoint's own account email; any other row opens the update
        // dialog.
        if (shareFolderIntentHelper.getFirstParticipant().email == view.getParticipant(index).email && shareFolderHelper.isEndpointEmail(shareFolderIntentHelper.endpointId, shareFolderIntentHelper.getFirstParticipant().email)) {
            view.showSelectDialog(shareFolderIntentHelper.name, true,
                    shareFolderIntentHelper.endpointId,
                    shareFolderIntentHelper.accessPointId,
                    shareFolderIntentHelper.getCurrentResharingPermission().allowAllEnabled,
                    shareFolderIntentHelper.isNotifyAboutResharing(),
                    defaultTaskDialogHelperFactory.createPresenter(view.getActivity(), downloadDialog, fullscreenProgressDialog)) { allowAllEnabled: Boolean, notifyAboutResharing: Boolean ->
                try {
                    val endpoint = endpointManager.getEndpoint(shareFolderIntentHelper.endpointId)
                    // Updates the helper before building the task, so the task and later reads see
                    // the new resharing options.
                    shareFolderIntentHelper.updateResharingOptions(allowAllEnabled, notifyAboutResharing)
                    // Sends the whole current participant list with the new allow-all flag, and
                    // the result is reported to onParticipantAction.
                    updateParticipantTaskFactory.createForList(ctx,
                            defaultTaskDialogHelperFactory.createPresenter(view.getActivity(), downloadDialog, fullscreenProgressDialog),
                            endpoint, shareFolderIntentHelper.participants,
                            shareFolderIntentHelper.accessPointId,
                            null, allowAllEnabled, shareFolderIntentHelper.isCanShare(), this@SharedFolderManageParticipantsViewModel::onParticipantAction).execute()
                } catch (ex: EndpointNotValidException) {
                    Logger.errorException(TAG, "Endpoint invalid", ex)
                }
            }
        } else {
            view.showUpdateDialog(
                    view.getParticipant(index),
                    shareFolderIntentHelper.getFirstParticipant(),
                    getOwnPermission(),
                    getParticipantEditMode(),
                    shareFolderIntentHelper.endpointId,
                    shareFolderIntentHelper.accessPointId,
                    shareFolderIntentHelper.getCurrentResharingPermission(),
                    shareFolderIntentHelper.isCanShare(),
                    defaultTaskDialogHelperFactory.createPresenter(view.getActivity(), downloadDialog, fullscreenProgressDialog)
            )
        }
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the add-participants request is handled here; any other request code goes to the
        // base class.
        if (requestCode == REQUEST_ADD_PARTICIPANTS) {
            if (resultCode == Activity.RESULT_OK &&
                    data != null) {
                // Replaces the helper with one built from the returned data, so later calls use
                // the updated participants and access point. A cancelled result or missing data
                // leaves everything unchanged.
                shareFolderIntentHelper = shareFolderIntentHelperFactory.create(data)
                reloadParticipants()
            }
        } else {
            super.handleActivityResult(requestCode, resultCode, data)
        }
    }

    // The index is not checked here; an out-of-range value fails later, in getSelectedPermission.
    fun setPermissionFilter(selectedIndex: Int) {
        permissionFilterIndex = selectedIndex
        view.refreshList()
    }

    companion object {
        private const val TAG = "SharedFolderManageParticipantsViewModel"
        /**
         * Matched in handleActivityResult to recognise the add-participants result.
         */
        private const val REQUEST_ADD_PARTICIPANTS = 345
    }
}
