/*
 * Supplies DecryptFileTaskFactory instances through Dagger's Factory interface. It holds six
 * Provider handles for the context, VFS store, local and temporary file managers, encryption
 * utilities and auth preferences. Each get() passes those same Provider objects, not values
 * resolved from them, to a new DecryptFileTaskFactory. The dependencies are therefore looked up
 * only when the factory itself calls get() on them.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.preferences.AuthPreferences;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VfsStore;
import com.fenbeza.android.utils.EncryptionUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DecryptFileTaskFactoryProvider implements Factory<DecryptFileTaskFactory> {
    private final Provider<Context> contextProvider;

    private final Provider<VfsStore> vfsStoreProvider;

    private final Provider<LocalFileManager> localFileManagerProvider;

    private final Provider<LocalFileManager.TemporaryFileManager> temporaryFileManagerProvider;

    private final Provider<EncryptionUtils> encryptionUtilsProvider;

    private final Provider<AuthPreferences> authPreferencesProvider;

    /**
     * Stores the providers without calling them, so building this object resolves no dependency.
     */
    public DecryptFileTaskFactoryProvider(Provider<Context> contextProvider, Provider<VfsStore> vfsStoreProvider, Provider<LocalFileManager> localFileManagerProvider, Provider<LocalFileManager.TemporaryFileManager> temporaryFileManagerProvider, Provider<EncryptionUtils> encryptionUtilsProvider, Provider<AuthPreferences> authPreferencesProvider) {
        this.contextProvider = contextProvider;
        this.vfsStoreProvider = vfsStoreProvider;
        this.localFileManagerProvider = localFileManagerProvider;
        this.temporaryFileManagerProvider = temporaryFileManagerProvider;
        this.encryptionUtilsProvider = encryptionUtilsProvider;
        this.authPreferencesProvider = authPreferencesProvider;
    }

    /**
     * Static equivalent of the constructor, taking the providers in the same order.
     */
    public static DecryptFileTaskFactoryProvider create(Provider<Context> contextProvider, Provider<VfsStore> vfsStoreProvider, Provider<LocalFileManager> localFileManagerProvider, Provider<LocalFileManager.TemporaryFileManager> temporaryFileManagerProvider, Provider<EncryptionUtils> encryptionUtilsProvider, Provider<AuthPreferences> authPreferencesProvider) {
        return new DecryptFileTaskFactoryProvider(contextProvider, vfsStoreProvider, localFileManagerProvider, temporaryFileManagerProvider, encryptionUtilsProvider, authPreferencesProvider);
    }

    /**
     * Builds the factory directly from the given providers, so a caller that already holds them
     * needs no instance of this class.
     */
    public static DecryptFileTaskFactory newInstance(Provider<Context> contextProvider, Provider<VfsStore> vfsStoreProvider, Provider<LocalFileManager> localFileManagerProvider, Provider<LocalFileManager.TemporaryFileManager> temporaryFileManagerProvider, Provider<EncryptionUtils> encryptionUtilsProvider, Provider<AuthPreferences> authPreferencesProvider) {
        return new DecryptFileTaskFactory(contextProvider, vfsStoreProvider, localFileManagerProvider, temporaryFileManagerProvider, encryptionUtilsProvider, authPreferencesProvider);
    }

    @Override
    public DecryptFileTaskFactory get() {
        // Returns a new DecryptFileTaskFactory on every call. Nothing is cached, so two calls give
        // two distinct factories that share the same providers.
        return newInstance(contextProvider, vfsStoreProvider, localFileManagerProvider, temporaryFileManagerProvider, encryptionUtilsProvider, authPreferencesProvider);
    }
}
