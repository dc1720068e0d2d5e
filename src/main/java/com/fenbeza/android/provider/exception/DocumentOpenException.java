/*
 * Checked exception for a document that cannot be opened, built from a message or a cause.
 */
package com.fenbeza.android.provider.exception;

public class DocumentOpenException extends Exception {

    public DocumentOpenException(String detailMessage) {
        super(detailMessage);
    }

    public DocumentOpenException(Throwable e) {
        super(e);
    }
}
