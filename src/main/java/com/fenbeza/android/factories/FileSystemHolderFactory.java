/*
 * Builds a FileSystemHolder from an AccessPointManager through AppModule.provideFileSystemHolder:
 * get() resolves the single provider and passes its value to the static method, which makes the
 * module call.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.utils.FileSystemHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FileSystemHolderFactory implements Factory<FileSystemHolder> {
    private final AppModule module;
    private final Provider<AccessPointManager> filesystemProvider;
    
    public FileSystemHolderFactory(AppModule module, Provider<AccessPointManager> filesystemProvider) {
                this.module = module;
                this.filesystemProvider = filesystemProvider;
    }
    
    /**
     * Has the same effect as the constructor; each call yields a new factory over the given module
     * and provider.
     */
    public static FileSystemHolderFactory create(AppModule module, Provider<AccessPointManager> filesystemProvider) {
                return new FileSystemHolderFactory(module, filesystemProvider);
    }
    
    /**
     * A null result from provideFileSystemHolder throws NullPointerException here instead of
     * being injected.
     */
    public static FileSystemHolder provideFileSystemHolder(AppModule module, AccessPointManager accessPointManager) {
                FileSystemHolder provideFileSystemHolder = module.provideFileSystemHolder(accessPointManager);
                Preconditions.checkNotNull(provideFileSystemHolder, "Cannot return null from a non-@Nullable @Provides method");
                return provideFileSystemHolder;
    }
    
    @Override
    public FileSystemHolder get() {
                // The AccessPointManager is resolved again on every call before the module runs;
                // if that provider throws, the module is not called.
                return provideFileSystemHolder(this.module, this.filesystemProvider.get());
    }
}
