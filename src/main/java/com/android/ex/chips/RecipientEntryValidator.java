package com.android.ex.chips;

import io.reactivex.Single;

/**
 * Asks whether a recipient may receive the share of the item the context names.
 */
public interface RecipientEntryValidator {

    Single<RecipientValidationResult> validate(RecipientEntry recipient, RecipientValidationContext context);
}
