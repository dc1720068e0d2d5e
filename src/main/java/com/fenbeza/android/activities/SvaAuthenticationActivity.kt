/*
 * Runs the dialog chain that gets a storage token for one endpoint and access point, then ends the
 * activity. The SvaAuthenticationView overrides open the dialogs and return the result, while the
 * view model reads the launch intent and also takes any later intents. The password dialog can
 * branch to a company password reset, then to a confirmation code, then to password creation.
 * Every token that is obtained goes to viewModel.saveStorageEndpointToken. Each dialog is pushed
 * on the fragment back stack, and the activity finishes once that stack is empty.
 */
package com.fenbeza.android.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.fenbeza.android.R
import com.fenbeza.android.activities.base.BaseActivity
import com.fenbeza.android.auth.sva.NetworkStorageTokenTTL
import com.fenbeza.android.databinding.BaseBinding
import com.fenbeza.android.dialogs.AuthorizationPasswordDialog
import com.fenbeza.android.dialogs.AuthorizationRequiredDialog
import com.fenbeza.android.dialogs.CreatePasswordDialog
import com.fenbeza.android.dialogs.ResetCompanyPasswordDialog
import com.fenbeza.android.factories.DaggerInitializer
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.utils.MainThreadRunner
import com.fenbeza.android.webapi.models.syncp.StorageEndpoint

