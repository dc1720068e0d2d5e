/*
 * Unchecked exception that carries an optional message and cause through the four standard
 * RuntimeException constructor forms; it adds no fields beyond its serialization id.
 */
package com.fenbeza.android;

public class NotInitializedException extends RuntimeException {

    private static final long serialVersionUID = -6319584195747175515L;

    public NotInitializedException() {

    }

    public NotInitializedException(String detailMessage) {
        super(detailMessage);

    }

    public NotInitializedException(Throwable throwable) {
        super(throwable);

    }

    public NotInitializedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);

    }
}
