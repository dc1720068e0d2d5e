/*
 * Shows the participants of a shared folder, with a spinner that filters by permission and a
 * search query held by the view model. The view model drives the screen through the
 * ParticipantsView callbacks. setParticipants builds the list adapter, refreshList re-filters it,
 * and the show methods open the options and per-participant dialogs. Completed participant updates
 * go back to the view model through onComplete, and onDeleted closes the screen. The adapter
 * exists only after setParticipants, so every refresh path either follows it or checks that it is
 * initialized.
 */
package com.fenbeza.android.activities.sharing.sharefolder

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.Observable
import com.fenbeza.android.R
import com.fenbeza.android.activities.base.BaseActivity
import com.fenbeza.android.activities.sharing.sharefolder.SharedFolderManageParticipantsViewModel.PermissionFilter
import com.fenbeza.android.activities.tasks.DeleteItemTask
import com.fenbeza.android.activities.tasks.UpdateParticipantTask
import com.fenbeza.android.databinding.ManageParticipantsBinding
import com.fenbeza.android.dialogs.ShareFolderOptionsDialog
import com.fenbeza.android.dialogs.presenter.FactoryDialogPresenter
import com.fenbeza.android.factories.DaggerInitializer
import com.fenbeza.android.webapi.models.syncp.ResharingPermission
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPermission

class SharedFolderManageParticipantsActivity :
    BaseActivity<ManageParticipantsBinding, SharedFolderManageParticipantsViewModel>(),
    SharedFolderManageParticipantsViewModel.ParticipantsView,
    UpdateParticipantTask.CompletionListener,
    DeleteItemTask.DeleteCallback {
    private lateinit var participantsAdapter: ParticipantAdapter

    override fun refreshList() {
        // Builds a filter for the selected permission and applies it to the current query text.
        // This runs on every search change and on every new adapter.
        participantsAdapter.createFilter(viewModel.getSelectedPermission()).filter(
            viewModel.searchQuery.get()
        )
    }

    override fun showNetworkError() {
        AlertDialog.Builder(this)
            .setMessage(R.string.unable_to_connect_to_fenbeza)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /**
     * Assumes the adapter returns an item at this position; a null makes the !! throw.
     */
    override fun getParticipant(position: Int): ParticipantModel =
        participantsAdapter.getItem(position)!!


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection and binding setup both run before the base class's onCreate.
        DaggerInitializer.buildComponent().inject(this)

        setUpBinding(R.layout.fragment_share_folder_manage_participants, savedInstanceState)
        super.onCreate(savedInstanceState)

        // Hands the launching intent to the view model before the action bar and list are set up.
        viewModel.hasSyncpointAction(intent)
        helper.setupActionBar(false, false)
        helper.setTitle(getString(R.string.title_manage))

        val listView = binding.participantsList
        // The participants layout is shown in place of the list while the list has no items.
        listView.setEmptyView(binding.participantsLayout)

        viewModel.searchQuery.addOnPropertyChangedCallback(object: Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Search changes can arrive before setParticipants has created the adapter, so
                // filtering is skipped until then.
                if (::participantsAdapter.isInitialized) refreshList()
            }

        })

        binding.roleSpinner.adapter = PermissionFilterAdapter(this)
    }

    override fun updatePagination() {
        (binding.roleSpinner.adapter as ArrayAdapter<*>).notifyDataSetChanged()
    }

    override fun onDeleted() {
        finish()
    }

    override fun showSelectDialog(
        title: String?,
        defaultResharePermission: Boolean,
        notifyAboutResharing: Int,
        canShare: Long?,
        isReshareAllowedForCurrentUser: Boolean?,
        isCanShare: Boolean?,
        defaultTaskDialogHelper: FactoryDialogPresenter?,
        callback: (canShare: Boolean, notifyAboutResharing: Boolean) -> Unit
    ) {
        // The Kotlin callback is wrapped in ConfirmCallbackAdapter for the dialog. The other
        // arguments are passed through in the order received.
        ShareFolderOptionsDialog.newInstance(
            this, ConfirmCallbackAdapter(callback),
            defaultTaskDialogHelper,
            title,
            defaultResharePermission,
            notifyAboutResharing,
            canShare,
            isReshareAllowedForCurrentUser,
            isCanShare,
        )
    }

    override fun showUpdateDialog(
        participant: ParticipantModel?,
        owner: ParticipantModel?,
        permission: FenbezaAccessPointPermission?,
        participantEditMode: UpdateParticipantDialog.Mode?,
        position: Int,
        canShare: Long,
        resharingPermission: ResharingPermission?,
        isCanShare: Boolean,
        defaultTaskDialogHelper: FactoryDialogPresenter?
    ) {
        // The activity is passed as both listener arguments. It implements
        // UpdateParticipantTask.CompletionListener and DeleteItemTask.DeleteCallback, which lead
        // to onComplete and onDeleted.
        UpdateParticipantDialog.newInstance(
            defaultTaskDialogHelper,
            participant,
            owner,
            permission,
            participantEditMode,
            position,
            canShare,
            resharingPermission,
            isCanShare,
        ).showWithListeners(
            supportFragmentManager,
            "dialog_participant",
            this,
            this
        )
    }

    override fun onComplete(action: UpdateParticipantTask.Action) {
        viewModel.onParticipantAction(action)
    }

    override fun setParticipants(
        participants: List<ParticipantModel>,
        resharingPermission: ResharingPermission,
        isReshareAllowedForCurrentUser: Int,
        isCanShare: Boolean,
        shareFolderHelper: ShareFolderHelper
    ) {
        // Each call replaces the previous adapter with one built from the new participants and
        // sharing settings.
        participantsAdapter = ParticipantAdapter(
            this,
            shareFolderHelper,
            participants,
            resharingPermission,
            isReshareAllowedForCurrentUser,
            isCanShare
        )

        // The new adapter is filtered by the current permission and query before it is attached to
        // the list.
        refreshList()

        binding.participantsList.adapter = participantsAdapter
    }

    override fun showMessageResource(messageResourceId: Int, showProgressBar: Boolean) {
        binding.emptyText.setText(messageResourceId)
        // GONE rather than INVISIBLE, so a hidden progress bar takes no layout space.
        binding.progressBar.visibility = if (showProgressBar) View.VISIBLE else View.GONE
    }

    /**
     * Lists every PermissionFilter value with the stock spinner layouts. Each row's text is
     * replaced with a count label rather than the value's own text.
     */
    private inner class PermissionFilterAdapter(context: Context) : ArrayAdapter<SharedFolderManageParticipantsViewModel.PermissionFilter>(
        context,
        android.R.layout.simple_spinner_item,
        0,
        PermissionFilter.values()) {

        private fun setFilterText(view: TextView, item: SharedFolderManageParticipantsViewModel.PermissionFilter) {
            // The label is formatted with a number read from the view model at draw time, so it
            // follows the view model's current state.
            when (item) {
                PermissionFilter.All -> view.text = getString(R.string.all_count_format, viewModel.getParticipants().size)
                PermissionFilter.Reader -> view.text = getString(R.string.readers_count_format, viewModel.getPageStart())
                PermissionFilter.Editor -> view.text = getString(R.string.editors_count_format, viewModel.getPageSize())
            }
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            // The simple spinner layouts inflate a TextView, which the cast relies on. Both the
            // collapsed view and the drop-down rows use setFilterText, so they show the same
            // label.
            val view = super.getDropDownView(position, convertView, parent) as TextView
            setFilterText(view, getItem(position)!!)
            return view
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent) as TextView
            setFilterText(view, getItem(position)!!)
            return view
        }

        init {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }
    }
}
