package com.fenbeza.android.companyusers.groups;

import com.android.ex.chips.e0;
import com.android.ex.chips.s;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.utils.Preconditions;

import java.util.List;

@AutoFactory(allowSubclasses = true)
public class GroupRecipientProvider implements s {
    private final GroupServiceProvider serviceProvider;

    public GroupRecipientProvider(@Provided GroupServiceProvider serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public io.reactivex.s<List<e0>> a(String s, int limit) {
        // Query must be non-null and non-empty and the limit zero or more; these checks run before
        // any service call.
        Preconditions.checkNotNull(s);
        Preconditions.checkNotEmpty(s);
        Preconditions.checkNotNegative(limit);
        // Each group in the search result becomes one entry built from its name and groupGuid.
        return serviceProvider.getGroupService().searchGroups(s, limit)
                .b((GroupSearchResult result) -> result.entities)
                .a((io.reactivex.x.h_2<List, io.reactivex.n>) io.reactivex.n::a)
                .a(group -> e0.b(group.name, group.groupGuid, true))
                .a();
    }

    @Override
    public void cancel() {
        // Do nothing.
    }
}
