/*
 * Builds the PasscodeEnforcer binding from AppModule, passing endpoint, passcode lock and
 * preferences, logout, policy and session collaborators, and turning a null result into an
 * exception.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.auth.AuthSession;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.preferences.PasscodePreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Static-only holder. The PasscodeEnforcer comes from AppModule.providePasscodeEnforcer, built from six
 * dependencies the caller has already resolved.
 */
public abstract class PasscodeEnforcerFactory implements Factory<PasscodeEnforcer> {
  public static PasscodeEnforcer providePasscodeEnforcer(AppModule instance,
      EndpointManager endpointManager, PasscodeLock passcodeLock,
      PasscodePreferences passcodePreferences, LogoutManager logoutManager,
      PolicyManager policyManager, AuthSession authSession) {
    // Arguments go to the module unchanged and unchecked; only the returned enforcer is tested,
    // and null raises NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providePasscodeEnforcer(endpointManager, passcodeLock, passcodePreferences, logoutManager, policyManager, authSession), "Cannot return null from a non-@Nullable @Provides method");
  }
}
