/*
 * Dagger factory for CompanyUsersManager. Each get() asks its four providers for a DAO, endpoint
 * manager, refresh store and clock, then passes them to the module's createManager, which
 * constructs a new manager from them. Whether those providers return shared or fresh objects is up
 * to them. checkNotNull turns a null result from the module into a NullPointerException.
 */
package com.fenbeza.android.companyusers;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.preferences.CompanyUsersRefreshStore;
import com.fenbeza.android.utils.Clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CompanyUsersManagerFactory implements Factory<CompanyUsersManager> {
  private final CompanyUsersModule module;
  private final Provider<CompanyUsersDao> daoProvider;
  private final Provider<EndpointManager> endpointManagerProvider;
  private final Provider<CompanyUsersRefreshStore> storageProvider;
  private final Provider<Clock> clockProvider;

  public CompanyUsersManagerFactory(
      CompanyUsersModule module,
      Provider<CompanyUsersDao> daoProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<CompanyUsersRefreshStore> storageProvider,
      Provider<Clock> clockProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.storageProvider = storageProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public CompanyUsersManager get() {
    // Providers are resolved here rather than in the constructor, so each manager gets whatever
    // the providers return at the time of the call.
    return provideManager(
        module,
        daoProvider.get(),
        endpointManagerProvider.get(),
        storageProvider.get(),
        clockProvider.get());
  }

  /**
   * Static shortcut with the same effect as the constructor.
   */
  public static CompanyUsersManagerFactory create(
      CompanyUsersModule module,
      Provider<CompanyUsersDao> daoProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<CompanyUsersRefreshStore> storageProvider,
      Provider<Clock> clockProvider) {
    return new CompanyUsersManagerFactory(
        module, daoProvider, endpointManagerProvider, storageProvider, clockProvider);
  }

  /**
   * Can be called directly with arguments already in hand, bypassing the providers.
   */
  public static CompanyUsersManager provideManager(
      CompanyUsersModule instance,
      CompanyUsersDao dao,
      EndpointManager endpointManager,
      CompanyUsersRefreshStore storage,
      Clock clock) {
    return Preconditions.checkNotNull(instance.createManager(dao, endpointManager, storage, clock),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
