/*
 * Produces the QueueSerializer binding from the AppModule using the Android Context, the
 * VfsDatabase and a JSON Serializer. create and the constructor store references only, and get()
 * and direct callers both go through the static method's null check.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.sync.QueueSerializer;
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;
import com.fenbeza.android.utils.json.Serializer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory for the QueueSerializer binding. get() resolves the context, the database and the
 * serializer eagerly, in that order, and then hands the instances to provideQueueSerializer.
 */
public final class QueueSerializerFactory implements Factory<QueueSerializer> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<VfsDatabase> storageProvider;

  /**
   * Despite its name, this provider supplies the JSON Serializer passed as the module's third
   * argument.
   */
  private final Provider<Serializer> utilsProvider;

  public QueueSerializerFactory(AppModule module, Provider<Context> contextProvider,
      Provider<VfsDatabase> storageProvider, Provider<Serializer> utilsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public QueueSerializer get() {
    // No result is kept, so each call resolves all three providers and calls the module again.
    return provideQueueSerializer(module, contextProvider.get(), storageProvider.get(), utilsProvider.get());
  }

  public static QueueSerializerFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<VfsDatabase> storageProvider, Provider<Serializer> utilsProvider) {
    return new QueueSerializerFactory(module, contextProvider, storageProvider, utilsProvider);
  }

  public static QueueSerializer provideQueueSerializer(AppModule module, Context context,
      VfsDatabase storage, Serializer serializer) {
    // A null serializer from the module raises NullPointerException with the given message.
    return Preconditions.checkNotNull(module.provideQueueSerializer(context, storage, serializer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
