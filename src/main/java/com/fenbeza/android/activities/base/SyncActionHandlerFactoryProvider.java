/*
 * A Dagger Factory that holds the five providers SyncActionHandler needs and hands out
 * SyncActionHandlerFactory objects. get builds a new SyncActionHandlerFactory on each call through
 * newFactory. It passes the providers themselves rather than their values, so no dependency is
 * resolved until SyncActionHandlerFactory.create runs.
 */
package com.fenbeza.android.activities.base;

import android.content.Context;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncActionHandlerFactoryProvider implements Factory<SyncActionHandlerFactory> {
	private final Provider<Context> contextProvider;
	private final Provider<EndpointManager> endpointManagerProvider;
	private final Provider<FilesFoldersDatabaseManager> dataStoreProvider;
	private final Provider<VirtualFileSystemManager> vfsManagerProvider;
	private final Provider<ActionsQueue> actionsQueueProvider;

	public SyncActionHandlerFactoryProvider(Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider,
											Provider<FilesFoldersDatabaseManager> dataStoreProvider, Provider<VirtualFileSystemManager> vfsManagerProvider,
											Provider<ActionsQueue> actionsQueueProvider) {
		this.contextProvider = contextProvider;
		this.endpointManagerProvider = endpointManagerProvider;
		this.dataStoreProvider = dataStoreProvider;
		this.vfsManagerProvider = vfsManagerProvider;
		this.actionsQueueProvider = actionsQueueProvider;
	}

	/**
	 * Static shortcut for the constructor, taking the same five providers in the same order.
	 */
	public static SyncActionHandlerFactoryProvider create(Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider,
														  Provider<FilesFoldersDatabaseManager> dataStoreProvider, Provider<VirtualFileSystemManager> vfsManagerProvider,
														  Provider<ActionsQueue> actionsQueueProvider) {
		return new SyncActionHandlerFactoryProvider(contextProvider, endpointManagerProvider, dataStoreProvider, vfsManagerProvider,
				actionsQueueProvider);
	}

	/**
	 * Callable without a provider instance. get goes through it, so both paths build the factory
	 * the same way.
	 */
	public static SyncActionHandlerFactory newFactory(Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider,
													  Provider<FilesFoldersDatabaseManager> dataStoreProvider, Provider<VirtualFileSystemManager> vfsManagerProvider,
													  Provider<ActionsQueue> actionsQueueProvider) {
		return new SyncActionHandlerFactory(contextProvider, endpointManagerProvider, dataStoreProvider, vfsManagerProvider, actionsQueueProvider);
	}

	@Override
	public SyncActionHandlerFactory get() {
		// Returns a new SyncActionHandlerFactory each time, never a cached one.
		return newFactory(contextProvider, endpointManagerProvider, dataStoreProvider, vfsManagerProvider, actionsQueueProvider);
	}
}
