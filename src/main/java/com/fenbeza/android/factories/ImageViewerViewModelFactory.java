/*
 * Links the ImageViewerViewModel binding to ViewModelModule.createImageViewerViewModel. The class
 * holds no module and no providers, so its get() cannot build a view model and throws on every
 * call. The only route that yields an instance is the static provideViewModel. Its caller must
 * pass the module plus all forty-two dependencies already resolved. That method forwards them to
 * the module in the same order and rejects a null result.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.ImageViewerViewModel;
import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory;
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.tasks.ApplyFavoriteSyncSettingsTaskFactory;
import com.fenbeza.android.activities.tasks.CheckOutTaskFactory;
import com.fenbeza.android.activities.tasks.RenameFileOrFolderTaskFactory;
import com.fenbeza.android.activities.tasks.RestoreVfsItemTaskFactory;
import com.fenbeza.android.activities.tasks.FollowTaskFactory;
import com.fenbeza.android.activities.tasks.DiscardCheckoutTaskFactory;
import com.fenbeza.android.activities.tasks.CheckInTaskFactory;
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.dialogs.DialogFactory;
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory;
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory;
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory;
import com.fenbeza.android.dialogs.presenter.SyncPresenterFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointSwitcher;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.AndroidBitmapDecoder;
import com.fenbeza.android.sync.DecryptedFileWatcher;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.utils.ActivityFinisher;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public final class ImageViewerViewModelFactory implements Factory<ImageViewerViewModel> {
  /**
   * Stores nothing, which is why get() has no module or dependencies to build from.
   */
  public ImageViewerViewModelFactory() {
  }

  /**
   * Throws RuntimeException on every call without consulting any module. Any code that obtains the
   * view model through this get() fails at this point rather than receiving an instance.
   */
  @Override
  public ImageViewerViewModel get() {
    throw new RuntimeException("Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Every parameter whose name ends in Provider is a resolved instance, not a javax Provider, so
   * each dependency must exist before this call. That includes the CoroutineScope, the
   * CoroutineDispatcher and every task factory. The module receives all forty-two in exactly this
   * order. A change to the module's signature therefore needs matching changes to both this
   * parameter list and the forwarding call below.
   */
  public static ImageViewerViewModel provideViewModel(ViewModelModule instance,
      Context contextProvider, EndpointManager endpointManagerProvider,
      LogoutManager logoutManagerProvider, LogoutMaker logoutHandlerProvider,
      OnlineStateManager onlineStateManagerProvider, PolicyManager policyManagerProvider,
      AccessPointManager fileSystemClientProvider,
      FilesFoldersDatabaseManager fileSystemHelperProvider, ActionsQueue utilProvider,
      ActionsQueueProcessor actionsQueueProcessorProvider, PasscodeLock passcodeLockProvider,
      SynchronizationActionFactory synchronizationActionsFactoryProvider,
      PasscodeEnforcer passcodeLockHelperProvider, Clock clockProvider,
      EndpointSwitcher endpointSwitcherProvider, IntentHelper intentHelperProvider,
      ApiHelper apiHelperProvider, FileOpenHelperFactory fileOpenHelperProvider,
      EndpointSessionControllerFactory svaAuthIntentControllerFactoryProvider,
      VfsItemRemoverFactory taskRunnerFactoryProvider,
      FragmentDialogControllerFactory fragmentDialogControllerFactoryProvider,
      ProgressPresenterFactory progressPresenterFactoryProvider,
      MessagePresenterFactory messagePresenterFactoryProvider,
      FollowTaskFactory shareLinkTaskFactoryFactory,
      ApplyFavoriteSyncSettingsTaskFactory applyFavoriteSyncSettingsTaskFactory,
      CheckInTaskFactory taskFactory2, CheckOutTaskFactory checkOutTaskFactoryFactory,
      DiscardCheckoutTaskFactory taskFactory, RenameFileOrFolderTaskFactory realItemTaskFactory,
      SyncPresenterFactory syncPresenterFactoryProvider,
      RestoreVfsItemTaskFactory restoreVfsItemTaskFactory,
      UploadController uploadLayoutControllerProvider, MixPanelManager mixpanelProvider,
      DecryptedFileWatcher cryptoEventWatcherProvider,
      SvaAuthIntentFactory svaAuthIntentFactoryProvider,
      InsightNotificationManager webSessionProvider, ActivityFinisher activityFinisherProvider,
      kotlinx.coroutines.CoroutineScope coroutineScopeProvider, CoroutineDispatcher coroutineDispatcherProvider,
      AndroidBitmapDecoder bitmapLoaderProvider, Serializer serializerProvider,
      DialogFactory dialogFactoryProvider) {
    // A null view model from the module raises NullPointerException carrying the fixed message.
    return Preconditions.checkNotNull(instance.createImageViewerViewModel(contextProvider, endpointManagerProvider, logoutManagerProvider, logoutHandlerProvider, onlineStateManagerProvider, policyManagerProvider, fileSystemClientProvider, fileSystemHelperProvider, utilProvider, actionsQueueProcessorProvider, passcodeLockProvider, synchronizationActionsFactoryProvider, passcodeLockHelperProvider, clockProvider, endpointSwitcherProvider, intentHelperProvider, apiHelperProvider, fileOpenHelperProvider, svaAuthIntentControllerFactoryProvider, taskRunnerFactoryProvider, fragmentDialogControllerFactoryProvider, progressPresenterFactoryProvider, messagePresenterFactoryProvider, shareLinkTaskFactoryFactory, applyFavoriteSyncSettingsTaskFactory, taskFactory2, checkOutTaskFactoryFactory, taskFactory, realItemTaskFactory, syncPresenterFactoryProvider, restoreVfsItemTaskFactory, uploadLayoutControllerProvider, mixpanelProvider, cryptoEventWatcherProvider, svaAuthIntentFactoryProvider, webSessionProvider, activityFinisherProvider, coroutineScopeProvider, coroutineDispatcherProvider, bitmapLoaderProvider, serializerProvider, dialogFactoryProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
