package com.fenbeza.android.activities.helpers

import android.app.Activity
import com.fenbeza.android.activities.PasscodeActivity
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.auth.AuthSession
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.preferences.PasscodePreferences
import com.fenbeza.android.webapi.models.syncp.Policy

/**
 * For a given activity, chooses between forcing passcode creation, resuming the passcode lock, or
 * doing nothing.
 */
class PasscodeEnforcer(private val endpointManager: EndpointManager,
                       private val passcodeLocker: PasscodeLock,
                       private val passcodePreferences: PasscodePreferences,
                       private val logoutManager: LogoutManager,
                       private val policyManager: PolicyManager,
                       private val machineInfo: AuthSession) {

    /**
     * A remembered machine skips both the forced passcode setup and the lock.
     */
    fun enforcePasscode(currentActivity: Activity) {
        if (currentActivity is PasscodeActivity) {// Special check to not launch passcode activity if it is already displayed
            return
        }
        val endpoints = endpointManager.endpoints
        // Set when any endpoint carries account info, or when there are pending endpoints
        // and no logout is in progress.
        var sessionEnded = endpoints.isNotEmpty() && endpoints.any { endpointData -> endpointData.info?.name != null }
        // Pending endpoints only count while no logout has been requested.
        if (!sessionEnded && !logoutManager.isLogoutRequested && endpointManager.pendingEndpoints.isNotEmpty()) {
            sessionEnded = true
        }
        // Forced setup needs the enforcement policy to be enabled and no passcode to be stored. It
        // takes priority over the lock check below.
        if (sessionEnded && Policy.PasscodeEnforcementPolicy.Enabled == policyManager.passcodeEnforcementPolicy && !passcodePreferences.hasPasscode() && !machineInfo.isRemembered()) {
            // 9002: request code for the forced passcode creation screen
            currentActivity.startActivityForResult(PasscodeActivity.createIntent(currentActivity, PasscodeActivity.PasscodeActivityLaunchMode.SetPasscodeForced), 9002)
        } else if (passcodeLocker.isSessionActive && !machineInfo.isRemembered()) {
            passcodeLocker.onResume(currentActivity)
        }
    }
}
