package com.fenbeza.android.activities;

import com.fenbeza.android.activities.passcode.PasscodeLock;

/**
 * Stores a PasscodeLock in passcodeLock, replacing any earlier value.
 */
public final class AboutActivityInjector {
  public static void setAboutHelper(AboutActivity target, PasscodeLock aboutHelper) {
    target.passcodeLock = aboutHelper;
  }
}
