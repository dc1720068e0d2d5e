package com.android.ex.chips;

/**
 * The share a recipient is checked against, as the permission request names it.
 */
public interface RecipientValidationContext {

    String getDocumentId();

    String getAccountId();
}
