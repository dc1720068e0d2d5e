/*
 * Assembles the SynchronizationManager from fifteen dependencies through
 * AppModule.provideSyncManager. The constructor and create only store the module and fifteen
 * providers. get() resolves fourteen of them immediately, left to right, and wraps the
 * SynchronizationServiceHandler provider with DoubleCheck.lazy, so that handler is not requested
 * during get(). The static provideSynchronizationManager then passes all values to the module in
 * the same order and rejects a null result. No manager is cached here, so each get() calls the
 * module again.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.auth.AuthenticationManager;
import com.fenbeza.android.cache.CacheManager;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.preferences.SynchronizationSettings;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.SynchronizationServiceHandler;
import com.fenbeza.android.sync.SyncConditionManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VfsStorageManager;
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;
import com.fenbeza.android.sync.interfaces.SyncOptionsHolder;
import com.fenbeza.android.utils.MainHandler;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SynchronizationManagerFactory implements Factory<SynchronizationManager> {
    /**
     * Target of every provideSyncManager call; it is reused across get() calls.
     */
    private final AppModule module;
    private final Provider<SyncConditionManager> syncConditionManager;
    private final Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManager;
    private final Provider<VfsStorageManager> vfsStorageManager;
    /**
     * Unlike the other fourteen, this provider is never called by get(). It is wrapped in a Lazy
     * that calls it at most once, on that Lazy's first get().
     */
    private final Provider<SynchronizationServiceHandler> synchronizationServiceHandler;
    private final Provider<VfsDatabase> vfsDatabase;
    private final Provider<SyncOptionsHolder> syncOptionsHolder;
    private final Provider<ActionsQueue> actionsQueue;
    private final Provider<PolicyManager> policyManager;
    private final Provider<ActionsQueueProcessor> actionsQueueProcessor;
    private final Provider<AuthenticationManager> authenticationManager;
    private final Provider<OnlineStateManager> onlineStateManager;
    private final Provider<CacheManager> cacheManager;
    private final Provider<EndpointManager> endpointManager;
    private final Provider<MainHandler> mainHandler;
    private final Provider<SynchronizationSettings> synchronizationSettings;

    /**
     * Stores the module and fifteen providers without calling any of them. Their order matches the
     * module's parameter list, and provider4 is the SynchronizationServiceHandler source.
     */
    public SynchronizationManagerFactory(AppModule appModule, Provider<SyncConditionManager> provider, Provider<FilesFoldersDatabaseManager> provider2, Provider<VfsStorageManager> provider3, Provider<SynchronizationServiceHandler> provider4, Provider<VfsDatabase> provider5, Provider<SyncOptionsHolder> provider6, Provider<ActionsQueue> provider7, Provider<PolicyManager> provider8, Provider<ActionsQueueProcessor> provider9, Provider<AuthenticationManager> provider10, Provider<OnlineStateManager> provider11, Provider<CacheManager> provider12, Provider<EndpointManager> provider13, Provider<MainHandler> provider14, Provider<SynchronizationSettings> provider15) {
        this.module = appModule;
        this.syncConditionManager = provider;
        this.filesFoldersDatabaseManager = provider2;
        this.vfsStorageManager = provider3;
        this.synchronizationServiceHandler = provider4;
        this.vfsDatabase = provider5;
        this.syncOptionsHolder = provider6;
        this.actionsQueue = provider7;
        this.policyManager = provider8;
        this.actionsQueueProcessor = provider9;
        this.authenticationManager = provider10;
        this.onlineStateManager = provider11;
        this.cacheManager = provider12;
        this.endpointManager = provider13;
        this.mainHandler = provider14;
        this.synchronizationSettings = provider15;
    }

    public static SynchronizationManagerFactory create(AppModule appModule, Provider<SyncConditionManager> provider, Provider<FilesFoldersDatabaseManager> provider2, Provider<VfsStorageManager> provider3, Provider<SynchronizationServiceHandler> provider4, Provider<VfsDatabase> provider5, Provider<SyncOptionsHolder> provider6, Provider<ActionsQueue> provider7, Provider<PolicyManager> provider8, Provider<ActionsQueueProcessor> provider9, Provider<AuthenticationManager> provider10, Provider<OnlineStateManager> provider11, Provider<CacheManager> provider12, Provider<EndpointManager> provider13, Provider<MainHandler> provider14, Provider<SynchronizationSettings> provider15) {
        return new SynchronizationManagerFactory(appModule, provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15);
    }

    /**
     * The fourth dependency arrives as a Lazy<SynchronizationServiceHandler> named provider; every
     * other one arrives as a ready value. The method forwards them unchanged to
     * AppModule.provideSyncManager, whose name differs from this method's. A null manager throws
     * NullPointerException with the message below.
     */
    public static SynchronizationManager provideSynchronizationManager(AppModule instance, SyncConditionManager syncConditionManager, FilesFoldersDatabaseManager filesFoldersDatabaseManager, VfsStorageManager vfsStorageManager, Lazy<SynchronizationServiceHandler> provider, VfsDatabase vfsDatabase, SyncOptionsHolder syncOptionsHolder, ActionsQueue actionsQueue, PolicyManager policyManager, ActionsQueueProcessor actionsQueueProcessor, AuthenticationManager authenticationManager, OnlineStateManager onlineStateManager, CacheManager cacheManager, EndpointManager endpointManager, MainHandler mainHandler, SynchronizationSettings synchronizationSettings) {
        SynchronizationManager provideSyncManager = instance.provideSyncManager(syncConditionManager, filesFoldersDatabaseManager, vfsStorageManager, provider, vfsDatabase, syncOptionsHolder, actionsQueue, policyManager, actionsQueueProcessor, authenticationManager, onlineStateManager, cacheManager, endpointManager, mainHandler, synchronizationSettings);
        Preconditions.checkNotNull(provideSyncManager, "Cannot return null from a non-@Nullable @Provides method");
        return provideSyncManager;
    }

    @Override // javax.inject.Provider
    public SynchronizationManager get() {
        // Eager resolution runs syncConditionManager first and synchronizationSettings last. The
        // Lazy is created between vfsStorageManager and vfsDatabase without resolving anything.
        // If, say, policyManager throws, the first seven values (including the unresolved Lazy)
        // are dropped, and actionsQueueProcessor and the six providers after it are never
        // requested. Each call makes a new Lazy, so managers from two get() calls never share one
        // memoized handler through this factory, though the underlying provider may still return
        // the same object.
        return provideSynchronizationManager(this.module, this.syncConditionManager.get(), this.filesFoldersDatabaseManager.get(), this.vfsStorageManager.get(), DoubleCheck.lazy(this.synchronizationServiceHandler), this.vfsDatabase.get(), this.syncOptionsHolder.get(), this.actionsQueue.get(), this.policyManager.get(), this.actionsQueueProcessor.get(), this.authenticationManager.get(), this.onlineStateManager.get(), this.cacheManager.get(), this.endpointManager.get(), this.mainHandler.get(), this.synchronizationSettings.get());
    }
}
