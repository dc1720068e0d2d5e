/*
 * Builds SyncActionHandler instances that pair a caller-supplied load-content listener with
 * dependencies taken from injected providers. Each create call asks every provider again through
 * get, so whether handlers share instances depends on the providers.
 */
package com.fenbeza.android.activities.base;

import android.content.Context;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;

import javax.inject.Provider;

/**
 * Provider class for SyncActionHandler objects
 * It is able to create SyncActionHandler at runtime
 */
public class SyncActionHandlerFactory {

	private final Provider<Context> contextProvider;
	private final Provider<EndpointManager> endpointManagerProvider;
	private final Provider<FilesFoldersDatabaseManager> dataStoreProvider;
	private final Provider<VirtualFileSystemManager> vfsManagerProvider;
	private final Provider<ActionsQueue> actionsQueueProvider;

	public SyncActionHandlerFactory(Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider,
									Provider<FilesFoldersDatabaseManager> dataStoreProvider, Provider<VirtualFileSystemManager> vfsManagerProvider,
									Provider<ActionsQueue> actionsQueueProvider) {
		this.contextProvider = contextProvider;
		this.endpointManagerProvider = endpointManagerProvider;
		this.dataStoreProvider = dataStoreProvider;
		this.vfsManagerProvider = vfsManagerProvider;
		this.actionsQueueProvider = actionsQueueProvider;
	}

	/**
	 * The listener may be null, because SyncActionHandler checks for null before calling it.
	 */
	public SyncActionHandler create(SyncActionHandler.LoadContentListener listener){
		return new SyncActionHandler(listener, contextProvider.get(), endpointManagerProvider.get(), dataStoreProvider.get(),
				vfsManagerProvider.get(), actionsQueueProvider.get());
	}
}
