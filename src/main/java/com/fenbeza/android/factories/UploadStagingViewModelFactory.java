/*
 * Builds an UploadStagingViewModel by passing thirty-eight already-resolved dependencies, p0
 * through p37, straight to UploadStagingModule.createUploadStagingViewModel in the order received.
 * Nothing is looked up or cached here, and the caller supplies every instance. A null view model
 * from the module becomes a NullPointerException.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.UploadStagingViewModel;
import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory;
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.helpers.UploadHelper;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.tasks.UploadConflictTaskFactory;
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory;
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory;
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory;
import com.fenbeza.android.dialogs.presenter.SyncPresenterFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointSwitcher;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.DecryptedFileWatcher;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.upload.source.FileSourceResolver;
import com.fenbeza.android.utils.ActivityFinisher;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.utils.SecureSettingsReader;
import com.fenbeza.android.utils.Utility;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Preconditions;

public final class UploadStagingViewModelFactory {
  /**
   * With slots named p0 to p37, the types are the only guide to what each holds: p6 is the
   * AccessPointManager, p7 the FilesFoldersDatabaseManager, p16 the ApiHelper, p29 the
   * FileSourceResolver, p30 the LocalFileManager, p32 the SyncPresenterFactory and p37 a
   * CoroutineScope. p0 through p25 take the same types in the same order as the first twenty-six
   * dependencies of SharedLinkDownloadsViewModelFactory.provideSharedLink. After that the lists
   * diverge, with SvaAuthIntentFactory at p26.
   */
  public static UploadStagingViewModel provideUploadStagingViewModel(UploadStagingModule instance,
      Context p0, EndpointManager p1, LogoutManager p2, LogoutMaker p3,
      OnlineStateManager p4, PolicyManager p5, AccessPointManager p6,
      FilesFoldersDatabaseManager p7, ActionsQueue p8, ActionsQueueProcessor p9,
      SynchronizationActionFactory p10, PasscodeLock p11, PasscodeEnforcer p12,
      Clock p13, EndpointSwitcher p14, IntentHelper p15, ApiHelper p16,
      FileOpenHelperFactory p17, EndpointSessionControllerFactory p18,
      VfsItemRemoverFactory p19, FragmentDialogControllerFactory p20, ProgressPresenterFactory p21,
      MessagePresenterFactory p22, UploadController p23, MixPanelManager p24,
      DecryptedFileWatcher p25, SvaAuthIntentFactory p26, InsightNotificationManager p27,
      ActivityFinisher p28, FileSourceResolver p29, LocalFileManager p30,
      UploadConflictTaskFactory p31, SyncPresenterFactory p32, SecureSettingsReader p33,
      DataViewHelper p34, UploadHelper p35, Utility p36, CoroutineScope p37) {
    // Only the result is tested for null, so a change to the dependency list must be made to this
    // signature, this call and the module method together.
    return Preconditions.checkNotNull(instance.createUploadStagingViewModel(p0, p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, p16, p17, p18, p19, p20, p21, p22, p23, p24, p25, p26, p27, p28, p29, p30, p31, p32, p33, p34, p35, p36, p37), "Cannot return null from a non-@Nullable @Provides method");
  }
}
