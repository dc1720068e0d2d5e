/*
 * Dagger factory that builds an AuthenticationManager through
 * AppModule.provideAuthenticationManager from fifteen injected dependencies. The constructor and
 * create() only store the module and providers. get() resolves twelve providers at once and wraps
 * the shared link cache, Pii cache and synchronization service handler providers in
 * DoubleCheck.lazy. It then hands everything to the static provideAuthenticationManager, which
 * calls the module and rejects a null result. No instance is cached here, so every get() repeats
 * the whole resolution and the module call.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.auth.AuthSession;
import com.fenbeza.android.auth.AuthenticationManager;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.companyusers.CompanyUsersManager;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.insights.InsightsService;
import com.fenbeza.android.provider.DocProviderUtils;
import com.fenbeza.android.pii.PiiCache;
import com.fenbeza.android.preferences.PreferencesResetter;
import com.fenbeza.android.sharedlink.SharedLinkInMemoryCache;
import com.fenbeza.android.sync.SynchronizationServiceHandler;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;

import javax.inject.Provider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Its only state is final fields, so one factory instance can serve any number of get() calls; the
 * argument order in get() must match provideAuthenticationManager exactly.
 */
public final class AuthenticationManagerFactory implements Factory<AuthenticationManager> {
  private final AppModule module;

  private final Provider<LocalFileManager> localFileManagerProvider;

  private final Provider<LocalFileManager.TemporaryFileManager> temporaryFileManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CompanyUsersManager> companyUsersManagerProvider;

  private final Provider<LogoutManager> logoutManagerProvider;

  /**
   * Consumed only through DoubleCheck.lazy in get(), so SharedLinkInMemoryCache is not created
   * when the AuthenticationManager is built, but only when the manager first calls get() on the
   * Lazy, if ever.
   */
  private final Provider<SharedLinkInMemoryCache> sharedLinkCacheProvider;

  /**
   * Same lazy treatment as the shared link cache provider: PiiCache is requested on first use
   * through the Lazy, not at build time.
   */
  private final Provider<PiiCache> piiCacheProvider;

  private final Provider<EndpointManager> endpointManagerProvider;

  private final Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider;

  private final Provider<InsightsService> insightsServiceProvider;

  private final Provider<DocProviderUtils> docProviderUtilsProvider;

  /**
   * Also wrapped lazily; the synchronization service handler is deferred until the manager first
   * asks the Lazy for it.
   */
  private final Provider<SynchronizationServiceHandler> synchronizationServiceHandlerProvider;

  private final Provider<PreferencesResetter> preferencesResetterProvider;

  private final Provider<CoroutineDispatcher> coroutineDispatcherProvider;

  private final Provider<AuthSession> authSessionProvider;

  /**
   * Only stores references; no provider is called here, so building the factory creates none of
   * the fifteen dependencies.
   */
  public AuthenticationManagerFactory(AppModule module,
      Provider<LocalFileManager> localFileManagerProvider,
      Provider<LocalFileManager.TemporaryFileManager> temporaryFileManagerProvider,
      Provider<Context> contextProvider,
      Provider<CompanyUsersManager> companyUsersManagerProvider,
      Provider<LogoutManager> logoutManagerProvider,
      Provider<SharedLinkInMemoryCache> sharedLinkCacheProvider,
      Provider<PiiCache> piiCacheProvider, Provider<EndpointManager> endpointManagerProvider,
      Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
      Provider<InsightsService> insightsServiceProvider,
      Provider<DocProviderUtils> docProviderUtilsProvider,
      Provider<SynchronizationServiceHandler> synchronizationServiceHandlerProvider,
      Provider<PreferencesResetter> preferencesResetterProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<AuthSession> authSessionProvider) {
    this.module = module;
    this.localFileManagerProvider = localFileManagerProvider;
    this.temporaryFileManagerProvider = temporaryFileManagerProvider;
    this.contextProvider = contextProvider;
    this.companyUsersManagerProvider = companyUsersManagerProvider;
    this.logoutManagerProvider = logoutManagerProvider;
    this.sharedLinkCacheProvider = sharedLinkCacheProvider;
    this.piiCacheProvider = piiCacheProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.virtualFileSystemManagerProvider = virtualFileSystemManagerProvider;
    this.insightsServiceProvider = insightsServiceProvider;
    this.docProviderUtilsProvider = docProviderUtilsProvider;
    this.synchronizationServiceHandlerProvider = synchronizationServiceHandlerProvider;
    this.preferencesResetterProvider = preferencesResetterProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
    this.authSessionProvider = authSessionProvider;
  }

