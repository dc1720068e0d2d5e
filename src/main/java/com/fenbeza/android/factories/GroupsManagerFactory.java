package com.fenbeza.android.factories;

import com.fenbeza.android.companyusers.groups.GroupRecipientProviderFactory;
import com.fenbeza.android.companyusers.groups.GroupServiceProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GroupsManagerFactory implements Factory<GroupRecipientProviderFactory> {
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
