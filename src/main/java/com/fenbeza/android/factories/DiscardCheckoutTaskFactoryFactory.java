/*
 * Builds a DiscardCheckoutTaskFactory by passing seven unresolved providers, for an
 * OnlineStateManager, an ActionsQueue, a FilesFoldersDatabaseManager, a
 * SynchronizationServiceHandler, a LocalFileManager, a SyncEventCreator and an ApiHelper, to
 * ProviderModule.provideDiscardCheckoutTaskFactory. The constructor or create() captures them
 * once. get() forwards those same instances on every call, and the static method makes the module
 * call and the null check. Because get() resolves no dependency, none of the seven has to be
 * available when the factory is built or called.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.tasks.DiscardCheckoutTaskFactory;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.SynchronizationServiceHandler;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.SyncEventCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Only the static builder is defined. It hands the module seven Provider objects instead of
 * resolved instances.
 */
public final class DiscardCheckoutTaskFactoryFactory implements Factory<DiscardCheckoutTaskFactory> {
  private final ProviderModule providersModule;
  /**
   * provider through provider7 are numbered by position only; their order matches the module
   * method's parameters, and each distinct type argument makes a swap fail to compile.
   */
  private final Provider<OnlineStateManager> provider;
  private final Provider<ActionsQueue> provider2;
  private final Provider<FilesFoldersDatabaseManager> provider3;
  private final Provider<SynchronizationServiceHandler> provider4;
  private final Provider<LocalFileManager> provider5;
  private final Provider<SyncEventCreator> provider6;
  private final Provider<ApiHelper> provider7;

  /**
   * Keeps every argument as given, with no null checks.
   */
  public DiscardCheckoutTaskFactoryFactory(ProviderModule providersModule, Provider<OnlineStateManager> provider, Provider<ActionsQueue> provider2, Provider<FilesFoldersDatabaseManager> provider3, Provider<SynchronizationServiceHandler> provider4, Provider<LocalFileManager> provider5, Provider<SyncEventCreator> provider6, Provider<ApiHelper> provider7) {
    this.providersModule = providersModule;
    this.provider = provider;
    this.provider2 = provider2;
    this.provider3 = provider3;
    this.provider4 = provider4;
    this.provider5 = provider5;
    this.provider6 = provider6;
    this.provider7 = provider7;
  }

  @Override
  public DiscardCheckoutTaskFactory get() {
    // The same seven provider objects go out on every call, so every DiscardCheckoutTaskFactory
    // produced shares them.
    return provideDiscardCheckoutTaskFactory(providersModule, provider, provider2, provider3, provider4, provider5, provider6, provider7);
  }

  public static DiscardCheckoutTaskFactoryFactory create(ProviderModule providersModule, Provider<OnlineStateManager> provider, Provider<ActionsQueue> provider2, Provider<FilesFoldersDatabaseManager> provider3, Provider<SynchronizationServiceHandler> provider4, Provider<LocalFileManager> provider5, Provider<SyncEventCreator> provider6, Provider<ApiHelper> provider7) {
    return new DiscardCheckoutTaskFactoryFactory(providersModule, provider, provider2, provider3, provider4, provider5, provider6, provider7);
  }

    /**
     * This method never calls get() on any of the Providers, so creating each dependency is left
     * to whoever receives them. The only check is on the returned DiscardCheckoutTaskFactory.
     */
    public static DiscardCheckoutTaskFactory provideDiscardCheckoutTaskFactory(ProviderModule providersModule, Provider<OnlineStateManager> provider, Provider<ActionsQueue> provider2, Provider<FilesFoldersDatabaseManager> provider3, Provider<SynchronizationServiceHandler> provider4, Provider<LocalFileManager> provider5, Provider<SyncEventCreator> provider6, Provider<ApiHelper> provider7) {
        // The order is the field order: the OnlineStateManager provider first and the ApiHelper
        // provider last.
        DiscardCheckoutTaskFactory provideDiscardCheckoutTaskFactory = providersModule.provideDiscardCheckoutTaskFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7);
        Preconditions.checkNotNull(provideDiscardCheckoutTaskFactory, "Cannot return null from a non-@Nullable @Provides method");
        // The local is returned directly; it is the same reference checkNotNull accepted, since a
        // null would already have thrown.
        return provideDiscardCheckoutTaskFactory;
    }
}
