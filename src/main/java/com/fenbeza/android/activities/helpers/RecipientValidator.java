/*
 * Decides whether recipient text typed into an AutoCompleteTextView is acceptable, using
 * company-user data and whether outside recipients are allowed.
 */
package com.fenbeza.android.activities.helpers;

import android.widget.AutoCompleteTextView;

import com.android.ex.chips.RecipientDescription;
import com.fenbeza.android.companyusers.CompanyUsersManager;
import com.fenbeza.android.utils.SPRecipientEditTextViewUtils;

public class RecipientValidator implements AutoCompleteTextView.Validator {

    private final CompanyUsersManager companyUsers;
    private final boolean allowExternal;

    public RecipientValidator(CompanyUsersManager companyUsers, boolean allowExternal) {
        this.companyUsers = companyUsers;
        this.allowExternal = allowExternal;
    }
    @Override
    public boolean isValid(CharSequence text) {
        RecipientDescription recipient = new RecipientDescription();
        // The raw text becomes the recipient id, with null staying null, so the shared recipient
        // rules can judge it.
        recipient.setId(text == null ? null : text.toString());
        SPRecipientEditTextViewUtils.RecipientValidity validity =
                SPRecipientEditTextViewUtils.validateRecipient(companyUsers, recipient, allowExternal);
        // Only the not-company-internal result rejects the text; every other validity value
        // passes.
        return validity != SPRecipientEditTextViewUtils.RecipientValidity.INVALID_NOT_COMPANY_INTERNAL;
    }

    @Override
    public CharSequence fixText(CharSequence invalidText) {
        // Returning an empty string means text judged invalid is replaced with nothing when the
        // view runs validation.
        return "";
    }
}
