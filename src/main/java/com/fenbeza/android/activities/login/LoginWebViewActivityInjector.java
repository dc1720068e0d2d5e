/*
 * A single static setter that stores a PasscodeLock in LoginWebViewActivity.passcodeLocker,
 * replacing any earlier value.
 */
package com.fenbeza.android.activities.login;

import com.fenbeza.android.activities.passcode.PasscodeLock;

/**
 * @see LoginWebViewActivity
 */
public final class LoginWebViewActivityInjector {
  public static void injectLoginCallback(LoginWebViewActivity activity, PasscodeLock passcodeLocker) {
    activity.passcodeLocker = passcodeLocker;
  }
}
