/*
 * Checked exception that createFolder uses for every reported failure, built from a message or a
 * cause.
 */
package com.fenbeza.android.provider.exception;

public class FolderCreationException extends Exception {

    public FolderCreationException(String detailMessage) {
        super(detailMessage);
    }

    public FolderCreationException(Throwable e) {
        super(e);
    }
}
