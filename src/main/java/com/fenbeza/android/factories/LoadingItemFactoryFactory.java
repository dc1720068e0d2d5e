/*
 * Supplies a LoadingItemFactory for injection from seven file, download and loader dependencies.
 * get resolves every provider in a fixed order, from LocalFileManager first to
 * FileLoaderExecutorFactory last. It passes the instances, with the stored AppModule, to the
 * static method, which returns the module's result after a null check. Each get call repeats the
 * whole build.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.baseloader.FileLoaderExecutorFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager.TemporaryFileManager;
import com.fenbeza.android.download.https.DownloadItemFactory;
import com.fenbeza.android.download.https.HttpsFileDownloaderFactory;
import com.fenbeza.android.loader.item.LoadingItemFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a LoadingItemFactory. The module method that builds it is named
 * provideLoadingItemFactory, so a search for this binding should look for that name.
 */
public final class LoadingItemFactoryFactory implements Factory<LoadingItemFactory> {
    /**
     * The AppModule whose method builds the result. It is shared by every get call.
     */
    private final AppModule module;
    /**
     * The field names do not follow their provider types. What ties each field to its argument is
     * the declaration order, which matches the constructor's provider through provider7 and the
     * module method's parameters.
     */
    private final Provider<LocalFileManager> filesystemProvider;
    private final Provider<TemporaryFileManager> filesystemFactoryProvider;
    private final Provider<FilesFoldersDatabaseManager> virtualFilesystemProvider;
    private final Provider<AccessPointManager> filesystemManagerProvider;
    /**
     * f2Provider holds the DownloadItemFactory provider and bProvider holds the
     * HttpsFileDownloaderFactory provider. get reads them fifth and sixth.
     */
    private final Provider<DownloadItemFactory> f2Provider;
    private final Provider<HttpsFileDownloaderFactory> bProvider;
    /**
     * FileLoaderExecutorFactory is the type that FileLoaderExecutorFactoryFactory in this package
     * supplies. get reads it last.
     */
    private final Provider<FileLoaderExecutorFactory> baseLoaderProvider;

    public LoadingItemFactoryFactory(AppModule appModule, Provider<LocalFileManager> provider, Provider<TemporaryFileManager> provider2, Provider<FilesFoldersDatabaseManager> provider3, Provider<AccessPointManager> provider4, Provider<DownloadItemFactory> provider5, Provider<HttpsFileDownloaderFactory> provider6, Provider<FileLoaderExecutorFactory> provider7) {
        this.module = appModule;
        this.filesystemProvider = provider;
        this.filesystemFactoryProvider = provider2;
        this.virtualFilesystemProvider = provider3;
        this.filesystemManagerProvider = provider4;
        this.f2Provider = provider5;
        this.bProvider = provider6;
        this.baseLoaderProvider = provider7;
    }

    public static LoadingItemFactoryFactory create(AppModule appModule, Provider<LocalFileManager> provider, Provider<TemporaryFileManager> provider2, Provider<FilesFoldersDatabaseManager> provider3, Provider<AccessPointManager> provider4, Provider<DownloadItemFactory> provider5, Provider<HttpsFileDownloaderFactory> provider6, Provider<FileLoaderExecutorFactory> provider7) {
        return new LoadingItemFactoryFactory(appModule, provider, provider2, provider3, provider4, provider5, provider6, provider7);
    }

    /**
     * Can be called without a factory instance. The arguments reach provideLoadingItemFactory in
     * the order received, and a null result makes checkNotNull throw a NullPointerException with
     * the message below.
     */
    public static LoadingItemFactory provideLoadingItemFactory(AppModule appModule, LocalFileManager localFileManager, TemporaryFileManager temporaryFileManager, FilesFoldersDatabaseManager filesFoldersDatabaseManager, AccessPointManager accessPointManager, DownloadItemFactory downloadItemFactory, HttpsFileDownloaderFactory httpsFileDownloaderFactory, FileLoaderExecutorFactory fileLoaderExecutorFactory) {
        LoadingItemFactory loadingItemFactory = appModule.provideLoadingItemFactory(localFileManager, temporaryFileManager, filesFoldersDatabaseManager, accessPointManager, downloadItemFactory, httpsFileDownloaderFactory, fileLoaderExecutorFactory);
        Preconditions.checkNotNull(loadingItemFactory, "Cannot return null from a non-@Nullable @Provides method");
        return (LoadingItemFactory) loadingItemFactory;
    }

    @Override
    public LoadingItemFactory get() {
        // All seven providers are called, left to right, before the module is entered. If one
        // throws, later ones are not asked and no LoadingItemFactory is built.
        return provideLoadingItemFactory(this.module, this.filesystemProvider.get(), this.filesystemFactoryProvider.get(), this.virtualFilesystemProvider.get(), this.filesystemManagerProvider.get(), this.f2Provider.get(), this.bProvider.get(), this.baseLoaderProvider.get());
    }
}
