package com.android.ex.chips;

/**
 * The server's answer for one recipient: whether it may receive the share, and why not.
 */
public class RecipientValidationResult {

    private final String destination;
    private final String errorMessage;
    private final boolean shareable;

    public RecipientValidationResult(String destination, String errorMessage, boolean isShareable) {
        this.destination = destination;
        this.errorMessage = errorMessage;
        this.shareable = isShareable;
    }

    public String getDestination() {
        return destination;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isShareable() {
        return shareable;
    }
}
