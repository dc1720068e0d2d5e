/*
 * Supplies FileLoaderFactory by handing ProviderModule.provideFileLoaderFactory the seven Provider
 * objects themselves rather than values taken from them. Neither get() nor the static method calls
 * any provider, so when, and how often, each dependency is built is left to the module and the
 * FileLoaderFactory it returns. get() passes its stored fields through the static method, which
 * rejects a null result with a NullPointerException.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.loading.download.FileLoaderFactory;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VfsStore;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.utils.EncryptionUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FileLoaderFactoryFactory implements Factory<FileLoaderFactory> {
   private final ProviderModule module;
   private final Provider<Context> contextProvider;
   private final Provider<EndpointManager> endpointManagerProvider;
   /**
    * Field names do not follow their types: fileSystemInfoProvider yields
    * LocalFileManager.TemporaryFileManager, fileSystemFactoryProvider VfsStore, fileSystemProvider
    * LocalFileManager and storageProvider EncryptionUtils; keep that in mind when matching
    * constructor arguments.
    */
   private final Provider<LocalFileManager.TemporaryFileManager> fileSystemInfoProvider;
   private final Provider<VfsStore> fileSystemFactoryProvider;
   private final Provider<VirtualFileSystemManager> vfsManagerProvider;
   private final Provider<LocalFileManager> fileSystemProvider;
   private final Provider<EncryptionUtils> storageProvider;

   /**
    * Only stores references; no provider is called and none is checked for null, so constructing
    * the factory resolves nothing.
    */
   public FileLoaderFactoryFactory(
      ProviderModule module,
      Provider<Context> contextProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<LocalFileManager.TemporaryFileManager> fileSystemInfoProvider,
      Provider<VfsStore> fileSystemFactoryProvider,
      Provider<VirtualFileSystemManager> vfsManagerProvider,
      Provider<LocalFileManager> fileSystemProvider,
      Provider<EncryptionUtils> storageProvider
   ) {
      this.module = module;
      this.contextProvider = contextProvider;
      this.endpointManagerProvider = endpointManagerProvider;
      this.fileSystemInfoProvider = fileSystemInfoProvider;
      this.fileSystemFactoryProvider = fileSystemFactoryProvider;
      this.vfsManagerProvider = vfsManagerProvider;
      this.fileSystemProvider = fileSystemProvider;
      this.storageProvider = storageProvider;
   }

   public static FileLoaderFactoryFactory create(
      ProviderModule module,
      Provider<Context> contextProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<LocalFileManager.TemporaryFileManager> fileSystemInfoProvider,
      Provider<VfsStore> fileSystemFactoryProvider,
      Provider<VirtualFileSystemManager> vfsManagerProvider,
      Provider<LocalFileManager> fileSystemProvider,
      Provider<EncryptionUtils> storageProvider
   ) {
      return new FileLoaderFactoryFactory(module, contextProvider, endpointManagerProvider, fileSystemInfoProvider, fileSystemFactoryProvider, vfsManagerProvider, fileSystemProvider, storageProvider);
   }

   public static FileLoaderFactory provideFileLoaderFactory(
      ProviderModule module,
      Provider<Context> contextProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<LocalFileManager.TemporaryFileManager> fileSystemInfoProvider,
      Provider<VfsStore> fileSystemFactoryProvider,
      Provider<VirtualFileSystemManager> vfsManagerProvider,
      Provider<LocalFileManager> fileSystemProvider,
      Provider<EncryptionUtils> storageProvider
   ) {
      // The seven Provider parameters differ in their type argument, so swapping two of them fails
      // to compile, but a null provider passes straight through to the module unchecked.
      return (FileLoaderFactory)Preconditions.checkNotNull(
         module.provideFileLoaderFactory(contextProvider, endpointManagerProvider, fileSystemInfoProvider, fileSystemFactoryProvider, vfsManagerProvider, fileSystemProvider, storageProvider), "Cannot return null from a non-@Nullable @Provides method"
      );
   }

   @Override
   public FileLoaderFactory get() {
      // Each call returns whatever the module builds now; this class keeps no instance, so
      // repeated get() calls yield separate results unless the module itself reuses one.
      return provideFileLoaderFactory(
         this.module,
         this.contextProvider,
         this.endpointManagerProvider,
         this.fileSystemInfoProvider,
         this.fileSystemFactoryProvider,
         this.vfsManagerProvider,
         this.fileSystemProvider,
         this.storageProvider
      );
   }
}
