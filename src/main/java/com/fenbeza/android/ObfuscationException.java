/*
 * Unchecked exception with the four standard message-and-cause constructor forms; it adds no state
 * or behavior of its own.
 */
package com.fenbeza.android;

public class ObfuscationException extends RuntimeException {

    public ObfuscationException() {
    }

    public ObfuscationException(String detailMessage) {
        super(detailMessage);
    }

    public ObfuscationException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ObfuscationException(Throwable throwable) {
        super(throwable);
    }
}
