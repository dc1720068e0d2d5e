/*
 * Adapts AppModule.provideVfsDatabase to Dagger's Factory interface. get() resolves a Context and
 * an EndpointDao, then the static provide method passes them to the module and returns the result
 * only if it is non-null.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.endpoints.database.EndpointDao;
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the VfsDatabase from AppModule.provideVfsDatabase, over the context and the endpoint
 * DAO.
 */
public final class VfsDatabaseFactory implements Factory<VfsDatabase> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * Resolved on each get(), just after the Context provider.
   */
  private final Provider<EndpointDao> endpointDaoProvider;

  public VfsDatabaseFactory(AppModule module, Provider<Context> contextProvider,
      Provider<EndpointDao> endpointDaoProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.endpointDaoProvider = endpointDaoProvider;
  }

  @Override
  public VfsDatabase get() {
    // Arguments are evaluated left to right, so the Context is fetched before the EndpointDao.
    // Nothing here caches the database, so every call reaches the module again.
    return provideVfsDatabase(module, contextProvider.get(), endpointDaoProvider.get());
  }

  /**
   * Behaves exactly like the constructor.
   */
  public static VfsDatabaseFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<EndpointDao> endpointDaoProvider) {
    return new VfsDatabaseFactory(module, contextProvider, endpointDaoProvider);
  }

  public static VfsDatabase provideVfsDatabase(AppModule module, Context context,
      EndpointDao endpointDao) {
    // A null from the module throws NullPointerException; otherwise the same object is returned.
    return Preconditions.checkNotNull(module.provideVfsDatabase(context, endpointDao), "Cannot return null from a non-@Nullable @Provides method");
  }
}
