/*
 * Checks recipient text typed into an AutoCompleteTextView against the company user directory,
 * accepting external addresses only when allowExternal is set, and clears text that fails.
 */
package com.fenbeza.android.activities.helpers;

import android.widget.AutoCompleteTextView;

import com.android.ex.chips.RecipientDescription;
import com.fenbeza.android.companyusers.CompanyUsersManager;
import com.fenbeza.android.utils.SPRecipientEditTextViewUtils;

public class StrictRecipientValidator implements AutoCompleteTextView.Validator {

    private final CompanyUsersManager companyUserDirectory;
    private final boolean allowExternal;

    public StrictRecipientValidator(final CompanyUsersManager companyUserDirectory,
                               final boolean allowExternal) {
        this.companyUserDirectory = companyUserDirectory;
        this.allowExternal = allowExternal;
    }

    @Override
    public boolean isValid(final CharSequence text) {
        // The raw text becomes the recipient id, and null text gives a null id. Only a VALID
        // result passes, so every other validity value counts as invalid.
        final RecipientDescription recipient = new RecipientDescription();
        recipient.setId(text == null ? null : text.toString());
        final SPRecipientEditTextViewUtils.RecipientValidity result = SPRecipientEditTextViewUtils.validateRecipient(companyUserDirectory, recipient, allowExternal);
        return result == SPRecipientEditTextViewUtils.RecipientValidity.VALID;
    }

    @Override
    public CharSequence fixText(final CharSequence invalidText) {
        // AutoCompleteTextView replaces rejected text with this return value during validation, so
        // an invalid entry is wiped, not corrected.
        return "";
    }

}
