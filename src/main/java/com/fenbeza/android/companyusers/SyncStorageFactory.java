/*
 * Dagger factory for the refresh store. Each get() calls the module's createStorage, which builds
 * a new CompanyUsersRefreshStore over the module's Context, and checkNotNull turns a null result
 * into a NullPointerException.
 */
package com.fenbeza.android.companyusers;

import com.fenbeza.android.preferences.CompanyUsersRefreshStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SyncStorageFactory implements Factory<CompanyUsersRefreshStore> {
  private final CompanyUsersModule module;

  public SyncStorageFactory(CompanyUsersModule module) {
    this.module = module;
  }

  @Override
  public CompanyUsersRefreshStore get() {
    return provideStorage(module);
  }

  public static SyncStorageFactory create(CompanyUsersModule module) {
    return new SyncStorageFactory(module);
  }

  public static CompanyUsersRefreshStore provideStorage(CompanyUsersModule instance) {
    return Preconditions.checkNotNull(instance.createStorage(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
