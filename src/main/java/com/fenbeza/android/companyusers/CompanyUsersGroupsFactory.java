/*
 * Dagger factory for the group service. Each get() takes the current EndpointManager from its
 * provider and hands it to the module's createGroups, which wraps it in an
 * EndpointGroupServiceProvider. A null from the module throws NullPointerException through
 * checkNotNull.
 */
package com.fenbeza.android.companyusers;

import com.fenbeza.android.companyusers.groups.GroupServiceProvider;
import com.fenbeza.android.endpoints.EndpointManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CompanyUsersGroupsFactory implements Factory<GroupServiceProvider> {
  private final CompanyUsersModule module;
  private final Provider<EndpointManager> endpointManagerProvider;

  public CompanyUsersGroupsFactory(
      CompanyUsersModule module, Provider<EndpointManager> endpointManagerProvider) {
    this.module = module;
    this.endpointManagerProvider = endpointManagerProvider;
  }

  @Override
  public GroupServiceProvider get() {
    // The endpoint manager is looked up on each call, not when the factory is built, so its
    // provider is not consulted until a group service is requested.
    return provideGroups(module, endpointManagerProvider.get());
  }

  public static CompanyUsersGroupsFactory create(
      CompanyUsersModule module, Provider<EndpointManager> endpointManagerProvider) {
    return new CompanyUsersGroupsFactory(module, endpointManagerProvider);
  }

  public static GroupServiceProvider provideGroups(
      CompanyUsersModule instance, EndpointManager endpointManager) {
    return Preconditions.checkNotNull(instance.createGroups(endpointManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
