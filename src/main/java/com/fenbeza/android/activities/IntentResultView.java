/*
 * Declares a single callback that reports an approval flag along with the returned Intent.
 */
package com.fenbeza.android.activities;

import android.content.Intent;

import com.fenbeza.android.activities.base.BaseActivityCallbacks;

public interface IntentResultView extends BaseActivityCallbacks {
  void onResult(boolean approved, Intent data);
}
