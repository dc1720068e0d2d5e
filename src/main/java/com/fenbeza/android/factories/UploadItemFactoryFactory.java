/*
 * Passes FileUploadItemFactory, FileUploaderFactory and FileLoaderExecutorFactory into
 * AppModule.provideUploadItemFactory behind Dagger's Factory interface, refusing a null result.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.baseloader.FileLoaderExecutorFactory;
import com.fenbeza.android.upload.factory.FileUploadItemFactory;
import com.fenbeza.android.upload.factory.FileUploaderFactory;
import com.fenbeza.android.uploader.factory.UploadItemFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Produces UploadItemFactory, whatever the class name suggests. AppModule.provideUploadItemFactory
 * builds it from three other factories. Nothing is cached, so each get calls the module again.
 */
public final class UploadItemFactoryFactory implements Factory<UploadItemFactory> {
  private final AppModule module;

  /**
   * The three inputs come from the upload.factory and baseloader packages, while the product comes
   * from uploader.factory. upload and uploader are separate packages, so check the imports when
   * moving these classes.
   */
  private final Provider<FileUploadItemFactory> fileUploadItemFactoryProvider;

  private final Provider<FileUploaderFactory> fileUploaderFactoryProvider;

  private final Provider<FileLoaderExecutorFactory> fileLoaderExecutorFactoryProvider;

  public UploadItemFactoryFactory(AppModule module,
      Provider<FileUploadItemFactory> fileUploadItemFactoryProvider,
      Provider<FileUploaderFactory> fileUploaderFactoryProvider,
      Provider<FileLoaderExecutorFactory> fileLoaderExecutorFactoryProvider) {
    this.module = module;
    this.fileUploadItemFactoryProvider = fileUploadItemFactoryProvider;
    this.fileUploaderFactoryProvider = fileUploaderFactoryProvider;
    this.fileLoaderExecutorFactoryProvider = fileLoaderExecutorFactoryProvider;
  }

  @Override
  public UploadItemFactory get() {
    // Resolves the item factory, then the uploader factory, then the executor factory, and an
    // exception from one stops the rest.
    return provideUploadItemFactory(module, fileUploadItemFactoryProvider.get(), fileUploaderFactoryProvider.get(), fileLoaderExecutorFactoryProvider.get());
  }

  public static UploadItemFactoryFactory create(AppModule module,
      Provider<FileUploadItemFactory> fileUploadItemFactoryProvider,
      Provider<FileUploaderFactory> fileUploaderFactoryProvider,
      Provider<FileLoaderExecutorFactory> fileLoaderExecutorFactoryProvider) {
    return new UploadItemFactoryFactory(module, fileUploadItemFactoryProvider, fileUploaderFactoryProvider, fileLoaderExecutorFactoryProvider);
  }

  public static UploadItemFactory provideUploadItemFactory(AppModule instance,
      FileUploadItemFactory fileUploadItemFactory, FileUploaderFactory fileUploaderFactory,
      FileLoaderExecutorFactory fileLoaderExecutorFactory) {
    // The argument types all differ, so passing them in the wrong order would not compile. A null
    // result from the module fails only here, as a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideUploadItemFactory(fileUploadItemFactory, fileUploaderFactory, fileLoaderExecutorFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
