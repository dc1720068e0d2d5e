package com.fenbeza.android.utils;

import android.util.Patterns;

import com.android.ex.chips.RecipientDescription;
import com.android.ex.chips.RecipientEntry;
import com.fenbeza.android.companyusers.CompanyUsersManager;
import com.fenbeza.android.widgets.SPRecipientEditTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and fills the recipient field, and the local check of one recipient.
 */
public final class SPRecipientEditTextViewUtils {

    public enum RecipientValidity {
        VALID,
        /** Not an e-mail address. */
        INVALID_ADDRESS,
        /** A well-formed address outside the company where only company users may be added. */
        INVALID_NOT_COMPANY_INTERNAL
    }

    private SPRecipientEditTextViewUtils() {
    }

    /**
     * companyInternalOnly is the flag the field was set up with (the callers pass whether the
     * share policy is internal only): then an address must be a known company user.
     */
    public static RecipientValidity validateRecipient(CompanyUsersManager companyUsers, RecipientDescription recipient,
                                                      boolean companyInternalOnly) {
        String id = recipient.getId() == null ? "" : recipient.getId().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(id).matches()) {
            return RecipientValidity.INVALID_ADDRESS;
        }
        if (companyInternalOnly && !companyUsers.isKnownEmail(id)) {
            return RecipientValidity.INVALID_NOT_COMPANY_INTERNAL;
        }
        return RecipientValidity.VALID;
    }

    /** Adds the address as a chip after the ones there. */
    public static void appendRecipients(SPRecipientEditTextView view, String email) {
        view.append(email);
    }

    /** One description per chip, pending text committed first. */
    public static List<RecipientDescription> getRecipientDescriptions(SPRecipientEditTextView view) {
        view.commitPendingRecipients();
        List<RecipientDescription> descriptions = new ArrayList<>();
        for (RecipientEntry entry : view.getRecipients()) {
            descriptions.add(new RecipientDescription(entry.getDestination(), entry.getDisplayName(), entry.isValid(),
                    entry.isGroup(), entry.getErrorMessage()));
        }
        return descriptions;
    }
}
