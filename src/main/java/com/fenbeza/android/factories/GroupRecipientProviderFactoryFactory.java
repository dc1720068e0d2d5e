/*
 * Supplies a GroupRecipientProviderFactory by passing the stored GroupServiceProvider provider,
 * unresolved, to ProviderModule.provideGroupRecipientProviderFactory. The static method rejects a
 * null result with NullPointerException.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.companyusers.groups.GroupRecipientProviderFactory;
import com.fenbeza.android.companyusers.groups.GroupServiceProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GroupRecipientProviderFactoryFactory implements Factory<GroupRecipientProviderFactory> {
  private final ProviderModule module;
  /**
   * Held and forwarded as is; this class never calls get() on it, so it creates no
   * GroupServiceProvider itself.
   */
  private final Provider<GroupServiceProvider> provider;

  public GroupRecipientProviderFactoryFactory(ProviderModule module, Provider<GroupServiceProvider> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public GroupRecipientProviderFactory get() {
    // No caching: each call asks the module for a GroupRecipientProviderFactory again, which may
    // or may not be a new object.
    return provideGroupRecipientProviderFactory(module, provider);
  }

  public static GroupRecipientProviderFactoryFactory create(ProviderModule module, Provider<GroupServiceProvider> provider) {
    return new GroupRecipientProviderFactoryFactory(module, provider);
  }

    public static GroupRecipientProviderFactory provideGroupRecipientProviderFactory(ProviderModule module, Provider<GroupServiceProvider> provider) {
        GroupRecipientProviderFactory groupRecipientProviderFactory = module.provideGroupRecipientProviderFactory(provider);
        Preconditions.checkNotNull(groupRecipientProviderFactory, "Cannot return null from a non-@Nullable @Provides method");
        return groupRecipientProviderFactory;
    }
}
