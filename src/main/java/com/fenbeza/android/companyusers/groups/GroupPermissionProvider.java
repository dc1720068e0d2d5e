/*
 * Validates a chip recipient by asking the group service whether a document may be shared with it.
 * The account and document ids come from the validation context, and the recipient's destination
 * is sent as either the user or the group. The server's permission is mapped to a result keyed by
 * that destination, carrying its error message and shareable flag.
 */
package com.fenbeza.android.companyusers.groups;

import com.android.ex.chips.RecipientEntry;
import com.android.ex.chips.RecipientEntryValidator;
import com.android.ex.chips.RecipientValidationContext;
import com.android.ex.chips.RecipientValidationResult;

import io.reactivex.Single;

public class GroupPermissionProvider implements RecipientEntryValidator {

    private final GroupServiceProvider groupServiceProvider;

    public GroupPermissionProvider(GroupServiceProvider groupServiceProvider) {
        this.groupServiceProvider = groupServiceProvider;
    }

    @Override
    public Single<RecipientValidationResult> validate(RecipientEntry recipient, RecipientValidationContext context) {
        final String accountId = context.getAccountId();
        final String documentId = context.getDocumentId();
        final String destination = recipient.getDestination();
        final String group, user;
        // A getContactId() value of -2 sends the destination as the user; any other value sends it as the
        // group id.
        if (recipient.getContactId() == -2) {
            user = destination;
            group = null;
        } else {
            group = destination;
            user = null;
        }
        // A service is requested from the provider on every validation, not cached, so it reflects
        // the provider's current state each time.
        return groupServiceProvider.getGroupService().fetchPermission(accountId, documentId, group, user)
                .map(permission -> new RecipientValidationResult(destination, permission.getErrorMessage(), permission.isShareable()));
    }
}
