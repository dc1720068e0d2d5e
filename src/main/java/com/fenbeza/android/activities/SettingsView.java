/*
 * Declares the settings screen calls: showing settings, progress toggling, reload, enabling,
 * finishing, and setting a title and an icon.
 */
package com.fenbeza.android.activities;

import com.fenbeza.android.activities.base.BaseActivityCallbacks;

public interface SettingsView extends BaseActivityCallbacks {
  void showSettings();
  void showProgress();
  void hideProgress();
  void reload();
  void setEnabled(boolean enabled);
  void finishView();
  void showTitle(int passcode);
  void showIcon(int titleResId);
}
