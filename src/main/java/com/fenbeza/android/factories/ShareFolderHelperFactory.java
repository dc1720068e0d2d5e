/*
 * Resolves a Context, an EndpointManager, an AccessPointManager, a ShareFolderDlpHandlerFactory
 * and an IntentHelper from their providers and passes them in that order to
 * AppModule.provideShareFolderHelper. get() does this on every call with no caching. create builds
 * the factory from the module and five providers, and the static provideShareFolderHelper runs the
 * module call for callers that already hold the instances.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderHelper;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.policy.dlp.ShareFolderDlpHandlerFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a ShareFolderHelper built from a Context and four other dependencies.
 * ParentFolderFinderFactory also takes a ShareFolderHelper as one of its inputs.
 */
public final class ShareFolderHelperFactory implements Factory<ShareFolderHelper> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EndpointManager> endpointManagerProvider;

  /**
   * Despite its name, this field yields the AccessPointManager, which goes to the module as p2
   * after the EndpointManager.
   */
  private final Provider<AccessPointManager> fileSystemProvider;

  /**
   * Yields a ShareFolderDlpHandlerFactory, a factory object rather than a handler, which the
   * module receives as p3.
   */
  private final Provider<ShareFolderDlpHandlerFactory> dlpProvider;

  private final Provider<IntentHelper> helperProvider;

  public ShareFolderHelperFactory(AppModule module, Provider<Context> contextProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<AccessPointManager> fileSystemProvider,
      Provider<ShareFolderDlpHandlerFactory> dlpProvider, Provider<IntentHelper> helperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.fileSystemProvider = fileSystemProvider;
    this.dlpProvider = dlpProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public ShareFolderHelper get() {
    // The providers are asked left to right. If one throws, the rest are skipped and no helper is
    // built.
    return provideShareFolderHelper(module, contextProvider.get(), endpointManagerProvider.get(), fileSystemProvider.get(), dlpProvider.get(), helperProvider.get());
  }

  public static ShareFolderHelperFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider,
      Provider<AccessPointManager> fileSystemProvider,
      Provider<ShareFolderDlpHandlerFactory> dlpProvider, Provider<IntentHelper> helperProvider) {
    return new ShareFolderHelperFactory(module, contextProvider, endpointManagerProvider, fileSystemProvider, dlpProvider, helperProvider);
  }

  public static ShareFolderHelper provideShareFolderHelper(AppModule instance, Context p0,
      EndpointManager p1, AccessPointManager p2, ShareFolderDlpHandlerFactory p3, IntentHelper p4) {
    // A null from provideShareFolderHelper throws NullPointerException here rather than
    // reaching callers.
    return Preconditions.checkNotNull(instance.provideShareFolderHelper(p0, p1, p2, p3, p4), "Cannot return null from a non-@Nullable @Provides method");
  }
}