  @Override
  public AuthenticationManager get() {
    // Arguments are evaluated left to right, so the twelve eager providers are called in parameter
    // order, and an exception from one stops the rest and the module call. Each call builds three
    // new DoubleCheck Lazy wrappers. A Lazy calls its provider at most once and then returns the
    // cached value, but wrappers from different get() calls cache separately.
    return provideAuthenticationManager(module, localFileManagerProvider.get(), temporaryFileManagerProvider.get(), contextProvider.get(), companyUsersManagerProvider.get(), logoutManagerProvider.get(), DoubleCheck.lazy(sharedLinkCacheProvider), DoubleCheck.lazy(piiCacheProvider), endpointManagerProvider.get(), virtualFileSystemManagerProvider.get(), insightsServiceProvider.get(), docProviderUtilsProvider.get(), DoubleCheck.lazy(synchronizationServiceHandlerProvider), preferencesResetterProvider.get(), coroutineDispatcherProvider.get(), authSessionProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same sixteen arguments in the same order.
   */
  public static AuthenticationManagerFactory create(AppModule module,
      Provider<LocalFileManager> localFileManagerProvider,
      Provider<LocalFileManager.TemporaryFileManager> temporaryFileManagerProvider,
      Provider<Context> contextProvider,
      Provider<CompanyUsersManager> companyUsersManagerProvider,
      Provider<LogoutManager> logoutManagerProvider,
      Provider<SharedLinkInMemoryCache> sharedLinkCacheProvider,
      Provider<PiiCache> piiCacheProvider, Provider<EndpointManager> endpointManagerProvider,
      Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
      Provider<InsightsService> insightsServiceProvider,
      Provider<DocProviderUtils> docProviderUtilsProvider,
      Provider<SynchronizationServiceHandler> synchronizationServiceHandlerProvider,
      Provider<PreferencesResetter> preferencesResetterProvider,
      Provider<CoroutineDispatcher> coroutineDispatcherProvider,
      Provider<AuthSession> authSessionProvider) {
    return new AuthenticationManagerFactory(module, localFileManagerProvider, temporaryFileManagerProvider, contextProvider, companyUsersManagerProvider, logoutManagerProvider, sharedLinkCacheProvider, piiCacheProvider, endpointManagerProvider, virtualFileSystemManagerProvider, insightsServiceProvider, docProviderUtilsProvider, synchronizationServiceHandlerProvider, preferencesResetterProvider, coroutineDispatcherProvider, authSessionProvider);
  }

  /**
   * Static so that code already holding resolved values can build the manager without a factory
   * instance; the three Lazy parameters keep their deferral, while every other argument must
   * already be resolved.
   */
  public static AuthenticationManager provideAuthenticationManager(AppModule module,
      LocalFileManager localFileManager,
      LocalFileManager.TemporaryFileManager temporaryFileManager, Context context,
      CompanyUsersManager companyUsersManager, LogoutManager logoutManager,
      Lazy<SharedLinkInMemoryCache> sharedLinkCache, Lazy<PiiCache> piiCache,
      EndpointManager endpointManager, VirtualFileSystemManager virtualFileSystemManager,
      InsightsService insightsService, DocProviderUtils docProviderUtils,
      Lazy<SynchronizationServiceHandler> synchronizationServiceHandler,
      PreferencesResetter preferencesResetter, CoroutineDispatcher coroutineDispatcher,
      AuthSession authSession) {
    // Forwards all fifteen arguments unchanged; a null from the module becomes a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideAuthenticationManager(localFileManager, temporaryFileManager, context, companyUsersManager, logoutManager, sharedLinkCache, piiCache, endpointManager, virtualFileSystemManager, insightsService, docProviderUtils, synchronizationServiceHandler, preferencesResetter, coroutineDispatcher, authSession), "Cannot return null from a non-@Nullable @Provides method");
  }
}
