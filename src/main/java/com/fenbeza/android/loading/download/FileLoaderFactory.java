/*
 * Creates SharePointFileLoader items by combining the caller's per-item arguments (id, location,
 * resume offset, local file, temp file, listener) with seven collaborators pulled from injected
 * providers.
 */
package com.fenbeza.android.loading.download;

import android.content.Context;

import com.fenbeza.android.baseloader.BaseLoadingItem;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VfsStore;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.utils.EncryptionUtils;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import java.io.File;

import javax.inject.Provider;

public class FileLoaderFactory {

    private final Provider<Context> contextProvider;

    /**
     * The loader calls requestCleanup on this after a completed load that had a temp file.
     */
    private final Provider<LocalFileManager.TemporaryFileManager> fileSystemListenerProvider;

    private final Provider<EndpointManager> endpointManagerProvider;

    /**
     * The loader reads the item's version and item data from this store when it opens its
     * encrypting output stream.
     */
    private final Provider<VfsStore> vfsClientProvider;

    /**
     * The loader uses this to assign an identity when the store has no version for the item yet.
     */
    private final Provider<VirtualFileSystemManager> vfsManagerProvider;

    /**
     * Supplies the download temp directory that holds the loader's partial file.
     */
    private final Provider<LocalFileManager> fileSystemProvider;

    /**
     * Opens the encrypting stream the loader wraps around its partial file.
     */
    private final Provider<EncryptionUtils> streamFactoryProvider;

    public FileLoaderFactory(Provider<Context> contextProvider,
                             Provider<LocalFileManager.TemporaryFileManager> fileSystemListenerProvider,
                             Provider<EndpointManager> endpointManagerProvider,
                             Provider<VfsStore> vfsClientProvider,
                             Provider<VirtualFileSystemManager> vfsManagerProvider,
                             Provider<LocalFileManager> fileSystemProvider,
                             Provider<EncryptionUtils> streamFactoryProvider) {
        this.contextProvider = contextProvider;
        this.fileSystemListenerProvider = fileSystemListenerProvider;
        this.endpointManagerProvider = endpointManagerProvider;
        this.vfsClientProvider = vfsClientProvider;
        this.vfsManagerProvider = vfsManagerProvider;
        this.fileSystemProvider = fileSystemProvider;
        this.streamFactoryProvider = streamFactoryProvider;
    }

    /**
     * pOffset becomes the new loader's starting resume offset. Every provider's get() is called
     * once for each loader created.
     */
    public SharePointFileLoader createFileLoader(int pItemId, FileFolderLocation pLocation, long pOffset,
                                         File pLocalFile, File pTempFile, BaseLoadingItem.ItemListener pItemListener) {
        return new SharePointFileLoader(pItemId,
                pLocation,
                pOffset,
                pLocalFile,
                pTempFile,
                pItemListener,
                contextProvider.get(),
                fileSystemListenerProvider.get(),
                endpointManagerProvider.get(),
                vfsClientProvider.get(),
                vfsManagerProvider.get(),
                fileSystemProvider.get(),
                streamFactoryProvider.get());
    }
}
