package com.fenbeza.android.provider.exception;

import java.io.FileNotFoundException;

/**
 * Extends FileNotFoundException, so it can leave provider methods that declare that exception.
 */
public class DocumentAccessException extends FileNotFoundException {

    public DocumentAccessException(String detailMessage) {
        super(detailMessage);
    }

    public DocumentAccessException(Throwable e) {
        // Only the cause's toString is kept as the message; the cause itself is not attached, and
        // a null cause gives a null message.
        super(e == null ? null : e.toString());
    }
}
