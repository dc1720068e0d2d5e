/*
 * Supplies a ParentFolderFinder by resolving an AccessPointManager, a FilesFoldersDatabaseManager,
 * an EndpointManager, a ShareFolderHelper and an AccessPointFinder, and passing them in that order
 * to AppModule.provideParentFolderFinder. get() resolves every provider afresh on each call and
 * keeps nothing. create builds the factory from ready providers, and the static helper runs the
 * module call for callers that already hold the five instances.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.sharing.sharefolder.AccessPointFinder;
import com.fenbeza.android.activities.sharing.sharefolder.ParentFolderFinder;
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderHelper;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ParentFolderFinderFactory implements Factory<ParentFolderFinder> {
  private final AppModule module;

  /**
   * fileSystemProvider gives the AccessPointManager and fileSystemHelperProvider gives the
   * FilesFoldersDatabaseManager; they feed the module as p0 and p1.
   */
  private final Provider<AccessPointManager> fileSystemProvider;

  private final Provider<FilesFoldersDatabaseManager> fileSystemHelperProvider;

  private final Provider<EndpointManager> endpointManagerProvider;

  /**
   * shareFolderPresenterProvider yields the ShareFolderHelper and shareFolderHelperProvider yields
   * the AccessPointFinder. Their generic types, not their names, fix which module argument each
   * one feeds: p3 and p4 respectively.
   */
  private final Provider<ShareFolderHelper> shareFolderPresenterProvider;

  private final Provider<AccessPointFinder> shareFolderHelperProvider;

  public ParentFolderFinderFactory(AppModule module,
      Provider<AccessPointManager> fileSystemProvider,
      Provider<FilesFoldersDatabaseManager> fileSystemHelperProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<ShareFolderHelper> shareFolderPresenterProvider,
      Provider<AccessPointFinder> shareFolderHelperProvider) {
    this.module = module;
    this.fileSystemProvider = fileSystemProvider;
    this.fileSystemHelperProvider = fileSystemHelperProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.shareFolderPresenterProvider = shareFolderPresenterProvider;
    this.shareFolderHelperProvider = shareFolderHelperProvider;
  }

  @Override
  public ParentFolderFinder get() {
    // Java evaluates the arguments left to right, so the providers are asked in field order. If
    // one throws, the later ones are not asked and the module is never called.
    return provideParentFolderFinder(module, fileSystemProvider.get(), fileSystemHelperProvider.get(), endpointManagerProvider.get(), shareFolderPresenterProvider.get(), shareFolderHelperProvider.get());
  }

  public static ParentFolderFinderFactory create(AppModule module,
      Provider<AccessPointManager> fileSystemProvider,
      Provider<FilesFoldersDatabaseManager> fileSystemHelperProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<ShareFolderHelper> shareFolderPresenterProvider,
      Provider<AccessPointFinder> shareFolderHelperProvider) {
    return new ParentFolderFinderFactory(module, fileSystemProvider, fileSystemHelperProvider, endpointManagerProvider, shareFolderPresenterProvider, shareFolderHelperProvider);
  }

  public static ParentFolderFinder provideParentFolderFinder(AppModule instance,
      AccessPointManager p0, FilesFoldersDatabaseManager p1, EndpointManager p2,
      ShareFolderHelper p3, AccessPointFinder p4) {
    // The module method called is provideParentFolderFinder. A null from it throws
    // NullPointerException with this message instead of being returned.
    return Preconditions.checkNotNull(instance.provideParentFolderFinder(p0, p1, p2, p3, p4), "Cannot return null from a non-@Nullable @Provides method");
  }
}
