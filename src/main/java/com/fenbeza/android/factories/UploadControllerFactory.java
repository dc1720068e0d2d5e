/*
 * Supplies an UploadController for Dagger from five dependencies. get() resolves the Context,
 * LocalFileManager, LocalFileManager.TemporaryFileManager, PasscodeLock and IntentHelper providers
 * in that order. It then passes the values with the AppModule to the static
 * provideUploadController. The static create only builds a new factory from the providers. Each
 * get() resolves all five again and calls the module again.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.sync.filesystem.LocalFileManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UploadControllerFactory implements Factory<UploadController> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<LocalFileManager> fileSystemServiceProvider;

  /**
   * Nested TemporaryFileManager type, position 3. It is not the same type as the LocalFileManager
   * provider above it.
   */
  private final Provider<LocalFileManager.TemporaryFileManager> fileSystemAdapterProvider;

  /**
   * Supplies PasscodeLock, passed fourth to the module as activityGroup.
   */
  private final Provider<PasscodeLock> activityGroupProvider;

  /**
   * Supplies IntentHelper, passed fifth as activityHelper.
   */
  private final Provider<IntentHelper> activityHelperProvider;

  public UploadControllerFactory(AppModule module,
                                Provider<Context> contextProvider,
                                Provider<LocalFileManager> fileSystemServiceProvider,
                                Provider<LocalFileManager.TemporaryFileManager> fileSystemAdapterProvider,
                                Provider<PasscodeLock> activityGroupProvider,
                                Provider<IntentHelper> activityHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.fileSystemServiceProvider = fileSystemServiceProvider;
    this.fileSystemAdapterProvider = fileSystemAdapterProvider;
    this.activityGroupProvider = activityGroupProvider;
    this.activityHelperProvider = activityHelperProvider;
  }

  @Override
  public UploadController get() {
    // Resolution happens here, before the module, so a throwing provider ends get() before
    // provideUploadController runs.
    return provideUploadController(module, contextProvider.get(), fileSystemServiceProvider.get(), fileSystemAdapterProvider.get(), activityGroupProvider.get(), activityHelperProvider.get());
  }

  /**
   * Unlike create in ContentLoaderFactory, this create returns a factory, not an UploadController.
   */
  public static UploadControllerFactory create(AppModule module,
      Provider<Context> contextProvider,
      Provider<LocalFileManager> fileSystemServiceProvider,
      Provider<LocalFileManager.TemporaryFileManager> fileSystemAdapterProvider,
      Provider<PasscodeLock> activityGroupProvider,
      Provider<IntentHelper> activityHelperProvider) {
    return new UploadControllerFactory(module, contextProvider, fileSystemServiceProvider, fileSystemAdapterProvider, activityGroupProvider, activityHelperProvider);
  }

  /**
   * The UploadController comes from provideUploadController. A null result throws
   * NullPointerException.
   */
  public static UploadController provideUploadController(AppModule module, Context context,
      LocalFileManager fileSystemService,
      LocalFileManager.TemporaryFileManager fileSystemAdapter, PasscodeLock activityGroup,
      IntentHelper activityHelper) {
    return Preconditions.checkNotNull(module.provideUploadController(context, fileSystemService, fileSystemAdapter, activityGroup, activityHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
