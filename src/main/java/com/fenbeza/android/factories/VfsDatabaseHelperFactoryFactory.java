/*
 * Supplies a VfsDatabaseHelperFactory by handing ProviderModule.provideVfsDatabaseHelperFactory
 * the VfsDatabase provider itself, not a resolved VfsDatabase, and rejecting a null result.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.sync.filesystem.VfsDatabaseHelperFactory;
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;

public final class VfsDatabaseHelperFactoryFactory implements dagger.internal.Factory<VfsDatabaseHelperFactory> {
    private final ProviderModule module;
    private final javax.inject.Provider<VfsDatabase> filesystemProvider;

    public VfsDatabaseHelperFactoryFactory(ProviderModule module, javax.inject.Provider<VfsDatabase> filesystemProvider) {
        this.module = module;
        this.filesystemProvider = filesystemProvider;
    }

    public static VfsDatabaseHelperFactoryFactory create(ProviderModule module, javax.inject.Provider<VfsDatabase> filesystemProvider) {
        return new VfsDatabaseHelperFactoryFactory(module, filesystemProvider);
    }

    public static VfsDatabaseHelperFactory provideVfsDatabaseHelperFactory(ProviderModule module, javax.inject.Provider<VfsDatabase> filesystemProvider) {
        // checkNotNull throws a NullPointerException with this message if the module returns null.
        return dagger.internal.Preconditions.checkNotNull(module.provideVfsDatabaseHelperFactory(filesystemProvider), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public VfsDatabaseHelperFactory get() {
        // The provider is passed through uncalled, so this get() creates no VfsDatabase; each call
        // still invokes the module again.
        return provideVfsDatabaseHelperFactory(module, filesystemProvider);
    }
}
