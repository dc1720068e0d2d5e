package com.android.ex.chips;

/**
 * Told of every chip once it is checked, valid or not.
 */
public interface RecipientValidationListener {

    void onRecipientValidated(RecipientEntry recipientEntry, RecipientValidationEvent validationEvent);
}
