/*
 * Supplies chip recipient suggestions from a group search. The query and limit are checked first,
 * then the group service searches. Each returned group becomes a group recipient entry built from
 * its name and GUID, and the entries are collected into one list.
 */
package com.fenbeza.android.companyusers.groups;

import com.android.ex.chips.RecipientEntry;
import com.android.ex.chips.RecipientProvider;
import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.utils.Preconditions;

import java.util.List;

@AutoFactory(allowSubclasses = true)
public class GroupRecipientProvider implements RecipientProvider {
    private final GroupServiceProvider serviceProvider;

    public GroupRecipientProvider(@Provided GroupServiceProvider serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    @Override
    public io.reactivex.Single<List<RecipientEntry>> query(String s, int limit) {
        Preconditions.requireNonNull(s);
        Preconditions.requireNonEmptyString(s);
        Preconditions.requireNonNegative(limit);
        // When the service is a SessionGroupService, at most one group survives its name filter,
        // so this list has zero or one entry.
        return serviceProvider.getGroupService().searchGroups(s, limit)
                .map((GroupSearchResult result) -> result.entities)
                .flatMapObservable(io.reactivex.Observable::fromIterable)
                .map(group -> RecipientEntry.constructGroupEntry(group.name, group.groupGuid, true))
                .toList();
    }

    /**
     * No request state is kept in this class, so there is nothing here to stop.
     */
    @Override
    public void cancel() {
        // Do nothing.
    }
}
