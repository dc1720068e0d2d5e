/*
 * Supplies a DlpAccessChecker by resolving an AccessPointManager from fileSystemProvider and
 * passing it to AppModule.provideDlpChecker.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.policy.dlp.DlpAccessChecker;
import com.fenbeza.android.sync.filesystem.AccessPointManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DlpAccessCheckerFactory implements Factory<DlpAccessChecker> {
  private final AppModule module;

  private final Provider<AccessPointManager> fileSystemProvider;

  public DlpAccessCheckerFactory(AppModule module, Provider<AccessPointManager> fileSystemProvider) {
    this.module = module;
    this.fileSystemProvider = fileSystemProvider;
  }

  @Override
  public DlpAccessChecker get() {
    // An AccessPointManager is fetched and the module is called again on each get(), and this
    // class keeps no instance.
    return provideDlpPolicy(module, fileSystemProvider.get());
  }

  public static DlpAccessCheckerFactory create(AppModule module,
      Provider<AccessPointManager> fileSystemProvider) {
    return new DlpAccessCheckerFactory(module, fileSystemProvider);
  }

  /**
   * The static helper is named provideDlpPolicy but calls provideDlpChecker. A null result throws
   * NullPointerException.
   */
  public static DlpAccessChecker provideDlpPolicy(AppModule instance, AccessPointManager p0) {
    return Preconditions.checkNotNull(instance.provideDlpChecker(p0), "Cannot return null from a non-@Nullable @Provides method");
  }
}
