/*
 * Shows the upload queue as a list, with a bar of up to two buttons whose labels and click actions
 * follow the view model's state. onCreate injects dependencies, sets up the binding and registers
 * one property-change callback. Through that callback, changes to the view model redraw the
 * buttons, set the title or swap the list adapter. Calendar read permission is requested from two
 * callbacks, and each marks a passcode check pending first. A granted result runs the view model's
 * pending action, while the remaining view callbacks show a rationale dialog or an OK-only message
 * dialog.
 */
package com.fenbeza.android.activities

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import androidx.databinding.Observable
import com.fenbeza.android.R
import com.fenbeza.android.ViewIds
import com.fenbeza.android.activities.adapters.UploadQueueAdapter
import com.fenbeza.android.activities.base.BaseActivity
import com.fenbeza.android.activities.base.ScreenType
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.databinding.UploadsBaseBinding
import com.fenbeza.android.dialogs.BaseDialog
import com.fenbeza.android.dialogs.ConfirmCalendarPermissionDialog
import com.fenbeza.android.factories.DaggerInitializer

/**
 * Activity representing the Upload list.
 */
class UploadActivity : BaseActivity<UploadsBaseBinding, UploadViewModel>(), FolderSelectionView , ConfirmCalendarPermissionDialog.CalendarPermissionListener{

    /**
     * Lateinit: it must be assigned before showFolderList or onPermissionConfirmed runs, or
     * reading it throws.
     */
    lateinit var passcodeLocker: PasscodeLock

    companion object {

        /**
         * Both calendar permission requests send this code, and onRequestPermissionsResult
         * compares against the same value, 1.
         */
        private const val PERMISSION_REQUEST_CODE = 1
    }

    /**
     * Assigned only when property 38 arrives with a non-null list. Reading it before that, in
     * renderButtons or the null-list branch, throws.
     */
    private lateinit var uploadsAdapter: UploadQueueAdapter

    override fun getScreenType(): ScreenType {
        return ScreenType.UPLOADS
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before binding setup and super.onCreate. The findViewById calls below
        // rely on the ac_upload layout already being set.
        DaggerInitializer.buildComponent().inject(this)
        setUpBinding(R.layout.ac_upload, savedInstanceState)
        super.onCreate(savedInstanceState)
        val listView = findViewById<ListView>(ViewIds.uploads_list)!!
        // The ListView shows this view whenever its adapter is null or has no items.
        listView.emptyView = findViewById<LinearLayout>(ViewIds.empty_list_view)
        helper.setupActionBar(false, false)
        val intent = intent
        viewModel.hasSyncpointAction(intent)
        // The callback is registered last, so property changes raised before this line never reach
        // it.
        observeViewModel()
    }

