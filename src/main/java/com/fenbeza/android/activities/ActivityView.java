/*
 * Declares the loading and message callbacks that an activity-backed view exposes.
 */
package com.fenbeza.android.activities;

import com.fenbeza.android.activities.base.BaseActivityCallbacks;

public interface ActivityView extends BaseActivityCallbacks {
  void showLoading();
  void showMessage(int stringRes);
  void hideLoadingIndicator();
}
