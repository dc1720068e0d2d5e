package com.fenbeza.android.sync.upload;

/**
 * Thrown when an external file cannot be resolved from its uri.
 */
public class ExternalFileException extends RuntimeException {

    public ExternalFileException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Package-private, so only this package can wrap a cause; other callers use the message-only
     * form.
     */
    ExternalFileException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
