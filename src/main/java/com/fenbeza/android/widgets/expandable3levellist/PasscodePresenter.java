/*
 * Backs the passcode switch in settings by tracking whether a passcode is stored and whether
 * switching it off is allowed. setPasscodeEnabled picks a flow from the stored passcode, the login
 * state and the enforcement policy. Flows that need user input start PasscodeActivity for a
 * result, using request code 20001 for setting a passcode and 20002 for switching it off.
 * onActivityResult maps that result back onto passcodeEnabled and notifies the binding. The
 * skipNextChange flag links the two: a state change made from a result makes the following
 * setPasscodeEnabled call return without acting.
 */
package com.fenbeza.android.widgets.expandable3levellist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.PasscodeActivity;
import com.fenbeza.android.activities.binding.BaseViewModel;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.endpoints.EndpointInfo;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.preferences.PasscodePreferences;
import com.fenbeza.android.webapi.models.syncp.Policy;

import java.util.List;

/**
 * Implements ActivityResultListener so that it can pass itself to startActivityForResult2 and
 * receive the outcome of the passcode screens it launches.
 */
public class PasscodePresenter extends BaseViewModel<SettingsView> implements SettingsView.ActivityResultListener {
    private final Context context;
    private final PasscodeLock passcodeHelper;
    private final PasscodePreferences passcodeStore;
    private final PolicyManager policy;
    private final EndpointManager endpointManager;
    /**
     * Set only by onActivityResult after it changes passcodeEnabled, and cleared by the next
     * setPasscodeEnabled call, which then does nothing else.
     */
    private boolean skipNextChange;
    private boolean passcodeEnabled;
    private boolean passcodeEnforced;

    public PasscodePresenter(Context context, PasscodeLock passcodeHelper, PasscodePreferences passcodeStore, PolicyManager policy, EndpointManager endpointManager) {
        this.context = context;
        this.passcodeHelper = passcodeHelper;
        this.passcodeStore = passcodeStore;
        this.policy = policy;
        this.endpointManager = endpointManager;
        // The initial switch state is read once from the store; after that it changes only through
        // onActivityResult and setPasscodeEnabled.
        this.passcodeEnabled = passcodeStore.hasPasscode();
        // True when no endpoint is logged in or the policy is anything other than Enabled. For
        // example, a logged-in endpoint with policy Enabled gives false. It is computed once here
        // and never recomputed.
        this.passcodeEnforced = !this.endpointManager.hasLoggedInEndpoint() ||
                Policy.PasscodeEnforcementPolicy.Enabled != this.policy.getPasscodeEnforcementPolicy();
    }

    public void openChangePasscode() {
        // Without a stored passcode there is nothing to change, so the call does nothing.
        if (passcodeStore.hasPasscode()) {
            getView().startActivity(PasscodeActivity.Companion.createIntent(context, PasscodeActivity.PasscodeActivityLaunchMode.ChangePasscode));
        }
    }

    public boolean getPasscodeEnforced() {
        return passcodeEnforced;
    }

    public boolean getPasscodeEnabled() {
        return passcodeEnabled;
    }

    public void togglePasscode() {
        setPasscodeEnabled(!this.getPasscodeEnabled());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Starting from the current value means an unknown request code leaves the state unchanged
        // and sends no notification.
        boolean enabledState = this.passcodeEnabled;
        if (requestCode == 20001) {
            // A successful set calls skipNextCheck on the lock and marks the switch on; a
            // cancelled or failed set leaves it off.
            if (resultCode == Activity.RESULT_OK) {
                this.passcodeHelper.skipNextCheck();
                enabledState = true;
            } else {
                enabledState = false;
            }
        } else if (requestCode == 20002) {
            // The stored passcode is cleared only when the switch-off screen returns RESULT_OK;
            // otherwise the switch goes back to on.
            if (resultCode == Activity.RESULT_OK) {
                passcodeStore.clearPasscode();
                enabledState = false;
            } else {
                enabledState = true;
            }
        }

        // Only a real change updates the field, arms skipNextChange and notifies. For example, if
        // enabled is true and switch-off is cancelled, enabledState stays true and nothing
        // happens.
        if (enabledState != this.passcodeEnabled) {
            this.passcodeEnabled = enabledState;
            this.skipNextChange = true;
            notifyPropertyChanged(26);
        }
    }

    public void setPasscodeEnabled(boolean enabled) {
        if (skipNextChange) {
            skipNextChange = false;
            return;
        }

        // Branch order matters: a missing passcode always leads to the set flow, whatever the
        // policy. The field is then written with the requested value at the end, without waiting
        // for the result.
        if (!passcodeStore.hasPasscode()) {
            Intent createPasscodeIntent = PasscodeActivity.Companion.createIntent(context, PasscodeActivity.PasscodeActivityLaunchMode.SetPasscodeManual);
            getView().startActivityForResult2(createPasscodeIntent, 20001, this);
        } else if (endpointManager.hasLoggedInEndpoint() &&
                Policy.PasscodeEnforcementPolicy.Enabled == policy.getPasscodeEnforcementPolicy()) {
            // show message that passcode can't be removed
            Toast.makeText(context, R.string.passcode_settings_turn_off_prohibited, Toast.LENGTH_SHORT).show();

            // Overwriting the parameter makes the final assignment keep the switch on after the
            // refusal toast.
            enabled = true;
        } else if (endpointManager.hasLoggedInEndpoint()) {
            // switch off passcode requirement
            Intent switchOffPasscodeIntent = PasscodeActivity.Companion.createIntent(context,
                    PasscodeActivity.PasscodeActivityLaunchMode.SwitchOffPasscode);
            getView().startActivityForResult2(switchOffPasscodeIntent, 20002, this);
        } else {
            // With no logged-in endpoint, the first known endpoint must exist to go further. With
            // an empty list the method returns before touching passcodeEnabled or notifying.
            List<EndpointInfo> items = endpointManager.getEndpointInfos();
            EndpointInfo endpoint =
                    items.isEmpty() ? null : items.get(0);
            if (null == endpoint) {
                return;
            }

            // The same enforcement check as the logged-in branch, applied here to the case with no
            // logged-in endpoint.
            if (Policy.PasscodeEnforcementPolicy.Enabled != policy.getPasscodeEnforcementPolicy()) {
                // switch off passcode requirement
                Intent switchOffPasscodeIntent = PasscodeActivity.Companion.createIntent(context,
                        PasscodeActivity.PasscodeActivityLaunchMode.SwitchOffPasscode);
                getView().startActivityForResult2(switchOffPasscodeIntent, 20002, this);
            } else {
                // show message that passcode can't be removed
                Toast.makeText(context, R.string.passcode_settings_turn_off_prohibited, Toast.LENGTH_SHORT).show();

                enabled = true;
            }
        }

        // Reached by every path except the skipped call and the empty-endpoint return.
        this.passcodeEnabled = enabled;
        notifyPropertyChanged(26);
    }
}
