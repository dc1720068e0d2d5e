package com.fenbeza.android.factories;

import com.fenbeza.android.companyusers.groups.GroupRecipientProviderFactory;
import com.fenbeza.android.companyusers.groups.GroupServiceProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GroupRecipientProviderFactoryFactory implements Factory<GroupRecipientProviderFactory> {
  private final ProviderModule namespace;
  private final Provider<GroupServiceProvider> provider;

  public GroupRecipientProviderFactoryFactory(ProviderModule namespace, Provider<GroupServiceProvider> provider) {
    this.namespace = namespace;
    this.provider = provider;
  }

  @Override
  public GroupRecipientProviderFactory get() {
    return provideGroupsManager(namespace, provider);
  }

  public static GroupRecipientProviderFactoryFactory create(ProviderModule namespace, Provider<GroupServiceProvider> provider) {
    return new GroupRecipientProviderFactoryFactory(namespace, provider);
  }

    /**
     * Forwards the GroupServiceProvider provider without resolving it, so the returned factory
     * decides when to fetch it. Throws NullPointerException if the module returns null.
     */
    public static GroupRecipientProviderFactory provideGroupsManager(ProviderModule namespace, Provider<GroupServiceProvider> provider) {
        GroupRecipientProviderFactory groupRecipientProviderFactory = namespace.provideGroupRecipientProviderFactory(provider);
        Preconditions.checkNotNull(groupRecipientProviderFactory, "Cannot return null from a non-@Nullable @Provides method");
        return groupRecipientProviderFactory;
    }
}
