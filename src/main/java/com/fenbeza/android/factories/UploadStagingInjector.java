/*
 * Declares two void methods, one taking an UploadStagingActivity and one an UploadPreviewFragment,
 * for an implementing component to act on those instances.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.UploadStagingActivity;
import com.fenbeza.android.widgets.UploadPreviewFragment;

public interface UploadStagingInjector {
  /*
   * Injectors needed for UploadStaging:
   */
  void injectUploadStagingActivity(UploadStagingActivity uploadStagingActivity);
  void injectWidget(UploadPreviewFragment uploadPreviewFragment);
}
