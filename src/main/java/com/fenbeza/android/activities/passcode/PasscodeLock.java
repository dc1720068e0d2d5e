/*
 * Decides when the passcode screen must be shown, driven by activity lifecycle callbacks. onPause
 * and recordBackgroundTime stamp when the app was left; onStart and onResume then call
 * isLockRequired, which weighs time away, passcode policy and when the passcode was last entered.
 * State lives in four fields: locked, a one-shot bypass armed by skipNextCheck, a pending flag
 * that makes the next onResume run the lenient check, and the background timestamp.
 */
package com.fenbeza.android.activities.passcode;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fenbeza.android.preferences.PasscodePreferences;
import com.fenbeza.android.preferences.SyncFlag;
import com.fenbeza.android.activities.PasscodeActivity;
import com.fenbeza.android.activities.base.TerminateType;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.PolarisSdkHelper;
import com.fenbeza.android.activities.login.LoginActivity;
import com.fenbeza.android.auth.AuthSession;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.webapi.models.syncp.Policy;

import java.util.concurrent.TimeUnit;

public class PasscodeLock {

  protected boolean locked = false;
  protected boolean bypassNextCheck = false;
  /**
   * Set by onNewIntent or markCheckPending. The next onResume passes it to isLockRequired as
   * forced and then clears it.
   */
  protected boolean checkPending = false;
  protected long backgroundTime = 0;

  private final Clock clock;
  private final PasscodePreferences session;
  private AuthSession authManager;
  private final PolicyManager policy;
  private final IntentHelper navigator;

  /**
   * A gap of up to 2000 ms since backgroundTime never locks.
   */
  private static final int BACKGROUND_TOLERANCE = 2000;
  /**
   * Five minutes, or 300000 ms. In a forced check, only a longer absence locks unless SyncFlag is
   * set.
   */
  private static final int WARM_START_TOLERANCE = 5 * 60 * 1000;
  private Intent createClearStackIntent() {
    Intent intent = navigator.createTerminateIntent(TerminateType.TYPE_CLEAR_STACK, false);
    intent.putExtra("EXTRA_IS_ACTIVITY_TO_CLOSE_ITSELF", true);
    return intent;
  }

  public PasscodeLock(PasscodePreferences session, PolicyManager policy,
      IntentHelper navigator, Clock clock, AuthSession authManager) {
    this.session = session;
    this.policy = policy;
    this.navigator = navigator;
    this.clock = clock;
    this.authManager = authManager;
  }

  /**
   * Only Privenex activities record the time. While locked it is not overwritten, so the time of
   * first leaving is kept.
   */
  public void onPause(Activity activity) {
    if (!PolarisSdkHelper.isPrivenexActivity(activity)) {
      return;
    }
    if (!locked) {
      backgroundTime = clock.getCurrentTimeMillis();
    }
  }

  public void onResume(Activity activity) {
    if (isLockRequired(checkPending)) {
      locked = true;
    }

    checkPending = false;

    // Cleared after the check, so a raised SyncFlag affects only the first resume that follows.
    SyncFlag.setEnabled(false);

    // A pending bypass overrides any lock decided just above.
    if (bypassNextCheck) {
      locked = false;
      bypassNextCheck = false;
    }

    if (locked) {
      // A remembered session skips the passcode screen, but locked stays true.
      if (!authManager.isRemembered()) {
        activity.startActivityForResult(createPasscodeIntent(activity), 9001);
      }
    }
  }

  public void onStart(Activity activity) {

    if (!PolarisSdkHelper.isPrivenexActivity(activity)) {
      return;
    }

    if (bypassNextCheck) {
      locked = false;
      bypassNextCheck = false;
      return;
    }

    if (locked) {
      activity.startActivity(createClearStackIntent());
      return;
    }

    if (isLockRequired(false)) {
      locked = true;
      activity.startActivity(createPasscodeIntent(activity));
    }
  }

  /**
   * Locks when the unforced check says so and cancels any pending bypass, so the next onStart or
   * onResume cannot undo the lock.
   */
  public void lockIfTimedOut() {
    if (isLockRequired(false)) {
      locked = true;
      bypassNextCheck = false;
    }
  }

  public void recordBackgroundTime() {
    if (!locked) {
      backgroundTime = clock.getCurrentTimeMillis();
    }
  }

  public void clearBypass() {
    bypassNextCheck = false;
  }

  public void markCheckPending() {
    if (isSessionActive()) {
      checkPending = true;
    }
  }

  /**
   * Unlocks now and lets the next onStart or onResume pass without a check.
   */
  public void skipNextCheck() {
    locked = false;
    bypassNextCheck = true;
  }

  public void unlock() {
    locked = false;
  }

  private Intent createPasscodeIntent(Context context) {
    return PasscodeActivity.Companion.createIntent(context, PasscodeActivity.PasscodeActivityLaunchMode.CheckPasscode);
  }

  /**
   * A null component, or a target of the passcode or login screen, schedules the lenient check for
   * the next onResume.
   */
  public void onNewIntent(Intent intent) {
    ComponentName cn = intent.getComponent();
    if (cn == null || cn.getClassName().equals(PasscodeActivity.class.getName())
        || cn.getClassName().equals(LoginActivity.class.getName())) {
      checkPending = true;
    }
  }

  public void lock() {
    locked = true;
    bypassNextCheck = false;
    checkPending = false;
  }

  public boolean isSessionActive() {
    return session.hasPasscode();
  }

  public boolean isLocked() {
    return locked;
  }

  /**
   * Returns false within 2000 ms of backgroundTime. When passcode enforcement and the timeout
   * policy are both enabled, it locks if no entry time is stored or the last entry is older than
   * the validity time in minutes; for example, validity 5 locks once more than 300000 ms have
   * passed. Otherwise an unforced check always locks, and a forced one locks only when SyncFlag is
   * set or more than 5 minutes have passed.
   */
  protected boolean isLockRequired(boolean forced) {
    long millis = clock.getCurrentTimeMillis();
    if (millis - backgroundTime <= BACKGROUND_TOLERANCE) {
      return false;
    }

    if (policy.getPasscodeEnforcementPolicy() == Policy.PasscodeEnforcementPolicy.Enabled) {
      Policy.PasscodeTimeoutPolicy timeoutPolicy = policy.getPasscodeTimeoutPolicy();
      if (timeoutPolicy.getPolicyStatus() == Policy.PasscodeTimeoutPolicy.PasscodeTimeoutPolicyStatus.Enabled) {
        long lastEntered = session.getLastEnteredTime();
        return lastEntered == 0 || millis - lastEntered > TimeUnit.MINUTES.toMillis(timeoutPolicy.getValidityTime());
      }
    }
    return !forced || SyncFlag.isEnabled() || millis - backgroundTime > WARM_START_TOLERANCE;
  }
}
