package com.fenbeza.android.factories;

import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.utils.FileSystemHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies FileSystemHolder from the AccessPointManager binding.
 */
public final class FileSystemHolderFactory implements Factory<FileSystemHolder> {
    private final AppModule module;
    private final Provider<AccessPointManager> filesystemProvider;
    
    public FileSystemHolderFactory(AppModule module, Provider<AccessPointManager> filesystemProvider) {
                this.module = module;
                this.filesystemProvider = filesystemProvider;
    }
    
    public static FileSystemHolderFactory create(AppModule module, Provider<AccessPointManager> filesystemProvider) {
                return new FileSystemHolderFactory(module, filesystemProvider);
    }
    
    /**
     * A null result from provideFileSystemWatcher throws NullPointerException here instead of
     * being injected.
     */
    public static FileSystemHolder provideUtilities(AppModule module, AccessPointManager accessPointManager) {
                FileSystemHolder provideFileSystemWatcher = module.provideFileSystemWatcher(accessPointManager);
                Preconditions.checkNotNull(provideFileSystemWatcher, "Cannot return null from a non-@Nullable @Provides method");
                return provideFileSystemWatcher;
    }
    
    @Override
    public FileSystemHolder get() {
                // Calls the AccessPointManager provider on every get(). This factory keeps no
                // FileSystemHolder between calls.
                return provideUtilities(this.module, this.filesystemProvider.get());
    }
}
