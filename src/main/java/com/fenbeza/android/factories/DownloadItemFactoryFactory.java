/*
 * Builds a DownloadItemFactory for Dagger by forwarding ten dependency providers, unresolved, to
 * ProviderModule.provideDownloadItemFactory. The constructor only stores the providers, and the
 * static create is a constructor shortcut. get() passes the providers through the static
 * provideDownloadItemFactory, which turns a null module result into a NullPointerException. No
 * Provider.get() is called anywhere in this class, so neither building the factory nor calling
 * get() resolves any of the ten dependencies here. Nothing is kept between calls, and each get()
 * asks the module again.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.download.https.DownloadItemFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VfsStore;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.utils.EncryptionUtils;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DownloadItemFactoryFactory implements Factory<DownloadItemFactory> {
  private final ProviderModule module;

  private final Provider<Context> contextProvider;

  /**
   * Despite its name, this field supplies AccessPointManager. It goes second in every provider
   * list here, right after the Context provider.
   */
  private final Provider<AccessPointManager> fileSystemManagerProvider;

  /**
   * Holds the SvaAuthIntentFactory provider, third in the module call.
   */
  private final Provider<SvaAuthIntentFactory> activityHelperProvider;

  private final Provider<EndpointManager> endpointManagerProvider;

  /**
   * Provider of the nested LocalFileManager.TemporaryFileManager type, fifth in the module call.
   * It is a different type from fileSystemServiceProvider, which supplies LocalFileManager itself
   * and goes eighth.
   */
  private final Provider<LocalFileManager.TemporaryFileManager> fileSystemAdapterProvider;

  /**
   * Supplies VfsStore, sixth in the module call.
   */
  private final Provider<VfsStore> fileSystemProvider;

  private final Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider;

  private final Provider<LocalFileManager> fileSystemServiceProvider;

  /**
   * Supplies EncryptionUtils, ninth; webApiHelperProvider below supplies ApiHelper and closes the
   * list at tenth.
   */
  private final Provider<EncryptionUtils> utilsProvider;

  private final Provider<ApiHelper> webApiHelperProvider;

  /**
   * Only assigns; every provider is kept by reference and none is checked for null here.
   */
  public DownloadItemFactoryFactory(ProviderModule module,
                              Provider<Context> contextProvider,
                              Provider<AccessPointManager> fileSystemManagerProvider,
                              Provider<SvaAuthIntentFactory> activityHelperProvider,
                              Provider<EndpointManager> endpointManagerProvider,
                              Provider<LocalFileManager.TemporaryFileManager> fileSystemAdapterProvider,
                              Provider<VfsStore> fileSystemProvider,
                              Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
                              Provider<LocalFileManager> fileSystemServiceProvider,
                              Provider<EncryptionUtils> utilsProvider,
                              Provider<ApiHelper> webApiHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.fileSystemManagerProvider = fileSystemManagerProvider;
    this.activityHelperProvider = activityHelperProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.fileSystemAdapterProvider = fileSystemAdapterProvider;
    this.fileSystemProvider = fileSystemProvider;
    this.virtualFileSystemManagerProvider = virtualFileSystemManagerProvider;
    this.fileSystemServiceProvider = fileSystemServiceProvider;
    this.utilsProvider = utilsProvider;
    this.webApiHelperProvider = webApiHelperProvider;
  }

  @Override
  public DownloadItemFactory get() {
    // Passes the stored providers in the order the constructor took them, and that order must line
    // up position by position with provideDownloadItemFactory's parameters.
    return provideDownloadItemFactory(module, contextProvider, fileSystemManagerProvider, activityHelperProvider, endpointManagerProvider, fileSystemAdapterProvider, fileSystemProvider, virtualFileSystemManagerProvider, fileSystemServiceProvider, utilsProvider, webApiHelperProvider);
  }

  /**
   * Static shortcut for the constructor, with the same eleven parameters in the same order; it
   * builds a new factory on every call.
   */
  public static DownloadItemFactoryFactory create(ProviderModule module,
      Provider<Context> contextProvider,
      Provider<AccessPointManager> fileSystemManagerProvider,
      Provider<SvaAuthIntentFactory> activityHelperProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<LocalFileManager.TemporaryFileManager> fileSystemAdapterProvider,
      Provider<VfsStore> fileSystemProvider,
      Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
      Provider<LocalFileManager> fileSystemServiceProvider,
      Provider<EncryptionUtils> utilsProvider,
      Provider<ApiHelper> webApiHelperProvider) {
    return new DownloadItemFactoryFactory(module, contextProvider, fileSystemManagerProvider, activityHelperProvider, endpointManagerProvider, fileSystemAdapterProvider, fileSystemProvider, virtualFileSystemManagerProvider, fileSystemServiceProvider, utilsProvider, webApiHelperProvider);
  }

  /**
   * Takes the same arguments as create but returns the module's DownloadItemFactory instead of a
   * factory. The string given to checkNotNull is only the text of the exception thrown for a null
   * result.
   */
  public static DownloadItemFactory provideDownloadItemFactory(ProviderModule module,
      Provider<Context> contextProvider,
      Provider<AccessPointManager> fileSystemManagerProvider,
      Provider<SvaAuthIntentFactory> activityHelperProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<LocalFileManager.TemporaryFileManager> fileSystemAdapterProvider,
      Provider<VfsStore> fileSystemProvider,
      Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
      Provider<LocalFileManager> fileSystemServiceProvider,
      Provider<EncryptionUtils> utilsProvider,
      Provider<ApiHelper> webApiHelperProvider) {
    // The module receives the providers themselves, not resolved instances.
    return Preconditions.checkNotNull(module.provideDownloadItemFactory(contextProvider, fileSystemManagerProvider, activityHelperProvider, endpointManagerProvider, fileSystemAdapterProvider, fileSystemProvider, virtualFileSystemManagerProvider, fileSystemServiceProvider, utilsProvider, webApiHelperProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