    override fun onSearchRequested(): Boolean {
        // Returning false keeps the search UI from opening on this screen.
        return false
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // The menu key release is consumed here and never passed to super; every other key goes to
        // the default handling.
        return if (keyCode == KeyEvent.KEYCODE_MENU) {
            true
        } else super.onKeyUp(keyCode, event)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only one permission is requested, so only the first result is checked. An empty result
        // array, as from an interrupted request, leaves the pending action unrun.
        if (requestCode == 1) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                viewModel.runPendingAction()
            }
        }
    }

    /**
     * The left slot is Clear and the right slot is Cancel or Retry. For example, TYPE_CLEAR_RETRY
     * gives a left "clear" button and a right "retry" button. Any other type leaves the buttons as
     * they are.
     */
    private fun renderButtons(types: UploadViewModel.ButtonsTypes) {
        when (types) {
            UploadViewModel.ButtonsTypes.TYPE_NONE_CANCEL -> {
                val btnLeft = findViewById<Button>(ViewIds.uploads_left_btn)!!
                btnLeft.setOnClickListener(null)
                // INVISIBLE, unlike GONE, keeps the left slot's space, so the Cancel button stays
                // in place on the right.
                btnLeft.visibility = View.INVISIBLE
                showCancelButton()
                val buttonsContainer =
                    findViewById<RelativeLayout>(ViewIds.uploads_buttons_container)!!
                buttonsContainer.visibility = View.VISIBLE
            }
            UploadViewModel.ButtonsTypes.TYPE_CLEAR_CANCEL -> {
                showClearButton()
                showCancelButton()
                val buttonsContainer =
                    findViewById<RelativeLayout>(ViewIds.uploads_buttons_container)!!
                buttonsContainer.visibility = View.VISIBLE
            }
            UploadViewModel.ButtonsTypes.TYPE_CLEAR_RETRY -> {
                showClearButton()
                showRetryButton()
                val buttonsContainer =
                    findViewById<RelativeLayout>(ViewIds.uploads_buttons_container)!!
                buttonsContainer.visibility = View.VISIBLE
            }
            // With items in the list only Clear is offered. With an empty list, both buttons and
            // their container are removed from the layout.
            UploadViewModel.ButtonsTypes.TYPE_NONE_NONE -> if (!uploadsAdapter.isEmpty) {
                showClearButton()
                val btnRight = findViewById<Button>(ViewIds.uploads_right_btn)!!
                btnRight.setOnClickListener(null)
                btnRight.visibility = View.INVISIBLE
                val buttonsContainer =
                    findViewById<RelativeLayout>(ViewIds.uploads_buttons_container)!!
                buttonsContainer.visibility = View.VISIBLE
            } else {
                val btnLeft = findViewById<Button>(ViewIds.uploads_left_btn)!!
                btnLeft.setOnClickListener(null)
                btnLeft.visibility = View.GONE
                val btnRight = findViewById<Button>(ViewIds.uploads_right_btn)!!
                btnRight.setOnClickListener(null)
                btnRight.visibility = View.GONE
                val buttonsContainer = findViewById<RelativeLayout>(ViewIds.uploads_buttons_container)!!
                buttonsContainer.visibility = View.GONE
            }
            else -> {

            }
        }
    }

    /**
     * Cancel and Retry share the right button, so whichever show call runs last sets its label and
     * listener.
     */
    private fun showClearButton() {
        val button = findViewById<Button>(ViewIds.uploads_left_btn)!!
        button.setOnClickListener { viewModel.clearUploads() }
        button.setText(R.string.upload_clear_btn)
        button.visibility = View.VISIBLE
    }

    private fun showCancelButton() {
        val button = findViewById<Button>(ViewIds.uploads_right_btn)!!
        button.setOnClickListener { viewModel.cancelUploads() }
        button.setText(R.string.upload_cancel_btn)
        button.visibility = View.VISIBLE
    }

    private fun showRetryButton() {
        val button = findViewById<Button>(ViewIds.uploads_right_btn)!!
        button.setOnClickListener { viewModel.retryUploads() }
        button.setText(R.string.upload_retry_btn)
        button.visibility = View.VISIBLE
    }

    @SuppressLint("NewApi")
    override fun isSelectionEnabled(): Boolean {
        // True only when the system would show a rationale for READ_CALENDAR, which is typically
        // after an earlier denial that was not marked as permanent.
        return this.shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR)
    }

    @SuppressLint("NewApi")
    override fun showFolderList() {
        // onPermissionConfirmed repeats these same two steps, so the result for both requests
        // reaches onRequestPermissionsResult under one code.
        passcodeLocker.markCheckPending()
        this.requestPermissions(arrayOf(Manifest.permission.READ_CALENDAR), PERMISSION_REQUEST_CODE)
    }

    override fun showEmptyState() {
        val dialog = ConfirmCalendarPermissionDialog()
        // The tag names this dialog instance in the support fragment manager.
        dialog.show(supportFragmentManager, "UploadPermissionRationaleDialog")
    }

    override fun refreshList() {
        // Redraws the list from the current adapter's data without replacing the adapter.
        uploadsAdapter.notifyDataSetChanged()
    }

    override fun dismissDialog() {
        val builder =
            BaseDialog.newBuilderForContext(this)
        builder.setTitle(resources.getString(R.string.upload_activity_folder_deleted_dialog_title))
        builder.setMessage(resources.getString(R.string.upload_activity_folder_deleted_dialog_message))
        // The OK button only closes the dialog; no other action follows.
        builder.setPositiveButton(R.string.ok, DismissClickListener)
        builder.show()
    }

    @SuppressLint("NewApi")
    override fun onPermissionConfirmed() {
        passcodeLocker.markCheckPending()
        this.requestPermissions(arrayOf(Manifest.permission.READ_CALENDAR), PERMISSION_REQUEST_CODE)
    }

    private fun observeViewModel() {
        viewModel.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                // Data binding property ids: 1 = action bar title, 2 = buttons type, 38 = upload list
                when (propertyId) {
                    2 -> {
                        renderButtons(viewModel.buttonsTypes)
                    }
                    1 -> {
                        helper.setTitle(viewModel.actionBarTitle)
                    }
                    38 -> {
                        // For a non-null list, a fresh adapter is built, wired to the list view
                        // and the view model's action listener, and then made current. The
                        // previous adapter is dropped without clearReferences.
                        val originalList = viewModel.userUploadList
                        if (originalList != null) {
                            val queueAdapter = originalList.getAdapter(this@UploadActivity)
                            queueAdapter.setActionListener(
                                findViewById(ViewIds.uploads_list),
                                viewModel.uploadActionListener
                            )
                            uploadsAdapter = queueAdapter
                            val listView = findViewById<ListView>(ViewIds.uploads_list)!!
                            listView.adapter = uploadsAdapter
                        } else {
                            // Clearing the adapter's references and detaching it lets the ListView
                            // fall back to its empty view.
                            uploadsAdapter.clearReferences()
                            val listView = findViewById<ListView>(ViewIds.uploads_list)!!
                            listView.adapter = null
                        }
                    }
                }
            }
        })
    }

    /**
     * Holds no state, so one shared instance serves every dialog built by dismissDialog.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

}
