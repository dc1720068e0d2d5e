/*
 * Supplies a DeleteSharedLinkTaskFactory from ProviderModule by passing it the Context,
 * SharedLinkRepository and ApiHelper providers themselves rather than instances resolved from
 * them. Nothing is fetched when get() runs, so the module decides when, and how often, each
 * dependency is looked up. The static create and provideDeleteSharedLinkTaskFactory methods give
 * the same build without a factory instance.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.tasks.DeleteSharedLinkTaskFactory;
import com.fenbeza.android.sync.filesystem.SharedLinkRepository;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a DeleteSharedLinkTaskFactory. Despite its name, fileSystemProvider yields a
 * SharedLinkRepository.
 */
public final class DeleteSharedLinkTaskFactoryFactory implements Factory<DeleteSharedLinkTaskFactory> {
  private final ProviderModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SharedLinkRepository> fileSystemProvider;

  private final Provider<ApiHelper> webApiHelperProvider;

  public DeleteSharedLinkTaskFactoryFactory(ProviderModule module, Provider<Context> contextProvider,
      Provider<SharedLinkRepository> fileSystemProvider,
      Provider<ApiHelper> webApiHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.fileSystemProvider = fileSystemProvider;
    this.webApiHelperProvider = webApiHelperProvider;
  }

  @Override
  public DeleteSharedLinkTaskFactory get() {
    // This line calls get() on none of the providers. Any lookup of a Context, repository or
    // ApiHelper happens only inside the module's method or in what it returns.
    return provideDeleteSharedLinkTaskFactory(module, contextProvider, fileSystemProvider, webApiHelperProvider);
  }

  public static DeleteSharedLinkTaskFactoryFactory create(ProviderModule module, Provider<Context> contextProvider,
      Provider<SharedLinkRepository> fileSystemProvider,
      Provider<ApiHelper> webApiHelperProvider) {
    return new DeleteSharedLinkTaskFactoryFactory(module, contextProvider, fileSystemProvider, webApiHelperProvider);
  }

  public static DeleteSharedLinkTaskFactory provideDeleteSharedLinkTaskFactory(ProviderModule instance,
      Provider<Context> p0, Provider<SharedLinkRepository> p1, Provider<ApiHelper> p2) {
    // A null from the module throws NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(instance.provideDeleteSharedLinkTaskFactory(p0, p1, p2), "Cannot return null from a non-@Nullable @Provides method");
  }
}
