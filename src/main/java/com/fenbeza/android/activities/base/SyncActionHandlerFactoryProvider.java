package com.fenbeza.android.activities.base;

import android.content.Context;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;

import dagger.internal.Factory;

import g.a.a;

/**
 * Dagger Factory for SyncActionHandlerFactory. It keeps the five providers unresolved and passes
 * them on.
 */
public final class SyncActionHandlerFactoryProvider implements Factory<SyncActionHandlerFactory> {
	private final a<Context> contextProvider;
	private final a<EndpointManager> endpointManagerProvider;
	private final a<FilesFoldersDatabaseManager> dataStoreProvider;
	private final a<VirtualFileSystemManager> vfsManagerProvider;
	private final a<ActionsQueue> actionsQueueProvider;

	public SyncActionHandlerFactoryProvider(a<Context> contextProvider, a<EndpointManager> endpointManagerProvider,
											a<FilesFoldersDatabaseManager> dataStoreProvider, a<VirtualFileSystemManager> vfsManagerProvider,
											a<ActionsQueue> actionsQueueProvider) {
		this.contextProvider = contextProvider;
		this.endpointManagerProvider = endpointManagerProvider;
		this.dataStoreProvider = dataStoreProvider;
		this.vfsManagerProvider = vfsManagerProvider;
		this.actionsQueueProvider = actionsQueueProvider;
	}

	/**
	 * Wraps the providers in this Factory. newFactory instead builds a SyncActionHandlerFactory
	 * directly.
	 */
	public static SyncActionHandlerFactoryProvider create(a<Context> contextProvider, a<EndpointManager> endpointManagerProvider,
														  a<FilesFoldersDatabaseManager> dataStoreProvider, a<VirtualFileSystemManager> vfsManagerProvider,
														  a<ActionsQueue> actionsQueueProvider) {
		return new SyncActionHandlerFactoryProvider(contextProvider, endpointManagerProvider, dataStoreProvider, vfsManagerProvider,
				actionsQueueProvider);
	}

	public static SyncActionHandlerFactory newFactory(a<Context> contextProvider, a<EndpointManager> endpointManagerProvider,
													  a<FilesFoldersDatabaseManager> dataStoreProvider, a<VirtualFileSystemManager> vfsManagerProvider,
													  a<ActionsQueue> actionsQueueProvider) {
		return new SyncActionHandlerFactory(contextProvider, endpointManagerProvider, dataStoreProvider, vfsManagerProvider, actionsQueueProvider);
	}

	@Override
	public SyncActionHandlerFactory get() {
		// Each get() builds a new SyncActionHandlerFactory sharing the same provider instances.
		// Nothing is cached.
		return newFactory(contextProvider, endpointManagerProvider, dataStoreProvider, vfsManagerProvider, actionsQueueProvider);
	}
}
