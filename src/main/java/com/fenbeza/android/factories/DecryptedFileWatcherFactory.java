/*
 * Adapts AppModule.provideDecryptedFileWatcher to Dagger's Factory interface, passing in the
 * SynchronizationServiceHandler binding and refusing a null result.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.sync.DecryptedFileWatcher;
import com.fenbeza.android.sync.SynchronizationServiceHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Yields a DecryptedFileWatcher from AppModule.provideDecryptedFileWatcher. The field and parameter are
 * named for a controller and a manager but hold the SynchronizationServiceHandler.
 */
public final class DecryptedFileWatcherFactory implements Factory<DecryptedFileWatcher> {
  private final AppModule module;

  private final Provider<SynchronizationServiceHandler> syncControllerProvider;

  public DecryptedFileWatcherFactory(AppModule module,
      Provider<SynchronizationServiceHandler> syncControllerProvider) {
    this.module = module;
    this.syncControllerProvider = syncControllerProvider;
  }

  @Override
  public DecryptedFileWatcher get() {
    // Resolves the SynchronizationServiceHandler on each call, so the watcher gets whatever
    // instance that binding yields at that moment, and the module runs again every time.
    return provideDecryptedFileWatcher(module, syncControllerProvider.get());
  }

  public static DecryptedFileWatcherFactory create(AppModule module,
      Provider<SynchronizationServiceHandler> syncControllerProvider) {
    return new DecryptedFileWatcherFactory(module, syncControllerProvider);
  }

  public static DecryptedFileWatcher provideDecryptedFileWatcher(AppModule instance,
      SynchronizationServiceHandler syncServiceManager) {
    // Throws NullPointerException with this message if the module returns null. The static form
    // also lets a caller build a watcher from a handler it already holds.
    return Preconditions.checkNotNull(instance.provideDecryptedFileWatcher(syncServiceManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
