package com.fenbeza.android.companyusers.groups;

import com.android.ex.chips.e0;
import com.android.ex.chips.f0;
import com.android.ex.chips.g0;
import com.android.ex.chips.i0;

import io.reactivex.s;

public class GroupPermissionProvider implements f0 {

    private final GroupServiceProvider groupServiceProvider;

    public GroupPermissionProvider(GroupServiceProvider groupServiceProvider) {
        this.groupServiceProvider = groupServiceProvider;
    }

    @Override
    public s<i0> a(e0 recipient, g0 context) {
        final String accountId = context.b();
        final String documentId = context.a();
        final String destination = recipient.c();
        final String group, user;
        // An e() value of -2 sends the destination as the user; any other value sends it as the
        // group id.
        if (recipient.e() == -2) {
            user = destination;
            group = null;
        } else {
            group = destination;
            user = null;
        }
        // The result is keyed by the same destination string that was sent.
        return groupServiceProvider.getGroupService().fetchPermission(accountId, documentId, group, user)
                .b(permission -> new i0(destination, permission.getErrorMessage(), permission.isShareable()));
    }
}
