package com.fenbeza.android.activities

import androidx.annotation.StringRes

/**
 * The passcode screen as its view model sees it: the digit slots and prompts of SettingsView, plus
 * the status line, errors and the biometric prompt.
 */
interface PasscodeView : SettingsView {
    fun showBiometricPrompt()

    fun showStatus(status: String)

    fun showStatusRes(@StringRes statusResId: Int)

    fun showError(message: String)

    /** A digit was entered; the status of the previous entry no longer applies. */
    fun onDigitPressed()
}
