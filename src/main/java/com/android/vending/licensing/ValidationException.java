package com.android.vending.licensing;

/**
 * Thrown by an {@link Obfuscator} when stored data cannot be decrypted or fails its check.
 * Unchecked: callers catch it where a stored value may be stale.
 */
public class ValidationException extends RuntimeException {
    public ValidationException() {
    }

    public ValidationException(String message) {
        super(message);
    }
}
