/*
 * Builds a ContactPickerViewModel through ViewModelModule.createContactPickerViewModel, passing
 * thirty-three already-resolved arguments straight through in the same order. Unlike the Factory
 * classes beside it, it holds no providers and has no get(). A caller must therefore obtain every
 * dependency itself, including the CoroutineScope, before calling the static method.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.ContactPickerViewModel;
import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.adapters.contactpicker.ContactsCursorBuilder;
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory;
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;
import com.fenbeza.android.activities.tasks.contacts.LoadCompanyContactsTaskFactory;
import com.fenbeza.android.activities.tasks.contacts.LoadPhoneContactsTaskFactory;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory;
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory;
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointSwitcher;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.DecryptedFileWatcher;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.utils.ActivityFinisher;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Preconditions;

/**
 * Keeps no state and implements no Factory interface, so it resolves nothing itself; its one
 * method works only with values the caller already has.
 */
public final class ContactPickerViewModelFactory {
    /**
     * Each argument is handed to the module unchanged and in the order declared. No argument is
     * null-checked here; only the module's result is.
     */
    public static ContactPickerViewModel createContactPickerViewModel(ViewModelModule instance, Context context, EndpointManager endpointManager, LogoutManager logoutManager, LogoutMaker logoutMaker, OnlineStateManager onlineStateManager, PolicyManager policyManager, AccessPointManager fileSystemCache, FilesFoldersDatabaseManager fileSystemHandler, ActionsQueue actionsQueue, ActionsQueueProcessor actionsQueueProcessor, SynchronizationActionFactory synchronization, PasscodeLock passcodeLock, PasscodeEnforcer passcodeEnforcer, Clock utils, EndpointSwitcher endpointSwitcher, IntentHelper intentHelper, ApiHelper webApiHelper, FileOpenHelperFactory fileOpenHelper, EndpointSessionControllerFactory endpointSessionController, VfsItemRemoverFactory itemsRemover, FragmentDialogControllerFactory dialogController, ProgressPresenterFactory progressPresenterFactory, MessagePresenterFactory messagePresenterFactory, UploadController uploadController, MixPanelManager mixPanelManager, DecryptedFileWatcher decryptedFileWatcher, LoadPhoneContactsTaskFactory loadPhoneContactsTaskFactory, LoadCompanyContactsTaskFactory loadCompanyContactsTaskFactory, ContactsCursorBuilder contactsCursorBuilder, kotlinx.coroutines.CoroutineScope coroutineScope, SvaAuthIntentFactory svaAuthIntentFactory, InsightNotificationManager insightNotificationManager, ActivityFinisher activityFinisher) {
        // A null view model makes checkNotNull throw NullPointerException with the message shown,
        // so callers never receive null. Each call invokes the module again, so this class caches
        // nothing.
        return Preconditions.checkNotNull(instance.createContactPickerViewModel(context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager, fileSystemCache, fileSystemHandler, actionsQueue, actionsQueueProcessor, synchronization, passcodeLock, passcodeEnforcer, utils, endpointSwitcher, intentHelper, webApiHelper, fileOpenHelper, endpointSessionController, itemsRemover, dialogController, progressPresenterFactory, messagePresenterFactory, uploadController, mixPanelManager, decryptedFileWatcher, loadPhoneContactsTaskFactory, loadCompanyContactsTaskFactory, contactsCursorBuilder, coroutineScope, svaAuthIntentFactory, insightNotificationManager, activityFinisher), "Cannot return null from a non-@Nullable @Provides method");
    }
}
