/*
 * Checked exception with an optional cause, for content loading failures.
 */
package com.fenbeza.android.provider.exception;

public class ContentLoaderException extends Exception {

    public ContentLoaderException() {
    }

    public ContentLoaderException(Throwable e) {
        super(e);
    }
}
