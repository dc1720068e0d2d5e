/*
 * Static setters that each assign one dependency to a LoginActivity field, with one assignment per
 * method and no checks. Repeated calls overwrite the field and null is kept. In most methods the
 * method name, the parameter and the field disagree, so read the parameter type and target field.
 */
package com.fenbeza.android.activities.login;

import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.auth.AuthRouter;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.preferences.PasscodePreferences;
import com.fenbeza.android.sync.interfaces.SyncOptionsHolder;
import com.fenbeza.android.utils.ActivityFinisher;

/**
 * @see LoginActivity
 */
public final class LoginActivityInjector {
  /**
   * The MdmManager is stored in loginSettings.
   */
  public static void injectLoginSettings(LoginActivity activity, MdmManager loginSettings) {
    activity.loginSettings = loginSettings;
  }

  /**
   * A PasscodeLock is stored as intentInterceptor.
   */
  public static void injectLoginCallback(LoginActivity activity, PasscodeLock intentInterceptor) {
    activity.intentInterceptor = intentInterceptor;
  }

  /**
   * The PasscodePreferences is kept in passcodeManager.
   */
  public static void injectSessionStore(LoginActivity activity,
      PasscodePreferences passcodeManager) {
    activity.passcodeManager = passcodeManager;
  }

  /**
   * The PasscodeEnforcer is stored as navigationHelper.
   */
  public static void injectActivityStarter(LoginActivity activity,
      PasscodeEnforcer navigationHelper) {
    activity.navigationHelper = navigationHelper;
  }

  /**
   * The SyncOptionsHolder lands in networkReachability.
   */
  public static void injectSyncController(LoginActivity activity,
      SyncOptionsHolder networkReachability) {
    activity.networkReachability = networkReachability;
  }

  public static void injectEndpointManager(LoginActivity activity, EndpointManager endpointManager) {
    activity.endpointManager = endpointManager;
  }

  public static void injectPolicyManager(LoginActivity activity, PolicyManager policyProvider) {
    activity.policyProvider = policyProvider;
  }

  /**
   * The AuthRouter is stored as authLauncher.
   */
  public static void injectAuthBinding(LoginActivity activity, AuthRouter authLauncher) {
    activity.authLauncher = authLauncher;
  }

  /**
   * The IntentHelper is kept in activityIntentBuilder.
   */
  public static void injectActivityHelper(LoginActivity activity,
      IntentHelper activityIntentBuilder) {
    activity.activityIntentBuilder = activityIntentBuilder;
  }

  public static void injectActivityFinisher(LoginActivity activity,
      ActivityFinisher activityFinisher) {
    activity.activityFinisher = activityFinisher;
  }
}
