/*
 * Runs a passcode screen whose four edit fields act as entry indicators, which are filled, cleared
 * and refocused through the PasscodeView methods. Touches only move focus and most keys are
 * swallowed. Placing '*' in a field through showTitle triggers viewModel.submitPasscode through
 * the shared text watcher. A wrong entry shows an error look for two seconds, and passcodeState
 * makes sure the delayed reset, hideProgress and finishView reset it only once. The launch mode
 * travels as an int extra written by createIntent and read in onCreate, while setEnabled returns
 * OK or cancelled and closes the screen.
 */
package com.fenbeza.android.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.widget.EditText
import android.widget.TextView
import androidx.biometric.BiometricPrompt
import com.fenbeza.android.R
import com.fenbeza.android.activities.base.BaseActivity
import com.fenbeza.android.databinding.ProfileFormBinding
import com.fenbeza.android.dialogs.ActiveDialogHolder
import com.fenbeza.android.dialogs.presenter.LoadingPresenterImpl
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.factories.DaggerInitializer
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PasscodeActivity : BaseActivity<ProfileFormBinding, PasscodeViewModel>(), PasscodeView {

    /**
     * Only ErrorState lets resetFromError run; enterErrorState sets it and resetFromError puts it
     * back to NormalState.
     */
    private var passcodeState = PasscodeActivityState.NormalState
    /**
     * Indices 0 to 3 follow the order set in onCreate: firstNameEdit, lastNameEdit, passwordEdit,
     * serverEdit; any other index given to showTitle or showIcon throws IndexOutOfBoundsException.
     */
    private lateinit var passwordFields: List<EditText>

    /**
     * Registered with ActiveDialogHolder only while resumed and hidden in finish.
     */
    private val passcodeLock = LoadingPresenterImpl(this)

    /**
     * Biometric callbacks run on this single background thread, not the main thread; onDestroy
     * shuts it down.
     */
    private val biometricExecutor = Executors.newSingleThreadExecutor()

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Fires only when the field starts with '*', as showTitle sets it; clearing a field
            // leaves empty text and never submits.
            if (s.isNotEmpty() && s[0] == '*') {
                viewModel.submitPasscode()
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            //do nothing
        }

        override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            //do nothing
        }
    }

    override fun isEndpointSwitchAllowed(newEndpoint: Endpoint) = false

    private fun setPasswordFieldsFocusable(focusable: Boolean) {
        for (next in passwordFields) {
            next.isFocusableInTouchMode = focusable
            next.isFocusable = focusable
        }
    }

    private fun setPasswordFieldsBackground(drawableLink: Int) {
        for (next in passwordFields) {
            next.setBackgroundResource(drawableLink)
        }
    }

    private fun enterErrorState() {
        passcodeState = PasscodeActivityState.ErrorState
        currentFocus?.clearFocus()
        setPasswordFieldsBackground(R.drawable.passcode_selector_wrong)
        // Shows the error look for two seconds, then restores the normal state
        GlobalScope.launch(Dispatchers.Main) {
            delay(2000)
            // If hideProgress or finishView already reset the state within the two seconds, this
            // call finds NormalState and does nothing.
            resetFromError()
        }
    }

    private fun resetFromError() {
        // Calls outside the error state return at once, so a second reset changes nothing.
        if (passcodeState != PasscodeActivityState.ErrorState) return
        
        setPasswordFieldsBackground(R.drawable.passcode_selector)
        setPasswordFieldsFocusable(true)
        // Clears every field and puts focus back on the first, so entry starts over.
        showSettings()
        passcodeState = PasscodeActivityState.NormalState
    }

    /**
     * Example: after three marks, all four fields end empty, unselected and without the watcher,
     * with focus on firstNameEdit.
     */
    override fun showSettings() {
        for (next in passwordFields) {
            next.clearFocus()
            next.isSelected = false
            next.removeTextChangedListener(textWatcher)
            next.text.clear()
        }
        binding.firstNameEdit.requestFocus()
    }

    override fun showTitle(index: Int) {
        val title = passwordFields[index]
        title.requestFocus()
        // The watcher is attached before setText so that setting '*' calls
        // viewModel.submitPasscode right away; e.g. showTitle(2) marks passwordEdit and submits.
        title.addTextChangedListener(textWatcher)
        title.isSelected = true
        title.setText("*")
    }

    override fun showIcon(index: Int) {
        val icon = passwordFields[index]
        // Removing the watcher before clear() means later text in this field no longer submits.
        icon.removeTextChangedListener(textWatcher)
        icon.text.clear()
        icon.isSelected = false
        icon.requestFocus()
    }

    override fun showProgress() {
        // Shows the two-second error look, not a spinner.
        enterErrorState()
    }

    override fun setEnabled(flag: Boolean) {
        // True returns RESULT_OK and false RESULT_CANCELED; the screen then closes through finish,
        // which also hides passcodeLock.
        setResult(if (flag) RESULT_OK else RESULT_CANCELED)
        finish()
    }

    override fun reload() {
        // Makes the fields unfocusable; resetFromError makes them focusable again.
        setPasswordFieldsFocusable(false)
    }

    override fun showBiometricPrompt() {
        // PromptInfo needs negative button text when device credentials are not allowed; here it
        // labels the fall back to the passcode.
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.fingerprint_unlock))
            .setConfirmationRequired(false)
            .setNegativeButtonText(getString(R.string.fingerprint_use_password))
            .build()

        val biometricPrompt = BiometricPrompt(this, biometricExecutor, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                // Runs on biometricExecutor's thread, so onBiometricAuthenticated is called off
                // the main thread; the failure and error callbacks keep their empty defaults.
                viewModel.onBiometricAuthenticated()
            }
        })
        biometricPrompt.authenticate(promptInfo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DaggerInitializer.buildComponent().inject(this)
        setUpBinding(R.layout.ac_passcode, savedInstanceState)

        // If the extra is missing, the default -1 reaches fromId, which throws
        // IllegalArgumentException, so this screen must be started with createIntent.
        viewModel.launchMode =
            PasscodeActivityLaunchMode.fromId(intent.getIntExtra("ACTIVITY_LAUNCH_MODE_INTENT_EXTRA", -1))
        binding.run {
            passwordFields = listOf(firstNameEdit, lastNameEdit, passwordEdit, serverEdit)
        }
         
        super.onCreate(savedInstanceState)
        helper.setupActionBar(false, false)

        passwordFields.forEach {
            it.setOnTouchListener(PasscodeFocusTouchListener)
            it.setOnKeyListener(PasscodeKeyFilter)

            // A field that already holds text here starts selected, matching the look showTitle
            // gives a marked field.
            if (it.text.toString().isNotEmpty()) {
                it.isSelected = true
            }
        }

        supportActionBar?.hide()
    }

    /**
     * When handleBackKey returns true the key-up is consumed and the default Activity handling is
     * skipped.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean = if (viewModel.handleBackKey(keyCode)) true
    else super.onKeyUp(keyCode, event)

    override fun onPause() {
        super.onPause()
        ActiveDialogHolder.clearCurrent()
    }

    override fun onResume() {
        super.onResume()
        // onPause clears this again, so the lock is current only while the screen is resumed.
        ActiveDialogHolder.setCurrent(passcodeLock)
    }

    override fun finish() {
        // Hiding here, before super.finish, covers every way the screen closes, including
        // setEnabled.
        passcodeLock.hide()
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // shutdown lets queued callbacks finish but rejects new ones.
        biometricExecutor.shutdown()
    }

    override fun finishView() {
        resetFromError()
    }

    override fun hideProgress() {
        resetFromError()
    }

    /** On its own line: the instructions line is the view model's, which rewrites it as the entry moves on. */
    override fun showStatus(status: String) {
        findViewById<TextView>(R.id.passcode_status_text).text = status
    }

    override fun showStatusRes(statusResId: Int) {
        showStatus(getString(statusResId))
    }

    /** On the status line: the binding's errorText is the keypad's "1" key. */
    override fun showError(message: String) {
        showStatus(message)
    }

    override fun onDigitPressed() {
        showStatus("")
    }

    enum class PasscodeActivityState {
        NormalState,
        ErrorState
    }

    companion object {
        fun createIntent(
            context: Context,
            passcodeActivityLaunchMode: PasscodeActivityLaunchMode): Intent {
            val intent = Intent(context, PasscodeActivity::class.java)
            // REORDER_TO_FRONT brings an existing instance of this activity to the front instead
            // of starting a second one; the extra key must match the one read in onCreate.
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            intent.putExtra("ACTIVITY_LAUNCH_MODE_INTENT_EXTRA", passcodeActivityLaunchMode.launchModeId)

            return intent
        }
    }

    enum class PasscodeActivityLaunchMode(val launchModeId: Int) {
        SetPasscodeManual(0),
        SetPasscodeForced(1),
        CheckPasscode(2),
        ChangePasscode(3),
        SwitchOffPasscode(4);

        companion object {
            /**
             * Inverse of launchModeId; e.g. 2 gives CheckPasscode, while -1 or 5 throws.
             */
            fun fromId(id: Int): PasscodeActivityLaunchMode {
                return when (id) {
                    0 -> SetPasscodeManual
                    1 -> SetPasscodeForced
                    2 -> CheckPasscode
                    3 -> ChangePasscode
                    4 -> SwitchOffPasscode
                    else -> {
                        throw IllegalArgumentException("Unknown Passcode activity launch mode id = $id")
                    }
                }
            }
        }
    }
}