class SvaAuthenticationActivity :
    BaseActivity<BaseBinding, SvaAuthenticationViewModel>(),
    SvaAuthenticationView {

    companion object {

        /**
         * Because of FLAG_ACTIVITY_SINGLE_TOP with REORDER_TO_FRONT, a repeat launch brings the
         * running instance forward instead of stacking a new one, so the extras arrive through
         * onNewIntent. When vfsItem is left at its default, the KEY_VFS_ITEM extra is still put,
         * holding null.
         */
        fun createIntent(
            context: Context,
            endpointId: Int,
            accessPointId: Long,
            vfsItem: VfsItem? = null,
            isFirstAuth: Boolean
        ): Intent = Intent(
            context,
            SvaAuthenticationActivity::class.java
        ).apply {
            action = "ACTION_START_SVA_INITIALIZATION"
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT

            putExtra("KEY_ENDPOINT_ID", endpointId)
            putExtra("KEY_ACCESS_POINT_ID", accessPointId)
            putExtra("KEY_VFS_ITEM", vfsItem)
            putExtra("KEY_IS_FIRST_AUTH", isFirstAuth)
        }
    }

    override fun showStorageVaultPasswordDialog(
        endpointId: Int,
        accessPointId: Long,
        userName: String,
        storageVaultCompanyName: String,
        storageVaultUrl: String,
        isFirstAuth: Boolean
    ) {
        // The tag lookup means a repeated call, for example after onNewIntent, adds no second
        // password dialog while one is still attached.
        val tag = AuthorizationPasswordDialog.TAG
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            val dialog =
                AuthorizationPasswordDialog.newInstance(
                    endpointId,
                    accessPointId,
                    storageVaultCompanyName,
                    storageVaultUrl,
                    isFirstAuth
                )
            // The callbacks get the dialog itself so that a reset request can dismiss it before
            // the reset dialog opens.
            dialog.setListener(
                AuthorizationCallbacks(
                    userName,
                    endpointId,
                    accessPointId,
                    storageVaultCompanyName,
                    storageVaultUrl,
                    dialog
                )
            )
            showFragment(dialog, tag)
        }
    }

    override fun showConfirmationCodeDialog(
        endpointId: Int,
        accessPointId: Long,
        userName: String,
        storageVaultCompanyName: String,
        storageVaultUrl: String,
        resetPassword: Boolean
    ) {
        val tag = AuthorizationRequiredDialog.TAG
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            val dialog =
                AuthorizationRequiredDialog.newInstance(
                    endpointId,
                    accessPointId,
                    userName,
                    storageVaultUrl,
                    resetPassword
                )
            // This runs once the confirmation code is accepted. Without a storage password policy
            // the activity finishes here, and no password-creation step follows.
            dialog.setListener(object : AuthorizationRequiredDialog.AuthorizationListener {
                override fun onAuthorized(
                    storageToken: NetworkStorageTokenTTL,
                    confirmationCode: String
                ) {

                    if (!viewModel.hasStoragePasswordPolicy()) {
                        finish()
                        return
                    }

                    val createPasswordDialog = CreatePasswordDialog.newInstance(
                        endpointId,
                        storageVaultCompanyName,
                        storageVaultUrl,
                        accessPointId,
                        confirmationCode
                    )

                    createPasswordDialog.setListener(object :
                        CreatePasswordDialog.PasswordCreatedListener {
                        // Authorizes with the token received from the password creation step
                        override fun onPasswordCreated(createdToken: NetworkStorageTokenTTL) {
                            viewModel.saveStorageEndpointToken(createdToken)
                        }
                    })

                    // The create dialog is shown under AuthorizationRequiredDialog.TAG, so while
                    // it is open the tag check above blocks another confirmation-code dialog.
                    dialog.dismiss()

                    showFragment(
                        createPasswordDialog,
                        tag
                    )
                }
            })
            showFragment(dialog, tag)
        }
    }

    /**
     * Each instance keeps the values of one password dialog, so a reset can reopen the
     * confirmation-code dialog for the same endpoint.
     */
    inner class AuthorizationCallbacks(
        private val userName: String,
        private val endpointId: Int,
        private val accessPointId: Long,
        private val storageVaultCompanyName: String,
        private val storageVaultUrl: String,
        private val dialog: AuthorizationPasswordDialog
    ) : AuthorizationPasswordDialog.AuthorizationPasswordListener {
        /**
         * The email is not used, and the reset dialog gets the company name passed in by the
         * dialog rather than storageVaultCompanyName.
         */
        override fun onPasswordReset(email: String, companyName: String) {
            val resetCompanyPasswordDialog =
                ResetCompanyPasswordDialog.newInstance(
                    userName,
                    companyName
                )
            resetCompanyPasswordDialog.setListener(ConfirmationCodeCallback(resetCompanyPasswordDialog))
            dialog.dismiss()
            // This does the same as showFragment, but uses the reset dialog's own tag.
            supportFragmentManager.beginTransaction().apply {
                addToBackStack(null)
                resetCompanyPasswordDialog.show(this, ResetCompanyPasswordDialog.TAG)
            }
        }

        override fun onDismiss() {
            // This sets a cancelled result with KEY_SHOW_ERROR false but does not finish.
            // Finishing is left to the back-stack listener in onCreate.
            setResult(Activity.RESULT_CANCELED, Intent().apply {
                putExtra("KEY_SHOW_ERROR", false)
            })
        }

        override fun onAuthorized(storageToken: NetworkStorageTokenTTL) {
            viewModel.saveStorageEndpointToken(storageToken)
        }

        inner class ConfirmationCodeCallback(private val resetDialog: ResetCompanyPasswordDialog) :
            ResetCompanyPasswordDialog.ResetPasswordListener {
            override fun onPasswordReset(email: String) {
                resetDialog.dismiss()
                // The HasConfirmationCode status is saved before the code dialog opens. That
                // dialog gets resetPassword false.
                viewModel.saveStoragePasswordStatus(
                    endpointId,
                    accessPointId,
                    StorageEndpoint.UserStoragePasswordStatus.HasConfirmationCode
                )
                showConfirmationCodeDialog(
                    endpointId,
                    accessPointId,
                    userName,
                    storageVaultCompanyName,
                    storageVaultUrl,
                    false
                )
            }

        }
    }

    override fun returnResult(intent: Intent) {
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun finish() {
        super.finish()
        // Passing 0, 0 turns off the exit animation.
        overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        when (requestCode) {
            // For request code 666 the returned intent goes to the view model, the same way
            // onNewIntent hands it on. resultCode is ignored.
            666 -> viewModel.onNewIntentEntry(
                intent
            )
            else -> super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        DaggerInitializer.buildComponent().inject(this)
        // The window feature has to be requested before the layout is set, which is why this comes
        // before setupBinding.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)

        setupBinding(R.layout.ac_sva_authentication_activity, savedInstanceState)

        super.onCreate(savedInstanceState)

        supportFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                // The count is checked 100 ms later rather than at once. This way a stack that is
                // empty only between one dialog's dismissal and the next one's show does not
                // finish the activity.
                MainThreadRunner.postDelayed(
                    Runnable {
                        if (supportFragmentManager.backStackEntryCount == 0) finish()
                    }, 100L
                )
            }
        })

        // The intent has to be loaded before handleIntent acts on it.
        viewModel.initFromIntent(intent)
        viewModel.handleIntent()
    }

    override fun onNewIntent(newIntent: Intent?) {
        super.onNewIntent(newIntent)
        viewModel.onNewIntentEntry(newIntent)
    }

    /**
     * Putting each dialog on the back stack means Back or dismiss pops an entry, and that fires
     * the listener set up in onCreate.
     */
    private fun showFragment(dialog: DialogFragment, tag: String) {
        supportFragmentManager.beginTransaction().apply {
            addToBackStack(null)
            dialog.show(this, tag)
        }
    }
}
