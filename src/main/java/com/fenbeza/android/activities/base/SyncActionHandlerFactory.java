package com.fenbeza.android.activities.base;

import android.content.Context;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;

import g.a.a;

/**
 * Provider class for SyncActionHandler objects
 * It is able to create SyncActionHandler at runtime
 */
public class SyncActionHandlerFactory {

	/**
	 * The providers are resolved on each create call, not at construction, so each handler gets
	 * whatever get() returns at that time.
	 */
	private final a<Context> contextProvider;
	private final a<EndpointManager> endpointManagerProvider;
	private final a<FilesFoldersDatabaseManager> dataStoreProvider;
	private final a<VirtualFileSystemManager> vfsManagerProvider;
	private final a<ActionsQueue> actionsQueueProvider;

	public SyncActionHandlerFactory(a<Context> contextProvider, a<EndpointManager> endpointManagerProvider,
									a<FilesFoldersDatabaseManager> dataStoreProvider, a<VirtualFileSystemManager> vfsManagerProvider,
									a<ActionsQueue> actionsQueueProvider) {
		this.contextProvider = contextProvider;
		this.endpointManagerProvider = endpointManagerProvider;
		this.dataStoreProvider = dataStoreProvider;
		this.vfsManagerProvider = vfsManagerProvider;
		this.actionsQueueProvider = actionsQueueProvider;
	}

	/**
	 * The listener is the only argument given per call. It may be null, which SyncActionHandler
	 * tolerates.
	 */
	public SyncActionHandler create(SyncActionHandler.LoadContentListener listener){
		return new SyncActionHandler(listener, contextProvider.get(), endpointManagerProvider.get(), dataStoreProvider.get(),
				vfsManagerProvider.get(), actionsQueueProvider.get());
	}
}
