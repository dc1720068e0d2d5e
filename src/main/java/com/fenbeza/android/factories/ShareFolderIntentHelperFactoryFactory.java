/*
 * Holds one static method, named provideShareFolderViewModel, that asks ProviderModule for a
 * ShareFolderIntentHelperFactory. It passes the AccessPointManager, ParentFolderFinder and
 * ShareFolderHelper providers unresolved, so the module decides when each is built. A null result
 * throws NullPointerException.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.sharing.sharefolder.ParentFolderFinder;
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderHelper;
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderIntentHelperFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ShareFolderIntentHelperFactoryFactory {
  public static ShareFolderIntentHelperFactory provideShareFolderViewModel(ProviderModule instance,
      Provider<AccessPointManager> p0, Provider<ParentFolderFinder> p1,
      Provider<ShareFolderHelper> p2) {
    return Preconditions.checkNotNull(instance.provideShareFolderIntentHelperFactory(p0, p1, p2), "Cannot return null from a non-@Nullable @Provides method");
  }
}
