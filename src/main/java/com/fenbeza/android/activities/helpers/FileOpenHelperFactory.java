/*
 * Builds FileOpenHelper objects. The host, dialog controller and message presenter come from each
 * caller, while eighteen other dependencies are held as providers and resolved only inside create.
 * The factory keeps no other state and does nothing else.
 */
package com.fenbeza.android.activities.helpers;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.helpers.officeapps.OfficeAppResolver;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.tasks.OpenFileTaskFactory;
import com.fenbeza.android.activities.tasks.OpenWopiTaskFactory;
import com.fenbeza.android.dialogs.presenter.FragmentDialogController;
import com.fenbeza.android.dialogs.presenter.MessagePresenter;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.sync.DecryptedFileWatcher;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FileOpenHelperFactory {

	private final Provider<Context> context;
	/**
	 * Field names differ from what they supply: this gives a PasscodeLock, eventTracker an
	 * MdmManager, syncTaskQueue an AccessPointManager, fileStateStore a
	 * FilesFoldersDatabaseManager, fileTypeResolver an IntentHelper, screenStateProvider an
	 * UploadController, screenDataProvider an OfficeAppResolver, linkTaskFactory an
	 * OpenWopiTaskFactory and syncScheduler a DecryptedFileWatcher.
	 */
	private final Provider<PasscodeLock> activityNavigator;
	private final Provider<MdmManager> eventTracker;
	private final Provider<Lifecycle> lifecycle;
	private final Provider<PolicyManager> policyManager;
	private final Provider<EndpointManager> endpointManager;
	private final Provider<AccessPointManager> syncTaskQueue;
	private final Provider<FilesFoldersDatabaseManager> fileStateStore;
	private final Provider<IntentHelper> fileTypeResolver;
	private final Provider<OpenFileTaskFactory> fileTaskFactory;
	private final Provider<UploadController> screenStateProvider;
	private final Provider<OfficeAppResolver> screenDataProvider;
	private final Provider<OpenWopiTaskFactory> linkTaskFactory;
	/**
	 * Both dispatcher providers have the same type, so the compiler cannot tell them apart; their
	 * order in the constructor and in create alone decides which slot of FileOpenHelper each one
	 * fills.
	 */
	private final Provider<CoroutineDispatcher> ioDispatcher;
	private final Provider<CoroutineDispatcher> mainDispatcher;
	private final Provider<ApiHelper> webApiHelper;
	private final Provider<DecryptedFileWatcher> syncScheduler;
	private final Provider<MixPanelManager> mixPanelManager;

	/**
	 * Only stores the providers; nothing is resolved here, so each create call obtains whatever
	 * instances the providers return at that time.
	 */
	public FileOpenHelperFactory(
			Provider<Context> context,
			Provider<PasscodeLock> activityNavigator,
			Provider<MdmManager> eventTracker,
			Provider<Lifecycle> lifecycle,
			Provider<PolicyManager> policyManager,
			Provider<EndpointManager> endpointManager,
			Provider<AccessPointManager> syncTaskQueue,
			Provider<FilesFoldersDatabaseManager> fileStateStore,
			Provider<IntentHelper> fileTypeResolver,
			Provider<OpenFileTaskFactory> fileTaskFactory,
			Provider<UploadController> screenStateProvider,
			Provider<OfficeAppResolver> screenDataProvider,
			Provider<OpenWopiTaskFactory> linkTaskFactory,
			Provider<CoroutineDispatcher> ioDispatcher,
			Provider<CoroutineDispatcher> mainDispatcher,
			Provider<ApiHelper> webApiHelper,
			Provider<DecryptedFileWatcher> syncScheduler,
			Provider<MixPanelManager> mixPanelManager
	) {
		this.context = context;
		this.activityNavigator = activityNavigator;
		this.eventTracker = eventTracker;
		this.lifecycle = lifecycle;
		this.policyManager = policyManager;
		this.endpointManager = endpointManager;
		this.syncTaskQueue = syncTaskQueue;
		this.fileStateStore = fileStateStore;
		this.fileTypeResolver = fileTypeResolver;
		this.fileTaskFactory = fileTaskFactory;
		this.screenStateProvider = screenStateProvider;
		this.screenDataProvider = screenDataProvider;
		this.linkTaskFactory = linkTaskFactory;
		this.ioDispatcher = ioDispatcher;
		this.mainDispatcher = mainDispatcher;
		this.webApiHelper = webApiHelper;
		this.syncScheduler = syncScheduler;
		this.mixPanelManager = mixPanelManager;
	}

	public FileOpenHelper create(FileOpenHelper.FileOpenHost host,
									   FragmentDialogController dialogController,
										MessagePresenter messagePresenter) {
		// Calls get() on every provider once per create and passes the values by position after
		// the three caller arguments. Reordering the fields or parameters means keeping this call
		// in step, above all for the two dispatchers.
		return new FileOpenHelper(host,
				dialogController,
				messagePresenter,
				context.get(),
				activityNavigator.get(),
				eventTracker.get(),
				lifecycle.get(),
				policyManager.get(),
				endpointManager.get(),
				syncTaskQueue.get(),
				fileStateStore.get(),
				fileTypeResolver.get(),
				fileTaskFactory.get(),
				screenStateProvider.get(),
				screenDataProvider.get(),
				linkTaskFactory.get(),
				ioDispatcher.get(),
				mainDispatcher.get(),
				webApiHelper.get(),
				syncScheduler.get(),
				mixPanelManager.get()
		);
	}
}
